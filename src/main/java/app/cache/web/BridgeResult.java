package app.cache.web;

public enum BridgeResult {
    Success, UnSupport, Failed
}
