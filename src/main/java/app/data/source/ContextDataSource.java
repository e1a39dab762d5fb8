/*
 * Keeps the application context of the given context; all DataSource operations remain empty.
 */
package app.data.source;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Context数据源
 */
public class ContextDataSource extends EmptyDataSource {

    public Context appContext;

    public ContextDataSource(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }



}
