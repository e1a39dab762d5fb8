package app.signdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.cloud_sign.JalneVelPdfActivity;
import com.elvelin.framework.cloud_sign.PdfActivity2;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocActivity;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocFragment;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocListFragment;
import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.myshop.order.management.ui.OrderDenyActivity;
import com.elvelin.framework.ui22.address.AddEditAddressActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.ui22.address.AddressListAdapter;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity.OrderListFragment;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.boot.BootTest;
import app.cart.AddressTest;
import app.cart.CartFragment;
import app.goods.GoodsScreens;
import app.jalnevel.CloudSignTest;
import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.CartOps;
import stub.backend.GoodsOps;
import stub.backend.OrdersOps;
import stub.backend.SignDocsOps;

/** Documents to sign, order contracts, delivery receipts and refused deliveries. */
@Config(shadows = {CloudSignTest.PdfPages.class, CloudSignTest.PdfPages.Page.class, CloudSignTest.FaceCamera.class})
public class SignDocsTest extends BackendTest {

    /** The list the documents screen shows, once its page 1 is in. */
    static JalneVelDocListFragment list(JalneVelDocFragment docs) {
        return await(() -> {
            JalneVelDocListFragment l = (JalneVelDocListFragment) docs.getChildFragmentManager().findFragmentById(R.id.container);
            return l != null && l.currentPage == 1 && !l.mSwipeRefreshWidget.isRefreshing() ? l : null;
        });
    }

