/*
 * Panel entry that carries the province list offered by the filters response and the province–city
 * pair currently chosen in the panel; `GoodsListViewModel` reads both back when filters are
 * applied.
 */
package app.goodslist.filter;

import androidx.core.util.Pair;
import com.elvelin.framework.good_list.FilterAdapterItem;
import com.elvelin.framework.good_list.entity.City;
import com.elvelin.framework.good_list.entity.Province;

import java.util.List;

public class AddressFilterItem implements FilterAdapterItem {
    public List<Province> provinces;
    public Pair<Province, City> selectedAddress;

    public AddressFilterItem(List<Province> provinces, Pair<Province, City> selectedAddress) {
        this.provinces = provinces;
        this.selectedAddress = selectedAddress;
    }

    @Override
    public int getType() {
        // Type code 0 is what `GoodsListViewModel` checks before casting an adapter item to this
        // class, so it must stay distinct from the price (1) and module (2) codes.
        return 0;
    }
}
