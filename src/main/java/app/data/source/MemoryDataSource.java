/*
 * Lazily creates one shared instance that holds an empty insertion-ordered map; its DataSource
 * operations are the inherited no-ops.
 */
package app.data.source;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存数据源
 */
public class MemoryDataSource extends EmptyDataSource {

    public static MemoryDataSource instance;
    public final Map<String, ?> cache;

    public MemoryDataSource() {
        cache = new LinkedHashMap<>();
    }

    public static MemoryDataSource getInstance() {
        if (instance == null) {
            instance = new MemoryDataSource();
        }
        return instance;
    }
}
