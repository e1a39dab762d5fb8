/*
 * Lets the user pick a role and then a company in bottom list dialogs, shows both picks, and asks
 * SelectRoleViewModel to confirm them. Picks flow from onItemClick into the view model's
 * selectedRole and selectedCompany LiveData, whose observers redraw the two labels and the confirm
 * button. The view model can also send ResultEvents that reopen either dialog or, with type 4, end
 * the screen with RESULT_OK. A company can only be chosen after a role, and not while loading is
 * true.
 */
package com.elvelin.framework.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.boot.SelectRoleViewModel;
import app.order.dialog.SelectListDialog;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRoleAndCompanyActivity2 extends AppCompatActivity implements ListBottomDialog.OnItemClickListener {
    public SelectRoleViewModel vm;
    public TextView confirm;
    public TextView selectedRoleName;
    public TextView selectedCompanyName;

    /**
     * Opens the screen for a result; the caller gets RESULT_OK under requestCode once the view
     * model reports a type 4 event.
     */
    public static void start(Activity context, int requestCode){
        context.startActivityForResult(new Intent(context, SelectRoleAndCompanyActivity2.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_role_and_company_activity2);
        selectedRoleName = findViewById(R.id.role_name);
        selectedCompanyName = findViewById(R.id.company_name);
        findViewById(R.id.tab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 selectRole();
            }
        });
        findViewById(R.id.tab2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 selectCompany();
            }
        });
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.confirm();
            }
        });
        // The custom factory is needed because SelectRoleViewModel takes the Application in its
        // constructor; ViewModelProvider keeps the same instance across configuration changes, so
        // the chosen role and company survive rotation.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SelectRoleViewModel(getApplication());
            }
        }).get(SelectRoleViewModel.class);
        vm.selectedRole.observe(this, new Observer<LoginOrgan.Type>() {
            @Override
            public void onChanged(LoginOrgan.Type type) {
                selectedRoleName.setText(type==null? "" : type.RoleName);
            }
        });
        vm.selectedCompany.observe(this, new Observer<LoginOrgan>() {
            @Override
            public void onChanged(LoginOrgan organ) {
                selectedCompanyName.setText(organ==null? "" : organ.ClientName);
            }
        });
        // Recomputes the button from all three values together: it shows the loading text while
        // loading, and is activated only with a role, a company and no load running; a null
        // loading value counts as not loading.
        LD.combine3(vm.selectedRole, vm.selectedCompany, vm.loading, this, new LD.OnChanged3<LoginOrgan.Type, LoginOrgan, Boolean>() {
            @Override
            public void onChanged(LoginOrgan.Type type, LoginOrgan organ, Boolean loading) {
                final boolean isLoading = Boolean.TRUE.equals(loading);
                confirm.setText(isLoading? R.string.loading : R.string.confirm);
                confirm.setActivated(type!=null && organ!=null && !isLoading);
            }
        });
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                if (resultEvent==null) return;
                // Type 4 closes this screen with RESULT_OK and then calls
                // BootActivity.start(true); types 11 and 12 open the same dialogs as the two tabs.
                if (resultEvent.type == 4){
                    setResult(Activity.RESULT_OK);
                    finish();
                    BootActivity.start(true);
                }else if (resultEvent.type == 11) {//选择角色
                    selectRole();
                }else if (resultEvent.type == 12) {//选择公司
                    selectCompany();
                }
            }
        });
    }

    private void selectRole() {
        // The role list comes from the app's global data, not from the view model; the current
        // role is passed so the dialog can mark it, and 11 is the code onItemClick uses to store
        // the pick as a role.
        List<LoginOrgan.Type> list = App.getInstance().getGlobalData().organTypes.getValue();
        ListBottomDialog dialog = SelectListDialog.newInstance2("选择角色", new ArrayList<ListBottomDialog.Item>(list), vm.selectedRole.getValue(), 11);
        dialog.show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
    }

    private void selectCompany() {

        LoginOrgan.Type role = vm.selectedRole.getValue();
        if (role == null) {
            ToastUtil.showMessage("请先选择角色");
            return;
        }
        // A tap while a load is running is ignored.
        if (Boolean.TRUE.equals(vm.loading.getValue())) return;
        // The observer removes itself on its first value, so each tap shows at most one dialog and
        // observers do not pile up across taps.
        vm.companiesByRole.observe(SelectRoleAndCompanyActivity2.this, new Observer<Pair<LoginOrgan.Type, List<LoginOrgan>>>() {
            @Override
            public void onChanged(Pair<LoginOrgan.Type, List<LoginOrgan>> c) {
                vm.companiesByRole.removeObserver(this);
                // The list is shown only when it belongs to the role selected now, compared by
                // reference; a value left from an earlier role is dropped without a dialog.
                if (c!=null && c.first == vm.selectedRole.getValue()) {
                    ListBottomDialog d = SelectListDialog.newInstance2("选择公司", new ArrayList<>(c.second), vm.selectedCompany.getValue(), 12);
                    d.show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
                }
            }
        });

 }

    @Override
    public void onItemClick(ListBottomDialog.Item item, Serializable select) {
        // select carries the code given to newInstance2, 11 from the role dialog and 12 from the
        // company dialog, and decides which type the item is cast to; any other code is ignored.
        int what = (int) select;
        if (what == 11) {
            vm.selectedRole.setValue((LoginOrgan.Type) item);
        }else if (what == 12) {
            vm.selectedCompany.setValue((LoginOrgan) item);
        }
    }
}
