/*
 * View model for the login screen. It filters remembered account names against the typed text to
 * offer suggestions and sends a login with the hashed password. It turns the response into screen
 * events, toasts or stored credentials. Accounts that log in successfully join the remembered set,
 * which is written back to preferences when the view model is cleared.
 */
package app.boot;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.LoginReq;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;

import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginViewModel extends BaseViewModel {


    /**
     * Starts false here, and login does nothing until other code sets it true.
     */
    public MutableLiveData<Boolean> canLogin = new MutableLiveData<>();
    public MutableLiveData<Boolean> loggingIn = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasError = new MutableLiveData<>();

    public MutableLiveData<String> accountInput = new MutableLiveData<>();

    public MediatorLiveData<List<String>> accountSuggestions = new MediatorLiveData<>();

    public Set<String> accounts;

    public LoginViewModel(Application application) {
        super(application);

        hasError.setValue(false);
        canLogin.setValue(false);

        // May be null; both the suggestion filter and the success path handle that case.
        accounts = LoginPrefs.getLoginRecords(application);

        accountSuggestions.addSource(accountInput, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty input or no remembered accounts sets the suggestions to null rather than
                // to an empty list.
                if (StringUtil.isEmpty(s) || accounts == null || accounts.size() == 0) {
                    accountSuggestions.setValue(null);
                    return;
                }

                List<String> list = new ArrayList<>(accounts.size());
                for(String account : accounts) {
                    // Case-insensitive substring match, so typing "BO" suggests both "rob" and
                    // "Bob".
                    if (account.toLowerCase().contains(s.toLowerCase())) {
                        list.add(account);
                    }
                }

                accountSuggestions.setValue(list);
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();

        LoginPrefs.saveLoginRecords(getApplication(), accounts);

    }

    public void login(final String account, String password) {
        if (!Boolean.TRUE.equals(canLogin.getValue())) {
            return;
        }

        // Ignores a second tap while a request is in flight.
        if (Boolean.TRUE.equals(loggingIn.getValue())) {
            return;
        }

        // Any previously active credentials are dropped before the new attempt.
        App.getInstance().getGlobalData().activeRequest = null;

        final String hashed = PasswordHasher.hash2(password);
        loggingIn.setValue(true);
        RequestSender.request(new LoginReq(account, hashed))
                .observeForeverOnce(new Observer<LoginRolesResponse>() {
                    @Override
                    public void onChanged(LoginRolesResponse loginRolesResponse) {
                        // Reset before any branch, so every response, even a null one, allows
                        // another login.
                        loggingIn.setValue(false);

                        if (loginRolesResponse == null) {
                            return;
                        }

                        // These specific codes go to the screen as events carrying the account,
                        // and for the last pair the whole response as well, instead of being
                        // handled as plain failures.
                        if ("9989".equals(loginRolesResponse.Code)) {
                            postEvent(new ResultEvent(123, account));

                            return;
                        }

                        if ("9905".equals(loginRolesResponse.Code)) {
                            postEvent(new ResultEvent(124, account));
                            return;
                        }

                        if ("9956".equals(loginRolesResponse.Code) || "9955".equals(loginRolesResponse.Code)) {
                            postEvent(new ResultEvent(125, new Object[]{account, loginRolesResponse}));
                            return;
                        }

                        // Other failures show the server message as a toast.
                        if (!loginRolesResponse.isSuccess()) {
                            ToastUtil.showMessage(loginRolesResponse.Message);
                        } else {
                            // A success with null data posts no event and leaves the credentials
                            // unset.
                            if (loginRolesResponse.Data != null) {
                                App.getInstance().getGlobalData().activeRequest = new Credentials(account, hashed, loginRolesResponse.Data.Token);
                                App.getInstance().getGlobalData().setOrganTypes(loginRolesResponse.Data.RoleList);

                                // A fresh copy is made before adding, so the set read from
                                // preferences is never modified in place.
                                accounts = accounts == null ? new HashSet<String>() : new HashSet<String>(accounts);

                                accounts.add(account);
                                postEvent(ResultEvent.done());

                            }
                        }
                    }
                });
    }
}
