/*
 * Shows submitted resource records in a RecyclerView, one row per ResResource with its type name,
 * order id, state text and a date. updateResources swaps in a new list and uses DiffUtil to
 * dispatch row-level changes. Rows are matched by OrderId and count as changed when the credit
 * type, the state or any of the three timestamps differ. Row taps are forwarded, with the bound
 * ResResource, to the OnItemClickListener given to the constructor.
 */
package com.elvelin.framework.submit_resources.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtil;

import com.elvelin.framework.submit_resources.ResResource;
import com.shifeng.vip.R;

import java.util.List;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.ResourceViewHolder> {
    /**
     * Current rows; null until the first updateResources call, and getItemCount treats null as
     * zero rows.
     */
    public List<ResResource> resources;
    public interface OnItemClickListener {
        void onItemClick(ResResource resource);
    }

    /**
     * Called on every row tap without a null check, so it must be set whenever rows can be
     * clicked.
     */
    public OnItemClickListener itemClickListener;

    public ResourcesAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The field is assigned before dispatchUpdatesTo runs, so rebinds triggered by the dispatch
     * already read the new list. A null old or new list counts as empty: going from null to a
     * 3-item list yields three inserts. The diff is computed on the calling thread.
     */
    public void updateResources(List<ResResource> resources) {
        List<ResResource> oldList = this.resources;
        List<ResResource> newList = resources;
        this.resources = resources;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList == null ? 0 : oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList == null ? 0 : newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                ResResource oldResource = oldList.get(oldItemPosition);
                ResResource newResource = newList.get(newItemPosition);
                // Row identity is OrderId alone, and the old item's OrderId must be non-null for
                // this equals call.
                return oldResource.OrderId.equals(newResource.OrderId);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ResResource oldResource = oldList.get(oldItemPosition);
                ResResource newResource = newList.get(newItemPosition);
                // Only these fields are compared, so a change to CreditTypeName or OrderStateText
                // alone does not rebind the row.
                return oldResource.CreditType == newResource.CreditType
                        && oldResource.OrderState == newResource.OrderState
                        && StringUtil.equalsNullSafe(oldResource.CreateTime, newResource.CreateTime)
                        && StringUtil.equalsNullSafe(oldResource.AuditTime, newResource.AuditTime)
                        && StringUtil.equalsNullSafe(oldResource.SubmitTime, newResource.SubmitTime)
                        ;
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {
        ResResource resource = resources.get(position);
        holder.typeText.setText(resource.CreditTypeName);
        holder.idText.setText(resource.OrderId);
        holder.stateText.setText(resource.OrderStateText);

        // Picks the first non-empty of AuditTime and SubmitTime and falls back to CreateTime even
        // if that is empty. A record with only SubmitTime set shows SubmitTime.
        String date = StringUtil.isNotEmpty(resource.AuditTime) ? resource.AuditTime :
                StringUtil.isNotEmpty(resource.SubmitTime) ? resource.SubmitTime : resource.CreateTime;

        holder.dateText.setText(date);

        // A new listener is attached on each bind, so a recycled holder reports the record it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(resource);
            }
        });
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource, parent, false));
    }

    /**
     * Looks up the four TextViews of item_resource once per holder, so binding does not repeat
     * findViewById.
     */
    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView idText;
        public TextView stateText;
        public TextView dateText;
        public ResourceViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type);
            idText = itemView.findViewById(R.id.id);
            stateText = itemView.findViewById(R.id.state);
            dateText = itemView.findViewById(R.id.date);
        }
    }
}
