/*
 * Shows the customer's bank cards in a pull-to-refresh list and opens the screens for adding a
 * card or confirming one. onCreate binds the views, connects the swipe gesture to the view model's
 * refresh, and observes the view model's items, both card lists and the loading flag. The adapter
 * draws the rows and calls onAuth back when an unconfirmed card is tapped. The generated binding
 * class connects the add and close clicks. add() reads the view model's current lists, so vm must
 * be assigned in onCreate before any click can arrive.
 */
package com.elvelin.framework.bank_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import f.a.a.bankcard.BankCardListViewModel;
import app.util.ToastUtil;

import com.elvelin.framework.ui22.personal.bankcard.BankCardValidateActivity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.util.List;

public class BankCardsListActivity extends AppCompatActivity implements BankCardsListAdapter.Listener {
    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.add)
    public View add;

    public BankCardsListAdapter adpter;
    /**
     * Assigned in onCreate. Both add() and the refresh listener read it.
     */
    public BankCardListViewModel vm;

    @OnClick
    public void close() {
        finish();
    }

    @OnClick
    public void add() {
        // Only one card may wait for confirmation, and at most ten cards may be saved
        if (vm.unauthCards.getValue() != null && vm.unauthCards.getValue().size() > 0) {
            ToastUtil.showMessage("只能有一条待确认数据，只有认证成功之后，才可以再添加其他银行账户");
            return;
        }
        // A card can be added only while fewer than ten are confirmed. For example, 10 confirmed
        // cards gives size 10 >= 10, which shows the limit message. A null list passes this check,
        // but the add button stays hidden until both lists are non-null.
        if (vm.authedCards.getValue() != null && vm.authedCards.getValue().size() >= 10) {
            ToastUtil.showMessage("每个客户只能保存十条银行账户信息");
            return;
        }

        startActivity(new Intent(this, BankCardsAddActivity.class));
    }

    @Override
    public void onAuth(UnAuthBankCardsRes.BankCard card) {
        // Passes the card's order id and card number, under the keys "orderId" and "bank", to the
        // validation screen.
        startActivity(new Intent(this, BankCardValidateActivity.class)
                .putExtra("orderId", card.ORDERID)
                .putExtra("bank", card.BANKNO)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_cards_list);
        ButterKnife.bind(this);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                vm.refresh();
            }
        });

        adpter = new BankCardsListAdapter(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adpter);

        // The provider is keyed on this activity's ViewModelStore, so a configuration change
        // returns the same view model and its loaded lists.
        vm = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(BankCardListViewModel.class);
        vm.items.observe(this, new Observer<List<BankCardsListAdapter.BankCardsListAdapterItem>>() {
            @Override
            public void onChanged(List<BankCardsListAdapter.BankCardsListAdapterItem> bankCardsListAdapterItems) {
                adpter.setItems(bankCardsListAdapterItems);
            }
        });

        // The add button is shown only once both card lists have been loaded
        LD.combine2(vm.unauthCards, vm.authedCards, this, new LD.OnChanged2<List<UnAuthBankCardsRes.BankCard>, List<AuthedBankCardsRes.BankCard>>() {
            @Override
            public void onChanged(List<UnAuthBankCardsRes.BankCard> unAuthBankCards, List<AuthedBankCardsRes.BankCard> authedBankCards) {
                add.setVisibility(unAuthBankCards != null && authedBankCards != null ? View.VISIBLE : View.GONE);
            }
        });

        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refreshing) {
                // A null value counts as not refreshing, because Boolean.TRUE.equals(null) is
                // false.
                refresh.setRefreshing(Boolean.TRUE.equals(refreshing));
            }
        });

    }
}
