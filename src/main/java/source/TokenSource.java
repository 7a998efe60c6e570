/*
 * Declares TokenSource and its nested Provider type.
 */
package source;

public interface TokenSource {
    interface Provider {
    }
}
