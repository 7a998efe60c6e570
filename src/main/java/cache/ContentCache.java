package cache;

import java.io.File;

public interface ContentCache {
    File getDirectory();
}
