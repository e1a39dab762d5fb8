/*
 * Variant of the type picker with a title bar whose option text depends on the editMode argument,
 * and a header drawn in the main colour with a different end icon. It must be created through
 * newInstance, because onViewCreated reads editMode from the arguments. Tapping anywhere on the
 * title bar only dismisses the dialog.
 */
package app.classify;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.elvelin.framework.ui22.widget.TitleBarWithTextOption;
import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.shifeng.vip.R;

public class TypeSelectDialog extends TypeClassifyDialog {
    /**
     * Stores editMode in the arguments bundle, so the value is restored with the fragment when it
     * is recreated.
     */
    public static TypeSelectDialog newInstance(boolean editMode) {
        Bundle args = new Bundle();
        args.putBoolean("editMode", editMode);
        TypeSelectDialog fragment = new TypeSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds a second observer on top of the one registered by
        // TypeClassifyDialog.onActivityCreated; both set the same text.
        repository.selectedSaleType.observe(this, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                if (type == null)
                    return;
                typeText.setText(type.TypeName);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBarWithTextOption titleBar = view.findViewById(R.id.titleBar);
        titleBar.setOption(
                getArguments().getBoolean("editMode") ?
                        "完成" :
                        "编辑");
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after super.onViewCreated, which assigns typeText, so the field is already set
        // here.
        typeText.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
        typeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.cart_customer_conversion_press, 0);
    }

    @Override
    public int layoutRes() {
        return R.layout.goods_type_cart_dialog;
    }
}
