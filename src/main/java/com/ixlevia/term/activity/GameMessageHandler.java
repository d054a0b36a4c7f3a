/*
 * Turns messages sent to this handler into game actions: message code 1 shows the win screen.
 */
package com.ixlevia.term.activity;

import android.os.Handler;
import android.os.Message;

class GameMessageHandler extends Handler {
    GameMessageHandler(MainGameActivity activity) {
        activity_ = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
        case 1:
            activity_.showWinScreen();
            break;
        }
    }

    final MainGameActivity activity_;
}
