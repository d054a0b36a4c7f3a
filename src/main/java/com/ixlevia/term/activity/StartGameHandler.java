/*
 * Moves from the start activity to level selection when a message with code 2 arrives, such as the
 * one StartGameRunnable sends.
 */
package com.ixlevia.term.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class StartGameHandler extends Handler {
    StartGameHandler(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // This needs loading to be done, the tutorial to have been shown and the activity not
            // to be finishing, so after finish() a repeated message does nothing.
            if (mainActivity.loadingDone && mainActivity.tutorialShown && !mainActivity.isFinishing()) {
                mainActivity.startActivity(new Intent(mainActivity, SelectLevelActivty.class));
                mainActivity.finish();
            }
            break;
        }
    }

    final MainActivity mainActivity;
}
