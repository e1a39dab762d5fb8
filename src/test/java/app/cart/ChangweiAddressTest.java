/*
 * Robolectric test of the address chooser opened from the order confirmation, covering its
 * delegate-address tab. The order screen is settled first. The chooser is then started for a
 * result, and its intent is kept so the returned result can be fed back by hand. The test checks
 * validation toasts, picks a region, saves the address to the backend's GenerationAddresses, and
 * returns it to the order screen. Finally it submits the order and checks that the order's contact
 * data matches.
 */
package app.cart;

import static app.cart.AddressTest.idle;
import static app.cart.AddressTest.pickRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.belvonia.ui.ChangweiChooseAddressActivity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.ui22.pcas.SelectPCASDialog;
import app.api.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.boot.BootTest;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.CartOps;
import stub.backend.OrdersOps;

public class ChangweiAddressTest extends BackendTest {

    /** The order confirmation's 常维 address screen: a new 代收 address is entered, saved, returned and ordered to. */
    @Test
    public void generationAddressIsAdded() {
        SubmitOrderActivity submit = SubmitOrderTest.settle(BootTest.toMain("buyer01", "buyer123"));
        // The chooser is started directly with the order's business organisation and the default
        // status, rather than through a tap on the order screen.
        ChangweiChooseAddressActivity.startForResult(submit, submit.vm.getBusiOrgId(), ApiUrls.statusDefault);
        // This intent is kept as the request for receiveResult later.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ChangweiChooseAddressActivity choose = Screens.nextOf(ChangweiChooseAddressActivity.class);
        await(() -> choose.vm.addressGroups.getValue());
        // The first group's first address is the seller address seeded in the backend.
        assertEquals("衡山路100号", choose.addressAdapter.groups.get(0).addresses.get(0).Address); // the seller's addresses to pick from

        choose.delegateTab.performClick();
        // The delegate tab loads its own data, and the test waits for that load to finish before
        // validating.
        await(() -> !choose.vm.isLoadingGeneration);
        choose.confirm.performClick();
        // Validation checks the receiver first and the region next. Each confirm fails on the
        // first missing field.
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        choose.name.setText("赵六");
        choose.phone.setText("13712345678");
        choose.confirm.performClick();
        assertEquals("请选择省市区街道", ShadowToast.getTextOfLatestToast());
        choose.pcasTv.performClick();
        idle();
        SelectPCASDialog pcas = (SelectPCASDialog) choose.getSupportFragmentManager().findFragmentByTag(SelectPCASDialog.class.getName());
        pickRegion(pcas, "江苏省", "苏州市", "姑苏区", "平江街道");
        choose.addrDetail.setText("观前街5号");
        choose.confirm.performClick();
        await(() -> choose.isFinishing());
        // The result carries isDelegate set to true and the saved address as a Serializable
        // AddressEntity, whose ID must equal the backend record's.
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(result.getBooleanExtra("isDelegate", false));
        AddressEntity address = (AddressEntity) result.getSerializableExtra("AddressEntity");
        CartOps.Address saved = backend.state.area("Cart", CartOps.Data.class).GenerationAddresses.get(0);
        assertEquals(saved.ID, address.ID);
        assertEquals("平江街道", saved.StreetName);
        assertEquals("观前街5号", saved.Address);

        // Results are not delivered automatically here, so the chooser's result is passed to the
        // order screen by hand.
        shadowOf(submit).receiveResult(open, Activity.RESULT_OK, result);
        idle();
        assertTrue(Screens.texts(submit).toString(), Screens.texts(submit).contains("江苏省苏州市姑苏区平江街道观前街5号"));
        submit.submitBtn.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Screens.nextOf(PayActivity.class);
        // The submitted order is the last one in the backend's list, and it uses the delegate
        // address's person and full text.
        java.util.List<OrdersOps.Order> orders = OrdersOps.data(backend).Orders;
        assertEquals("赵六", orders.get(orders.size() - 1).LinkMan);
        assertEquals("江苏省苏州市姑苏区平江街道观前街5号", orders.get(orders.size() - 1).LinkAddress);
    }
}
