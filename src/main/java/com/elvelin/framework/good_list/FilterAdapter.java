/*
 * Renders a filter panel in a RecyclerView with three kinds of row: an address row, a price row
 * and module rows, each chosen by its FilterAdapterItem's type. The adapter keeps no selection
 * state of its own. Every click writes the choice back into the item object (selectedAddress,
 * selectedRange, selectedValues or expanded) and then rebinds that holder, so state survives
 * scrolling and rebinding. Dialogs are shown through FilterInteract's FragmentManager, and price
 * or module changes call onUpdateCount. setItems must supply the list before any row is shown.
 */
package com.elvelin.framework.good_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.cloud_sign.ListDialog;
import com.elvelin.framework.good_list.entity.City;
import com.elvelin.framework.good_list.entity.FilterModule;
import com.elvelin.framework.good_list.entity.GoodsListReq;
import com.elvelin.framework.good_list.entity.Province;
import com.shifeng.vip.R;

import app.goodslist.filter.AddressFilterItem;
import app.goodslist.filter.ModuleFilterItem;
import app.goodslist.filter.PriceFilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; while it is null the adapter reports zero rows.
     */
    public List<FilterAdapterItem> items;
    public FilterInteract interact;
    /**
     * When true, module rows whose Module value is 1 or 2 get no click listener, so their values
     * cannot be changed.
     */
    public boolean filterEnabled;

    public FilterAdapter(boolean filterEnabled, FilterInteract interact) {
        this.interact = interact;
        this.filterEnabled = filterEnabled;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so items is non-null here; the type
        // decides both the layout and the holder class.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterAdapterItem item = items.get(position);
        int type = item.getType();
        // The holder class and the item type must agree before any cast happens; a pair that
        // disagrees is left unbound instead of throwing ClassCastException.
        if (holder instanceof TopVH && type == FilterAdapterItem.TYPE_TOP) {
            ((TopVH) holder).bindTop((AddressFilterItem) item);
        } else if (holder instanceof PriceVH && type == FilterAdapterItem.TYPE_PRICE) {
            ((PriceVH) holder).bindPrice((PriceFilterItem) item);
        } else if (holder instanceof ModuleVH && type == FilterAdapterItem.TYPE_MODULE) {
            ((ModuleVH) holder).bindModule((ModuleFilterItem) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, and RecyclerView attaches it later.
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        if (viewType == FilterAdapterItem.TYPE_TOP) {
            return new TopVH(v);
        } else if (viewType == FilterAdapterItem.TYPE_PRICE) {
            return new PriceVH(v);
        } else if (viewType == FilterAdapterItem.TYPE_MODULE) {
            return new ModuleVH(v);
        }
        return null;
    }

    public void setItems(List<FilterAdapterItem> items) {
        // Every row is rebound, because no diff between the old and new lists is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Maps a row type to its layout; any other type gives 0.
     */
    public final int getLayoutRes(int viewType) {
        if (viewType == FilterAdapterItem.TYPE_TOP) {
            return R.layout.item_goods_list_filter_top;
        } else if (viewType == FilterAdapterItem.TYPE_PRICE) {
            return R.layout.item_goods_list_filter_price;
        } else if (viewType == FilterAdapterItem.TYPE_MODULE) {
            return R.layout.item_goods_list_filter_module;
        }
        return 0;
    }

    /**
     * Address row: shows the selected province and city and lets the user pick a new pair through
     * two chained list dialogs.
     */
    public class TopVH extends RecyclerView.ViewHolder {
        @BindView(R.id.province) public TextView province;
        @BindView(R.id.city) public TextView city;

        public TopVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects selectedAddress and both of its halves to be non-null, since their names are
         * read directly. Listeners are reassigned on every bind so they use the current item.
         */
        public void bindTop(final AddressFilterItem item) {
            province.setText(item.selectedAddress.first.provinceName);
            city.setText(item.selectedAddress.second.cityName);
            province.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without loaded provinces the click does nothing. The copy into an IdName
                    // list works because Province is an IdName, and that same fact lets the picked
                    // entry be cast back to Province.
                    final List<Province> provinces = item.provinces;
                    if (provinces == null) return;
                    ArrayList<ListDialog.IdName> data = new ArrayList<>(provinces.size());
                    data.addAll(provinces);
                    ListDialog.newInstance("选择省份", data, false, new ListDialog.AListener() {
                        @Override
                        public void onItemClick(ListDialog.IdName idName) {
                            // Choosing a province does not change the selection yet; it only opens
                            // the city list for that province.
                            openCityDialog(item, (Province) idName);
                        }
                    }).show(interact.getFragmentManager(), ListDialog.class.getSimpleName());
                }
            });

            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the city reopens the city list of the province that is already
                    // selected.
                    if (item.selectedAddress == null || item.selectedAddress.first == null) return;
                    openCityDialog(item, item.selectedAddress.first);
                }
            });
        }

        /**
         * Assumes province.cityData is non-null. The selection is replaced only when a city is
         * picked, as a new Pair of this province and that city, and the row is then rebound to
         * show both names.
         */
        public final void openCityDialog(final AddressFilterItem item, final Province province) {
            List<City> citys = province.cityData;
            ArrayList<ListDialog.IdName> data = new ArrayList<>(citys.size());
            data.addAll(citys);
            ListDialog.newInstance("选择城市", data, false, new ListDialog.AListener() {
                @Override
                public void onItemClick(ListDialog.IdName item1) {
                    item.selectedAddress = new Pair<>(province, (City) item1);
                    bindTop(item);
                }
            }).show(interact.getFragmentManager(), ListDialog.class.getSimpleName());
        }
    }

    public class PriceVH extends RecyclerView.ViewHolder {
        @BindView(R.id.price_min) public EditText price_min;
        @BindView(R.id.price_max) public EditText price_max;
        @BindView(R.id.gridView) public GridView gridView;

        public PriceVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPrice(final PriceFilterItem item) {
            // Shows empty text when no range is chosen, otherwise the integer bounds; for example,
            // a range of 100 to 500 shows 100 and 500.
            price_min.setText(item.selectedRange == null ? "" : "" + item.selectedRange.start);
            price_max.setText(item.selectedRange == null ? "" : "" + item.selectedRange.end);

            View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // On losing focus both fields are read together, so editing one bound
                        // keeps the other. Text that cannot be parsed becomes 0, so a min of "abc"
                        // and a max of "300" give a range of 0 to 300.
                        item.selectedRange = new GoodsListReq.PriceRange(parseInput(price_min.getText().toString()), parseInput(price_max.getText().toString()));
                        // Rebinding writes the normalised numbers back into the fields and
                        // recolours the preset chips against the new range.
                        bindPrice(item);
                        interact.onUpdateCount();
                    }
                }
            };

            price_min.setOnFocusChangeListener(changeListener);
            price_max.setOnFocusChangeListener(changeListener);

            // The preset grid is hidden when there are no range options.
            boolean hasPriceRanges = item.rangeOptions != null && item.rangeOptions.size() > 0;
            gridView.setVisibility(hasPriceRanges ? View.VISIBLE : View.GONE);
            gridView.setAdapter(hasPriceRanges ? new FilterPriceAdapter(item.rangeOptions, item.selectedRange) : null);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a preset stores the very object from rangeOptions, which is what
                    // lets FilterPriceAdapter highlight it.
                    item.selectedRange = item.rangeOptions.get(i);
                    bindPrice(item);
                    interact.onUpdateCount();
                }
            });
        }

        /**
         * Returns 0 instead of throwing for empty, non-numeric or out-of-int-range text.
         */
        public final int parseInput(String s) {
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                return 0;
            }
        }

        public class FilterPriceAdapter extends BaseAdapter {
            public List<GoodsListReq.PriceRange> priceRanges;
            public GoodsListReq.PriceRange priceRange;

            public FilterPriceAdapter(List<GoodsListReq.PriceRange> priceRanges, GoodsListReq.PriceRange priceRange) {
                this.priceRanges = priceRanges;
                this.priceRange = priceRange;
            }

            @Override
            public int getCount() {
                return priceRanges == null ? 0 : priceRanges.size();
            }

            @Override
            public GoodsListReq.PriceRange getItem(int i) {
                return priceRanges.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_list_filter, viewGroup, false);
                }
                GoodsListReq.PriceRange range = getItem(i);
                TextView textView = (TextView) view;
                // Identity, not equals, decides the highlight, so a range built from typed input
                // marks no chip even when its bounds match a preset.
                boolean choose = range == priceRange;
                textView.setTextColor(choose ? 0xffff2366 : 0xFF323232);
                textView.setBackgroundResource(choose ? R.drawable.border_ff2366_corner15 : R.drawable.gray_corner15);
                textView.setText(range.start + "-" + range.end);
                return view;
            }
        }
    }

    public class ModuleVH extends RecyclerView.ViewHolder {
        @BindView(R.id.name) public TextView name;
        @BindView(R.id.info) public TextView info;
        @BindView(R.id.flag) public ImageView flag;
        @BindView(R.id.gridView) public GridView gridView;

        public ModuleVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindModule(final ModuleFilterItem item) {
            name.setText(item.module.ModuleName);
            StringBuilder infoSb = new StringBuilder();
            // Joins the selected value texts with a full-width comma and trims the last one: A and
            // B build "A，B，" and end as "A，B". With no selection the info text stays empty.
            for (FilterModule.ModuleValue value : item.selectedValues) {
                infoSb.append(value.Text);
                infoSb.append("，");
            }
            if (infoSb.length() > 0) {
                infoSb.deleteCharAt(infoSb.length() - 1);
            }
            info.setText(infoSb);

            gridView.setAdapter(new ModuleAdapter(item));
            // A null listener makes the grid ignore taps, so with filtering enabled, modules 1 and
            // 2 cannot be toggled.
            gridView.setOnItemClickListener((filterEnabled && (item.module.Module == 1 || item.module.Module == 2)) ? null : new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A grid position maps straight to an index in Data, because the grid shows
                    // values in order. A click toggles that value's membership in selectedValues
                    // using equals, and the rebind then refreshes the info text and the chip
                    // colours.
                    FilterModule.ModuleValue value = item.module.Data.get(position);
                    if (item.selectedValues.contains(value))
                        item.selectedValues.remove(value);
                    else {
                        item.selectedValues.add(value);
                    }
                    bindModule(item);
                    interact.onUpdateCount();
                }
            });

            // The arrow appears only when there are more values than DisplayQuantity: 10 values
            // with a DisplayQuantity of 6 show it, and 6 values hide it.
            flag.setVisibility(item.module.Data.size() > item.module.DisplayQuantity ? View.VISIBLE : View.GONE);
            // Rotation 0 marks the expanded state and 180 marks the collapsed one.
            flag.setRotation(item.expanded ? 0 : 180);
            // Toggles between showing all values and only the first DisplayQuantity ones
            flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.expanded = !item.expanded;
                    bindModule(item);
                }
            });
        }

        public class ModuleAdapter extends BaseAdapter {
            public ModuleFilterItem data;

            public ModuleAdapter(ModuleFilterItem data) {
                this.data = data;
            }

            @Override
            public int getCount() {
                if (data == null || data.module == null || data.module.Data == null) {
                    return 0;
                }

                // A collapsed row shows at most DisplayQuantity values: 10 values with
                // DisplayQuantity 6 give 6 cells, and the expanded row gives 10. A missing module
                // or value list gives 0.
                return data.expanded ? data.module.Data.size() : Math.min(data.module.Data.size(), data.module.DisplayQuantity);
            }

            @Override
            public FilterModule.ModuleValue getItem(int i) {
                return data.module.Data.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_list_filter, viewGroup, false);
                }
                FilterModule.ModuleValue value = getItem(i);
                TextView textView = (TextView) view;
                // A cell is highlighted when its value is in the item's selectedValues.
                boolean choose = data.selectedValues.contains(value);
                textView.setBackgroundResource(choose ? R.drawable.border_ff2366_corner15 : R.drawable.gray_corner15);
                textView.setTextColor(choose ? 0xFFFF2366 : 0xFF323232);
                textView.setText(value.Text);
                return view;
            }
        }
    }

    /**
     * Host callbacks: the FragmentManager used to show the address dialogs, and a notice that a
     * price or module selection changed.
     */
    public interface FilterInteract {
        FragmentManager getFragmentManager();

        void onUpdateCount();
    }
}
