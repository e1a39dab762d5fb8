/*
 * Lets the user choose a shipping address and returns it to the caller through setResult. The user
 * can pick an entry from the grouped list on the distribute tab, or type an address into the form
 * on the delegate tab. AddressViewModel holds the shared state: loadTrigger picks the visible tab,
 * addressGroups fills the list, selectedAddress and locationInfo fill the form, and submitting
 * blocks confirm. The three text watchers feed flag LiveData, and LD.combine5 merges these flags
 * with locationInfo and submitting to set the confirm button's look. A list pick returns
 * isDelegate false, while the form path and type-4 view model events return true.
 */
package com.elvelin.framework.belvonia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.ui22.address.AddressListAdapter;
import com.elvelin.framework.ui22.address.AddressesGroup;
import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.pcas.SelectPCASDialog;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.belvonia.address.AddressViewModel;
import app.address.AddressSummary;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.List;

/**
 * 类功能描述: 选择收货地址
 */
public class ChangweiChooseAddressActivity extends SuperActivity
        implements AddressListAdapter.Listener, SelectPCASDialog.OnSelectedPCAListener {

    /**
     * Created at the end of onCreate. The click listeners read it only when clicked, so building
     * it after they are registered is fine.
     */
    public AddressViewModel vm;
    public View distributeLayout;
    public RecyclerView distributeRv;
    public View delegateLayout;
    public TextView delegateTab, distributeTab;
    public EditText name, phone;
    public TextView pcasTv;
    public EditText addrDetail;
    public View cancel;
    public View confirm;

    public AddressListAdapter addressAdapter;
    /**
     * Each flag is true when the matching field's trimmed text is non-empty. Each stays null until
     * its first edit, and combine5 treats null the same as false.
     */
    public MutableLiveData<Boolean> nameLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> phoneLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> addrDetailLD = new MutableLiveData<>();

    /**
     * busiOrgId travels as an intent extra and is handed to the AddressViewModel constructor by
     * the factory in onCreate.
     */
    public static void startForResult(Activity activity, String busiOrgId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangweiChooseAddressActivity.class)
                .putExtra("busiOrgId", busiOrgId), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changwei_address_list_activity);

        distributeTab = findViewById(R.id.tab1);
        distributeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False selects the distribute layout. The loadTrigger observer below does the
                // actual showing and hiding.
                vm.loadTrigger.setValue(false);
            }
        });

        distributeLayout = findViewById(R.id.layout);
        distributeRv = (RecyclerView) findViewById(R.id.rv);
        // The activity itself is the adapter's listener, so item clicks, auth-file taps and edits
        // arrive in the callbacks at the bottom.
        addressAdapter = new AddressListAdapter(false, this);
        distributeRv.setLayoutManager(new LinearLayoutManager(this));
        distributeRv.setAdapter(addressAdapter);

        delegateTab = findViewById(R.id.tab2);
        delegateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.loadTrigger.setValue(true);
            }
        });

        delegateLayout = findViewById(R.id.layout2);

        name = (EditText) findViewById(R.id.name);
        name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text such as "  " trims to length 0, so whitespace alone still counts as
                // unfilled.
                nameLD.setValue(s.toString().trim().length() > 0);
            }
        });

        phone = (EditText) findViewById(R.id.phone);
        phone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneLD.setValue(s.toString().trim().length() > 0);
            }
        });

        pcasTv = (TextView) findViewById(R.id.addr);
        pcasTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen province, city, area and street come back through onSelectedPCAS,
                // which this activity implements.
                SelectPCASDialog.newInstance(0).show(
                        getSupportFragmentManager(), SelectPCASDialog.class.getName());
            }
        });

        addrDetail = (EditText) findViewById(R.id.address);
        addrDetail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                addrDetailLD.setValue(s.toString().trim().length() > 0);
            }
        });

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form without closing the activity. The selectedAddress observer
                // blanks name, phone and detail, and the locationInfo observer blanks the region
                // text.
                vm.selectedAddress.setValue(null);
                vm.locationInfo.setValue(null);
            }
        });

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order (name, phone, region, detail), and only the
                // first missing item is reported. setActivated changes only the look, so these
                // checks still run when confirm appears inactive.
                String acceptName = name.getText().toString().trim();
                if (StringUtil.isEmpty(acceptName)) {
                    ToastUtil.showMessage("请填写收件人");
                    return;
                }

                String mobile = phone.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.showMessage("请填写手机号");
                    return;
                }

                AddressSummary pcas = vm.locationInfo.getValue();
                if (pcas == null) {
                    ToastUtil.showMessage("请选择省市区街道");
                    return;
                }

                String addrDetailText = addrDetail.getText().toString().trim();
                if (StringUtil.isEmpty(addrDetailText)) {
                    ToastUtil.showMessage("请填写地址详情");
                    return;
                }

                AddressEntity address = vm.selectedAddress.getValue();
                // Each typed value and region code is compared with the previously selected
                // address. If all match, that address is returned directly with no save. Editing
                // only the detail text is enough to fail the match and build a new entity.
                if (address != null
                        && acceptName.equals(address.AcceptName)
                        && mobile.equals(address.Mobile)
                        && pcas.province.getCode().equals(address.Province)
                        && pcas.city.getCode().equals(address.City)
                        && pcas.area.getCode().equals(address.Area)
                        && pcas.street.getCode().equals(address.Street)
                        && addrDetailText.equals(address.getAddressDetails())) {
                    //未改变信息
                    onAddress(true, address);
                    return;
                }

                // A fresh entity is built instead of editing the selected one. The detail text is
                // stored both as address details and as address.
                address = new AddressEntity();
                address.setAcceptName(acceptName);
                address.setMobile(mobile);
                address.setProvince(pcas.province.getCode());
                address.setProvinceName(pcas.province.getName());
                address.setCity(pcas.city.getCode());
                address.setCityName(pcas.city.getName());
                address.setArea(pcas.area.getCode());
                address.setAreaName(pcas.area.getName());
                address.setStreet(pcas.street.getCode());
                address.setStreetName(pcas.street.getName());
                address.setAddressDetails(addrDetailText);
                address.setAddress(addrDetailText);

                // The activity stays open after this call. It finishes only through onAddress, for
                // example when a type-4 event arrives from the view model.
                vm.saveAddress(address);
            }
        });


        // A custom factory is needed because AddressViewModel takes the application and busiOrgId
        // in its constructor. ViewModelProvider keeps the instance across configuration changes,
        // so the factory runs only when no instance exists yet.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new AddressViewModel(getApplication(),
                        getIntent().getStringExtra("busiOrgId"));
            }
        }).get(AddressViewModel.class);

        vm.loadTrigger.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean delegate) {
                // Null counts as the distribute tab. The two layouts and the two tab highlights
                // are always set as opposites.
                boolean isDelegate = Boolean.TRUE.equals(delegate);
                delegateLayout.setVisibility(isDelegate ? View.VISIBLE : View.GONE);
                distributeLayout.setVisibility(isDelegate ? View.GONE : View.VISIBLE);
                delegateTab.setActivated(isDelegate);
                distributeTab.setActivated(!isDelegate);
            }
        });
        //选择配送的返回数据
        vm.addressGroups.observe(this, new Observer<List<AddressesGroup>>() {
            @Override
            public void onChanged(List<AddressesGroup> addressesGroups) {
                addressAdapter.updateGroups(addressesGroups);
            }
        });
        //选择代收的返回数据
        vm.selectedAddress.observe(this, new Observer<AddressEntity>() {
            @Override
            public void onChanged(AddressEntity addressEntity) {
                // setText fires the text watchers above, so filling or clearing the form also
                // updates nameLD, phoneLD and addrDetailLD, and with them confirm's state.
                name.setText(addressEntity == null ? null : addressEntity.getAcceptName());
                phone.setText(addressEntity == null ? null : addressEntity.getMobile());
                addrDetail.setText(addressEntity == null ? null : addressEntity.getAddressDetails());
            }
        });
        //选择代收的返回数据
        vm.locationInfo.observe(this, new Observer<AddressSummary>() {
            @Override
            public void onChanged(AddressSummary addressSummary) {
                pcasTv.setText(addressSummary == null ? null : addressSummary.buildSummary());
            }
        });
        //监听确认按钮状态
        LD.combine5(nameLD, phoneLD, vm.locationInfo, addrDetailLD, vm.submitting, this,
                new LD.OnChanged5<Boolean, Boolean, AddressSummary, Boolean, Boolean>() {
                    @Override
                    public void onChanged(Boolean d1, Boolean d2, AddressSummary d3, Boolean d4, Boolean d5) {
                        // Example: d1, d2 and d4 are true, d3 is non-null and d5 is null. The
                        // button becomes active because a null submitting value counts as not
                        // submitting. Any unfilled field, or d5 true, makes it inactive.
                        confirm.setActivated(Boolean.TRUE.equals(d1) && Boolean.
                                TRUE.equals(d2) && d3 != null && Boolean.TRUE.equals(d4) && !Boolean.TRUE.equals(d5));
                    }
                });
        //选择的地址回调
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                // Null events are ignored. Among event types, only 4 is handled, and it returns
                // the payload as a delegate address.
                if (resultEvent == null) {
                    return;
                }
                switch (resultEvent.type) {
                    case 4://选中的地址
                        onAddress(true, (AddressEntity) resultEvent.payload);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(AddressesGroup data) {
        // A group stands for its first address. Expired addresses are refused with a toast, and
        // the activity stays open so the user can choose again.
        AddressEntity addressEntity = data.addresses.get(0);
        if (!addressEntity.Expired) {
            onAddress(false, addressEntity);
        } else {
            ToastUtil.showMessage("地址已失效，请重新选择");
        }
    }

    @Override
    public void onSeeAuthFile(AddressEntity data) {
        // While addresses are loading, the tap is ignored with no message.
        if (!vm.isLoadingAddresses) {
            JalneVelCommonwork.chooseOpen(this, this, "授权书", data.PDFLink);
        }
    }

    @Override
    public void onEdit(AddressesGroup data) {

    }

    @Override
    public void onSelectedPCAS(LocDataSource.Loc province, LocDataSource.Loc city, LocDataSource.Loc area, LocDataSource.Loc street) {
        // Setting locationInfo updates the region text and feeds the confirm-state combination.
        vm.locationInfo.setValue(new AddressSummary(province, city, area, street));
    }

    /**
     * setResult must come before finish so the caller receives isDelegate and the entity in
     * onActivityResult.
     */
    private void onAddress(boolean isDelegate, AddressEntity addressEntity) {
        setResult(RESULT_OK, new Intent()
                .putExtra("isDelegate", isDelegate)
                .putExtra("AddressEntity", addressEntity));
        finish();
    }


}
