package app.cache.web.client.callback;

import app.cache.web.EventListener;

class DispatchTask implements Runnable {
    final ListenerHub hub;
    final EventListener el;
    final String key;
    final String params;

    DispatchTask(ListenerHub hub, EventListener el, String key, String params) {
        this.hub = hub;
        this.el = el;
        this.key = key;
        this.params = params;

    }

    @Override
    public void run() {
        try {
            el.dispatch(key, params);
        } catch (Throwable x) {
        }
    }
}
