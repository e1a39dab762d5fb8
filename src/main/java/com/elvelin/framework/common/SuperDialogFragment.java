package com.elvelin.framework.common;

import android.app.DialogFragment;

/**
 * 对话框的基类 (平台的 DialogFragment，用 getFragmentManager() 显示)
 */
public class SuperDialogFragment extends DialogFragment {
}
