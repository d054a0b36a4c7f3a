/*
 * Opens a file or app named by "a" in one of three modes and replies with code 0 and "d"."a" set
 * to 1 when the open or check succeeded, or 0 otherwise. Mode 1 opens directly, mode 2 opens
 * through a chooser titled by "c", and mode 0 only checks installation or file readiness. On
 * success every mode may schedule a delayed re-download through scheduleRetry and report the
 * optional display text from "e". A missing bridge or context gives code 3, a bad name or mode
 * gives code 2, and any thrown error gives null.
 */
package app.bridge.action;

import app.sdk.core.util.pkg.AppCheckUtils;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;
import app.task.impl.TaskMonitor;
import app.task.impl.TaskOption;
import app.cache.web.ActionCallback;
import app.cache.web.ExtraInfo;
import app.cache.web.JsBridge;
import app.cache.web.handler.ParamHandler;
import app.crypto.Md5Util;
import app.util.JsonUtils;

import android.content.Context;

import org.json.JSONObject;

/**
 * 打开文件
 */
public final class OpenFileAction extends ParamHandler {

    @Override
    protected JSONObject buildParamJson(JsBridge bridge, ActionCallback callback, JSONObject params) {
        JSONObject json = null;
        try {
            if (bridge == null) return resultJson(3);
            // 上下文
            Context context = bridge.getContext();
            if (context == null) return resultJson(3);
            // 参数
            String name = JsonUtils.optString(params, "a", null);
            if (name == null) return resultJson(2);
            // mode
            int mode = JsonUtils.optInt(params, "b", 1);
            if (mode != 0 && mode != 1 && mode != 2)
                return resultJson(2);
            // "d" is the type passed to the open and readiness checks, and it is 0 when absent.
            int type = JsonUtils.optInt(params, "d", 0);

            // The ExtraInfo is always created, even without "e", so the success branches can call
            // isValid without a null check; parse errors leave it empty.
            ExtraInfo extraInfo = new ExtraInfo();
            try {
                JSONObject object = JsonUtils.optJSONObject(params, "e", null);
                if (object != null) {
                    String title = JsonUtils.optString(object, "a", null);
                    String summary = JsonUtils.optString(object, "b", null);
                    String iconUrl = JsonUtils.optString(object, "c", null);
                    String buttonText = JsonUtils.optString(object, "d", null);
                    extraInfo.setTitle(title);
                    extraInfo.setSummary(summary);
                    extraInfo.setIconUrl(iconUrl);
                    extraInfo.setButtonText(buttonText);
                }
            } catch (Throwable ignored) {
            }

            // reDownload
            int reDownload = JsonUtils.optInt(params, "f", 0);

            // 模式判断
            if (mode == 1) {
                boolean opened = AppCheckUtils.open(context, name, type);
                if (!opened) {
                    json = resultJson(0);
                    JSONObject object = new JSONObject();
                    object.put("a", 0);
                    json.put("d", object);
                } else {
                    // Retry scheduling happens before reporting, and any failure in the report is
                    // swallowed so it cannot change the reply.
                    scheduleRetry(context, name, reDownload);
                    try {
                        if (extraInfo.isValid())
                            bridge.reportExtra(4, extraInfo);
                    } catch (Throwable ignored) {
                    }
                    json = resultJson(0);
                    JSONObject object = new JSONObject();
                    object.put("a", 1);
                    json.put("d", object);
                }
            } else if (mode == 2) {
                // When "c" is absent, the chooser uses a built-in default title.
                String text = JsonUtils.optString(params, "c", "选择打开方式");
                boolean opened = AppCheckUtils.openWithChooser(context, name, type, text);
                if (!opened) {
                    json = resultJson(0);
                    JSONObject object = new JSONObject();
                    object.put("a", 0);
                    json.put("d", object);
                } else {
                    scheduleRetry(context, name, reDownload);
                    try {
                        if (extraInfo.isValid())
                            bridge.reportExtra(4, extraInfo);
                    } catch (Throwable ignored) {
                    }
                    json = resultJson(0);
                    JSONObject object = new JSONObject();
                    object.put("a", 1);
                    json.put("d", object);
                }
            } else if (mode == 0) {
                // When "d" is absent or JSON null, mode 0 checks only whether the name is
                // installed; otherwise it checks whether the file is ready for that type.
                if (params.isNull("d")) {
                    boolean installed = AppCheckUtils.isInstalled(context, name);
                    if (!installed) {
                        json = resultJson(0);
                        JSONObject object = new JSONObject();
                        object.put("a", 0);
                        json.put("d", object);
                    } else {
                        scheduleRetry(context, name, reDownload);
                        try {
                            if (extraInfo.isValid())
                                bridge.reportExtra(4, extraInfo);
                        } catch (Throwable ignored) {
                        }
                        json = resultJson(0);
                        JSONObject object = new JSONObject();
                        object.put("a", 1);
                        json.put("d", object);
                    }
                } else {
                    boolean fileReady = AppCheckUtils.isFileReady(context, name, type);
                    if (!fileReady) {
                        json = resultJson(0);
                        JSONObject object = new JSONObject();
                        object.put("a", 0);
                        json.put("d", object);
                    } else {
                        scheduleRetry(context, name, reDownload);
                        try {
                            if (extraInfo.isValid())
                                bridge.reportExtra(4, extraInfo);
                        } catch (Throwable ignored) {
                        }
                        json = resultJson(0);
                        JSONObject object = new JSONObject();
                        object.put("a", 1);
                        json.put("d", object);
                    }
                }
            }
        } catch (Throwable e) {
            // Any partly built reply is discarded, so a failure returns null.
            json = null;
        }
        return json;
    }

    /**
     * Starts a TaskMonitor for the download task keyed by the MD5 of name, after a delay of
     * reDownload seconds, but only when that task's state or size is zero.
     */
    private void scheduleRetry(Context context, String name, int reDownload) {
        // Zero means no re-download was requested.
        if (reDownload == 0) return;
        try {
            String id = Md5Util.md5String(name);
            // If this lookup yields null, the NullPointerException from getSize is caught and
            // nothing is scheduled.
            DownloadTask task = DownloadManager.getInstance(context).getTask(id);
            int size = task.getSize();
            int status = task.getState();
            if (status != 0 && size != 0) return;
            TaskOption option = new TaskOption();
            option.setId(id);
            // Seconds become milliseconds; for example, a reDownload of 3 gives a 3000 ms delay.
            option.setDelay(1000 * reDownload);
            TaskMonitor.start(context, option);
        } catch (Exception ignore) {
        }
    }

}
