/*
 * Lists the roles held in the global organTypes data and lets the user put one into the shared
 * view model's selectedRole. A change to either the selection or the role list rebinds every row,
 * and a row is highlighted when its role is the selected one. The view model is taken from the
 * hosting activity in onActivityCreated, after the list and adapter are set up.
 */
package app.boot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity;
import com.elvelin.framework.entry.LoginOrgan;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

public class SelectRoleFragment extends Fragment {
    public SelectRoleViewModel viewModel;
    public RecyclerView roleList;
    public RoleAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_role_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roleList = view.findViewById(R.id.rv);
        roleList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoleAdapter();
        roleList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be SelectRoleAndCompanyActivity; any other host throws
        // ClassCastException.
        viewModel = ((SelectRoleAndCompanyActivity) getActivity()).vm;
        // One observer serves both sources, because either change means the rows must be rebound:
        // a new role list changes the rows, and a new selection moves the highlight.
        Observer<Object> refresh = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                adapter.notifyDataSetChanged();
            }
        };
        // Tied to the view lifecycle, so these observers are dropped when the view is destroyed
        // and added again when it is recreated.
        viewModel.selectedRole.observe(getViewLifecycleOwner(), refresh);
        App.getInstance().getGlobalData().organTypes.observe(getViewLifecycleOwner(), refresh);
    }

    public class RoleAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.select_role_or_company_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // Each row is read from the global list at bind time rather than copied, so rows
            // always reflect the current value.
            final LoginOrgan.Type role = App.getInstance().getGlobalData().organTypes.getValue().get(i);

            itemViewHolder.label.setText(role.RoleName);
            // Identity comparison; selectedRole is set from this same list, so a match means the
            // very same entry.
            itemViewHolder.label.setActivated(role == viewModel.selectedRole.getValue());
            itemViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a role makes the view model clear the company and load or reuse
                    // that role's companies.
                    viewModel.selectedRole.setValue(role);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(App.getInstance().getGlobalData().organTypes.getValue());
        }
    }
}
