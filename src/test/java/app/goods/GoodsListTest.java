/*
 * Robolectric tests of the goods list reached from search or from a brand, covering sorting,
 * filters, cart adds, in-stock notices and paging. The static helpers are shared with the goods
 * detail tests. Reads go to the list's view model, not its views. Changes are awaited through
 * reloaded, which watches for a new list object once loading has ended. Filter counts are read
 * from the confirm button once pending main-looper work has run.
 */
package app.goods;

import static app.goods.GoodsScreens.click;
import static app.goods.GoodsScreens.row;
import static app.goods.GoodsScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.elvelin.framework.activity.MainFragment;
import com.elvelin.framework.cloud_sign.ListDialog;
import com.elvelin.framework.good_list.FilterAdapter;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.goods.SearchActivity;
import com.google.gson.Gson;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.classify.ClassifyFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import app.viewmodel.MainViewModel;
import stub.backend.GoodsOps;

public class GoodsListTest extends BackendTest {

    /** Home tab, search screen, the keyword searched: the goods list. */
    static GoodsListActivity search(MainActivity main, String keyword) {
        // The home tab's search view opens the search screen; the title bar's option button runs
        // the search.
        MainFragment home = tab(main, "首页", MainFragment.class);
        home.getView().findViewById(R.id.search).performClick();
        SearchActivity search = Screens.nextOf(SearchActivity.class);
        search.titleBar.setSearchContent(keyword);
        search.titleBar.findViewById(R.id.option).performClick();
        GoodsListActivity list = Screens.nextOf(GoodsListActivity.class);
        // The goods value stays null until the first page arrives.
        await(() -> list.vm.goods.getValue());
        return list;
    }

    static List<String> names(GoodsListActivity list) {
        List<String> names = new ArrayList<>();
        for (GoodsListRes.Good g : list.vm.goods.getValue()) names.add(g.Goodsname);
        return names;
    }

    static List<Double> prices(GoodsListActivity list) {
        List<Double> prices = new ArrayList<>();
        for (GoodsListRes.Good g : list.vm.goods.getValue()) prices.add(g.Price);
        return prices;
    }

    /** Waits for the list to load anew after an action. */
    static void reloaded(GoodsListActivity list, Runnable action) {
        // The list object is captured by reference; the wait ends only on a different object, even
        // one with equal contents.
        List<GoodsListRes.Good> before = list.vm.goods.getValue();
        action.run();
        // A new list alone is not enough while loading is still true, since a later reply may
        // replace it.
        await(() -> list.vm.goods.getValue() != before && !Boolean.TRUE.equals(list.vm.loading.getValue()));
    }

    /** The filter panel's grid of the row whose title is given (module rows) or the price row ("价格"). */
    static GridView grid(GoodsListActivity list, String name) {
        // Each filter row is bound through row, so its holder type tells module rows from the
        // price row.
        for (int i = 0; i < list.filterRv.getAdapter().getItemCount(); i++) {
            Object h = list.filterRv.getChildViewHolder(row(list.filterRv, i));
            if (h instanceof FilterAdapter.ModuleVH && ((FilterAdapter.ModuleVH) h).name.getText().toString().equals(name)) {
                return ((FilterAdapter.ModuleVH) h).gridView;
            }
            // The price row is matched by the name "价格" alone, whatever it shows.
            if (h instanceof FilterAdapter.PriceVH && name.equals("价格")) return ((FilterAdapter.PriceVH) h).gridView;
        }
        // A missing row fails the test here and names the filter that was looked for.
        throw new AssertionError("no filter " + name);
    }

    /** The count of goods the panel's choice gives, shown on its confirm button once the edits settle. */
    static String confirmText(GoodsListActivity list) {
        // Runs main-looper work posted up to 600 ms ahead, so a delayed count request can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The count appears in full-width parentheses, e.g. "确定（2）"; until then null keeps await
        // polling.
        return await(() -> list.confirm.getText().toString().contains("（") ? list.confirm.getText().toString() : null);
    }

