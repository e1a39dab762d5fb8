/*
 * Lets the user confirm a pending bank card by entering an amount and submitting it through
 * CertifyBankAccountViewModel. The view model is built from the orderId and bank extras put by
 * BankCardListActivity.onAuth. Text changes update amountHasValueLD, which together with the view
 * model's certifying flag sets the confirm button's activated look; a click re-checks the input
 * itself and calls certify. The screen closes when the view model's event reports type 4.
 */
package com.elvelin.framework.ui22.personal.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.bankcard.CertifyBankAccountViewModel;
import app.ui.event.ResultEvent;
import app.ui.base.SimpleTextWatcher;
import app.util.ToastUtil;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

public class BankCardValidateActivity extends AppCompatActivity {

    public EditText amount;

    public MutableLiveData<Boolean> amountHasValueLD = new MutableLiveData<>();

    public TextView confirm;

    public CertifyBankAccountViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_card_validate_activity);

        amount = findViewById(R.id.amount);

        amount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, including spaces; the value only tracks emptiness, not
                // whether the text parses as an amount.
                amountHasValueLD.setValue(s.toString().length() > 0);
            }
        });

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amountInput = amount.getText().toString();

                // Needed because setActivated only changes appearance and does not block clicks,
                // so an empty field must be caught here.
                if (amountInput.length() == 0) {
                    ToastUtil.showMessage("未输入金额");
                    return;
                }

                vm.certify(amountInput);
            }
        });


        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // getStringExtra yields null for a missing key, so a launch without these extras
                // passes nulls to the view model.
                return (T) new CertifyBankAccountViewModel(
                        getApplication(),
                        getIntent().getStringExtra("orderId"),
                        getIntent().getStringExtra("bank")
                );
            }
        }).get(CertifyBankAccountViewModel.class);

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                // Null events are skipped; any type other than 4 leaves the screen open.
                if (event == null) return;

                if (event.type == 4) {
                    finish();
                }

            }
        });

        // confirm is active only with an amount entered and no certification running
        LD.combine2(amountHasValueLD, vm.certifying, this, new LD.OnChanged2<Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean hasAmount, Boolean isCertifying) {
                confirm.setActivated(Boolean.TRUE.equals(hasAmount) && !Boolean.TRUE.equals(isCertifying));
            }
        });
    }
}
