/*
 * Builds the app's data source: the in-memory and network singletons plus two context-holding
 * sources, combined into one CompositeDataSource.
 */
package app.data;

import android.content.Context;

import app.data.source.AppDataSource;
import app.data.source.CompositeDataSource;
import app.data.source.ContextDataSource;
import app.data.source.MemoryDataSource;
import app.data.source.NetworkDataSource;

public class Injection {

    public static CompositeDataSource provide(Context context) {
        // CompositeDataSource.create keeps its first instance, so on later calls the two new
        // context-based sources are built and then discarded.
        return CompositeDataSource.create(
                MemoryDataSource.getInstance(),
                NetworkDataSource.getInstance(),
                new AppDataSource(context),
                new ContextDataSource(context)
        );
    }
}
