/*
 * Renders invoice types as rows with a checked or unchecked icon and a title, and forwards row
 * taps to InvoiceTypeOnClickListener. The adapter only displays isSelect and never changes it. The
 * listener must update the entities and call setInvoiceTypes again for the icons to change. Rows
 * appear only after setInvoiceTypes supplies a list.
 */
package com.elvelin.framework.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.register.entity.InvoiceTypeEntity;
import com.shifeng.vip.R;

import java.util.List;

public class InvoiceTypeListAdapter extends RecyclerView.Adapter {
    public Context context;
    public InvoiceTypeOnClickListener listener;
    public List<InvoiceTypeEntity> invoiceTypes;

    public InvoiceTypeListAdapter(Context context, InvoiceTypeOnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return invoiceTypes == null ? 0 : invoiceTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceTypeListAdapter.InvoiceTypeViewHolder invoiceHolder = (InvoiceTypeListAdapter.InvoiceTypeViewHolder) holder;
        // Positions past the list's end are skipped, leaving the recycled row as it was.
        if (invoiceTypes.size() > position) {
            InvoiceTypeEntity entity = invoiceTypes.get(position);
            // Both branches set an icon so a recycled row never keeps the previous row's check
            // state.
            if (entity.isSelect) {
                invoiceHolder.selectImage.setImageDrawable(context.getDrawable(R.drawable.ico_checked));
            } else {
                invoiceHolder.selectImage.setImageDrawable(context.getDrawable(R.drawable.ico_unchecked));
            }
            invoiceHolder.nameText.setText(entity.invoiceTitle);
            // The tap target is the whole row layout, and the listener receives the bound entity
            // object itself.
            invoiceHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectInvoiceType(entity);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_type_list_cell, parent, false);
        InvoiceTypeViewHolder holder = new InvoiceTypeViewHolder(view);
        return holder;
    }

    public class InvoiceTypeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView selectImage;
        public TextView nameText;

        public InvoiceTypeViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            selectImage = (ImageView) itemView.findViewById(R.id.select_img);
            nameText = (TextView) itemView.findViewById(R.id.invoice_name);
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row. Passing the same list again after
     * changing its entities is how the check icons refresh.
     */
    public void setInvoiceTypes(List<InvoiceTypeEntity> invoiceTypes) {
        this.invoiceTypes = invoiceTypes;
        this.notifyDataSetChanged();
    }

    public interface InvoiceTypeOnClickListener {
        void selectInvoiceType(InvoiceTypeEntity invoiceTypeEntity);
    }
}
