/*
 * A full-screen, focusable popup that asks for a count, with cancel and confirm actions. Cancel
 * just dismisses it. Confirm ignores blank input; otherwise, when a listener is set, it parses the
 * trimmed text as an int inside a try that discards parse errors, and then dismisses.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shifeng.vip.R;

public class SubmitPopupWindow extends PopupWindow{

	private OnUpdateListener onUpdateListener;

	public SubmitPopupWindow(Context context) {

		super(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.popup_count, null);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android releases.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each call replaces the previous mode, so only ADJUST_RESIZE stays in effect.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final EditText countEdit = (EditText) rootView.findViewById(R.id.count);
		TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
		TextView confirm = (TextView) rootView.findViewById(R.id.confirm);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty or spaces-only text leaves the popup open.
				if (TextUtils.isEmpty(countEdit.getText().toString().trim())){
					return;
				}
				if (onUpdateListener != null) {
					try {
						int count = Integer.parseInt(countEdit.getText().toString().trim());
					} catch (Exception e) {
					}
				}
				dismiss();
			}
		});
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	public interface OnUpdateListener {
        /**
         * Callback carrying a request code, the entered count, a view to update and the upper
         * limit.
         */
        void onUpdate(int what, int count, TextView stockView, int maxCount);
	}
}
