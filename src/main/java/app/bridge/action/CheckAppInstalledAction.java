/*
 * Answers a bridge request asking whether the package named by "a" is installed at a given version
 * code, and replies with code 0 and "d"."a" set to 1 or 0. A missing bridge or context gives code
 * 3, a missing package name gives code 2, and any thrown error gives null.
 */
package app.bridge.action;

import app.sdk.core.util.pkg.AppCheckUtils;
import app.cache.web.ActionCallback;
import app.cache.web.JsBridge;
import app.cache.web.handler.ParamHandler;
import app.util.JsonUtils;

import android.content.Context;

import org.json.JSONObject;

/**
 * 检测应用是否安装
 */
public final class CheckAppInstalledAction extends ParamHandler {

    @Override
    protected JSONObject buildParamJson(JsBridge bridge, ActionCallback callback, JSONObject params) {
        try {
            if (bridge == null) return resultJson(3);
            // 上下文
            Context context = bridge.getContext();
            if (context == null) return resultJson(3);
            // 参数校验
            String packageName = JsonUtils.optString(params, "a", null);
            if (packageName == null) return resultJson(2);
            // When "b" is absent, the version code passed on is 0.
            int versionCode = JsonUtils.optInt(params, "b", 0);
            boolean installed = AppCheckUtils.isVersionInstalled(context, packageName, versionCode);
            JSONObject json = resultJson(0);
            JSONObject object = new JSONObject();
            object.put("a", installed ? 1 : 0);
            json.put("d", object);
            return json;
        } catch (Throwable e) {
            return null;
        }
    }
}
