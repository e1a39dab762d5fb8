package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.activity.UnifyAlipayCallbackActivity;
import com.elvelin.framework.belvonia.ui.ConfigOrderShopPropertyActivity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.belvonia.ui.PayDetailActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.payline.activity.PayLineActivity;
import com.elvelin.framework.payline.activity.PayLineBankActivity;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity.OrderListFragment;
import com.elvelin.framework.ui22.order.pay.PayResultActivity;
import com.shifeng.vip.R;
import com.shifeng.vip.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.boot.BootTest;
import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.OrdersOps;
import stub.backend.PayOps;

/** Paying an order: the cashier, the offline bank transfer and the shop properties after it. */
public class PayTest extends BackendTest {

    static final String ORDER = "202403050002";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static OrdersOps.Order order() {
        for (OrdersOps.Order o : OrdersOps.data(backend).Orders) if (o.Orderid.equals(ORDER)) return o;
        throw new AssertionError(ORDER);
    }

    /** From the start: the "my" tab's orders to pay, the order's detail, its pay button: the cashier, once its channels are in. */
    static PayActivity cashier() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        await(() -> main.mainViewModel.menus.getValue());
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            if ("my".equals(((Menu) main.tabBar.getChildAt(i).getTag()).Description)) ((ViewGroup) main.tabBar.getChildAt(i)).getChildAt(0).performClick();
        }
        MyOrdersFragment strip = await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f instanceof MyselfFragment) {
                    MyOrdersFragment o = (MyOrdersFragment) f.getChildFragmentManager().findFragmentByTag(MyOrdersFragment.class.getCanonicalName());
                    if (o != null && o.container != null && o.container.getChildCount() == 6) return o;
                }
            }
            return null;
        });
        for (int i = 0; i < strip.container.getChildCount(); i++) {
            if ("pending".equals(((MyOrdersFragment.OrderTab) strip.container.getChildAt(i).getTag()).type)) strip.container.getChildAt(i).performClick();
        }
        OrderListActivity list = Screens.nextOf(OrderListActivity.class);
        OrderListFragment f = (OrderListFragment) list.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> f.orderList.findViewHolderForAdapterPosition(0) != null && f.viewModel.ordersLive.getValue() != null
                && f.viewModel.ordersLive.getValue().get(0).Orderid.equals(ORDER));
        f.orderList.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailActivity detail = Screens.nextOf(OrderDetailActivity.class);
        await(() -> detail.vm.orderDetail.getValue() != null && detail.findViewById(R.id.pay_button).isShown());
        detail.findViewById(R.id.pay_button).performClick();
        PayActivity pay = Screens.nextOf(PayActivity.class);
        await(() -> pay.viewModel.payChannelData.getValue());
        return pay;
    }

    /** Picks the channel of that name and pays. */
    public static void payWith(PayActivity pay, String channel) {
        for (int id : new int[]{R.id.tab1, R.id.tab2, R.id.tab3}) {
            ViewGroup row = pay.findViewById(id);
            if (row.isShown() && channel.equals(((TextView) row.getChildAt(0)).getText().toString())) row.performClick();
        }
        idle();
        pay.findViewById(R.id.confirm).performClick();
    }

    /** Pays with WeChat and waits for the pay request the server answers. */
    static void wechat(PayActivity pay) {
        payWith(pay, "微信支付");
        await(() -> !PayOps.data(backend).Requests.isEmpty());
        idle();
    }

    /** Pays through the ChinaUMS/Alipay plug-in: its answer, the link back to the app. */
    static Intent alipay(PayActivity pay) {
        payWith(pay, "支付宝");
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The plug-in's answer opens the app's callback screen; the cashier then checks the result and opens the result screen. */
    static PayResultActivity answer(Intent link) {
        ComponentName callback = link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(UnifyAlipayCallbackActivity.class.getName(), callback.getClassName());
        Robolectric.buildActivity(UnifyAlipayCallbackActivity.class, link.setComponent(callback)).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return Screens.nextOf(PayResultActivity.class);
    }

    /** The cashier shows the amount, the time left and the channels; the plug-in answers cancelled and the order stays unpaid. */
    @Test
    public void alipayCancelledLeavesTheOrderUnpaid() {
        PayActivity pay = cashier();
        List<String> texts = Screens.texts(pay);
        assertTrue(texts.toString(), texts.containsAll(List.of("收银台", "¥165.00", "支付宝", "微信支付", "线下转账")));
        String countdown = ((TextView) pay.findViewById(R.id.countdown)).getText().toString();
        assertTrue(countdown, countdown.matches("支付剩余时间：(23:5\\d|24:00):\\d\\d"));

        PayResultActivity result = answer(alipay(pay));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(result).containsAll(List.of("支付未完成", "订单号：" + ORDER)));
        assertFalse(pay.isFinishing());
        PayOps.Request r = PayOps.data(backend).Requests.get(0);
        assertEquals(List.of(ORDER, "ASDM", 20), List.of(r.OrderId, r.Method, r.PaymentID));
        assertEquals(2, order().State);
    }

    /** An order paid meanwhile (set in the stand-in) is found paid by the result check; the result screen leads to the paid order. */
    @Test
    public void paidOrderIsFoundPaid() {
        PayActivity pay = cashier();
        Intent link = alipay(pay);
        order().State = 3;
        order().PayTime = "2024-03-05 10:30:00";
        PayResultActivity result = answer(link);
        assertTrue(Screens.texts(result).contains("支付成功"));
        assertTrue(pay.isFinishing());
        result.findViewById(R.id.view_order).performClick();
        OrderDetailActivity detail = Screens.nextOf(OrderDetailActivity.class);
        await(() -> detail.vm.orderDetail.getValue());
        idle();
        assertTrue(Screens.texts(detail).containsAll(List.of("处理中", "订单已支付，正在处理", "支付时间：2024-03-05 10:30:00")));
    }

    /** WeChat app pay gets its prepay order but finds no WeChat here: nothing is paid; an order no longer to pay is refused; leaving the cashier asks first. */
    @Test
    public void wechatPaysNothingAndLeavingAsksFirst() {
        PayActivity pay = cashier();
        wechat(pay);
        PayOps.Request r = PayOps.data(backend).Requests.get(0);
        assertEquals(10, r.PaymentID);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, order().State);

        order().State = 6; // cancelled meanwhile
        pay.findViewById(R.id.confirm).performClick();
        await(() -> "订单当前状态不能支付".equals(ShadowToast.getTextOfLatestToast()));

        pay.onBackPressed();
        idle();
        assertTrue(Screens.texts(pay).contains("是否离开收银台，暂不支付？"));
        clickText(pay, "确认离开");
        assertTrue(pay.isFinishing());
    }

    /** WeChat hands its answer (the user cancelled) to the app's WXPayEntryActivity; the cashier shows it, the order stays unpaid. */
    @Test
    public void wechatCancelledReachesTheCashier() {
        PayActivity pay = cashier();
        wechat(pay);
        // WeChat's part, through the SDK's own channel: the pay response with the token handleIntent checks
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = pay.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), answer));
        assertTrue(Screens.nextOf(WXPayEntryActivity.class).isFinishing());
        idle();
        PayResultActivity result = Screens.nextOf(PayResultActivity.class);
        assertTrue(Screens.texts(result).containsAll(List.of("支付未完成", "订单号：" + ORDER)));
        assertFalse(pay.isFinishing());
        assertEquals(2, order().State);
    }

    /** Where the server offers WeChat as its mini-program (30), the cashier asks for the mini-program's pay page instead. */
    @Test
    public void wechatMiniProgramGetsItsPayPage() {
        for (PayOps.Channel ch : PayOps.data(backend).Channels) if (ch.PaymentID == 10) ch.PaymentID = 30;
        PayActivity pay = cashier();
        wechat(pay);
        assertEquals(30, PayOps.data(backend).Requests.get(0).PaymentID);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    static void clickText(Activity a, String text) {
        for (android.app.Dialog d : Screens.dialogs(a)) clickText(d.getWindow().getDecorView(), text);
        idle();
    }

    static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    /** The cashier's offline transfer: the collection account shown, the payer's bank picked from the list, account and serial number typed. */
    static PayLineActivity transferForm() {
        PayActivity pay = cashier();
        payWith(pay, "线下转账");
        PayLineActivity line = Screens.nextOf(PayLineActivity.class);
        await(() -> ((TextView) line.findViewById(R.id.pay_account)).getText().length() > 0);
        assertTrue(Screens.texts(line).containsAll(List.of("上海时丰商贸有限公司", "中国工商银行上海徐汇支行", "1001244309300012345", "165.00")));
        line.findViewById(R.id.linear_pay_bank).performClick();
        Intent toBanks = shadowOf(line).peekNextStartedActivityForResult().intent;
        PayLineBankActivity banks = (PayLineBankActivity) Screens.next();
        ListView list = banks.findViewById(R.id.list_login);
        await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        shadowOf(line).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", ((TextView) line.findViewById(R.id.pay_bank)).getText().toString());
        ((EditText) line.findViewById(R.id.edit_bankaccount)).setText("6217001210012345678");
        ((EditText) line.findViewById(R.id.edit_lsAccount)).setText("HX202403050001");
        return line;
    }

    /** Picks the voucher picture from the album. */
    static void voucher(PayLineActivity line) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        line.findViewById(R.id.linear_photo).performClick();
        Screens.tap(line, "从相册选择");
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(line).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** The voucher is photographed: the camera app gets a URI it may open (Android 7 and later refuse a file URI leaving the app). */
    @Test
    public void voucherIsPhotographed() throws Exception {
        PayLineActivity line = transferForm();
        Screens.installCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what the platform turns on for an app that targets API 24 or later
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            line.findViewById(R.id.linear_photo).performClick();
            Screens.tap(line, "拍照");
            Screens.takePicture(line);
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
        line.findViewById(R.id.pay_confirm).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Screens.nextOf(PayDetailActivity.class);
        assertFalse(PayOps.data(backend).Transfers.get(0).Voucher.isEmpty());
    }

    /** A transfer is refused without its voucher; with it the order awaits confirmation, and its detail says so. */
    @Test
    public void transferWithVoucherAwaitsConfirmation() throws Exception {
        PayLineActivity line = transferForm();
        line.findViewById(R.id.pay_confirm).performClick();
        await(() -> "请上传支付凭证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order().State);

        voucher(line);
        line.findViewById(R.id.pay_confirm).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        PayDetailActivity done = Screens.nextOf(PayDetailActivity.class);
        assertTrue(Screens.texts(done).containsAll(List.of("支付成功", "金额￥：165.00", "张伟", ORDER)));
        PayOps.Transfer t = PayOps.data(backend).Transfers.get(0);
        assertEquals(List.of("CCB", "6217001210012345678", "HX202403050001", "165.00"), List.of(t.PaymentBankKey, t.PaymentAccount, t.BankSerialNum, t.PaymentAmount));
        assertFalse(t.Voucher.isEmpty());
        assertEquals(1, order().State);

        done.findViewById(R.id.order_paysucess_orderDetailBtn).performClick();
        OrderDetailActivity detail = Screens.nextOf(OrderDetailActivity.class);
        await(() -> detail.vm.orderDetail.getValue());
        idle();
        assertTrue(Screens.texts(detail).contains("待确认"));
        assertFalse(detail.findViewById(R.id.pay_button).isShown());
    }

    /** After the transfer the order's shop properties are asked for; VAD must be chosen, then both are set. */
    @Test
    public void shopPropertiesOfThePaidOrderAreSet() throws Exception {
        PayLineActivity line = transferForm();
        voucher(line);
        // the amount paid, when entered, is the one recorded
        ((EditText) line.findViewById(R.id.edit_payAccount)).setText("200.00");
        line.findViewById(R.id.pay_confirm).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Screens.nextOf(PayDetailActivity.class);
        assertEquals("200.00", PayOps.data(backend).Transfers.get(0).PaymentAmount);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ConfigOrderShopPropertyActivity config = Screens.nextOf(ConfigOrderShopPropertyActivity.class);
        assertTrue(Screens.texts(config).containsAll(List.of(ORDER, "VAD门店属性", "平行店", "MONO店", "荣耀门店属性", "荣耀体验店")));

        config.view3.setChecked(true);
        config.findViewById(R.id.confirm).performClick();
        assertEquals("请选择VAD属性", ShadowToast.getTextOfLatestToast());
        idle(); // the button takes clicks again once the looper runs
        config.view2.setChecked(true);
        config.findViewById(R.id.confirm).performClick();
        await(() -> "门店属性设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(config.isFinishing());
        List<PayOps.ShopType> types = PayOps.data(backend).ShopTypes.get(ORDER);
        assertEquals(List.of("2", "MONO店", "3", "荣耀体验店"), List.of(types.get(0).TypeID, types.get(0).TypeName, types.get(1).TypeID, types.get(1).TypeName));
    }
}
