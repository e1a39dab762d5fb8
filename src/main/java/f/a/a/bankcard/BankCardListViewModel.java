/*
 * Loads the user's unverified and verified bank cards with two separate requests and merges them
 * into one flat list for the list adapter. Each load writes unauthCards or authedCards, and the
 * two-list callback handed to observe2 rebuilds items from both, adding title rows between the
 * groups. pendingRequests counts requests still open, so loading stays true until every request
 * has answered. refresh runs in the constructor and again each time AppEvents.SessionTracker's
 * live data for this instance changes; onCleared removes that key.
 */
package f.a.a.bankcard;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.bank_card.AuthedBankCardsRes;
import com.elvelin.framework.bank_card.BankCardsListAdapter;
import com.elvelin.framework.bank_card.UnAuthBankCardsRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.LD;

import app.shared.AppEvents;
import app.api.ApiUrls;
import app.ui.event.BaseViewModel;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表 viewModel
 */
public class BankCardListViewModel extends BaseViewModel {
    public MediatorLiveData<List<UnAuthBankCardsRes.BankCard>> unauthCards = new MediatorLiveData<>();
    public MediatorLiveData<List<AuthedBankCardsRes.BankCard>> authedCards = new MediatorLiveData<>();
    public MediatorLiveData<List<BankCardsListAdapter.BankCardsListAdapterItem>> items = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    /**
     * Incremented before each send and decremented in each response. Example: refresh makes it 2,
     * the first reply brings it to 1 with loading still true, and the second brings it to 0 and
     * clears loading.
     */
    private int pendingRequests = 0;

    public BankCardListViewModel(Application application) {
        super(application);
        refresh();

        // Ties reloading to session events for as long as items is observed.
        items.addSource(AppEvents.SessionTracker.getLiveData(this), integer -> {
            refresh();
        });

        LD.of(items)
                .observe2(unauthCards, authedCards, new LD.OnChanged2<List<UnAuthBankCardsRes.BankCard>, List<AuthedBankCardsRes.BankCard>>() {
                    @Override
                    public void onChanged(List<UnAuthBankCardsRes.BankCard> unauthCard, List<AuthedBankCardsRes.BankCard> authedCard) {
                        // Both null means neither list has arrived yet, since a successful load
                        // with no cards sets an empty list, so items stays null instead of an
                        // empty list.
                        if (unauthCard == null && authedCard == null) {
                            items.setValue(null);
                            return;
                        }

                        // This local list shadows the field, which is why the result is set
                        // through BankCardListViewModel.this.
                        List<BankCardsListAdapter.BankCardsListAdapterItem> items = new ArrayList<>();
                        // Example: 2 unverified and 3 verified cards give the unverified title, 2
                        // cards, the verified title, 3 cards, so 7 rows; with only verified cards
                        // there are no titles.
                        if (unauthCard != null && unauthCard.size() > 0) {
                            items.add(new BankCardTitleItem("未认证"));
                            items.addAll(unauthCard);
                        }
                        if (authedCard != null && authedCard.size() > 0) {
                            // The verified title is added only when an unverified group sits above
                            // it.
                            if (unauthCard != null && unauthCard.size() > 0) {
                                items.add(new BankCardTitleItem("已认证"));
                            }
                            items.addAll(authedCard);
                        }
                        BankCardListViewModel.this.items.setValue(items);
                    }
                });
    }

    @Override
    public void onCleared() {
        // Removes this instance's key from SessionTracker before the view model goes away.
        AppEvents.SessionTracker.removeKey(this);
        super.onCleared();
    }

    public void refresh() {
        // Both requests go out together; neither waits for the other.
        loadUnauthedCards();
        loadAuthedCards();
    }

    // 获取已认证的银行卡
    public final void loadAuthedCards() {
        try {
            pendingRequests++;
            loading.setValue(true);

            AsyncHttpUtils.sendRequestSafely("", "GetBankAccount", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        public final void handleResponse(String result) {
                            AuthedBankCardsRes bankCardsRes = JsonUtil.fromJson(result, AuthedBankCardsRes.class);
                            if (bankCardsRes == null) return;
                            if (!bankCardsRes.isSuccess()) {
                                ToastUtil.showMessage(bankCardsRes.Message);
                                return;
                            }
                            // Null data becomes an empty list so the merge sees loaded with no
                            // cards rather than not loaded.
                            authedCards.setValue(bankCardsRes.Data == null ? new ArrayList<AuthedBankCardsRes.BankCard>(0) : bankCardsRes.Data);
                        }

                        @Override
                        public void onResponse(int statusCode, String result, Throwable error) {
                            // Decremented before parsing, so an exception thrown while parsing
                            // still lets loading be cleared.
                            if (--pendingRequests == 0) {
                                loading.setValue(false);
                            }
                            try {
                                handleResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取未认证的银行卡
    public final void loadUnauthedCards() {
        try {
            pendingRequests++;
            loading.setValue(true);

            AsyncHttpUtils.sendRequestSafely("", "GetNotCertifiedBankAccount", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        public final void handleResponse(String result) {
                            UnAuthBankCardsRes bankCardsRes = JsonUtil.fromJson(result, UnAuthBankCardsRes.class);
                            if (bankCardsRes == null) return;
                            if (!bankCardsRes.isSuccess()) {
                                ToastUtil.showMessage(bankCardsRes.Message);
                                return;
                            }
                            // Same as for verified cards: null data is stored as an empty list.
                            unauthCards.setValue(bankCardsRes.Data == null ? new ArrayList<UnAuthBankCardsRes.BankCard>(0) : bankCardsRes.Data);
                        }

                        @Override
                        public void onResponse(int statusCode, String result, Throwable error) {
                            // Shares the counter with loadAuthedCards, so whichever response comes
                            // last clears loading.
                            if (--pendingRequests == 0) {
                                loading.setValue(false);
                            }
                            try {
                                handleResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
