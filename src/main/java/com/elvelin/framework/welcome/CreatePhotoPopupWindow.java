/*
 * Bottom popup for setting an avatar. It inflates myself_set_popupeindow and sets its title to a
 * fixed upload-avatar text. The two option rows report to the caller's listener, while the cancel
 * button only dismisses the popup. The window spans the screen width, wraps its content height,
 * takes focus, and uses the AnimBottom animation over a translucent dark backdrop. A touch
 * released above the top of the inner pop layout dismisses it, so tapping the dimmed area acts as
 * cancel. The constructor only configures the window; showing it is left to the caller.
 */
package com.elvelin.framework.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shifeng.vip.R;

public class CreatePhotoPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView btn_take_photo, btn_pick_photo, btn_cancel,mPopupWindow_ttitle;
	private RelativeLayout relativeLayout, RelativeLayout2;;

	/**
	 * itemsOnClick receives clicks from both option rows, so it tells them apart by the clicked
	 * view's id.
	 */
	@SuppressLint("InflateParams")
	public CreatePhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params are not applied; the window's width
		// and height are set below instead.
		mMenuView = inflater.inflate(R.layout.myself_set_popupeindow, null);
		
		mPopupWindow_ttitle=(TextView)mMenuView.findViewById(R.id.myshop_set_popupWindow_tv);
		mPopupWindow_ttitle.setText("上传头像");

		relativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.relativeLayout);
		RelativeLayout2 = (RelativeLayout) mMenuView.findViewById(R.id.RelativeLayout2);
		btn_cancel = (TextView) mMenuView
				.findViewById(R.id.myself_set_popupWindow_btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听

		relativeLayout.setOnClickListener(itemsOnClick);
		RelativeLayout2.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Both the inner layout's top and event.getY() are measured in mMenuView's
				// coordinates, so y < height means the finger lifted above the panel. For example,
				// with a top of 300, a release at 120 dismisses and a release at 400 does not.
				int height = mMenuView.findViewById(
						R.id.myself_set_popupWindow_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this
				// listener.
				return true;
			}
		});

	}

}
