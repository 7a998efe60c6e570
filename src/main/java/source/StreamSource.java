/*
 * Declares StreamSource and its nested Factory type.
 */
package source;

public interface StreamSource {
    interface Factory {
    }
}
