/*
 * Collects bank account details for the signing profile, prefilled from the server, and submits
 * them as an update. onCreate reads whether the applicant is individual, which decides whether the
 * name row and account-type choice are shown and required. It then builds the views before
 * requesting the saved application info. The bank and its location are picked rather than typed:
 * the bank comes from a filterable list activity returning a result, and province and city come
 * from two chained list dialogs; each source list is fetched on first use and kept in a field for
 * later taps. Province and city are stored as tags on the location view, and submission reads
 * those tags rather than the text.
 */
package com.elvelin.framework.cloud_sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;
import app.base.core.util.ActivityUtils;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelApplyInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelBankRes;
import com.elvelin.framework.cloud_sign.Bean.ProvinceCitiedRes;
import com.elvelin.framework.cloud_sign.Bean.UserApplicationInfo;
import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JalneVelModifyBankActivity extends SuperActivity {
    /**
     * Intent extra key for the individual flag; when it is absent the screen treats the applicant
     * as an enterprise.
     */
    public static final String IS_INDIVIDUAL = "IS_INDIVIDUAL";
    /**
     * Request code matched in onActivityResult to recognize the bank picker's result.
     */
    private static final int REQUEST_CODE_BANK = 11;
    private boolean isIndividual;
    public TextView enterprise_name_title, name;
    public EditText enterprise_name, bank_card;
    public View name_layout, bank_tab, bank_loc_tab, bank_account_type_tab;
    public RadioGroup bank_account_type;
    public TextView action, bank, bank_loc;
    /**
     * Both lists stay null until first fetched, and null is what triggers a network request on
     * tap.
     */
    public List<JalneVelBankRes.Bank> banksList;
    public List<ProvinceCitiedRes.Province> provincesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTrans(false);
        this.setContentView(R.layout.modify_bank_cloud_sign);
        ActivityUtils.setup(JalneVelModifyBankActivity.this);
        this.isIndividual = getIntent().getBooleanExtra(IS_INDIVIDUAL, false);
        this.initView();
        // initView must run first because fillUserInfo reads and writes the view fields it
        // assigns.
        this.initUserInfo();
    }

    private void initUserInfo() {
        JalneVelApi.getApplyInfo(new ActivityTask<JalneVelApplyInfoRes.Data>(JalneVelModifyBankActivity.this, null) {
            @Override
            public void onData(JalneVelApplyInfoRes.Data data) {
                fillUserInfo(data.infodata);
            }
        });
    }

    // Only fills fields the user has not filled in yet
    private void fillUserInfo(JalneVelApplyInfoRes.Info info) {
        if (info != null) {
            if (TextUtils.isEmpty(this.name.getText().toString())) {
                this.name.setText(info.CORNAME);
            }
            if (TextUtils.isEmpty(this.enterprise_name.getText().toString())) {
                this.enterprise_name.setText(info.COMPANYNAME);
            }
            if (TextUtils.isEmpty(this.bank_card.getText().toString())) {
                this.bank_card.setText(info.CORBANKNO);
            }
            if (TextUtils.isEmpty(this.bank.getText().toString())) {
                this.bank.setText(info.CORBANKNAME);
            }
            // Location is filled only when both province and city are present; the tags are set
            // together with the text because submission reads the tags.
            if (TextUtils.isEmpty(this.bank_loc.getText().toString())
                    && !TextUtils.isEmpty(info.CRTPVC) && !TextUtils.isEmpty(info.CRTCTY)) {
                this.bank_loc.setText(info.CRTPVC + info.CRTCTY);
                this.bank_loc.setTag(R.id.province, info.CRTPVC);
                this.bank_loc.setTag(R.id.city, info.CRTCTY);
            }
            // -1 is the RadioGroup value for no checked button, so a choice the user already made
            // is kept; info with neither account type leaves the group unchecked.
            if (this.bank_account_type.getCheckedRadioButtonId() == -1) {
                if (info.isBankAccountTypeCompany()) {
                    this.bank_account_type.check(R.id.bank_account_type_c);
                } else if (info.isBankAccountTypePersonal()) {
                    this.bank_account_type.check(R.id.bank_account_type_p);
                }
            }
        }
    }

    private void initView() {
        this.enterprise_name_title = (TextView) this.findViewById(R.id.enterprise_name_title);
        this.enterprise_name = (EditText) this.findViewById(R.id.enterprise_name);
        // The enterprise name and name fields are disabled, so they show only server values and
        // cannot be edited here.
        this.enterprise_name.setEnabled(false);
        this.name_layout = this.findViewById(R.id.name_layout);
        this.name_layout.setVisibility(this.isIndividual ? View.VISIBLE : View.GONE);
        this.name = (TextView) this.findViewById(R.id.name);
        this.name.setEnabled(false);
        this.bank_card = (EditText) this.findViewById(R.id.bank_card);
        this.bank_account_type_tab = this.findViewById(R.id.bank_account_type_tab);
        this.bank_account_type = (RadioGroup) this.findViewById(R.id.bank_account_type);
        // Same condition as the name row: both rows appear only for individual applicants.
        this.bank_account_type_tab.setVisibility(!this.isIndividual ? View.GONE : View.VISIBLE);
        this.bank_tab = this.findViewById(R.id.bank_tab);
        this.bank = (TextView) this.findViewById(R.id.bank);
        this.bank_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cached list opens the picker at once; otherwise the list is fetched first.
                if (JalneVelModifyBankActivity.this.banksList != null) {
                    JalneVelModifyBankActivity.this.selectBank();
                } else {
                    JalneVelApi.getBankList(new ActivityTask<List<JalneVelBankRes.Bank>>(JalneVelModifyBankActivity.this, getString(R.string.loading)) {
                        @Override
                        public void onData(List<JalneVelBankRes.Bank> banks) {
                            // A null response keeps whatever list was cached, and the picker opens
                            // only if some list is available.
                            if (banks != null) {
                                JalneVelModifyBankActivity.this.banksList = banks;
                            }
                            if (JalneVelModifyBankActivity.this.banksList != null) {
                                JalneVelModifyBankActivity.this.selectBank();
                            }
                        }
                    });
                }
            }
        });
        this.bank_loc_tab = this.findViewById(R.id.bank_loc_tab);
        this.bank_loc = (TextView) this.findViewById(R.id.bank_loc);
        this.bank_loc_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneVelModifyBankActivity.this.selectLoc();
            }
        });
        this.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JalneVelModifyBankActivity.this.finish();
            }
        });
        this.action = (TextView) this.findViewById(R.id.action);
        this.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserApplicationInfo info = JalneVelModifyBankActivity.this.getUserApplicationInfo();
                // Validation runs before any request, so an incomplete form is never submitted and
                // only a toast is shown.
                if (!JalneVelModifyBankActivity.isInfoComplete(info)) {
                    JalneVelModifyBankActivity.this.showToast("请填写完整信息");
                    return;
                }
                JalneVelModifyBankActivity.this.modifyBankInfo(info);
            }
        });
        // Labels and the card hint change with the applicant type; they are static text set once
        // here.
        if (this.isIndividual) {
            this.enterprise_name_title.setText("主体名称：");
            this.bank_card.setHint("请填写实际经营者帐号");
        } else {
            this.enterprise_name_title.setText("企业名称：");
            this.bank_card.setHint("请填写公司银行卡号");
        }
    }

    private static boolean isInfoComplete(UserApplicationInfo info) {
        // Name and account type are required only for individual applicants, and province and city
        // come from tags, so the location text alone does not count. Example: an enterprise with
        // name, card, bank and location set but account type -1 passes.
        if (TextUtils.isEmpty(info.enterpriseName) || (info.isIndividual && TextUtils.isEmpty(info.name))
                || TextUtils.isEmpty(info.bankCard) || TextUtils.isEmpty(info.bank)
                || TextUtils.isEmpty(info.bankProvince) || TextUtils.isEmpty(info.bankCity)
                || (info.isIndividual && info.bankAccountType == -1)) {
            return false;
        }
        return true;
    }

    private void modifyBankInfo(UserApplicationInfo info) {
        // The raw ActivityTask makes onData take Object; any delivered result closes the screen,
        // whatever its content.
        JalneVelApi.updateBankCard(info, new ActivityTask(JalneVelModifyBankActivity.this, "正在提交信息") {
            @Override
            public void onData(Object bean) {
                finishActivity();
            }
        });
    }

    private UserApplicationInfo getUserApplicationInfo() {
        UserApplicationInfo info = new UserApplicationInfo();
        // For enterprises name stays unset, which isInfoComplete accepts only because isIndividual
        // is false.
        if (this.isIndividual) {
            info.name = this.name.getText().toString();
        }
        info.enterpriseName = this.enterprise_name.getText().toString();
        info.bankCard = this.bank_card.getText().toString();
        info.bank = this.bank.getText().toString();
        // The tags are null when no location was chosen or prefilled, and the casts then yield
        // null strings.
        info.bankProvince = (String) this.bank_loc.getTag(R.id.province);
        info.bankCity = (String) this.bank_loc.getTag(R.id.city);
        info.isIndividual = this.isIndividual;
        // 0 = company account, 1 = personal account, -1 = none selected
        int id = this.bank_account_type.getCheckedRadioButtonId();
        // Any other id, including -1 for nothing checked, passes through unchanged.
        if (id == R.id.bank_account_type_c) {
            id = 0;
        } else if (id == R.id.bank_account_type_p) {
            id = 1;
        }
        info.bankAccountType = id;
        return info;
    }

    private void selectBank() {
        // Passes the cached bank list as the data extra; the cast compiles for any List, so the
        // list object itself must be Serializable at runtime.
        this.startActivityForResult(new Intent(JalneVelModifyBankActivity.this.getApplicationContext(), FilterableListActivity.class)
                .putExtra("title", "选择开户行")
                .putExtra("data", (Serializable) this.banksList), REQUEST_CODE_BANK);
    }

    private void selectLoc() {
        // A false return means no province list is cached, so the list is fetched and the same
        // method is retried from onData.
        if (!this.selectLocByLocalData()) {
            JalneVelApi.getProvinceCities(new ActivityTask<List<ProvinceCitiedRes.Province>>(this, this.getString(R.string.loading)) {
                @Override
                public void onData(List<ProvinceCitiedRes.Province> provinces) {
                    // The response is stored even if null; the retry then shows nothing, and the
                    // next tap fetches again.
                    JalneVelModifyBankActivity.this.provincesList = provinces;
                    JalneVelModifyBankActivity.this.selectLocByLocalData();
                }
            });
        }
    }

    // Shows province then city pickers; returns false when the province list is not loaded yet
    private boolean selectLocByLocalData() {
        if (this.provincesList != null) {
            final ArrayList<ListDialog.IdName> provinces = new ArrayList<ListDialog.IdName>();
            for (ProvinceCitiedRes.Province province : this.provincesList) {
                // Each APair pairs the display name with its source object so the click handler
                // can recover the province.
                APair<String, ProvinceCitiedRes.Province> p = new APair<>(province.provinceName, province);
                provinces.add(p);
            }
            ListDialog.newInstance("选择开户行所在省", provinces, false, new ListDialog.AListener() {
                @Override
                public void onItemClick(ListDialog.IdName provinceIdName) {
                    APair<String, ProvinceCitiedRes.Province> p = (APair<String, ProvinceCitiedRes.Province>) provinceIdName;
                    ProvinceCitiedRes.Province province = p.second;
                    final ArrayList<ListDialog.IdName> citys = new ArrayList<>();
                    // The city dialog is built only after a province is chosen, from that
                    // province's citys list.
                    for (ProvinceCitiedRes.City city : province.citys) {
                        APair<String, ProvinceCitiedRes.City> c = new APair<String, ProvinceCitiedRes.City>(city.citysName, city);
                        citys.add(c);
                    }
                    ListDialog.newInstance("选择开户行所在市", citys, false, new ListDialog.AListener() {
                        @Override
                        public void onItemClick(ListDialog.IdName cityIdName) {
                            Pair<String, ProvinceCitiedRes.City> p1 = (APair<String, ProvinceCitiedRes.City>) cityIdName;
                            // The shown text joins province and city names with no separator, the
                            // same way fillUserInfo builds it.
                            JalneVelModifyBankActivity.this.bank_loc.setText(p.first.toString() + p1.first.toString());
                            // The tags hold the names, not ids, and they are what
                            // getUserApplicationInfo submits.
                            JalneVelModifyBankActivity.this.bank_loc.setTag(R.id.province, p.first);
                            JalneVelModifyBankActivity.this.bank_loc.setTag(R.id.city, p1.first);
                        }
                    }).show(JalneVelModifyBankActivity.this.getSupportFragmentManager(), "");
                }
            }).show(this.getSupportFragmentManager(), "");
        }
        return this.provincesList != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the bank field unchanged.
        if (requestCode == REQUEST_CODE_BANK && resultCode == Activity.RESULT_OK) {
            JalneVelBankRes.Bank bank = (JalneVelBankRes.Bank) data.getSerializableExtra("data");
            // A null bank clears the text, which makes validation fail until a bank is picked
            // again.
            this.bank.setText(bank == null ? null : bank.BankName);
            // The tag keeps the whole Bank object, though submission reads only the shown text.
            this.bank.setTag(bank);
        }
    }
}
