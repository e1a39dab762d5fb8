/*
 * Robolectric tests of the pre-distribution order list, reached through the "my" tab's tool
 * "pre-distribution" as buyer01. The tests select an order, change quantities in its nested goods
 * list, and then submit or refuse. They check toasts, the intent sent to the order confirmation,
 * and the NeedQty values left in the backend's YfhOrders. One test also switches suppliers through
 * the screen's picker by tapping texts.
 */
package app.cart;

import static app.cart.AddressTest.idle;
import static app.cart.AddressTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.order.activity.MyPreassignOrderListActivity;
import com.elvelin.framework.order.adapter.YfhOrderGoodsListAdapter;
import com.elvelin.framework.order.adapter.YfhOrderListAdapter;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.boot.BootTest;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.CartOps;
import stub.backend.OrdersOps;

public class PreassignOrderTest extends BackendTest {

    /** Logs in as buyer01, taps the "my" tab's tool "pre-distribution" and waits for the orders of the first supplier. */
    static MyPreassignOrderListActivity preassignOrders() {
        // Opens the list through the tool description, using the default buyer01 login.
        AddressTest.openTool("pre-distribution");
        MyPreassignOrderListActivity list = Screens.nextOf(MyPreassignOrderListActivity.class);
        RecyclerView rv = list.findViewById(R.id.main_recyle_view);
        // The list is ready once its adapter has at least one order.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * The first supplier's order is picked, a quantity reduced and ordered: checked, then the order confirmation with
     * OrderType 9 at the company's address; submitted, the order goes to paying and the quantities left to order go down.
     */
    @Test
    public void preassignOrderIsOrdered() {
        MyPreassignOrderListActivity list = preassignOrders();
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("华东仓"));
        RecyclerView rv = list.findViewById(R.id.main_recyle_view);
        assertEquals(1, rv.getAdapter().getItemCount()); // 华南仓's order under the other supplier

        list.findViewById(R.id.submit).performClick(); // nothing picked
        // Submitting with no order selected only shows this toast.
        assertEquals("请选择预分货商品！", ShadowToast.getTextOfLatestToast());
        ((YfhOrderListAdapter.OrderViewHolder) row(rv, 0)).selectImg.performClick();
        ((YfhOrderListAdapter.OrderViewHolder) row(rv, 0)).goodsItemsLayout.performClick(); // the goods shown
        // The goods list sits inside the order row, so its rows are reached with the same layout
        // helper.
        RecyclerView goods = ((YfhOrderListAdapter.OrderViewHolder) row(rv, 0)).goodsRecyclerView;
        ((YfhOrderGoodsListAdapter.GoodsViewHolder) row(goods, 0)).reduceImg.performClick(); // 美的 电饭煲 5 -> 4
        ((YfhOrderGoodsListAdapter.GoodsViewHolder) row(goods, 1)).addImg.performClick(); // 2 left to order, 3 asked
        list.findViewById(R.id.submit).performClick();
        // Only the end of the toast is matched, where the allowed pending quantity 2 is named.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("处理数量不能超过待处理数量2"));
        ((YfhOrderGoodsListAdapter.GoodsViewHolder) row(goods, 1)).reduceImg.performClick();
        list.findViewById(R.id.submit).performClick();
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("OrderType"));
        // The price is built as a double string: 4 × 299.0 + 2 × 999.0 = 1196.0 + 1998.0 = 3194.0,
        // sent as "3194.0". The backend later stores "3194.00".
        assertEquals(String.valueOf(4 * 299.0 + 2 * 999.0), intent.getStringExtra("totalprice"));

        SubmitOrderActivity submit = Screens.nextOf(SubmitOrderActivity.class);
        await(() -> submit.vm.payable.getValue());
        // The order confirmation shows the company address, not an address picked by the user.
        assertTrue(Screens.texts(submit).contains("上海市上海市徐汇区天平路街道衡山路100号"));
        submit.submitBtn.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        PayActivity pay = Screens.nextOf(PayActivity.class);
        List<OrdersOps.Order> orders = OrdersOps.data(backend).Orders;
        OrdersOps.Order order = orders.get(orders.size() - 1);
        // The payment screen gets the number of the order just saved.
        assertEquals(pay.getIntent().getStringExtra("orderNo"), order.Orderid);
        assertEquals("预分货订单", order.OrderType);
        assertEquals("3194.00", order.PayMoney);
        assertEquals("100301", order.Lines.get(0).ProductID); // the catalogue's goods, so that it can be bought again
        CartOps.YfhOrder left = backend.state.area("Cart", CartOps.Data.class).YfhOrders.get(0);
        // What is left to order is the pending amount minus what was ordered: 5 − 4 = 1 for the
        // first line and 2 − 2 = 0 for the second.
        assertEquals("1", left.Goods.get(0).NeedQty);
        assertEquals("0", left.Goods.get(1).NeedQty);
    }

    /** Another supplier is picked from the list of suppliers; its pre-distribution order is shown instead. */
    @Test
    public void anotherSupplierIsPicked() {
        MyPreassignOrderListActivity list = preassignOrders();
        // Tapping the current supplier's name opens the supplier choice. The other supplier is
        // tapped, then the choice is confirmed.
        Screens.tap(list, "华东仓");
        Screens.tap(list, "华南仓");
        Screens.tap(list, "确定");
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("华南仓") && texts.contains("预分货订单号：YFH0002") && !texts.contains("华东仓"));
    }

    /** Refusing the picked goods takes them off the order; the emptied order leaves the list. */
    @Test
    public void preassignGoodsAreRefused() {
        MyPreassignOrderListActivity list = preassignOrders();
        RecyclerView rv = list.findViewById(R.id.main_recyle_view);
        ((YfhOrderListAdapter.OrderViewHolder) row(rv, 0)).selectImg.performClick();
        list.findViewById(R.id.refuse).performClick();
        idle();
        AlertDialog ask = null;
        // The last AlertDialog found among the screen's dialogs is taken as the refusal question.
        for (android.app.Dialog d : Screens.dialogs(list)) if (d instanceof AlertDialog) ask = (AlertDialog) d;
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "成功拒绝".equals(ShadowToast.getTextOfLatestToast()));
        CartOps.YfhOrder order = backend.state.area("Cart", CartOps.Data.class).YfhOrders.get(0);
        // Refusing sets every pending quantity of the selected order to 0.
        assertEquals("0", order.Goods.get(0).NeedQty);
        assertEquals("0", order.Goods.get(1).NeedQty);
        // An order with nothing pending leaves the list. With the list empty, the bottom buttons
        // are hidden.
        await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, list.findViewById(R.id.bottom_buttons).getVisibility());
    }
}
