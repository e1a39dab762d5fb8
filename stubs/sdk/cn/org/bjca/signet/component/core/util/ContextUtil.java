/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: keeps the
 * application context for the SDK's work.
 */
package cn.org.bjca.signet.component.core.util;

import android.content.Context;

public class ContextUtil {
    public static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
