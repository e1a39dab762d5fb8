/*
 * Binds the module filter row's name, info, flag and gridView fields from a view by id, and clears
 * them on unbind. The constructor fails if any required view is missing or has the wrong type.
 * unbind may run only once: a second call finds target null and throws IllegalStateException.
 */
package com.elvelin.framework.good_list;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class FilterAdapter$ModuleVH_ViewBinding implements Unbinder {
    public FilterAdapter.ModuleVH target;

    public FilterAdapter$ModuleVH_ViewBinding(FilterAdapter.ModuleVH target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        FilterAdapter.ModuleVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.info = null;
        target.flag = null;
        target.gridView = null;
    }
}
