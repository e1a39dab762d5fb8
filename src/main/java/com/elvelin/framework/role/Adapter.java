/*
 * List adapter for the role or company picker. It shows each label/value pair as a tappable row
 * and, when button confirmation is on, adds one extra button row after the items. Tapping a row
 * stores it as selectedItem and reports it to the OnAction listener. In button mode the list is
 * then redrawn, so the row shows bold and underlined and the button turns active; otherwise onNext
 * fires at once. The button's look follows its own enabled state and the shared loading LiveData.
 */
package com.elvelin.framework.role;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class Adapter extends BaseAdapter {
    /**
     * ItemHolder compares this by reference, so a row is highlighted only if it is the same Pair
     * instance that is held in items.
     */
    public Pair<String, String> selectedItem;
    public boolean useButtonToConfirm;
    public SelectRoleOrCompanyFragment.OnAction listener;
    public List<Pair<String, String>> items;
    private final LifecycleOwner lifeCycleOwner;
    public MutableLiveData<Boolean> loading;

    public Adapter(boolean useButtonToConfirm, List<Pair<String, String>> items, LifecycleOwner lifeCycleOwner, MutableLiveData<Boolean> loading, SelectRoleOrCompanyFragment.OnAction listener) {
        this.useButtonToConfirm = useButtonToConfirm;
        this.items = items;
        this.lifeCycleOwner = lifeCycleOwner;
        this.loading = loading;
        this.listener = listener;
    }

    /**
     * Zero for a null list. In button mode the count is one more than the items: for example, 3
     * items give 4 rows, with the button at position 3.
     */
    @Override
                public int getCount() {
                    return items == null
                            ? 0
                            : (useButtonToConfirm
                            ? items.size() + 1
                            : items.size())
                            ;
                }

                /**
                 * Positions inside the item range are type 0 rows, and the trailing extra position
                 * is type 1, the button.
                 */
                @Override
                public int getItemViewType(int position) {
                    return position < items.size()
                            ? 0 : 1;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final int type = getItemViewType(position);
                    Pair<String, String> item = getItem(position);
                    // A recycled view already carries the holder that matches its type, because
                    // getViewTypeCount declares two types and ListView recycles only within a
                    // type; a new view gets the holder for its type.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_role_company, parent, false);
                        convertView.setTag(type == 0 ? new ItemHolder(convertView) : new ButtonHolder(convertView));
                    }
                    if (type == 0) {
                        ItemHolder itemHolder = (ItemHolder) convertView.getTag();
                        itemHolder.bind(item);
                    } else {
                        ButtonHolder buttonHolder = (ButtonHolder) convertView.getTag();
                        buttonHolder.refresh();
                    }
                    return convertView;
                }

                @Override
                public Pair<String, String> getItem(int position) {
                    // Returns null for the button position, so this never indexes past the list.
                    return position < items.size() ? items.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

    public class ItemHolder {
        public TextView label;

        public ItemHolder(View view) {
            label = (TextView) view.findViewById(R.id.tv);
        }

        public void bind(Pair<String, String> item) {
            label.setText(item.second);
            label.getPaint().setFakeBoldText(item == selectedItem);
            label.getPaint().setUnderlineText(item == selectedItem);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored first. In button mode the redraw that follows
                    // rebinds every row and refreshes the button, so the highlight and the enabled
                    // state both reflect it.
                    Adapter.this.selectedItem = item;
                    listener.onSelect(item);
                    if (useButtonToConfirm) {
                        Adapter.this.notifyDataSetChanged();
                    } else {
                        listener.onNext();
                    }
                }
            });
        }

    }

    public class ButtonHolder {
        public MutableLiveData<Boolean> enabled = new MediatorLiveData<>();
        public TextView button;

        public ButtonHolder(View view) {
            button = (TextView) view.findViewById(R.id.tv);
            button.setTextColor(Color.WHITE);
            // The callback receives the enabled and loading values, with null counting as false.
            // While loading, the button shows the waiting text. Loading or no selection uses the
            // light orange colour, and an active selection uses the dark orange, on a background
            // with 15dp rounded corners.
            LD.combine2(enabled, loading, lifeCycleOwner, new LD.OnChanged2<Boolean, Boolean>() {
                @Override
                public void onChanged(Boolean enabled, Boolean loading) {
                    boolean e = Boolean.TRUE.equals(enabled);
                    boolean l = Boolean.TRUE.equals(loading);
                    button.setText(l ? "请稍后..." : "立即进入");
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(ListUtils.dp2px(button.getContext(), 15.0F));
                    shape.setColor(ContextCompat.getColor(button.getContext(), l || !e ? android.R.color.holo_orange_light : android.R.color.holo_orange_dark));
                    button.setBackground(shape);

                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNext();
                }
            });
        }

        /**
         * Runs on every bind of the button row, so after a selection's notifyDataSetChanged,
         * enabled becomes true.
         */
        public void refresh() {
            enabled.setValue(selectedItem != null);
        }
    }
}
