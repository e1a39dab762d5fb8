/*
 * Shows a two-button confirmation dialog whose texts and an optional Serializable payload are
 * carried in the fragment arguments set by newInstance. On attach it looks for confirm and cancel
 * listeners, first on the host activity and then on the parent fragment, and onViewCreated wires
 * the buttons to them. Confirm hands the payload back to the confirm listener and always
 * dismisses; cancel either dismisses or leaves control to the cancel listener.
 */
package app.order.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elvelin.framework.common.OnCancelListener;
import com.elvelin.framework.common.OnConfirmListener;
import com.shifeng.vip.R;

import app.util.StringUtil;

import java.io.Serializable;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Public, so a caller can set it directly; onAttach overwrites it only when the activity or
     * parent fragment implements the interface.
     */
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    /**
     * The values are kept in a Bundle so they survive the fragment being recreated; extra is
     * returned to the confirm listener, and a null or empty title hides the title view.
     */
    public static ConfirmDialogFragment newInstance(String title, String msg, String confirmS,
                                                    String cancelS, Serializable extra) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("confirmS", confirmS);
        args.putString("cancelS", cancelS);
        args.putSerializable("extra", extra);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity wins over the parent fragment, and each listener is resolved on its own, so
        // the two may come from different hosts.
        if (context instanceof OnConfirmListener) {
            confirmListener = (OnConfirmListener) context;
        } else if (getParentFragment() instanceof OnConfirmListener) {
            confirmListener = (OnConfirmListener) getParentFragment();
        }

        if (context instanceof OnCancelListener) {
            cancelListener = (OnCancelListener) context;
        } else if (getParentFragment() instanceof OnCancelListener) {
            cancelListener = (OnCancelListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirm_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colour 0 is fully transparent, so the layout's own background shows instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        String title = getArguments().getString("title");
        if (StringUtil.isNotEmpty(title)) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        } else {
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.content)).setText(getArguments().getString("msg"));

        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setText(getArguments().getString("confirmS"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.confirm(getArguments().getSerializable("extra"));
                }
                // Dismiss runs even when no confirm listener is attached.
                dismiss();
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(getArguments().getString("cancelS"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a cancel listener is present the dialog stays open, and that listener
                // decides whether to dismiss it.
                if (cancelListener == null) {
                    dismiss();
                } else {
                    cancelListener.cancel();
                }
            }
        });
    }
}
