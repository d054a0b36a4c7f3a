/*
 * Answers a web-page bridge request asking whether a local file matches an expected size and MD5,
 * and replies with result code 0 and a nested object "d" whose "a" is 1 or 0. A missing bridge or
 * context gives code 3, a missing name gives code 2, and any thrown error makes the method return
 * null.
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
 * 检测文件是否匹配，文件存在情况下判断大小和md5值
 */
public final class CheckAppFileAction extends ParamHandler {

    @Override
    protected JSONObject buildParamJson(JsBridge bridge, ActionCallback callback, JSONObject params) {
        try {
            if (bridge == null) return resultJson(3);
            // 上下文
            Context context = bridge.getContext();
            if (context == null) return resultJson(3);
            // 参数校验
            String name = JsonUtils.optString(params, "a", null);
            if (name == null) return resultJson(2);
            String md5 = JsonUtils.optString(params, "b", null);
            // When "c" is absent, size 0 is passed to the match check.
            int size = JsonUtils.optInt(params, "c", 0);
            boolean matched = AppCheckUtils.isFileMatch(context, name, size, md5);
            JSONObject json = resultJson(0);
            JSONObject object = new JSONObject();
            object.put("a", matched ? 1 : 0);
            json.put("d", object);
            return json;
        } catch (Throwable e) {
            return null;
        }
    }
}
