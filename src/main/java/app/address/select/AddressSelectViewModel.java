/*
 * Holds the user picked in the selection dialog; it is seeded through the constructor and then
 * read and replaced directly through the public field.
 */
package app.address.select;

import android.app.Application;

import app.ui.event.BaseViewModel;

import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;

public class AddressSelectViewModel extends BaseViewModel {

    public UserAuthInfoEntity selectedUser;

    public AddressSelectViewModel(Application application, UserAuthInfoEntity selectedUser) {
        super(application);

        this.selectedUser = selectedUser;
    }

}
