package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程转交
 */
public class ThreadUtils {

    private static ThreadUtils instance;
    public static synchronized ThreadUtils getInstance() {
        if (instance == null)
            instance = new ThreadUtils();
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
