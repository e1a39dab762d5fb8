/*
 * A dialog fragment that lists UserAuthInfoEntity records passed in its arguments, hands the one
 * the user taps to a ChooseUserOnListener, and then closes. newInstance writes the list under the
 * "UserAuthList" argument key and stores the listener on the instance. onAttach fills the listener
 * from a parent fragment or the host context when that field is unset. onViewCreated reads the
 * list back, builds a UserAuthInfoAdapter with this dialog as its row listener, and gives it the
 * list. A row tap reaches chooseUser, which forwards the entity and dismisses. Back presses and
 * outside touches do not cancel it; the close icon or a choice closes it.
 */
package com.elvelin.framework.belvonia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.common.SuperDialogFragment;
import com.elvelin.framework.belvonia.adapter.UserAuthInfoAdapter;
import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.List;

public class ChooseUserAuthInfoDialog extends SuperDialogFragment implements UserAuthInfoAdapter.UserAuthChooseListener {

    /**
     * Filled from the arguments in initData during onViewCreated.
     */
    private List<UserAuthInfoEntity> userInfoList;
    private ImageView close;
    private RecyclerView recycleView;
    private UserAuthInfoAdapter adapter;

    /**
     * Set by newInstance. A recreated dialog takes it from a parent fragment or host that
     * implements ChooseUserOnListener.
     */
    private ChooseUserOnListener onListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a listener set by newInstance; the parent fragment is checked before the host
        // context.
        if (onListener == null) {
            if (getParentFragment() instanceof ChooseUserOnListener) {
                onListener = (ChooseUserOnListener) getParentFragment();
            } else if (context instanceof ChooseUserOnListener) {
                onListener = (ChooseUserOnListener) context;
            }
        }
    }

    /**
     * Relies on the arguments bundle written by newInstance; the key must match the one used
     * there.
     */
    private void initData() {
        userInfoList = (List<UserAuthInfoEntity>) getArguments().getSerializable("UserAuthList");
    }

    public static ChooseUserAuthInfoDialog newInstance(List<UserAuthInfoEntity> list, ChooseUserOnListener onListener) {
        ChooseUserAuthInfoDialog fragment = new ChooseUserAuthInfoDialog();
        fragment.onListener = onListener;
        Bundle bundle = new Bundle();
        // The list object must itself be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable("UserAuthList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void chooseUser(UserAuthInfoEntity entity) {
        // A null entity does nothing and leaves the dialog open.
        if (entity != null) {
            if (onListener != null) {
                onListener.chooseUserInfo(entity);
            }
            // Dismisses after the callback, and also when no listener is set.
            dismiss();
        }
    }

    public interface ChooseUserOnListener {
        void chooseUserInfo(UserAuthInfoEntity entity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stops the back key and outside touches from cancelling the dialog.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout supply the visible frame.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return inflater.inflate(R.layout.dialog_user_auth_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter is given its items, or setItems would receive null.
        initData();
        close = (ImageView) view.findViewById(R.id.close);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(mLayoutManager);
        adapter = new UserAuthInfoAdapter(getContext(),this);
        recycleView.setAdapter(adapter);
        // A null list shows an empty list, since the adapter counts null as zero rows.
        adapter.setItems(userInfoList);
    }


}
