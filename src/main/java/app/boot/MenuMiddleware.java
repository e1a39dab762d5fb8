/*
 * Boot step that always runs. It starts loading user info, sale types and menus in the global view
 * model, and moves the boot on once the observed menu list becomes non-null.
 */
package app.boot;

import androidx.lifecycle.Observer;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.Middleware;
import com.elvelin.framework.main.Menu;

import java.lang.ref.WeakReference;
import java.util.List;

import app.viewmodel.MainViewModel;

public class MenuMiddleware implements Middleware {

    @Override
    public boolean onIntercept(BootActivity activity) {
        return true;

    }

    @Override
    public void onRun(BootActivity activity, int containerId) {
        final MainViewModel viewModel = App.getInstance().getGlobalData();
        viewModel.loadUserInfo(true);
        viewModel.loadSaleTypes();
        viewModel.loadMenus();

        final WeakReference<BootActivity> activityRef = new WeakReference<>(activity);


        viewModel.menus.observe(activity, new Observer<List<Menu>>() {

            @Override
            public void onChanged(List<Menu> menus) {
                // A null list is ignored, and the observer keeps waiting for a later value.
                if (menus == null) {
                    return;
                }

                activityRef.get().onNextMiddleware();
            }
        });
    }



}
