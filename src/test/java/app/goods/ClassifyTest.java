/*
 * Tests of the classify tab against the stub backend: the chosen sale type and the catalogue,
 * brands and goods that follow from it. The choice can be made in either the classify or the cart
 * tab header, and both tabs read it. The cart count comes from the app-wide MainViewModel and is
 * reloaded whenever the type changes.
 */
package app.goods;

import static app.goods.GoodsScreens.click;
import static app.goods.GoodsScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.entry.SlidingEntity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.cart.CartFragment;
import app.classify.ClassifyFragment;
import app.classify.TypeClassifyDialog;
import app.classify.TypeSelectDialog;
import app.testing.BackendTest;
import app.testing.Screens;
import app.viewmodel.MainViewModel;

public class ClassifyTest extends BackendTest {

    /**
     * Reads the view model's catalogue names rather than the list's views, so rows not laid out
     * still count.
     */
    static List<String> catalogues(ClassifyFragment classify) {
        List<String> names = new ArrayList<>();
        for (SlidingEntity e : classify.viewModel.cataList.getValue()) names.add(e.Name);
        return names;
    }

    /** The sale type picked in the classify or cart tab header is sent as ZoneType; catalogue and cart follow it. */
    @Test
    public void saleTypeChoiceIsSentOnLaterRequestsAndTheCartReloads() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        // The count lives in the application-wide view model, so both tabs and the test see the
        // same value.
        MutableLiveData<Integer> cartCount = MainViewModel.getInstance(main.getApplication()).cartCount;
        ClassifyFragment classify = tab(main, "分类", ClassifyFragment.class);
        // The catalogue loads asynchronously after the tab opens.
        await(() -> classify.cataAdapter.getItemCount() > 0);
        assertEquals("分销", classify.typeText.getText().toString());
        assertEquals(List.of("手机数码", "家用电器"), catalogues(classify));
        // The default type's cart holds two items.
        assertEquals(Integer.valueOf(2), cartCount.getValue());

        classify.typeText.performClick();
        TypeClassifyDialog dialog = await(() -> (TypeClassifyDialog) classify.getChildFragmentManager().findFragmentByTag("TypeClassifyDialog"));
        click(dialog.typeRecycler, 1);
        // The catalogue and the cart count reload separately and may finish in either order, so
        // both are awaited together.
        await(() -> catalogues(classify).size() == 3 && Integer.valueOf(3).equals(cartCount.getValue()));
        assertEquals("常维", classify.typeText.getText().toString());
        assertEquals(List.of("手机数码", "家用电器", "五金工具"), catalogues(classify));

        CartFragment cart = tab(main, "购物车", CartFragment.class);
        // The cart tab shows the type chosen in the classify tab without being told again.
        assertEquals("常维", cart.typeText.getText().toString());
        cart.typeText.performClick();
        TypeSelectDialog select = await(() -> (TypeSelectDialog) cart.getChildFragmentManager().findFragmentByTag("TypeSelectDialog"));
        click(select.typeRecycler, 0);
        // A choice made in the cart tab also reloads the classify tab's catalogue.
        await(() -> Integer.valueOf(2).equals(cartCount.getValue()) && catalogues(classify).size() == 2);
        assertEquals("分销", cart.typeText.getText().toString());
    }

    /** The catalogue and the brands of the chosen category; a brand opens its goods. */
    @Test
    public void categoryShowsItsBrandsAndABrandOpensItsGoods() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        ClassifyFragment classify = tab(main, "分类", ClassifyFragment.class);
        // The first category is selected at start, and it has two brands.
        await(() -> classify.brandAdapter.getItemCount() == 2);
        assertTrue(Screens.texts(main).containsAll(List.of("手机数码", "家用电器", "华为", "小米")));

        click(classify.cataRecycler, 1);
        await(() -> classify.brandAdapter.getItemCount() == 1);
        // The brand list is replaced by the second category's single brand.
        assertEquals("美的", classify.brandAdapter.brands.get(0).Name);

        click(classify.cataRecycler, 0);
        await(() -> classify.brandAdapter.getItemCount() == 2);
        // Second brand of the first category again.
        click(classify.brandRecycler, 1);
        GoodsListActivity list = Screens.nextOf(GoodsListActivity.class);
        List<GoodsListRes.Good> goods = await(() -> list.vm.goods.getValue());
        List<String> names = new ArrayList<>();
        for (GoodsListRes.Good g : goods) names.add(g.Goodsname);
        assertEquals(List.of("小米 Redmi Note13 手机 黑色", "小米 Redmi Note13 手机 蓝色", "小米 手环8 黑色"), names);
        // The list title joins category and brand, and the filter marker shows the brand is
        // applied.
        assertTrue(Screens.texts(list).containsAll(List.of("手机数码-小米", "已筛选")));
    }
}
