/*
 * Binds and releases the four tab-bar views that LogisticOrderListFragment uses. The constructor
 * looks each one up by id in the inflated source view, and findRequiredView fails with the quoted
 * field name if an id is absent. unbind clears the fields and throws if called a second time.
 */
package com.elvelin.framework.main.logistic;

import android.view.View;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.Utils;

public class LogisticOrderListFragment_ViewBinding implements Unbinder {
    public LogisticOrderListFragment target;

    public LogisticOrderListFragment_ViewBinding(LogisticOrderListFragment target2, View source) {
        this.target = target2;
        target2.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target2.tab1 = Utils.findRequiredView(source, R.id.tab1, "field 'tab1'");
        target2.tab2 = Utils.findRequiredView(source, R.id.tab2, "field 'tab2'");
        target2.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
    }

    @Override
    public void unbind() {
        LogisticOrderListFragment target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.tabLayout = null;
        target2.tab1 = null;
        target2.tab2 = null;
        target2.flag = null;
    }
}
