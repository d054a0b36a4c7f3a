/*
 * Maps a cache key and a type string to a storage key string.
 */
package app.cache.download;

public interface KeyResolver {

    String resolveKey(CacheKey request, String type);
}
