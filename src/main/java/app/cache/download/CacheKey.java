/*
 * Identifies a cached download by a hash of its trimmed URL, with an optional display name,
 * lowercase tag and size. Equality and hashing use only that URL hash, so name, tag and size never
 * change where a key lands in a map.
 */
package app.cache.download;

import app.crypto.Md5Util;

import java.util.Locale;

public class CacheKey {

    private boolean valid = false;
    private long size = 0;
    private String url = null;
    private String hash = null;
    private int hashValue = 0;
    private String name = null;
    private String nameHash = null;
    private String tag = null;

    /**
     * A null or blank URL leaves the key invalid, with url and hash null; for example "  img1 " is
     * trimmed to "img1" before it is hashed.
     */
    protected CacheKey(String url) {
        if (url == null) {
            this.valid = false;
            return;
        }
        url = url.trim();
        if (url.length() <= 0) {
            this.valid = false;
            return;
        }
        this.url = url;
        this.hash = Md5Util.md5String(this.url);
        this.name = this.url;
        this.nameHash = this.hash;
        this.hashValue = this.hash.hashCode();
        this.valid = true;
    }

    protected CacheKey(String url, String tag) {
        this(url);
        setTag(tag);
    }

    protected CacheKey(String url, String tag, long size) {
        this(url, tag);
        setSize(size);
    }


    public String getHash() {
        return this.hash;
    }

    public void setSize(long n) {
        this.size = n;
    }

    /**
     * Lowercased with the default locale; a null or blank tag keeps the previous tag.
     */
    protected void setTag(String s) {
        if (s == null)
            return;
        try {
            s = s.trim();
            s = s.toLowerCase(Locale.getDefault());
            if (s.length() > 0)
                this.tag = s;
        } catch (Throwable ignored) {
        }

    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Changes only name and nameHash, not hash, so the key's equality and map slot stay the same.
     */
    public void setName(String s) {
        if (s == null)
            return;
        try {
            s = s.trim();
            if (s.length() <= 0)
                return;
            String nh = Md5Util.md5String(s);
            this.name = s;
            this.nameHash = nh;
            return;
        } catch (Throwable e) {
        }

    }

    public boolean isValid() {
        return this.valid;
    }

    public long getSize() {
        return this.size;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Every invalid key has a null hash, so any two invalid keys compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey))
            return false;
        return android.text.TextUtils.equals(((CacheKey) o).hash, this.hash);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the String hashCode of the URL hash, or 0 for an invalid key, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.hashValue;
    }


}
