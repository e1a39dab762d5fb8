package app.boot;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.LoginReq;

import b.l.g_2;
import b.l.i_2;

import app.request.RequestSender;
import app.base.BaseViewModel;
import app.base.ResultEvent;

import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginViewModel extends BaseViewModel {


    public i_2<Boolean> canLogin = new i_2<>();
    public i_2<Boolean> loggingIn = new i_2<>();
    public i_2<Boolean> hasError = new i_2<>();

    public i_2<String> accountInput = new i_2<>();

    public g_2<List<String>> accountSuggestions = new g_2<>();

    public Set<String> accounts;

    public LoginViewModel(Application application) {
        super(application);

        hasError.n(false);
        canLogin.n(false);

        accounts = LoginPrefs.getLoginRecords(application);

        accountSuggestions.o(accountInput, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (StringUtil.isEmpty(s) || accounts == null || accounts.size() == 0) {
                    accountSuggestions.n(null);
                    return;
                }

                List<String> list = new ArrayList<>(accounts.size());
                for(String account : accounts) {
                    if (account.toLowerCase().contains(s.toLowerCase())) {
                        list.add(account);
                    }
                }

                accountSuggestions.n(list);
            }
        });
    }

    @Override
    public void d() {
        super.d();

        LoginPrefs.saveLoginRecords(f(), accounts);

    }

    public void login(final String account, String password) {
        if (!Boolean.TRUE.equals(canLogin.e())) {
            return;
        }

        if (Boolean.TRUE.equals(loggingIn.e())) {
            return;
        }

        App.getInstance().getGlobalData().activeRequest = null;

        final String hashed = PasswordHasher.hash2(password);
        loggingIn.n(true);
        RequestSender.send(new LoginReq(account, hashed))
                .t(new Observer<LoginRolesResponse>() {
                    @Override
                    public void onChanged(LoginRolesResponse loginRolesResponse) {
                        loggingIn.n(false);

                        if (loginRolesResponse == null) {
                            return;
                        }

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

                        if (!loginRolesResponse.isSuccess()) {
                            ToastUtil.showMessage(loginRolesResponse.Message);
                        } else {
                            if (loginRolesResponse.Data != null) {
                                App.getInstance().getGlobalData().activeRequest = new Credentials(account, hashed, loginRolesResponse.Data.Token);
                                App.getInstance().getGlobalData().setOrganTypes(loginRolesResponse.Data.RoleList);

                                if (accounts == null) {
                                    accounts = new HashSet<>();
                                }

                                accounts.add(account);
                                postEvent(ResultEvent.success());

                            }
                        }
                    }
                });
    }
}
