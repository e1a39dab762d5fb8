/*
 * Shows the host AddEditAddressActivity's list of authorised users in a rounded dialog and lets
 * one be picked, writing it back to the activity's view model on confirm. Two view models take
 * part: the activity's, which supplies the list, the saving flag and the current user, and a
 * fragment-scoped AddressSelectViewModel that holds the pending choice until confirm. Views are
 * found in onViewCreated and observers are registered in onActivityCreated, which the fragment
 * lifecycle runs afterwards, so the observers can use recyclerView and confirmButton. Rows match
 * the choice by object identity.
 */
package app.address.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModel;

import app.order.dialog.RoundedBackgroundFragment;
import app.util.ToastUtil;
import app.core.common.ListUtils;

import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.elvelin.framework.ui22.address.AddEditAddressActivity;
import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

import java.util.List;

public class UserSelectDialog extends RoundedBackgroundFragment {
    public RecyclerView recyclerView;
    public AddressViewModel viewModel;
    public AddressSelectViewModel selectViewModel;

    public TextView confirmButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the host to be an AddEditAddressActivity; the cast fails otherwise.
        viewModel = ((AddEditAddressActivity) getActivity()).vm;

        viewModel.saving.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean saving) {
                // A null value counts as not saving; while saving, the button shows the loading
                // text and is deactivated.
                boolean isSaving = Boolean.TRUE.equals(saving);
                confirmButton.setText(isSaving ? R.string.loading : R.string.confirm);
                confirmButton.setActivated(!isSaving);
            }
        });

        viewModel.authInfos.observe(this, new Observer<List<UserAuthInfoEntity>>() {
            @Override
            public void onChanged(List<UserAuthInfoEntity> userAuthInfoEntities) {
                // A new adapter is built on every list change. LiveData delivers only once the
                // fragment is started, which is after selectViewModel is assigned below, so
                // binding can read it.
                recyclerView.setAdapter(new AddressUserAdapter(userAuthInfoEntities));
            }
        });

        // the selection starts from the user currently set on the address
        selectViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The factory runs only when this fragment has no AddressSelectViewModel yet; an
                // existing instance is reused without reseeding, so a pending choice survives
                // recreation.
                return (T) new AddressSelectViewModel(getActivity().getApplication(), viewModel.authInfo.getValue());
            }
        }).get(AddressSelectViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_select_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTitle("选择用户");

        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);


        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requires a choice; with none, a message is shown and the dialog stays
                // open.
                UserAuthInfoEntity authInfo = selectViewModel.selectedUser;
                if (authInfo == null) {
                    ToastUtil.showMessage("未选择用户");
                    return;
                }
                // Only here does the choice reach the activity's view model, so closing from the
                // title bar leaves authInfo unchanged.
                viewModel.authInfo.setValue(authInfo);
                dismiss();
            }
        });


    }


    /**
     * Binds each user's name and phone; the row identical to selectViewModel.selectedUser is
     * activated and shows its flag view.
     */
    public class AddressUserAdapter extends RecyclerView.Adapter<AddressUserViewHolder> {
        public List<UserAuthInfoEntity> users;

        public AddressUserAdapter(List<UserAuthInfoEntity> users) {
            this.users = users;
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(users);
        }

        @Override
        public void onBindViewHolder(AddressUserViewHolder holder, int position) {
            final UserAuthInfoEntity user = users.get(position);
            holder.nameView.setText(user.AUTHNAME);
            holder.phoneView.setText(user.AUTHPHONE);
            holder.itemView.setActivated(user == selectViewModel.selectedUser);
            holder.flagView.setVisibility(user == selectViewModel.selectedUser ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSelectViewModel selectViewModel = UserSelectDialog.this.selectViewModel;
                    // Tapping the row already chosen does nothing; otherwise the whole list is
                    // rebound so the old row loses its mark and the new one gains it.
                    if (selectViewModel.selectedUser != user) {
                        selectViewModel.selectedUser = user;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public AddressUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressUserViewHolder(getLayoutInflater().inflate(R.layout.address_select_user_item, parent, false));
        }
    }

    public static class AddressUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView phoneView;
        public View flagView;

        public AddressUserViewHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.name);
            phoneView = v.findViewById(R.id.phone);
            flagView = v.findViewById(R.id.flag);
        }
    }

}
