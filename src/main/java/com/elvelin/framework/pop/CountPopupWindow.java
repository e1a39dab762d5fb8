/*
 * Lets the user edit a cart item's quantity in a full-screen popup, starting from the product's
 * current Number and changed with minus and plus buttons or by typing. Minus stops at 1. Plus
 * refuses to pass XGNum when IsXG is 1, and it caps the value at 9999. Confirm parses the text
 * and, only when the value differs from Number, hands the constructor's position, child position
 * and TextView plus the new value to the listener. Both confirm and cancel then dismiss the popup.
 * The listener has to be set through setOnUpdateListener before confirm, or a change is dropped.
 */
package com.elvelin.framework.pop;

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

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.shifeng.vip.R;

/**
 * 监听popupWindow数量（弹出）
 */
public class CountPopupWindow extends PopupWindow {

    /**
     * Read only when confirm is pressed; while it is null, confirm just closes the popup.
     */
    private OnUpdateListener onUpdateListener;

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public CountPopupWindow(Context context, ProductCartInfoEntity productInfo, final int position, final int childPosition, final TextView textView) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_count, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Focus lets the EditText inside the popup take keyboard input.
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the earlier mode, so the window ends up with ADJUST_RESIZE only.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView reduce = view.findViewById(R.id.reduce);
        TextView add = view.findViewById(R.id.add);
        final EditText count = view.findViewById(R.id.count);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        count.setText(String.valueOf(productInfo.Number));
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nowCount = Integer.parseInt(count.getText().toString().trim());
                // A count of 1 stays 1; a count of 5 becomes 4.
                if (nowCount <= 1) {
                    return;
                }
                count.setText(String.valueOf(nowCount - 1));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nowCount = Integer.parseInt(count.getText().toString().trim());
                // The cast means the context must be a SuperActivity. Example: IsXG 1, XGNum 3 and
                // count 3 gives 4 > 3, so the limit toast shows and the count stays 3.
                if (productInfo.IsXG == 1 && nowCount + 1 > productInfo.XGNum) {
                    ((SuperActivity) context).showToast(String.format(context.getString(R.string.trolley_v2_sub_item_tip_restriction), String.valueOf(productInfo.XGNum)));
                    return;
                }
                // Example: 9999 plus 1 is 10000, which is over the cap, so the field is set back
                // to "9999".
                if (nowCount + 1 > 9999) {
                    count.setText("9999");
                } else {
                    count.setText(String.valueOf(nowCount + 1));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text returns before dismiss(), so the popup stays open.
                if (TextUtils.isEmpty(count.getText().toString().trim()))
                    return;
                if (onUpdateListener != null) {
                    int number = 0;
                    // If the text does not parse, number stays 0, and that 0 is what gets compared
                    // and passed on.
                    try {
                        number = Integer.parseInt(count.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    // Example: Number 2 with text "2" skips the callback and only dismisses.
                    if (number != productInfo.Number)
                        onUpdateListener.onUpdate(position, childPosition, textView, number);
                }
                dismiss();
            }
        });
    }

    /**
     * Gets back the position, child position and TextView given to the constructor, plus the
     * confirmed count.
     */
    public interface OnUpdateListener {
        void onUpdate(int position, int childPosition, TextView tot, int newValue);
    }

}
