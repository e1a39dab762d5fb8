/*
 * Bottom sheet with two choices for getting a photo. A click on tab1 means camera and any other
 * click means not camera. The choice goes to the host activity with the request code the sheet was
 * created with. PicChooseActivity is a host that implements OnWayChoseListenr.
 */
package com.elvelin.framework.submit_resources.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shifeng.vip.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PhotoChooseWayFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface OnWayChoseListenr {
        void onWay(boolean isCamera, int extra);
    }

    /**
     * The request code is stored in the arguments so it survives the fragment being recreated.
     */
    public static PhotoChooseWayFragment newInstance(int reqcode) {
        Bundle args = new Bundle();
        args.putInt("reqCode", reqcode);
        PhotoChooseWayFragment fragment = new PhotoChooseWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tab1).setOnClickListener(this);
        view.findViewById(R.id.tab2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If the host does not implement the listener, a click only dismisses the sheet.
        if (getActivity() instanceof OnWayChoseListenr) {
            ((OnWayChoseListenr) getActivity()).onWay(v.getId() == R.id.tab1, getArguments().getInt("reqCode"));
        }
        dismiss();
    }
}
