/*
 * When run, sends message code 2 to MainActivity's handler.
 */
package com.ixlevia.term.activity;

class StartGameRunnable implements Runnable {
    StartGameRunnable(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        mainActivity.handler.obtainMessage(2).sendToTarget();
    }

    final MainActivity mainActivity;
}
