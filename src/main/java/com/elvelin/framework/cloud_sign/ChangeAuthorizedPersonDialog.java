/*
 * Bottom dialog that lists authorized-person pairs and reports the picked one to a listener. The
 * "none" button reports a new-person pair instead. Either choice dismisses the dialog.
 */
package com.elvelin.framework.cloud_sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.order.dialog.BaseDialogFragment;

import app.core.common.ListUtils;
import com.shifeng.vip.R;

import java.util.ArrayList;

public class ChangeAuthorizedPersonDialog extends BaseDialogFragment {

    public ListView listView;
    public AAdapter adapter;
    public AListener listener;

    public static AAdapter adapterOf(ChangeAuthorizedPersonDialog obj) {
        return obj.adapter;
    }

    /**
     * The list goes into the arguments bundle, but the listener is kept only as a field on this
     * instance.
     */
    public static ChangeAuthorizedPersonDialog newInstance(ArrayList<APair<String, String>> data, AListener listener) {
        ChangeAuthorizedPersonDialog instance = new ChangeAuthorizedPersonDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        instance.setArguments(bundle);
        instance.setListener(listener);
        return instance;
    }

    public void setListener(AListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_authorized_person, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lv);
        ArrayList<APair<String, String>> data = (ArrayList<APair<String, String>>) getArguments().getSerializable("data");

        // The adapter works on a copy of the argument list, so changes to it do not touch the
        // bundle.
        adapter = new AAdapter(new ArrayList<>(data), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener gets the adapter's item at the tapped row, then the dialog
                    // closes whether or not a listener is set.
                    listener.onItemClick((APair) adapterOf(ChangeAuthorizedPersonDialog.this).getItem(position));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An empty first value marks the request to add a new authorized person.
                    listener.onItemClick(new APair<>("", "新增授权人"));
                }
                dismiss();
            }
        });
        // Posted so the list has been measured. Its height is then capped at the screen height
        // minus 200dp, e.g. a 1000px-tall list on a 900px screen where 200dp is 400px becomes
        // 500px.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    listView.getLayoutParams().height = Math.min(listView.getHeight(), getResources().getDisplayMetrics().heightPixels - ListUtils.dp2px(getView().getContext(), 200));
                    listView.requestLayout();
                }
            }
        });
    }

    public interface AListener {
        void onItemClick(APair item);
    }
}
