package app.order.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
