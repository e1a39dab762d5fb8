/*
 * Shows order lists under six tabs, each mapped to an order-state code. Tapping a tab highlights
 * that tab and its indicator, then hands a fragment creator for that state to
 * replaceFragmentIfNotExist for the content frame; the state string serves as both the fragment's
 * argument and its tag. The first tab shown comes from the "orderNum" intent extra, which defaults
 * to 0.
 */
package com.elvelin.framework.myshop.order.management.ui2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.common.FragmentCreator;
import com.shifeng.vip.R;

public class OrderListActivity extends SuperActivity{

    @BindView(R.id.tabLayout) public ViewGroup tabLayout;
    @BindView(R.id.tab1) public View tab1;
    @BindView(R.id.tab2) public View tab2;
    @BindView(R.id.tab3) public View tab3;
    @BindView(R.id.tab4) public View tab4;
    @BindView(R.id.tab5) public View tab5;
    @BindView(R.id.tab6) public View tab6;

    @BindView(R.id.indicator1) public View indicator1;
    @BindView(R.id.indicator2) public View indicator2;
    @BindView(R.id.indicator3) public View indicator3;
    @BindView(R.id.indicator4) public View indicator4;
    @BindView(R.id.indicator5) public View indicator5;
    @BindView(R.id.indicator6) public View indicator6;

    /**
     * Exactly one tab is selected and one indicator shown for an index from 0 to 5; any other
     * index leaves every tab unselected and every indicator hidden. INVISIBLE rather than GONE
     * keeps each indicator's space, so the tab row does not shift.
     */
    private void updateIndicator(int index) {
        tab1.setSelected(index == 0);
        tab2.setSelected(index == 1);
        tab3.setSelected(index == 2);
        tab4.setSelected(index == 3);
        tab5.setSelected(index == 4);
        tab6.setSelected(index == 5);

        indicator1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        indicator2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        indicator3.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        indicator4.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
        indicator5.setVisibility(index == 4 ? View.VISIBLE : View.INVISIBLE);
        indicator6.setVisibility(index == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick public void tab1() {
        changeToPage(0);
    }

    @OnClick public void tab2() {
        changeToPage(1);
    }

    @OnClick public void tab3() {
        changeToPage(2);
    }

    @OnClick public void tab4() {
        changeToPage(3);
    }

    @OnClick public void tab5() {
        changeToPage(4);
    }

    @OnClick public void tab6() {
        changeToPage(5);
    }

    /**
     * Indicators are updated first, then the fragment for the page's state is requested under a
     * tag equal to that state, e.g. page 4 gives state and tag "8".
     */
    public void changeToPage(int page) {
        updateIndicator(page);

        final String state = getState(page);
        replaceFragmentIfNotExist(new FragmentCreator() {
            @Override
            public Fragment onCreateFragment() {
                return OrderListFragment.newInstance(state);
            }

            @Override
            public String getFragmentTag() {
                return state;
            }
        }, R.id.contentFrame, false);
    }

    /**
     * Maps page to state: 0 to "0", 1 to "1", 2 to "2", 3 to "3", 4 to "8", 5 to "9"; any other
     * page falls back to "0", so page 7 loads state "0" while no tab is highlighted.
     */
    private String getState(int page) {
        String state = "0";
        switch (page) {
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;
            case 3:
                state = "3";
                break;
            case 4:
                state = "8";
                break;
            case 5:
                state = "9";
                break;
        }
        return state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);

        setContentView(R.layout.activity_order_list);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);

        // Must come after binding because updateIndicator touches the bound tab and indicator
        // fields.
        changeToPage(getIntent().getIntExtra("orderNum", 0));
    }

    /**
     * The binding class attaches this to the close view.
     */
    @OnClick public void onFinish() {
        finish();
    }
}
