/*
 * Drives a two-stage picker: a role is chosen from the repository's organTypes, then a client for
 * that role. Confirming a role calls loadClients, which fetches the clients for the role's id.
 * Confirming a client calls submitSelection and, on success, saves both choices to preferences.
 * clientOptions holds the current stage's list, and any list with a single entry is picked and
 * confirmed automatically.
 */
package app.viewmodel.organ;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.common.OnLoaded;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.ToastUtil;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganSelectViewModel extends BaseViewModel {
    public final MainViewModel repository;

    /**
     * FALSE while clientOptions lists roles and TRUE while it lists clients; selectPair and
     * confirmSelection both branch on it.
     */
    public MutableLiveData<Boolean> isClientStage = new MediatorLiveData<>();

    public MutableLiveData<List<Pair<String, String>>> clientOptions = new MediatorLiveData<>();

    public Pair<String, String> selectedRole;
    public Pair<String, String> selectedClient;
    public List<LoginOrgan.Type> types;

    /**
     * TRUE while the client fetch or the submit is pending; confirmSelection ignores calls during
     * that time.
     */
    public MutableLiveData<Boolean> loading = new MediatorLiveData<>();

    public OrganSelectViewModel(Application application) {
        super(application);
        this.repository = MainViewModel.getInstance(application);
        getEvent().addSource(repository.organTypes, new Observer<List<LoginOrgan.Type>>() {
            @Override
            public void onChanged(@Nullable List<LoginOrgan.Type> list) {
                types = list;
                buildOptions();
            }
        });
    }

    public void confirmSelection() {
        // Returns early while a request is in flight, so a repeated confirm starts no second load
        // or submit.
        if (Boolean.TRUE.equals(loading.getValue())) return;

        if (Boolean.TRUE.equals(isClientStage.getValue())) {
            if (selectedClient == null) {
                postEvent(ResultEvent.failure("请选择公司"));
            } else {
                loading.setValue(Boolean.TRUE);
                submitSelection(new OnLoaded<Boolean>() {
                    @Override
                    public void onData(Boolean ok) {
                        // Loading is cleared before the result is checked, so after a failed
                        // submit the user can confirm again.
                        loading.setValue(Boolean.FALSE);
                        if (ok) {
                            // 选择的默认角色、公司、ID
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultOrgan", "");
                            // In each pair, first is the id and second is the name, as the option
                            // builders create them.
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultClient", selectedClient.first);
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultRole", selectedRole.first);

                            // 补全名称
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultOrganName", "");
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultClientName", selectedClient.second);
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultRoleName", selectedRole.second);

                            showMessage(OrganSelectViewModel.this, ResultEvent.done());
                        }
                    }
                });
            }
        } else {
            loadClients();
        }

    }

    public static void showMessage(OrganSelectViewModel model, ResultEvent result) {
        model.postEvent(result);
    }

    public void selectPair(Pair<String, String> pair) {
        if (Boolean.TRUE.equals(isClientStage.getValue()))
            selectedClient = pair;
        else selectedRole = pair;
    }

    public void buildOptions() {
        if (types != null) {
            List<Pair<String, String>> clients = new ArrayList<>(types.size());
            for (LoginOrgan.Type type : types) {
                clients.add(new Pair<>(type.RoleID, type.RoleName));
            }

            // The stage flag is set before the auto-select below, so selectPair stores the single
            // option as the role.
            isClientStage.setValue(Boolean.FALSE);
            clientOptions.setValue(clients);

            // Both picks are cleared, so a choice from an earlier list is never submitted with the
            // new one.
            selectedClient = selectedRole = null; // reset

            if (clients.size() == 1) {// will automatically select if there is only one
                // For example, one role type yields one pair; it becomes selectedRole, and
                // confirmSelection then calls loadClients for it.
                selectPair(clients.get(0));
                confirmSelection();
            }
        }
    }

    public final void submitSelection(final OnLoaded<Boolean> onLoaded) {
        // Both picks are required; if either is missing, no request is sent.
        if (selectedRole == null) return;
        if (selectedClient == null) return;
        try {
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("clientId", selectedClient.first);
            jsonReq.put("roleId", selectedRole.first);
            // The body carries the client id and the role id; the reply is reduced to a boolean
            // passed to onLoaded.
            AsyncHttpUtils.sendRequestSafely(jsonReq.toString(), "UserSelectClient", ApiUrls.loginHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String responseString, Throwable error) {
                    try {
                        if (responseString == null) {
                            ToastUtil.showToast(R.string.data_error);
                            onLoaded.onData(Boolean.FALSE);
                        } else {
                            BaseResponse response = JsonUtil.fromJson(responseString, BaseResponse.class);
                            // A null parse result reports false with no message; a parsed failure
                            // also shows the server's Message.
                            if (response == null || !response.isSuccess()) {
                                if (response != null) ToastUtil.showMessage(response.Message);
                                onLoaded.onData(Boolean.FALSE);
                            } else {
                                onLoaded.onData(Boolean.TRUE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while the reply is handled, including one from onLoaded
                        // itself, is logged and reported as false.
                        e.printStackTrace();
                        onLoaded.onData(Boolean.FALSE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadClients() {
        // A role must be chosen first, because its id decides which clients are fetched.
        if (selectedRole == null) {
            return;
        }

        loading.setValue(Boolean.TRUE);

        getEvent().addSource(repository.loadOrgans(selectedRole.first),new Observer<List<LoginOrgan>>() {
            @Override
            public void onChanged(@Nullable List<LoginOrgan> list) {
                // Loading is cleared before the auto-select below; otherwise confirmSelection's
                // in-flight guard would ignore the automatic confirm.
                loading.setValue(Boolean.FALSE);
                if (list != null) {
                    List<Pair<String, String>> clients = new ArrayList<>(list.size());
                    for (LoginOrgan loginOrgan : list) {
                        clients.add(new Pair<>(loginOrgan.ClientID, loginOrgan.ClientName));
                    }

                    isClientStage.setValue(Boolean.TRUE);
                    clientOptions.setValue(clients);

                    selectedClient = null; // reset
                    if (clients.size() == 1) {// will automatically select if there is only one
                        // With a single client it is selected and submitted at once, because the
                        // stage is already TRUE and a role is set.
                        selectPair(clients.get(0));
                        confirmSelection();
                    }
                }
            }
        });
    }


}
