package app.cache.web.client.callback;

import app.cache.web.EventListener;

class DispatchTask implements Runnable {
    final ListenerHub hub;
    final EventListener el;
    final String key;
    final String parms;

    DispatchTask(ListenerHub hub, EventListener el, String key, String parms) {
        this.hub = hub;
        this.el = el;
        this.key = key;
        this.parms = parms;

    }

    @Override
    public void run() {
        try {
            el.dispatch(key, parms);
        } catch (Throwable x) {
        }
    }
}
