/*
 * Builds the main screen in code: a fragment container, a divider, a tab row generated from menus,
 * and a spacer sized to the navigation bar. Each change to TabsViewModel.menus removes all
 * fragments and rebuilds the tab row. Tab clicks, app events and incoming intents only set
 * selectedMenu; its observer hides each tab's fragment and then shows or creates the chosen one. A
 * badge on the "cart" tab follows MainViewModel.cartCount, and closing a message dialog asks
 * Informer for the next message.
 */
package com.elvelin.framework.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.elvelin.framework.activity.WebViewDialog;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.common.FragmentCreator;
import com.elvelin.framework.etc.icons.IIconsManager;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.icons.IconManagerProvider;
import f.a.a.main.MainFragmentRegistry;
import f.a.a.main.MenuUtils;
import f.a.a.main.TabsViewModel;
import app.util.StringUtil;
import app.viewmodel.MainViewModel;
import app.core.common.ListUtils;

import java.util.List;

public class MainActivity extends SuperActivity implements WebViewDialog.OnWebDialogCloseListener {
    /**
     * Kept so that onWebDialogClose can advance to the next message.
     */
    private Informer informer;
    public TabsViewModel mainViewModel;
    public FrameLayout content;
    public LinearLayout tabBar;
    private IIconsManager iconsManager;

    /**
     * Builds one tab: a centered column holding the icon and the title, plus a hidden round count
     * badge. The menu is stored as the view's tag, which setTabNum and switchToTab compare by
     * reference.
     */
    private View getTab(Menu menu) {
        FrameLayout tab = new FrameLayout(this);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);

        int space = ListUtils.dp2px(this, 5);
        ll.setPadding(space, space, space, space);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // This 4dp value is reused below as the badge padding.
        space = ListUtils.dp2px(this, 4);
        lp.setMargins(space, space, space, space);
        tab.addView(ll, lp);

