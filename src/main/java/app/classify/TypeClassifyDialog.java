/*
 * Type picker that adds a header label above the TypeListDialog list and keeps it in sync with the
 * shared selected sale type. typeText is looked up in onViewCreated before onActivityCreated
 * registers the observer that fills it. The observer is tied to the dialog's own lifecycle.
 */
package app.classify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.shifeng.vip.R;

public class TypeClassifyDialog extends TypeListDialog {
    public TextView typeText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        typeText = view.findViewById(R.id.type);
    }

    @Override
    public int layoutRes() {
        // The layout must contain both R.id.type and R.id.rv, because this class and
        // TypeListDialog look them up.
        return R.layout.goods_type_classify_dialog;
    }
}
