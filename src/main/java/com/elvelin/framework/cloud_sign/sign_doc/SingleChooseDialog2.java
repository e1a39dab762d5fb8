/*
 * Shows a titled list of Item objects in a dialog and reports a choice as soon as a row is tapped.
 * It dismisses itself and passes the row index, the extra argument and the request code to a
 * Listener found on the host activity or parent fragment. There is no confirm step and no factory
 * method. The caller must fill the arguments bundle with title, data (an ArrayList of Item),
 * checked, extra and reqCode itself.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleChooseDialog2 extends DialogFragment {
    public Listener listener;

    public int checkedPosition;

    public interface Listener {
        /**
         * which2 is the extra argument passed through unchanged.
         */
        public void onConfirm(int which, int which2, int reqCode);
    }

    /**
     * Every element of data must implement this, since rows are labeled by casting to Item;
     * extending Serializable lets the list be stored in the Bundle.
     */
    public interface Item extends Serializable {
        public String getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() instanceof  Listener) {
            this.listener = (Listener) getActivity();
        } else if(getParentFragment() instanceof Listener) {
            this.listener = (Listener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing checked argument means -1, so no row is marked.
        checkedPosition = getArguments().getInt("checked", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_choose2, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTxt = ((TextView)view.findViewById(com.shifeng.vip.R.id.title));
        titleTxt.setText(getArguments().getString("title"));

        // data must be present, since size() is called on it for the row count.
        final ArrayList data = (ArrayList) getArguments().getSerializable("data");

        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemViewHolder viewHolder = null;
                if(convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_single_choose_dialog, parent, false);
                    viewHolder = new ItemViewHolder(convertView);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemViewHolder) convertView.getTag();
                }

                // The mark only shows the preselected row, since a tap closes the dialog rather
                // than moving it.
                viewHolder.checkIcon.setSelected(position == checkedPosition);

                viewHolder.label.setText(((Item)data.get(position)).getName());

                return convertView;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Missing extra or reqCode arguments read as 0, the Bundle default.
                dismiss();
                if(listener != null) {
                    listener.onConfirm(position, getArguments().getInt("extra"), getArguments().getInt("reqCode"));
                }
            }
        });
    }

    /**
     * Same row layout and lookups as the other dialog's holder.
     */
    public static class ItemViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public ItemViewHolder(View view) {
            checkIcon = (ImageView) view.findViewById(R.id.check);
            label = (TextView) view.findViewById(R.id.tv);
        }
    }
}