        ImageView iv = new ImageView(this);
        iv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                iconsManager.getIco(menu.Icon, iconsManager.getGrayImgName(menu.Icon)).observe(
                    MainActivity.this,
                    new Observer<Drawable>() {
                        @Override
                        public void onChanged(Drawable icon) {
                            iv.setImageDrawable(icon);
                        }
                    });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                iconsManager.removeIco(menu.Icon);
                iconsManager.removeIco(iconsManager.getGrayImgName(menu.Icon));
            }
        });
        ll.addView(iv);
        TextView title = new TextView(this);
        title.setText(menu.Title);
        // The activated state takes the main color and any other state the second color;
        // switchToTab sets activated on the chosen tab, which highlights its title.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_activated},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(this, R.color.main),
                        ContextCompat.getColor(this, R.color.order_item_textSize)
                }
        );
        title.setTextColor(csl);
        ll.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A click only sets selectedMenu; the tab actually switches in the selectedMenu observer
        // registered in onCreate.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View y) {
                mainViewModel.selectedMenu.setValue(menu);
            }
        });

        TextView count = new TextView(this);
        count.setId(R.id.count);
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setColorFilter(ContextCompat.getColor(this, R.color.main), PorterDuff.Mode.SRC);
        count.setBackground(sd);
        count.setTextColor(Color.WHITE);
        count.setPadding(space, space, space, space);
        count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        count.setGravity(Gravity.CENTER);
        count.setVisibility(View.GONE);
        // The badge is a 23dp square, centered horizontally and then offset by a start margin
        // equal to its own width.
        int size = ListUtils.dp2px(this, 23);
        lp = new FrameLayout.LayoutParams(
                size, size, Gravity.CENTER_HORIZONTAL);
        lp.setMarginStart(size);
        tab.addView(count, lp);
        tab.setTag(menu);
        return tab;
    }

    /**
     * Updates the badge on the first tab whose tag is this exact Menu object. Zero or a negative
     * number hides it, 1 to 99 show the number, and 100 or more shows "99+". A hidden menu has no
     * tab, so nothing changes for it.
     */
    private void setTabNum(Menu menu, int num) {
        for (int i = 0; i < tabBar.getChildCount(); i ++) {
            View v = tabBar.getChildAt(i);
            if (v.getTag() == menu) {
                TextView tv = v.findViewById(R.id.count);
                tv.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
                tv.setText(num < 100 ? num + "" : "99+");
                break;
            }
        }
    }

    /**
     * A null menu does nothing. The hide operations and the final show or add all go into one
     * transaction. Activation is set directly on the views, so exactly the tab whose tag is this
     * menu becomes activated.
     */
    private void switchToTab(Menu menu) {
        if (menu == null) {
            return;
        }

        FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabBar.getChildCount(); i ++) {
            View v = tabBar.getChildAt(i);
            v.setActivated(v.getTag() == menu);
            // The cast holds because update() adds only views from getTab, each tagged with its
            // Menu.
            FragmentCreator creator = MainFragmentRegistry.getCreator(((Menu) v.getTag()).Description);
            if (creator != null) {
                Fragment f = getSupportFragmentManager().findFragmentByTag(creator.getFragmentTag());
                if (f != null) {
                    tras.hide(f);
                }
            }
        }

        FragmentCreator creator = MainFragmentRegistry.getCreator(menu.Description);
        if (creator == null) {
            return;
        }

        // Fragments are found by the creator's tag; one already added is shown again rather than
        // recreated, which keeps its state between tab switches.
        Fragment f = getSupportFragmentManager().findFragmentByTag(creator.getFragmentTag());
        if (f == null) {
            tras.add(R.id.content, creator.onCreateFragment(), creator.getFragmentTag());
        } else {
            tras.show(f);
        }
        tras.commit();
    }

    /**
     * Removes every fragment the manager holds and clears the tab row, then adds one tab per
     * visible menu. Each tab has width 0 and weight 1, so the tabs share the bar equally; hidden
     * menus get no tab, and a null or empty list leaves the bar empty. No tab is selected here.
     */
    private void update(List<Menu> menus) {
        FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment ff : fragments) {
                tras.remove(ff);
            }

            tras.commit();
        }

        tabBar.removeAllViews();
        if (menus == null || menus.size() == 0) {
            return;
        }

        for (Menu menu : menus) {
            if (menu.Hidden) {
                continue;
            }

            tabBar.addView(getTab(menu), new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1));
        }

        // New tab views start with the badge hidden, so the cart count is applied again after
        // every rebuild; a null count counts as zero.
        Menu cartMenu = MenuUtils.findMenu(menus, "cart");
        if (cartMenu != null) {
            Integer cartCount = MainViewModel.getInstance(getApplication()).cartCount.getValue();
            setTabNum(cartMenu, cartCount == null ? 0 : cartCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drawing edge to edge stops the window from padding for system bars; the insets listener
        // below supplies both values itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(this);
        content.setId(R.id.content);
        // Height 0 with weight 1 lets the content take all the space left after the divider, the
        // tab bar and the spacer.
        main.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1));

        View line = new View(this);
        line.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_999999));
        main.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1));

        tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(tabBar);

        final View bottomSpacer = new View(this);
        main.addView(bottomSpacer);

        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets);
                // The status bar height is published through topInset. The navigation bar height
                // becomes the spacer height, so a 48px bar gives a 48px spacer under the tabs.
                // This listener reads mainViewModel, which is assigned further down; insets are
                // dispatched only once the view hierarchy is attached, after onCreate has run. The
                // insets are returned unconsumed.
                mainViewModel.topInset.setValue(compat.getInsets(WindowInsetsCompat.Type.statusBars()).top);
                ViewGroup.LayoutParams lp = bottomSpacer.getLayoutParams();
                lp.height = compat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                bottomSpacer.setLayoutParams(lp);

                return insets;
            }
        });

        setContentView(main);

        iconsManager = IconManagerProvider.getManager(getApplicationContext());
        // The factory builds TabsViewModel with the application; ViewModelProvider keeps one
        // instance for this activity across configuration changes.
        mainViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new TabsViewModel(getApplication());
            }
        }).get(TabsViewModel.class);
        mainViewModel.menus.observe(this, new Observer<List<Menu>>() {
            @Override
            public void onChanged(List<Menu> menus) {
                update(menus);
            }
        });
        mainViewModel.selectedMenu.observe(this, new Observer<Menu>() {
            @Override
            public void onChanged(Menu menu) {
                switchToTab(menu);
            }
        });
        // The badge tracks every change to cartCount; if the current menus have no "cart" entry,
        // nothing changes.
        MainViewModel.getInstance(getApplication()).cartCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // update cart tap number anytime cart data changed
                Menu cartMenu = MenuUtils.findMenu(mainViewModel.menus.getValue(), "cart");
                if (cartMenu != null) {
                    setTabNum(cartMenu, integer == null ? 0 : integer);
                }
            }
        });

        // The pair's first element is looked up as a menu key, and a match selects that tab; the
        // second element is ignored.
        AppEvents.eventMap.observe(this, new Observer<Pair<String, Object>>() {
            @Override
            public void onChanged(Pair<String, Object> stringObjectPair) {
                if (stringObjectPair == null) {
                    return;
                }

                Menu menu = MenuUtils.findMenu(mainViewModel.menus.getValue(), stringObjectPair.first);
                if (menu != null) {
                    mainViewModel.selectedMenu.setValue(menu);
                }
            }
        });

        getLifecycle().addObserver(new Updater(this));

        // Adding the observer while the activity is being created brings it up to the CREATED
        // state, which runs Informer.onCreate and starts the message fetch.
        informer = new Informer(this);
        getLifecycle().addObserver(informer);
    }

    /**
     * "tabNum" indexes the full menu list, hidden menus included, and must be below its size; for
     * example, tabNum 2 with five menus selects menus.get(2). When it is missing or negative,
     * "tabName" is compared with each Description and the first match is selected.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int num = intent.getIntExtra("tabNum", -1);
        if (num >= 0) {
            List<Menu> menus = mainViewModel.menus.getValue();
            if (menus != null && num < menus.size()) {
                mainViewModel.selectedMenu.setValue(menus.get(num));
            }
        } else {
            String name = intent.getStringExtra("tabName");
            if (StringUtil.isNotEmpty(name)) {
                List<Menu> menus = mainViewModel.menus.getValue();
                if (menus != null) {
                    for (Menu menu : menus) {
                        if (name.equals(menu.Description)) {
                            mainViewModel.selectedMenu.setValue(menu);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWebDialogClose() {
        informer.refresh();
    }
}
