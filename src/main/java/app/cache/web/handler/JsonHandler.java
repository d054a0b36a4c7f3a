package app.cache.web.handler;

import app.cache.web.ActionCallback;
import app.cache.web.JsBridge;

import org.json.JSONObject;

/**
 * 无参数的页面动作
 */
public abstract class JsonHandler {

    protected abstract JSONObject buildJson(JsBridge bridge, ActionCallback callback);

    protected static JSONObject resultJson(int code) {
        return ParamHandler.resultJson(code);
    }
}
