/*
 * Shows a titled single-choice list of strings in a dialog, starting with the row whose index was
 * passed to newInstance checked. Tapping a row only moves the check. Confirm reports the checked
 * index and the request code to a listener taken from the host activity or, failing that, the
 * parent fragment, while cancel just dismisses. All inputs travel in the arguments bundle, so
 * newInstance is the expected way to create it.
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

import app.util.ToastUtil;

public class SingleChooseDialog extends DialogFragment {
    /**
     * Stays null if neither host implements Listener; confirm then only dismisses.
     */
    public Listener listener;

    /**
     * Index into the data array, or -1 for no choice.
     */
    public int checkedPosition;

    public interface Listener {
        public void onConfirm(int which, int reqCode);
    }

    public static SingleChooseDialog newInstance(String title, String[] data, int checked, int reqCode) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("data", data);
        args.putInt("position", checked);
        args.putInt("reqCode", reqCode);

        SingleChooseDialog dialog  =new SingleChooseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is checked first, so when both hosts implement Listener the activity gets
        // the result. A dialog shown with getChildFragmentManager reaches its fragment through the
        // second branch.
        if(getActivity() instanceof  Listener) {
            this.listener = (Listener) getActivity();
        } else if(getParentFragment() instanceof Listener) {
            this.listener = (Listener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers may pass -1, as indexOf does when nothing matches, which leaves every row
        // unchecked.
        checkedPosition = getArguments().getInt("position", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_choose, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTxt = ((TextView)view.findViewById(com.shifeng.vip.R.id.title));
        titleTxt.setText(getArguments().getString("title"));

        final String[] data = getArguments().getStringArray("data");

        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.length;
            }

            @Override
            public Object getItem(int position) {
                return data[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if(convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_single_choose_dialog, parent, false);
                    viewHolder = new ViewHolder(convertView);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Set on every bind because recycled rows keep the state of the item they showed
                // before.
                viewHolder.checkIcon.setSelected(position == checkedPosition);

                viewHolder.label.setText(data[position]);

                return convertView;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All rows are redrawn after this so the previously checked row loses its mark.
                checkedPosition = position;

                ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a choice; with -1 it shows a toast and stays open.
                if(checkedPosition < 0) {
                    ToastUtil.showMessage("没有选择");
                    return;
                }

                // The dialog closes before the listener runs; the request code from the arguments
                // tells a shared listener which dialog answered.
                dismiss();

                if(listener != null) {
                    listener.onConfirm(checkedPosition, getArguments().getInt("reqCode"));
                }
            }
        });
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public ViewHolder(View view) {
            checkIcon = (ImageView) view.findViewById(R.id.check);
            label = (TextView) view.findViewById(R.id.tv);
        }
    }
}
