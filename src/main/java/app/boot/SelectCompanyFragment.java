/*
 * Shows the companies for the selected role as a tappable list with a confirm button, all redrawn
 * from the shared SelectRoleViewModel's LiveData rather than held locally. Tapping a row sets
 * selectedCompany, and tapping confirm calls viewModel.confirm(). The views are wired in
 * onViewCreated, but the view model is only fetched in onActivityCreated, and the click handlers
 * depend on that second step having run.
 */
package app.boot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.boot.SelectRoleAndCompanyActivity;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.util.List;

public class SelectCompanyFragment extends Fragment {
    public SelectRoleViewModel viewModel;
    public RecyclerView companyList;
    public TextView confirmButton;
    public CompanyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_company_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = view.findViewById(R.id.rv);
        companyList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CompanyAdapter();
        companyList.setAdapter(adapter);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // viewModel is assigned in onActivityCreated, which runs after onViewCreated, so
                // it is set by the time a tap can arrive.
                viewModel.confirm();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be SelectRoleAndCompanyActivity; any other host throws
        // ClassCastException here.
        viewModel = ((SelectRoleAndCompanyActivity) getActivity()).vm;
        // Rebinding every row moves the highlight to the newly selected company, or clears it when
        // the selection becomes null.
        viewModel.selectedCompany.observe(this, new Observer<LoginOrgan>() {
            @Override
            public void onChanged(LoginOrgan loginOrgan) {
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.companiesByRole.observe(this, new Observer<Pair<LoginOrgan.Type, List<LoginOrgan>>>() {
            @Override
            public void onChanged(Pair<LoginOrgan.Type, List<LoginOrgan>> typeListPair) {
                // Visible only when the pair's role is the same object as the selected role and
                // its list has at least one company. For example, a pair holding three companies
                // for the current role shows the button, while an empty list or a pair for another
                // role hides it.
                confirmButton.setVisibility(typeListPair != null
                        && typeListPair.first == viewModel.selectedRole.getValue()
                        && typeListPair.second != null
                        && typeListPair.second.size() != 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        // The button is shown as activated only with a role and a company chosen and no request
        // running; a tap still reaches confirm(), which returns early while loading.
        LD.combine3(viewModel.selectedRole, viewModel.selectedCompany, viewModel.loading, SelectCompanyFragment.this, new LD.OnChanged3<LoginOrgan.Type, LoginOrgan, Boolean>() {
            @Override
            public void onChanged(LoginOrgan.Type type, LoginOrgan loginOrgan, Boolean loading) {
                confirmButton.setActivated(type != null && loginOrgan != null && !Boolean.TRUE.equals(loading));
            }
        });
        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // The button text doubles as the progress indicator while either request in the
                // view model is running.
                confirmButton.setText(Boolean.TRUE.equals(loading) ? R.string.loading : R.string.confirm);
            }
        });
    }

    /**
     * Reads straight from the view model on each call and keeps no copy, so every data change
     * needs notifyDataSetChanged to appear.
     */
    public class CompanyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.select_role_or_company_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // Rows exist only when getItemCount found a pair for the current role, so the pair is
            // present whenever a row is bound.
            final LoginOrgan company = viewModel.companiesByRole.getValue().second.get(i);
            itemViewHolder.label.setText(company.ClientName);
            // Reference comparison: selectedCompany is set from this same list, so the highlighted
            // row is the identical object.
            itemViewHolder.label.setActivated(company == viewModel.selectedCompany.getValue());
            itemViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the selection fires the selectedCompany observer, which rebinds the
                    // rows and moves the highlight.
                    viewModel.selectedCompany.setValue(company);
                }
            });
        }

        @Override
        public int getItemCount() {
            Pair<LoginOrgan.Type, List<LoginOrgan>> roleCompanies = viewModel.companiesByRole.getValue();
            // Only the companies of the currently selected role are listed
            return roleCompanies != null && roleCompanies.first == viewModel.selectedRole.getValue() ? ListUtils.size(roleCompanies.second) : 0;
        }
    }
}
