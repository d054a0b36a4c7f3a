package app.cache.web;

public interface EventListener {

    void dispatch(String key, String params);
}
