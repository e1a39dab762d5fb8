/*
 * Holds the dialog's tentative business-org choice, starting from the value passed in; as a plain
 * field, changing it notifies no observer.
 */
package app.address.select;

import android.app.Application;

import androidx.annotation.NonNull;

import com.elvelin.framework.belvonia.response.BusiOrgRes;

import app.ui.event.BaseViewModel;

public class BusiOrgSelectViewModel extends BaseViewModel {
    public BusiOrgRes.BusiOrg selectedBusiOrg;

    public BusiOrgSelectViewModel(@NonNull Application application,
                                  BusiOrgRes.BusiOrg selectedBusiOrg) {
        super(application);
        this.selectedBusiOrg = selectedBusiOrg;
    }
}
