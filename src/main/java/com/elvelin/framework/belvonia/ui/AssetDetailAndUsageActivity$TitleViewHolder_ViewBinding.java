/*
 * Binds a TitleViewHolder to its row view: the constructor looks up the required name and info
 * TextViews in the given view and stores them on the holder, and unbind nulls them again.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class AssetDetailAndUsageActivity$TitleViewHolder_ViewBinding implements Unbinder {
    public AssetDetailAndUsageActivity.TitleViewHolder target;

    public AssetDetailAndUsageActivity$TitleViewHolder_ViewBinding(AssetDetailAndUsageActivity.TitleViewHolder titleViewHolder, View view) {
        this.target = titleViewHolder;
        titleViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        titleViewHolder.info = Utils.findRequiredViewAsType(view, com.shifeng.vip.R.id.info, "field 'info'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AssetDetailAndUsageActivity.TitleViewHolder titleViewHolder = this.target;
        // The target is nulled on the first unbind, so it also serves as the guard that makes a
        // second call throw.
        if (titleViewHolder != null) {
            this.target = null;
            titleViewHolder.name = null;
            titleViewHolder.info = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
