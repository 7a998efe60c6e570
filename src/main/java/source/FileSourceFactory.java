/*
 * A StreamSource.Factory with no constructor arguments.
 */
package source;

public class FileSourceFactory implements StreamSource.Factory {
}
