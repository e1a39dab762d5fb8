/*
 * Derives the account page's menu list from the tab view model's menu tree and exposes it, with a
 * refresh flag, to MyselfFragment. menusLiveData mirrors mainViewModel.menus through a mediator
 * source, and reload forwards to the MainViewModel from getInstance.
 */
package app.myself;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import f.a.a.main.TabsViewModel;
import app.ui.event.BaseViewModel;
import app.viewmodel.MainViewModel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.main.Menu;

import java.util.List;

public class MyselfViewModel extends BaseViewModel {
    public final MainViewModel userRepository;
    public MediatorLiveData<List<Menu>> menusLiveData = new MediatorLiveData<>();
    public MutableLiveData<Boolean> refreshingLiveData = new MediatorLiveData<>();

    public MyselfViewModel(@NonNull Application application, TabsViewModel mainViewModel) {
        super(application);
        userRepository = MainViewModel.getInstance(application);
        // Publishes the Children of the first top-level menu whose Description is "my"; example:
        // [home, my{A, B}] gives [A, B]. With no match or a null list it publishes null, which
        // showMenus ignores.
        menusLiveData.addSource(mainViewModel.menus, new Observer<List<Menu>>() {
            @Override
            public void onChanged(@Nullable List<Menu> menus) {
                List<Menu> subMenus = null;
                if (menus != null) {
                    for (Menu menu : menus) {
                        if ("my".equals(menu.Description)) {
                            subMenus = menu.Children;
                            break;
                        }
                    }
                }
                menusLiveData.setValue(subMenus);
            }
        });
    }

    public void reload() {
        // Passes false to loadUserInfo.
        userRepository.loadUserInfo(false);
    }
}
