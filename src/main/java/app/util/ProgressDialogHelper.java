/*
 * Keeps one static progress dialog: show ignores calls while one is held, even with a new message,
 * and dismiss closes it and clears the field.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogHelper {
    public static ProgressDialog dialog;

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void show(Activity activity, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(msg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
