package app.order.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base class of the dialogs
 */
public class BaseDialogFragment extends DialogFragment {
}
