package app.observer;

import app.collect.UniqueObjectList;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry extends UniqueObjectList {

    public void addListener(Object listener) {
        synchronized (getItems()) {
            addUnique(listener);
        }
    }

    public void removeListener(Object listener) {
        synchronized (getItems()) {
            getItems().remove(listener);
        }
    }

    // a copy: the UI thread iterates while workers add
    protected List getListeners() {
        List items = getItems();
        synchronized (items) {
            return new ArrayList(items);
        }
    }
}
