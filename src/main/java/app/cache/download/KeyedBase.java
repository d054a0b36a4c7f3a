/*
 * Abstract base for key resolvers; it declares nothing beyond KeyResolver.
 */
package app.cache.download;

public abstract class KeyedBase implements KeyResolver {

}
