/*
 * Builds the reply to a bridge request for host app and device details. It returns code 0 with "d"
 * holding "a", which carries the host package name, version code, version name and app label, and
 * "b", which carries the Android ID and channel. A missing bridge or context gives code 3, and any
 * thrown error gives null.
 */
package app.bridge.action;

import app.device.DeviceUtils;
import app.sdk.core.util.pkg.LabeledPackageInfo;
import app.storage.PackageUtils;
import app.cache.web.ActionCallback;
import app.cache.web.JsBridge;
import app.cache.web.handler.JsonHandler;

import android.content.Context;

import org.json.JSONObject;

/**
 * 获取设备信息
 */
public class DeviceInfoAction extends JsonHandler {

    @Override
    protected JSONObject buildJson(JsBridge bridge, ActionCallback callback) {
        try {
            if (bridge == null) return resultJson(3);
            Context context = bridge.getContext();
            if (context == null) return resultJson(3);

            JSONObject json = resultJson(0);
            JSONObject data = new JSONObject();
            JSONObject app_info = new JSONObject();
            app_info.put("pn", context.getPackageName());
            app_info.put("vc", DeviceUtils.getVersionCode(context));
            app_info.put("vn", DeviceUtils.getVersionName(context));
            // The label lookup has its own catch, so a failure here only drops "an" instead of
            // discarding the whole reply.
            try {
                LabeledPackageInfo pkg_info = PackageUtils.getPackageInfo(context, context.getPackageName());
                if (pkg_info != null) {
                    app_info.put("an", pkg_info.getAppName());
                }
            } catch (Throwable ignored) {
            }
            data.put("a", app_info);

            JSONObject device_info = new JSONObject();
            device_info.put("aid", DeviceUtils.getAndroidId(context));
            device_info.put("chn", DeviceUtils.getChannel(context));

            data.put("b", device_info);
            json.put("d", data);

            return json;
        } catch (Throwable e) {
            return null;
        }
    }

}
