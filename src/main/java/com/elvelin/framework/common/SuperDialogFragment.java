package com.elvelin.framework.common;

import android.app.DialogFragment;

/**
 * Base class of the dialogs (the platform's DialogFragment, shown with getFragmentManager())
 */
public class SuperDialogFragment extends DialogFragment {
}
