/*
 * Lets the user search banks by text and returns the tapped bank to the caller. Typing updates
 * etHasValue, which toggles the activated state of the search action. Tapping the action runs a
 * search in the view model, and the load-more callback fetches through vm.refresh(). The view
 * model's items reach BankAdapter through a LoadMoreAdapter wrapper. Its loading and lastPage
 * flags together set the footer's state. Tapping a row sets RESULT_OK with the item under "data"
 * and finishes.
 */
package com.elvelin.framework.bank_card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import f.a.a.bankcard.BankSearchViewModel;
import app.ui.base.SimpleTextWatcher;

import com.elvelin.framework.common.LoadMoreAdapter;
import com.elvelin.framework.common.LoadState;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.util.List;

public class SelectBankActivity extends AppCompatActivity {

    private RecyclerView rv;
    public EditText et;
    /**
     * Starts with no value, so the action keeps its layout's initial activated state until the
     * first text change.
     */
    public MutableLiveData<Boolean> etHasValue = new MutableLiveData<>();
    public BankSearchViewModel vm;
    private LoadMoreAdapter<BankAdapter> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_and_code_activity);

        et = findViewById(R.id.et);
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. For example, "  " trims to length 0 and
                // sets false.
                etHasValue.setValue(s.toString().trim().length() > 0);
            }
        });
        final View action = findViewById(R.id.action);

        etHasValue.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasValue) {
                action.setActivated(hasValue);

            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is what gets passed to the search.
                vm.search(et.getText().toString());
            }
        });
        // The wrapper's load-more callback fetches through vm.refresh(). The wrapped BankAdapter
        // is reached again later with getWrapped().
        adapter = new LoadMoreAdapter<>(new BankAdapter(), new LoadMoreAdapter.LoadMoreLIstener() {
            @Override
            public void onLoadMore() {
                vm.refresh();
            }
        });
        rv = findViewById(R.id.rv);
        // With no item animator, DiffUtil's inserts and removals appear immediately without
        // animation.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        // A custom factory builds BankSearchViewModel with the Application. get() reuses any
        // instance already in this activity's store.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new BankSearchViewModel(getApplication());
            }
        }).get(BankSearchViewModel.class);

        vm.items.observe(this, new Observer<List<BankItemsForChoiceRes.Item>>() {
            @Override
            public void onChanged(List<BankItemsForChoiceRes.Item> items) {
                // Passes the list to the wrapped adapter, which compares it with the previous list
                // instead of redrawing everything.
                adapter.getWrapped().setItems(items);
            }
        });

        LD.combine2(vm.loading, vm.lastPage, this, new LD.OnChanged2<Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean loading, Boolean noMore) {
                // Loading takes priority over lastPage. For example, loading=false and noMore=true
                // gives NORMAL_NO_MORE. A null noMore counts as having more pages.
                if (Boolean.TRUE.equals(loading)) {
                    adapter.setLoadState(LoadState.LOADING_MORE);
                } else {
                    adapter.setLoadState(Boolean.TRUE.equals(noMore) ? LoadState.NORMAL_NO_MORE : LoadState.NORMAL_HAS_MORE);
                }
            }
        });
    }

    public static class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView subtitle;

        public BankViewHolder(View v) {
            super(v);

            text = v.findViewById(android.R.id.text1);
            subtitle = v.findViewById(android.R.id.text2);
        }
    }

    public class BankAdapter extends RecyclerView.Adapter<BankViewHolder> {
        public List<BankItemsForChoiceRes.Item> items;

        public void setItems(final List<BankItemsForChoiceRes.Item> newItems) {
            // The previous list is kept so the diff can compare it with the new one before
            // notifying.
            final List<BankItemsForChoiceRes.Item> oldItems = items;
            items = newItems;

            // Items are matched by bank code; their contents always count as unchanged
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Requires a non-null Code on the old items, because equals is called on it.
                    return oldItems.get(oldItemPosition).Code.equals(newItems.get(newItemPosition).Code);
                }

                @Override
                public int getNewListSize() {
                    // A null list counts as empty. The first load therefore diffs against nothing
                    // and dispatches pure inserts.
                    return newItems == null ? 0 : newItems.size();
                }

                @Override
                public int getOldListSize() {
                    return oldItems == null ? 0 : oldItems.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return true;
                }
            }).dispatchUpdatesTo(BankAdapter.this);

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(BankViewHolder holder, int position) {
            final BankItemsForChoiceRes.Item item = items.get(position);

            holder.text.setText(item.Name);
            holder.subtitle.setText(item.Code);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is Serializable, so it can be returned as an extra. The caller
                    // reads it under "data".
                    setResult(RESULT_OK, new Intent().putExtra("data", item));
                    finish();
                }
            });
        }

        @Override
        public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform two-line layout supplies the text1 and text2 ids the holder looks up.
            return new BankViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false));
        }
    }

    public interface Listener {
        void onItem(BankItemsForChoiceRes.Item item);
    }
}
