package app.cache.web.handler;

import app.cache.web.ActionCallback;
import app.cache.web.JsBridge;

import org.json.JSONObject;

/**
 * 带参数的页面动作
 */
public abstract class ParamHandler {

    protected abstract JSONObject buildParamJson(JsBridge bridge, ActionCallback callback, JSONObject params);

    /** 新的结果对象：c = 0 成功，2 参数错误，3 无上下文或失败，4 不支持 */
    protected static JSONObject resultJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("c", code);
        } catch (Exception ignored) {
        }
        return json;
    }
}
