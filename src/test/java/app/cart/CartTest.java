/*
 * Robolectric tests of the cart tab, working against the Goods area of the backend state. inCart
 * seeds server cart lines before login. cartTab opens the tab and waits for the expected number of
 * groups, and product reaches a line through each group's nested list. Changes made in the cart
 * reach the server only when runSync drives the sync service that the app started. Tests then
 * compare the server lines and the tab badge.
 */
package app.cart;

import static app.goods.GoodsScreens.row;
import static app.goods.GoodsScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.ui22.cart.ShopCartCountUpdateService;
import com.elvelin.framework.ui22.widget.InputDialog;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.boot.BootTest;
import app.testing.BackendTest;
import stub.backend.GoodsOps;

public class CartTest extends BackendTest {

    public static List<GoodsOps.CartLine> serverCart() {
        // The backend keys carts by a combined account and cart string. This one is buyer01's
        // cart.
        return backend.state.area("Goods", GoodsOps.Data.class).Carts.get("buyer01/C1001");
    }

    /** Puts a line in buyer01's cart (sale type 分销) before the app reads it. */
    public static void inCart(int productId, int number) {
        GoodsOps.Data d = backend.state.area("Goods", GoodsOps.Data.class);
        GoodsOps.CartLine l = new GoodsOps.CartLine();
        // The post-increment gives each line the current counter and advances it, so lines seeded
        // in one test never share an ID.
        l.ID = d.NextCartId++;
        l.ProductID = productId;
        l.Number = number;
        // Zone 1 lines are the ones the test reads back and compares after syncing.
        l.Zone = 1;
        serverCart().add(l);
    }

    /** The cart tab with its lines shown. */
    static CartFragment cartTab(MainActivity main, int groups) {
        CartFragment cart = tab(main, "购物车", CartFragment.class);
        // a cart read before the sale type was known may answer last: pulled to refresh once the sale type is there
        await(() -> cart.saleViewModel.selectedSaleType.getValue() != null && Boolean.FALSE.equals(cart.saleViewModel.loadingState.getValue()));
        cart.saleViewModel.loadTrolley();
        // The group count must match exactly. A cart still showing a stale or partial answer keeps
        // await polling.
        await(() -> Boolean.FALSE.equals(cart.saleViewModel.loadingState.getValue()) && cart.adapter.getWrapped().groups != null && cart.adapter.getWrapped().groups.size() == groups);
        return cart;
    }

    static View product(CartFragment cart, int group, int position) {
        // Each group row holds its own RecyclerView with id rv. The product is a row of that inner
        // list, laid out by the same row helper.
        return row((RecyclerView) row(cart.recyclerView, group).findViewById(R.id.rv), position);
    }

    static String badge(MainActivity main) {
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            View t = main.tabBar.getChildAt(i);
            if ("cart".equals(((Menu) t.getTag()).Description)) {
                TextView count = t.findViewById(R.id.count);
                // A hidden count gives "", and null means no tab is tagged "cart". For example,
                // quantities 2, 1 and 2 give "5".
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        return null;
    }

    /** Runs the cart sync service the app started, as the system would, until it stops itself. */
    static void runSync() {
        // One service instance is created, and each queued start intent is delivered in order with
        // start IDs 1, 2 and so on, as the system would.
        ServiceController<ShopCartCountUpdateService> service = Robolectric.buildService(ShopCartCountUpdateService.class).create();
        int id = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.withIntent(i).startCommand(0, ++id);
        }
        // Each poll moves the main looper's clock by one second, so delayed posts inside the
        // service run. Polling ends once the service has stopped itself.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(service.get()).isStoppedBySelf();
        });
    }

    static InputDialog inputDialog(CartFragment cart) {
        // The dialog is shown by a fragment transaction, which must run before the tag lookup can
        // find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (InputDialog) cart.getChildFragmentManager().findFragmentByTag(InputDialog.class.getSimpleName());
    }

    /** Quantities changed by +, - and the input dialog, a line deleted; the server gets them, the badge follows. */
    @Test
    public void cartLinesAreChangedAndDeleted() {
        inCart(100301, 1);
        inCart(100501, 2);
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        CartFragment cart = cartTab(main, 2);
        assertEquals("5", badge(main));

        product(cart, 0, 0).findViewById(R.id.add).performClick();   // 小米 Redmi 2 -> 3
        product(cart, 0, 1).findViewById(R.id.minus).performClick(); // 小米 手环8 2 -> 1
        product(cart, 1, 0).findViewById(R.id.count).performClick(); // 美的 电饭煲 1 -> 4
        InputDialog input = inputDialog(cart);
        ((EditText) input.getDialog().findViewById(R.id.content)).setText("4");
        input.getDialog().findViewById(R.id.confirm).performClick();

        product(cart, 0, 1).findViewById(R.id.indicator).performClick(); // 手环 selected, then deleted
        // The title bar option switches the cart to edit mode, where the action text counts the
        // selected lines.
        cart.titleBar.findViewById(R.id.option).performClick();
        assertEquals("删除(1)", cart.actionText.getText().toString());
        cart.actionText.performClick();

        // Quantity changes and the deletion reach the server only when the sync service runs.
        runSync();
        List<String> lines = new ArrayList<>();
        for (GoodsOps.CartLine l : serverCart()) if (l.Zone == 1) lines.add(l.ProductID + "x" + l.Number);
        // 100501 is gone. 100201 went from 2 to 3 and 100301 from 1 to 4, so the badge should
        // reach 3 + 4 = 7.
        assertEquals(List.of("100201x3", "100301x4"), lines);
        await(() -> "7".equals(badge(main)));
    }

    /** The input dialog refuses a quantity below 1 and keeps the line as it was. */
    @Test
    public void quantityBelowOneIsRefused() {
        MainActivity main = BootTest.toMain("buyer01", "buyer123");
        CartFragment cart = cartTab(main, 1);
        product(cart, 0, 0).findViewById(R.id.count).performClick();
        InputDialog input = inputDialog(cart);
        ((EditText) input.getDialog().findViewById(R.id.content)).setText("0");
        input.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("输入的数值最小为1", ShadowToast.getTextOfLatestToast());
        // No sync service was started, so the refused quantity was never sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
