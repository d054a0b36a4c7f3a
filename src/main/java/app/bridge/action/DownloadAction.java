/*
 * Turns a bridge download request into a registered DownloadTask and a DownloadRequest handed to
 * the bridge, then replies with code 0, 4 or 3 mapped from the bridge's result. Parameter "a"
 * carries optional tracking fields, "b" carries the required task fields, and "c" carries optional
 * display text. Validation failures give code 2, while a missing bridge or context, or any thrown
 * error, gives null instead of an error code. The task is added to the DownloadManager before the
 * request is built.
 */
package app.bridge.action;

import app.cache.config.model.TaskBuilder;
import app.cache.config.model.TaskExtra;
import app.cache.config.model.TaskHeader;
import app.cache.config.model.TaskLauncher;
import app.cache.config.model.TaskSettings;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;
import app.cache.web.ActionCallback;
import app.cache.web.BridgeResult;
import app.cache.web.DownloadRequest;
import app.cache.web.ExtraInfo;
import app.cache.web.JsBridge;
import app.cache.web.TaskListener;
import app.cache.web.handler.ParamHandler;
import app.crypto.Md5Util;
import app.util.JsonUtils;

import android.content.Context;

import org.json.JSONObject;

/**
 * 下载
 */
public final class DownloadAction extends ParamHandler {

    @Override
    protected JSONObject buildParamJson(JsBridge bridge, ActionCallback callback, JSONObject params) {
        // A null bridge returns null here, not code 3.
        if (bridge == null) return null;
        // This stays null if anything below throws, so the caller receives null on failure.
        JSONObject json = null;
        try {
            Context context = bridge.getContext();
            if (context == null) return null;
            // 参数b
            JSONObject pb = JsonUtils.optJSONObject(params, "b", null);
            if (pb == null) return resultJson(2);
            // 参数a
            long posterId = 0;
            String poster = null, check = null;
            JSONObject pa = JsonUtils.optJSONObject(params, "a", null);
            if (pa != null) {
                poster = JsonUtils.optString(pa, "a", null);
                posterId = JsonUtils.optLong(pa, "b", 0);
                check = JsonUtils.optString(pa, "c", null);
            }
            // 参数c
            ExtraInfo extraInfo = null;
            JSONObject pc = JsonUtils.optJSONObject(params, "c", null);
            if (pc != null) {
                String title = JsonUtils.optString(pc, "a", null);
                String summary = JsonUtils.optString(pc, "b", null);
                String iconUrl = JsonUtils.optString(pc, "c", null);
                String buttonText = JsonUtils.optString(pc, "d", null);
                extraInfo = new ExtraInfo();
                extraInfo.setTitle(title);
                extraInfo.setSummary(summary);
                extraInfo.setIconUrl(iconUrl);
                extraInfo.setButtonText(buttonText);
            }
            // Tracking needs both values: a poster given without a check string is rejected with
            // code 2, while leaving both out is allowed.
            if (poster != null && check == null) return resultJson(2);

            // 创建任务
            int id = JsonUtils.optInt(pb, "a", -1);
            // A missing "a" defaults to -1, so the id must be supplied and must be positive.
            if (id <= 0) return resultJson(2);
            int group = JsonUtils.optInt(pb, "b", 0);
            String name = JsonUtils.optString(pb, "c", null);
            if (name == null) return resultJson(2);
            String packageName = JsonUtils.optString(pb, "d", null);
            if (packageName == null) return resultJson(2);
            int checkMode = JsonUtils.optInt(pb, "e", 0);
            // Launcher visibility is true only when "f" equals 1, which is also its default.
            int visible = JsonUtils.optInt(pb, "f", 1);
            String path = JsonUtils.optString(pb, "g", null);
            if (path == null) return resultJson(2);
            String filename = JsonUtils.optString(pb, "h", null);
            String message = JsonUtils.optString(pb, "i", null);
            int network = JsonUtils.optInt(pb, "j", 0);
            String info = JsonUtils.optString(pb, "k", null);
            // The retry count defaults to -1 when "l" is absent and is passed to setRetry
            // unchanged.
            int times = JsonUtils.optInt(pb, "l", -1);
            int wifi = JsonUtils.optInt(pb, "m", 1);
            String hash = JsonUtils.optString(pb, "n", null);
            String extra = JsonUtils.optString(pb, "o", null);
            String source = JsonUtils.optString(pb, "p", null);
            boolean autoStart = JsonUtils.optBoolean(pb, "q", true);
            int delay = JsonUtils.optInt(pb, "r", 0);
            // The subdirectory and root directory default to empty strings rather than null.
            String subdir = JsonUtils.optString(pb, "s", "");
            String rootdir = JsonUtils.optString(pb, "t", "");

            // only 3 and 5 are accepted, anything else falls back to 5
            int catalog = JsonUtils.optInt(pb, "u", 5);
            if (catalog != 3 && catalog != 5) {
                catalog = 5;
            }

            DownloadTask task = new DownloadTask();
            // The task id is the MD5 of the package name, so two requests for the same package
            // produce the same id.
            task.setId(Md5Util.md5String(packageName));
            task.setType(catalog);
            task.setSavePath(rootdir);
            DownloadManager.getInstance(context).addTask(task);

            // 构建请求
            TaskBuilder builder = new TaskBuilder(id, group);
            // 显示信息
            TaskHeader header = new TaskHeader();
            header.setTitle(name);
            header.setPackageName(packageName);
            header.setDescription(source);
            builder.setHeader(header);
            // 应用扩展
            TaskExtra ext = new TaskExtra();
            ext.setValue(extra);
            builder.setExtra(ext);
            // 设置
            TaskSettings settings = new TaskSettings();
            settings.setPath(path);
            settings.setFileName(filename);
            settings.setFlag(network);
            settings.setMode(checkMode);
            builder.setSettings(settings);
            // 启动器设置
            TaskLauncher launcher = new TaskLauncher();
            launcher.setVisible(visible == 1);
            builder.setLauncher(launcher);
            launcher.prepare(context, packageName);

            DownloadRequest request = new DownloadRequest();
            request.setBuilder(builder);
            request.setRetry(times);
            request.setMessage(message);
            request.setSubtitle(subdir);
            // "r" is read in seconds and stored in milliseconds; for example, 5 becomes 5000.
            request.setDelay(delay * 1000);
            request.setTag(info);
            // Only an "m" of exactly 1 means Wi-Fi only, and 1 is the default.
            request.setWifiOnly(wifi == 1);
            request.setHash(hash);
            request.setAutoStart(autoStart);
            // Display text from "c" is attached only when the ExtraInfo reports itself valid.
            if (extraInfo != null && extraInfo.isValid())
                request.setExtraInfo(extraInfo);
            // The listener receives the tracking id, check string and poster from "a", which are 0
            // and null when "a" is absent.
            BridgeResult result = bridge.execute(request, new TaskListener(
                    posterId, check, poster));
            // Success maps to 0, UnSupport maps to 4, and every other result maps to 3.
            int code;
            switch (result) {
                case Success:
                    code = 0;
                    break;
                case UnSupport:
                    code = 4;
                    break;
                default:
                    code = 3;
                    break;
            }
            json = resultJson(code);
        } catch (Throwable e) {
            // Ignored
        }
        return json;
    }

}
