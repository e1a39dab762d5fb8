/*
 * Loads a user's bank cards from two requests, one for cards not yet certified and one for
 * certified cards, and turns them into the item list shown on the card list screen. Each load
 * first clears its list to null and fills it when a successful reply arrives. cardItems combines
 * loading with both lists, and a session event from CertifyBankAccountViewModel triggers a fresh
 * load of both.
 */
package app.bankcard;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.bank_card.AuthedBankCardsRes;
import com.elvelin.framework.bank_card.UnAuthBankCardsRes;
import com.elvelin.framework.ui22.personal.bankcard.BankCardListActivity;
import com.elvelin.framework.util.LD;

import app.shared.AppEvents;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BankCardViewModel extends BaseViewModel {

    public MediatorLiveData<List<UnAuthBankCardsRes.BankCard>> unAuthCards = new MediatorLiveData<>();
    public MediatorLiveData<List<AuthedBankCardsRes.BankCard>> authedCards = new MediatorLiveData<>();

    /**
     * Starts true, so the not yet certified cards are shown first.
     */
    public MediatorLiveData<Boolean> loading;
    public MediatorLiveData<List<BankCardListActivity.AdapterItem>> cardItems = new MediatorLiveData<>();

    public BankCardViewModel(Application application) {
        super(application);
        loading = new MediatorLiveData<>();
        loading.setValue(true);
        reload();
        // CertifyBankAccountViewModel posts 1 after a successful certification, which reloads both
        // lists here. Added to cardItems, which the list screen observes, so the source is active.
        cardItems.addSource(AppEvents.SessionTracker.getLiveData(this), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                reload();
            }
        });
        LD.of(cardItems).observe3(
                loading,
                unAuthCards,
                authedCards,
                new LD.OnChanged3<Boolean, List<UnAuthBankCardsRes.BankCard>, List<AuthedBankCardsRes.BankCard>>() {
                    @Override
                    public void onChanged(Boolean isLoading, List<UnAuthBankCardsRes.BankCard> unAuthBankCards, List<AuthedBankCardsRes.BankCard> authedBankCards) {
                        // No selection means no list to show, so cardItems keeps its previous
                        // value.
                        if (isLoading == null) {
                            return;
                        }
                        // Right after reload both lists are null, so the screen keeps its old
                        // items until the first reply arrives rather than blanking.
                        if (unAuthBankCards == null && authedBankCards == null) {
                            return;
                        }

                        // true shows the not yet certified cards, false the certified ones
                        List<BankCardListActivity.AdapterItem> newVal;
                        if (isLoading) {
                            newVal = (List) unAuthBankCards;
                        }else {
                            newVal = (List) authedBankCards;
                        }
                        // If only the other list has arrived, e.g. certified cards loaded while
                        // the not yet certified cards are selected, cardItems becomes null. The
                        // copy gives the screen its own list.
                        cardItems.setValue(newVal == null ? null : new ArrayList<>(newVal));
                    }
                }
        );
    }

    @Override
    public void onCleared() {
        // Drops the tracker entry keyed by this view model, registered by getLiveData in the
        // constructor.
        AppEvents.SessionTracker.removeKey(this);
        super.onCleared();
    }

    public void reload() {
        loadUnAuthedCards();
        loadAuthedCards();
    }

    public final void loadAuthedCards() {
        // Clearing first lets the combining observer tell an outstanding load from a finished one.
        authedCards.setValue(null);
        RequestSender.request(new GetBankAccountRequest()).observeSource(authedCards, new Observer<AuthedBankCardsRes>() {
            @Override
            public void onChanged(AuthedBankCardsRes authedBankCardsRes) {
                if (authedBankCardsRes != null && authedBankCardsRes.isSuccess()) {
                    // A successful reply with no Data becomes an empty list, so a finished load
                    // with no cards differs from one still pending; a failed reply leaves the list
                    // null.
                    authedCards.setValue(authedBankCardsRes.Data == null ? new ArrayList<AuthedBankCardsRes.BankCard>(0) : authedBankCardsRes.Data);
                }
            }
        });
    }

    public final void loadUnAuthedCards() {
        unAuthCards.setValue(null);
        RequestSender.request(new GetNotCertifiedBankAccountRequest()).observeSource(unAuthCards, new Observer<UnAuthBankCardsRes>() {
            @Override
            public void onChanged(UnAuthBankCardsRes unAuthBankCardsRes) {
                if (unAuthBankCardsRes != null && unAuthBankCardsRes.isSuccess()) {
                    unAuthCards.setValue(unAuthBankCardsRes.Data == null ? new ArrayList<UnAuthBankCardsRes.BankCard>(0) : unAuthBankCardsRes.Data);
                }
            }
        });
    }
}
