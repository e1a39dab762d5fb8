/*
 * Drop-down dialog over MyAssetActivity that repeats the asset header, showing the total assets
 * and the selected organisation's name, and lists the organisations so another can be picked. It
 * shares the activity's MyAssetViewModel: totalAssets, selectedOrg and overlapHeight drive the
 * views, and tapping a row writes selectedOrg back and closes the dialog. The list is rebuilt each
 * time selectedOrg changes, from the financeData value at that moment.
 */
package app.asset;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.dialog.BaseDialogFragment;

import com.elvelin.framework.ui22.asset.AssetInfoRes;
import com.elvelin.framework.ui22.asset.MyAssetActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import java.math.BigDecimal;
import java.util.List;

public class MyAssetSwitchDialog extends BaseDialogFragment {

    public TextView amountView;
    public TextView nameView;
    public TextView moreView;
    public RecyclerView listView;

    public MyAssetViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the host to be a MyAssetActivity; the cast fails otherwise.
        viewModel = ((MyAssetActivity) getActivity()).vm;

        // the overlap view takes the given height and the dialog is pulled up by the same amount
        viewModel.overlapHeight.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer h) {
                View overlapView = getView().findViewById(R.id.overlap);
                ViewGroup.LayoutParams layoutParams = overlapView.getLayoutParams();
                // For h = 120 the overlap view becomes 120 px tall and the root's top margin -120
                // px. The root's layout params must be MarginLayoutParams for the cast below.
                layoutParams.height = h;
                overlapView.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
                topLayoutParams.topMargin = -h;
                getView().setLayoutParams(topLayoutParams);
            }
        });

        viewModel.totalAssets.observe(this, new Observer<BigDecimal>() {
            @Override
            public void onChanged(BigDecimal bigDecimal) {
                amountView.setText(MyAssetActivity.getSpanned(bigDecimal));
            }
        });

        viewModel.selectedOrg.observe(this, new Observer<AssetInfoRes.BusiOrgAssetInfo>() {
            @Override
            public void onChanged(AssetInfoRes.BusiOrgAssetInfo busiOrgAssetInfo) {
                // A null selection clears the name; the new adapter marks the row identical to the
                // selection.
                nameView.setText(busiOrgAssetInfo == null ? null : busiOrgAssetInfo.BusiOrgName);
                listView.setAdapter(new AssetOrgAdapter(viewModel.financeData.getValue(), busiOrgAssetInfo));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // a drop-down from the top: it repeats the screen's header, which the overlap pulls it up over
        getDialog().getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_asset_switch_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar titleBar = view.findViewById(R.id.titleBar);
        titleBar.setBackListener(null);


        amountView = view.findViewById(R.id.amount);
        nameView = view.findViewById(R.id.name);
        moreView = view.findViewById(R.id.more);
        moreView.setVisibility(View.VISIBLE);


        listView = view.findViewById(R.id.rv);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public class AssetOrgAdapter extends RecyclerView.Adapter<AssetOrgViewHolder> {

        public AssetInfoRes.BusiOrgAssetInfo selectedOrg;
        public List<AssetInfoRes.BusiOrgAssetInfo> items;

        public AssetOrgAdapter(AssetInfoRes.Data assetData, AssetInfoRes.BusiOrgAssetInfo item) {
            // Null data gives a null list, which getItemCount reports as zero rows.
            this.items = assetData != null ? assetData.FinanceList : null;
            this.selectedOrg = item;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(AssetOrgViewHolder holder, int position) {
            final AssetInfoRes.BusiOrgAssetInfo org = items.get(position);
            holder.labelView.setText(org.BusiOrgName);
            // The last row gets a different background: with three rows, positions 0 and 1 use
            // background_white_mainlight2 and position 2 uses the br13 variant.
            holder.labelView.setBackgroundResource(position < getItemCount() - 1 ? R.drawable.background_white_mainlight2 : R.drawable.background_white_mainlight2_br13);
            holder.labelView.setActivated(org == selectedOrg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting selectedOrg also fires this dialog's own observer, rebuilding the
                    // list just before dismiss.
                    viewModel.selectedOrg.setValue(org);
                    dismiss();
                }
            });


        }

        @Override
        public AssetOrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AssetOrgViewHolder(getLayoutInflater().inflate(R.layout.my_asset_switch_item, parent, false));
        }
    }

    public static class AssetOrgViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public AssetOrgViewHolder(View v) {
            super(v);

            // The item layout's root must itself be the TextView; the cast fails otherwise.
            labelView = (TextView) v;


        }
    }

}
