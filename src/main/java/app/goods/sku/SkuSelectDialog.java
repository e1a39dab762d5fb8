/*
 * Hosts SKU selection on the goods detail screen: a title bound to the loaded goods name, two tabs
 * that swap SkuSearchFragment and SkuParamFragment in one container, and add-to-cart and buy-now
 * buttons. Tab state lives in an activity-scoped SkuDialogViewModel, so taps only set
 * searchTabSelected and its observer swaps the fragments. Both buttons hand off to the activity's
 * addToTrolleyOrBuy, with the first argument false for the cart and true for buying now.
 */
package app.goods.sku;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;

import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailActivity;
import com.elvelin.framework.ui22.goods.detail.SpuGoodsDetailRes;
import com.shifeng.vip.R;

import app.order.dialog.BaseDialogFragment;

public class SkuSelectDialog extends BaseDialogFragment {

    public TextView titleView;
    public View searchTabView;
    public View listTabView;
    public SkuDialogViewModel dialogViewModel;
    public GoodsDetailViewModel detailViewModel;

    public TextView addToCartView;
    public TextView buyNowView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        detailViewModel = ((SpuGoodsDetailActivity) getActivity()).vm;
        // dialogViewModel is set before the tab observer below can add SkuSearchFragment, which
        // reads it from this dialog. Because the model is activity-scoped, the chosen tab carries
        // over when the dialog is created again in the same activity.
        dialogViewModel = ((SpuGoodsDetailActivity) getActivity()).dialogVM = new ViewModelProvider(getActivity(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SkuDialogViewModel(getActivity().getApplication());
            }
        }).get(SkuDialogViewModel.class);

        // detail can still be null while loading or after a failed load, so the title is set only
        // once a value arrives.
        detailViewModel.detail.observe(this, new Observer<SpuGoodsDetailRes.Data>() {
            @Override
            public void onChanged(SpuGoodsDetailRes.Data detail) {
                if (detail == null) {
                    return;
                }
                titleView.setText(detail.GoodsName);
            }
        });
        dialogViewModel.searchTabSelected.observe(this, new Observer<Boolean>() {
            // Belongs to this observer instance, so a newly created dialog always applies the
            // first value it receives.
            private Boolean lastSelected;

            @Override
            public void onChanged(Boolean selected) {
                if (selected == null) {
                    return;
                }

                // Skips repeated values, such as a tap on the tab that is already active, which
                // would otherwise run the transaction again.
                if (lastSelected != null && lastSelected == selected) {
                    return;
                }
                lastSelected = selected;
                searchTabView.setActivated(selected);
                listTabView.setActivated(!selected);

                // show the fragment of the selected tab and hide the other one
                String name1 = selected ? SkuSearchFragment.class.getSimpleName() : SkuParamFragment.class.getSimpleName();
                // Each tab fragment is tagged with its simple class name, so it is added once and
                // afterwards only shown or hidden, keeping its state.
                Fragment f1 = getChildFragmentManager().findFragmentByTag(name1);

                String name2 = selected ? SkuParamFragment.class.getSimpleName() : SkuSearchFragment.class.getSimpleName();
                Fragment f2 = getChildFragmentManager().findFragmentByTag(name2);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (f2 != null) {
                    transaction.hide(f2);
                }
                if (f1 == null) {
                    transaction.add(R.id.container, selected ? new SkuSearchFragment() : new SkuParamFragment(), name1);
                } else {
                    transaction.show(f1);
                }
                // commit is asynchronous, so the fragments switch after this callback returns.
                transaction.commit();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sku_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.name);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the picks held in the activity-scoped search
                // model are left as they are.
                dismiss();
            }
        });
        searchTabView = view.findViewById(R.id.tab1);
        listTabView = view.findViewById(R.id.tab2);
        addToCartView = view.findViewById(R.id.add);
        buyNowView = view.findViewById(R.id.buy_now);

        searchTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogViewModel.searchTabSelected.setValue(true);
            }
        });
        listTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogViewModel.searchTabSelected.setValue(false);
            }
        });
        addToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SpuGoodsDetailActivity) getActivity()).addToTrolleyOrBuy(false, true);
            }
        });
        buyNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SpuGoodsDetailActivity) getActivity()).addToTrolleyOrBuy(true, true);
            }
        });
    }
}
