/*
 * Sets a ViewHolder's info TextView and usage EditText from the row view when constructed, through
 * findRequiredViewAsType, which rejects a missing view. unbind nulls both fields and its own
 * target. Because target is then null, a second unbind throws IllegalStateException instead of
 * clearing again.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the row holder's views through the app's R.
 */
public class AssetDetailAndUsageActivity$ViewHolder_ViewBinding implements Unbinder {
    public AssetDetailAndUsageActivity.ViewHolder target;

    public AssetDetailAndUsageActivity$ViewHolder_ViewBinding(AssetDetailAndUsageActivity.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.info = Utils.findRequiredViewAsType(view, R.id.info, "field 'info'", TextView.class);
        viewHolder.usage = Utils.findRequiredViewAsType(view, com.shifeng.vip.R.id.usage, "field 'usage'", EditText.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AssetDetailAndUsageActivity.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.info = null;
            viewHolder.usage = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
