/*
 * Shows a two-tab order list whose content area holds a sub-list fragment for the selected tab,
 * with an indicator view that slides under the chosen tab. After the views are bound, setupTabs
 * picks the starting tab, possibly from a pending "myOrders" event, loads that tab's sub-fragment
 * and wires the tab clicks. The fragment creator reads the selectedTab field, so it must be set
 * before each replace call for the right fragment to be built.
 */
package com.elvelin.framework.main.logistic;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.shared.AppEvents;
import app.async.BaseFragment;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.common.FragmentCreator;
import com.shifeng.vip.R;

public class LogisticOrderListFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.flag)
    public View flag;
    public int selectedTab;
    @BindView(R.id.tab1)
    public View tab1;
    @BindView(R.id.tab2)
    public View tab2;
    @BindView(R.id.tabLayout)
    public View tabLayout;

    /**
     * Builds the sub-fragment for the current selectedTab, with state "8" for tab 0 and "9" for
     * tab 1. The tag ends in the tab index, so the two tabs' fragments get distinct tags.
     */
    public FragmentCreator subFragmentCreator;

    public LogisticOrderListFragment() {
        this.subFragmentCreator = new FragmentCreator() {
            @Override
            public String getFragmentTag() {
                return LogisticOrderListSubFragment.class.getCanonicalName() + LogisticOrderListFragment.this.selectedTab;
            }

            @Override
            public Fragment onCreateFragment() {
                return LogisticOrderListSubFragment.newInstance(LogisticOrderListFragment.this.selectedTab == 0 ? "8" : "9");
            }
        };
    }

    public void setupTabs() {
        // Tab 0 is the default whenever no matching event is pending.
        this.selectedTab = 0;
        Pair<String, Object> entry = AppEvents.eventMap.getValue();
        // A pending "myOrders" event selects the initial tab and is consumed
        if (entry != null && "myOrders".equals(entry.first)) {
            AppEvents.eventMap.setValue(null);
            if ("received".equals(entry.second)) {
                this.selectedTab = 1;
            }
        }
        replaceFragmentIfNotExist(this.subFragmentCreator, R.id.container);
        // selectTab measures the parent and indicator widths, so it is posted to run after layout,
        // when those widths are known.
        getView().post(new Runnable() {
            @Override
            public void run() {
                LogisticOrderListFragment.this.selectTab(LogisticOrderListFragment.this.selectedTab);
            }
        });
        this.tab1.setOnClickListener(this);
        this.tab2.setOnClickListener(this);
    }

    /**
     * Marks the chosen tab and animates the indicator's start margin over 300 ms, from its current
     * value to the target.
     */
    public final void selectTab(int selectedTab) {
        this.tabLayout.setVisibility(View.VISIBLE);
        this.tab1.setSelected(selectedTab == 0);
        this.tab2.setSelected(selectedTab == 1);
        // The running animator is kept in the flag view's tag; cancelling it stops two animations
        // from writing the margin at once.
        if (this.flag.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) this.flag.getTag()).cancel();
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.flag.getLayoutParams();
        int margin = params.getMarginStart();
        // Each tab is half the parent, so with a 1080-pixel parent and a 100-pixel flag the target
        // is 220 for tab 0 and 760 for tab 1.
        int tabWidth = ((ViewGroup) this.flag.getParent()).getWidth() / 2;
        // Slide the indicator to the center of the selected tab
        ValueAnimator anim = ValueAnimator.ofInt(new int[]{margin, ((tabWidth - this.flag.getWidth()) / 2) + (selectedTab * tabWidth)});
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.setMargins(value.intValue(), 0, 0, 0);
                params.setMarginStart(value.intValue());
                LogisticOrderListFragment.this.flag.setLayoutParams(params);
            }
        });
        anim.start();
        this.flag.setTag(anim);
    }

    @Override
    public void onClick(View v) {
        if (!v.isSelected()) {
            int tab = -1;
            if (v.getId() == R.id.tab1) {
                tab = 0;
            } else if (v == this.tab2) {
                tab = 1;
            }
            this.selectedTab = tab;
            selectTab(this.selectedTab);
            replaceFragment(this.subFragmentCreator, R.id.container);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.logistic_order_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupTabs();
    }
}
