package app.cart;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Observer;

import b.e.b_2;
import b.g.l.c_2;
import b.l.g_2;
import b.l.i_2;

import app.viewmodel.MainViewModel;
import app.ui.event.BaseViewModel;

import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.cart.ShopCartCountUpdateService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Cart screen state in three derived steps: goods flattens the trolley groups, selectedGoods is
 * the part of goods the user picked, and summary totals the selection.
 */
public class CartViewModel extends BaseViewModel {

    public i_2<Boolean> isLoading = new i_2<>();
    public MainViewModel repository;
    public g_2<Set<ProductCartInfoEntity>> goods = new g_2<>();
    public g_2<Set<ProductCartInfoEntity>> selectedGoods = new g_2<>();
    /**
     * The first = total count
     * The second = total price
     */
    public g_2<c_2<Integer, Double>> summary = new g_2<>();

    public CartViewModel(Application application, MainViewModel repository) {
        super(application);
        this.repository = repository;

        isLoading.n(false);
        selectedGoods.n(new b_2<>());
        goods.n(new b_2<>());

        goods.o(repository.trolleyItems, new Observer<List<TrolleyV2Entity>>() {
            @Override
            public void onChanged(List<TrolleyV2Entity> trolleyV2Entities) {

                // The set is cleared and refilled, so each trolley update fully replaces goods. A
                // null trolley list leaves goods empty.
                Set<ProductCartInfoEntity> set = goods.e();
                set.clear();
                if (trolleyV2Entities != null){
                    for (TrolleyV2Entity entity : trolleyV2Entities){
                        set.addAll(entity.Goods);
                    }
                }
                goods.n(set);
            }
        });

        selectedGoods.o(goods, new Observer<Set<ProductCartInfoEntity>>() {
            @Override
            public void onChanged(Set<ProductCartInfoEntity> productCartInfoEntities) {

                Set<ProductCartInfoEntity> selected = selectedGoods.e();
                if (productCartInfoEntities.size() == 0){
                    // Remove all
                    selected.clear();
                    selectedGoods.n(selected);
                }else {
                    // Remove the item not in the goods
                    b_2<ProductCartInfoEntity> newSelected = new b_2<>(selected.size());
                    // Selection is matched by ID, and the item from the new goods is kept, so
                    // totals use the fresh Number and SellPrice. A selected item whose ID no
                    // longer appears is dropped.
                    for (ProductCartInfoEntity selectedItem : selected){
                        for (ProductCartInfoEntity item : productCartInfoEntities){
                            if (item.ID == selectedItem.ID){
                                newSelected.add(item);
                                break;
                            }
                        }
                    }
                    selectedGoods.n(newSelected);
                }
            }
        });

        summary.o(selectedGoods, new Observer<Set<ProductCartInfoEntity>>() {
            @Override
            public void onChanged(Set<ProductCartInfoEntity> productCartInfoEntities) {

                // For example, 2 of an item at 10.5 and 1 at 3.0 give count 3 and price 24.0.
                int totalCount = 0;
                double totalPrice = 0;
                for (ProductCartInfoEntity entity : productCartInfoEntities){
                    totalCount += entity.Number;
                    totalPrice += entity.Number * entity.SellPrice;
                }
                summary.n(new c_2<>(totalCount, totalPrice));
            }
        });
    }

    public void removeSelected(){

        Set<ProductCartInfoEntity> selected = selectedGoods.e();
        // With nothing selected, the trolley is not touched and no removal is sent.
        if (selected.size() == 0){
            return;
        }

        // IDs are collected before the trolley is edited, for the service call at the end.
        ArrayList<Long> selectedIDs = new ArrayList<>(selected.size());
        for (ProductCartInfoEntity entity : selected){
            selectedIDs.add(entity.ID);
        }

        List<TrolleyV2Entity> freshGoods = repository.trolleyItems.e();
        for (Iterator<TrolleyV2Entity> iterator = freshGoods.iterator(); iterator.hasNext();){
            TrolleyV2Entity entity = iterator.next();
            for (Iterator<ProductCartInfoEntity> iterator1 = entity.Goods.iterator(); iterator1.hasNext();){
                ProductCartInfoEntity product = iterator1.next();
                if (selected.contains(product)){
                    iterator1.remove();
                }
            }
            // A group left with no goods is removed from the trolley as well.
            if (entity.Goods.size() == 0){
                iterator.remove();
            }
        }
        repository.trolleyItems.n(freshGoods);

        Context context = getApplication();
        ShopCartCountUpdateService.removeProducts(context, selectedIDs);
    }

    /**
     * Selects every item unless all are already selected, in which case it clears the selection.
     * It does nothing until a trolley list exists.
     */
    public void toggleSelectAll(){

        if (repository.trolleyItems.e() == null){
            return;
        }

        Set<ProductCartInfoEntity> selected = selectedGoods.e();
        if (!selected.containsAll(goods.e())){
            selected.addAll(goods.e());
        }else{
            selected.clear();
        }
        selectedGoods.n(selected);
    }
}
