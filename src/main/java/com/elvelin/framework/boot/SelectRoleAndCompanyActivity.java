/*
 * Hosts role selection and then company selection in one container, driven by SelectRoleViewModel.
 * The finished LiveData decides which fragment is added and what the title reads. Any event from
 * the view model ends the flow: it returns RESULT_OK to the caller, finishes and starts
 * BootActivity.
 */
package com.elvelin.framework.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import app.boot.SelectCompanyFragment;
import app.boot.SelectRoleFragment;
import app.boot.SelectRoleViewModel;
import app.ui.base.FragmentCreator2;
import app.ui.event.ResultEvent;

public class SelectRoleAndCompanyActivity extends AppCompatActivity {

    private TitleBar titleBar;
    public SelectRoleViewModel vm;
    public FragmentCreator2<SelectRoleFragment> selectRoleFragmentCreator = new FragmentCreator2<>(SelectRoleFragment.class);
    public FragmentCreator2<SelectCompanyFragment> selectCompanyFragmentCreator = new FragmentCreator2<>(SelectCompanyFragment.class);

    /**
     * Started for a result, so the caller learns through the request code whether selection
     * completed.
     */
    public static void start(Activity activity, int req) {
        activity.startActivityForResult(new Intent(activity, SelectRoleAndCompanyActivity.class), req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_role_and_company_activity);
        titleBar = findViewById(R.id.titleBar);

        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new SelectRoleViewModel(getApplication());
            }
        }).get(SelectRoleViewModel.class);

        vm.finished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // False shows role selection and true shows company selection. The role fragment
                // is not removed, so company selection is added on top of it in the same
                // container.
                FragmentCreator2<?> fragmentCreator = finished ? selectCompanyFragmentCreator : selectRoleFragmentCreator;
                FragmentManager fm = getSupportFragmentManager();
                // The tag check stops duplicate fragments when finished re-emits the same value or
                // when the activity is recreated with its fragments restored.
                if (fm.findFragmentByTag(fragmentCreator.getFragmentTag()) == null) {
                    fm.beginTransaction().add(R.id.container, fragmentCreator.onCreateFragment(), fragmentCreator.getFragmentTag()).commit();
                }
                titleBar.setTitle(finished ? "选择公司" : "选择角色");
            }
        });

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                // Any non-null event counts as completion. The result is set before finish() so
                // the caller receives RESULT_OK.
                if (event == null) return;
                setResult(RESULT_OK);
                finish();
                BootActivity.start(true);
            }
        });

    }

}
