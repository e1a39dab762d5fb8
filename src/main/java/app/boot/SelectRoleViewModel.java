/*
 * Drives role-then-company selection as a chain of MediatorLiveData. The global role list feeds
 * selectedRole; each selectedRole change clears selectedCompany and fills companiesByRole from a
 * per-role cache or a request; each companiesByRole change may pick the company and even confirm
 * on its own. confirm() sends the chosen role and client, then stores them in the active
 * credentials and the saved account. loading is true while either request runs, and confirm() does
 * nothing while it is set.
 */
package app.boot;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;

import com.elvelin.framework.activity.response.LoginOrgansResponse;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.SelectRoleAndCompanyReq;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.webservices.req.SelectRoleAndGetCompaniesReq;

import java.util.List;

public class SelectRoleViewModel extends BaseViewModel {
    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<LoginOrgan.Type> selectedRole = new MediatorLiveData<>();
    public MediatorLiveData<LoginOrgan> selectedCompany = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> finished = new MediatorLiveData<>();
    public MediatorLiveData<Pair<LoginOrgan.Type, List<LoginOrgan>>> companiesByRole = new MediatorLiveData<>();
    // Companies already loaded, per role
    public SimpleArrayMap<LoginOrgan.Type, List<LoginOrgan>> companyCache = new SimpleArrayMap<>();


    public SelectRoleViewModel(@NonNull Application context) {
        super(context);
        // Only a single role is picked automatically. A null or empty list leaves the selection
        // unchanged, and several roles post ResultEvent(11) instead.
        selectedRole.addSource(App.getInstance().getGlobalData().organTypes, new Observer<List<LoginOrgan.Type>>() {
            @Override
            public void onChanged(List<LoginOrgan.Type> roles) {
                if (roles == null || roles.size() == 0) {
                } else if (roles.size() == 1) {
                    selectedRole.setValue(roles.get(0));
                } else {
                    postRoleError(SelectRoleViewModel.this, new ResultEvent(11));
                }
            }
        });

        companiesByRole.addSource(selectedRole, new Observer<LoginOrgan.Type>() {
            @Override
            public void onChanged(final LoginOrgan.Type role) {
                // Cleared first, so a company from the previous role does not stay selected under
                // the new one.
                selectedCompany.setValue(null);
                if (role == null) {
                    return;
                }
                // On a cache hit no request is sent; for example, switching from role A to B and
                // back to A reuses A's list.
                List<LoginOrgan> cache = companyCache.get(role);
                if (cache != null) {
                    companiesByRole.setValue(new Pair<>(role, cache));
                } else {
                    // loading stays true until the response callback runs.
                    loading.setValue(true);
                    RequestSender.request(new SelectRoleAndGetCompaniesReq(role.RoleID))
                            .observeSource(companiesByRole, new Observer<LoginOrgansResponse>() {
                                @Override
                                public void onChanged(LoginOrgansResponse result) {
                                    loading.setValue(false);
                                    if (result != null && result.isSuccess()) {
                                        // The list is cached even if the user has since switched
                                        // roles, so returning to that role reuses it. A null or
                                        // failed response caches nothing and leaves
                                        // companiesByRole unchanged.
                                        companyCache.put(role, result.Data.ListOrgan);
                                        // Drops a late reply for a role that is no longer
                                        // selected, such as A's list arriving after the user chose
                                        // B.
                                        if (role == selectedRole.getValue()) {
                                            companiesByRole.setValue(new Pair<>(role, result.Data.ListOrgan));
                                        }
                                    }
                                }
                            });
                }
            }
        });

        selectedCompany.addSource(companiesByRole, new Observer<Pair<LoginOrgan.Type, List<LoginOrgan>>>() {
            @Override
            public void onChanged(Pair<LoginOrgan.Type, List<LoginOrgan>> roleCompanies) {
                // Pairs for a role other than the selected one, and missing or empty lists, change
                // nothing.
                if (roleCompanies == null
                        || roleCompanies.first != selectedRole.getValue()
                        || roleCompanies.second == null
                        || roleCompanies.second.size() == 0) {
                    return;
                } else if (roleCompanies.second.size() == 1) {
                    // With exactly one company it is selected automatically, and if there is also
                    // exactly one role the whole choice is confirmed without user input.
                    selectedCompany.setValue(roleCompanies.second.get(0));
                    if (App.getInstance().getGlobalData().organTypes.getValue().size() == 1) {
                        confirm();
                    }
                } else {
                    // With more than one company, ResultEvent(12) is posted and the choice is left
                    // to the user.
                    postCompanyError(SelectRoleViewModel.this, new ResultEvent(12));
                }
            }
        });
    }

    /**
     * Each of these three helpers only forwards the event to the instance's postEvent.
     */
    public static void postRoleError(SelectRoleViewModel $this, ResultEvent re) {
        $this.postEvent(re);
    }

    public static void postCompanyError(SelectRoleViewModel $this, ResultEvent re) {
        $this.postEvent(re);
    }

    public static void postConfirmError(SelectRoleViewModel $this, ResultEvent re) {
        $this.postEvent(re);
    }

    public void confirm() {
        // Returns while any request is running, including the company fetch, so a second tap does
        // not send a second request.
        if (Boolean.TRUE.equals(loading.getValue())) {
            return;
        }
        final LoginOrgan.Type role = selectedRole.getValue();
        final LoginOrgan company = selectedCompany.getValue();
        // Without both a role and a company, nothing is sent and loading is left as it was.
        if (role != null && company != null) {
            loading.setValue(true);
            RequestSender.request(new SelectRoleAndCompanyReq(role.RoleID, company.ClientID, true))
                    .observeSource(getEvent(), new Observer<BaseResponse>() {
                        @Override
                        public void onChanged(BaseResponse resp) {
                            loading.setValue(false);
                            if (resp != null && resp.isSuccess()) {
                                // On success the active credentials take the chosen role and
                                // client, which are saved so loadAccount restores them, and
                                // ResultEvent.done() is posted; a null or failed response only
                                // clears loading.
                                Credentials cred = App.getInstance().getGlobalData().activeRequest;
                                cred.setRoleAndClient(role.RoleID, role.RoleName, company.ClientID, company.ClientName);
                                LoginPrefs.saveAccount(getApplication(), cred);
                                postConfirmError(SelectRoleViewModel.this, ResultEvent.done());
                            }
                        }
                    });
        }
    }
}
