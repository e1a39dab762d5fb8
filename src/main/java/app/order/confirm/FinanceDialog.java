/*
 * Shows a dialog that lists the order's finance entries in groups, each entry with an editable
 * amount, above a summary of price, used, discount, balance, quota and remaining values.
 * onActivityCreated links the host activity's ConfirmOrderViewModel to a fragment-scoped
 * ExtraAmountViewModel and observes that model's groups and totals. onViewCreated, which the
 * fragment lifecycle runs before onActivityCreated, has already found the views and created the
 * ItemAdapter those observers use. Typed amounts go through ExtraAmountViewModel.applyAmount, and
 * the confirm button copies every sub-item's amount back into the order model's usageMap. The two
 * adapters fill plain LinearLayouts themselves and cache one holder per group or sub-item object.
 */
package app.order.confirm;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.order.dialog.BaseDialogFragment;
import app.ui.base.SimpleTextWatcher;
import app.util.NumberFormatUtil;

import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class FinanceDialog extends BaseDialogFragment {

    /**
     * Taken from the host SubmitOrderActivity and handed to ExtraAmountViewModel. The dialog
     * itself reads its totalPrice for the price line and rewrites its usageMap on confirm.
     */
    public ConfirmOrderViewModel orderViewModel;
    /**
     * Created in onActivityCreated and scoped to this fragment; it supplies groups and totals and
     * decides whether a typed amount is accepted.
     */
    public ExtraAmountViewModel financeViewModel;

    /**
     * Found in onViewCreated and filled only by the totals observer.
     */
    public TextView priceView, usageView, discountView, balanceView, quotaView, leftView;
    public ItemAdapter itemAdapter;
    public LinearLayout containerLayout;

    /**
     * Text colours for enabled and locked amount fields, resolved in onActivityCreated before any
     * group can be bound.
     */
    public int mainColor, mainLightColor;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainColor = ContextCompat.getColor(getContext(), R.color.main);
        mainLightColor = ContextCompat.getColor(getContext(), R.color.main_light);
        // The host must be a SubmitOrderActivity; any other activity makes this cast throw
        // ClassCastException.
        orderViewModel = ((SubmitOrderActivity) getActivity()).vm;
        // A custom factory is needed because ExtraAmountViewModel takes the application and the
        // order model as constructor arguments. With this fragment as owner, get returns the same
        // instance for the dialog's lifetime instead of building a new one.
        financeViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ExtraAmountViewModel(getActivity().getApplication(), orderViewModel);
            }
        }).get(ExtraAmountViewModel.class);
        // Each emission goes to setItems, which reuses holders for group objects it has seen and
        // appends views for new ones.
        financeViewModel.groups.observe(this, new Observer<List<FinanceGroup>>() {
            @Override
            public void onChanged(List<FinanceGroup> financeGroups) {
                itemAdapter.setItems(financeGroups);
            }
        });
        financeViewModel.totals.observe(this, new Observer<ExtraAmountViewModel.ExtraAmountTotals>() {
            @Override
            public void onChanged(ExtraAmountViewModel.ExtraAmountTotals totals) {
                // A null totals value leaves the previous summary text in place.
                if (totals == null)
                    return;
                // Each amount line shrinks the currency sign and the last three characters to
                // 10dp. If formatDecimal gives "12.50", the text "¥12.50" shows ¥ and ".50" small
                // and "12" at the view's own size.
                SpannableString priceStr = new SpannableString("¥" + NumberFormatUtil.formatDecimal(orderViewModel.totalPrice));
                priceStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceStr.setSpan(new AbsoluteSizeSpan(10, true), priceStr.length() - 3, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceView.setText(priceStr);
                // The label before the sign is four characters long, so the sign sits at index 4;
                // the discount, balance and quota lines use three-character labels and index 3.
                SpannableString usageStr = new SpannableString("已使用：¥" + NumberFormatUtil.formatDecimal(totals.total));
                usageStr.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                usageStr.setSpan(new AbsoluteSizeSpan(10, true), usageStr.length() - 3, usageStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                usageView.setText(usageStr);
                SpannableString discountStr = new SpannableString("折让：¥" + NumberFormatUtil.formatDecimal(totals.discount));
                discountStr.setSpan(new AbsoluteSizeSpan(10, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                discountStr.setSpan(new AbsoluteSizeSpan(10, true), discountStr.length() - 3, discountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                discountView.setText(discountStr);
                SpannableString balanceStr = new SpannableString("现款：¥" + NumberFormatUtil.formatDecimal(totals.balance));
                balanceStr.setSpan(new AbsoluteSizeSpan(10, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                balanceStr.setSpan(new AbsoluteSizeSpan(10, true), balanceStr.length() - 3, balanceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                balanceView.setText(balanceStr);
                SpannableString quotaStr = new SpannableString("额度：¥" + NumberFormatUtil.formatDecimal(totals.quota));
                quotaStr.setSpan(new AbsoluteSizeSpan(10, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                quotaStr.setSpan(new AbsoluteSizeSpan(10, true), quotaStr.length() - 3, quotaStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                quotaView.setText(quotaStr);
                // The remaining line has no label, so like the price line its sign is at index 0.
                SpannableString leftStr = new SpannableString("¥" + NumberFormatUtil.formatDecimal(totals.remaining));
                leftStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                leftStr.setSpan(new AbsoluteSizeSpan(10, true), leftStr.length() - 3, leftStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                leftView.setText(leftStr);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        return inflater.inflate(R.layout.submit_order_finance_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the background with a 13dp radius on the top corners only. The radii array runs
        // top-left, top-right, bottom-right, bottom-left as x/y pairs, and its last four values
        // are zero.
        PaintDrawable viewBg = new PaintDrawable(ContextCompat.getColor(getContext(), R.color.home_bg));
        int dp = ListUtils.dp2px(getContext(), 13.0F);
        viewBg.setCornerRadii(new float[]{dp, dp, dp, dp, 0, 0, 0, 0});
        view.findViewById(R.id.view).setBackground(viewBg);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        priceView = view.findViewById(R.id.price);
        usageView = view.findViewById(R.id.usage);
        discountView = view.findViewById(R.id.discount);
        balanceView = view.findViewById(R.id.balance);
        quotaView = view.findViewById(R.id.quota);
        leftView = view.findViewById(R.id.left);
        containerLayout = view.findViewById(R.id.container);
        // ItemAdapter never sits in a RecyclerView; it inflates group views and adds them straight
        // into containerLayout.
        itemAdapter = new ItemAdapter(containerLayout);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first does not stop the rest of this handler, which still runs to the
                // end.
                dismiss();
                // Copy the edited amounts back into the order's usage map
                SimpleArrayMap<AssetInfoAndUsageSubItem, String> currAmountMap = orderViewModel.usageMap.getValue();
                List<FinanceGroup> groups = financeViewModel.groups.getValue();
                // Lookup from each shown sub-item's entry to its edited amount text.
                SimpleArrayMap<AssetInfoAndUsageSubItem, String> targetAmountMap = new SimpleArrayMap<>(currAmountMap.size());
                for (FinanceGroup group : groups) {
                    for (FinanceGroup.FinanceSubItem subItem : group.subItems) {
                        targetAmountMap.put(subItem.item, subItem.amount);
                    }
                }
                // Only keys already in the order map are updated. put on an existing key replaces
                // its value without moving it, so index-based iteration stays valid. A key with no
                // matching sub-item gets null, and sub-items whose entry is not a key are ignored.
                for (int i = 0; i < currAmountMap.size(); i++) {
                    AssetInfoAndUsageSubItem item = currAmountMap.keyAt(i);
                    currAmountMap.put(item, targetAmountMap.get(item));
                }
                // Setting the same, now mutated, map instance again still notifies usageMap
                // observers.
                orderViewModel.usageMap.setValue(currAmountMap);
            }
        });
    }

    /**
     * Holders are cached by FinanceGroup object, and FinanceGroup does not override equals, so
     * only the same instance counts as seen. Views are added but never removed here, so a group
     * missing from a later list keeps its view.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        public List<FinanceGroup> items;
        public SimpleArrayMap<FinanceGroup, ItemHolder> holderCache = new SimpleArrayMap<>();
        public ViewGroup container;

        public ItemAdapter(ViewGroup container) {
            this.container = container;
        }

        /**
         * Refreshes only the sub-items; title and value are written once, in onBindViewHolder,
         * when the holder is first created.
         */
        public void bindItem(ItemHolder holder, int position) {
            FinanceGroup group = items.get(position);
            holder.subItemAdapter.setSubItems(group.subItems);
        }

        /**
         * New groups get a holder and a view appended in list order and then a full bind; cached
         * groups only get their sub-items rebound. Example: lists [A, B] and then [A, C] leave
         * views for A, B and C, with A rebound.
         */
        public void setItems(List<FinanceGroup> items) {
            this.items = items;
            for (int i = 0; i < items.size(); i++) {
                FinanceGroup group = items.get(i);
                ItemHolder cachedHolder = holderCache.get(group);
                if (cachedHolder == null) {
                    ItemHolder itemHolder = onCreateViewHolder(container, 0);
                    holderCache.put(group, itemHolder);
                    container.addView(itemHolder.itemView);
                    onBindViewHolder(itemHolder, i);
                } else {
                    bindItem(cachedHolder, i);
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            FinanceGroup group = items.get(position);
            holder.titleView.setText(group.title);
            holder.infoView.setText(group.value);
            bindItem(holder, position);
        }

        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the fragment's inflater with the given parent for layout params only, without
            // attaching.
            return new ItemHolder(getLayoutInflater().inflate(R.layout.submit_order_finance_dialog_item, parent, false));
        }

    }

    /**
     * Each group holder owns a SubItemAdapter that writes into the holder's own container, so
     * sub-item views nest inside their group view.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView, infoView;
        public LinearLayout containerLayout;
        public SubItemAdapter subItemAdapter;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            infoView = itemView.findViewById(R.id.info);
            containerLayout = itemView.findViewById(R.id.container);
            subItemAdapter = new SubItemAdapter(containerLayout);
        }
    }

    /**
     * Works like ItemAdapter one level down, caching holders by FinanceSubItem object, which
     * likewise compares by identity.
     */
    public class SubItemAdapter extends RecyclerView.Adapter<SubItemHolder> {

        public List<FinanceGroup.FinanceSubItem> subItems;
        public SimpleArrayMap<FinanceGroup.FinanceSubItem, SubItemHolder> holderCache = new SimpleArrayMap<>();
        public ViewGroup container;

        public SubItemAdapter(ViewGroup container) {
            this.container = container;
        }

        /**
         * Removing the watcher before setText keeps the programmatic update from reaching
         * applyAmount; it is added back afterwards so user edits do.
         */
        public void bindSubItem(SubItemHolder holder, int position) {
            FinanceGroup.FinanceSubItem subItem = subItems.get(position);
            if (holder.amountWatcher != null) {
                holder.amountEdit.removeTextChangedListener(holder.amountWatcher);
            } else {
                // Created once per holder, the watcher keeps the subItem and position of this
                // first call. Later rebinds reuse it, which works because holderCache ties each
                // holder to one sub-item.
                holder.amountWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // When applyAmount returns false the field is rebound, which puts
                        // subItem.amount back with the cursor at the end. The rebind removes this
                        // watcher first, so the reset does not fire it again.
                        if (!financeViewModel.applyAmount(subItem, s.toString())) {
                            bindSubItem(holder, position);
                        }
                    }
                };
            }
            // subItem.amount must not be null: setText would show an empty field, but length()
            // would throw NullPointerException.
            holder.amountEdit.setText(subItem.amount);
            holder.amountEdit.setSelection(subItem.amount.length());
            holder.amountEdit.addTextChangedListener(holder.amountWatcher);
        }

        public void setSubItems(List<FinanceGroup.FinanceSubItem> subItems) {
            this.subItems = subItems;
            for (int i = 0; i < subItems.size(); i++) {
                FinanceGroup.FinanceSubItem subItem = subItems.get(i);
                SubItemHolder cachedHolder = holderCache.get(subItem);
                if (cachedHolder == null) {
                    SubItemHolder itemHolder = onCreateViewHolder(container, 0);
                    holderCache.put(subItem, itemHolder);
                    container.addView(itemHolder.itemView);
                    onBindViewHolder(itemHolder, i);
                } else {
                    bindSubItem(cachedHolder, i);
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(subItems);
        }

        @Override
        public void onBindViewHolder(@NonNull SubItemHolder holder, int position) {
            FinanceGroup.FinanceSubItem subItem = subItems.get(position);
            AssetInfoAndUsageSubItem item = subItem.item;
            // Info line is the item's long description followed by Money formatted with grouping.
            holder.infoView.setText(item.getLongDesc() + NumberFormatUtil.formatGrouped(item.Money));
            boolean editable = true;
            // Entries for all business that are discounts or balances are locked, with the field
            // disabled and shown in the light colour; every other entry stays editable.
            if (item.isForAllBusiness() && (item.isDiscount() || item.isBalance())) {
                editable = false;
            }
            holder.amountEdit.setEnabled(editable);
            holder.amountEdit.setTextColor(editable ? mainColor : mainLightColor);
            holder.tagView.setTextColor(editable ? mainColor : mainLightColor);
            // After the first binding, rebinding only on a mismatch leaves the cursor alone while
            // the field already shows the stored amount.
            if (holder.amountWatcher == null || !holder.amountEdit.getText().toString().equals(subItem.amount)) {
                bindSubItem(holder, position);
            }
        }

        @Override
        public SubItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubItemHolder(getLayoutInflater().inflate(R.layout.submit_order_finance_dialog_subitem, parent, false));
        }

    }

    /**
     * Static because it needs nothing from the dialog; colours and watcher logic stay in the
     * adapter.
     */
    public static class SubItemHolder extends RecyclerView.ViewHolder {
        public TextView infoView, tagView;
        public EditText amountEdit;
        /**
         * Null until the first bindSubItem; onBindViewHolder treats null as never bound.
         */
        public TextWatcher amountWatcher;

        public SubItemHolder(@NonNull View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.info);
            tagView = itemView.findViewById(R.id.tv);
            amountEdit = itemView.findViewById(R.id.amount);
        }

    }

}
