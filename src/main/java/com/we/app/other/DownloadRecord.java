package com.we.app.other;

class DownloadRecord {
    final DownloadManager owner;
    long timestamp;
    boolean enabled;

    public DownloadRecord(DownloadManager owner, long timestamp, boolean enabled) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }
}
