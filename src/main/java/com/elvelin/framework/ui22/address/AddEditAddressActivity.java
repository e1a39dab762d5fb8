/*
 * Screen for creating, viewing and editing a delivery address, driven by an AddressViewModel built
 * from the Intent extras. onCreate binds the views and wires them both ways: text watchers and
 * pickers push input into LiveData fields, and observers on the view model redraw titles, enabled
 * states and labels. How receiver and phone are entered depends on clientType: isTypeOne clients
 * take them from auth info, and other clients type them and request an SMS code. Confirm first
 * switches a read-only view into edit mode, then validates and calls saveAddress. View-model
 * result events either close the screen with a result or open YqzAuthActivity.
 */
package com.elvelin.framework.ui22.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvelin.framework.common.OnConfirmListener;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.elvelin.framework.belvonia.response.BusiOrgRes;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.pcas.SelectPCASDialog;
import com.elvelin.framework.ui22.widget.TitleBarWithTextOption;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.address.select.AddressViewModel;
import app.address.select.BusiOrgSelectDialog;
import app.address.select.UserSelectDialog;
import app.order.dialog.ConfirmDialogFragment;
import app.address.AddressSummary;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UserHelper;

/**
 * Implements the Integer confirm callback, handled in confirm(), and the region-selection
 * callback, handled in onSelectedPCAS().
 */
