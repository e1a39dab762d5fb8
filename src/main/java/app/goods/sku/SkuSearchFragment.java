/*
 * Shows the search tab of the SKU selection dialog: a keyword box, a list of matching SKUs with
 * minus and plus counters, and a summary line of total quantity and price. Typing passes the
 * trimmed text to SkuSearchViewModel, whose filteredSkus feeds the adapter. Counter taps call
 * updateCount, whose selectedCounts drives the summary. The search model is scoped to the host
 * activity and also stored on it, while the detail and dialog models are read from the activity
 * and from the parent SkuSelectDialog.
 */
package app.goods.sku;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.ui22.goods.detail.SkuParamKeyAndValue;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.util.ImageLoader;
import app.util.NumberFormatUtil;
import app.core.common.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class SkuSearchFragment extends Fragment {

    public EditText searchInput;
    public RecyclerView recyclerView;
    public SkuSearchAdapter adapter;
    public GoodsDetailViewModel detailViewModel;
    public SkuDialogViewModel dialogViewModel;
    public TextView infoView;
    public SkuSearchViewModel searchViewModel;
    public int highlightColor;

    /**
     * Runs after onViewCreated, so adapter and infoView already exist when the observers below
     * first deliver values.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        highlightColor = ContextCompat.getColor(getActivity(), R.color.main);
        // These casts require this fragment to sit in a SkuSelectDialog inside a
        // SpuGoodsDetailActivity; any other host fails here.
        detailViewModel = ((SpuGoodsDetailActivity) getActivity()).vm;
        dialogViewModel = ((SkuSelectDialog) getParentFragment()).dialogViewModel;
        // The factory runs only when the activity's store has no SkuSearchViewModel yet. Later
        // calls return that instance, so its selection outlives this fragment, and the
        // detailViewModel passed here is used only on first creation.
        searchViewModel = ((SpuGoodsDetailActivity) getActivity()).bySearchDialogSubVm = new ViewModelProvider(getActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SkuSearchViewModel(getActivity().getApplication(), detailViewModel);
            }
        }).get(SkuSearchViewModel.class);

        searchViewModel.filteredSkus.observe(this, new Observer<List<SkuDetailEntity>>() {
            @Override
            public void onChanged(List<SkuDetailEntity> items) {
                adapter.setItems(items);
            }
        });
        // Recomputes the summary from the whole map on each change: 2 of a SKU at 9.5 plus 1 at 3
        // gives count 3 and price 22.0.
        searchViewModel.selectedCounts.observe(this, new Observer<SimpleArrayMap<SkuDetailEntity, Integer>>() {
            @Override
            public void onChanged(SimpleArrayMap<SkuDetailEntity, Integer> selectedCounts) {
                if (selectedCounts == null)
                    return;

                int count = 0;
                double price = 0;
                for (int i = 0; i < selectedCounts.size(); i++) {
                    SkuDetailEntity sku = selectedCounts.keyAt(i);
                    int k = selectedCounts.valueAt(i);
                    count += k;
                    price += sku.SellPrice * k;
                }

                // price is a double, turned into text with "" + price before grouping, so 22.0
                // becomes "22.0".
                SpannableStringBuilder text = new SpannableStringBuilder("共" + count + "件，¥" + NumberFormatUtil.formatGrouped("" + price));
                // The number of digits in count sets where the spans start: for count 12, count1
                // is 2, so the first span covers indices 1 to 3 ("12") and the second starts at
                // index 5, the currency sign, and runs to the end.
                int count1 = ("" + count).length();
                // highlight the item count and the total amount
                text.setSpan(new ForegroundColorSpan(highlightColor), 1, 1 + count1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(highlightColor), 3 + count1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.setText(text);
            }
        });
        searchViewModel.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }
                // Only an event of type 4 from the search model closes the parent dialog; other
                // types are ignored here.
                if (event.type == 4) {
                    ((SkuSelectDialog) getParentFragment()).dismiss();
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sku_select_by_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = view.findViewById(R.id.search);
        // Every edit filters the list again with the trimmed text, so input made only of
        // whitespace counts as empty and shows all SKUs.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchViewModel.setKeyword(s.toString().trim());
            }
        });

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter = new SkuSearchAdapter());

        infoView = view.findViewById(R.id.info);
    }

    /**
     * Caches the views of one SKU row, so binding does not repeat findViewById.
     */
    public static class SkuSearchHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView infoView;
        public View noStockView;
        public View contentLayout;
        public View minusButton;
        public TextView countView;
        public View addButton;

        public SkuSearchHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.name);
            infoView = itemView.findViewById(R.id.info);
            priceView = itemView.findViewById(R.id.price);
            noStockView = itemView.findViewById(R.id.no_stock);
            contentLayout = itemView.findViewById(R.id.layout2);
            minusButton = itemView.findViewById(R.id.minus);
            countView = itemView.findViewById(R.id.count);
            addButton = itemView.findViewById(R.id.add);
        }
    }

    /**
     * Declared as an inner class so it can reach searchViewModel, the child fragment manager and
     * the fragment's layout inflater.
     */
    public class SkuSearchAdapter extends RecyclerView.Adapter<SkuSearchHolder> {

        public List<SkuDetailEntity> items;

        /**
         * Keeps the list reference it is given and rebinds every row.
         */
        public void setItems(List<SkuDetailEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(@NonNull SkuSearchHolder holder, int position) {
            SkuDetailEntity item = items.get(position);

            SimpleDraweeView imageView = holder.imageView;
            ImageLoader.loadResized(imageView, item.IMG, imageView.getLayoutParams().width, holder.imageView.getLayoutParams().height);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens PicDialog for this SKU's image in the fragment's
                    // child fragment manager.
                    PicDialog.newInstance(item.IMG).show(getChildFragmentManager(), PicDialog.class.getSimpleName());
                }
            });
            holder.nameView.setText(item.Name);
            StringBuilder sb = new StringBuilder();
            // Joins the spec values with a space after each, so specs Red and XL give "Red XL ".
            for (SkuParamKeyAndValue param : item.ProductSpecs) {
                sb.append(param.ValueName).append(" ");
            }
            holder.infoView.setText(sb);

            SpannableString priceText = new SpannableString("¥" + NumberFormatUtil.formatDecimal(new BigDecimal(item.SellPrice)));
            // Shrinks the currency sign and the last three characters of the price text to 9 dip;
            // the middle keeps the view's own text size.
            priceText.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new AbsoluteSizeSpan(9, true), priceText.length() - 3, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(priceText);

            // Only a stock of exactly 0 swaps the counter for the no-stock view. Rows are
            // recycled, so both branches set both visibilities.
            if (item.StoreNums == 0) {
                holder.noStockView.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            } else {
                holder.noStockView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);

                // The SKU entity itself is the map key, and an absent key counts as 0.
                Integer count = searchViewModel.selectedCounts.getValue().get(item);
                holder.countView.setText("" + (count == null ? 0 : count));
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the count again at tap time instead of using the bound value,
                        // because other taps may have changed the map since binding.
                        Integer count = searchViewModel.selectedCounts.getValue().get(item);
                        if (count == null) {
                            count = 0;
                        }
                        int count2 = count - 1;
                        // Stops at zero: at 0 a tap does nothing, and at 1 updateCount receives 0
                        // and drops the SKU from the map.
                        if (count2 >= 0) {
                            searchViewModel.updateCount(item, count2);
                            holder.countView.setText("" + count2);
                        }
                    }
                });
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer count = searchViewModel.selectedCounts.getValue().get(item);
                        if (count == null) {
                            count = 0;
                        }
                        int count2 = count + 1;
                        // There is no upper bound here; limit and stock are checked only when the
                        // selection becomes a cart add or a list of cart items.
                        searchViewModel.updateCount(item, count2);
                        // The row text is set directly, because the selectedCounts observer
                        // updates only the summary and never the list.
                        holder.countView.setText("" + count2);
                    }
                });
            }
        }

        @NonNull
        @Override
        public SkuSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SkuSearchHolder(getLayoutInflater().inflate(R.layout.sku_select_by_search_item, parent, false));
        }
    }
}
