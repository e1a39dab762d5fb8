/*
 * Assigns the address row's province and city TextViews from the given view and nulls them on
 * unbind, which throws if the bindings were already cleared.
 */
package com.elvelin.framework.good_list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class FilterAdapter$TopVH_ViewBinding implements Unbinder {
    public FilterAdapter.TopVH target;

    public FilterAdapter$TopVH_ViewBinding(FilterAdapter.TopVH target, View source) {
        this.target = target;

        // Both lookups fail at once if the id is missing or the view is not a TextView.
        target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterAdapter.TopVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.province = null;
        target.city = null;
    }
}
