/*
 * Screen that lists clients as groups of an expandable list, with each client's roles as children,
 * and lets the user pick one role. The client list arrives as the launching intent's "Data" extra,
 * is wrapped in ClientAndRoleSelection, and survives recreation through onSaveInstanceState. The
 * activity and its adapter share that one ClientAndRoleSelection object, so a tap on a role row
 * writes selectedClient and selectedType straight into the state that confirm reads. On confirm it
 * sends UserRoleSelectNew. On a "0000" reply it saves the choice and names as defaults, starts the
 * tabs, sends a refresh broadcast, returns RESULT_OK and closes.
 */
package com.elvelin.framework.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户跟角色选择UI
 */

public class ClientAndRoleSelectionActivity extends SuperActivity {
    /**
     * Current list and selection. It is null until onCreate calls update, and confirm does nothing
     * while it is null.
     */
    public ClientAndRoleSelection viewData;
    @BindView(R.id.lv)
    public ExpandableListView lv;
    public ClientAndRoleSelectionAdapter adapter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole selection, including the chosen client and role, so a recreated screen
        // restores the pick instead of rebuilding it from the intent.
        outState.putSerializable("data", viewData);
    }

    @OnClick(R.id.back)
    public void close() {
        finish();
    }

    /**
     * Sends an empty OrganID, the chosen client's ClientID, the chosen role's RoleID and Type 1 to
     * the login handler. A new AsyncHttpUtils instance is made for each confirm.
     */
    private void getLogin(LoginOrgan selectedClient, final LoginOrgan.Type selectedType) {
        try {
            JSONObject json = new JSONObject();
            json.put("OrganID", "");
            json.put("ClientID", selectedClient.ClientID);
            json.put("RoleID", selectedType.RoleID);
            json.put("Type", 1);
            AsyncHttpUtils request = new AsyncHttpUtils();
            request.sendRequestSafely(json.toString(), "UserRoleSelectNew", ApiUrls.loginHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.dataerr);
                    }
                }

                public final void handleResponse(String response) throws JSONException {
                    // Hidden first, so the dialog closes whichever branch follows.
                    hideProgressDialog();

                    // A null reply or a non-"0000" Code only shows a toast and keeps this screen
                    // open for another try; a parse exception is logged and shows dataerr.
                    if (response == null) {
                        showToast(R.string.dataerr);
                    } else {

                        JSONObject json = new JSONObject(response);
                        if (json.getString("Code").equals("0000")) {
                            //点击设置默认的登录设置，保存本地信息，包括机构名称、客户名称、角色名称
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultOrgan", "");
                            // AutoLoginActivity reads these client and role ids back on the next
                            // start to sign in without this screen. The organ id and organ name
                            // are stored empty, matching the empty OrganID sent.
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultClient", selectedClient.ClientID);
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultRole", selectedType.RoleID);
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultOrganName", "");
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultClientName", selectedClient.ClientName);
                            PreferenceHelper.getInstance().putString2("SelectUserDefaultRoleName", selectedType.RoleName);
                            // The tabs start before the broadcast and result are set. finish comes
                            // last so setResult reaches the caller.
                            startActivity(new Intent(getApplicationContext(), TabTransitionActivity.class));
                            sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                            setResult(RESULT_OK);
//                            change roles OK
                            finish();
                        } else {
                            showToast(json.getString("Message"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.confirm)
    public void confirm() {
        // With data present, both a client and a role must have been tapped; otherwise a toast
        // asks the user to choose them.
        if (viewData != null) {
            if (viewData.selectedClient != null && viewData.selectedType != null) {
                getLogin(viewData.selectedClient, viewData.selectedType);
            } else {
                ToastUtil.showMessage("请选择客户/角色");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTrans(false);
        setContentView(R.layout.ui_client_role_selection);
        ButterKnife.bind(this);

        // Must run before update, because updateView hands the data to the adapter that initView
        // creates.
        initView();

        // A saved state wins over the intent extra, so a restored screen keeps the earlier
        // selection.
        ClientAndRoleSelection data = savedInstanceState == null ? null : (ClientAndRoleSelection) savedInstanceState.getSerializable("data");
        if (data == null) {
            initData();
        } else {
            update(data);
        }
    }

    private void initView() {
        adapter = new ClientAndRoleSelectionAdapter();
        lv.setAdapter(adapter);
    }

    private void initData() {
        // If the intent has no "Data" extra, clients is null and the adapter reports zero groups.
        update((ClientAndRoleSelection) new ClientAndRoleSelection((List<LoginOrgan>) getIntent().getSerializableExtra("Data")));
    }

    private void update(ClientAndRoleSelection data) {
        viewData = data;
        updateView();
    }

    /**
     * Every group is expanded once the adapter holds the new data, so all roles show at once. The
     * loop relies on the count the adapter reports after setData.
     */
    private void updateView() {
        adapter.setData(viewData);
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            lv.expandGroup(i);
        }
    }

    public static class ChildViewHolder {
        public TextView nameView;
        public ImageView selectView;
    }

    public static class GroupViewHolder {
        public TextView nameView;
    }

    /**
     * Holder shared by the activity and the adapter. selectedClient is always the group that
     * contains selectedType, because a row tap sets both together; both start null.
     */
    public static class ClientAndRoleSelection implements Serializable {
        public List<LoginOrgan> clients;
        public LoginOrgan selectedClient;
        public LoginOrgan.Type selectedType;

        public ClientAndRoleSelection(List<LoginOrgan> clients) {
            this.clients = clients;
        }
    }

    /**
     * Maps clients to groups and each client's RoleList to children. The count and child lookups
     * turn null data or out-of-range positions into 0 or null. getGroup indexes directly, so it
     * needs a valid position.
     */
    public static class ClientAndRoleSelectionAdapter extends BaseExpandableListAdapter {

        public ClientAndRoleSelection viewData;

        /**
         * Private, so only the enclosing activity creates the adapter.
         */
        private ClientAndRoleSelectionAdapter() {}

        @Override
        public int getGroupCount() {
            return viewData == null || viewData.clients == null ? 0 : viewData.clients.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return viewData == null || viewData.clients == null || groupPosition < 0 || groupPosition >= viewData.clients.size() || viewData.clients.get(groupPosition).RoleList == null ? 0
                    : viewData.clients.get(groupPosition).RoleList.size();
        }

        @Override
        public LoginOrgan getGroup(int groupPosition) {
            return viewData.clients.get(groupPosition);
        }

        @Override
        public LoginOrgan.Type getChild(int groupPosition, int childPosition) {
            return viewData == null || viewData.clients == null || groupPosition < 0 || groupPosition >= viewData.clients.size() || viewData.clients.get(groupPosition).RoleList == null
                    || childPosition < 0 || childPosition >= viewData.clients.get(groupPosition).RoleList.size() ? null
                    : viewData.clients.get(groupPosition).RoleList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs group and child as group * 100 + child; for example, group 2 child 5 gives
            // 205. The ids stay distinct only while a client has at most 100 roles, which the
            // stable ids declared below rely on.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_item, parent, false);
                holder.nameView = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            LoginOrgan item = getGroup(groupPosition);
            holder.nameView.setText(item.ClientName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
                holder.nameView = convertView.findViewById(R.id.id_name);
                holder.selectView = convertView.findViewById(R.id.id_select);
                // The roles view is hidden when a row is first inflated; recycled rows keep it
                // hidden because only this adapter fills them.
                convertView.findViewById(R.id.roles).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            LoginOrgan group = getGroup(groupPosition);
            final LoginOrgan.Type child = getChild(groupPosition, childPosition);
            holder.nameView.setText(child.RoleName);
            // The mark is chosen by identity, not equality: only the exact Type object stored on
            // tap is marked. Java serialization keeps shared references within one saved graph, so
            // this still matches after a restore.
            holder.selectView.setSelected(child == viewData.selectedType);
            // A new listener is set on every bind, so a recycled row acts for the client and role
            // it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewData.selectedClient = group;
                    viewData.selectedType = child;
                    // Redrawing all rows clears the mark on the previously chosen role and sets it
                    // on this one.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // False keeps the list's own child selection out of the way; picking runs only through
            // the row's click listener.
            return false;
        }

        /**
         * Called with the activity's own viewData, so the adapter and the activity hold the same
         * object.
         */
        public void setData(ClientAndRoleSelection viewData) {
            this.viewData = viewData;
            notifyDataSetChanged();
        }
    }
}
