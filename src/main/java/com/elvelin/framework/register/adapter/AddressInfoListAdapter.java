/*
 * Shows a list of address entries in a RecyclerView, one text row each, and reports taps through
 * AddressSelectListener. updateAddresses replaces the list and the selected index and redraws
 * every row. onCreateViewHolder inflates each row and onBindViewHolder fills its text according to
 * the entity's type. Until updateAddresses is called the list is null and the adapter shows no
 * rows.
 */
package com.elvelin.framework.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.register.entity.AddressInfoEntity;
import com.shifeng.vip.R;

import java.util.List;

public class AddressInfoListAdapter extends RecyclerView.Adapter {
    public Context context;
    public AddressSelectListener listener;
    public List<AddressInfoEntity> addressList;
    /**
     * Passed unchanged to the listener on every tap; taps do not change it and it is not the
     * tapped row's position.
     */
    public int selectedIndex;

    public AddressInfoListAdapter(Context context, AddressSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference itself, so the caller's later changes to that list show
     * on the next redraw.
     */
    public void updateAddresses(List<AddressInfoEntity> addressList, int selectedIndex) {
        this.addressList = addressList;
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressInfoListAdapter.AddressViewHolder addressViewHolder = (AddressInfoListAdapter.AddressViewHolder) holder;

        // A null list or a stale position beyond the list's end returns early, leaving whatever
        // text the recycled row already had.
        if (addressList == null || addressList.size() <= position) {
            return;
        }
        AddressInfoEntity entity = addressList.get(position);
        // Type picks the name that is shown: 0 uses REGIOTEXT, 1 CITYTEXT, 2 COUNTRYTEXT, 3
        // STREETTEXT. Any other value blanks the text so a recycled row does not keep an old name.
        switch (entity.type) {
            case 0:
                addressViewHolder.nameText.setText(entity.REGIOTEXT);
                break;
            case 1:
                addressViewHolder.nameText.setText(entity.CITYTEXT);
                break;
            case 2:
                addressViewHolder.nameText.setText(entity.COUNTRYTEXT);
                break;
            case 3:
                addressViewHolder.nameText.setText(entity.STREETTEXT);
                break;
            default:
                addressViewHolder.nameText.setText("");
                break;
        }

        // The listener is read at tap time, so while it is null taps do nothing. The entity
        // captured here is the one bound to this row at bind time.
        addressViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectAddress(entity, selectedIndex);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_address_list_cell, parent, false);
        AddressInfoListAdapter.AddressViewHolder holder = new AddressInfoListAdapter.AddressViewHolder(view);
        return holder;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface AddressSelectListener {
        public void selectAddress(AddressInfoEntity addressInfoEntity, int selectIndex);
    }

}
