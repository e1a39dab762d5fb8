/*
 * Exposes the tab menus held by MainViewModel's shared instance to the tab screen. menus mirrors
 * that list, and selectedMenu is worked out again from it on each change. Both follow the source
 * only while they have active observers, as MediatorLiveData does.
 */
package f.a.a.main;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.main.Menu;

import java.util.List;

import app.ui.event.BaseViewModel;

public class TabsViewModel extends BaseViewModel {

    public MediatorLiveData<List<Menu>> menus = new MediatorLiveData<>();
    public MediatorLiveData<Menu> selectedMenu = new MediatorLiveData<>();
    public MediatorLiveData<Integer> selectedIndex = new MediatorLiveData<>();
    // 状态栏高度，各页顶部留出的空白
    public MediatorLiveData<Integer> topInset = new MediatorLiveData<>();

    public TabsViewModel(Application application) {
        super(application);

        menus.addSource(
                app.viewmodel.MainViewModel.getInstance(application).menus,
                new Observer<List<Menu>>() {
                    @Override
                    public void onChanged(List<Menu> s) {
                        menus.setValue(s);
                    }
                });

        // Picks the first menu with isChecked set, or else the first menu. For [A, B checked, C
        // checked] it picks B; with none checked it picks A.
        selectedMenu.addSource(app.viewmodel.MainViewModel.getInstance(application).menus, new Observer<List<Menu>>() {
            @Override
            public void onChanged(List<Menu> menus) {
                Menu selected = null;

                // A null or empty list leaves selected null, so observers receive null rather than
                // keeping the previous menu.
                if (menus != null && menus.size() > 0) {
                    for (Menu menu : menus) {
                        if (menu.isChecked) {
                            selected = menu;
                            break;
                        }
                    }

                    if (selected == null) {
                        selected = menus.get(0);
                    }
                }

                selectedMenu.setValue(selected);
            }
        });


    }
}
