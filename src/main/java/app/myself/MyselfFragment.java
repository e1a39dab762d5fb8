/*
 * Shows the account page: it inflates a layout with a pull-to-refresh container, fills account and
 * role text from the app's global data, and hosts child fragments built from a menu list.
 * MyselfViewModel narrows the host activity's menus to the entries under "my", and each change to
 * that list, as well as each pull-to-refresh, rebuilds the child fragments inside R.id.content.
 * The user name follows userInfo of the MainViewModel from getInstance, and refreshingLiveData
 * drives the spinner. initView runs in onViewCreated, before the observers registered in
 * onActivityCreated, which write to swipeRefresh and nameText.
 */
package app.myself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import f.a.a.main.MainFragmentRegistry;
import app.util.RoleAddressHelper;
import app.viewmodel.MainViewModel;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.common.FragmentCreator;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.shifeng.vip.R;

import java.util.List;

public class MyselfFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Assigned in onActivityCreated, so onRefresh and the observers rely on that callback having
     * run.
     */
    public MyselfViewModel viewModel;
    public MainViewModel userRepository;
    public SwipeRefreshLayout swipeRefresh;
    public TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dt_activity_myself_sh_on_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public final void initView(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.myself_swipe_refresh_widget);
        // The spinner cycles through these four colors while refreshing.
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.color1),
                ContextCompat.getColor(getActivity(), R.color.color2),
                ContextCompat.getColor(getActivity(), R.color.color3),
                ContextCompat.getColor(getActivity(), R.color.color4));
        swipeRefresh.setOnRefreshListener(this);
        // Taps on switch_btn go to onClick below.
        view.findViewById(R.id.switch_btn).setOnClickListener(this);
        nameText = view.findViewById(R.id.myself_name);

        TextView accountNoText = view.findViewById(R.id.account_no);
        // Account and role are read once, when the view is created, and are not updated
        // afterwards.
        accountNoText.setText("账号：" + App.getInstance().getGlobalData().activeRequest.account);

        TextView roleText = view.findViewById(R.id.role_name);
        roleText.setText("角色：" + App.getInstance().getGlobalData().activeRequest.roleName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userRepository = MainViewModel
                .getInstance(getActivity().getApplication());
        // Observers bound to the view lifecycle stop when the view is destroyed; a null user
        // leaves the last shown name in place.
        userRepository.userInfo.observe(getViewLifecycleOwner(), new Observer<UserEntity>() {
            @Override
            public void onChanged(@Nullable UserEntity userEntity) {
                if (userEntity == null)
                    return;
                nameText.setText(userEntity.Name);
            }
        });

        // A custom factory is needed because MyselfViewModel takes the activity's mainViewModel;
        // the cast throws ClassCastException if the host is not a MainActivity. The factory runs
        // only when this fragment's store holds no MyselfViewModel yet.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new MyselfViewModel(getActivity().getApplication(),
                        ((MainActivity) getActivity()).mainViewModel);
            }
        }).get(MyselfViewModel.class);
        viewModel.menusLiveData.observe(getViewLifecycleOwner(), new Observer<List<Menu>>() {
            @Override
            public void onChanged(@Nullable List<Menu> menus) {
                showMenus(menus);
            }
        });
        viewModel.refreshingLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshing) {
                // Boolean.TRUE.equals treats a null value as not refreshing.
                swipeRefresh.setRefreshing(Boolean.TRUE.equals(refreshing));
            }
        });
    }

    @Override
    public void onRefresh() {
        // reload only asks for user info; the current menu value is then shown again, so a pull
        // re-creates every child fragment even when the menus are unchanged.
        viewModel.reload();
        showMenus(viewModel.menusLiveData.getValue());
    }

    public final void showMenus(List<Menu> menus) {
        // A null or empty list leaves the current children untouched instead of clearing them.
        if (menus == null || menus.size() == 0) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // All existing children are removed in the same transaction as the new ones are added, so
        // each call replaces the set rather than stacking duplicates.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }

        for (Menu menu : menus) {
            // Hidden menu entries get no fragment.
            if (menu.Hidden) {
                continue;
            }
            // The registry is keyed by the menu's Description; a null creator means that key has
            // no fragment and the entry is skipped.
            FragmentCreator creator = MainFragmentRegistry.createFragment(menu.Description, menu);
            if (creator != null) {
                transaction.add(R.id.content, creator.onCreateFragment(), creator.getFragmentTag());
            }
        }
        // Fragments are added in menu order; commit schedules the transaction instead of running
        // it at once.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_btn:
                // Passes the hosting activity and 0 to the role switch.
                RoleAddressHelper.switchRole(getActivity(), 0);
                break;
        }
    }
}
