/*
 * Marker type for a download cache; it declares no methods.
 */
package cache;

public interface ContentCache {
}
