/*
 * Backs the recharge payment screen for one order. It loads the preset amounts on creation, holds
 * the chosen amount, and submits a pre-order for that amount. On success submitPayment posts an
 * event carrying the new order ID and the amount string that was sent, and isSubmitting blocks
 * overlapping submissions.
 */
package app.recharge;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.rechargeRecord.entity.RechargeMoneyEntity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeMoneyRespone;
import com.elvelin.framework.ui22.charge.SavePreOrderReq;
import com.elvelin.framework.ui22.charge.SavePreOrderRes;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.NumberFormatUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RechargePayViewModel extends BaseViewModel {

    public MediatorLiveData<RechargetOrderListEntity> order = new MediatorLiveData<>();
    public MediatorLiveData<List<BigDecimal>> amounts = new MediatorLiveData<>();
    public MediatorLiveData<BigDecimal> amount = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> isSubmitting = new MediatorLiveData<>();

    public RechargePayViewModel(Application application, RechargetOrderListEntity order) {
        super(application);

        this.order.setValue(order);

        RequestSender.request(new MoneyListRequest()).observeSource(amounts, new Observer<RechargeMoneyRespone>() {
            @Override
            public void onChanged(RechargeMoneyRespone response) {
                if (response != null && response.isSuccess()) {
                    // A successful reply with null Data clears amounts, while a failed or null
                    // reply leaves it unchanged. Otherwise each Money string becomes a BigDecimal,
                    // in reply order.
                    if (response.Data == null) {
                        amounts.setValue(null);
                    } else {
                        List<BigDecimal> amounts = new ArrayList<>(response.Data.size());
                        for (RechargeMoneyEntity money : response.Data) {
                            BigDecimal amount = NumberFormatUtil.parseDecimalOrZero(money.Money);
                            amounts.add(amount);
                        }
                        // The local list shadows the field, hence the qualified this.
                        RechargePayViewModel.this.amounts.setValue(amounts);
                    }
                }
            }
        });
    }

    /**
     * Requires amount and order to hold values, since both are dereferenced without a check.
     */
    public void submitPayment(String payType) {
        if (Boolean.TRUE.equals(isSubmitting.getValue())) {
            return;
        }
        isSubmitting.setValue(true);
        // toPlainString avoids exponent notation, so 1E+2 becomes 100. The string is captured
        // once, so the event reports the amount that was sent even if amount changes before the
        // reply.
        final String amount = this.amount.getValue().toPlainString();
        RequestSender.request(new SavePreOrderReq(order.getValue().ORDERID, amount, payType)).observeSource(getEvent(), new Observer<SavePreOrderRes>() {
            @Override
            public void onChanged(SavePreOrderRes res) {
                // Cleared on any reply so that another submission becomes possible. A false result
                // only shows the server message, and an empty OrderID posts no event.
                isSubmitting.setValue(false);
                if (res != null && res.isSuccess() && res.Data != null) {
                    if (!res.Data.result) {
                        ToastUtil.showMessage(res.Data.msg);
                        return;
                    }
                    if (StringUtil.isNotEmpty(res.Data.OrderID)) {
                        postEvent(ResultEvent.doneWith(new Pair<>(res.Data.OrderID, amount)));
                    }
                }
            }
        });
    }
}
