/*
 * Bottom sheet offering two image sources plus cancel, used by PayLineActivity. The caller's
 * listener is attached to both option rows, so the caller decides what each does and dismisses the
 * sheet itself. Cancel, or a tap above the sheet's panel, dismisses it here.
 */
package com.elvelin.framework.payline.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shifeng.vip.R;

public class PayPopupWindow extends PopupWindow {

	private TextView btn_take_photo, btn_pick_photo, btn_cancel, mPopupWindow_ttitle;
	private RelativeLayout relativeLayout,RelativeLayout2;
	private View mMenuView;

	@SuppressLint("InflateParams")
	public PayPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.myself_set_popupeindow, null);
        mPopupWindow_ttitle = (TextView)mMenuView.findViewById(R.id.myshop_set_popupWindow_tv);
        // The sheet is shown without its title.
        mPopupWindow_ttitle.setVisibility(View.GONE);
		relativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.relativeLayout);
	    RelativeLayout2 = (RelativeLayout) mMenuView.findViewById(R.id.RelativeLayout2);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.myself_set_popupWindow_btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both option rows share the caller's listener, which switches on their ids.
		relativeLayout.setOnClickListener(itemsOnClick);
		RelativeLayout2.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes focus while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses when a touch ends above the panel's top edge, e.g. top at 400 and a
				// release at y=120 closes it, while y=500 does not. Returning true consumes the
				// gesture so ACTION_UP arrives after ACTION_DOWN.
				int height = mMenuView.findViewById(R.id.myself_set_popupWindow_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}				
				return true;
			}
		});
	}
}
