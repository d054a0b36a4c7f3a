/*
 * Holds a DownloadManager reference, a count of bytes already written, and a canceled flag.
 */
package com.we.app.other;

class DownloadRecord {
    final DownloadManager owner;
    long writtenLength;
    boolean canceled;

    public DownloadRecord(DownloadManager owner, long writtenLength, boolean canceled) {
        this.owner = owner;
        this.writtenLength = writtenLength;
        this.canceled = canceled;
    }
}
