package app.goods;

import static app.goods.GoodsScreens.click;
import static app.goods.GoodsScreens.row;
import static app.goods.GoodsScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.goods.sku.PicDialog;
import app.goods.sku.SkuParamFragment;
import app.goods.sku.SkuSearchFragment;
import app.goods.sku.SkuSelectDialog;
import app.testing.BackendTest;
import app.testing.Screens;
import app.viewmodel.MainViewModel;

public class GoodsDetailTest extends BackendTest {

    /** From the start: search "畅享60", open the first goods (8G 黑色) of the list. */
    static SpuGoodsDetailActivity detail() {
        GoodsListActivity list = GoodsListTest.search(BootTest.toMain("buyer01", "buyer123"), "畅享60");
        click(list.rv, 0);
        SpuGoodsDetailActivity detail = Screens.nextOf(SpuGoodsDetailActivity.class);
        await(() -> detail.vm.detail.getValue());
        return detail;
    }

    /** Opens the SKU dialog from the detail's add button, on the tab given (true = search SKUs). */
    static SkuSelectDialog dialog(SpuGoodsDetailActivity detail, boolean searchTab) {
        detail.addTrolley.performClick();
        SkuSelectDialog dialog = await(() -> (SkuSelectDialog) detail.getSupportFragmentManager().findFragmentByTag("SkuSelectDialog"));
        await(() -> dialog.searchTabView != null);
        (searchTab ? dialog.searchTabView : dialog.listTabView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static SkuSearchFragment searchTab(SkuSelectDialog dialog) {
        return (SkuSearchFragment) dialog.getChildFragmentManager().findFragmentByTag("SkuSearchFragment");
    }

    static SkuParamFragment paramTab(SkuSelectDialog dialog) {
        return (SkuParamFragment) dialog.getChildFragmentManager().findFragmentByTag("SkuParamFragment");
    }

    /** The value view of a spec in the specs tab (spec row, value position). */
    static View value(SkuParamFragment params, int spec, int position) {
        return row((RecyclerView) row(params.specRecycler, spec).findViewById(R.id.rv), position).findViewById(R.id.name);
    }

    /** Presses + of a SKU row in the search tab this many times. */
    static void plus(SkuSearchFragment search, int position, int times) {
        for (int i = 0; i < times; i++) row(search.recyclerView, position).findViewById(R.id.add).performClick();
    }

    static int cartCount(SpuGoodsDetailActivity detail) {
        Integer n = MainViewModel.getInstance(detail.getApplication()).cartCount.getValue();
        return n == null ? 0 : n;
    }

    /** The goods with its SKUs; the SKU dialog's search and spec tabs; the picture dialog. */
    @Test
    public void detailShowsTheGoodsAndTheSkuDialogBothWays() {
        SpuGoodsDetailActivity detail = detail();
        assertTrue(Screens.texts(detail).containsAll(List.of("¥1,299.00-1,599.00", "华为 畅享60 手机", "上海办事处", "共4种规格可选", "满500元包邮")));

        SkuSearchFragment search = searchTab(dialog(detail, true));
        assertEquals(4, search.recyclerView.getAdapter().getItemCount());
        assertTrue(rows(search.recyclerView).get(1).contains("暂无库存"));
        search.searchInput.setText("白色");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("华为 畅享60 手机 8G 白色", "华为 畅享60 手机 12G 白色"), List.of(
                rows(search.recyclerView).get(0).get(0), rows(search.recyclerView).get(1).get(0)));
        row(search.recyclerView, 0).findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getChildFragmentManager().findFragmentByTag("PicDialog") instanceof PicDialog);
        assertTrue(Screens.texts(detail).contains("查看"));

        SkuSelectDialog dialog = (SkuSelectDialog) detail.getSupportFragmentManager().findFragmentByTag("SkuSelectDialog");
        dialog.listTabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkuParamFragment params = paramTab(dialog);
        // 8G is chosen first; its white one is out of stock
        assertTrue(value(params, 0, 0).isActivated());
        assertTrue(value(params, 1, 0).isEnabled());
        assertFalse(value(params, 1, 1).isEnabled());
        value(params, 0, 1).performClick();
        value(params, 1, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("华为 畅享60 手机 12G 白色", params.skuVm.selectedSku.getValue().Name);
        assertEquals("¥1,599.00", params.priceView.getText().toString());
        assertEquals("共1件，¥1,599.00", params.infoView.getText().toString());
    }

    /** The chosen SKU (specs tab) or several (search tab) go to the cart; the cart count follows. */
    @Test
    public void addTheChosenSkuOrSeveralToTheCart() {
        SpuGoodsDetailActivity detail = detail();
        await(() -> cartCount(detail) == 2); // the 分销 cart's count, once it is loaded
        SkuSelectDialog dialog = dialog(detail, false);
        SkuParamFragment params = paramTab(dialog);
        value(params, 1, 0).performClick();
        params.addButton.performClick();
        dialog.addToCartView.performClick();
        await(() -> cartCount(detail) == 4);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());

        SkuSelectDialog again = dialog(detail, true);
        SkuSearchFragment search = searchTab(again);
        plus(search, 2, 1);
        plus(search, 3, 2);
        assertEquals("共3件，¥4,797.00", search.infoView.getText().toString());
        again.addToCartView.performClick();
        await(() -> cartCount(detail) == 7);
        assertTrue(Screens.texts(detail).contains("7"));
    }

