package app.cache.web.handler;

import app.bridge.action.CheckAppFileAction;
import app.bridge.action.CheckAppInstalledAction;
import app.bridge.action.CheckAppStateAction;
import app.bridge.action.CheckAppVersionAction;
import app.bridge.action.DeviceInfoAction;
import app.bridge.action.DownloadAction;
import app.bridge.action.OpenFileAction;
import app.cache.web.ActionCallback;
import app.cache.web.JsBridge;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 页面动作分发：名称 → 动作，JSON 入 JSON 出
 */
public class ActionDispatcher {

    public static String dispatch(JsBridge bridge, ActionCallback callback, String name, String params) {
        JSONObject result = null;
        try {
            JSONObject json = JsonUtils.parseJsonObject(params);
            if (json == null)
                json = new JSONObject();
            if ("DeviceInfo".equals(name)) {
                JsonHandler handler = new DeviceInfoAction();
                result = handler.buildJson(bridge, callback);
            } else {
                ParamHandler handler = handler(name);
                if (handler == null)
                    return ParamHandler.resultJson(4).toString();
                result = handler.buildParamJson(bridge, callback, json);
            }
        } catch (Throwable ignored) {
        }
        // null 表示动作内部异常
        return (result == null ? ParamHandler.resultJson(3) : result).toString();
    }

    private static ParamHandler handler(String name) {
        if ("CheckAppFile".equals(name)) return new CheckAppFileAction();
        if ("CheckAppInstalled".equals(name)) return new CheckAppInstalledAction();
        if ("CheckAppVersion".equals(name)) return new CheckAppVersionAction();
        if ("CheckAppState".equals(name)) return new CheckAppStateAction();
        if ("OpenFile".equals(name)) return new OpenFileAction();
        if ("Download".equals(name)) return new DownloadAction();
        return null;
    }
}
