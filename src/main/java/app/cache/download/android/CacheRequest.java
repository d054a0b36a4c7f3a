/*
 * A CacheKey subclass whose constructors are package-private; outside code builds one through
 * create, passing a URL and a tag that DownloadCache treats as an MD5 checksum.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;

public class CacheRequest extends CacheKey {

    CacheRequest(String url) {
        super(url);
    }

    CacheRequest(String url, String tag) {
        super(url, tag);
    }

    CacheRequest(String url, String tag, long size) {
        super(url, tag, size);
    }

    public static CacheRequest create(String url, String tag) {
        return new CacheRequest(url, tag);
    }

}
