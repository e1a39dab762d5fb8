/*
 * Robolectric tests that drive the shipping-address screens through their views and check the
 * results in the backend state that BackendTest holds. Each test reaches a screen the way a user
 * would: it logs in, opens the "my" tab, taps a tool, then takes the started activity with
 * Screens.nextOf. The helpers below share one pattern. They click a view, run the main looper with
 * idle(), and then wait with await until a LiveData or flag settles before asserting. Tests read
 * CartOps.Data from the backend before and after actions, so counters such as NextAddress show
 * whether a request was sent.
 */
package app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.ui22.address.AddEditAddressActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.ui22.address.AddressListAdapter;
import com.elvelin.framework.ui22.widget.TitleBarWithOption;
import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.pcas.SelectPCASDialog;
import com.elvelin.framework.util.AsyncHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.address.datasource.AddressRepository;
import app.address.select.BusiOrgSelectDialog;
import app.boot.BootTest;
import app.order.dialog.ConfirmDialogFragment;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.CartOps;

public class AddressTest extends BackendTest {

    /**
     * Runs the tasks already queued on the main looper, so posted UI work such as fragment
     * transactions, LiveData posts and click handlers has finished before the next lookup or
     * assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a fresh start with buyer01: the "my" tab's tool of that description is tapped. */
    public static void openTool(String description) {
        // The buyer01 account with its password is the default login for every test that needs no
        // other account.
        openTool("buyer01", "buyer123", description);
    }

