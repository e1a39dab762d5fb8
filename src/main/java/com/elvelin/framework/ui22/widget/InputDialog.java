/*
 * Dialog fragment with a title, one text field and confirm and cancel buttons. All texts and the
 * field's input type come from the arguments built by newInstance. Confirm hands the field's text
 * and the stored extra to a Listener, and the dialog closes only when that call returns true;
 * cancel always closes it.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elvelin.framework.common.OnConfirmListener;
import com.shifeng.vip.R;

import java.io.Serializable;

public class InputDialog extends DialogFragment {
    public Listener listener;

    public InputDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to setListener before attach wins over the host. It lives only in this
        // field, so after recreation only the host lookup supplies one. The host is used when it
        // implements Listener.
        if (listener == null) {
            if (context instanceof Listener) {
                listener = (Listener) context;
            }else if (getParentFragment() instanceof Listener) {
                listener = (Listener) getParentFragment();
            }
        }
    }

    /**
     * Everything goes into the argument bundle, so it survives fragment recreation. extra is given
     * back to onConfirm and is not otherwise used.
     */
    public static InputDialog newInstance(String title, String content, int inputType, String btnText, String cancelText, Serializable extra) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("inputType", inputType);
        bundle.putString("content", content);
        bundle.putString("confirmS", btnText);
        bundle.putString("cancelS", cancelText);
        bundle.putSerializable("extra", extra);

        InputDialog fragment = new InputDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.input_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Color 0 is fully transparent, so only the layout's own background shows around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ((TextView) view.findViewById(com.shifeng.vip.R.id.title)).setText(getArguments().getString("title"));
        editText = (EditText) view.findViewById(R.id.content);
        // The input type is applied before the text is set, so the initial content is shown under
        // that type.
        editText.setInputType(getArguments().getInt("inputType"));
        editText.setText(getArguments().getString("content"));
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(getArguments().getString("confirmS"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If onConfirm returns false the dialog stays open with the text kept. With no
                // listener, confirm does nothing.
                if (listener != null && listener.onConfirm(editText.getText().toString(),
                        getArguments().getSerializable("extra"))) {
                    dismiss();
                }
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(getArguments().getString("cancelS"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    public EditText editText;

    /**
     * Static accessor for the field. It returns null until the instance's view has been created.
     */
    public static EditText getEditText(InputDialog instance) {
        return instance.editText;
    }

    public interface Listener {
        boolean onConfirm(String content, Serializable extra);
    }
}