    /** Keyword search from the search screen, which keeps it in its history; searching again from the list. */
    @Test
    public void searchListsTheMatchingGoodsAndKeepsTheKeyword() {
        MainFragment home = tab(BootTest.toMain("buyer01", "buyer123"), "首页", MainFragment.class);
        home.getView().findViewById(R.id.search).performClick();
        SearchActivity search = Screens.nextOf(SearchActivity.class);
        search.titleBar.setSearchContent("手机");
        search.titleBar.findViewById(R.id.option).performClick();
        GoodsListActivity list = Screens.nextOf(GoodsListActivity.class);
        await(() -> list.vm.goods.getValue());
        assertEquals(6, names(list).size());
        for (String name : names(list)) assertTrue(name, name.contains("手机"));
        assertTrue(Screens.texts(list).contains("华为 畅享60 手机 8G 黑色"));
        assertTrue(Screens.texts(search).contains("手机"));

        // the search screen closed and opened anew still offers the keyword
        search.getViewModelStore().clear();
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(Screens.texts(again).contains("手机"));

        EditText box = list.titleBar.getSearch();
        box.setText("小米");
        // Enter on the list's own search box runs the new search.
        reloaded(list, () -> box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(List.of("小米 Redmi Note13 手机 黑色", "小米 Redmi Note13 手机 蓝色", "小米 手环8 黑色"), names(list));
    }

    /** Price sort both ways, the brand filter with its count, in-stock only. */
    @Test
    public void sortFilterAndInStockOnly() {
        GoodsListActivity list = search(BootTest.toMain("buyer01", "buyer123"), "手机");
        // The first press sorts by price rising and the second falling; six goods at three prices,
        // two each.
        reloaded(list, () -> list.findViewById(R.id.price).performClick());
        assertEquals(List.of(999.0, 999.0, 1299.0, 1299.0, 1599.0, 1599.0), prices(list));
        reloaded(list, () -> list.findViewById(R.id.price).performClick());
        assertEquals(List.of(1599.0, 1599.0, 1299.0, 1299.0, 999.0, 999.0), prices(list));

        list.findViewById(R.id.filter).performClick();
        // Picks the second brand in the filter grid.
        grid(list, "品牌").performItemClick(null, 1, 1);
        assertEquals("确定（2）", confirmText(list));
        reloaded(list, list::confirm);
        assertEquals(List.of("小米 Redmi Note13 手机 黑色", "小米 Redmi Note13 手机 蓝色"), names(list));
        assertEquals("已筛选", list.filterTv.getText().toString());

        // In stock only leaves one of the two filtered goods.
        reloaded(list, () -> list.findViewById(R.id.available).performClick());
        assertEquals(List.of("小米 Redmi Note13 手机 黑色"), names(list));
    }

    /** The area and price filters; goods not delivered to the chosen city are left out. */
    @Test
    public void areaAndPriceFiltersNarrowTheList() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        ClassifyFragment classify = tab(main, "分类", ClassifyFragment.class);
        await(() -> classify.brandAdapter.getItemCount() == 2);
        click(classify.cataRecycler, 1);
        await(() -> classify.brandAdapter.getItemCount() == 1);
        click(classify.brandRecycler, 0);
        GoodsListActivity list = Screens.nextOf(GoodsListActivity.class);
        await(() -> list.vm.goods.getValue());
        // For buyer01 this brand's goods start empty until an area is chosen.
        assertEquals(List.of(), names(list));

        list.findViewById(R.id.filter).performClick();
        row(list.filterRv, 0).findViewById(R.id.province).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListDialog) list.getSupportFragmentManager().findFragmentByTag("ListDialog")).listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListDialog cities = (ListDialog) list.getSupportFragmentManager().findFragmentByTag("ListDialog");
        assertTrue(Screens.texts(list).containsAll(List.of("南京市", "苏州市")));
        // First city, then the second price range; one of the brand's goods matches both.
        cities.listView.performItemClick(null, 0, 0);
        grid(list, "价格").performItemClick(null, 1, 1);
        assertEquals("确定（1）", confirmText(list));
        reloaded(list, list::confirm);
        assertEquals(List.of("美的 电饭煲 4L"), names(list));
    }

    /** A brand's goods open in the company's own area (shelf02's 杭州), where the goods are delivered. */
    @Test
    public void aBrandOpensInTheCompanysOwnArea() {
        // Another account, whose own area applies to the brand's goods.
        ClassifyFragment classify = tab(BootTest.toMain("shelf02", "shelf456"), "分类", ClassifyFragment.class);
        await(() -> classify.brandAdapter.getItemCount() > 0);
        click(classify.cataRecycler, 1);
        await(() -> classify.brandAdapter.getItemCount() == 1 && "美的".equals(classify.brandAdapter.brands.get(0).Name));
        click(classify.brandRecycler, 0);
        GoodsListActivity list = Screens.nextOf(GoodsListActivity.class);
        await(() -> list.vm.goods.getValue());
        assertEquals(List.of("美的 电饭煲 3L", "美的 电饭煲 4L"), names(list));
    }

    /** One item to the cart, refused below the minimum; an in-stock notice, once. */
    @Test
    public void addOneToTheCartAndAskForAnInStockNotice() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        GoodsListActivity list = search(main, "畅享60");
        MainViewModel global = MainViewModel.getInstance(main.getApplication());
        row(list.rv, 0).findViewById(R.id.goCart).performClick();
        // The add raises the cart count from 2 to 3.
        await(() -> Integer.valueOf(3).equals(global.cartCount.getValue()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        row(list.rv, 3).findViewById(R.id.goCart).performClick();
        // Row 3's minimum of two refuses a single item, and the count stays at 3.
        await(() -> "华为 畅享60 手机 12G 白色:该商品购买数量不能小于2".equals(ShadowToast.getTextOfLatestToast()));

        row(list.rv, 1).findViewById(R.id.no_stock).performClick();
        await(() -> "到货通知登记成功，商品到货后将通知您".equals(ShadowToast.getTextOfLatestToast()));
        // A second request for the same goods is refused with its own toast.
        row(list.rv, 1).findViewById(R.id.no_stock).performClick();
        await(() -> "您已登记过该商品的到货通知".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(3), global.cartCount.getValue());
    }

    /** Pages of 40; the footer loads the next one until no more come. */
    @Test
    public void moreGoodsAreLoadedPageByPage() {
        GoodsOps.Spu band = backend.state.area("Goods", GoodsOps.Data.class).Goods.get(2);
        for (int i = 1; i < 45; i++) {
            // A Gson round trip copies the SKU, so each copy can change its ProductID without
            // touching the others.
            GoodsOps.Sku sku = new Gson().fromJson(new Gson().toJson(band.Skus.get(0)), GoodsOps.Sku.class);
            // Adding i to the ProductID makes each of the 44 copies distinct, so the goods has 45
            // SKUs.
            sku.ProductID += i;
            band.Skus.add(sku);
        }
        GoodsListActivity list = search(BootTest.toMain("buyer01", "buyer123"), "手环");
        assertEquals(40, names(list).size());
        // Position 40 is the footer after a first page of 40.
        assertEquals(List.of("加载更多"), GoodsScreens.rows(list.rv).get(40));
        // The footer loads the next page: 5 more, 45 in all.
        row(list.rv, 40).performClick();
        await(() -> names(list).size() == 45);
        row(list.rv, 45).performClick();
        // A further press finds nothing more, and the footer changes its text while the count
        // stays at 45.
        await(() -> GoodsScreens.rows(list.rv).get(45).equals(List.of("没有更多数据了")));
        assertEquals(45, names(list).size());
    }
}
