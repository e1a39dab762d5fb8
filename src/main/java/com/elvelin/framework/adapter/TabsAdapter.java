/*
 * Keeps a TabHost and a ViewPager in step. Each tab stores a fragment class and its arguments in a
 * TabInfo, the pager creates fragments from them, and a selection on either widget is copied to
 * the other. The constructor installs itself as the pager's adapter and as listener on both
 * widgets, so it must exist before tabs are added. The TabHost only gets empty placeholder views
 * as tab content, because the pages themselves live in the pager. addTab adds both a tab and a
 * page, while addTab2 adds only a page, so tab and page indices line up only while every page has
 * a tab at the same index.
 */
package com.elvelin.framework.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    /**
     * List order is page order; page i pairs with tab i in the TabHost.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList();
    /**
     * Optional extra listener, told about each page selection before the tab follows.
     */
    private OnPageSelectedListener onPageSelectedListener;

    public TabsAdapter(FragmentActivity activity,TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.mContext = activity;
        this.mTabHost = tabHost;
        this.mViewPager = pager;
        // Registering as listener on both widgets is what lets onTabChanged and onPageSelected
        // mirror each other.
        this.mTabHost.setOnTabChangedListener(this);
        this.mViewPager.setAdapter(this);
        this.mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The tab's own content is an empty view; what the user sees is the pager page.
        tabSpec.setContent(new TabsAdapter.DummyTabFactory(this.mContext));
        String tag = tabSpec.getTag();
        TabsAdapter.TabInfo tabInfo = new TabsAdapter.TabInfo(tag, clss, args);
        this.mTabs.add(tabInfo);
        this.mTabHost.addTab(tabSpec);
        // Tells the pager the page count grew, so the new page can be shown.
        this.notifyDataSetChanged();
    }

    /**
     * Adds a pager page with no TabHost tab, which shifts the page-to-tab index pairing for any
     * tab added afterwards.
     */
    public void addTab2(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabsAdapter.DummyTabFactory(this.mContext));
        String tag = tabSpec.getTag();
        TabsAdapter.TabInfo tabInfo = new TabsAdapter.TabInfo(tag, clss, args);
        this.mTabs.add(tabInfo);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.mTabs.size();
    }

    public Fragment getItem(int pos) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet; the
        // fragment is built by class name with the stored arguments.
        TabsAdapter.TabInfo tabInfo = (TabsAdapter.TabInfo) this.mTabs.get(pos);
        return Fragment.instantiate(this.mContext, TabsAdapter.TabInfo.getTabClass(tabInfo).getName(), TabsAdapter.TabInfo.getTabArgs(tabInfo));
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The external listener is notified first, and then the tab row is moved to match the page.
     */
    public void onPageSelected(int position) {
        if(this.onPageSelectedListener != null){
            this.onPageSelectedListener.onPageSelected(position);
        }
        TabWidget tabWidget = this.mTabHost.getTabWidget();
        // The tab widget's focus setting is saved, changed only for the tab switch, and then
        // restored, so later focus handling is unchanged.
        int focusability = tabWidget.getDescendantFocusability();
        // 切换标签时暂时阻止标签获取焦点
        tabWidget.setDescendantFocusability(393216);
        // This fires onTabChanged, which asks the pager for the page it already shows and so ends
        // the round trip.
        this.mTabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(focusability);
    }

    public void onTabChanged(String tabId) {
        // The TabHost's current index is used rather than tabId, so page order must match tab
        // order.
        int currentTab = this.mTabHost.getCurrentTab();
        this.mViewPager.setCurrentItem(currentTab);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener){
        this.onPageSelectedListener = listener;
    }

    /**
     * Supplies zero-size empty views, so the TabHost's own content area takes no space.
     */
    public static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            this.mContext = context;
        }

        public View createTabContent(String tag) {
            View view = new View(this.mContext);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    /**
     * Immutable record of the fragment class and arguments for one page.
     */
    public static final class TabInfo {
        public final String tag;
        public final Class<?> tabClass;
        public final Bundle args;

        public TabInfo(String tag, Class<?> tabClass, Bundle args) {
            this.tag = tag;
            this.tabClass = tabClass;
            this.args = args;
        }

        public static Class getTabClass(TabsAdapter.TabInfo info) {
            return info.tabClass;
        }

        public static Bundle getTabArgs(TabsAdapter.TabInfo info) {
            return info.args;
        }
    }

    /**
     * Lets a screen react to page changes without replacing this adapter's own pager listener.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
