package app.cache.web;

import app.cache.config.model.TaskBuilder;

/**
 * 页面发起的下载请求
 */
public class DownloadRequest {

    private TaskBuilder builder;
    private int retry;
    private String message;
    private String subtitle;
    private long delay;
    private String tag;
    private boolean wifiOnly;
    private String hash;
    private boolean autoStart;
    private ExtraInfo extraInfo;

    public TaskBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(TaskBuilder builder) {
        this.builder = builder;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
