/*
 * Popup callback that ignores both outcomes, so an error or a finished popup leaves the game
 * untouched.
 */
package com.ixlevia.term.activity;

class EmptyAdCallback implements com.we.app.PopupCallback
{
    final MainGameActivity activity;

    EmptyAdCallback(MainGameActivity activity)
    {
        this.activity = activity;
    }

    public void onError(int errorCode, String message)
    {
        
    }

    public void onFinished()
    {
        
    }
}