    /** From a fresh start with that account: the "my" tab's tool of that description is tapped. */
    public static MainActivity openTool(String account, String password, String description) {
        MyToolsFragmentCheckStateWhenClick tools = tools(account, password);
        // A null flag counts as not refreshing, because only Boolean.TRUE blocks. Rows are tapped
        // only after the refresh ends, so the adapter's items match the holders on screen.
        await(() -> !Boolean.TRUE.equals(tools.viewModel.parent.refreshingLiveData.getValue()));
        // Every item whose Description equals the argument is clicked, not just the first. If none
        // matches, nothing is tapped and the activity is still returned.
        for (int i = 0; i < tools.adapter.items.size(); i++) {
            if (description.equals(tools.adapter.items.get(i).Description)) {
                tools.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return (MainActivity) tools.getActivity();
    }

    /** From a fresh start with that account: the "my" tab opened, its tool grid once it has its items. */
    public static MyToolsFragmentCheckStateWhenClick tools(String account, String password) {
        MainActivity main = BootTest.toMain(account, password);
        // The tab bar's children carry Menu tags built from the menus, so the loop below can only
        // find the "my" tab once this value exists.
        await(() -> main.mainViewModel.menus.getValue());
        for (int i = 0; i < main.tabBar.getChildCount(); i++) {
            View tab = main.tabBar.getChildAt(i);
            // The click goes to the tab's first child view, not to the tab container itself.
            if ("my".equals(((com.elvelin.framework.main.Menu) tab.getTag()).Description)) ((ViewGroup) tab).getChildAt(0).performClick();
        }
        // Searches the child fragments of every top-level fragment. Returning null while the tools
        // fragment is absent or its items are unset keeps await polling, and the found fragment
        // becomes await's result.
        MyToolsFragmentCheckStateWhenClick tools = await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof MyToolsFragmentCheckStateWhenClick && ((MyToolsFragmentCheckStateWhenClick) c).adapter.items != null) {
                        return (MyToolsFragmentCheckStateWhenClick) c;
                    }
                }
            }
            return null;
        });
        idle();
        return tools;
    }

    static AddressListActivity addressList() {
        // The list tool is found by its description "shippingAddress". The helper then waits for
        // the address groups so tests can read rows right away.
        openTool("shippingAddress");
        AddressListActivity list = Screens.nextOf(AddressListActivity.class);
        await(() -> list.vm.addressGroups.getValue());
        return list;
    }

    /** Lays the list out and returns its row at that position. */
    public static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The adapter must hold more than position items; for example, position 2 needs at least
        // three.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // Measures with exact specs of 1000 by 3000 pixels and lays out at that size. RecyclerView
        // only creates holders for rows inside that area, so findViewHolderForAdapterPosition can
        // return a holder afterwards.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Picks the region's levels by name in the dialog and confirms. */
    static void pickRegion(SelectPCASDialog pcas, String... names) {
        for (String name : names) {
            // Each name is looked up in the level currently shown. The wait returns null until
            // that level's locs contain the name, because each click loads the next level, so the
            // names must be given from province down.
            int at = await(() -> {
                if (pcas.adapter.locs != null) for (int i = 0; i < pcas.adapter.locs.size(); i++) if (pcas.adapter.locs.get(i).getName().equals(name)) return i;
                return null;
            });
            clickRow(pcas.recyclerView, at);
        }
        // Confirm is pressed only after the last level is clicked.
        pcas.confirmView.performClick();
        idle();
    }

    public static void clickRow(RecyclerView rv, int position) {
        // The row is laid out first by row(), and the looper is run after the click so its handler
        // takes effect.
        row(rv, position).itemView.performClick();
        idle();
    }

    /** A new address is added from the list: business organisation, receiver, region, SMS code. */
    @Test
    public void addressIsAdded() {
        AddressListActivity list = addressList();
        // The text list is passed as the message, so a failure prints everything on screen.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).toString().contains("衡山路100号"));
        list.add.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AddEditAddressActivity edit = Screens.nextOf(AddEditAddressActivity.class);
        idle();
        // d is the backend's live cart data. NextAddress is the ID the next created address will
        // get, so an unchanged value means nothing was saved.
        CartOps.Data d = backend.state.area("Cart", CartOps.Data.class);

        // Before each confirm, the test waits until no save is in progress, because a click during
        // a save could be dropped or queued.
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.confirm.performClick(); // nothing filled in: refused, nothing sent
        idle();
        assertEquals(6, d.NextAddress);

        edit.busiOrgTab.performClick();
        idle();
        // The business organisation dialog is tagged with its simple class name, while the region
        // dialog below is tagged with its full class name.
        BusiOrgSelectDialog orgs = (BusiOrgSelectDialog) edit.getSupportFragmentManager().findFragmentByTag(BusiOrgSelectDialog.class.getSimpleName());
        // Row 1 is the second organisation, shown as 南京办事处 and stored later as BusiOrgId BO2.
        clickRow(orgs.recyclerView, 1);
        orgs.confirmButton.performClick();
        idle();
        assertEquals("南京办事处", edit.busiTv.getText().toString());

        edit.receiverEt.setText("王五");
        edit.phoneEt.setText("13812345678");
        edit.addressEt.setText("北京东路2号");
        edit.addrTab.performClick();
        idle();
        SelectPCASDialog pcas = (SelectPCASDialog) edit.getSupportFragmentManager().findFragmentByTag(SelectPCASDialog.class.getName());
        pickRegion(pcas, "江苏省", "南京市", "玄武区", "新街口街道");
        assertEquals(edit.addrTv.getText().toString(), "江苏省南京市玄武区新街口街道", edit.addrTv.getText().toString());

        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.getCode.performClick();
        // The backend keeps the last SMS code per account. Waiting for it shows the code request
        // reached the server.
        await(() -> d.Codes.get("buyer01"));
        // Picks a code that differs from the stored one: "111111" if the stored code is "000000",
        // otherwise "000000". This makes the wrong-code path certain.
        edit.code.setText("000000".equals(d.Codes.get("buyer01")) ? "111111" : "000000");
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.confirm.performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code is refused on the server side, and no address ID is used up.
        assertEquals(6, d.NextAddress);

        edit.getCode.setActivated(true);
        edit.code.setText(d.Codes.get("buyer01"));
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.confirm.performClick();
        await(() -> edit.isFinishing());
        // The new address is appended last and takes the counter's value 6, which ties it to the
        // earlier NextAddress checks.
        CartOps.Address a = d.Addresses.get(d.Addresses.size() - 1);
        assertEquals("6", a.ID);
        assertEquals("BO2", a.BusiOrgId);
        assertEquals("王五", a.AcceptName);
        assertEquals("新街口街道", a.StreetName);
    }

    /** A second province tapped while the first one's cities are on their way: the list shows the second one's cities. */
    @Test
    public void regionListFollowsTheLastProvinceTapped() {
        AddressListActivity list = addressList();
        list.add.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AddEditAddressActivity edit = Screens.nextOf(AddEditAddressActivity.class);
        idle();
        edit.addrTab.performClick();
        idle();
        SelectPCASDialog pcas = (SelectPCASDialog) edit.getSupportFragmentManager().findFragmentByTag(SelectPCASDialog.class.getName());
        // Emptying the city cache makes both province taps fetch over the network, so the first
        // response can arrive after the second.
        AddressRepository.getInstance().cityCache.clear();
        // Both row views are taken before any click, because a click can rebind the list to
        // another level.
        View shanghai = row(pcas.recyclerView, 0).itemView, jiangsu = row(pcas.recyclerView, 1).itemView;
        shanghai.performClick();
        jiangsu.performClick();
        // Waits until the HTTP client's dispatcher has no running calls, so both city responses
        // have come back. Then idle delivers their callbacks.
        await(() -> AsyncHttpUtils.client.dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals("江苏省", pcas.provinceView.getText().toString());
        List<String> cities = new ArrayList<>();
        for (LocDataSource.Loc loc : pcas.adapter.locs) cities.add(loc.getName());
        // Only the last tapped province's cities may be shown. A late Shanghai answer must not
        // replace them.
        assertEquals(List.of("南京市", "苏州市"), cities);
    }

    /** An address opens with its detail and is edited into the default of its business organisation, then another is deleted. */
    @Test
    public void addressIsEditedAndDeleted() {
        CartOps.Data d = backend.state.area("Cart", CartOps.Data.class);
        // d is read first, so its lists reflect every change the actions below make.
        AddressListActivity list = addressList();
        ((AddressListAdapter.AddressViewHolder) row(list.rv, 2)).editButton.performClick(); // kept through E栈
        // Row 2 belongs to an organisation maintained elsewhere, so editing it only shows this
        // toast and opens nothing.
        assertEquals("因商户南京办事处必须通过E栈维护，故该地址不可编辑", ShadowToast.getTextOfLatestToast());
        ((AddressListAdapter.AddressViewHolder) row(list.rv, 1)).editButton.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AddEditAddressActivity edit = Screens.nextOf(AddEditAddressActivity.class);
        idle();
        // Row 1 opens address ID 2 with its stored detail filled in.
        assertEquals("2", edit.idTv.getText().toString());
        assertEquals("世纪大道8号", edit.addressEt.getText().toString());
        edit.isDefaultImg.performClick(); // only the default changed
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.getCode.performClick();
        await(() -> d.Codes.get("buyer01"));
        edit.code.setText(d.Codes.get("buyer01"));
        await(() -> !Boolean.TRUE.equals(edit.vm.saving.getValue()));
        edit.confirm.performClick();
        await(() -> edit.isFinishing());
        // Address 2 keeps its text and becomes default. Address 1 in the same organisation loses
        // default, while address 3 under another organisation is untouched.
        assertEquals("世纪大道8号", d.Addresses.get(1).Address);
        assertEquals("1", d.Addresses.get(1).IsDefault);
        assertEquals("0", d.Addresses.get(0).IsDefault);
        assertEquals("1", d.Addresses.get(2).IsDefault); // the other business organisation's default stays

        ((AddressListAdapter.AddressViewHolder) row(list.rv, 0)).editButton.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AddEditAddressActivity first = Screens.nextOf(AddEditAddressActivity.class);
        idle();
        ((TitleBarWithOption) first.titleBar).option.performClick();
        idle();
        assertTrue(Screens.texts(first).contains("是否要删除？"));
        ConfirmDialogFragment ask = (ConfirmDialogFragment) first.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getSimpleName());
        // The confirm button is found by id inside the dialog fragment's view.
        ask.getView().findViewById(com.shifeng.vip.R.id.confirm).performClick();
        await(() -> first.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Four addresses remain, and address 2 has moved to index 0, so address 1 was the one
        // removed.
        assertEquals(4, d.Addresses.size());
        assertEquals("2", d.Addresses.get(0).ID);
    }

    /** In select mode: the order confirmation's address row opens the list; the picked address comes back to the order. */
    @Test
    public void addressIsSelectedForTheOrder() {
        com.elvelin.framework.ui22.order.submit.SubmitOrderActivity submit = SubmitOrderTest.settle(BootTest.toMain("buyer01", "buyer123"));
        Screens.tap(submit, "上海市上海市徐汇区天平路街道衡山路100号");
        // The start intent is peeked before nextOf takes the activity, so it can be passed to
        // receiveResult below as the request.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        AddressListActivity list = Screens.nextOf(AddressListActivity.class);
        await(() -> list.vm.addressGroups.getValue());
        assertEquals(2, list.adapter.groups.size()); // the seller's business organisation's addresses only
        // In select mode, clicking an address row finishes the list with a result instead of
        // opening the editor.
        clickRow(list.rv, 1);
        assertTrue(list.isFinishing());
        // Robolectric does not return results on its own. The list's result intent is handed to
        // the order screen here.
        shadowOf(submit).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
        assertTrue(Screens.texts(submit).toString(), Screens.texts(submit).contains("李强"));
    }
}
