/*
 * Robolectric tests that drive the recharge screens against the stub backend inherited from
 * BackendTest. They cover the assets screen and its merchant switch, picking an amount through to
 * the pay screen, refusals shown as toasts, and the records list filtered by date range and tab.
 * The helpers navigate from the tool grid with AddressTest.openTool and Screens.nextOf, and they
 * wait with await on a view model's LiveData before reading a screen, so assertions only see
 * loaded data. Tests change or read the RechargeOps and PayOps data held in backend, either to set
 * up server state or to check what the screens saved.
 */
package app.recharge;

import static app.cart.AddressTest.clickRow;
import static app.cart.AddressTest.idle;
import static app.cart.AddressTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.ui22.asset.MyAssetActivity;
import com.elvelin.framework.ui22.charge.ChargeAmountActivity;
import com.elvelin.framework.ui22.charge.ChargeRecordsActivity;
import com.elvelin.framework.ui22.charge.OnlineChargeActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.asset.MyAssetSwitchDialog;
import app.cart.AddressTest;
import app.pay.PayTest;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.PayOps;
import stub.backend.RechargeOps;

public class RechargeTest extends BackendTest {

    /**
     * Several screens here give their list the id rv, so one lookup serves the account list, the
     * amount screen and others.
     */
    static RecyclerView rv(android.app.Activity a) {
        return a.findViewById(R.id.rv);
    }

    /** The texts of the records screen, its list laid out. */
    static List<String> shown(ChargeRecordsActivity records) {
        // Called to lay the list out so that Screens.texts also sees the rows' texts; the holder
        // it returns is dropped.
        row(records.rv, 0);
        return Screens.texts(records);
    }

