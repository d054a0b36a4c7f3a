package app.concurrent;

import android.os.AsyncTask;

/**
 * 在并行线程池上执行任务：下载任务会循环等待，串行执行器会被阻塞
 */
public class TaskExecutor {

    public static void execute(AsyncTask<Void, ?, ?> task, Void... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
