/*
 * Receives an item index as the message's what value. It makes that StrLinear item visible and
 * starts that item's own animation on the handler's looper thread.
 */
package com.ixlevia.term.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ItemHandler extends Handler {

    final StrLinear owner;

    ItemHandler(StrLinear strLinear) {
        super();
        owner = strLinear;
    } 
    
    @Override
    public void handleMessage(Message msg) {
        owner.items[msg.what].setVisibility(View.VISIBLE);
        owner.items[msg.what].startAnimation(owner.animations[msg.what]);
    }
}
