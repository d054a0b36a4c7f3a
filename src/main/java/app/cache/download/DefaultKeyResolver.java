/*
 * Lazily created shared resolver that returns the request's URL hash whatever the type; a null
 * request yields null instead of throwing.
 */
package app.cache.download;

public class DefaultKeyResolver extends KeyedBase {
    private static DefaultKeyResolver instance;

    public synchronized static DefaultKeyResolver getInstance() {
        if (instance == null)
            instance = new DefaultKeyResolver();
        return instance;
    }

    @Override
    public String resolveKey(CacheKey request, String type) {
        String back = null;
        try {
            back = request.getHash();
        } catch (Throwable ignored) {
        }
        return back;
    }
}
