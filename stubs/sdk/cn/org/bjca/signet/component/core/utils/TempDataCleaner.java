/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the temporary
 * data of the running call (bytes kept in memory, files written, callbacks waiting), dropped
 * when the session is cleared.
 */
package cn.org.bjca.signet.component.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempDataCleaner {
    public static final Map<String, byte[]> cache = new HashMap<>();
    public static final List<File> files = new ArrayList<>();
    public static final List<Object> listeners = new ArrayList<>();

    public static synchronized void clearCache() {
        cache.clear();
    }

    public static synchronized void clearFiles() {
        for (File file : files) {
            file.delete();
        }
        files.clear();
    }

    public static synchronized void clearListeners() {
        listeners.clear();
    }
}
