/*
 * Robolectric tests of settling cart lines into an order against the stub backend. Each test seeds
 * the backend state, logs in through BootTest and drives the cart or confirmation screen. It then
 * checks the toasts, the activities started and the orders and cart lines the backend ends up
 * holding. settle is the shared path from the main screen to a confirmation screen whose payable
 * value has already arrived.
 */
package app.cart;

import static app.cart.CartTest.cartTab;
import static app.cart.CartTest.inCart;
import static app.cart.CartTest.product;
import static app.cart.CartTest.serverCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.main.MainActivity;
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

public class SubmitOrderTest extends BackendTest {

    /** From the main screen: the cart's line of 小米 Redmi (2 x 999) selected and settled. */
    static SubmitOrderActivity settle(MainActivity main) {
        CartFragment cart = cartTab(main, 1);
        // Clicking the line's indicator selects only that line before the settle button is
        // pressed.
        product(cart, 0, 0).findViewById(R.id.indicator).performClick();
        cart.actionText.performClick();
        SubmitOrderActivity submit = Screens.nextOf(SubmitOrderActivity.class);
        // Waiting for payable means the amounts and submit button are ready when the caller reads
        // or presses them.
        await(() -> submit.vm.payable.getValue());
        return submit;
    }

    /** The selected cart lines open the order confirmation; lines of two sellers are refused. */
    @Test
    public void selectedLinesAreSettled() {
        // A second line from another seller, so selecting all mixes two sellers.
        inCart(100301, 1);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        CartFragment cart = cartTab(main, 2);
        cart.totalLayout.performClick(); // all, from two sellers
        cart.actionText.performClick();
        assertEquals("只能选择同一分组的商品结算", ShadowToast.getTextOfLatestToast());
        // The refusal must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        product(cart, 0, 0).findViewById(R.id.indicator).performClick(); // 小米 Redmi out: 美的 电饭煲 left
        cart.actionText.performClick();
        // peek leaves the started intent in place, so Screens.nextOf can still launch from it on
        // the next step.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("0", intent.getStringExtra("OrderType"));
        SubmitOrderActivity submit = Screens.nextOf(SubmitOrderActivity.class);
        // The order takes the organisation of the one line left selected, and its count of one.
        assertEquals("BO2", submit.vm.getBusiOrgId());
        assertEquals(1, submit.vm.totalCount);
    }

    /** Address, freight and assets (the seller's office's only) shown; the order is submitted, goes to paying and leaves the cart. */
    @Test
    public void orderIsSubmittedAndPaid() {
        // A balance for another organisation: had it been applied, the amount paid would be lower
        // than asserted below.
        CartOps.Finance other = new CartOps.Finance(); // 南京办事处's balance: not for this order of 上海办事处
        other.ClientID = "C1001";
        other.BusiOrgId = "BO2";
        other.mt = "3";
        other.zkdh = "YE002";
        other.Money = "500";
        backend.state.area("Cart", CartOps.Data.class).Finances.add(other);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        SubmitOrderActivity submit = settle(main);
        List<String> texts = Screens.texts(submit);
        // The texts themselves are the failure message, so a missing entry shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "13800000001", "上海市上海市徐汇区天平路街道衡山路100号", "快递  免邮")));
        // Two at 999 make 1998; with free shipping, 350 of assets bring the amount paid to 1648.
        assertEquals("共2件，实付：¥1,648.00", submit.total.getText().toString());

        ((EditText) submit.findViewById(R.id.remark)).setText("工作日送货");
        submit.submitBtn.performClick();
        // Submitting replies asynchronously, so wait until the next activity has been started.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        PayActivity pay = Screens.nextOf(PayActivity.class);
        OrdersOps.Order order = null;
        // The backend order is found through the order number that the pay screen received.
        for (OrdersOps.Order o : OrdersOps.data(backend).Orders) if (o.Orderid.equals(pay.getIntent().getStringExtra("orderNo"))) order = o;
        // State 2 is the same state the unpaid-order test seeds for its waiting order.
        assertEquals(2, order.State);
        assertEquals("1648.00", order.PayMoney);
        assertEquals("工作日送货", order.Postscript);
        assertEquals("300", order.ZZ);
        // No line of zone 1 may stay in the server's cart once the order is made.
        for (stub.backend.GoodsOps.CartLine l : serverCart()) assertTrue(l.Zone != 1);
    }

    /** With no assets to use, an order below the free-shipping amount is to pay with its freight. */
    @Test
    public void freightIsPaidWithoutAssets() {
        CartOps.Data cart = backend.state.area("Cart", CartOps.Data.class);
        // With no balances there are no assets to take off the amount.
        cart.Finances.clear();
        cart.FreightPolicy.Threshold = "5000";
        SubmitOrderActivity submit = settle(BootTest.toMain("buyer01", "buyer123"));
        // 1998 is below the 5000 threshold, so freight is added: 2018 less 1998 is 20.
        assertEquals("共2件，实付：¥2,018.00", submit.total.getText().toString());
    }

    /** An unpaid order of the same seller: the warning is shown, confirming resubmits and cancels the old order. */
    @Test
    public void unpaidOrderIsCancelledOnConfirmedResubmit() {
        OrdersOps.Order old = new OrdersOps.Order();
        old.Orderid = "DD0001";
        old.Account = "buyer01";
        old.ClientID = "C1001";
        old.SellerID = "S01";
        // Same account, client and seller as the order being settled, which triggers the warning.
        old.State = 2;
        OrdersOps.data(backend).Orders.add(old);
        SubmitOrderActivity submit = settle(BootTest.toMain("buyer01", "buyer123"));
        submit.submitBtn.performClick();
        // The warning is the first AlertDialog among the screen's dialogs; null keeps await
        // polling.
        androidx.appcompat.app.AlertDialog warning = await(() -> {
            for (android.app.Dialog d : Screens.dialogs(submit)) if (d instanceof androidx.appcompat.app.AlertDialog) return (androidx.appcompat.app.AlertDialog) d;
            return null;
        });
        assertTrue(Screens.texts(submit).contains("您在该供应商有未支付的订单DD0001，继续提交将取消该订单，是否继续？"));
        // Until the warning is confirmed, no pay screen may open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Screens.nextOf(PayActivity.class);
        // The old order object is the one held in the backend's list, so its state is read after
        // the stub changed it.
        assertEquals(6, old.State);
    }
}
