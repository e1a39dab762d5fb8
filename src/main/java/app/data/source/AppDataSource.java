/*
 * Holds the application context of the given context; every DataSource operation stays the
 * inherited no-op.
 */
package app.data.source;

import android.content.Context;

import androidx.annotation.NonNull;

// 程序数据源
public class AppDataSource extends EmptyDataSource {

    public Context appContext;

    public AppDataSource(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }
}
