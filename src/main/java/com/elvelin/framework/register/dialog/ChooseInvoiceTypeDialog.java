/*
 * Non-cancelable dialog that lets the user pick one invoice type from a list and hands the choice
 * to a callback. newInstance puts the list in the arguments and the listener in a static field.
 * onViewCreated copies the entities into dataSource, so selection changes do not touch the
 * caller's objects, then binds them to InvoiceTypeListAdapter. Row taps return through
 * selectInvoiceType, which marks only matching ids as selected. Confirm checks that something is
 * selected, calls the listener and dismisses.
 */
package com.elvelin.framework.register.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.common.SuperDialogFragment;
import com.elvelin.framework.register.adapter.InvoiceTypeListAdapter;
import com.elvelin.framework.register.entity.InvoiceTypeEntity;
import com.shifeng.vip.R;

import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseInvoiceTypeDialog extends SuperDialogFragment implements InvoiceTypeListAdapter.InvoiceTypeOnClickListener {
    private RecyclerView recycleView;
    public InvoiceTypeListAdapter adapter;
    private ArrayList<InvoiceTypeEntity> dataSource;
    /**
     * Held statically rather than in the arguments, so it is shared by all instances and the
     * latest newInstance call decides which listener any open dialog calls.
     */
    private static InvoiceTypeListener onListener;
    /**
     * Records which instance set onListener, so onDestroy clears the listener only when that same
     * instance goes away; destroying an older dialog leaves a newer one's listener in place.
     */
    private static ChooseInvoiceTypeDialog listenerOwner;
    private ImageView close;
    private TextView confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back press and outside taps cannot dismiss the dialog; only the close and confirm
        // buttons end it.
        setCancelable(false);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return inflater.inflate(R.layout.dialog_invoice_type_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before the adapter is built, because setInvoiceTypes below binds
        // dataSource.
        initData();
        close = (ImageView) view.findViewById(R.id.close);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        confirm = (TextView) view.findViewById(R.id.confirm);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new InvoiceTypeListAdapter(getContext(), this);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(adapter);
        adapter.setInvoiceTypes(dataSource);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInvoiceType();
            }
        });
    }

    private void confirmInvoiceType() {
        InvoiceTypeEntity selectEntity = null;
        // If several entries were selected the loop keeps the last one; selectInvoiceType normally
        // leaves at most one selected.
        for (InvoiceTypeEntity entity : dataSource) {
            if (entity.isSelect) {
                selectEntity = entity;
            }
        }
        // With nothing selected the dialog stays open and shows a prompt instead of calling back.
        if (selectEntity == null) {
            ToastUtil.showMessage("请选择发票类型");
            return;
        }
        if (onListener != null) {
            onListener.selectCallBack(selectEntity);
        }
        dismiss();
    }

    private void initData() {
        // Copies each entity field by field, so later isSelect edits stay out of the caller's
        // objects. A missing list leaves dataSource empty, and confirm then only shows the prompt.
        List<Serializable> list = (List<Serializable>) getArguments().getSerializable("invoiceType");
        dataSource = new ArrayList<InvoiceTypeEntity>();
        if (list != null) {
            for (Serializable object : list) {
                InvoiceTypeEntity entity = (InvoiceTypeEntity) object;
                InvoiceTypeEntity newEntity = new InvoiceTypeEntity();
                newEntity.invoiceTypeId = entity.invoiceTypeId;
                newEntity.invoiceTitle = entity.invoiceTitle;
                newEntity.isSelect = entity.isSelect;
                dataSource.add(newEntity);
            }
        }
    }

    /**
     * The list must be an actual Serializable List implementation such as ArrayList, or the cast
     * below throws.
     */
    public static ChooseInvoiceTypeDialog newInstance(List<InvoiceTypeEntity> list, InvoiceTypeListener listener) {
        onListener = listener;
        Bundle args = new Bundle();
        args.putSerializable("invoiceType", (Serializable) list);
        ChooseInvoiceTypeDialog fragment = new ChooseInvoiceTypeDialog();
        listenerOwner = fragment;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void selectInvoiceType(InvoiceTypeEntity invoiceTypeEntity) {
        for (InvoiceTypeEntity entity : dataSource) {
            // Matches by invoiceTypeId using equals on the tapped entry's id. Example: tapping B
            // in [A selected, B, C] gives A false, B true, C false.
            if (invoiceTypeEntity.invoiceTypeId.equals(entity.invoiceTypeId)) {
                entity.isSelect = true;
            } else {
                entity.isSelect = false;
            }
        }
        // Re-posting the same list redraws all rows with the new check icons.
        adapter.setInvoiceTypes(dataSource);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerOwner == this) {
            onListener = null;
            listenerOwner = null;
        }
    }

    public interface InvoiceTypeListener {
        void selectCallBack(InvoiceTypeEntity invoiceTypeEntity);
    }

}
