/*
 * Dialog for choosing the business org of the address being edited. It shares the host
 * AddEditAddressActivity's AddressViewModel: the list comes from its busiOrgs, the confirm button
 * follows its saving flag, and confirming writes back to its selectedBusiOrg. The tentative choice
 * lives in a separate BusiOrgSelectViewModel scoped to this dialog and seeded with the current
 * selection. Tapping rows therefore leaves the form unchanged until confirm is pressed.
 */
package app.address.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;

import com.elvelin.framework.belvonia.response.BusiOrgRes;
import com.elvelin.framework.ui22.address.AddEditAddressActivity;
import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

import app.order.dialog.RoundedBackgroundFragment;
import app.util.ToastUtil;

import app.core.common.ListUtils;

import java.util.List;

public class BusiOrgSelectDialog extends RoundedBackgroundFragment {

    public AddressViewModel editViewModel;
    public BusiOrgSelectViewModel selectViewModel;

    public RecyclerView recyclerView;
    public TextView confirmButton;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the host activity, so any other host throws ClassCastException here.
        editViewModel = ((AddEditAddressActivity)getActivity()).vm;
        // onActivityCreated runs after onViewCreated, so confirmButton and recyclerView already
        // exist when these observers fire.
        editViewModel.saving.observe(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean loading) {
                final boolean saving = Boolean.TRUE.equals(loading);
                // setActivated only changes the drawn state, so the click listener below still
                // runs while saving.
                confirmButton.setText(saving ? R.string.loading : R.string.confirm);
                confirmButton.setActivated(!saving);
            }
        });
        editViewModel.busiOrgs.observe(this, new Observer<List<BusiOrgRes.BusiOrg>>() {
            @Override public void onChanged(List<BusiOrgRes.BusiOrg> orgs) {
                // Each emission installs a fresh adapter, which re-reads the highlight from
                // selectViewModel.
                recyclerView.setAdapter(new BusiOrgAdapter(orgs));
            }
        });

        // With the fragment as owner, the provider returns the existing instance after recreation.
        // The factory therefore reads selectedBusiOrg only on first creation, and the tentative
        // choice survives rotation.
        selectViewModel = new ViewModelProvider(BusiOrgSelectDialog.this, new ViewModelProvider.Factory() {
            @NonNull @Override public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new BusiOrgSelectViewModel(
                        BusiOrgSelectDialog.this.getActivity().getApplication(),
                        editViewModel.selectedBusiOrg.getValue());
            }
        }).get(BusiOrgSelectViewModel.class);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater li, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return li.inflate(R.layout.address_select_dialog, parent, false);
    }

    @Override public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        final TitleBar4Dialog titleBar = root.findViewById(R.id.titleBar);
        titleBar.setTitle("选择所属商户");
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override public void onClose() {
                dismiss();
            }
        });
        recyclerView = root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        confirmButton = root.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This is null when nothing was preselected and no row has been tapped.
                BusiOrgRes.BusiOrg selected = BusiOrgSelectDialog.this.selectViewModel.selectedBusiOrg;
                if (selected == null) {
                    ToastUtil.showMessage("未选择商户");
                    return;
                }

                // The only place the form's selection changes; closing via the title bar discards
                // the tentative choice.
                editViewModel.selectedBusiOrg.setValue(selected);
                dismiss();
            }
        });
    }

    //region 商户列表cell
    public static class BusiOrgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View flagView;

        public BusiOrgViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.name);
            flagView = root.findViewById(R.id.flag);
        }
    }

    /**
     * Inner rather than static, so it can read selectViewModel and use the fragment's
     * getLayoutInflater.
     */
    public class BusiOrgAdapter extends RecyclerView.Adapter<BusiOrgViewHolder> {

        public List<BusiOrgRes.BusiOrg> busiOrgs;

        public BusiOrgAdapter(List<BusiOrgRes.BusiOrg> busiOrgs) {
            this.busiOrgs = busiOrgs;
        }

        @Override
        public int getItemCount() {
            // Delegates the count to ListUtils.size rather than calling busiOrgs.size() directly.
            return ListUtils.size(busiOrgs);
        }

        @Override public void onBindViewHolder(@NonNull final BusiOrgViewHolder holder,
                                 final int position) {
            final BusiOrgRes.BusiOrg busiOrg = busiOrgs.get(position);
            holder.nameView.setText(busiOrg.BusiOrgName);

            // Compared by reference, so only the exact object held in selectViewModel is marked.
            holder.itemView.setActivated(busiOrg == selectViewModel.selectedBusiOrg);
            holder.flagView.setVisibility(busiOrg == selectViewModel.selectedBusiOrg ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Tapping the marked row does nothing. Otherwise every row is rebound so the
                    // mark moves.
                    if (selectViewModel.selectedBusiOrg != busiOrg) {
                        selectViewModel.selectedBusiOrg = busiOrg;
                        BusiOrgAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @NonNull @Override
        public BusiOrgViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
            return new BusiOrgViewHolder(getLayoutInflater()
                    .inflate(R.layout.address_select_busi_org_item,
                            parent, false));
        }
    }
    //endregion
}
