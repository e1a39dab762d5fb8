/*
 * Shows the user's address groups in a swipe-to-refresh list backed by AddressListViewModel, which
 * is built with the "busiOrgId" extra. Its addressGroups and loading LiveData drive the adapter
 * and the refresh spinner. The activity is the adapter's listener: in select mode a tap returns
 * the group's first address as the result, and otherwise taps and edit buttons open the editor
 * through AddressSelectHelper. Add and edit screens share one request code, so onActivityResult
 * either forwards a chosen address or reloads the list.
 */
package com.elvelin.framework.ui22.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.shifeng.vip.R;

import app.address.select.AddressListViewModel;
import app.address.select.AddressSelectHelper;
import app.util.ToastUtil;

import java.util.List;

public class AddressListActivity extends AppCompatActivity implements AddressListAdapter.Listener, LoadingOwner {
    /**
     * Intent extra key read once in onCreate; when true, tapping a row returns that row's address
     * to the caller instead of opening the editor.
     */
    public static final String SELECT_MODE = "SELECT_MODE";
    /**
     * Shared by the add and edit screens, so onActivityResult treats both replies the same way.
     */
    public static final int REQ_CODE_ADD_OR_EDIT = 1;

    public SwipeRefreshLayout refresh;
    public RecyclerView rv;
    public AddressListAdapter adapter;
    public View add;
    public AddressListViewModel vm;
    public boolean selectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);

        // Defaults to false, so a launch without the extra behaves as a management list.
        selectMode = getIntent().getBooleanExtra(SELECT_MODE, false);

        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs only on a user swipe, which comes after onCreate has assigned vm further
                // down.
                vm.loadAddresses();
            }
        });

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        // Editable is always true here, so every row shows its edit button, in select mode too.
        adapter = new AddressListAdapter(
                true,
                this);
        rv.setAdapter(adapter);

        add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdd();
            }
        });

        // The factory passes the application and the "busiOrgId" extra, which is null if absent;
        // ViewModelProvider keeps the instance across configuration changes, so the factory runs
        // only when none exists yet.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AddressListViewModel(getApplication(), getIntent().getStringExtra("busiOrgId"));
            }
        }).get(AddressListViewModel.class);
        vm.addressGroups.observe(this, new Observer<List<AddressesGroup>>() {
            @Override
            public void onChanged(List<AddressesGroup> addressesGroups) {
                adapter.updateGroups(addressesGroups);
            }
        });
        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null value counts as not loading.
                refresh.setRefreshing(Boolean.TRUE.equals(loading));
            }
        });
    }

    @Override
    public boolean isLoading() {
        // Loading state lives in vm.loading, so the spinner observer and isLoading always agree.
        return Boolean.TRUE.equals(vm.loading.getValue());
    }

    @Override
    public void setLoading(boolean loading) {
        // LiveData.setValue must be called on the main thread.
        vm.loading.setValue(loading);
    }

    @Override
    public void onItemClick(AddressesGroup item) {
        if (selectMode) {
            // Only the group's first address is returned, so each group must hold at least one
            // address.
            AddressEntity addressEntity= item.addresses.get(0);
            // Expired addresses cannot be picked; the user gets a toast and stays on the list.
            if(!addressEntity.Expired) {
                setResult(RESULT_OK, new Intent().putExtra("AddressEntity", addressEntity));
                finish();
            } else {
                ToastUtil.showMessage("地址已失效，请重新选择");
            }
        } else {
            // Differs from onEdit only in the fourth argument, true here and false there.
            AddressSelectHelper.openEditAddress(this, this, item, true, REQ_CODE_ADD_OR_EDIT);
        }
    }

    @Override
    public void onEdit(AddressesGroup item) {
        AddressSelectHelper.openEditAddress(this, this, item, false, REQ_CODE_ADD_OR_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_ADD_OR_EDIT) {
            // A missing Intent or missing "AddressEntity" extra yields null, which falls through
            // to a reload.
            AddressEntity chosenAddress = data == null ? null : (AddressEntity) data.getSerializableExtra("AddressEntity");
            // In select mode the editor's reply Intent is passed on unchanged, so the caller gets
            // the same "AddressEntity" extra; otherwise the list reloads to show the change.
            if (chosenAddress != null && selectMode) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                vm.loadAddresses();
            }
        }
    }

    private void onAdd() {
        AddressSelectHelper.openAddAddress(this, this, REQ_CODE_ADD_OR_EDIT);
    }

    @Override
    public void onSeeAuthFile(AddressEntity addressEntity) {
        // Ignored while a load is running, so the auth file cannot be opened mid-refresh.
        if (Boolean.TRUE.equals(vm.loading.getValue())) {
            return;
        }
        JalneVelCommonwork.chooseOpen(this, this, "授权书", addressEntity.PDFLink);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Empty or absent "pdfUrl" does nothing; otherwise the list reloads first, then the
        // document opens.
        String pdfUrl = intent.getStringExtra("pdfUrl");
        if (!TextUtils.isEmpty(pdfUrl)) {
            vm.loadAddresses();
            JalneVelCommonwork.chooseOpen(this, this, "签署文档", pdfUrl);
        }
    }

    /**
     * Starts the list in select mode for the given busiOrgId; the caller's onActivityResult
     * receives the picked address under "AddressEntity" with reqCode.
     */
    public static void select(Activity activity, String defaultBusiOrgId, int reqCode) {
        activity.startActivityForResult(new Intent(activity, AddressListActivity.class)
                        .putExtra("busiOrgId", defaultBusiOrgId)
                        .putExtra(SELECT_MODE, true),
                reqCode);
    }
}
