package app.ui.progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Holds at most one progress dialog at a time, in a static field shared by all callers.
 */
public class LoadingDialogUtils {
    public static ProgressDialog dialog;

    public static void showProgress(Activity context, String msg) {
        // While a dialog of a live activity exists, further calls are ignored, including their message.
        if (dialog != null && isGone(dialog.getOwnerActivity())) {
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setOwnerActivity(context);
            dialog.setMessage(msg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing() && !isGone(dialog.getOwnerActivity())) {
                dialog.dismiss();
            }
            // also reset a dialog already closed by the back key, so it can be shown again
            dialog = null;
        }
    }

    private static boolean isGone(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
