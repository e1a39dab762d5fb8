/*
 * Drives the recently bought goods list end to end: logs in, opens it from the cart tab's more
 * button, waits for its view model to load, checks the names in order, then uses each of the three
 * rows. Each step waits on the latest toast, so the steps must run in this order for each check to
 * see its own message.
 */
package app.goods;

import static app.goods.GoodsScreens.row;
import static app.goods.GoodsScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.recent_often_buy.RecentOftenBuyActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.cart.CartFragment;
import app.testing.BackendTest;
import app.testing.Screens;

public class RecentOftenBuyTest extends BackendTest {

    /** The goods bought before, from the cart tab; one to the cart, a notice for one out of stock, one opened. */
    @Test
    public void goodsBoughtBeforeCanBeBoughtAgain() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        CartFragment cart = tab(main, "购物车", CartFragment.class);
        cart.getView().findViewById(R.id.more).performClick();
        RecentOftenBuyActivity recent = Screens.nextOf(RecentOftenBuyActivity.class);
        // Waits until the view model's goods list is set, so the names are compared only after the
        // reply arrives.
        List<GoodsListRes.Good> goods = await(() -> recent.vm.goodsList.getValue());
        List<String> names = new ArrayList<>();
        for (GoodsListRes.Good g : goods) names.add(g.Goodsname);
        assertEquals(List.of("小米 Redmi Note13 手机 黑色", "小米 Redmi Note13 手机 蓝色", "美的 电饭煲 3L"), names);

        // row lays the list out on a tall screen first, so all three rows have view holders to
        // click.
        row(recent.rv, 0).findViewById(R.id.goCart).performClick();
        await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        row(recent.rv, 1).findViewById(R.id.no_stock).performClick();
        await(() -> "到货通知登记成功，商品到货后将通知您".equals(ShadowToast.getTextOfLatestToast()));

        row(recent.rv, 2).performClick();
        SpuGoodsDetailActivity detail = Screens.nextOf(SpuGoodsDetailActivity.class);
        await(() -> detail.vm.detail.getValue());
        // containsAll lets the detail screen show other texts besides these three.
        assertTrue(Screens.texts(detail).containsAll(List.of("美的 电饭煲", "南京办事处", "包邮")));
    }
}
