/*
 * Turns the repository's trolley groups into a flat set of cart products, tracks which of them are
 * selected, and sums the selected quantity and price. The three mediators form a chain:
 * trolleyItems feeds goods, goods feeds selectedGoods, and selectedGoods feeds summary, so a
 * change upstream flows down while they are observed. removeSelected edits the repository's list
 * in place and republishes it, letting the chain prune the selection, then reports the removed IDs
 * to ShopCartCountUpdateService. toggleSelectAll switches between all and none.
 */
package app.cart;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Observer;

import androidx.collection.ArraySet;
import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.MainViewModel;
import app.ui.event.BaseViewModel;

import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.cart.ShopCartCountUpdateService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CartViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MainViewModel repository;
    public MediatorLiveData<Set<ProductCartInfoEntity>> goods = new MediatorLiveData<>();
    public MediatorLiveData<Set<ProductCartInfoEntity>> selectedGoods = new MediatorLiveData<>();
    /**
     * The first = total count
     * The second = total price
     */
    public MediatorLiveData<Pair<Integer, Double>> summary = new MediatorLiveData<>();

    public CartViewModel(Application application, MainViewModel repository) {
        super(application);
        this.repository = repository;

        // goods and selectedGoods start as empty sets so the observers and methods below can call
        // getValue on them without a null check.
        isLoading.setValue(false);
        selectedGoods.setValue(new ArraySet<>());
        goods.setValue(new ArraySet<>());

        goods.addSource(repository.trolleyItems, new Observer<List<TrolleyV2Entity>>() {
            @Override
            public void onChanged(List<TrolleyV2Entity> trolleyV2Entities) {

                // The same set instance is cleared and refilled, then set again so observers are
                // notified; a null list leaves goods empty.
                Set<ProductCartInfoEntity> set = goods.getValue();
                set.clear();
                if (trolleyV2Entities != null){
                    for (TrolleyV2Entity entity : trolleyV2Entities){
                        set.addAll(entity.Goods);
                    }
                }
                goods.setValue(set);
            }
        });

        selectedGoods.addSource(goods, new Observer<Set<ProductCartInfoEntity>>() {
            @Override
            public void onChanged(Set<ProductCartInfoEntity> productCartInfoEntities) {

                Set<ProductCartInfoEntity> selected = selectedGoods.getValue();
                if (productCartInfoEntities.size() == 0){
                    // Remove all
                    selected.clear();
                    selectedGoods.setValue(selected);
                }else {
                    // Remove the item not in the goods
                    ArraySet<ProductCartInfoEntity> newSelected = new ArraySet<>(selected.size());
                    // Each kept entry is the goods instance with the matching ID, not the old one,
                    // so the contains check in removeSelected matches current products. Example:
                    // selected IDs 5 and 7 against goods IDs 5 and 9 leave a selection holding
                    // only goods' item 5.
                    for (ProductCartInfoEntity selectedItem : selected){
                        for (ProductCartInfoEntity item : productCartInfoEntities){
                            if (item.ID == selectedItem.ID){
                                newSelected.add(item);
                                break;
                            }
                        }
                    }
                    selectedGoods.setValue(newSelected);
                }
            }
        });

        summary.addSource(selectedGoods, new Observer<Set<ProductCartInfoEntity>>() {
            @Override
            public void onChanged(Set<ProductCartInfoEntity> productCartInfoEntities) {

                // Example: items with Number 2 at SellPrice 3.5 and Number 1 at SellPrice 10 give
                // a count of 3 and a price of 17.0.
                int totalCount = 0;
                double totalPrice = 0;
                for (ProductCartInfoEntity entity : productCartInfoEntities){
                    totalCount += entity.Number;
                    totalPrice += entity.Number * entity.SellPrice;
                }
                summary.setValue(new Pair<>(totalCount, totalPrice));
            }
        });
    }

    /**
     * Returns on an empty selection; otherwise it expects repository.trolleyItems to hold a list,
     * since that list is iterated without a null check.
     */
    public void removeSelected(){

        Set<ProductCartInfoEntity> selected = selectedGoods.getValue();
        if (selected.size() == 0){
            return;
        }

        ArrayList<Long> selectedIDs = new ArrayList<>(selected.size());
        for (ProductCartInfoEntity entity : selected){
            selectedIDs.add(entity.ID);
        }

        List<TrolleyV2Entity> freshGoods = repository.trolleyItems.getValue();
        for (Iterator<TrolleyV2Entity> iterator = freshGoods.iterator(); iterator.hasNext();){
            TrolleyV2Entity entity = iterator.next();
            // Iterator.remove lets products, and then groups, be dropped while looping over the
            // same lists.
            for (Iterator<ProductCartInfoEntity> iterator1 = entity.Goods.iterator(); iterator1.hasNext();){
                ProductCartInfoEntity product = iterator1.next();
                if (selected.contains(product)){
                    iterator1.remove();
                }
            }
            // A group left with no products is removed from the list entirely.
            if (entity.Goods.size() == 0){
                iterator.remove();
            }
        }
        // Republishing the edited list re-runs the chain, which drops the removed products from
        // goods and then from the selection.
        repository.trolleyItems.setValue(freshGoods);

        Context context = getApplication();
        ShopCartCountUpdateService.removeProducts(context, selectedIDs);
    }

    public void toggleSelectAll(){

        if (repository.trolleyItems.getValue() == null){
            return;
        }

        Set<ProductCartInfoEntity> selected = selectedGoods.getValue();
        // An empty goods set counts as fully selected, so the call clears the selection. The set
        // is changed in place, so setValue is still needed to notify observers.
        if (!selected.containsAll(goods.getValue())){
            selected.addAll(goods.getValue());
        }else{
            selected.clear();
        }
        selectedGoods.setValue(selected);
    }
}
