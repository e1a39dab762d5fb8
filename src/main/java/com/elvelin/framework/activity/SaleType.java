/*
 * Names two sale types by numeric id and opens the single-choice dialog through which the user
 * switches the view model's selected sale type.
 */
package com.elvelin.framework.activity;

import androidx.fragment.app.FragmentManager;

import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.webservices.res.SaleTypesRes;

import app.viewmodel.MainViewModel;

import java.util.List;

public enum SaleType {
    DISTRIBUTE(1),
    CHANG_WEI(7);

    public final int id;

    SaleType(int id) {
        this.id = id;
    }

    public static void openSwitchDialog(MainViewModel mainViewModel, FragmentManager childFragmentManager) {
        List<SaleTypesRes.Type> items = mainViewModel.saleTypes.getValue();
        SaleTypesRes.Type selectedSaleType = mainViewModel.selectedSaleType.getValue();
        // Nothing is shown until both the type list and the current selection are loaded.
        if (items == null || items.size() == 0 || selectedSaleType == null) return;
        int index = -1;
        String[] itemNames = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            SaleTypesRes.Type e = items.get(i);
            itemNames[i] = e.TypeName;
            // Reference comparison, so a row is preselected only if selectedSaleType is the very
            // object held in saleTypes; otherwise index stays -1.
            if (e == selectedSaleType) {
                index = i;
            }
        }
        SingleChooseDialog.newInstance("切换商品类型", itemNames, index, 0)
                .show(childFragmentManager, SingleChooseDialog.class.getSimpleName());
    }
}
