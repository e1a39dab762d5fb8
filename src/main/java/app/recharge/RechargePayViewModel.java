package app.recharge;

import android.app.Application;

import androidx.lifecycle.Observer;

import b.g.l.c_2;
import b.l.g_2;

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

/**
 * Pay screen for one recharge order. It offers preset amounts and submits a pre-order for the
 * chosen amount.
 */
public class RechargePayViewModel extends BaseViewModel {

    public g_2<RechargetOrderListEntity> order = new g_2<>();
    public g_2<List<BigDecimal>> amounts = new g_2<>();
    public g_2<BigDecimal> amount = new g_2<>();
    public g_2<Boolean> isSubmitting = new g_2<>();

    public RechargePayViewModel(Application application, RechargetOrderListEntity order) {
        super(application);

        this.order.n(order);

        RequestSender.request(new MoneyListRequest()).addSourceTo(amounts, new Observer<RechargeMoneyRespone>() {
            @Override
            public void onChanged(RechargeMoneyRespone response) {
                if (response != null && response.isSuccess()) {
                    // A successful reply without Data leaves amounts null, not an empty list.
                    if (response.Data == null) {
                        amounts.n(null);
                    } else {
                        List<BigDecimal> amounts = new ArrayList<>(response.Data.size());
                        for (RechargeMoneyEntity money : response.Data) {
                            // Each Money string gives one entry, so the list keeps the order and
                            // size of Data.
                            BigDecimal amount = NumberFormatUtil.parseDecimalOrZero(money.Money);
                            amounts.add(amount);
                        }
                        RechargePayViewModel.this.amounts.n(amounts);
                    }
                }
            }
        });
    }

    public void submitPayment(String payType) {
        // Repeat taps are ignored while a submission is pending. isSubmitting is reset in the
        // reply handler whatever the reply.
        if (Boolean.TRUE.equals(isSubmitting.e())) {
            return;
        }
        isSubmitting.n(true);
        // toPlainString keeps the amount out of exponent form, so 1E+2 is sent as 100.
        final String amount = this.amount.e().toPlainString();
        RequestSender.request(new SavePreOrderReq(order.e().ORDERID, amount, payType)).addSourceTo(getEvent(), new Observer<SavePreOrderRes>() {
            @Override
            public void onChanged(SavePreOrderRes res) {
                isSubmitting.n(false);
                if (res != null && res.isSuccess() && res.Data != null) {
                    // When result is false, the server message is shown and nothing is posted.
                    if (!res.Data.result) {
                        ToastUtil.showMessage(res.Data.msg);
                        return;
                    }
                    // Done is posted only with an order ID, paired with the same amount string
                    // that was sent.
                    if (StringUtil.isNotEmpty(res.Data.OrderID)) {
                        postEvent(ResultEvent.doneWith(new c_2<>(res.Data.OrderID, amount)));
                    }
                }
            }
        });
    }
}
