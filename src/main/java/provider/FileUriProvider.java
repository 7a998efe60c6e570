package provider;

import androidx.core.content.FileProvider;

/**
 * Shares the app's downloaded files as content:// URIs (getUriForFile). Declared in the manifest
 * with the authority package name + ".provider" and the paths in res/xml/library_file_paths.xml.
 */
public class FileUriProvider extends FileProvider {
}
