/*
 * Renders one row per AddressesGroup, taking the code, default marker, expired flag, contact and
 * address text from the group's first address while listing every address's business org name.
 * updateGroups swaps in the new list and lets DiffUtil, matching rows by first-address ID,
 * dispatch the change notifications. Row clicks, edit buttons and auth-file buttons are forwarded
 * to the Listener, and each forward is skipped when the listener is null.
 */
package com.elvelin.framework.ui22.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil;

import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.util.StringUtil;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    /**
     * When false, onBindViewHolder hides the edit button and never sets its click listener.
     */
    public boolean editable;
    /**
     * Assigned only by updateGroups.
     */
    public List<AddressesGroup> groups;
    public Listener listener;

    public AddressListAdapter(boolean editable, Listener listener) {
        this.editable = editable;
        this.listener = listener;
    }

    /**
     * Row callbacks: the item and edit callbacks get the bound group, the auth callback gets the
     * group's first address.
     */
    public interface Listener {
        void onItemClick(AddressesGroup item);

        void onEdit(AddressesGroup item);

        void onSeeAuthFile(AddressEntity addressEntity);
    }

    /**
     * Caches each row's views so binding does not repeat findViewById.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        public View defaultView;
        public View flagView;
        public TextView titleView;
        public TextView busiOrgNameView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView iconView;
        public ImageView editButton;
        public View authButton;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultView = itemView.findViewById(R.id.isDefault);
            flagView = itemView.findViewById(R.id.flag);
            titleView = itemView.findViewById(R.id.title);
            busiOrgNameView = itemView.findViewById(R.id.busi_org_name);
            iconView = itemView.findViewById(R.id.ico);
            nameView = itemView.findViewById(R.id.name);
            phoneView = itemView.findViewById(R.id.phone);
            addressView = itemView.findViewById(R.id.address);
            // The edit button is R.id.action0 and the auth-file button is R.id.action.
            editButton = itemView.findViewById(R.id.action0);
            authButton = itemView.findViewById(R.id.action);
        }
    }

    public void updateGroups(List<AddressesGroup> newGroups) {
        // The old reference is kept so the diff callback can compare the old and new lists;
        // calculateDiff runs on the calling thread before dispatchUpdatesTo notifies the adapter.
        List<AddressesGroup> oldGroups = this.groups;
        this.groups = newGroups;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return ListUtils.size(oldGroups);
            }

            @Override
            public int getNewListSize() {
                return ListUtils.size(newGroups);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                AddressesGroup oldAddress = ListUtils.getOrNull(oldGroups, oldItemPosition);
                AddressesGroup newAddress = ListUtils.getOrNull(newGroups, newItemPosition);
                // Rows match when both exist and their first addresses share an ID; e.g. old
                // [A(1), B(2)] and new [B(2)] yields a removal of A while B is kept.
                return oldAddress != null && newAddress != null && StringUtil.equalsNullSafe(oldAddress.addresses.get(0).ID, newAddress.addresses.get(0).ID);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Always false, so every matched row is rebound and content changes always show.
                return false;
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(groups);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        final AddressesGroup group = groups.get(position);
        final AddressEntity address = group.addresses.get(0);
        boolean isDefault = address.isDefault();
        holder.defaultView.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        holder.titleView.setText("地址编码：" + address.ID);
        holder.flagView.setVisibility(address.Expired ? View.VISIBLE : View.GONE);
        // Joins every org name with "、", e.g. orgs X and Y give "适用商户：X、Y、", and deleteCharAt then
        // drops the trailing separator.
        StringBuilder sb = new StringBuilder("适用商户：");
        for (AddressEntity addressEntity : group.addresses) {
            sb.append(addressEntity.BusiOrgName).append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        holder.busiOrgNameView.setText(sb);
        if (editable) {
            holder.editButton.setVisibility(View.VISIBLE);
            // Listeners are set on every bind because holders are recycled; each listener captures
            // this position's group.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEdit(group);
                    }
                }
            });
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
        holder.iconView.setActivated(isDefault);
        // The first character of the contact name is the avatar letter, so the name must be
        // non-empty.
        holder.iconView.setText(address.getAcceptName().substring(0, 1));
        holder.nameView.setText(address.getAcceptName());
        holder.phoneView.setText(address.getMobile());
        holder.addressView.setText(address.Address);

        // 查看文件
        if (StringUtil.isEmpty(address.PDFLink)) {
            // A hidden button keeps any listener from an earlier bind, but it cannot be clicked
            // while gone.
            holder.authButton.setVisibility(View.GONE);
        } else {
            holder.authButton.setVisibility(View.VISIBLE);
            holder.authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeeAuthFile(address);
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(group);
                }
            }
        });
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false));
    }
}
