/*
 * Builds a bottom popup titled for changing the avatar. Its two option rows forward taps to the
 * caller's listener, and the cancel button dismisses it. The popup is full width, wraps its
 * height, takes focus, slides with AnimBottom and sits over a translucent black background.
 * Lifting a finger above the inner panel's top edge also dismisses it.
 */
package com.elvelin.framework.myself.activity;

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

/**
 * 自定义PopupWindow
 *
 */
public class MyUserPhotoPopupWindow extends PopupWindow {

    private TextView btn_take_photo, btn_pick_photo, btn_cancel,mPopupWindow_ttitle;
    private RelativeLayout relativeLayout,RelativeLayout2;
    private View mMenuView;

    /** 构造函数 */
    @SuppressLint("InflateParams")
    public MyUserPhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root, which is why InflateParams is suppressed; the popup's own
        // width and height settings size it instead.
        mMenuView = inflater.inflate(R.layout.myself_set_popupeindow, null);


        mPopupWindow_ttitle =  (TextView) mMenuView
                .findViewById(R.id.myshop_set_popupWindow_tv);
        mPopupWindow_ttitle.setText("修改头像");
        // These two IDs must match the cases in the caller's listener, which uses them to choose
        // camera or gallery.
        relativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.relativeLayout);
        RelativeLayout2 = (RelativeLayout) mMenuView.findViewById(R.id.RelativeLayout2);

        // 取消按钮
        btn_cancel = (TextView) mMenuView
                .findViewById(R.id.myself_set_popupWindow_btn_cancel);
        // 取消按钮监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        relativeLayout.setOnClickListener(itemsOnClick);
        // Both option rows share the caller's listener, which tells them apart only by view ID.
        RelativeLayout2.setOnClickListener(itemsOnClick);;
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top and event.getY are both measured within mMenuView. For example,
                // with the panel top at 600, a release at y 420 dismisses the popup and a release
                // at y 700 does not.
                int height = mMenuView.findViewById(R.id.myself_set_popupWindow_pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event reaching this listener, including
                // ACTION_DOWN, which is needed for the later ACTION_UP to arrive.
                return true;
            }
        });

    }

}
