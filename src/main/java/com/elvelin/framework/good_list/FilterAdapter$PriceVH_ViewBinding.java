/*
 * Looks up the price row's two EditText bounds and its GridView by id and assigns them to the
 * holder. unbind drops the target first, so a second call throws IllegalStateException; otherwise
 * it nulls each field.
 */
package com.elvelin.framework.good_list;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class FilterAdapter$PriceVH_ViewBinding implements Unbinder {
    public FilterAdapter.PriceVH target;

    public FilterAdapter$PriceVH_ViewBinding(FilterAdapter.PriceVH target, View source) {
        this.target = target;

        // Each lookup throws if no view has this id or the view is not the requested type.
        target.price_min = Utils.findRequiredViewAsType(source, R.id.price_min, "field 'price_min'", EditText.class);
        target.price_max = Utils.findRequiredViewAsType(source, R.id.price_max, "field 'price_max'", EditText.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        FilterAdapter.PriceVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.price_min = null;
        target.price_max = null;
        target.gridView = null;
    }
}
