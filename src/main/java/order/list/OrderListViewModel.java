/*
 * Drives a tabbed order list. It builds the tab states, fetches pages of orders for the current
 * state, date filter, business and keyword, and publishes them through ordersLive along with a
 * matching load state. Every input change, every login and order-change event, and delivery
 * signing on two tabs all funnel into scheduleRefresh, which collapses repeated triggers into one
 * posted refresh. loadGeneration stamps each load so only the newest response is applied. refresh
 * and loadNextPage read the current LiveData values at call time.
 */
package order.list;

import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.shared.AppEvents;
import app.util.StringUtil;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.order.list.CancelOrderReq;
import com.elvelin.framework.ui22.order.list.Date;
import com.elvelin.framework.ui22.order.list.DateFilterData;
import com.elvelin.framework.ui22.order.list.OrderBusinessesRes;
import com.elvelin.framework.ui22.order.list.OrderFilterDialog;
import com.elvelin.framework.ui22.order.list.OrderListReq;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;

import app.ui.event.BaseViewModel;
import app.http.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class OrderListViewModel extends BaseViewModel {
    /**
     * Filled by loadBusinesses with the businesses available for filtering; OrderFilterViewModel
     * follows it.
     */
    public MediatorLiveData<List<OrderBusinessesRes.Business>> businessLive = new MediatorLiveData<>();
    public List<OrderReqState> states;
    /**
     * Set from the noBusinesses constructor flag. When true, refresh only requests orders if a
     * keyword is present.
     */
    public final boolean singleStateMode;
    public MutableLiveData<OrderReqState> stateLive = new MutableLiveData<>();
    public MutableLiveData<DateFilterData> dateFilterLive = new MutableLiveData<>();
    public MutableLiveData<String> keywordLive = new MutableLiveData<>();
    public int pageIndex;
    /**
     * Incremented on every load and on each keyword-less refresh. A response is applied only if
     * its captured generation still equals this value.
     */
    private int loadGeneration;
    public boolean noMoreData;
    public MediatorLiveData<List<OrderListRes.Order>> ordersLive = new MediatorLiveData<>();
    public MutableLiveData<LoadState> loadStateLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelingLive = new MutableLiveData<>();

    /**
     * Created with the default constructor, so it posts to the looper of the thread that builds
     * the view model.
     */
    public Handler handler = new Handler();

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public OrderListViewModel(Application application, boolean receiveStatesOnly, int defaultState, boolean noBusinesses) {
        super(application);
        this.singleStateMode = noBusinesses;

        // receiveStatesOnly limits the tabs to to-receive and received; otherwise there are seven
        // tabs, starting with ALL.
        states = new ArrayList<>(receiveStatesOnly ? 2 : 7);
        if (receiveStatesOnly) {
            states.add(OrderReqState.TO_RECEIVE);
            states.add(OrderReqState.RECEIVED);
        } else {
            states.add(OrderReqState.ALL);
            states.add(OrderReqState.TO_PAY);
            states.add(OrderReqState.TO_CONFIRM);
            states.add(OrderReqState.HANDLING);
            states.add(OrderReqState.TO_RECEIVE);
            states.add(OrderReqState.RECEIVED);
            states.add(OrderReqState.CANCELD);
        }
        // The tab whose reqState equals defaultState is preselected. A value with no match, such
        // as one absent from the two-tab mode, falls back to the first tab.
        OrderReqState targetState = null;
        for (OrderReqState item : states) {
            if (item.reqState == defaultState) {
                targetState = item;
                break;
            }
        }
        if (targetState == null) {
            targetState = states.get(0);
        }
        // The value is set before the sources are added, so the initial state reaches its
        // observer, and triggers the first refresh, once ordersLive gains an active observer.
        stateLive.setValue(targetState);

        ordersLive.addSource(stateLive, new Observer<OrderReqState>() {
            @Override
            public void onChanged(OrderReqState state) {
                scheduleRefresh();
            }
        });

        ordersLive.addSource(dateFilterLive, new Observer<DateFilterData>() {
            @Override
            public void onChanged(DateFilterData data) {
                scheduleRefresh();
            }
        });

        ordersLive.addSource(keywordLive, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                scheduleRefresh();
            }
        });

        ordersLive.addSource(AppEvents.loginSuccessEvent.getLiveData(this), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loginSuccess) {
                scheduleRefresh();
            }
        });

        // An order changed state (cancelled here or in its detail, paid): every subscribed list reloads.
        ordersLive.addSource(AppEvents.OrderChangeBus.getLiveData(this), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                scheduleRefresh();
            }
        });

        // A delivery note was signed (its number is posted).
        ordersLive.addSource(AppEvents.OrderCacheHelper.getLiveData(this), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Signing reloads only the ALL and TO_RECEIVE tabs.
                if (stateLive.getValue() == OrderReqState.ALL || stateLive.getValue() == OrderReqState.TO_RECEIVE) {
                    scheduleRefresh();
                }
            }
        });

        // Businesses are requested once here; with noBusinesses set, businessLive is not filled by
        // this constructor.
        if (!noBusinesses) {
            loadBusinesses();
        }
    }

    @Override
    public void onCleared() {
        // Removes the keys registered by the getLiveData(this) calls in the constructor.
        AppEvents.loginSuccessEvent.removeKey(this);
        AppEvents.OrderChangeBus.removeKey(this);
        AppEvents.OrderCacheHelper.removeKey(this);
        super.onCleared();
    }

    public void cancelOrder(String orderId) {
        // The flag stays true until a response arrives, and it is cleared whether the cancel
        // succeeded or not.
        cancelingLive.setValue(true);
        RequestSender.request(new CancelOrderReq(orderId)).observeSource(ordersLive, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse res) {
                cancelingLive.setValue(false);
                if (res != null && res.isSuccess()) {
                    AppEvents.OrderChangeBus.postToAll(true);
                }
            }
        });
    }

    public final void loadBusinesses() {
        RequestSender.request(new BusinessListRequest()).observeSource(businessLive, new Observer<OrderBusinessesRes>() {
            @Override
            public void onChanged(OrderBusinessesRes res) {
                if (res != null && res.isSuccess()) {
                    businessLive.setValue(res.Data);
                }
            }
        });
    }

    public void loadOrders(final int page, final OrderReqState state, final DateFilterData dateFilter, String keyword) {
        // Page 1 reports an initial load; any later page reports a load-more.
        loadStateLive.setValue(page == 1 ? LoadState.LOADING_INIT : LoadState.LOADING_MORE);
        final int generation = ++loadGeneration;
        String businessNumber = null;
        String formattedStart = null;
        String formattedEnd = null;
        if (dateFilter != null) {
            Date start = dateFilter.caculatedStart;
            if (start != null) formattedStart = OrderFilterDialog.formatDate(start);

            Date end = dateFilter.caculatedEnd;
            if (end != null) formattedEnd = OrderFilterDialog.formatDate(end);

            // A null filter sends no dates and no business. Each date is formatted only when its
            // calculated value is set.
            if (dateFilter.business != null) businessNumber = dateFilter.business.value;
        }
        RequestSender.request(new OrderListReq(state.reqState, page, 20, formattedStart, formattedEnd, businessNumber, keyword)).observeSource(ordersLive, new Observer<OrderListRes>() {
            @Override
            public void onChanged(OrderListRes res) {
                // A response from an older load is dropped, along with its load-state update, so a
                // slow earlier page cannot overwrite results for newer filters.
                if (generation != loadGeneration) {
                    return;
                }
                if (res != null && res.isSuccess() && res.Data != null) {
                    pageIndex = page;
                    List<OrderListRes.Order> items = res.Data.OrderList;
                    // Page 1 replaces the list, even with null items. Later pages append to a
                    // copy, so observers receive a new list object.
                    if (page == 1) {
                        ordersLive.setValue(items);
                    } else if (items != null) {
                        List<OrderListRes.Order> existItems = new ArrayList<>(ordersLive.getValue());
                        existItems.addAll(items);
                        ordersLive.setValue(existItems);
                    }
                    // noMoreData becomes the inverse of IsTurnThePage.
                    noMoreData = !res.Data.IsTurnThePage;
                }
                // This also runs on failure, so a failed current load still ends its loading
                // state, reusing noMoreData from the last successful load.
                loadStateLive.setValue(noMoreData ? LoadState.NORMAL_NO_MORE : LoadState.NORMAL_HAS_MORE);
            }
        });
    }

    public void refresh() {
        if (singleStateMode && StringUtil.isEmpty(keywordLive.getValue())) {
            //关键词为空时不发起请求
            loadGeneration++;
            // Clearing the list and reporting no more data leaves the screen empty without sending
            // a request. The generation bump discards any response still in flight.
            noMoreData = true;
            loadStateLive.setValue(LoadState.NORMAL_NO_MORE);
            ordersLive.setValue(null);
        } else {
            loadOrders(1, stateLive.getValue(), dateFilterLive.getValue(), keywordLive.getValue());
        }
    }

    public void loadNextPage() {
        // With pageIndex 2, this requests page 3, and pageIndex becomes 3 only when that page
        // succeeds.
        loadOrders(pageIndex + 1, stateLive.getValue(), dateFilterLive.getValue(), keywordLive.getValue());
    }

    public void scheduleRefresh() {
        // Removing the pending runnable before posting means that, for example, a state change and
        // a keyword change in the same message pass cause only one refresh.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }
}
