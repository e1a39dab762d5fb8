/*
 * Screen that confirms a bank account by an entered amount. confirm sends a
 * CertifiedBankAccountReq built from the "orderId" and "bank" Intent extras and the typed amount.
 * On a response it posts 1 to AppEvents.SessionTracker and closes.
 */
package com.elvelin.framework.bank_card;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.webservices.req.CertifiedBankAccountReq;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.util.StringUtil;
import app.util.ToastUtil;

public class BankCardsAuthActivity extends AppCompatActivity {
    @BindView(R.id.amount)
    public TextView amount;
    @BindView(R.id.notice)
    public TextView notice;

    @OnClick({R.id.confirm})
    public void confirm() {
        String amountStr = amount.getText().toString();
        // Only an empty string is rejected; the amount is sent as typed, untrimmed.
        if (StringUtil.isEmpty(amountStr)) {
            ToastUtil.showMessage("未输入金额");
            return;
        }
        // Missing extras give null values in the request.
        CertifiedBankAccountReq req = new CertifiedBankAccountReq(getIntent().getStringExtra("orderId"),
                getIntent().getStringExtra("bank"),
                amountStr);
        RequestSender.requestInternal(req, false).observeForeverNonNull(new ObserveOnceLiveData.ResponseCallback<BaseResponse>() {
            @Override
            public void onValue(BaseResponse response) {
                // Posts event 1 to every SessionTracker receiver before finishing.
                AppEvents.SessionTracker.postToAll(1);
                finish();
            }
        });
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_bank_card);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        notice.setText(R.string.bank_card_auth_notice);
    }
}
