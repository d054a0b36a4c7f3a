/*
 * Queues runnables as messages with what 1000, each delivered after 16 ms to one MessageHandler
 * created when the class first loads.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Message;

public class RunnablePoster {
    private final static Handler handler;
    static {
        handler = new MessageHandler();
    }

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, 16);
    }
}
