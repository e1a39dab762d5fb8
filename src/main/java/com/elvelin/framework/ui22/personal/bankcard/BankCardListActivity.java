/*
 * Shows the user's bank cards in one list, where a view type splits them into cards awaiting
 * confirmation and confirmed cards, and guards the add button. Data comes from BankCardViewModel:
 * its two card lists drive the add button's label and enabled state, its cardItems list feeds the
 * adapter, and its loading flag marks which of the two tabs is activated. Tapping a pending card
 * calls onAuth, which opens BankCardValidateActivity with the card's order id and card number.
 * Click listeners read vm, which is assigned later in onCreate; this works because no click can
 * arrive before onCreate returns.
 */
package com.elvelin.framework.ui22.personal.bankcard;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bankcard.BankCardViewModel;

import com.elvelin.framework.bank_card.AuthedBankCardsRes;
import com.elvelin.framework.bank_card.BankCardsAddActivity;
import com.elvelin.framework.bank_card.UnAuthBankCardsRes;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.util.ToastUtil;
import app.core.common.ListUtils;

import java.util.List;

public class BankCardListActivity extends AppCompatActivity {

    private View unauthTab;

    private View authedTab;

    private RecyclerView rv;

    public BankCardAdapter adapter;

    private TextView add;

    public BankCardViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_card_list_activity);


        unauthTab = findViewById(R.id.tab1);
        authedTab = findViewById(R.id.tab2);

        // The tabs only write the loading flag; the observer below turns that value into the
        // activated state, true for the pending tab and false for the confirmed tab.
        unauthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.loading.setValue(true);
            }
        });

        authedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.loading.setValue(false);
            }
        });


        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // 10dp gap below every item
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            public int margin = ListUtils.dp2px(BankCardListActivity.this, 10.0F);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = margin;
            }
        });
        adapter = new BankCardAdapter();
        rv.setAdapter(adapter);


        add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While either list is still null the tap does nothing; the button is also
                // disabled then by the combined observer below.
                if (vm.unAuthCards.getValue() != null && vm.authedCards.getValue() != null) {

                    // only one card may wait for confirmation at a time
                    if (vm.unAuthCards.getValue().size() > 0) {
                        ToastUtil.showMessage("只能有一条待确认数据，只有认证成功之后，才可以再添加其他银行账户");
                        return;
                    }

                    // Caps confirmed cards at ten: with 9 saved the add screen opens, with 10 the
                    // toast refuses it. The pending check above runs first, so a pending card
                    // blocks adding regardless of this count.
                    if (vm.authedCards.getValue().size() >= 10) {
                        ToastUtil.showMessage("每个客户只能保存十条银行账户信息");
                        return;
                    }

                    startActivity(new Intent(BankCardListActivity.this, BankCardsAddActivity.class));
                }
            }
        });


        // The factory runs only when this activity has no BankCardViewModel yet, so a recreated
        // activity gets the existing instance and its lists.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new BankCardViewModel(getApplication());
            }
        }).get(BankCardViewModel.class);

        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUnAuth) {
                unauthTab.setActivated(isUnAuth);
                authedTab.setActivated(!isUnAuth);
            }
        });


        // The add button shows the loading text, and is inactive and disabled, until both card
        // lists are non-null; then it reads add_bank_card and becomes usable.
        LD.combine2(vm.unAuthCards, vm.authedCards, this, new LD.OnChanged2<List<UnAuthBankCardsRes.BankCard>, List<AuthedBankCardsRes.BankCard>>() {
            @Override
            public void onChanged(List<UnAuthBankCardsRes.BankCard> bankCards, List<AuthedBankCardsRes.BankCard> bankCards2) {

                boolean isLoading = bankCards == null || bankCards2 == null;
                add.setText(isLoading ? R.string.loading : R.string.add_bank_card);
                add.setActivated(!isLoading);
                add.setEnabled(!isLoading);
            }
        });

        vm.cardItems.observe(this, new Observer<List<AdapterItem>>() {
            @Override
            public void onChanged(List<AdapterItem> adapterItems) {
                adapter.setItems(adapterItems);
            }
        });
    }

    /**
     * The keys orderId and bank here must match the extras BankCardValidateActivity reads when
     * building its view model.
     */
    public void onAuth(UnAuthBankCardsRes.BankCard card) {

        startActivity(new Intent(BankCardListActivity.this, BankCardValidateActivity.class)
                .putExtra("orderId", card.ORDERID)
                .putExtra("bank", card.BANKNO)
        );
    }

    /**
     * Both card classes are cast from this type in onBindViewHolder; getViewType picks both the
     * holder layout and the cast, so the two must agree.
     */
    public interface AdapterItem {
        int VIEW_TYPE_UNAUTHED = 0;
        int VIEW_TYPE_AUTHED = 1;

        int getViewType();
    }

    public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until setItems is first called; each update replaces the reference with the list
         * passed in.
         */
        public List<AdapterItem> items;

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The first row gets a background with bottom-rounded corners, every other row a fully
            // rounded one; since rows are rebound on recycling, both cases must be set each time.
            holder.itemView.setBackgroundResource(position == 0 ? R.drawable.box_white_cornner13_bottom : R.drawable.box_white_r13);

            AdapterItem item = items.get(position);

            if (item.getViewType() == AdapterItem.VIEW_TYPE_AUTHED) {
                AuthedHolder authedHolder = (AuthedHolder) holder;

                AuthedBankCardsRes.BankCard bankCard = (AuthedBankCardsRes.BankCard) item;

                authedHolder.name.setText(bankCard.CLIENTNAME);
                authedHolder.bank.setText(bankCard.BANKNAME);
                authedHolder.bankCardNo.setText(ListUtils.formatBankNo(bankCard.BANKNO, false));
            } else {
                UnauthedHolder unauthedHolder = (UnauthedHolder) holder;

                final UnAuthBankCardsRes.BankCard bankCard = (UnAuthBankCardsRes.BankCard) item;

                unauthedHolder.name.setText(bankCard.CLIENTNAME);
                unauthedHolder.bank.setText(bankCard.BANKNAME);
                unauthedHolder.bankCode.setText(bankCard.BANKCODE);
                unauthedHolder.bankCardNo.setText(ListUtils.formatBankNo(bankCard.BANKNO, false));
                // The CRTPVC and CRTCTY values are joined with no separator between them.
                unauthedHolder.bankLocation.setText(bankCard.CRTPVC + bankCard.CRTCTY);

                // Only pending cards are clickable; the listener is re-set on every bind so a
                // recycled holder opens the card it now shows.
                unauthedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAuth(bankCard);
                    }
                });

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than the confirmed one gets the pending layout.
            if (viewType == AdapterItem.VIEW_TYPE_AUTHED) {
                return new AuthedHolder(getLayoutInflater().inflate(R.layout.bank_card_list_item_authed, parent, false));
            } else {
                return new UnauthedHolder(getLayoutInflater().inflate(R.layout.bank_card_list_item_unauth, parent, false));
            }
        }

        public void setItems(List<AdapterItem> adapterItems) {

            items = adapterItems;

            // A full refresh, so every visible row is rebound, including the first-row background
            // choice.
            notifyDataSetChanged();
        }
    }

    /**
     * Holders look up their text views once at creation, so binding only sets text.
     */
    public static class UnauthedHolder extends RecyclerView.ViewHolder {
        public TextView name, bank, bankCode, bankLocation, bankCardNo;

        public UnauthedHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            bank = itemView.findViewById(R.id.bank);
            bankCode = itemView.findViewById(R.id.id);
            bankLocation = itemView.findViewById(R.id.bank_loc);
            bankCardNo = itemView.findViewById(R.id.bank_card);
        }
    }

    public static class AuthedHolder extends RecyclerView.ViewHolder {
        public TextView name, bank, bankCardNo;

        public AuthedHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            bank = itemView.findViewById(R.id.bank);
            bankCardNo = itemView.findViewById(R.id.bank_card);
        }
    }
}
