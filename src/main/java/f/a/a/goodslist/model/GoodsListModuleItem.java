/*
 * Pairs a goods-list request module with a selected flag, so a list of modules can carry each
 * one's selection state.
 */
package f.a.a.goodslist.model;

import com.elvelin.framework.good_list.entity.GoodsListReq;

public class GoodsListModuleItem {
    public GoodsListReq.Module module;
    public boolean selected;

    public GoodsListModuleItem(GoodsListReq.Module module, boolean selected) {
        this.module = module;
        this.selected = selected;
    }
}
