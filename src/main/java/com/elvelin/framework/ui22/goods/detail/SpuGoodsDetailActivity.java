/*
 * Shows a goods (SPU) detail screen. onCreate binds the views and click handlers, builds a
 * GoodsDetailViewModel from Intent extras, and observes its LiveData to fill in the cover image,
 * price range, spec count, freight text and detail images. Scrolling fades in the top bar and
 * flips vm.initialized, which sets which of the two top tabs is activated. Add-to-cart and buy-now
 * go through addToTrolleyOrBuy, which needs dialogVM and one of the two sub view models to be set.
 * Until they are, it opens the SKU dialog instead.
 */
package com.elvelin.framework.ui22.goods.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.event.ResultEvent;
import app.goods.sku.GoodsDetailViewModel;
import app.goods.sku.SkuDialogViewModel;
import app.goods.sku.SkuParamViewModel;
import app.goods.sku.SkuSearchViewModel;
import app.goods.sku.SkuSelectDialog;
import app.util.ImageLoader;
import app.util.NumberFormatUtil;
import app.util.StringUtil;
import app.viewmodel.MainViewModel;

import com.elvelin.framework.common.ImageResizerOnWidth;
import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.elvelin.framework.boot.App;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SpuGoodsDetailActivity extends AppCompatActivity {
    public GoodsDetailViewModel vm;

    public SwipeRefreshLayout refreshLayout;

    public View topBar;
    public View topBarGoodButton, topBarDetailButton;
    public NestedScrollView scrollView;


    public SimpleDraweeView img;
    public TextView type;
    public TextView price, name,busiOrgName;
    public TextView skuInfo;
    public TextView freight;
    public LinearLayout imgsDetailLayout;

    public View selectSkyLayout1, selectSkyLayout2;
    public RecyclerView skuRv;
    public SkuAdapter skuAdapter;

    public View typeLayout;

    public View goCart;

    public TextView cartCount;
    public TextView addTrolley, buyNow;

    /**
     * Pixel sizes computed once in onCreate. pxOf44dp is both the scroll distance at which the top
     * bar becomes fully opaque and the offset used when jumping to the detail images. pxOf13dp is
     * the corner radius of the detail image strip.
     */
    public int pxOf13dp, pxOf44dp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_activity);
        pxOf13dp = ListUtils.dp2px(this, 13.0F);
        pxOf44dp = ListUtils.dp2px(this, 44.0F);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SpuGoodsDetailActivity.this, MainActivity.class).putExtra("tabName", "home"));
            }
        });

        topBar = findViewById(R.id.topBar);
        topBarGoodButton = findViewById(R.id.tab1);
        topBarGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.scrollTo(0, 0);
            }
        });

        topBarDetailButton = findViewById(R.id.tab2);
        topBarDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Places the top of the detail image container pxOf44dp below the top of the
                // viewport. This is the same point the scroll listener uses as its threshold, so
                // the jump also makes the detail tab active.
                scrollView.scrollTo(0, imgsDetailLayout.getTop() - pxOf44dp);
            }
        });


        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // vm is assigned later in onCreate, which is safe because a refresh can only start
                // after onCreate has returned.
                vm.loadDetail();
            }
        });

        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            float lastAlpha;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly with scroll and reaches 1 at pxOf44dp. For example, with
                // pxOf44dp = 132 px, a scrollY of 66 gives 0.5.
                float alpha = scrollY * 1.0f / pxOf44dp;
                if (lastAlpha != alpha) {
                    lastAlpha = alpha;
                    topBar.setAlpha(alpha);
                }

                // True once the viewport has scrolled to or past the point tab2 jumps to. The
                // LiveData is written only when the value changes, so observers are not
                // re-notified on every scroll pixel.
                boolean initialized = scrollY >= imgsDetailLayout.getTop() - pxOf44dp;
                if (vm.initialized.getValue() != initialized) {
                    vm.initialized.setValue(initialized);
                }
            }
        });

        img = findViewById(R.id.img);
        typeLayout = findViewById(R.id.notice_layout);
        type = findViewById(R.id.type);
        price = findViewById(R.id.price);
        name = findViewById(R.id.name);
        busiOrgName=findViewById(R.id.busi_org_name);

        selectSkyLayout1 = findViewById(R.id.layout);
        selectSkyLayout2 = findViewById(R.id.layout2);
        skuRv = findViewById(R.id.rv2);
        skuRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        skuAdapter = new SkuAdapter();
        skuRv.setAdapter(skuAdapter);
        skuInfo = findViewById(R.id.info);
        freight = findViewById(R.id.tv_freight);
        imgsDetailLayout = findViewById(R.id.container);

        goCart = findViewById(R.id.goCart);
        goCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SpuGoodsDetailActivity.this, MainActivity.class).putExtra("tabName", "cart"));
            }
        });
        cartCount = findViewById(R.id.count);

        addTrolley = findViewById(R.id.add);
        buyNow = findViewById(R.id.buy_now);

        addTrolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToTrolleyOrBuy(false, false);
            }
        });
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToTrolleyOrBuy(true, false);
            }
        });


        selectSkyLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSku();
            }
        });
        selectSkyLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSku();
            }
        });

        // A null sale type or Type 1 hides the notice row; any other type shows it with its
        // TypeName.
        MainViewModel.getInstance(App.getInstance()).selectedSaleType.observe(this, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                if (type == null || type.Type == 1) {
                    typeLayout.setVisibility(View.GONE);
                } else {
                    typeLayout.setVisibility(View.VISIBLE);
                    SpuGoodsDetailActivity.this.type.setText(type.TypeName);
                }
            }
        });
        MainViewModel.getInstance(getApplication()).cartCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null count is treated as 0, which hides the badge.
                updateNumView(cartCount, integer == null ? 0 : integer);
            }
        });

        // A custom factory is needed because the view model takes constructor arguments read from
        // the Intent. A missing productid becomes 0, and a missing province or city becomes an
        // empty string through defaultIfEmpty. ViewModelProvider reuses an existing instance for
        // this activity, so the factory only runs when none exists yet.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new GoodsDetailViewModel(getApplication(),
                        getIntent().getStringExtra("SupplyOrganID"),
                        getIntent().getStringExtra("SellerID"),
                        getIntent().getStringExtra("BusiOrgId"),
                        getIntent().getIntExtra("productid", 0),
                        StringUtil.defaultIfEmpty(getIntent().getStringExtra("ProvinceID"), ""),
                        StringUtil.defaultIfEmpty(getIntent().getStringExtra("CityID"), ""));
            }
        }).get(GoodsDetailViewModel.class);

        vm.initialized.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean initialized) {
                // The goods tab and the detail tab are always set to opposite activated states.
                topBarGoodButton.setActivated(!initialized);
                topBarDetailButton.setActivated(initialized);
            }
        });

        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshLayout.setRefreshing(Boolean.TRUE.equals(aBoolean));
            }
        });

        vm.detail.observe(this, new Observer<SpuGoodsDetailRes.Data>() {
            @Override
            public void onChanged(SpuGoodsDetailRes.Data data) {
                // Past this check the code relies on ProductInfoList and FreightList both being
                // non-empty, since each is read at index 0.
                if (data == null) return;

                // The default SKU is the one whose ProductID equals vm.storeId, falling back to
                // the first SKU. It supplies the fallback cover image and the detail images.
                SkuDetailEntity defaultSku = null;
                for (SkuDetailEntity p : data.ProductInfoList) {
                    if (p.ProductID == vm.storeId) {
                        defaultSku = p;
                        break;
                    }
                }
                if (defaultSku == null) defaultSku = data.ProductInfoList.get(0);

                SkuDetailEntity finalDefaultSku = defaultSku;
                // Posted so the view has been laid out and getWidth returns its real width for
                // resizing. SpuImage is used when non-empty, otherwise the default SKU's IMG.
                img.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.loadResized(img, StringUtil.defaultIfEmpty(data.SpuImage, finalDefaultSku.IMG), img.getWidth(), 0);
                    }
                });

                // min starts at Double.MAX_VALUE so the first SKU price replaces it, and max
                // starts at 0. For example, SKU prices 12.5, 30 and 12.5 give min 12.5 and max 30.
                double min = Double.MAX_VALUE, max = 0;
                for (SkuDetailEntity p : data.ProductInfoList) {
                    if (min > p.SellPrice) min = p.SellPrice;
                    if (max < p.SellPrice) max = p.SellPrice;
                }
                SpannableStringBuilder s = new SpannableStringBuilder();
                // The "¥" sign and the last three characters of the formatted minimum are drawn at
                // 18sp, while the rest keeps the TextView's own size. If the formatter returns
                // "12.50", those three characters are ".50".
                SpannableStringBuilder s1 = new SpannableStringBuilder("¥" + NumberFormatUtil.formatGrouped(min + ""));
                s1.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s1.setSpan(new AbsoluteSizeSpan(18, true), s1.length() - 3, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.append(s1);
                // A second price is appended after "-" only when the SKUs differ in price, so a
                // single SKU or equal prices show one figure.
                if (min != max) {
                    SpannableStringBuilder s2 = new SpannableStringBuilder(NumberFormatUtil.formatGrouped(max + ""));
                    s2.setSpan(new AbsoluteSizeSpan(18, true), s2.length() - 3, s2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    s.append("-").append(s2);
                }

                price.setText(s);
                name.setText(data.GoodsName);
                busiOrgName.setText(data.BusiOrgName);
                // Shows the full SKU count, although the thumbnail strip displays at most three
                // SKUs.
                skuInfo.setText("共" + data.ProductInfoList.size() + "种规格可选");
                skuAdapter.setSkuList(data.ProductInfoList);
                freight.setText(data.FreightList.get(0).desc);

                // Views are cleared before repopulating so that a refresh does not stack a second
                // copy of the images.
                imgsDetailLayout.removeAllViews();
                imgsDetailLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loop runs inside a posted Runnable so imgsDetailLayout.getWidth is
                        // known when each image is resized. An empty ADIMG leaves the container
                        // empty. With a single image, i is both 0 and size - 1, so all four
                        // corners are rounded.
                        int size = finalDefaultSku.ADIMG.size();
                        for (int i = 0; i < size; i++) {
                            String img = finalDefaultSku.ADIMG.get(i);
                            SimpleDraweeView iv = new SimpleDraweeView(SpuGoodsDetailActivity.this);
                            RoundingParams roundingParams = new RoundingParams();
                            // round only the top corners of the first image and the bottom corners of the last one
                            roundingParams.setCornersRadii(i == 0 ? pxOf13dp : 0, i == 0 ? pxOf13dp : 0, i == size - 1 ? pxOf13dp : 0, i == size - 1 ? pxOf13dp : 0);
                            iv.getHierarchy().setRoundingParams(roundingParams);
                            ImageLoader.loadResizedWithListener(iv, img, imgsDetailLayout.getWidth(), 0, new ImageResizerOnWidth(iv));
                            imgsDetailLayout.addView(iv);
                        }
                    }
                });
            }
        });

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }

                // Event type 4 clears the selections held by both sub view models.
                if (event.type == 4) {
                    onClearSelectData();
                }
            }
        });
    }

    /**
     * SKU dialog state. These fields are read by addToTrolleyOrBuy and reset by onClearSelectData,
     * and any of them may be null.
     */
    public SkuDialogViewModel dialogVM;
    public SkuParamViewModel byParamDialogSubVm;
    public SkuSearchViewModel bySearchDialogSubVm;

    /**
     * Does nothing until the detail with its product list has loaded. Each call shows a new
     * SkuSelectDialog instance.
     */
    private void selectSku() {
        SpuGoodsDetailRes.Data data = vm.detail.getValue();
        if (data == null || data.ProductInfoList == null) return;
        new SkuSelectDialog().show(getSupportFragmentManager(), SkuSelectDialog.class.getSimpleName());
    }

    /**
     * Cart badge: 0 hides it, 99 or more shows "99+", and any other value shows the number.
     */
    private void updateNumView(TextView tv, int num) {

        if (num == 0) {
            tv.setVisibility(View.GONE);
        } else if (num >= 99) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("99+");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(num + "");
        }
    }


    /**
     * order true means buy now; false means add to cart. The search or param sub view model is
     * chosen by dialogVM.searchTabSelected, and a missing view model opens the SKU dialog instead.
     * dirtySubmit is passed through to the sub view model. When it is true, a failed build or add
     * does not reopen the dialog.
     */
    public void addToTrolleyOrBuy(boolean order, boolean dirtySubmit) {
        if (dialogVM == null) {
            selectSku();
            return;
        }

        if (dialogVM.searchTabSelected.getValue()) {
            if (bySearchDialogSubVm == null) {
                selectSku();
                return;
            }

            if (order) {
                // A null result means no cart items could be built from the current selection.
                ArrayList<ProductCartInfoEntity> cartItems = bySearchDialogSubVm.buildCartItems(dirtySubmit);
                if (cartItems == null) {
                    if (!dirtySubmit) {
                        selectSku();
                    }
                } else {
                    buyNow(cartItems);
                }
            } else {
                // false means nothing was added. In that case the dialog is reopened unless
                // dirtySubmit is set.
                boolean isAdded = bySearchDialogSubVm.addToCart(dirtySubmit);
                if (!isAdded && !dirtySubmit) {
                    selectSku();
                }
            }
        } else {
            if (byParamDialogSubVm == null) {
                selectSku();
                return;
            }

            if (order) {
                ArrayList<ProductCartInfoEntity> cartItems = byParamDialogSubVm.buildCartItems(dirtySubmit);
                if (cartItems == null) {
                    if (!dirtySubmit) {
                        selectSku();
                    }

                } else {
                    buyNow(cartItems);
                }
            } else {
                boolean isAdded = byParamDialogSubVm.addToCart(dirtySubmit);
                if (!isAdded && !dirtySubmit) {
                    selectSku();
                }
            }
        }
    }

    /**
     * Requires the detail to be loaded, since it is dereferenced without a check. The items are
     * wrapped in one TrolleyV2Entity carrying the seller and org ids, and sent as a one-element
     * list to SubmitOrderActivity. The selections are then cleared.
     */
    public void buyNow(ArrayList<ProductCartInfoEntity> cartItems) {
        SpuGoodsDetailRes.Data data = vm.detail.getValue();
        TrolleyV2Entity trolleyEntity = new TrolleyV2Entity();
        trolleyEntity.SellerID = data.SellerId;
        trolleyEntity.BusiOrgId = data.BusiOrgId;
        trolleyEntity.Goods = cartItems;

        ArrayList<TrolleyV2Entity> trolleyEntities = new ArrayList<>(1);
        trolleyEntities.add(trolleyEntity);

        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("goodsTrolleyEntities", trolleyEntities);
        intent.putExtra("istrolley", "istrolleyfalse");
        intent.putExtra("OrderType", "0");
        startActivity(intent);

        onClearSelectData();
    }


    /**
     * Each sub view model is reset only if it exists. The param one uses resetSelection and the
     * search one uses clearSelection.
     */
    public void onClearSelectData() {
        if (byParamDialogSubVm != null) {
            byParamDialogSubVm.resetSelection();
        }
        if (bySearchDialogSubVm != null) {
            bySearchDialogSubVm.clearSelection();
        }
    }

    /**
     * Holds the single thumbnail image of one SKU item.
     */
    public static class SkuViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;

        public SkuViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    /**
     * Thumbnail strip of SKU images shown in the horizontal RecyclerView.
     */
    public class SkuAdapter extends RecyclerView.Adapter<SkuViewHolder> {
        public List<SkuDetailEntity> skuList;

        /**
         * Replaces the list reference and redraws every item.
         */
        public void setSkuList(List<SkuDetailEntity> skuList) {
            this.skuList = skuList;
            notifyDataSetChanged();
        }

        // shows at most three sku thumbnails
        @Override
        public int getItemCount() {
            return Math.min(3, ListUtils.size(skuList));
        }

        @Override
        public void onBindViewHolder(SkuViewHolder holder, int position) {
            // Images are sized by the layout params of the inflated item, so they resize to the
            // dimensions set in spu_good_detail_sku_item. Positions are limited to the first three
            // items by getItemCount.
            ImageLoader.loadResized(holder.imageView, skuList.get(position).IMG,
                    holder.imageView.getLayoutParams().width,
                    holder.imageView.getLayoutParams().height);
        }

        @NonNull
        @Override
        public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SkuViewHolder(getLayoutInflater().inflate(R.layout.spu_good_detail_sku_item, parent, false));
        }
    }
}
