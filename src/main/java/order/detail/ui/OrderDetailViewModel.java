/*
 * Holds the state of an order detail screen as live data: the tab list of orders, the selected
 * one, the loaded detail, a loading flag and a payment countdown. A change of selection or an
 * order-change broadcast triggers loadOrderDetail. It requests the detail for the selected order,
 * or for orderId when none is selected, and then publishes the detail, moves the selection or
 * posts a result event. Each published detail restarts the countdown, and onCleared stops the
 * timer and unregisters from both event buses.
 */
package order.detail.ui;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.OrderDetailData;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.elvelin.framework.order.response.OrderDetailRes;
import com.elvelin.framework.ui22.order.detail.GetOrderDetailReq;
import com.elvelin.framework.ui22.order.list.CancelOrderReq;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.elvelin.framework.util.LD;

import app.core.common.ListUtils;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.shared.AppEvents;
import app.http.RequestSender;
import app.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderDetailViewModel extends BaseViewModel {

    /**
     * Fallback id for the detail request when selectedOrder holds null.
     */
    public String orderId;
    /**
     * Decides which branch of loadOrderDetail and of the cache listener applies.
     */
    public OrderReqState reqState;


    public MediatorLiveData<Boolean> loadingState = new MediatorLiveData<>();
    public MediatorLiveData<OrderDetailData> orderDetail = new MediatorLiveData<>();
    public MediatorLiveData<List<OrderListRes.Item>> orderList = new MediatorLiveData<>();
    public MediatorLiveData<OrderListRes.Item> selectedOrder = new MediatorLiveData<>();
    /**
     * Null means no countdown applies; 0 means the deadline has passed.
     */
    public MediatorLiveData<Long> remainingMillis = new MediatorLiveData<>();

    /**
     * Only the latest timer is kept; each new detail cancels it before another starts.
     */
    public CountDownTimer countDownTimer;

    public OrderDetailViewModel(Application app, String orderId, OrderReqState reqState,
                                List<OrderListRes.Item> orderTabList, OrderListRes.Item itemToSelect, boolean flag) {
        super(app);
        this.orderId = orderId;
        this.reqState = reqState;

        orderList.setValue(orderTabList);

        // Matching is by Value, so the selected entry is the list's own instance; if itemToSelect
        // matches nothing, or the list is null or empty, nothing is selected.
        OrderListRes.Item selectedItem = null;
        if (orderTabList != null && orderTabList.size() > 0) {
            if (itemToSelect != null) {
                for (OrderListRes.Item item : orderTabList) {
                    if (item.Value.equals(itemToSelect.Value)) {
                        selectedItem = item;
                        break;
                    }
                }
            } else {
                selectedItem = orderTabList.get(0);
            }
        }
        selectedOrder.setValue(selectedItem);

        // The callback ignores both values and reloads with the constructor's flag, so a selection
        // change or order-change broadcast fetches the detail again.
        LD.of(orderDetail).observe2(selectedOrder, AppEvents.OrderChangeBus.getLiveData(OrderDetailViewModel.this),
                new LD.OnChanged2<OrderListRes.Item, Boolean>() {
                    @Override
                    public void onChanged(OrderListRes.Item item1, Boolean aBoolean) {
                        loadOrderDetail(flag);
                    }
                });

        // Reloads with flag false only when the posted label concerns the shown data: for
        // TO_RECEIVE it must equal the selected order's Value, for UNCOMPLETE it must equal the
        // ClNo of one of the detail's ToBeReceived goods; other states ignore it.
        orderDetail.addSource(AppEvents.OrderCacheHelper.getLiveData(OrderDetailViewModel.this), new Observer<String>() {
            @Override
            public void onChanged(String lable) {
                if (reqState == OrderReqState.TO_RECEIVE && selectedOrder.getValue()!=null
                        && selectedOrder.getValue().Value.equals(lable)) {

                    loadOrderDetail(false);
                } else if (reqState == OrderReqState.UNCOMPLETE && orderDetail.getValue()!=null
                        && orderDetail.getValue().ToBeReceived != null) {

                    for (OrderGoodsInfoModel item : orderDetail.getValue().ToBeReceived) {
                        if (item.ClNo.equals(lable)) {

                            loadOrderDetail(false);
                            break;
                        }
                    }
                }
            }
        });

        // Counts down to the payment deadline of orders in state "2"
        remainingMillis.addSource(orderDetail, new Observer<OrderDetailData>() {
            @Override
            public void onChanged(OrderDetailData data1) {
                if (data1 == null) {
                    return;
                }
                // Cancelling first keeps two timers from writing remainingMillis at once.
                stopCountdown(OrderDetailViewModel.this);

                if ("2".equals(data1.State) && StringUtil.isNotEmpty(data1.MaxPaymentTime)) {
                    try {
                        // Parsed in the device's default time zone; text not in this pattern
                        // throws ParseException, which clears the countdown to null.
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data1.MaxPaymentTime);
                        // The deadline is shifted by the global timeOffset: with a parsed deadline
                        // of 100000 ms and an offset of 4000, targetTime is 96000, so at now 36000
                        // the timer runs 60000 ms in 1000 ms ticks.
                        long targetTime = date.getTime() - App.getInstance().getGlobalData().timeOffset;
                        long now = System.currentTimeMillis();

                        if (now < targetTime) {
                            countDownTimer = new CountDownTimer(targetTime - now, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    OrderDetailViewModel.this.remainingMillis.setValue(millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                    OrderDetailViewModel.this.remainingMillis.setValue(0L);
                                }
                            }.start();
                        } else {
                            remainingMillis.setValue(0L);
                        }
                    } catch (ParseException e) {
                        remainingMillis.setValue(null);
                        e.printStackTrace();
                    }
                } else {
                    // Any other state, or a missing deadline, shows no countdown.
                    remainingMillis.setValue(null);
                }
            }
        });
    }

    @Override
    public void onCleared() {
        cancelCountdown();
        // Both buses give live data keyed by this view model through getLiveData(this) in the
        // constructor, so those keys are removed here.
        AppEvents.OrderChangeBus.removeKey(this);
        AppEvents.OrderCacheHelper.removeKey(this);
        super.onCleared();
    }

    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Loading is turned off on every reply; only a successful one broadcasts the change, which the
     * constructor's order-change listener turns into a reload.
     */
    public void cancelOrder() {
        loadingState.setValue(true);
        RequestSender.request(new CancelOrderReq(orderId))
                .observeSource(orderDetail, new Observer<BaseResponse>() {
                    @Override
                    public void onChanged(BaseResponse baseResponse) {
                        loadingState.setValue(false);
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            AppEvents.OrderChangeBus.postToAll(true);
                        }
                    }
                });
    }

    /**
     * Maps an order Value to its display label: for an item with Value "A" and Lable "No.1", "A"
     * gives "No.1"; no match, or a match with an empty Lable, gives the flag back.
     */
    public String resolveLabel(String flag) {
        String label = flag;

        List<OrderListRes.Item> items = orderList.getValue();
        if (items != null) {
            for (OrderListRes.Item item : items) {
                if (item.Value.equals(flag)) {
                    if (!"".equals(item.Lable)) {
                        label = item.Lable;
                    }
                    break;
                }
            }
        }
        return label;
    }

    /**
     * flag matters only in the UNCOMPLETE branch, where true ends with a done event instead of
     * showing the detail.
     */
    public void loadOrderDetail(final boolean flag) {

        loadingState.setValue(true);

        RequestSender.request(new GetOrderDetailReq(
                selectedOrder.getValue() != null? selectedOrder.getValue().Value : orderId))
                .observeSource(orderDetail, new Observer<OrderDetailRes>() {
                    @Override
                    public void onChanged(OrderDetailRes orderDetailRes) {

                        loadingState.setValue(false);

                        // A failed or missing reply only clears the loading flag, and the previous
                        // detail stays.
                        if (orderDetailRes == null || !orderDetailRes.isSuccess()) {
                            return;
                        }

                        // An empty Processing list in HANDLING, or an empty Cancel list in
                        // CANCELD, posts a done event and broadcasts the change without updating
                        // orderDetail.
                        if ((reqState == OrderReqState.HANDLING
                                && ListUtils.size(orderDetailRes.Data.Processing) == 0)
                                || (reqState == OrderReqState.CANCELD
                                && ListUtils.size(orderDetailRes.Data.Cancel) == 0)){

                            showHandling(OrderDetailViewModel.this, ResultEvent.done());

                            AppEvents.OrderChangeBus.postToAll(true);
                        } else if (reqState == OrderReqState.TO_RECEIVE
                                && !(OrderReqState.TO_RECEIVE.reqState+"").equals(orderDetailRes.Data.State)){
                            // The list is changed in place with the selected order removed;
                            // selecting the first remaining order triggers another load, while an
                            // emptied list posts an idle event instead.
                            List<OrderListRes.Item> mutList = orderList.getValue();
                            mutList.remove(selectedOrder.getValue());

                            if (mutList.size() > 0) {
                                OrderDetailViewModel.this.orderList.setValue(mutList);
                                OrderDetailViewModel.this.selectedOrder.setValue(mutList.get(0));
                            } else {
                                showEmpty(OrderDetailViewModel.this, ResultEvent.idle());
                            }
                        } else if ((OrderReqState.UNCOMPLETE.reqState+"").equals(orderDetailRes.Data.State)
                                && flag) {
                            showUncomplete(OrderDetailViewModel.this, ResultEvent.done());
                        } else {
                            OrderDetailViewModel.this.orderDetail.setValue(orderDetailRes.Data);
                        }
                    }
                });
    }

    public static void stopCountdown(OrderDetailViewModel orderDetailViewModel) {
        orderDetailViewModel.cancelCountdown();
    }

    /**
     * showHandling, showEmpty and showUncomplete each only post the event they are given.
     */
    public static void showHandling(OrderDetailViewModel orderDetailViewModel, ResultEvent success) {
        orderDetailViewModel.postEvent(success);
    }

    public static void showEmpty(OrderDetailViewModel orderDetailViewModel, ResultEvent empty) {
        orderDetailViewModel.postEvent(empty);
    }

    public static void showUncomplete(OrderDetailViewModel orderDetailViewModel, ResultEvent success) {
        orderDetailViewModel.postEvent(success);
    }
}
