/*
 * Lets the user pick one value for each specification kind of the product shown by the hosting
 * SpuGoodsDetailActivity, then shows the matching SKU's price, a quantity stepper and a total
 * line. State lives in an activity-scoped SkuParamViewModel built from the activity's goods view
 * model. The fragment only renders that model's LiveData and forwards clicks to selectSpec and
 * quantity. An outer vertical list has one row per kind, and each row holds a horizontal list of
 * values whose enabled and activated states come from availableSpecs and selectedSpecs. It must
 * sit inside a SkuSelectDialog, which it dismisses on a view-model event.
 */
package app.goods.sku;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.event.ResultEvent;
import app.util.ImageLoader;
import app.util.NumberFormatUtil;

import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.ui22.goods.detail.SkuParam;
import com.elvelin.framework.ui22.goods.detail.SkuParamKeyAndValue;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.util.LD;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.math.BigDecimal;

public class SkuParamFragment extends Fragment {
    public GoodsDetailViewModel spuVm;
    public SkuDialogViewModel selectState;
    public SkuParamViewModel skuVm;

    public RecyclerView specRecycler;
    public SpecAdapter specAdapter;
    public View contentLayout;
    public TextView priceView;
    public View minusButton;
    public TextView countView;
    public View addButton;
    public TextView infoView;

