/*
 * Lets the user pick one supply organisation from a list in a dialog and passes the pick to a
 * listener on confirm. newInstance copies the given entities into the fragment arguments and
 * records the preselected copy. onViewCreated reads that list back and binds it to
 * SupplyOganListAdapter, whose row callbacks land in selectValue, which moves the isSelect flag.
 * The chosen entity sits in a static field, so every instance shares it, and
 * setOnItemClickListener must be called before confirm for the pick to be delivered.
 */
package com.elvelin.framework.order.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.adapter.SupplyOganListAdapter;
import com.elvelin.framework.common.SuperDialogFragment;
import com.elvelin.framework.order.entity.YfhSupplyOganEntity;
import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyOganListDialog extends SuperDialogFragment implements SupplyOganListAdapter.OnActionListener {
    private RecyclerView recycleView;
    private List<YfhSupplyOganEntity> dataSource;
    private SupplyOganListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Static, so newInstance resets it for each new dialog; it ends as the last copied entity with
     * isSelect true, or null if none has it.
     */
    private static YfhSupplyOganEntity selectEntity;

    /**
     * Builds new entities field by field, so flipping isSelect inside the dialog leaves the
     * caller's objects untouched; each isSelect is unboxed in the if, so it must not be null.
     */
    public static SupplyOganListDialog newInstance(List<YfhSupplyOganEntity> dataSource) {
        List<YfhSupplyOganEntity> data = new ArrayList<>();
        selectEntity = null;
        for (YfhSupplyOganEntity entity : dataSource) {
            YfhSupplyOganEntity result = new YfhSupplyOganEntity();
            result.SupplyOrganID = entity.SupplyOrganID;
            result.SupplyOrganName = entity.SupplyOrganName;
            result.SaleOrganID = entity.SaleOrganID;
            result.isSelect = entity.isSelect;
            data.add(result);
            if (entity.isSelect) {
                selectEntity = result;
            }
        }
        SupplyOganListDialog fragment = new SupplyOganListDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSource", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog; only the cancel and confirm
        // clicks call dismiss.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        View rootView = inflater.inflate(R.layout.dialog_supply_ogan_list, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleView = view.findViewById(R.id.recyle_view);
        dataSource = (List<YfhSupplyOganEntity>) getArguments().getSerializable("dataSource");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        adapter = new SupplyOganListAdapter(dataSource, this);
        recycleView.setAdapter(adapter);
        view.findViewById(R.id.cancel_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If nothing was chosen, selectEntity is null and is passed on as is.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(selectEntity);
                dismiss();
            }
        });
    }

    /**
     * Marks every entry whose SupplyOrganID equals the tapped item's and clears the rest, so IDs
     * A, B, C with B tapped give false, true, false; the adapter is then refreshed.
     */
    @Override
    public void selectValue(YfhSupplyOganEntity item) {
        selectEntity = item;
        for (YfhSupplyOganEntity entity : dataSource) {
            if (entity.SupplyOrganID.equals(item.SupplyOrganID)) {
                entity.isSelect = true;
            } else {
                entity.isSelect = false;
            }
        }
        adapter.setData(dataSource);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(YfhSupplyOganEntity item);
    }
}
