/*
 * Boot step that signs in again with saved credentials and is skipped when the boot activity
 * reports it has just logged in. It sends a login request and stores the returned token and role
 * list in the global data. It then sends a role and company selection, and the boot moves to the
 * next step only when both requests succeed. Missing credentials or any failure open the login
 * screen and close the boot activity.
 */
package app.boot;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.LoginActivity;
import com.elvelin.framework.boot.LoginReq;
import com.elvelin.framework.boot.Middleware;
import com.elvelin.framework.boot.SelectRoleAndCompanyReq;
import com.elvelin.framework.http.BaseResponse;

import java.lang.ref.WeakReference;

import app.http.RequestSender;

public class LoginMiddleware implements Middleware {
    @Override
    public boolean onIntercept(BootActivity activity) {
        return !activity.justLogined();

    }

    @Override
    public void onRun(BootActivity activity, int containerId) {
        Credentials credentials = LoginPrefs.loadAccount(activity);
        if (credentials != null) {
            loginWithCredentials(activity, credentials);
        } else {
            goToLogin(activity);
        }
    }

    public final void loginWithCredentials(BootActivity activity, Credentials credentials) {
        // The response observers reach the activity only through this weak reference and stop
        // quietly if it has been collected.
        final WeakReference<BootActivity> activityRef = new WeakReference<>(activity);
        RequestSender.request(new LoginReq(credentials.account, credentials.password))
                .observeOnce(activity, new Observer<LoginRolesResponse>() {
                    @Override
                    public void onChanged(LoginRolesResponse loginRolesResponse) {
                        BootActivity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }


                        // A null response, a failed one and one without data are all treated as a
                        // rejected saved login.
                        if (loginRolesResponse == null || !loginRolesResponse.isSuccess() || loginRolesResponse.Data == null) {
                            goToLogin(activity);
                            return;
                        }

                        credentials.setToken(loginRolesResponse.Data.Token);
                        // The credentials, now carrying the new token, are stored as the global
                        // active request before the role selection is sent.
                        App.getInstance().getGlobalData().activeRequest = credentials;

                        App.getInstance().getGlobalData().setOrganTypes(loginRolesResponse.Data.RoleList);

                        // Uses the role and client ids kept in the saved credentials.
                        RequestSender.request(new SelectRoleAndCompanyReq(credentials.roleId, credentials.clientId, false))
                            .observeOnce(activity, new Observer<BaseResponse>() {
                                @Override
                                public void onChanged(BaseResponse baseResponse) {
                                    BootActivity activity = activityRef.get();
                                    if (activity == null) {
                                        return;
                                    }

                                    if (baseResponse != null && baseResponse.isSuccess()) {
                                        activityRef.get().onNextMiddleware();
                                    } else {
                                        // The active request is cleared again, so a failed role
                                        // selection leaves no stored credentials behind.
                                        App.getInstance().getGlobalData().activeRequest = null;
                                        goToLogin(activity);
                                    }
                                }
                            });
                    }
                });
    }

    public final void goToLogin(BootActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Finishing the boot activity lets the login screen replace it rather than sit on top of
        // it.
        activity.finish();
    }
}
