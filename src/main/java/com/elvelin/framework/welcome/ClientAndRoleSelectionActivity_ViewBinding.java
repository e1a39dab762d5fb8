/*
 * Follows ButterKnife's Unbinder contract for ClientAndRoleSelectionActivity. The constructor
 * looks up views that must exist in the source, fills the activity's lv field, and routes taps on
 * back to close and on confirm to confirm. unbind reverses all of this exactly once, clearing the
 * field and both listeners. Building this object is what activates the click handlers, so it must
 * happen after the activity's layout is set.
 */
package com.elvelin.framework.welcome;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

/**
 * Binds lv and the back and confirm clicks to the activity; both clicks go through
 * DebouncingOnClickListener.
 */
public class ClientAndRoleSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    public ClientAndRoleSelectionActivity target;
    public View backView;
    public View confirmView;

    public ClientAndRoleSelectionActivity_ViewBinding(final ClientAndRoleSelectionActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the member in the error raised when the id is missing from the
        // layout.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ExpandableListView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'close'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });

        // Kept, like backView, so that unbind can remove the listener later.
        confirmView = view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        ClientAndRoleSelectionActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lv = null;
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
