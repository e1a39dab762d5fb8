/*
 * Panel entry for the price filter, pairing the range options from the filters response (possibly
 * null) with the currently selected range, where null means no range.
 */
package app.goodslist.filter;

import com.elvelin.framework.good_list.FilterAdapterItem;
import com.elvelin.framework.good_list.entity.GoodsListReq;

import java.util.List;

public class PriceFilterItem implements FilterAdapterItem {
    public List<GoodsListReq.PriceRange> rangeOptions;
    public GoodsListReq.PriceRange selectedRange;

    public PriceFilterItem(GoodsListReq.PriceRange range, List<GoodsListReq.PriceRange> priceRanges) {
        selectedRange = range;
        rangeOptions = priceRanges;
    }

    @Override
    public int getType() {
        // Type code 1 is what `GoodsListViewModel` checks before casting to this class.
        return 1;
    }
}
