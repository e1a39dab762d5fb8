/*
 * Robolectric tests that drive the buyer's order screens against the stub backend. Each test signs
 * in with BootTest.toMain, reaches the screen it needs through the static helpers, and asserts on
 * texts, view-model LiveData and the backend's records, which `order` also lets a test change in
 * place. The helpers chain in order: `strip` waits for the main tab bar and the "my" order strip,
 * `tab` finds a tab on that strip, `list` opens the order list and waits for its first load, and
 * `card`, `detail` and `tapState` then act on that list. Most helpers idle the main looper or wait
 * through `await`, so posted layout and click work has run before anything is read.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.myshop.order.management.ui.OrderDenyActivity;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.order.list.OrderFilterDialog;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity.OrderListFragment;
import com.elvelin.framework.ui22.order.list.OrderListAdapter;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderListSearchActivity;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.boot.BootTest;
import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import order.detail.ui.OrderLogisticDialog;
import order.list.OrderListViewModel;
import stub.backend.GoodsOps;
import stub.backend.OrdersOps;
import stub.backend.State;

/** Orders: the counts on the "my" tab, the list, detail, cancel, buy again and logistics. */
public class OrdersTest extends BackendTest {

    /**
     * Returns the first visible fragment the main activity's manager holds, or null when none is
     * visible; tab switches are detected by what this returns.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Main screen -> "my" tab -> its order strip, once its tabs and counts are in. */
    static MyOrdersFragment strip(MainActivity main) {
        // The tab bar is only built once the menus LiveData has a value, so the loop below would
        // find no children without this wait.
        await(() -> main.mainViewModel.menus.getValue());
        // Each tab view carries its Menu as a tag; the tab whose Description is "my" is found and
        // its first child is clicked. The loop does not stop at the first match.
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            if ("my".equals(((Menu) main.tabBar.getChildAt(i).getTag()).Description)) {
                ((ViewGroup) main.tabBar.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        // The lambda yields null until the strip is ready, so the value `await` hands back is the
        // fragment itself.
        return await(() -> {
            MyselfFragment my = (MyselfFragment) shown(main);
            MyOrdersFragment o = (MyOrdersFragment) my.getChildFragmentManager().findFragmentByTag(MyOrdersFragment.class.getCanonicalName());
            // Ready means six order tabs are inflated and the quantity LiveData is set, so the
            // badges read by `count` already hold server numbers.
            return o != null && o.container != null && o.container.getChildCount() == 6 && o.viewModel.orderQuantity.getValue() != null ? o : null;
        });
    }

    /**
     * Finds a strip tab by the `type` of the OrderTab stored as its tag; an unknown type fails the
     * test with that type as the message.
     */
    static View tab(MyOrdersFragment strip, String type) {
        for (int i = 0; i < strip.container.getChildCount(); i++) {
            if (type.equals(((MyOrdersFragment.OrderTab) strip.container.getChildAt(i).getTag()).type)) {
                return strip.container.getChildAt(i);
            }
        }
        throw new AssertionError(type);
    }

    /** The badge of a tab: its count, or "" when hidden. */
    static String count(MyOrdersFragment strip, String type) {
        // A badge that is GONE or INVISIBLE reads as "", so "no count" and "count hidden" are the
        // same to callers.
        TextView c = ((MyOrdersFragment.OrderTab) tab(strip, type).getTag()).countView;
        return c.getVisibility() == View.VISIBLE ? c.getText().toString() : "";
    }

    /**
     * Goes from sign-in to a loaded order list: the strip tab tap starts OrderListActivity, whose
     * contentFrame holds the list fragment.
     */
    static OrderListFragment list(String account, String password, String type) {
        tab(strip(BootTest.toMain(account, password)), type).performClick();
        OrderListActivity a = Screens.nextOf(OrderListActivity.class);
        OrderListFragment list = (OrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        loaded(list.viewModel);
        return list;
    }

    /**
     * Only the two NORMAL load states end the wait; loading or failed states keep it waiting.
     */
    static void loaded(OrderListViewModel vm) {
        await(() -> vm.loadStateLive.getValue() == LoadState.NORMAL_NO_MORE || vm.loadStateLive.getValue() == LoadState.NORMAL_HAS_MORE);
    }

    /** The order numbers the list's adapter holds (the cards it shows, scrolled or not). */
    static List<String> numbers(OrderListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(adapter.orders.get(i).Orderid);
        }
        return out;
    }

    /**
     * The fragment's adapter is wrapped twice, so both layers are unwrapped to reach the
     * OrderListAdapter that holds the orders.
     */
    static List<String> numbers(OrderListFragment list) {
        return numbers(list.loadMoreAdapter.getWrapped().getWrapped());
    }

    /** The card of that order, scrolled into view. */
    static View card(RecyclerView rv, List<OrderListRes.Order> orders, String orderId) {
        // Adapter positions are taken to match the indexes in `orders`; an id not in the list
        // fails with that id.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).Orderid.equals(orderId)) {
                // A RecyclerView binds only the rows it has laid out, so the scroll is followed by
                // an idle to lay out the target row before its holder is looked up.
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(orderId);
    }

    static View card(OrderListFragment list, String orderId) {
        // Uses the orders the view model currently publishes, so call it after `loaded` or the
        // positions may point at an older list.
        return card(list.orderList, list.viewModel.ordersLive.getValue(), orderId);
    }

    /**
     * The state must be one of `viewModel.states`: indexOf returns -1 for any other, and no holder
     * exists at -1. The strip is scrolled and idled first so the chip is bound, and the new list
     * is awaited after the tap.
     */
    static void tapState(OrderListFragment list, OrderReqState state) {
        list.stateList.scrollToPosition(list.viewModel.states.indexOf(state));
        shadowOf(Looper.getMainLooper()).idle();
        list.stateList.findViewHolderForAdapterPosition(list.viewModel.states.indexOf(state)).itemView.performClick();
        loaded(list.viewModel);
    }

    /** Taps the card and waits for the detail it opens. */
    static OrderDetailActivity detail(OrderListFragment list, String orderId) {
        // The detail counts as ready when its order is set and loadingState is not TRUE; a
        // loadingState still null also passes, because Boolean.TRUE.equals(null) is false.
        card(list, orderId).performClick();
        OrderDetailActivity d = Screens.nextOf(OrderDetailActivity.class);
        await(() -> d.vm.orderDetail.getValue() != null && !Boolean.TRUE.equals(d.vm.loadingState.getValue()));
        return d;
    }

    /**
     * Gathers the texts under the detail's bottom bar; an empty list means the bar offers no
     * action.
     */
    static List<String> buttons(OrderDetailActivity d) {
        List<String> out = new ArrayList<>();
        Screens.collect(d.findViewById(R.id.bottom_layout), out);
        return out;
    }

    /**
     * Taps the positive button of the most recent dialog, then idles so the handlers that button
     * posts have run before the caller checks anything.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lambda is null until the value equals `expected`, so this waits for an exact match;
     * `expected` must not be null. For example, with expected List.of(), the list must be empty.
     */
    static <T> T waitFor(Supplier<T> value, T expected) {
        return await(() -> expected.equals(value.get()) ? value.get() : null);
    }

    /**
     * Returns the backend's own record, so setting a field on it changes what the stub server
     * answers next (as the cancel and pay tests do).
     */
    static OrdersOps.Order order(String id) {
        for (OrdersOps.Order o : OrdersOps.data(backend).Orders) {
            if (o.Orderid.equals(id)) {
                return o;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * The badges for pending, processing and awaiting receipt each read "1". Tapping pending opens
     * the list at TO_PAY with one order, and switching to ALL yields all seven orders in
     * descending order-number order.
     */
    @Test
    public void myTabCountsOpenTheListAtTheTappedState() {
        MyOrdersFragment strip = strip(BootTest.toMain("buyer01", "buyer123"));
        assertEquals(List.of("1", "1", "1"), List.of(count(strip, "pending"), count(strip, "processing"), count(strip, "pendingReceipt")));
        tab(strip, "pending").performClick();
        OrderListActivity a = Screens.nextOf(OrderListActivity.class);
        OrderListFragment list = (OrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        loaded(list.viewModel);
        assertEquals(OrderReqState.TO_PAY, list.viewModel.stateLive.getValue());
        assertEquals(List.of("202403050002"), numbers(list));
        assertTrue(Screens.texts(a).containsAll(List.of("上海五金批发中心", "待付款", "共15件商品，订单金额¥165.00", "去支付", "取消订单", "再次购买")));

        tapState(list, OrderReqState.TO_RECEIVE);
        assertEquals(List.of("202402100004"), numbers(list));
        assertTrue(Screens.texts(a).contains("待收货：26件"));
        tapState(list, OrderReqState.ALL);
        assertEquals(List.of("202403050002", "202403010001", "202402200003", "202402150009", "202402100004", "202401150005", "202401050006"), numbers(list));
    }

    /**
     * In the filter dialog, the merchant list must first hold two entries before the second one
     * (index 1) is tapped.
     */
    @Test
    public void filterByDatesAndMerchantThenSearchByKeyword() {
        OrderListFragment list = list("buyer01", "buyer123", "queryAll");
        list.filterButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderFilterDialog filter = (OrderFilterDialog) list.getChildFragmentManager().findFragmentByTag(OrderFilterDialog.class.getSimpleName());
        await(() -> filter.businessList.getChildCount() == 2);
        ((TextView) filter.businessList.getChildAt(1).findViewById(R.id.tv)).performClick();
        // Each pair is a date field's id and a day. The start field gets day 1 and the end field
        // day 31, both in month 0, which DatePicker counts as the first month.
        for (int[] day : new int[][]{{R.id.start, 1}, {R.id.end, 31}}) {
            filter.getView().findViewById(day[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, 0, day[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The end field shows the picked date in year-month-day form with zero padding.
        assertEquals("2024-01-31", filter.endDateView.getText().toString());
        filter.getView().findViewById(R.id.confirm).performClick();
        loaded(list.viewModel);
        // 苏州建材供应站, placed in January 2024
        assertEquals(List.of("202401150005"), numbers(list));
        // Once a filter is applied, the filter button's label changes to "已筛选".
        assertEquals("已筛选", list.filterButton.getText().toString());

        // The search screen has its own view model and a double-wrapped adapter, unwrapped the
        // same way as the list's.
        list.searchButton.performClick();
        OrderListSearchActivity search = Screens.nextOf(OrderListSearchActivity.class);
        ((EditText) search.findViewById(R.id.keyword)).setText("白色");
        search.findViewById(R.id.search).performClick();
        loaded(search.viewModel);
        assertEquals(List.of("202403010001"), numbers(search.loadMoreAdapter.getWrapped().getWrapped()));
        // a search with more hits, then one with fewer: the list shows each whole
        for (String[] hits : new String[][]{{"Redmi", "2"}, {"0001", "1"}}) {
            ((EditText) search.findViewById(R.id.keyword)).setText(hits[0]);
            search.findViewById(R.id.search).performClick();
            loaded(search.viewModel);
            // The extra idle lets the adapter apply the newest results before they are counted, so
            // items left from the previous search are not counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Integer.parseInt(hits[1]), numbers(search.loadMoreAdapter.getWrapped().getWrapped()).size());
        }
    }

    @Test
    public void moreThanAPageLoadsTheNextOnTap() {
        // Adds twenty copies of one order, all in state 1, so the to-confirm filter holds 21
        // orders: one full page of 20 and one more. Each copy shares the original's Lines object.
        for (int i = 0; i < 20; i++) {
            OrdersOps.Order o = order("202403010001");
            OrdersOps.Order copy = new OrdersOps.Order();
            copy.Account = o.Account;
            copy.ClientID = o.ClientID;
            copy.BusiOrgId = o.BusiOrgId;
            copy.SellerName = o.SellerName;
            copy.LinkMan = o.LinkMan;
            copy.State = 1;
            copy.Lines = o.Lines;
            OrdersOps.add(backend, copy);
        }
        OrderListFragment list = list("buyer01", "buyer123", "toBeConfirmed");
        // The first load stops at 20 orders, which puts the load-more footer at adapter position
        // 20.
        assertEquals(20, list.viewModel.ordersLive.getValue().size());
        RecyclerView rv = list.orderList;
        rv.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = rv.findViewHolderForAdapterPosition(20).itemView;
        assertEquals("加载更多", ((TextView) footer.findViewById(R.id.tv)).getText().toString());
        footer.performClick();
        loaded(list.viewModel);
        // Tapping the footer fetches the 21st order, and the load state then reports that no more
        // remain.
        assertEquals(21, list.viewModel.ordersLive.getValue().size());
        assertEquals(LoadState.NORMAL_NO_MORE, list.viewModel.loadStateLive.getValue());
    }

    @Test
    public void aRoleWithoutTheListGoesToTheOrdersTabOfTheMainScreen() {
        // a role (12) that has the orders as a main tab, not the list screen
        State.Account shelf = backend.state.account("shelf02");
        // The new account reuses shelf02's password and the companies of shelf02's first role, so
        // the login at the next step must use that same password.
        State.Account a = new State.Account();
        a.Account = "guar06";
        a.Name = "周强";
        a.Password = shelf.Password;
        State.Role r = new State.Role();
        r.RoleID = "12";
        r.RoleName = "担保人";
        r.Companies = shelf.Roles.get(0).Companies;
        a.Roles.add(r);
        backend.state.Accounts.add(a);
        State.Menu orders = new State.Menu();
        orders.Description = "myOrders";
        orders.Title = "订单";
        // The menu entry is limited to role 12, so only this account gets orders as a main tab.
        orders.Roles = List.of("12");
        backend.state.Menus.add(orders);

        MainActivity main = BootTest.toMain("guar06", "shelf456");
        MyOrdersFragment strip = strip(main);
        tab(strip, "pending").performClick();
        // For this role the pending tab only shows a toast. The received tab switches the main
        // screen's own fragment instead of starting an activity.
        waitFor(ShadowToast::getTextOfLatestToast, "暂不支持");
        tab(strip, "received").performClick();
        OrderListFragment list = await(() -> shown(main) instanceof OrderListFragment ? (OrderListFragment) shown(main) : null);
        loaded(list.viewModel);
        // The embedded list offers only two states and opens on RECEIVED.
        assertEquals(List.of(OrderReqState.TO_RECEIVE, OrderReqState.RECEIVED), list.viewModel.states);
        assertEquals(OrderReqState.RECEIVED, list.viewModel.stateLive.getValue());
        tapState(list, OrderReqState.TO_RECEIVE);
        assertEquals(List.of("202402250008"), numbers(list));
    }

    @Test
    public void detailOfAnOrderToPayCountsDownAndLeadsToThePayScreen() {
        OrderDetailActivity d = detail(list("buyer01", "buyer123", "pending"), "202403050002");
        List<String> texts = Screens.texts(d);
        assertTrue(texts.toString(), texts.containsAll(List.of("待付款", "请尽快完成支付", "张伟", "华为 畅享60 手机 8G 黑色", "¥12.50", "x10",
                "共15件商品，商品金额¥165.00", "订单编号：202403050002", "¥165.00", "应付款：¥165.00")));
        String countdown = ((TextView) d.findViewById(R.id.countdown)).getText().toString();
        // The pattern accepts any remaining time from 23:50:00 to 24:00:59, so a few minutes of
        // run time after the order's creation still passes.
        assertTrue(countdown, countdown.matches("支付剩余时间：(23:5\\d|24:00):\\d\\d"));
        assertEquals(List.of("取消订单", "去支付"), buttons(d));
        d.findViewById(R.id.pay_button).performClick();
        // The pay button starts the cashier with the order number and total passed as string
        // extras.
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202403050002", pay.getStringExtra("orderNo"));
        assertEquals("165.00", pay.getStringExtra("totalPrice"));
    }

    @Test
    public void detailOfAnOrderToReceiveHasATabPerDeliveryNoteAndTheSignButtons() {
        OrderDetailActivity d = detail(list("buyer01", "buyer123", "pendingReceipt"), "202402100004");
        // One detail tab for each of the order's two delivery notes.
        assertEquals(2, d.orderTabAdapter.getItemCount());
        List<String> texts = Screens.texts(d);
        assertTrue(texts.toString(), texts.containsAll(List.of("待收货", "订单已发货，请留意物流信息", "快件已到达上海浦东转运中心",
                "共20件商品，商品金额¥250.00", "交货单号：JH2402110001")));
        assertEquals(List.of("拒收", "签收"), buttons(d));
        // Refusing passes the first note's number, not the order number, to the deny screen under
        // "OrderNO".
        d.findViewById(R.id.refuse_sign_button).performClick();
        Intent refuse = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderDenyActivity.class.getName(), refuse.getComponent().getClassName());
        assertEquals("JH2402110001", refuse.getStringExtra("OrderNO"));

        // the second delivery note: still being picked, no sign file yet
        ((RecyclerView) d.findViewById(R.id.tablist)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the second tab reloads the detail; the wait ends when the first goods line
        // carries the second note's number.
        await(() -> "JH2402120002".equals(d.vm.orderDetail.getValue().GoodsList.get(0).ClNo));
        assertTrue(Screens.texts(d).containsAll(List.of("仓库捡货中，请耐心等待", "小米 Redmi Note13 手机 蓝色", "交货单号：JH2402120002")));
        d.findViewById(R.id.sign_button).performClick();
        assertEquals("您好，该交货单文件正在生成中，请稍后重试，谢谢！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStateShowsItsButtons() {
        OrderListFragment list = list("buyer01", "buyer123", "queryAll");
        // Each row holds an order id, the state label, and the expected buttons joined with
        // commas; "" stands for no buttons, since String.join over an empty list gives "".
        String[][] expected = {{"202403010001", "待确认", "取消订单"}, {"202402200003", "处理中", ""},
                {"202401150005", "已收货", "查看签收文件"}, {"202401050006", "已取消", ""}};
        for (String[] e : expected) {
            OrderDetailActivity d = detail(list, e[0]);
            assertEquals(e[1], ((TextView) d.findViewById(R.id.state_text)).getText().toString());
            assertEquals(e[2], String.join(",", buttons(d)));
        }
    }

    @Test
    public void cancelFromTheListOrTheDetailTheListAndCountsFollow() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        MyOrdersFragment strip = strip(main);
        tab(strip, "pending").performClick();
        OrderListActivity a = Screens.nextOf(OrderListActivity.class);
        OrderListFragment list = (OrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        loaded(list.viewModel);
        // The cancel here is tapped on the list card, not in the detail.
        card(list, "202403050002").findViewById(R.id.cancel_button).performClick();
        confirm();
        // the list reloads once the cancel is answered
        waitFor(() -> numbers(list), List.of());
        // State 6 is the value the stub stores for a cancelled order; the pending badge then hides
        // once the strip refreshes.
        assertEquals(6, order("202403050002").State);
        waitFor(() -> count(strip, "pending"), "");

        tapState(list, OrderReqState.TO_CONFIRM);
        OrderDetailActivity d = detail(list, "202403010001");
        d.findViewById(R.id.cancel_button).performClick();
        confirm();
        // After a cancel from the detail, its state label changes and its bottom bar empties. The
        // list behind it reloads too, so the to-confirm filter ends empty.
        waitFor(() -> ((TextView) d.findViewById(R.id.state_text)).getText().toString(), "已取消");
        assertEquals(List.of(), buttons(d));
        waitFor(() -> numbers(list), List.of());
    }

    @Test
    public void aCancelTheServerRefusesShowsItsMessage() {
        OrderListFragment list = list("buyer01", "buyer123", "pending");
        // paid meanwhile
        order("202403050002").State = 3;
        card(list, "202403050002").findViewById(R.id.cancel_button).performClick();
        confirm();
        waitFor(ShadowToast::getTextOfLatestToast, "该订单当前状态不能取消");
        assertEquals(List.of("202403050002"), numbers(list));
    }

    @Test
    public void buyAgainPutsTheOrderLinesInTheCartAndOpensTheCart() {
        OrderListFragment list = list("buyer01", "buyer123", "received");
        card(list, "202401150005").findViewById(R.id.buy_again_button).performClick();
        // Buy again starts MainActivity with tabName "cart" and shows a success toast.
        Intent cart = await(() -> shadowOf(list.getActivity()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("cart", cart.getStringExtra("tabName"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        GoodsOps.CartLine line = null;
        // Picks the cart line for product 100301; if none exists, `line` stays null and the next
        // assertion throws.
        for (GoodsOps.CartLine l : GoodsOps.data(backend).Carts.get("buyer01/C1001")) if (l.ProductID == 100301) line = l;
        // The line's Number is 4. Together with the 2 items already in the cart, the app's global
        // cart count reaches 6.
        assertEquals(4, line.Number);
        // the goods the order line names
        assertEquals(order("202401150005").Lines.get(0).Name, GoodsOps.data(backend).sku(100301).Name);
        // the cart the app reloads counts them, beside the 2 it held
        waitFor(() -> App.getInstance().getGlobalData().cartCount.getValue(), 6);
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void logisticsOfADeliveryNote() {
        OrderDetailActivity d = detail(list("buyer01", "buyer123", "pendingReceipt"), "202402100004");
        // Tapping the logistics row opens OrderLogisticDialog, found through its simple class name
        // as the tag; the test waits until its logistics data is set.
        d.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderLogisticDialog dialog = (OrderLogisticDialog) d.getSupportFragmentManager().findFragmentByTag(OrderLogisticDialog.class.getSimpleName());
        await(() -> dialog.viewModel.logisticInfo.getValue());
        List<String> texts = new ArrayList<>();
        // The dialog draws in its own window, so its texts are collected from that window's decor
        // view rather than from the activity.
        Screens.collect(dialog.getDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("物流信息", "顺丰速运", "SF1234567890", "物流编码：WL2402110001",
                "预计送达时间：2024-02-13", "仓库已发货", "快件已到达上海浦东转运中心", "2024-02-12 09:30:00")));
    }
}
