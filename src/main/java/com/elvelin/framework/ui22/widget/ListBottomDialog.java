/*
 * Bottom dialog that lists Item names in a RecyclerView with one row marked as selected. Tapping a
 * row reports that item and the stored extra to an OnItemClickListener, then dismisses the dialog.
 * newInstance puts the list, the selection, the selected position and extra in the arguments.
 * onViewCreated reads them back into the fields that the adapter reads. The listener is looked up
 * in onAttach, first on the host activity, then on the parent fragment.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.dialog.RoundedBackgroundFragment;
import app.core.common.ListUtils;

import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBottomDialog extends RoundedBackgroundFragment {
    public OnItemClickListener itemClickListener;

    public static ListBottomDialog newInstance(String title, ArrayList<Item> data, Item selectedData, Serializable extra) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", data);
        bundle.putSerializable("selectedData", selectedData);
        // The position is found before serialization, using indexOf and so the Item's equals.
        // Example: for A, B, C with B selected it stores 1. It is -1 for a null list or a
        // selection not in the list.
        bundle.putInt("selectedIndex", data == null ? -1 : data.indexOf(selectedData));
        bundle.putSerializable("extra", extra);

        ListBottomDialog dialog = new ListBottomDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach. When the host implements the interface, it replaces any listener
        // assigned to the field earlier.
        if (context instanceof OnItemClickListener) {
            itemClickListener = (OnItemClickListener) context;
        } else if (getParentFragment() instanceof OnItemClickListener) {
            itemClickListener = (OnItemClickListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar4Dialog titleBar = (TitleBar4Dialog) view.findViewById(R.id.titleBar);
        titleBar.setTitle(getArguments().getString("title"));
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads these three fields, so they are set before setAdapter.
        items = (List) getArguments().getSerializable("data");
        selectedItem = (Item) getArguments().getSerializable("selectedData");
        selectedIndex = getArguments().getInt("selectedIndex", -1);
        rv.setAdapter(new ItemAdapter());
    }

    public List<Item> items;
    public Item selectedItem;
    public int selectedIndex;

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ItemHolder(View itemView) {
            super(itemView);
            // The whole row view is cast to TextView, so the row layout's root must be a TextView.
            nameView = (TextView) itemView;
        }
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // item is final, so the click handler reports the item bound at this position.
            final Item item = items.get(position);
            holder.nameView.setText(item.getName());
            // The selection is kept as its position, so it still marks its row after the list and
            // the selection are deserialized as separate objects.
            holder.nameView.setActivated(position == selectedIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // extra is read from the arguments at click time. dismiss runs after the
                    // callback returns.
                    itemClickListener.onItemClick(item, getArguments().getSerializable("extra"));
                    dismiss();
                }
            });
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getLayoutInflater().inflate(R.layout.list_bottom_dialog_item, parent, false));
        }
    }

    /**
     * Serializable so the list and the selection can be stored in the argument bundle.
     */
    public interface Item extends Serializable {
        String getName();
    }

    public interface OnItemClickListener {
        void onItemClick(Item item, Serializable extra);
    }
}
