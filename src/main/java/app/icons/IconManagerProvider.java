/*
 * Gives callers the shared ResourceIconManager typed as IIconsManager, creating it from the given
 * context on the first call.
 */
package app.icons;

import android.content.Context;

import com.elvelin.framework.etc.icons.IIconsManager;

public class IconManagerProvider {

    public static IIconsManager getManager(Context context) {
        return ResourceIconManager.getInstance(context);
    }

}