    static List<String> titles(JalneVelDocListFragment list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) out.add(list.adapter.getItem(i).Title);
        return out;
    }

    /** The rows' texts as the list view shows them. */
    static List<String> rows(ListView lv) {
        shadowOf(Looper.getMainLooper()).idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) Screens.collect(lv.getChildAt(i), out);
        return out;
    }

    /** Picks the row of the filter dialog that tab opens, not yet confirmed. */
    static SingleChooseDialog pick(JalneVelDocListFragment list, View tab, String tag, int row) {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChooseDialog d = (SingleChooseDialog) list.getChildFragmentManager().findFragmentByTag(tag);
        ListView lv = d.getView().findViewById(R.id.lv);
        rows(lv);
        lv.performItemClick(lv.getChildAt(row), row, row);
        return d;
    }

    /** Picks the row of the filter dialog that tab opens and confirms it. */
    static void choose(JalneVelDocListFragment list, View tab, String tag, int row) {
        pick(list, tab, tag, row).getView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main tab lists the company's unsigned documents; the signed tab lists the signed ones by type and year. */
    @Test
    public void documentsTabListsUnsignedAndSignedDocumentsWithFilters() {
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        JalneVelDocFragment docs = GoodsScreens.tab(main, "签署", JalneVelDocFragment.class);
        JalneVelDocListFragment unsigned = list(docs);
        assertEquals(List.of("货架采购合同（2024年）", "WJ2403080002", "重要", "2024年2月对账单", "WJ2403100001"), rows(unsigned.lv));
        assertEquals(View.GONE, unsigned.filter.getVisibility());

        docs.signedTab.performClick();
        JalneVelDocListFragment signed = await(() -> list(docs).position == 1 ? list(docs) : null);
        assertEquals(List.of("授权委托书（李娜）", "2023年12月对账单", "2023年11月对账单"), titles(signed));
        assertEquals("全部类型", signed.type.getText().toString());
        assertEquals("全部时间", signed.date.getText().toString());

        choose(signed, signed.getView().findViewById(R.id.tab1), "chooseDocType", 3);
        await(() -> !signed.mSwipeRefreshWidget.isRefreshing() && titles(signed).size() == 2);
        assertEquals(List.of("2023年12月对账单", "2023年11月对账单"), titles(signed));
        choose(signed, signed.getView().findViewById(R.id.tab2), "chooseTimeType", 2);
        await(() -> !signed.mSwipeRefreshWidget.isRefreshing() && titles(signed).size() == 1);
        assertEquals(List.of("2023年11月对账单"), titles(signed));
        assertTrue(Screens.texts(main).containsAll(List.of("对账单", "2023年")));
    }

    /** A second filter chosen before the first one's list came: the list is that of both filters, not the first one's late reply. */
    @Test
    public void aLaterFilterIsNotOverwrittenByAnEarlierReply() {
        JalneVelDocFragment docs = GoodsScreens.tab(BootTest.toMain("shelf02", "shelf456"), "签署", JalneVelDocFragment.class);
        list(docs);
        docs.signedTab.performClick();
        JalneVelDocListFragment signed = await(() -> list(docs).position == 1 ? list(docs) : null);
        SingleChooseDialog type = pick(signed, signed.getView().findViewById(R.id.tab1), "chooseDocType", 3);
        SingleChooseDialog time = pick(signed, signed.getView().findViewById(R.id.tab2), "chooseTimeType", 2);
        // one request at a time, so the earlier filter's reply comes first
        AsyncHttpUtils.client.dispatcher().setMaxRequests(1);
        try {
            type.getView().findViewById(R.id.confirm).performClick();
            time.getView().findViewById(R.id.confirm).performClick();
            await(() -> AsyncHttpUtils.client.dispatcher().runningCallsCount() + AsyncHttpUtils.client.dispatcher().queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AsyncHttpUtils.client.dispatcher().setMaxRequests(64);
        }
        assertEquals(List.of("2023年11月对账单"), titles(signed));
    }

    /** More unsigned documents than a page (10): the next page loads once the list is scrolled to its end. */
    @Test
    public void moreThanAPageLoadsTheNextAtTheEnd() {
        for (int i = 1; i <= 10; i++) {
            SignDocsOps.Doc d = new SignDocsOps.Doc();
            d.ClientID = "C2001";
            d.OrderID = "WJ24040" + (10 + i);
            d.Title = "补充协议" + i;
            d.Type = "2";
            d.File = "Doc/" + d.OrderID + ".pdf";
            SignDocsOps.data(backend).Docs.add(d);
        }
        JalneVelDocListFragment unsigned = list(GoodsScreens.tab(BootTest.toMain("shelf02", "shelf456"), "签署", JalneVelDocFragment.class));
        assertEquals(10, unsigned.adapter.getCount());
        ListView lv = unsigned.lv;
        lv.setSelection(lv.getCount() - 1);
        rows(lv);
        ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange", from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_FLING));
        ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange", from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
        await(() -> unsigned.adapter.getCount() == 12 && !unsigned.loading);
        assertEquals("补充协议10", unsigned.adapter.getItem(11).Title);
        assertEquals("没有更多了", unsigned.footerText.getText().toString());
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Confirms the open-mode dialog as it is (直接打开) and waits for the signing screen the download opens. */
    static JalneVelPdfActivity openToSign() {
        return open(JalneVelPdfActivity.class);
    }

    /** Confirms the open-mode dialog as it is (直接打开) and waits for the PDF screen the download opens. */
    public static <T extends PdfActivity2> T open(Class<T> screen) {
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        Screens.collect(modes.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("选择打开方式"));
        modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return Screens.nextOf(screen);
    }

    static JalneVelPdfActivity pdfScreen() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return Screens.nextOf(JalneVelPdfActivity.class);
    }

    /** Main screen -> "my" tab -> 待收货: the list of shelf02's (company C2001) orders to receive. */
    static OrderListFragment toReceive() {
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        MyselfFragment my = GoodsScreens.tab(main, "我的", MyselfFragment.class);
        MyOrdersFragment strip = await(() -> {
            MyOrdersFragment o = (MyOrdersFragment) my.getChildFragmentManager().findFragmentByTag(MyOrdersFragment.class.getCanonicalName());
            return o != null && o.container != null && o.container.getChildCount() == 6 ? o : null;
        });
        for (int i = 0; i < strip.container.getChildCount(); i++) {
            if ("pendingReceipt".equals(((MyOrdersFragment.OrderTab) strip.container.getChildAt(i).getTag()).type)) strip.container.getChildAt(i).performClick();
        }
        OrderListActivity a = Screens.nextOf(OrderListActivity.class);
        OrderListFragment list = (OrderListFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        await(() -> list.viewModel.ordersLive.getValue());
        return list;
    }

    static List<String> numbers(OrderListFragment list) {
        List<String> out = new ArrayList<>();
        for (com.elvelin.framework.ui22.order.list.OrderListRes.Order o : list.viewModel.ordersLive.getValue()) out.add(o.Orderid);
        return out;
    }

    /** Taps the order's card in the list: its detail. */
    static OrderDetailActivity detail(OrderListFragment list, String orderId) {
        int at = numbers(list).indexOf(orderId);
        list.orderList.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        list.orderList.findViewHolderForAdapterPosition(at).itemView.performClick();
        OrderDetailActivity d = Screens.nextOf(OrderDetailActivity.class);
        await(() -> d.vm.orderDetail.getValue() != null && !Boolean.TRUE.equals(d.vm.loadingState.getValue()));
        return d;
    }

    static OrdersOps.Order order(String id) {
        for (OrdersOps.Order o : OrdersOps.data(backend).Orders) if (o.Orderid.equals(id)) return o;
        throw new AssertionError(id);
    }

    /**
     * Taps the signing screen's button: the cloud signature's login (face check, certificate got back onto the
     * device, login signing) runs through the screens it opens, until the signing screen closes.
     */
    public static void sign(android.app.Activity screen, int button) {
        sign(screen, button, screen::isFinishing);
    }

    /** The same, until done (the screens done looks for are left to the test). */
    static void sign(android.app.Activity screen, int button, Supplier<Boolean> done) {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        screen.findViewById(button).performClick();
        await(() -> {
            if (done.get()) return true;
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) Screens.next();
            return false;
        });
    }

    /** A document of the unsigned list (the tool's screen) is downloaded from the stand-in, signed, and moves to the signed list. */
    @Test
    public void aSignedDocumentMovesToTheSignedList() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudSignTest.openTool("shelf02", "shelf456", "documentSigning");
        JalneVelDocActivity a = Screens.nextOf(JalneVelDocActivity.class);
        JalneVelDocFragment docs = (JalneVelDocFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        JalneVelDocListFragment unsigned = list(docs);
        rows(unsigned.lv);
        unsigned.lv.performItemClick(unsigned.lv.getChildAt(0), 0, 0);
        JalneVelPdfActivity pdf = openToSign();
        assertEquals("WJ2403080002", pdf.getIntent().getStringExtra("orderNo"));
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_DOC, pdf.signType);
        assertTrue(Screens.texts(pdf).containsAll(List.of("货架采购合同（2024年）", "签章")));
        assertEquals(1, pdf.pdfRenderer.getPageCount());

        // the documents screen is covered by the signing screen until it closes
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, a, "performPause");
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, a, "performStop", from(boolean.class, false), from(String.class, "covered"));
        sign(pdf, R.id.action);
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, a, "performResume", from(boolean.class, false), from(String.class, "uncovered"));
        await(() -> titles(list(docs)).equals(List.of("2024年2月对账单")));
        docs.signedTab.performClick();
        JalneVelDocListFragment signed = await(() -> list(docs).position == 1 ? list(docs) : null);
        assertEquals("货架采购合同（2024年）", titles(signed).get(0));
        String year = SignDocsOps.data(backend).Docs.get(0).SignTime.substring(0, 4);
        assertEquals(List.of("全部时间", year + "年", "2024年", "2023年"), List.of(signed.timeTypeNames));
    }

    /** The order to receive's receipt is downloaded, opened and signed: the order is received. */
    @Test
    public void aSignedReceiptMakesTheOrderReceived() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderListFragment list = toReceive();
        OrderDetailActivity d = detail(list, "202402250008");
        assertTrue(Screens.texts(d).containsAll(List.of("待收货", "订单已发货，请留意物流信息", "拒收", "签收")));
        d.findViewById(R.id.sign_button).performClick();
        JalneVelPdfActivity pdf = pdfScreen();
        assertEquals("JH2402260004", pdf.getIntent().getStringExtra("orderNo"));
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_LOGISTICS, pdf.signType);
        assertTrue(Screens.texts(pdf).containsAll(List.of("签收文件", "签收")));
        sign(pdf, R.id.action);
        // its last delivery note to receive signed, the order leaves the detail and the list of orders to receive
        await(d::isFinishing);
        await(() -> !numbers(list).contains("202402250008"));
        assertEquals(5, order("202402250008").State);
        assertTrue(order("202402250008").Deliveries.get(0).Signed);
    }

    /**
     * Of a delivery's two goods one is refused and the other kept (0 refused), the refusal the stand-in gives is
     * signed: it is recorded, the note can no longer be signed.
     */
    @Test
    public void aRefusedDeliveryIsSignedAndRecorded() {
        OrdersOps.Line kept = new OrdersOps.Line();
        kept.GoodsID = "1002";
        kept.ProductID = "100202";
        kept.Name = "小米 Redmi Note13 手机 蓝色";
        kept.Qty = 2;
        kept.Money = "15.00";
        kept.ClNo = "JH2402260004";
        order("202402250008").Lines.add(kept);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailActivity d = detail(toReceive(), "202402250008");
        d.findViewById(R.id.refuse_sign_button).performClick();
        OrderDenyActivity deny = Screens.nextOf(OrderDenyActivity.class);
        ListView goods = deny.findViewById(R.id.lv);
        assertEquals(List.of("美的 电饭煲 4L", "小米 Redmi Note13 手机 蓝色"), rows(goods).stream().filter(t -> t.startsWith("美的") || t.startsWith("小米")).toList());
        ((android.widget.EditText) goods.getChildAt(1).findViewById(R.id.goods_EdtNum)).setText("0");
        deny.findViewById(R.id.action).performClick();
        JalneVelPdfActivity pdf = pdfScreen();
        assertTrue(deny.isFinishing());
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_DENY_LOGISTICS, pdf.signType);
        assertEquals("JH2402260004", pdf.getIntent().getStringExtra("orderNo"));
        SignDocsOps.Refusal r = SignDocsOps.data(backend).Refusals.get(0);
        assertEquals("JH2402260004", r.ClNo);
        assertEquals(1, r.Goods.size());
        assertEquals(4, ((Number) r.Goods.get(0).get("Rfmng")).intValue());
        assertEquals(null, r.SignTime);

        sign(pdf, R.id.action);
        assertTrue(r.SignTime != null);
        assertEquals(4, order("202402250008").State);
        // the refused note's receipt is refused by the stand-in; the signing screen says so and stays
        d.findViewById(R.id.sign_button).performClick();
        JalneVelPdfActivity again = pdfScreen();
        sign(again, R.id.action, () -> "该交货单已拒收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
        assertTrue(!order("202402250008").Deliveries.get(0).Signed);
    }

    /** A default delivery address (ID 21, changeable in the app, first in the list) of shelf02's company C2001 for that business organisation. */
    static CartOps.Address address(String busiOrgId, String busiOrgName) {
        CartOps.Address ad = new CartOps.Address();
        ad.ID = "21";
        ad.ClientID = "C2001";
        ad.BusiOrgId = busiOrgId;
        ad.BusiOrgName = busiOrgName;
        ad.AcceptName = "李娜";
        ad.Mobile = "13900000002";
        ad.Province = "330000";
        ad.City = "330100";
        ad.Area = "330106";
        ad.Street = "330106001";
        ad.ProvinceName = "浙江省";
        ad.CityName = "杭州市";
        ad.AreaName = "西湖区";
        ad.StreetName = "北山街道";
        ad.Address = "文三路88号";
        ad.IsDefault = "1";
        ad.IsSignatureUser = true;
        backend.state.area("Cart", CartOps.Data.class).Addresses.add(0, ad);
        return ad;
    }

    /** shelf02's cart: one 小米 Redmi (seller BO1, sale type 分销); its company has a delivery address for that seller (seeded). */
    static void toOrder() {
        GoodsOps.Data goods = backend.state.area("Goods", GoodsOps.Data.class);
        GoodsOps.CartLine l = new GoodsOps.CartLine();
        l.ID = goods.NextCartId++;
        l.ProductID = 100201;
        l.Number = 1;
        l.Zone = 1;
        goods.Carts.put("shelf02/C2001", new ArrayList<>(List.of(l)));
    }

    /** From the start: shelf02's cart line settled and the order submitted (the contract to sign is asked for). */
    static SubmitOrderActivity submitted() {
        toOrder();
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        CartFragment cart = GoodsScreens.tab(main, "购物车", CartFragment.class);
        await(() -> cart.adapter.getWrapped().groups != null && cart.adapter.getWrapped().groups.size() == 1);
        GoodsScreens.row((RecyclerView) GoodsScreens.row(cart.recyclerView, 0).findViewById(R.id.rv), 0).findViewById(R.id.indicator).performClick();
        cart.actionText.performClick();
        SubmitOrderActivity submit = Screens.nextOf(SubmitOrderActivity.class);
        await(() -> submit.vm.payable.getValue());
        submit.submitBtn.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return submit;
    }

    /** A cloud-sign client's submitted order opens its contract (served by the stand-in); signed, it goes on to paying. */
    @Test
    public void aSignedOrderContractGoesOnToPaying() {
        SubmitOrderActivity submit = submitted();
        YqzAuthActivity contract = Screens.nextOf(YqzAuthActivity.class);
        String orderNo = contract.getIntent().getStringExtra("orderId");
        assertEquals(0, contract.getIntent().getIntExtra("type", -1));
        String url = contract.getIntent().getStringExtra("webUrl");
        assertEquals(backend.baseUrl().replace("/Services", "/Files/Contract/") + orderNo + ".pdf", url);
        assertEquals(url, shadowOf(contract.webView).getLastLoadedUrl());
        assertEquals(2, order(orderNo).State);

        sign(contract, R.id.next);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(contract).getResultCode());
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getStringExtra("orderNo"));
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        SignDocsOps.Doc signed = SignDocsOps.data(backend).Docs.get(SignDocsOps.data(backend).Docs.size() - 1);
        assertEquals(orderNo, signed.OrderID);
        assertTrue(signed.SignTime != null);
    }

    /**
     * The address's e-sign authorisation: a cloud-sign client's edited delivery address is saved, its authorisation letter
     * (YqzAuthActivity, type 9) signed; the address list opens the signed letter and keeps it with the address.
     */
    @Test
    public void anEditedAddressesAuthorisationLetterIsSignedAndShown() {
        CartOps.Address ad = address("BO3", "杭州办事处");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudSignTest.openTool("shelf02", "shelf456", "shippingAddress");
        AddressListActivity list = Screens.nextOf(AddressListActivity.class);
        await(() -> list.vm.addressGroups.getValue());
        AddressListAdapter.AddressViewHolder row = (AddressListAdapter.AddressViewHolder) AddressTest.row(list.rv, 0);
        assertEquals(View.GONE, row.authButton.getVisibility());
        row.editButton.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AddEditAddressActivity edit = Screens.nextOf(AddEditAddressActivity.class);
        edit.addressEt.setText("文三路90号");
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.confirm.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        YqzAuthActivity letter = Screens.nextOf(YqzAuthActivity.class);
        assertEquals("21", letter.getIntent().getStringExtra("orderId"));
        assertEquals(backend.baseUrl().replace("/Services", "/Files/Auth/Address21.pdf"), shadowOf(letter.webView).getLastLoadedUrl());
        assertEquals("文三路90号", ad.Address);

        sign(letter, R.id.next, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && AddressListActivity.class.getName().equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(backend.baseUrl().replace("/Services", "/Files/Auth/Address21-signed.pdf"), ad.PDFLink);
        // the list, under the cleared screens, gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, back);
        PdfActivity2 pdf = open(PdfActivity2.class);
        assertTrue(Screens.texts(pdf).contains("签署文档"));
        assertEquals(1, pdf.pdfRenderer.getPageCount());
        await(() -> ad.PDFLink.equals(list.vm.addresses.getValue().get(0).PDFLink));
        assertEquals(View.VISIBLE, ((AddressListAdapter.AddressViewHolder) AddressTest.row(list.rv, 0)).authButton.getVisibility());
    }

    /** An order cancelled before its contract is signed: the stand-in refuses the signing, the contract screen says so and stays. */
    @Test
    public void theContractOfACancelledOrderIsNotSigned() {
        submitted();
        YqzAuthActivity contract = Screens.nextOf(YqzAuthActivity.class);
        order(contract.getIntent().getStringExtra("orderId")).State = 6;
        sign(contract, R.id.next, () -> "订单已取消，不能签署合同".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!contract.isFinishing());
        assertEquals(0, SignDocsOps.data(backend).Docs.stream().filter(d -> d.OrderID.equals(contract.getIntent().getStringExtra("orderId"))).count());
    }

    /** Without the storage permission the receipt is not downloaded: the app says which permission it needs. */
    @Test
    public void withoutStoragePermissionTheReceiptIsNotOpened() {
        OrderDetailActivity d = detail(toReceive(), "202402250008");
        d.findViewById(R.id.sign_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a long message: shown in a dialog
        assertTrue(Screens.texts(d).contains("应用需要[android.permission.WRITE_EXTERNAL_STORAGE]权限才能使用此功能"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
