package app.cache.web;

public interface ActionCallback {
}
