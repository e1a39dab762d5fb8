/*
 * Panel entry for one filter module, listing the values chosen in the panel for that module
 * together with an exclude flag. The constructor restores these from a previously applied
 * `GoodsListModuleItem`, and `GoodsListViewModel` turns them back into one when the panel is
 * applied.
 */
package app.goodslist.filter;

import com.elvelin.framework.good_list.FilterAdapterItem;
import com.elvelin.framework.good_list.entity.FilterModule;

import java.util.ArrayList;
import java.util.List;

import f.a.a.goodslist.model.GoodsListModuleItem;

public class ModuleFilterItem implements FilterAdapterItem {
    /**
     * Holds the module's own `ModuleValue` objects, so panel code can compare them with
     * `module.Data` entries.
     */
    public List<FilterModule.ModuleValue> selectedValues = new ArrayList<>();
    public FilterModule module;
    /**
     * Copied from the applied item's `selected` field, and passed back as that item's flag in
     * `applyFilters`.
     */
    public boolean exclude;
    /**
     * Whether the panel shows all values or only the first DisplayQuantity ones.
     */
    public boolean expanded;

    public ModuleFilterItem(FilterModule module, GoodsListModuleItem selectedModule) {
        this.module = module;
        if (selectedModule != null) {
            exclude = selectedModule.selected;
            if (selectedModule.module != null && selectedModule.module.Data != null) {
                // Results follow the order of `module.Data`, and applied values the module no
                // longer offers are dropped. For example, values [a, b, c] with applied [c, x]
                // give [c].
                for (FilterModule.ModuleValue mv : module.Data) {
                    for (String svalue : selectedModule.module.Data) {
                        if (mv.value.equals(svalue)) {
                            selectedValues.add(mv);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
