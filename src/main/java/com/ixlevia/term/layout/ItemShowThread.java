/*
 * A background thread that posts indices 0 through 23 to StrLinear's handler, one every 50 ms, so
 * the items appear in turn. An interrupt only logs and skips that pause.
 */
package com.ixlevia.term.layout;

class ItemShowThread extends Thread {

    final StrLinear owner;
    ItemShowThread(StrLinear strLinear) {
        super();
	owner = strLinear;
    } 
	
    @Override
    public void run() {
        for (int i = 0; i < 24; i++) {
            try {
                sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.handler.sendEmptyMessage(i);
        }
    }
}
