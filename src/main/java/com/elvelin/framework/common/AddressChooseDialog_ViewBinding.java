/*
 * Connects an AddressChooseDialog to its inflated layout. The constructor looks up the recycler
 * view and four name labels, stores them in the dialog's fields, and wires six clickable views to
 * the dialog's province, city, area, street, close and confirm methods. It keeps its own reference
 * to each clicked view so that unbind can detach the listeners later. unbind may run only once
 * after construction: it clears the dialog's view fields and listeners, and a second call throws.
 */
package com.elvelin.framework.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class AddressChooseDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what marks the binding as already cleared.
     */
    public AddressChooseDialog target;
    /**
     * These six view references exist only so unbind can remove the click listeners; the dialog
     * never reads them.
     */
    public View cityNameView;
    public View closeView;
    public View areaNameView;
    public View provinceNameView;
    public View streetNameView;
    public View confirmView;

    public AddressChooseDialog_ViewBinding(final AddressChooseDialog target, View source) {
        this.target = target;
        // Utils throws IllegalStateException with the given description if the id is missing from
        // source or the view has the wrong type, so a layout change fails here rather than later
        // with a null.
        target.mainRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mainRecycleView'", RecyclerView.class);
        // One view serves as both a field and a click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.province_name, "field 'provinceNameText' and method 'provinceClick'");
        target.provinceNameText = Utils.castView(view, R.id.province_name, "field 'provinceNameText'", TextView.class);
        this.provinceNameView = view;
        // The debouncing listener swallows a click that arrives right after another, so a quick
        // double tap calls provinceClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.provinceClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.city_name, "field 'cityNameText' and method 'cityClick'");
        target.cityNameText = Utils.castView(view2, R.id.city_name, "field 'cityNameText'", TextView.class);
        this.cityNameView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cityClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.area_name, "field 'areaNameText' and method 'areaClick'");
        target.areaNameText = Utils.castView(view3, R.id.area_name, "field 'areaNameText'", TextView.class);
        this.areaNameView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.areaClick();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.street_name, "field 'streetNameText' and method 'streetClick'");
        target.streetNameText = Utils.castView(view4, R.id.street_name, "field 'streetNameText'", TextView.class);
        this.streetNameView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.streetClick();
            }
        });
        // Close and confirm are bound only for clicks and get no field in the dialog.
        View view5 = Utils.findRequiredView(source, R.id.close, "method 'close'");
        this.closeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        this.confirmView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        AddressChooseDialog target = this.target;
        // A null target means unbind has already run, so the binding refuses to clear twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so a failure in the steps below still leaves the binding marked
        // as unbound.
        this.target = null;
        target.mainRecycleView = null;
        target.provinceNameText = null;
        target.cityNameText = null;
        target.areaNameText = null;
        target.streetNameText = null;
        // Each listener is removed before the reference is dropped, so the views stop holding
        // listeners that capture the dialog.
        this.provinceNameView.setOnClickListener(null);
        this.provinceNameView = null;
        this.cityNameView.setOnClickListener(null);
        this.cityNameView = null;
        this.areaNameView.setOnClickListener(null);
        this.areaNameView = null;
        this.streetNameView.setOnClickListener(null);
        this.streetNameView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
