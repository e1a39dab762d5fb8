/*
 * Drives the main screen in Robolectric against the backend that BackendTest provides, with each
 * test reaching a logged-in MainActivity through BootTest.toMain. Tests that change backend.state
 * (menus, latest version, notices) do so before toMain. The helpers tab, myTab, tools and
 * clickTool find tab-bar entries or tool-grid rows by their menu Description and tap them. After
 * each tap they drain the main looper so fragment switches and started activities are in place
 * before the next assertion. shown reports the visible content fragment, and nextStarted consumes
 * the shadow activity's next recorded intent.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elvelin.framework.activity.MainFragment;
import com.elvelin.framework.activity.WebViewDialog;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity2;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.myself.activity.MySetActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.ui22.goods.SearchActivity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.SettingsOps;
import stub.backend.State;

/** The main screen: its tabs, the home page, the "my" tab with its tools, updates and notices. */
public class MainScreenTest extends BackendTest {

    /** Taps the tab of that menu. */
    static void tab(MainActivity main, String description) {
        // Every tab whose tag Menu has this Description gets clicked. If none matches, nothing is
        // clicked and the screen stays as it was.
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            // The click goes to the tab's first child view, not to the tab view itself.
            if (description.equals(((Menu) main.tabBar.getChildAt(i).getTag()).Description)) {
                ((ViewGroup) main.tabBar.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        // Runs the work the click posted, such as the fragment transaction that swaps the content.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment showing in the content area. */
    static Fragment shown(MainActivity main) {
        // Returns the first visible fragment in manager order, or null while none is visible yet,
        // so callers can wait on it with await.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    static MyselfFragment myTab(MainActivity main) {
        // Waits for the menus LiveData to hold a value, because before that the tab bar may have
        // no entries for tab to match.
        await(() -> main.mainViewModel.menus.getValue());
        tab(main, "my");
        // Throws ClassCastException if the "my" tab did not become the visible fragment.
        return (MyselfFragment) shown(main);
    }

    /** The tool grid of the "my" tab, once its icons are laid out. */
    static MyToolsFragmentCheckStateWhenClick tools(MainActivity main) {
        MyselfFragment my = myTab(main);
        return await(() -> {
            // The tool grid is a child fragment of the "my" tab, tagged with its simple class
            // name.
            MyToolsFragmentCheckStateWhenClick t = (MyToolsFragmentCheckStateWhenClick) my.getChildFragmentManager()
                    .findFragmentByTag(MyToolsFragmentCheckStateWhenClick.class.getSimpleName());
            // Yields null until the recycler view has laid out at least one row, so clickTool
            // later finds view holders to click.
            return t != null && t.recyclerView != null && t.recyclerView.getChildCount() > 0 ? t : null;
        });
    }

    /**
     * The index i in tools.menus is used as the adapter position. A row that is not laid out has
     * no view holder, and the click then throws NullPointerException.
     */
    static void clickTool(MyToolsFragmentCheckStateWhenClick tools, String description) {
        for (int i = 0; i < tools.menus.size(); i++) {
            if (description.equals(tools.menus.get(i).Description)) {
                tools.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row report two
     * different starts.
     */
    static String nextStarted(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void tabsFollowTheRoleMenusHiddenSkippedCheckedFirstAndIntentsSwitchThem() {
        // Menu 1 is hidden and menu 4 is checked instead of menu 0, so the bar should leave out
        // the hidden menu and open on the checked one.
        State.Menu classify = backend.state.Menus.get(1), my = backend.state.Menus.get(4);
        classify.Hidden = true;
        backend.state.Menus.get(0).isChecked = false;
        my.isChecked = true;
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        await(() -> shown(main));
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            View t = main.tabBar.getChildAt(i);
            tabs.add(((Menu) t.getTag()).Title);
            // the icons come from app/icons
            assertNotNull(((ImageView) ((ViewGroup) ((ViewGroup) t).getChildAt(0)).getChildAt(0)).getDrawable());
        }
        // The hidden menu's title is missing, and the rest keep the order of the menu list.
        assertEquals(List.of("首页", "购物车", "我的"), tabs);
        assertTrue(shown(main) instanceof MyselfFragment);
        tab(main, "home");
        assertTrue(shown(main) instanceof MainFragment);
        // tabNum counts the hidden menus too; tabName names the menu's Description
        main.onNewIntent(new Intent().putExtra("tabNum", 3));
        // onNewIntent is called directly, so the looper must be idled before the tab switch shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyselfFragment);
        main.onNewIntent(new Intent().putExtra("tabName", "home"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void homeLoadsTheServersPageAndItsLinksOpenTheirScreens() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        // Without a checked menu changed here, the first visible fragment after boot is the home
        // page.
        MainFragment home = (MainFragment) await(() -> shown(main));
        WebView web = home.webView;
        // Waits for the first URL the web view loads. Each link below is that URL with one routing
        // parameter appended.
        String page = await(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.startsWith("http://m.shop.example/home.html?ClientID=C1001"));
        // The client is called directly, and a true return means the app handled the link itself
        // instead of letting the page navigate.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, page + "&search=search"));
        assertEquals(SearchActivity.class.getName(), nextStarted(main));
        assertTrue(client.shouldOverrideUrlLoading(web, page + "&jumpto=search&keyword=螺丝"));
        // Every earlier intent has been consumed, so this is the one started by the keyword link.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("螺丝", list.getStringExtra("keyword"));
        assertTrue(client.shouldOverrideUrlLoading(web, page + "&productID=12&supplyOrganID=S1&SellerID=SE1&BusiOrgId=B1"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SpuGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // productID 12 in the link arrives as the int extra "productid". A missing extra would
        // read as the default 0.
        assertEquals(12, detail.getIntExtra("productid", 0));
        assertEquals("SE1", detail.getStringExtra("SellerID"));
        // "more products" asks the main screen (single task) for the classify tab
        assertTrue(client.shouldOverrideUrlLoading(web, page + "&moreproducts=moreproducts"));
        // The intent the link started is handed back to the same activity, as a single-task launch
        // would do.
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        assertEquals("classify", main.mainViewModel.selectedMenu.getValue().Description);
        // any other link stays in the page
        assertFalse(client.shouldOverrideUrlLoading(web, "http://m.shop.example/news.html"));
        // Null here shows that the unhandled link started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the page loads it itself, once: the app does not load it again
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myTabShowsTheUserTheOrderStripAndTheRoleTools() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        MyToolsFragmentCheckStateWhenClick tools = tools(main);
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "账号：buyer01", "角色：订单")));
        List<String> names = new ArrayList<>();
        for (Menu m : tools.menus) {
            names.add(m.Description);
        }
        // The exact tools, in order, that this account's role sees.
        assertEquals(List.of("shippingAddress", "pre-distribution", "assets", "onlineRecharge", "creditInformation", "onlineContact", "modifyLegalRepresentative", "cloudSignature", "setting"), names);

        // The order strip sits beside the tool grid under the "my" fragment and is tagged with its
        // canonical class name.
        MyOrdersFragment orders = (MyOrdersFragment) tools.getParentFragment().getChildFragmentManager()
                .findFragmentByTag(MyOrdersFragment.class.getCanonicalName());
        // Six order tabs are expected, and the first one's tag has type "queryAll".
        await(() -> orders.container.getChildCount() == 6);
        assertEquals("queryAll", ((MyOrdersFragment.OrderTab) orders.container.getChildAt(0).getTag()).type);
        orders.container.getChildAt(2).performClick();
        assertEquals(OrderListActivity.class.getName(), nextStarted(main));

        clickTool(tools, "shippingAddress");
        assertEquals(AddressListActivity.class.getName(), nextStarted(main));
        clickTool(tools, "setting");
        assertEquals(MySetActivity.class.getName(), nextStarted(main));
        // The role-switch button belongs to the "my" tab's layout but is found from the activity's
        // view tree.
        main.findViewById(R.id.switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SelectRoleAndCompanyActivity2.class.getName(), nextStarted(main));
    }

    @Test
    public void roleSwitchNeedsAnotherRoleOrCompany() {
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        myTab(main);
        main.findViewById(R.id.switch_btn).performClick();
        // For this account the button only shows a toast and starts nothing.
        await(() -> "没有可切换的角色".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anIFrameToolOpensItsPageInTheWebScreen() {
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        clickTool(tools(main), "onlineRecharge");
        // The tool opens a web screen, whose loaded URL is checked instead of the page content.
        SimpleWebActivity web = Screens.nextOf(SimpleWebActivity.class);
        assertEquals("http://m.shop.example/recharge.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    /**
     * Sets LatestVersion with version code 999 so the app sees a newer version. isUpdate 1 makes
     * it forced and 0 optional, as the two tests below use it. The URL points at the local backend
     * port, so the download reaches the test server.
     */
    static void offerVersion(int isUpdate) {
        State.AppVersion v = new State.AppVersion();
        v.VersionCode = 999;
        v.URL = "http://127.0.0.1:" + backend.port() + "/Download/vip-9.9.9.apk";
        v.Describe = "修复已知问题";
        v.IsUpdate = isUpdate;
        backend.state.LatestVersion = v;
    }

    @Test
    public void aForcedUpdateBlocksUntilItsPackageIsDownloadedAndInstalled() {
        offerVersion(1);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        // The describe text appearing on screen shows the update dialog is up, and only then is it
        // taken as the latest dialog.
        AlertDialog dialog = (AlertDialog) await(() -> Screens.texts(main).contains("修复已知问题") ? ShadowDialog.getLatestDialog() : null);
        // A forced update hides the dismiss button and cannot be cancelled, so the only way on is
        // the download.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The downloaded file must be as long as PACKAGE_SIZE, which shows the whole body was
        // written to the cache directory.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.shifeng.vip.apk");
        assertEquals(SettingsOps.PACKAGE_SIZE, apk.length());
    }

    @Test
    public void anOptionalUpdateCanBeDismissed() {
        offerVersion(0);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        AlertDialog dialog = (AlertDialog) await(() -> Screens.texts(main).contains("修复已知问题") ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Dismissing an optional update starts no install.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serverNoticesShowOneAtATime() {
        List<State.Notice> notices = new ArrayList<>();
        for (String name : List.of("停电通知", "新品上架")) {
            State.Notice n = new State.Notice();
            n.NAME = name;
            n.CONTENT = "<p>" + name + "</p>";
            notices.add(n);
        }
        State.Notice empty = new State.Notice(); // shows nothing, and the next one follows
        empty.NAME = "空通知";
        empty.CONTENT = "";
        // The empty notice goes in at index 0, so it is met first and skipped, and the loop then
        // expects the two named notices in order.
        notices.add(0, empty);
        backend.state.Notices.put("buyer01", notices);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        for (String name : List.of("停电通知", "新品上架")) {
            // Each pass waits for the dialog tagged "WebViewDialog", checks its name, dismisses it
            // and idles so the next notice can appear.
            WebViewDialog d = await(() -> (WebViewDialog) main.getSupportFragmentManager().findFragmentByTag("WebViewDialog"));
            assertTrue(Screens.texts(main).contains(name));
            d.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the last notice is dismissed, no notice dialog is left.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("WebViewDialog"));
    }
}
