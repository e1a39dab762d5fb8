/*
 * A dialog fragment that shows a list of id/name items in a sheet pinned to the bottom of the
 * screen, and passes the tapped item to a listener before closing. newInstance puts the title, the
 * items and the showId flag into the argument bundle, while the listener is stored only in a
 * field. onViewCreated reads those arguments back, builds the adapter and wires the item and close
 * clicks. Items go through the bundle as Serializable, which is why IdName extends Serializable.
 */
package com.elvelin.framework.cloud_sign;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The layout must provide the views tv, title, lv and close, because onViewCreated looks up each
 * of them.
 */
public class ListDialog extends AppCompatDialogFragment {

    public ListView listView;
    public AListener listener;

    public static ListDialog newInstance(String title, ArrayList<IdName> data
            , boolean showId//展示每项id
            , AListener listener) {
        ListDialog fragment = new ListDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("data", data);
        args.putBoolean("showId", showId);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(AListener listener) {
        this.listener = listener;
    }

    /**
     * An item's contract: getItem(position) on the adapter returns it, and it is handed unchanged
     * to AListener.
     */
    public interface IdName extends Serializable {
        String getId();

        String getName();
    }

    public interface AListener {
        void onItemClick(IdName item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window can both be null, so each one is checked before the window is
        // styled.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // A colour of 0 is fully transparent, so only the inflated layout's own background
                // is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the sheet spans the full width and
                // is only as tall as its content.
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getArguments().getString("title");
        ((TextView) view.findViewById(R.id.tv)).setText(title);
        // A null or empty title hides the whole title container, not just the text.
        view.findViewById(com.shifeng.vip.R.id.title).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        listView = view.findViewById(R.id.lv);
        // A raw cast is used because the bundle returns only a Serializable.
        ArrayList<IdName> data = (ArrayList) getArguments().getSerializable("data");
        boolean showId = getArguments().getBoolean("showId");
        adapter = new AAdapter(data, showId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The item is looked up by position through the static accessor, which returns
                    // the adapter that was just built.
                    listener.onItemClick(ListDialog.getAdapter(ListDialog.this).getItem(position));
                }
                // The dialog closes after every tap, even when no listener is set.
                ListDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialog.this.dismiss();
            }
        });
    }

    public AAdapter adapter;

    public static AAdapter getAdapter(ListDialog dialog) {
        return dialog.adapter;
    }

}