    /**
     * Resolved once in onActivityCreated and used to colour the quantity and the total in
     * infoView.
     */
    public int accentColor;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accentColor = ContextCompat.getColor(getActivity(), R.color.main);
        spuVm = ((SpuGoodsDetailActivity) getActivity()).vm;
        selectState = ((SkuSelectDialog) getParentFragment()).dialogViewModel;
        SpuGoodsDetailActivity activity = (SpuGoodsDetailActivity) getActivity();
        // The provider is keyed on the activity, so the factory runs only when no
        // SkuParamViewModel exists there yet. Later fragments get the existing instance, still
        // bound to the spuVm it was created with.
        skuVm = new ViewModelProvider(getActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SkuParamViewModel(SkuParamFragment.this.getActivity().getApplication(), spuVm);
            }
        }).get(SkuParamViewModel.class);
        // Stored on the activity so the activity holds the same instance this fragment renders.
        activity.byParamDialogSubVm = skuVm;
        // The view model posts a new set on every selection change, so this rebinds every kind
        // row. That rebuilds each row's ValueAdapter and refreshes both the enabled and the
        // activated states of the values.
        skuVm.availableSpecs.observe(this, new Observer<ArraySet<String>>() {
            @Override
            public void onChanged(ArraySet<String> strings) {
                specAdapter.notifyDataSetChanged();
            }
        });
        skuVm.selectedSku.observe(this, new Observer<SkuDetailEntity>() {
            @Override
            public void onChanged(SkuDetailEntity skuDetailEntity) {
                // Null means the current selection matches no in-stock SKU, so the price, the
                // stepper and the total stay hidden until one does.
                if (skuDetailEntity == null) {
                    contentLayout.setVisibility(View.GONE);
                    infoView.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                    SpannableString mPrice = new SpannableString("¥" + NumberFormatUtil.formatDecimal(new BigDecimal(skuDetailEntity.SellPrice)));
                    // The currency sign at index 0 and the last three characters of the formatted
                    // price are drawn at 9dp; the rest keeps the view's own size.
                    mPrice.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mPrice.setSpan(new AbsoluteSizeSpan(9, true), mPrice.length() - 3, mPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceView.setText(mPrice);
                    // These listeners are reattached on every SKU change. They only read and write
                    // skuVm.quantity, whose observer below updates countView.
                    minusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer q = skuVm.quantity.getValue();
                            // A missing quantity counts as 1, and this step never goes below 1:
                            // from 1 a click does nothing, and from 3 it sets 2.
                            int oldQ = q != null ? q : 1;
                            int newQ = oldQ - 1;
                            if (newQ >= 1) {
                                skuVm.quantity.setValue(newQ);
                            }
                        }
                    });
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer q = skuVm.quantity.getValue();
                            int oldQ = q != null ? q : 1;
                            // No upper bound is applied here.
                            int newQ = oldQ + 1;
                            skuVm.quantity.setValue(newQ);
                        }
                    });
                }
            }
        });
        skuVm.quantity.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) return;
                countView.setText("" + integer);
            }
        });
        LD.combine2(skuVm.selectedSku, skuVm.quantity, this, new LD.OnChanged2<SkuDetailEntity, Integer>() {
            @Override
            public void onChanged(SkuDetailEntity skuDetailEntity, Integer qty) {
                // Nothing is shown until both a SKU and a quantity are present.
                if (skuDetailEntity == null || qty == null) return;
                String prefix = "共" + qty + "件，¥";
                String priceTotal = NumberFormatUtil.formatGrouped(skuDetailEntity.SellPrice * qty + "");
                SpannableStringBuilder tips = new SpannableStringBuilder(prefix + priceTotal);
                // The span indexes follow the text layout "共", digits, "件", "，", "¥", total. With
                // qty 12, qtyLen is 2, so the first span covers indexes 1 to 2 (the digits) and
                // the second starts at index 5, the "¥", and runs to the end.
                int qtyLen = (qty + "").length();
                tips.setSpan(new ForegroundColorSpan(accentColor), 1, qtyLen + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tips.setSpan(new ForegroundColorSpan(accentColor), qtyLen + 3, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoView.setText(tips);
            }
        });
        skuVm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                if (resultEvent == null) return;
                // Only events of type 4 close the parent SkuSelectDialog; other events are ignored
                // here.
                if (resultEvent.type == 4) {
                    ((SkuSelectDialog) getParentFragment()).dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sku_select_by_param_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        specRecycler = view.findViewById(R.id.rv);
        specRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        specAdapter = new SpecAdapter();
        specRecycler.setAdapter(specAdapter);
        contentLayout = view.findViewById(R.id.layout);
        priceView = view.findViewById(R.id.price);
        minusButton = view.findViewById(R.id.minus);
        countView = view.findViewById(R.id.count);
        addButton = view.findViewById(R.id.add);
        infoView = view.findViewById(com.shifeng.vip.R.id.info);
    }

    /**
     * Rows come straight from the SpecificationList in spuVm.detail, in that order. selectSpec and
     * updateAvailableValues treat the same order as earlier-to-later kinds.
     */
    public class SpecAdapter extends RecyclerView.Adapter<SpecHolder> {

        @NonNull
        @Override
        public SpecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpecHolder(getLayoutInflater().inflate(R.layout.sku_select_by_param_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpecHolder holder, int position) {
            SkuParam param = spuVm.detail.getValue().SpecificationList.get(position);
            holder.nameView.setText(param.Name);
            // A fresh ValueAdapter is built on every bind. The kind whose Key is "20" uses the
            // image layout and gets a value-to-image map.
            ValueAdapter adapter = new ValueAdapter(param, "20".equals(param.Key));
            holder.valueList.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            // Zero rows until the goods detail has loaded.
            return spuVm.detail.getValue() == null ? 0 : ListUtils.size(spuVm.detail.getValue().SpecificationList);
        }
    }

    /**
     * Lists the values of one kind. withImages switches both the item layout and the holder class,
     * which is why onBindViewHolder may cast to ImageValueHolder only when the flag is set.
     */
    public class ValueAdapter extends RecyclerView.Adapter<ValueHolder> {
        public SkuParam param;
        public boolean withImages;
        public ArrayMap<String, String> imageMap;

        public ValueAdapter(SkuParam param, boolean withImages) {
            this.param = param;
            this.withImages = withImages;
            // Scans all SKUs, not only in-stock ones. Within one SKU it stops at the first spec of
            // this kind whose value is listed, but a later SKU with the same value overwrites the
            // entry, so each value maps to the IMG of the last SKU carrying it.
            if (withImages && param.Values != null) {
                imageMap = new ArrayMap<>(param.Values.size());
                for (SkuDetailEntity sku : spuVm.detail.getValue().ProductInfoList) {
                    for (SkuParamKeyAndValue keyAndValue : sku.ProductSpecs) {
                        if (keyAndValue.KindId.equals(param.Key)) {
                            if (param.Values.contains(keyAndValue.ValueName)) {
                                imageMap.put(keyAndValue.ValueName, sku.IMG);
                                break;
                            }
                        }
                    }

                }
            }
        }

        @NonNull
        @Override
        public ValueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (withImages) {
                return new ImageValueHolder(getLayoutInflater().inflate(R.layout.sku_select_by_param_value_with_img_item, parent, false));
            }
            return new ValueHolder(getLayoutInflater().inflate(R.layout.sku_select_by_param_value_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ValueHolder holder, int position) {
            String value = param.Values.get(position);
            holder.nameView.setText(value);
            // A value is enabled only if its name is in availableSpecs, the single name set built
            // by updateAvailableValues. It is activated when it equals the value currently chosen
            // for this kind.
            holder.nameView.setEnabled(skuVm.availableSpecs.getValue().contains(value));
            holder.nameView.setActivated(value.equals(skuVm.selectedSpecs.getValue().get(param.Key)));
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a value keeps the choices on earlier kinds and clears those on
                    // every later kind.
                    skuVm.selectSpec(param.Key, value);
                }
            });
            if (withImages) {
                ImageValueHolder imageValueHolder = (ImageValueHolder) holder;
                // The URL is null when no SKU supplied an image for this value. Tapping the
                // thumbnail opens the same URL in a PicDialog.
                final String url = imageMap.get(value);
                // The image is requested at the layout-params size from the item layout, since the
                // view may not be measured yet.
                ImageLoader.loadResized(imageValueHolder.image, url, imageValueHolder.image.getLayoutParams().width, imageValueHolder.image.getLayoutParams().height);
                imageValueHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicDialog.newInstance(url).show(getChildFragmentManager(), PicDialog.class.getSimpleName());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero items when the kind or its value list is null.
            return param == null ? 0 : ListUtils.size(param.Values);
        }
    }

    /**
     * Each row's value list scrolls horizontally. The layout manager is set once per holder, while
     * the adapter is replaced on every bind.
     */
    public static class SpecHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RecyclerView valueList;

        public SpecHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            valueList = itemView.findViewById(R.id.rv);
            valueList.setLayoutManager(new LinearLayoutManager(valueList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public static class ValueHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ValueHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Created by ValueAdapter only when withImages is set.
     */
    public static class ImageValueHolder extends ValueHolder {
        public SimpleDraweeView image;

        public ImageValueHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }
}
