/*
 * Form for adding a bank card from three inputs: a bank picked in SelectBankActivity, a typed card
 * number, and a province-city pair picked in two list dialogs. State lives in
 * BankCardAddViewModel, and the observers in onCreate copy it to the views. The view model also
 * sends ResultEvents that open the province dialog, the city dialog, or, on type 4,
 * BankCardValidateActivity. Dialog choices come back through onItemClick and the bank choice
 * through onActivityResult. confirm checks the three inputs in order before calling
 * vm.submitBankCard.
 */
package com.elvelin.framework.bank_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.ui22.personal.bankcard.BankCardValidateActivity;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.shifeng.vip.R;

import f.a.a.bankcard.BankCardAddViewModel;
import app.ui.event.ResultEvent;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.order.dialog.SelectListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCardsAddActivity extends AppCompatActivity implements ListBottomDialog.OnItemClickListener {
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.bank)
    public TextView bank;
    @BindView(R.id.bank_card)
    public TextView bankCardNO;
    @BindView(R.id.bank_loc_tab)
    public View bankLocTab;
    @BindView(R.id.bank_loc)
    public TextView bankLoc;
    @BindView(R.id.confirm)
    public TextView confirm;

    public BankCardAddViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card_activity);
        // Binds the annotated fields and click handlers through the generated binding class, so it
        // must run after setContentView.
        ButterKnife.bind(this);

        vm = new ViewModelProvider(getViewModelStore(),
                new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(BankCardAddViewModel.class);
        vm.message.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The name view shows whatever vm.message holds.
                name.setText(s);
            }
        });
        vm.selectedBank.observe(this, new Observer<BankItemsForChoiceRes.Item>() {
            @Override
            public void onChanged(BankItemsForChoiceRes.Item item) {
                // Example: Name "A" with Code "01" shows "A" and "01" on two lines; null clears
                // the text.
                bank.setText(item == null ? "" : item.Name + "\n" + item.Code);
            }
        });
        vm.selectedRegion.observe(this, new Observer<Pair<ProvincesRes.Province, CitiesRes.City>>() {
            @Override
            public void onChanged(Pair<ProvincesRes.Province, CitiesRes.City> city) {
                // Province name and city CRTCTY are joined with no separator; null clears the
                // text.
                bankLoc.setText(city == null ? "" : city.first.ProvinceName + city.second.CRTCTY);
            }
        });
        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Treats a null value as not loading.
                boolean loading = Boolean.TRUE.equals(aBoolean);

                confirm.setActivated(!loading);
                // While loading, the button shows the loading text and loses its activated look;
                // taps still reach confirm.
                confirm.setText(loading ? R.string.loading : R.string.confirm);
            }
        });
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }
                if (event.type == BankCardAddViewModel.TYPE_PROVINCE) {
                    // No caller data is passed for provinces; a pick returns to onItemClick as a
                    // Province.
                    SelectListDialog.newInstance2("选择省份", new ArrayList<ListBottomDialog.Item>(vm.provinces), null, null)
                            .show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
                } else if (event.type == BankCardAddViewModel.TYPE_CITY) {
                    // The payload must be the province whose cities are wanted, and
                    // vm.citiesByProvince must already hold its PVCSEQ key, or list is null.
                    ProvincesRes.Province p = (ProvincesRes.Province) event.payload;
                    List<CitiesRes.City> list = vm.citiesByProvince.get(p.PVCSEQ);
                    // p is handed to the dialog because onItemClick expects it back as
                    // dataByCaller to pair it with the chosen city.
                    SelectListDialog.newInstance2("选择城市", new ArrayList<ListBottomDialog.Item>(list), null, p)
                            .show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
                } else if (event.type == 4) {
                    // Payload pair: first is the order id, second the bank value, forwarded as the
                    // extras "orderId" and "bank".
                    Pair<String, String> p = (Pair<String, String>) event.payload;
                    startActivity(new Intent(BankCardsAddActivity.this, BankCardValidateActivity.class)
                            .putExtra("orderId", p.first)
                            .putExtra("bank", p.second)
                    );
                    // Closes this form so Back from the validation screen does not return to it.
                    BankCardsAddActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onItemClick(ListBottomDialog.Item item, Serializable dataByCaller) {
        if (item instanceof ProvincesRes.Province) {
            // A province pick goes through the view model; only a city pick sets selectedRegion
            // here.
            vm.selectProvince((ProvincesRes.Province) item);
        } else if (item instanceof CitiesRes.City) {
            // The province comes from dataByCaller, set when the city dialog was opened.
            vm.selectedRegion.setValue(new Pair<>(
                    (ProvincesRes.Province) dataByCaller, (CitiesRes.City) item
            ));
        }
    }

    @OnClick(R.id.bank_tab)
    public void selectBank() {
        // Request code 0 is the one onActivityResult matches.
        startActivityForResult(new Intent(this, SelectBankActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The pick is read from the "data" extra; a cancelled pick leaves the previous bank in
            // place.
            vm.selectedBank.setValue((BankItemsForChoiceRes.Item) data.getSerializableExtra("data"));
        }
    }

    @OnClick({R.id.bank_loc_tab})
    public void selectLoc() {
        // The province dialog opens only from the TYPE_PROVINCE event handled in onCreate, not
        // directly here.
        vm.ensureProvinces();
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Checks run in order: bank, card number, then region. The first missing one shows its
        // toast and stops.
        BankItemsForChoiceRes.Item chosenBank = vm.selectedBank.getValue();

        if (chosenBank == null) {
            ToastUtil.showMessage("请填写开户行及编码");
            return;
        }
        // Trimmed, so a number made only of spaces counts as empty.
        String cardNo = bankCardNO.getText().toString().trim();

        if (StringUtil.isEmpty(cardNo)) {
            ToastUtil.showMessage("请填写银行卡号");
            return;
        }
        Pair<ProvincesRes.Province, CitiesRes.City> loc = vm.selectedRegion.getValue();

        if (loc == null) {
            ToastUtil.showMessage("请选择开户行所在地");
            return;
        }
        vm.submitBankCard(chosenBank, cardNo, loc);
    }
}
