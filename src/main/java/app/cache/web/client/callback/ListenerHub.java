package app.cache.web.client.callback;

import app.cache.web.EventListener;
import app.thread.ThreadUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 将状态更新通知Js
 */
public class ListenerHub implements EventListener {
    private static ListenerHub instance;
    private HashSet listeners;

    public static synchronized ListenerHub getInstance() {
        if (instance == null)
            instance = new ListenerHub();

        return instance;
    }

    private synchronized HashSet getListeners() {
        if (listeners == null)
            listeners = new HashSet();

        return listeners;
    }

    public synchronized void addListener(EventListener l) {
        if (l == null)
            return;

        try {
            HashSet s = getListeners();
            if (s == null) return;

            s.add(l);
        } catch (Throwable x) {
        }
    }

    @Override
    public synchronized void dispatch(String eventKey, String eventParams) {
        try {
            HashSet s = getListeners();
            int count = 0;
            for (Iterator it = s.iterator(); it.hasNext(); ) {
                try {
                    EventListener el = (EventListener) it.next();
                    ++count;

                    if (el == null) continue;

                    if (ThreadUtils.isMainThread())
                        el.dispatch(eventKey, eventParams);
                    else
                        ThreadUtils.getExecutor().execute(new DispatchTask(ListenerHub.this, el, eventKey, eventParams));

                } catch (Throwable x) {
                }
            }
        } catch (Throwable x) {
        }
    }

    public synchronized void removeListener(EventListener l) {
        if (l == null)
            return;

        try {
            HashSet s = getListeners();
            if (s == null) return;

            s.remove(l);
        } catch (Throwable x) {
        }
    }

}
