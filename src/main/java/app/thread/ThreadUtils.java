package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程转交
 */
public class ThreadUtils {

    private static final ThreadUtils instance = new ThreadUtils();

    public static ThreadUtils getInstance() {
        return instance;
    }

    public boolean post(Runnable r) {
        return new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** 在主线程执行（任务会操作 WebView） */
    public static Executor getExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable r) {
                getInstance().post(r);
            }
        };
    }
}