    /** From a fresh start with buyer01: the online recharge tool, its first account chosen, on to the amount screen. */
    static ChargeAmountActivity amountScreen() {
        AddressTest.openTool("onlineRecharge");
        OnlineChargeActivity list = Screens.nextOf(OnlineChargeActivity.class);
        RecyclerView rv = rv(list);
        // Selects the first account (the 上海办事处 one, as the amount tests assert) before the
        // screen's button is pressed.
        clickRow(rv, 0);
        // the screen's button, not the rows' links of the same id
        ViewGroup screen = (ViewGroup) rv.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.action) screen.getChildAt(i).performClick();
        }
        ChargeAmountActivity amount = Screens.nextOf(ChargeAmountActivity.class);
        // await returns only once the offered amounts have loaded, so callers can tap rows of
        // amount.rv straight away.
        await(() -> amount.vm.amounts.getValue());
        return amount;
    }

    /** The assets of the company's first merchant (its quota left / the quota its delivered orders drew); the other one is switched to and its account charged. */
    @Test
    public void assetsPerMerchantAndChargeTheChosenOne() {
        AddressTest.openTool("assets");
        MyAssetActivity assets = Screens.nextOf(MyAssetActivity.class);
        await(() -> assets.vm.selectedOrder.getValue());
        List<String> texts = Screens.texts(assets);
        // The totals and the used/quota pair belong to the first merchant shown on opening.
        assertTrue(texts.toString(), texts.containsAll(List.of("¥350.00", "上海办事处", "¥300.00", "¥50.00", "¥0.00/¥100.00")));

        assets.findViewById(R.id.more).performClick();
        idle();
        MyAssetSwitchDialog dialog = (MyAssetSwitchDialog) assets.getSupportFragmentManager().findFragmentByTag(MyAssetSwitchDialog.class.getSimpleName());
        // Row 1 of the switch dialog is the second merchant; choosing it reloads the name and
        // total on the screen itself.
        clickRow(dialog.listView, 1);
        assertEquals("南京办事处", ((TextView) assets.findViewById(R.id.name)).getText().toString());
        assertEquals("¥0.00", ((TextView) assets.findViewById(R.id.total)).getText().toString());

        assets.findViewById(R.id.action).performClick();
        ChargeAmountActivity amount = Screens.nextOf(ChargeAmountActivity.class);
        // The amount screen opened from the assets screen is bound to the switched merchant's
        // account YF1002, not to the first one.
        assertEquals("YF1002", amount.vm.order.getValue().ORDERID);
        assertEquals("南京办事处", amount.busiOrgName.getText().toString());
    }

    /** An offered amount is picked for the first account; the recharge is saved and the pay screen opened for it. */
    @Test
    public void rechargeOpensThePayScreen() {
        // Row 1 of the offered amounts fills the amount field with 1000.
        ChargeAmountActivity amount = amountScreen();
        assertEquals("上海办事处", amount.busiOrgName.getText().toString());
        ((ChargeAmountActivity.AmountViewHolder) row(amount.rv, 1)).amountText.performClick();
        assertEquals("1000", amount.amount.getText().toString());
        amount.remark.setText("十二月货款");
        amount.confirm.performClick();

        // peekNextStartedActivity leaves the start in the queue, so Screens.nextOf can still pick
        // up the pay screen further down.
        Intent pay = await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The stub starts with three pre-orders (the refusal test asserts that size stays 3), so
        // the one just saved is at index 3.
        RechargeOps.PreOrder saved = RechargeOps.data(backend).PreOrders.get(3);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("orderType"));
        assertEquals(saved.ORDERID, pay.getStringExtra("orderNo"));
        assertEquals("1000", pay.getStringExtra("totalPrice"));
        assertEquals("YF1001", ((RechargetOrderListEntity) pay.getSerializableExtra("chargeEntity")).ORDERID);
        // The amount is stored with two decimals, "1000" becomes "1000.00", and PAYTIME stays
        // unset until payment.
        assertEquals(List.of("YF1001", "1000.00", "十二月货款", "0"), List.of(saved.AccountID, saved.PAYMONEY, saved.REMARK, saved.STATE));
        assertNull(saved.PAYTIME);

        // the pay screen asks for the recharge's pay request; a recharge that is not the company's is refused
        PayActivity cashier = Screens.nextOf(PayActivity.class);
        await(() -> cashier.viewModel.payChannelData.getValue());
        PayTest.payWith(cashier, "微信支付");
        PayOps.Request r = await(() -> PayOps.data(backend).Requests.isEmpty() ? null : PayOps.data(backend).Requests.get(0));
        // The first pay request must carry the new pre-order's ORDERID together with the method
        // code the stub records.
        assertEquals(List.of(saved.ORDERID, "ASDP"), List.of(r.OrderId, r.Method));
        // Giving the saved pre-order another ClientID makes it belong to a different company, so
        // the second confirm must be refused with the toast below.
        saved.ClientID = "C2001";
        cashier.findViewById(R.id.confirm).performClick();
        await(() -> "充值单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An amount under the least is refused with the server's reason; an account closed meanwhile gets its failure shown. */
    @Test
    public void refusedAmountAndClosedAccountAreShown() {
        ChargeAmountActivity amount = amountScreen();
        // 50 is under the server's least amount of 100 per recharge, so the toast carries the
        // server's own message.
        amount.amount.setText("50");
        amount.confirm.performClick();
        await(() -> "单笔充值金额不能少于100元".equals(ShadowToast.getTextOfLatestToast()));

        // Emptying the stub's accounts makes the chosen account disappear between loading the
        // screen and confirming.
        RechargeOps.data(backend).Accounts.clear();
        amount.amount.setText("1000");
        amount.confirm.performClick();
        await(() -> "预付款账户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Neither refusal may add a pre-order or open the pay screen.
        assertEquals(3, RechargeOps.data(backend).PreOrders.size());
    }

    /** The records of an account: paid ones within the chosen date range, the others under the second tab. */
    @Test
    public void recordsAreFilteredByDateAndState() {
        // PAYTIME is stored as text in this pattern; two records are given pay times relative to
        // today so the date filter has one record on each side of its bound.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Ten days ago falls inside the last three months.
        c.add(Calendar.DAY_OF_MONTH, -10);
        RechargeOps.data(backend).PreOrders.get(0).PAYTIME = f.format(c.getTime());
        // The calendar is moved back five more months, to about five months and ten days ago,
        // which falls outside the three-month range.
        c.add(Calendar.MONTH, -5);
        RechargeOps.data(backend).PreOrders.get(1).PAYTIME = f.format(c.getTime());

        AddressTest.openTool("onlineRecharge");
        OnlineChargeActivity list = Screens.nextOf(OnlineChargeActivity.class);
        ((OnlineChargeActivity.OrderViewHolder) row(rv(list), 0)).actionText.performClick();
        ChargeRecordsActivity records = Screens.nextOf(ChargeRecordsActivity.class);
        await(() -> records.vm.filteredRecords.getValue());
        assertEquals("上海办事处", records.name.getText().toString());
        // With no range chosen, the label shows 全部 and both paid records are listed.
        assertEquals("全部", records.dateRangeTv.getText().toString());
        List<String> texts = shown(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("支付流水号: CZ202612010001", "支付流水号: CZ202606150001")));

        records.dateRangeTv.performClick();
        idle();
        RechargeFilterDialog filter = (RechargeFilterDialog) records.getSupportFragmentManager().findFragmentByTag(RechargeFilterDialog.class.getSimpleName());
        // Row 1 of the filter dialog is the last-three-months range, which drops the older record.
        clickRow(filter.getView().findViewById(R.id.rv), 1);
        assertEquals("最近三个月", records.dateRangeTv.getText().toString());
        texts = shown(records);
        assertTrue(texts.toString(), texts.contains("支付流水号: CZ202612010001") && !texts.contains("支付流水号: CZ202606150001"));

        // The second tab lists the records that are not paid; the date range control is hidden
        // there.
        records.failTab.performClick();
        texts = shown(records);
        assertTrue(texts.toString(), texts.contains("支付流水号: CZ202612050001") && !texts.contains("支付流水号: CZ202612010001"));
        assertFalse(records.dateRangeTv.isShown());
    }
}
