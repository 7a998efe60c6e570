/*
 * Marker type for objects that supply renderers.
 */
package render;

public interface RendererProvider {
}
