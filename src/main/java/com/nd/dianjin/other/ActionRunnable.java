/*
 * Runnable that clears the cache of the BitmapCache it was created with whenever it runs.
 */
package com.nd.dianjin.other;

class ActionRunnable implements Runnable {
    final BitmapCache owner;

    ActionRunnable(BitmapCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearCache();
    }
}
