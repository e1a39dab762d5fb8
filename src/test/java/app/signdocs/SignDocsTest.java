package app.signdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvelin.framework.cloud_sign.JalneVelPdfActivity;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocFragment;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocListFragment;
import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.myshop.order.management.ui.OrderDenyActivity;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderListActivity.OrderListFragment;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.goods.GoodsScreens;
import app.testing.BackendTest;
import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.testing.Screens;
import stub.backend.OrdersOps;
import stub.backend.State;

/** Documents to sign (J45), order contracts (J22), delivery receipts (J33) and refused deliveries (J34). */
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class SignDocsTest extends BackendTest {

    /** The seed's menus give role 6 no documents: a main tab "documentSigning" and the tool of that name. */
    static void documentMenus() {
        State.Menu tab = new State.Menu();
        tab.Description = "documentSigning";
        tab.Title = "签署";
        tab.Roles = List.of("6");
        backend.state.Menus.add(backend.state.Menus.size() - 1, tab);
    }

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

    /** Picks the row of the filter dialog that tab opens and confirms it. */
    static void choose(JalneVelDocListFragment list, View tab, String tag, int row) {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChooseDialog d = (SingleChooseDialog) list.getChildFragmentManager().findFragmentByTag(tag);
        ListView lv = d.getView().findViewById(R.id.lv);
        rows(lv);
        lv.performItemClick(lv.getChildAt(row), row, row);
        d.getView().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J45: the main tab lists the company's unsigned documents; the signed tab lists the signed ones by type and year. */
    @Test
    public void documentsTabListsUnsignedAndSignedDocumentsWithFilters() {
        documentMenus();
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

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Confirms the open-mode dialog as it is (直接打开) and waits for the signing screen the download opens. */
    static JalneVelPdfActivity openToSign() {
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        Screens.collect(modes.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("选择打开方式"));
        modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return pdfScreen();
    }

    static JalneVelPdfActivity pdfScreen() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return Screens.nextOf(JalneVelPdfActivity.class);
    }

    /** Main screen -> "my" tab -> 待收货 -> the order's detail (shelf02, company C2001). */
    static OrderDetailActivity detail(String orderId) {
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
        int at = await(() -> {
            List<com.elvelin.framework.ui22.order.list.OrderListRes.Order> orders = list.viewModel.ordersLive.getValue();
            for (int i = 0; orders != null && i < orders.size(); i++) if (orders.get(i).Orderid.equals(orderId)) return i;
            return null;
        });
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

    /** J45: a document tapped in the unsigned list is downloaded from the stand-in and opened to be signed. */
    @Test
    public void anUnsignedDocumentOpensToBeSigned() {
        documentMenus();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = BootTest.toMain("shelf02", "shelf456");
        JalneVelDocListFragment unsigned = list(GoodsScreens.tab(main, "签署", JalneVelDocFragment.class));
        rows(unsigned.lv);
        unsigned.lv.performItemClick(unsigned.lv.getChildAt(0), 0, 0);
        JalneVelPdfActivity pdf = openToSign();
        assertEquals("WJ2403080002", pdf.getIntent().getStringExtra("orderNo"));
        assertEquals("2", pdf.getIntent().getStringExtra("signSubType"));
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_DOC, pdf.signType);
        assertTrue(Screens.texts(pdf).containsAll(List.of("货架采购合同（2024年）", "签章")));
        assertEquals(1, pdf.pdfRenderer.getPageCount());
    }

    /** J33 up to signing: the order to receive's sign button downloads its receipt and opens it to be signed. */
    @Test
    public void theReceiptOfADeliveryOpensToBeSigned() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailActivity d = detail("202402250008");
        assertTrue(Screens.texts(d).containsAll(List.of("待收货", "订单已发货，请留意物流信息", "拒收", "签收")));
        d.findViewById(R.id.sign_button).performClick();
        JalneVelPdfActivity pdf = pdfScreen();
        assertEquals("JH2402260004", pdf.getIntent().getStringExtra("orderNo"));
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_LOGISTICS, pdf.signType);
        assertTrue(Screens.texts(pdf).containsAll(List.of("签收文件", "签收")));
    }

    /** J34 up to signing: the refused goods are recorded and the refusal opens to be signed. */
    @Test
    public void aRefusedDeliveryIsRecordedAndItsRefusalOpensToBeSigned() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailActivity d = detail("202402250008");
        d.findViewById(R.id.refuse_sign_button).performClick();
        OrderDenyActivity deny = Screens.nextOf(OrderDenyActivity.class);
        assertTrue(Screens.texts(deny).contains("价签夹 （50只）"));
        deny.findViewById(R.id.action).performClick();
        JalneVelPdfActivity pdf = pdfScreen();
        assertTrue(deny.isFinishing());
        assertEquals(JalneVelPdfActivity.SIGN_TYPE_DENY_LOGISTICS, pdf.signType);
        assertEquals("JH2402260004", pdf.getIntent().getStringExtra("orderNo"));
        stub.backend.SignDocsOps.Refusal r = stub.backend.SignDocsOps.data(backend).Refusals.get(0);
        assertEquals("JH2402260004", r.ClNo);
        assertEquals(4, ((Number) r.Goods.get(0).get("Rfmng")).intValue());
    }

    /** Without the storage permission the receipt is not downloaded: the app says which permission it needs. */
    @Test
    public void withoutStoragePermissionTheReceiptIsNotOpened() {
        OrderDetailActivity d = detail("202402250008");
        d.findViewById(R.id.sign_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a long message: shown in a dialog
        assertTrue(Screens.texts(d).contains("应用需要[android.permission.WRITE_EXTERNAL_STORAGE]权限才能使用此功能"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
