/*
 * Shows the shopping cart as a list of seller groups, each with a nested list of products, and
 * handles selection, quantity edits, deletion and checkout. Views are bound in onViewCreated, and
 * the view models and their observers are wired in onActivityCreated. Cart contents, loading state
 * and sale types come from the shared MainViewModel. Selection, the isLoading flag and the summary
 * live in CartViewModel. Row taps mutate the CartViewModel selectedGoods set in place and then set
 * it again, so the header, total bar and action button refresh from their observers.
 */
package app.cart;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.cart.ShopCartCountUpdateService;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.ui22.recent_often_buy.RecentOftenBuyActivity;
import com.elvelin.framework.ui22.widget.InputDialog;
import com.elvelin.framework.ui22.widget.TitleBarWithTextOption;
import com.elvelin.framework.util.LD;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.ui.base.EmptyStateAdapter;
import app.viewmodel.MainViewModel;
import app.classify.TypeSelectDialog;
import app.util.ImageLoader;
import app.util.NumberFormatUtil;
import app.util.ToastUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public  class CartFragment extends Fragment{
    public TitleBarWithTextOption titleBar;
    public TextView typeText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View totalLayout;
    public TextView infoText;
    public TextView actionText;
    /**
     * Wraps TrolleyAdapter so an empty cart shows the default_cart drawable; group data is always
     * pushed through getWrapped().
     */
    public EmptyStateAdapter<TrolleyAdapter> adapter;

    /**
     * Created in onActivityCreated, after onViewCreated has set its click listeners; those
     * listeners read it only when tapped, by which time it exists.
     */
    public CartViewModel cartViewModel;
    public MainViewModel saleViewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).mainViewModel.topInset.observe(getViewLifecycleOwner(),activeRequest ->{
            View view = getView().findViewById(R.id.overlap);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = activeRequest;
            view.setLayoutParams(params);
        });
        saleViewModel = MainViewModel.getInstance(getActivity().getApplication());
        saleViewModel.saleTypes.observe(getViewLifecycleOwner(),types ->{
            if(types == null){
                return;
            }
            // The switch icon and click listener appear only when more than one sale type exists.
            // With zero or one type, the listener is cleared to null so the label is inert.
            typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,types.size() > 1 ? R.drawable.cart_customer_conversion_normal : 0,0);
            typeText.setOnClickListener(types.size() > 1 ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is given the current isLoading value; a null value here would
                    // fail when unboxed.
                    TypeSelectDialog dialog = TypeSelectDialog.newInstance(cartViewModel.isLoading.getValue());
                    dialog.show(getChildFragmentManager(),TypeSelectDialog.class.getSimpleName());
                }
            } : null);
        });
        saleViewModel.selectedSaleType.observe(getViewLifecycleOwner(),type -> {
            if(type == null){
                return;
            }
            typeText.setText(type.TypeName);
        });
        saleViewModel.loadingState.observe(getViewLifecycleOwner(),isLoading ->{
            refreshLayout.setRefreshing(Boolean.TRUE.equals(isLoading));
        });
        // Each new trolley list replaces the adapter's groups wholesale; there is no diffing.
        saleViewModel.trolleyItems.observe(getViewLifecycleOwner(),data ->{
            adapter.getWrapped().setGroups(data);
        });

        // The factory hands this view model the saleViewModel field, so that field must be
        // assigned before this point. ViewModelProvider calls the factory only when this fragment
        // has no CartViewModel yet.
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CartViewModel(getActivity().getApplication(),getSaleViewModel(CartFragment.this));
            }
        }).get(CartViewModel.class);
        cartViewModel.isLoading.observe(getViewLifecycleOwner(),isLoading->{
            // When isLoading is true, the option reads "完成", and tapping it sets isLoading back to
            // false.
            titleBar.setOption(isLoading ? "完成" : "编辑");
        });
        cartViewModel.selectedGoods.observe(getViewLifecycleOwner(),selectedGoods ->{
            // Select-all is shown active only for a non-empty selection that contains every item
            // in goods. An empty cart therefore never shows select-all.
            getTotalLayout(CartFragment.this).setActivated(!selectedGoods.isEmpty() && selectedGoods.containsAll(cartViewModel.goods.getValue()));
            getActionText(CartFragment.this).setActivated(selectedGoods.size() > 0);
        });
        LD.combine2(cartViewModel.selectedGoods,cartViewModel.summary,getViewLifecycleOwner(),(selectedGoods,summary)->{
            if(selectedGoods == null || summary == null){
                return;
            }
            // Builds text like "共12件，¥<total>" from the selected item count and summary.second. It
            // returns early while either value is still null.
            SpannableString string = new SpannableString("共" + selectedGoods.size() + "件，¥" + NumberFormatUtil.formatDecimal(new java.math.BigDecimal(summary.second)));
            //"共"、"件，"用黑色，"¥"和末尾小数用小字号
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.black_custom)),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Index of "件" after the count digits. For 12 items: "共"=0, "12"=1..2, index=3. The
            // black span then covers "件，" (3..5), and the 9dp span covers "¥" at 5.
            int index = ("" + selectedGoods.size()).length() + 1;
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.black_custom)),index,index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(9,true),index + 2,index + 3,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The last three characters of the formatted total are shrunk to 9dp.
            string.setSpan(new AbsoluteSizeSpan(9,true),string.length() - 3,string.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            getInfoText(CartFragment.this).setText(string);
        });
        LD.combine2(cartViewModel.isLoading,cartViewModel.summary,getViewLifecycleOwner(),(isEdit, summary) -> {
            if(isEdit == null || summary == null){
                return;
            }
            // The count in parentheses is summary.first, and the verb flips between delete and
            // checkout with isLoading.
            getActionText(CartFragment.this).setText((isEdit ? "删除" : "去结算") + "(" + summary.first + ")");
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cart_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips isLoading, which drives the title option, the action-button label and the
                // branch in the action click.
                cartViewModel.isLoading.setValue(!cartViewModel.isLoading.getValue());
            }
        });
        typeText = view.findViewById(R.id.type);
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the cart on the shared MainViewModel. The spinner is stopped by the
                // loadingState observer, not here.
                MainViewModel.getInstance(getActivity().getApplication()).loadTrolley();
            }
        });
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EmptyStateAdapter<>(new TrolleyAdapter(),R.drawable.default_cart,0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 10dp is converted to pixels once per decoration, and every row, including the last,
            // gets that bottom gap.
            private int bottomOffset = ListUtils.dp2px(getContext(),10.0f);
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = bottomOffset;
            }
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RecentOftenBuyActivity.class));
            }
        });

        totalLayout = view.findViewById(R.id.trolley_total_layout);
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection state is drawn inside both group and product rows, so the whole list
                // is rebound after toggling.
                cartViewModel.toggleSelectAll();
                adapter.notifyDataSetChanged();
            }
        });
        infoText = view.findViewById(com.shifeng.vip.R.id.info);
            actionText = (TextView) view.findViewById(R.id.confirm);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isLoading true the button deletes the selected goods; otherwise it starts
                // checkout.
                if(cartViewModel.isLoading.getValue()){
                    cartViewModel.removeSelected();
                }else {
                    submit(CartFragment.this);
                }
            }
        });

    }

    /**
     * Static accessors used by the observer lambdas to reach the fragment's views and view model.
     */
    public static TextView getTypeText(CartFragment fragment) {
        return fragment.typeText;
    }

    public static MainViewModel getSaleViewModel(CartFragment fragment){
        return fragment.saleViewModel;
    }

    public static View getTotalLayout(CartFragment fragment){
        return fragment.totalLayout;
    }

    public static TextView getActionText(CartFragment fragment){
        return fragment.actionText;
    }

    public static TextView getInfoText(CartFragment fragment){
        return fragment.infoText;
    }

    /**
     * Checkout needs at least one selected product, and all of them must come from a single seller
     * group; otherwise a toast is shown and nothing starts.
     */
    public final void submitSelected(){
        if(cartViewModel.selectedGoods.getValue().size() == 0){
            ToastUtil.showToast(R.string.submit_v2_tip_submit);
            return;
        }
        List<TrolleyV2Entity> trolleyV2Entities = new ArrayList<>();

        // A cart list not loaded yet is treated as empty, which yields no groups and leads
        // straight to the order screen with an empty list.
        List<TrolleyV2Entity> items = saleViewModel.trolleyItems.getValue();
        if(items == null){
            items = Collections.emptyList();
        }
        for (TrolleyV2Entity group : items) {
            TrolleyV2Entity newGroup = null;
            // Null groups, groups with null or empty Goods, and null products are skipped.
            if(group != null && group.Goods != null && group.Goods.size() > 0){
                for (ProductCartInfoEntity goods : group.Goods) {
                    if(goods != null && cartViewModel.selectedGoods.getValue().contains(goods)){
                        // A group copy is created lazily on its first selected product, so groups
                        // with nothing selected never appear. Only SellerID, BusiOrgId and the
                        // selected goods are copied.
                        if(newGroup == null){
                            newGroup = new TrolleyV2Entity();
                            newGroup.SellerID = group.SellerID;
                            newGroup.BusiOrgId = group.BusiOrgId;
                            newGroup.Goods = new ArrayList<>();
                        }
                        newGroup.Goods.add(goods);
                    }
                }
            }
            if(newGroup != null) {
                trolleyV2Entities.add(newGroup);
            }
        }
        // Selections spanning two or more seller groups are refused.
        if(trolleyV2Entities.size() > 1){
            ToastUtil.showToast(R.string.check_toast);
            return;
        }
        // The total passed on is summary.second as a string, unformatted.
        String total = cartViewModel.summary.getValue().second.toString();//总计
        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
        intent.putExtra("goodsTrolleyEntities",(Serializable) trolleyV2Entities);
        intent.putExtra("totalprice",total);
        intent.putExtra("istrolley","istrolleytrue");//是否购物车
        intent.putExtra("OrderType","0");
        startActivity(intent);
    }

    /**
     * Static entry point used by the action button's listener.
     */
    public static void submit(CartFragment fragment) {
        fragment.submitSelected();
    }

    /**
     * Outer adapter with one row per seller group. Each row hosts its own product list and reads
     * selection straight from cartViewModel.selectedGoods.
     */
    public class TrolleyAdapter extends RecyclerView.Adapter<GroupViewHolder>{
        public List<TrolleyV2Entity> groups;

        /**
         * Stores the caller's list reference as-is and redraws everything.
         */
        public void setGroups(List<TrolleyV2Entity> items){
            groups = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(groups);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            // A group counts as selected only if every product in it is in the selected set. A
            // group with an empty Goods list therefore shows as selected.
            TrolleyV2Entity group = groups.get(position);
            holder.name.setText(group.BusiOrgName);
            boolean selected = true;
            for (ProductCartInfoEntity goods : group.Goods) {
                if(!cartViewModel.selectedGoods.getValue().contains(goods)){
                    selected = false;
                }
            }
            holder.indicator.setActivated(selected);
            // Copied into a variable that is never reassigned so the click listener can capture
            // it.
            boolean allSelected = selected;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the whole group based on its state at bind time. The set is changed
                    // in place, then set again so observers run.
                    Set<ProductCartInfoEntity> selectedGoods = cartViewModel.selectedGoods.getValue();
                    if(allSelected){
                        selectedGoods.removeAll(group.Goods);
                    }else {
                        selectedGoods.addAll(group.Goods);
                    }
                    cartViewModel.selectedGoods.setValue(selectedGoods);
                    // Rebinding the group row recomputes its indicator and rebuilds its product
                    // adapter.
                    TrolleyAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                }
            });
            // A fresh ProductAdapter is attached on every bind, so product rows always reflect the
            // current group object.
            holder.productList.setAdapter(new ProductAdapter(group,group.Goods,holder));
        }


        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(getLayoutInflater().inflate(R.layout.cart_item_trolley,parent,false));
        }

        /**
         * Inner adapter for one group's products. It keeps the group holder so product changes can
         * refresh the group's indicator.
         */
        public class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder>{
            public TrolleyV2Entity group;
            public List<ProductCartInfoEntity> goods;
            public GroupViewHolder groupHolder;

            public ProductAdapter(TrolleyV2Entity group,List<ProductCartInfoEntity> goods,GroupViewHolder holder){
                this.group = group;
                this.goods = goods;
                this.groupHolder = holder;
            }

            @Override
            public int getItemCount() {
                return ListUtils.size(goods);
            }

            @Override
            public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
                ProductCartInfoEntity product = goods.get(position);
                // The set captured here is the same object the view model holds, so the listeners
                // below mutate shared selection state.
                Set<ProductCartInfoEntity> selected = cartViewModel.selectedGoods.getValue();
                holder.indicator.setActivated(selected.contains(product));
                holder.indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selected.contains(product)){
                            selected.remove(product);
                        }else {
                            selected.add(product);
                        }
                        cartViewModel.selectedGoods.setValue(selected);
                        // Refreshing the parent row updates the group indicator and rebinds all of
                        // this group's products.
                        TrolleyAdapter.this.notifyItemChanged(groupHolder.getAdapterPosition());
                    }
                });

                SimpleDraweeView imageView = holder.image;
                // The image is requested at the view's layout width and height.
                ImageLoader.loadResized(imageView,product.IMG,imageView.getLayoutParams().width,holder.image.getLayoutParams().height);

                holder.name.setText(product.Name);
                holder.channel.setText(product.ChannelName);
                // Price text is "¥" plus the formatted SellPrice, with "¥" and the final three
                // characters drawn at 9dp.
                SpannableString string = new SpannableString("¥" + NumberFormatUtil.formatDecimal(new BigDecimal(product.SellPrice)));
                string.setSpan(new AbsoluteSizeSpan(9,true),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new AbsoluteSizeSpan(9,true),string.length() - 3,string.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.price.setText(string);

                holder.countText.setOnClickListener(new QuantityEditClick(this,product,holder,selected));
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quantity never goes below 1, and a tap at 1 does nothing.
                        if(product.Number <= 1){
                            return;
                        }
                        // The decrement happens before the call, so the service receives the new
                        // count, for example 3 becomes 2. The local model is updated at the same
                        // time.
                        ShopCartCountUpdateService.updateProductCount(getContext(),product.ID,--product.Number);
                        holder.countText.setText(String.valueOf(product.Number));
                        if(selected.contains(product)){
                            // Setting the same set again re-runs selectedGoods observers only when
                            // this product is part of the selection.
                            cartViewModel.selectedGoods.setValue(cartViewModel.selectedGoods.getValue());
                        }
                    }
                });
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a purchase limit (IsXG == 1) and XGNum 3, a product at 3 is
                        // refused, because 4 > 3, and the limit is shown.
                        if(product.IsXG == 1 && product.Number + 1 > product.XGNum){
                            ToastUtil.showMessage(getString(R.string.trolley_v2_sub_item_tip_restriction,product.XGNum + ""));
                            return;
                        }
                        int count = product.Number + 1;
                        // Counts are capped at 9999. The limit check runs first, so a limited
                        // product hits its own limit before this cap.
                        if(count > 9999){
                            return;
                        }
                        ShopCartCountUpdateService.updateProductCount(getContext(),product.ID,count);
                        product.Number = count;
                        holder.countText.setText(String.valueOf(count));
                        if(selected.contains(product)){
                            cartViewModel.selectedGoods.setValue(cartViewModel.selectedGoods.getValue());
                        }
                    }
                });
                // The current count is written on every bind, replacing any text left by a
                // recycled row.
                holder.countText.setText(String.valueOf(product.Number));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product detail screen with the group's organisation and seller
                        // ids plus the product id.
                        startActivity(new Intent(getContext(), SpuGoodsDetailActivity.class)
                                .putExtra("SupplyOrganID",group.SupplyOrganID)
                                .putExtra("SellerID",group.SellerID)
                                .putExtra("BusiOrgId",group.BusiOrgId)
                                .putExtra("productid",product.ProductID));
                    }
                });
            }

            @NonNull
            @Override
            public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProductViewHolder(getLayoutInflater().inflate(R.layout.cart_item_product,parent,false));
            }

            /**
             * Opens a dialog to type a quantity directly. It holds the product, row and selection
             * set needed to apply the result.
             */
            private class QuantityEditClick implements View.OnClickListener{
                private final ProductAdapter productAdapter;
                private final ProductCartInfoEntity product;
                private final ProductViewHolder holder;
                private final Set<ProductCartInfoEntity> selected;

                public QuantityEditClick(ProductAdapter productAdapter, ProductCartInfoEntity product, ProductViewHolder holder, Set<ProductCartInfoEntity> selected) {
                    this.productAdapter = productAdapter;
                    this.product = product;
                    this.holder = holder;
                    this.selected = selected;
                }

                @Override
                public void onClick(View v) {
                    // The dialog is prefilled with the current quantity.
                    InputDialog.newInstance("修改数量","" + product.Number,2,"确定","取消",null)
                            .setListener(new QuantityInputListener(this))
                            .show(getChildFragmentManager(),InputDialog.class.getSimpleName());
                }

                private class QuantityInputListener implements InputDialog.Listener{
                    private final QuantityEditClick editClick;

                    public QuantityInputListener(QuantityEditClick editClick) {
                        this.editClick = editClick;
                    }

                    @Override
                    public boolean onConfirm(String value, Serializable tag) {
                        try {
                            int count = Integer.parseInt(value);
                            if(count < 1){
                                ToastUtil.showMessage("输入的数值最小为1");
                                return false;
                            }
                            if (product.IsXG == 1 && count > product.XGNum) {
                                ToastUtil.showMessage(getString(R.string.trolley_v2_sub_item_tip_restriction,product.XGNum + ""));
                                return false;
                            }
                            if(count > 9999){
                                ToastUtil.showMessage("输入的数值最大为9999");
                                return false;
                            }

                            // Only accepted input reaches here. The server-side count, the local
                            // model and the row text are all updated, and observers are
                            // re-triggered when the product is selected.
                            ShopCartCountUpdateService.updateProductCount(getContext(),editClick.product.ID,count);
                            editClick.product.Number = count;
                            editClick.holder.countText.setText(String.valueOf(count));
                            if(editClick.selected.contains(editClick.product)){
                                cartViewModel.selectedGoods.setValue(cartViewModel.selectedGoods.getValue());
                            }
                            return true;
                        }catch (NumberFormatException ex){
                            ToastUtil.showMessage("输入的数值不合法");
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds a group row's views.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder{
        public View indicator;
        public TextView name;
        public RecyclerView productList;
        public View layout;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout);

            indicator = itemView.findViewById(R.id.indicator);
            name = itemView.findViewById(R.id.name);
            productList = itemView.findViewById(R.id.rv);
            // The nested list's layout manager is set once per holder, while its adapter is
            // replaced on each bind.
            productList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * Holds a product row's views. The channel label is looked up by the info id through the fully
     * qualified R class.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder{
        public View indicator;
        public SimpleDraweeView image;
        public TextView name;
        public TextView channel;
        public TextView price;
        public View minusButton;
        public TextView countText;
        public View addButton;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            indicator = itemView.findViewById(R.id.indicator);
            image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            channel = itemView.findViewById(com.shifeng.vip.R.id.info);
            price = itemView.findViewById(R.id.price);
            minusButton = itemView.findViewById(R.id.minus);
            countText = itemView.findViewById(R.id.count);
            addButton = itemView.findViewById(R.id.add);
        }
    }
}