public class AddEditAddressActivity extends AppCompatActivity implements OnConfirmListener<Integer>,
        SelectPCASDialog.OnSelectedPCAListener {

    /**
     * Request codes given to ConfirmDialogFragment; confirm() maps 1 to deleting the address and 2
     * to marking it default.
     */
    public static final int REQ_CODE_DELETE = 1;
    public static final int REQ_CODE_SET_DEFAULT = 2;

    public TitleBarWithTextOption titleBar;

    public View idTab, busiOrgTab, addrTab;
    public TextView idTv, busiTv, busiInfo, receiverTv, phoneTv, addrTv;
    public EditText receiverEt, phoneEt, addressEt;
    public EditText code;
    public TextView getCode;
    public ImageView isDefaultImg;
    public View codeLayout;
    public TextView confirm;

    /**
     * Holds mode, selections, saving state and events; it is created in onCreate through a factory
     * so that it can take constructor arguments.
     */
    public AddressViewModel vm;

    /**
     * Current receiver name. The receiver EditText fills it for hand-entry clients and auth info
     * fills it for isTypeOne clients, hence a MediatorLiveData.
     */
    public MediatorLiveData<String> receiverLD = new MediatorLiveData<>();
    /**
     * Current phone number, filled in the same two ways as receiverLD.
     */
    public MediatorLiveData<String> phoneLD = new MediatorLiveData<>();
    /**
     * Trimmed address detail text, set by the watcher on addressEt.
     */
    public MutableLiveData<String> addressDetailLD = new MutableLiveData<>();
    /**
     * Trimmed verification code. Only the code field's watcher sets it, so it stays null for
     * isTypeOne clients.
     */
    public MutableLiveData<String> codeLD = new MutableLiveData<>();

    /**
     * Existing addresses edited together, or null when a new address is being created; the first
     * entry supplies the ID and the prefilled fields.
     */
    private AddressesGroup addressesGroup;
    private int clientType;

    /**
     * Launches this screen for a result; a null addressesGroup opens it for a new address, and
     * readOnly is handed to the view model. On success the caller gets RESULT_OK, in one case with
     * an AddressEntity extra.
     */
    public static void startForResult(Activity activity, AddressesGroup addressesGroup, boolean readOnly, int clientType, int reqCode) {
        activity.startActivityForResult(new Intent(activity, AddEditAddressActivity.class)
                .putExtra("addressesGroup", addressesGroup).putExtra("readOnly", readOnly).putExtra("clientType", clientType), reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_address_activity);
        this.addressesGroup = (AddressesGroup) getIntent().getSerializableExtra("addressesGroup");
        // -1 stands for a missing clientType extra, in which case the activity asks to finish.
        this.clientType = getIntent().getIntExtra("clientType", -1);
        if (clientType == -1) {
            finish();
        }
        // The factory passes the application, clientType, addressesGroup and the readOnly extra
        // (default false) into AddressViewModel. ViewModelProvider calls it only when this
        // activity has no instance yet, so a recreated activity keeps the existing model.
        this.vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new AddressViewModel(AddEditAddressActivity.this.getApplication(), AddEditAddressActivity.this.clientType, AddEditAddressActivity.this.addressesGroup, AddEditAddressActivity.this.getIntent().getBooleanExtra("readOnly", false));
            }
        }).get(AddressViewModel.class);
        // Redraws the screen for read-only versus editable mode. The callback uses views bound
        // further down, which works because LiveData delivers only once the activity is started.
        // Example: editable with a non-null addressesGroup gives the edit title and the "保存修改"
        // button, while not editable gives the detail title and "修改地址".
        this.vm.isNewAddress.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean editable) {
                AddEditAddressActivity.this.titleBar.setTitle(editable ? (AddEditAddressActivity.this.addressesGroup == null ? R.string.belvonia_order_new_user_address : R.string.belvonia_order_address_et) : R.string.address_detail);
                AddEditAddressActivity.this.busiOrgTab.setEnabled(editable);
                AddEditAddressActivity.this.receiverTv.setEnabled(editable);
                AddEditAddressActivity.this.receiverEt.setEnabled(editable);
                AddEditAddressActivity.this.phoneTv.setEnabled(editable);
                AddEditAddressActivity.this.phoneEt.setEnabled(editable);
                AddEditAddressActivity.this.addrTab.setEnabled(editable);
                AddEditAddressActivity.this.addressEt.setEnabled(editable);
                AddEditAddressActivity.this.isDefaultImg.setEnabled(editable);
                // The code row shows only while editing, and only for clients that are not
                // isTypeOne.
                AddEditAddressActivity.this.codeLayout.setVisibility(editable && !UserHelper.isTypeOne(AddEditAddressActivity.this.clientType) ? View.VISIBLE : View.GONE);
                AddEditAddressActivity.this.confirm.setText(editable ? (AddEditAddressActivity.this.addressesGroup != null ? "保存修改" : "确定") : "修改地址");
            }
        });
        titleBar = findViewById(R.id.titleBar);
        idTab = findViewById(R.id.tab5);
        idTv = (TextView) findViewById(R.id.id);
        busiOrgTab = findViewById(R.id.tab1);
        busiTv = (TextView) findViewById(R.id.busi);
        busiInfo = (TextView) findViewById(R.id.busi_org_name);
        receiverTv = (TextView) findViewById(R.id.tab2);
        receiverEt = (EditText) findViewById(R.id.receiver);
        phoneTv = (TextView) findViewById(R.id.tab3);
        phoneEt = (EditText) findViewById(R.id.phone);
        addrTab = findViewById(R.id.tab4);
        addrTv = (TextView) findViewById(R.id.addr);
        addressEt = (EditText) findViewById(R.id.address);
        // Attached before any prefill, so the setText on addressEt in the existing-address branch
        // below also reaches addressDetailLD.
        addressEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                addressDetailLD.setValue(s.toString().trim());
            }
        });
        isDefaultImg = (ImageView) findViewById(R.id.check);
        isDefaultImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the default flag; the isDefault observer below mirrors it into the image's
                // activated state.
                vm.isDefault.setValue(!vm.isDefault.getValue());
            }
        });
        codeLayout = findViewById(R.id.layout);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the first press only switches to edit mode, so a second press
                // is needed to save.
                if (!vm.isNewAddress.getValue()) {
                    vm.isNewAddress.setValue(true);
                    return;
                }
                // Each required value is checked in turn, and the press does nothing at the first
                // missing one, without any message.
                final BusiOrgRes.BusiOrg busiOrg = vm.selectedBusiOrg.getValue();
                if (busiOrg == null) {
                    return;
                }
                final String receiver = receiverLD.getValue();
                if (StringUtil.isEmpty(receiver)) {
                    return;
                }
                final String phone = phoneLD.getValue();
                if (StringUtil.isEmpty(phone)) {
                    return;
                }
                final AddressSummary addressSummary = vm.location.getValue();
                if (addressSummary == null) {
                    return;
                }
                final String detail = addressDetailLD.getValue();
                if (StringUtil.isEmpty(detail)) {
                    return;
                }
                // For clients that are not isTypeOne, the assignment inside the condition below
                // fetches the code; isTypeOne clients save with code left null.
                String code = null;
                // A verification code is only required for clients that enter receiver and phone by hand
                if (UserHelper.isTypeOne(clientType) || (StringUtil.isNotEmpty(code = codeLD.getValue()))) {
                    vm.saveAddress(busiOrg, receiver, phone, addressSummary, detail, code);
                }
            }
        });
        // Delete is offered only for an existing group whose first address is not Expired;
        // otherwise option 0 and a null listener are set.
        boolean hasDeleteAction = addressesGroup != null && !addressesGroup.addresses.get(0).Expired;
        titleBar.setOption(hasDeleteAction ? R.string.delete : 0);
        titleBar.setOptionListener(hasDeleteAction ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        } : null);
        // New address: the ID row is hidden and busiOrgTab opens BusiOrgSelectDialog, while busiTv
        // shows whatever selectedBusiOrg holds.
        if (addressesGroup == null) {
            idTab.setVisibility(View.GONE);
            busiOrgTab.setVisibility(View.VISIBLE);
            busiOrgTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBusiOrg();
                }
            });
            busiInfo.setVisibility(View.GONE);
        } else {
            // Existing address: the business organization is fixed, so its picker is hidden and
            // the organizations of all grouped addresses are listed instead.
            AddressEntity addressEntity = addressesGroup.addresses.get(0);
            idTv.setText(addressEntity.ID);
            idTab.setVisibility(View.VISIBLE);
            busiOrgTab.setVisibility(View.GONE);
            // With organizations A and B the loop builds "适用商户：A、B、", and deleteCharAt then drops
            // the trailing separator, leaving "适用商户：A、B".
            StringBuilder busiInfoBuilder = new StringBuilder("适用商户：");
            for (AddressEntity e : addressesGroup.addresses) {
                busiInfoBuilder.append(e.BusiOrgName).append("、");
            }
            busiInfoBuilder.deleteCharAt(busiInfoBuilder.length() - 1);
            busiInfo.setText(busiInfoBuilder);
            busiInfo.setVisibility(View.VISIBLE);
            // isTypeOne clients get receiver and phone from auth info instead, so these fields are
            // not prefilled for them.
            if (!UserHelper.isTypeOne(clientType)) {
                receiverEt.setText(addressEntity.getAcceptName());
                phoneEt.setText(addressEntity.getMobile());
                // their watchers are attached further down, so the prefilled values are handed on here
                receiverLD.setValue(addressEntity.getAcceptName());
                phoneLD.setValue(addressEntity.getMobile());
            }
            addressEt.setText(addressEntity.getAddressDetails());
        }
        // Shows the chosen business organization's name, or clears busiTv when none is selected.
        this.vm.selectedBusiOrg.observe(this, new Observer<BusiOrgRes.BusiOrg>() {
            @Override
            public void onChanged(BusiOrgRes.BusiOrg busiOrg) {
                AddEditAddressActivity.this.busiTv.setText(busiOrg != null ? busiOrg.BusiOrgName : null);
            }
        });
        // Receiver and phone are read-only labels here. Both MediatorLiveData fields follow
        // vm.authInfo and turn a missing entity or value into "", so the confirm checks treat it
        // as empty. Tapping either label opens UserSelectDialog.
        if (UserHelper.isTypeOne(clientType)) {
            receiverEt.setVisibility(View.GONE);
            phoneEt.setVisibility(View.GONE);
            receiverTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
            receiverLD.addSource(this.vm.authInfo, new Observer<UserAuthInfoEntity>() {
                @Override
                public void onChanged(UserAuthInfoEntity userAuthInfoEntity) {
                    receiverLD.setValue(userAuthInfoEntity != null && userAuthInfoEntity.AUTHNAME != null ? userAuthInfoEntity.AUTHNAME : "");
                }
            });
            phoneLD.addSource(this.vm.authInfo, new Observer<UserAuthInfoEntity>() {
                @Override
                public void onChanged(UserAuthInfoEntity userAuthInfoEntity) {
                    phoneLD.setValue(userAuthInfoEntity != null && userAuthInfoEntity.AUTHPHONE != null ? userAuthInfoEntity.AUTHPHONE : "");
                }
            });
            // Shows the auth name and phone; unlike the sources above, a missing value clears the
            // label instead of becoming "".
            this.vm.authInfo.observe(this, new Observer<UserAuthInfoEntity>() {
                @Override
                public void onChanged(UserAuthInfoEntity userAuthInfoEntity) {
                    AddEditAddressActivity.this.receiverTv.setText(userAuthInfoEntity != null ? userAuthInfoEntity.AUTHNAME : null);
                    AddEditAddressActivity.this.phoneTv.setText(userAuthInfoEntity != null ? userAuthInfoEntity.AUTHPHONE : null);
                }
            });
            receiverTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddEditAddressActivity.this.chooseUser();
                }
            });
            phoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddEditAddressActivity.this.chooseUser();
                }
            });
        } else {
            // Hand-entry clients: receiver, phone and code come from EditText watchers, each
            // trimmed. The code and getCode views are bound only in this branch, so they stay null
            // for isTypeOne clients.
            receiverEt.setVisibility(View.VISIBLE);
            phoneEt.setVisibility(View.VISIBLE);
            receiverTv.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
            receiverEt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    receiverLD.setValue(s.toString().trim());
                }
            });
            phoneEt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    phoneLD.setValue(s.toString().trim());
                }
            });
            code = (EditText) findViewById(R.id.code);
            code.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    codeLD.setValue(s.toString().trim());
                }
            });
            getCode = (TextView) findViewById(R.id.get_code);
            getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vm.sendSmsCode();
                }
            });
            // While the countdown is above zero, the button shows the remaining seconds and is not
            // activated. At zero or below, it shows the get-code label and is activated again.
            // Example: a value of 30 shows the re-get text with 30.
            this.vm.smsCountdown.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer countdown) {
                    if (countdown > 0) {
                        getCode.setText(getString(R.string.re_get_param, countdown));
                        getCode.setActivated(false);
                    } else {
                        getCode.setText(R.string.getcode);
                        getCode.setActivated(true);
                    }
                }
            });
        }
        addrTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region picker dialog; onSelectedPCAS stores a selection as
                // vm.location.
                SelectPCASDialog.newInstance(0).show(AddEditAddressActivity.this.getSupportFragmentManager(), SelectPCASDialog.class.getName());
            }
        });
        // Shows the region summary from AddressSummary.buildSummary, or clears addrTv when no
        // region is set.
        this.vm.location.observe(this, new Observer<AddressSummary>() {
            @Override
            public void onChanged(AddressSummary addressSummary) {
                AddEditAddressActivity.this.addrTv.setText(addressSummary != null ? addressSummary.buildSummary() : null);
            }
        });
        this.vm.isDefault.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDefault) {
                isDefaultImg.setActivated(isDefault);
            }
        });
        // The callback recomputes confirm's activated state from the eight values in the order
        // listed. Adding a required field therefore means adding a source and a parameter here, as
        // well as a check in the confirm click handler.
        LD.combine8(vm.isNewAddress, vm.selectedBusiOrg, receiverLD, phoneLD, vm.location, addressDetailLD, codeLD, vm.saving, this, new LD.OnChanged8<Boolean, BusiOrgRes.BusiOrg, String,
                String, AddressSummary, String, String, Boolean>() {
            @Override
            public void onChanged(Boolean editable, BusiOrgRes.BusiOrg busiOrg, String receiver, String phone, AddressSummary addressSummary, String detail, String code, Boolean submitting) {
                // The code parameter is reused as a flag: it is "have" when a code was typed or
                // the client is isTypeOne, and null otherwise.
                code = StringUtil.isNotEmpty(code) || UserHelper.isTypeOne(clientType) ? "have" : null;
                // The button is activated whenever the screen is not editing, since it then only
                // switches mode. While editing, it needs every field present and no save in
                // progress. Example: a hand-entry client with all fields filled but an empty code
                // gets null from the line above, so the button stays inactive. Boolean.TRUE.equals
                // treats a null editable or saving value as false.
                confirm.setActivated(!Boolean.TRUE.equals(editable) || (busiOrg != null && StringUtil.isNotEmpty(receiver) && StringUtil.isNotEmpty(phone) && addressSummary != null && StringUtil.isNotEmpty(detail) && code != null && !Boolean.TRUE.equals(submitting)));
            }
        });
        // Reacts to result events from the view model; null events and types other than 10, 4 and
        // 11 are ignored.
        this.vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                if (resultEvent == null) {
                    return;
                }
                switch (resultEvent.type) {
                    // Type 10 opens YqzAuthActivity with the view model's pendingSign signData as
                    // webUrl and its addressId as orderId, leaving this screen open.
                    case 10:
                        AddEditAddressActivity.this.startActivity(new Intent(AddEditAddressActivity.this, YqzAuthActivity.class)
                                .putExtra("webUrl", AddEditAddressActivity.this.vm.pendingSign.signData)
                                .putExtra("orderId", AddEditAddressActivity.this.vm.pendingSign.addressId));
                        break;
                    // Type 4 returns the event payload as the AddressEntity extra with RESULT_OK
                    // and closes.
                    case 4:
                        ToastUtil.showMessage("成功");
                        setResult(Activity.RESULT_OK, new Intent().putExtra("AddressEntity", (AddressEntity) resultEvent.payload));
                        finish();
                        break;
                    // Type 11 closes with RESULT_OK and no data, so callers must not expect an
                    // AddressEntity extra in every success result.
                    case 11:
                        AddEditAddressActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Stores the four picked levels as one AddressSummary, which the location observer renders and
     * the confirm checks require.
     */
    @Override
    public void onSelectedPCAS(LocDataSource.Loc province, LocDataSource.Loc city, LocDataSource.Loc area, LocDataSource.Loc street) {
        vm.location.setValue(new AddressSummary(province, city, area, street));
    }

    /**
     * Asks before making this address the default when another one already is; on confirm,
     * confirm() sets vm.isDefault to true.
     */
    public void setDefaultWhenAlreadyHasOtherDefault() {
        ConfirmDialogFragment.newInstance("已有默认地址", "确定变更为当前地址？",
                getString(R.string.confirm), getString(R.string.cancel), REQ_CODE_SET_DEFAULT)
                .show(getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    /**
     * Asks for confirmation before deleting; confirm() runs vm.deleteAddress() for
     * REQ_CODE_DELETE.
     */
    public void delete() {
        ConfirmDialogFragment.newInstance("删除后地址将失效", "是否要删除？",
                getString(R.string.confirm), getString(R.string.cancel), REQ_CODE_DELETE)
                .show(getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    public void confirm(Integer reqCode) {
        // REQ_CODE_DELETE deletes and REQ_CODE_SET_DEFAULT marks this address as default; other codes are ignored.
        if (reqCode == REQ_CODE_DELETE) {
            vm.deleteAddress();
        } else if (reqCode == REQ_CODE_SET_DEFAULT) {
            vm.isDefault.setValue(true);
        }
    }

    /**
     * Shared by the receiver and phone labels, which are clickable only for isTypeOne clients.
     */
    private void chooseUser() {
        new UserSelectDialog().show(getSupportFragmentManager(), UserSelectDialog.class.getSimpleName());
    }

    /**
     * Used only by the business organization tab, whose listener is set only when creating a new
     * address.
     */
    private void chooseBusiOrg() {
        new BusiOrgSelectDialog().show(getSupportFragmentManager(), BusiOrgSelectDialog.class.getSimpleName());
    }
}
