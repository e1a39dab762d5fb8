/*
 * Bottom list dialog that packs its title, items, selected item and a Serializable payload into
 * fragment arguments, and forces a fixed window height once it is shown.
 */
package app.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.elvelin.framework.ui22.widget.ListBottomDialog;

import app.core.common.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectListDialog extends ListBottomDialog {

    public static SelectListDialog newInstance2(String title, ArrayList<ListBottomDialog.Item> data,
                                                ListBottomDialog.Item selected, Serializable extra) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("data", data);
        args.putSerializable("selectedData", selected);
        // indexOf compares by equals, so a null list or an item not in the list gives -1; a
        // selected item equal to the third entry gives 2.
        args.putInt("selectedIndex", data == null ? -1 : data.indexOf(selected));
        args.putSerializable("extra", extra);
        SelectListDialog fragment = new SelectListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set in onStart, after super, when the dialog's window exists; 543 dp is converted to
        // pixels for the current density.
        params.height = ListUtils.dp2px(getContext(), 543.0F);
        window.setAttributes(params);
    }
}