    /** Above the limit or the stock is refused on the phone, below the minimum by the server (and on buying). */
    @Test
    public void quantitiesOutsideMinimumLimitAndStockAreRefused() {
        SpuGoodsDetailActivity detail = detail();
        SkuSelectDialog dialog = dialog(detail, false);
        SkuParamFragment params = paramTab(dialog);
        value(params, 1, 0).performClick();
        for (int i = 0; i < 5; i++) params.addButton.performClick();
        dialog.addToCartView.performClick();
        assertEquals("华为 畅享60 手机 8G 黑色:该商品限购5件", ShadowToast.getTextOfLatestToast());

        dialog.searchTabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkuSearchFragment search = searchTab(dialog);
        plus(search, 3, 11);
        dialog.addToCartView.performClick();
        assertEquals("华为 畅享60 手机 12G 白色:该商品购买数量大于库存", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 10; i++) row(search.recyclerView, 3).findViewById(R.id.minus).performClick();
        dialog.buyNowView.performClick();
        assertEquals("华为 畅享60 手机 12G 白色:该商品购买数量不能小于2", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        dialog.addToCartView.performClick();
        await(() -> "华为 畅享60 手机 12G 白色:该商品购买数量不能小于2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, cartCount(detail));
        assertTrue(dialog.isAdded());
    }

    /** Buy now opens the order screen with the chosen goods, leaving the cart as it is; the order is submitted to paying. */
    @Test
    public void buyNowOpensTheOrderScreenWithTheChosenGoods() {
        app.cart.CartTest.inCart(100103, 1); // the goods bought now already in the cart
        SpuGoodsDetailActivity detail = detail();
        SkuSelectDialog dialog = dialog(detail, false);
        SkuParamFragment params = paramTab(dialog);
        value(params, 0, 1).performClick();
        value(params, 1, 0).performClick();
        params.addButton.performClick();
        params.addButton.performClick();
        // the cart as the app holds it once no request is in flight (a reply may come late under load)
        await(() -> AsyncHttpUtils.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        int before = cartCount(detail);
        dialog.buyNowView.performClick();

        SubmitOrderActivity order = Screens.nextOf(SubmitOrderActivity.class);
        Intent intent = order.getIntent();
        assertEquals("0", intent.getStringExtra("OrderType"));
        assertEquals("istrolleyfalse", intent.getStringExtra("istrolley"));
        @SuppressWarnings("unchecked")
        ArrayList<TrolleyV2Entity> goods = (ArrayList<TrolleyV2Entity>) intent.getSerializableExtra("goodsTrolleyEntities");
        assertEquals("S01", goods.get(0).SellerID);
        assertEquals("BO1", goods.get(0).BusiOrgId);
        assertEquals(100103, goods.get(0).Goods.get(0).ProductID);
        assertEquals(3, goods.get(0).Goods.get(0).Number);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(order).contains("商品金额：¥4,797.00"));
        assertEquals(before, cartCount(detail));

        // submitted (the goods named with the detail's BusiOrgId as supply organisation), it goes to paying
        await(() -> order.vm.payable.getValue());
        order.submitBtn.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("4447.00", Screens.nextOf(PayActivity.class).getIntent().getStringExtra("totalPrice")); // less the assets used
        assertTrue(app.cart.CartTest.serverCart().stream().anyMatch(l -> l.ProductID == 100103)); // the cart's line stays
    }

    /** A SKU chosen and the dialog closed, the detail's own add button adds it; the reply is still handled. */
    @Test
    public void theDetailsAddButtonAddsTheSkuChosenBeforeTheDialogClosed() {
        SpuGoodsDetailActivity detail = detail();
        SkuSelectDialog dialog = dialog(detail, false);
        SkuParamFragment params = paramTab(dialog);
        value(params, 1, 0).performClick();
        dialog.getView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.addTrolley.performClick();
        await(() -> cartCount(detail) == 3);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialogs(detail).isEmpty());
    }
}
