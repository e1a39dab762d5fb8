/*
 * Lets a user choose which organ and which role to log in as. The organ list arrives as the
 * serializable intent extra Data, is grouped by ClientID into ClientOrgans, and is shown in an
 * ExpandableListView with every group expanded, where an organ row can show a grid of roles. The
 * activity fields loginOrgan and selectTypeEntity hold the current choice: click listeners in both
 * adapters write them, and the login button reads them. Once both are set, getLogin posts them to
 * the server. On success it stores them as defaults, opens TabTransitionActivity, broadcasts a
 * refresh and finishes with RESULT_OK.
 */
package com.elvelin.framework.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.LayoutParams;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiUrls;
import app.util.PreferenceHelper;

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.entry.ClientOrgans;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.entry.LoginOrgan.Type;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.AsyncHttpUtils.OnResponseListener;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLoginActivity extends SuperActivity implements OnClickListener {

    private ExpandableListView mListview;
    private Button btn_login;

    /**
     * Holds the organs read from the intent in initView. Every LoginOrgan that is shown and
     * selected comes from this list, which is why selections can be compared by reference.
     */
    private ArrayList<LoginOrgan> SelectLoginlist=new ArrayList<LoginOrgan>();

    /**
     * Compared with == against list entries in the adapters, so a row counts as selected only
     * while it is the very same object from the current list.
     */
    public LoginOrgan loginOrgan; // 当前选择的机构
    public LoginOrgan.Type selectTypeEntity; // 当前选择的身份

    /**
     * Used by both adapters: organ rows fill every field, while role cells fill only nameText and
     * selectIcon.
     */
    public class ItemHolder {
        public View organView;
        public TextView nameText;
        public ImageView selectIcon;
        public GridView rolesGrid;
        public RoleAdapter roleAdapter;
    }

    public class GroupHolder {
        public TextView nameText;
        public RadioButton selectButton;
    }

    /**
     * Grid adapter for the roles of one organ row. A cell click stores that role in
     * selectTypeEntity and redraws only this grid, so the checked cell moves without rebuilding
     * the outer list.
     */
    public class RoleAdapter extends BaseAdapter {

        public List<Type> list;
        public Context context;
        public LayoutInflater mInflater;

        public RoleAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        private ClientOrgans clientOrgans;

        /**
         * Called on every bind of an organ row, so the grid of a recycled row is refilled with the
         * current organ's roles. A null list yields zero cells.
         */
        public void setData(ClientOrgans clientOrgans, List<LoginOrgan.Type> list) {
            this.clientOrgans = clientOrgans;
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Type getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.role_item, null);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.selectIcon = (ImageView) view.findViewById(R.id.select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            final Type role = getItem(position);
            holder.nameText.setText(role.RoleName);
            // Reference comparison: only the role object picked by a click is highlighted, even if
            // another role has equal fields.
            if (selectTypeEntity == role) {
                holder.selectIcon.setSelected(true);
                view.setBackgroundResource(R.drawable.role_box_1);
            } else {
                holder.selectIcon.setSelected(false);
                view.setBackgroundResource(R.drawable.role_box_2);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTypeEntity = role;
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Two-level adapter: the groups are the ClientOrgans that group() builds in the constructor,
     * and the children are the LoginOrgan entries of each group.
     */
    public class MyAdapter extends BaseExpandableListAdapter {
        public Context context;
        public LayoutInflater mInflater;
        public List<ClientOrgans> data;

        public MyAdapter(Context context, ArrayList<LoginOrgan> SelectLoginlist) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            data = group(SelectLoginlist);
        }

        @Override
        public LoginOrgan getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).organs.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Packs both positions into one id, so group 2, child 5 gives 2005. Ids stay distinct
            // while a group has fewer than 1000 children.
            return groupPosition * 1000 + childPosition;
        }

        // 下面的方法返回组内数据的排列样式，groupPosition为一级的位置
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            final ItemHolder holder;

            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item, null);
                holder.organView = (View) convertView.findViewById(R.id.organ);
                holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.id_select);
                holder.rolesGrid = (GridView) convertView.findViewById(R.id.roles);
                holder.roleAdapter = new RoleAdapter(context);
                holder.rolesGrid.setAdapter(holder.roleAdapter);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final LoginOrgan organ = getChild(groupPosition, childPosition);
            final ClientOrgans clientOrgans = getGroup(groupPosition);
            holder.nameText.setText(organ.OrganName);

            holder.selectIcon.setSelected(loginOrgan == organ);

            holder.organView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Picking an organ from a different client clears the chosen role, while
                    // picking another organ of the same client keeps it. Redrawing the whole list
                    // then moves the check icon and the role grid.
                    if (loginOrgan != null && !clientOrgans.ClientID.equals(loginOrgan.ClientID)) {
                        selectTypeEntity = null;
                    }
                    loginOrgan = organ;
                    notifyDataSetChanged();
                }
            });

            // The role grid appears only under the last organ of the group whose ClientID matches
            // the selected organ, and it lists the RoleList of that last organ. For a client with
            // organs A, B and C where A is selected, C's roles show under C, and every other row
            // hides its grid.
            holder.rolesGrid.setVisibility((childPosition == clientOrgans.organs.size() - 1 && loginOrgan != null && organ.ClientID
                    .equals(loginOrgan.ClientID)) ? View.VISIBLE : View.GONE);

            holder.roleAdapter.setData(clientOrgans, organ.RoleList);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data.get(groupPosition).organs.size();
        }

        @Override
        public ClientOrgans getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Null data, which comes from group() receiving a null list, gives zero groups. The
            // other methods index data directly and rely on this count.
            return data == null ? 0 : data.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition * 1000;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                view = LayoutInflater.from(context).inflate(R.layout.client_item, null);

                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.selectButton = (RadioButton) view.findViewById(R.id.select);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupHolder) view.getTag();
            }
            final ClientOrgans group = getGroup(groupPosition);
            holder.nameText.setText(group.ClientName);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Buckets organs by ClientID in a LinkedHashMap, so groups keep the order in which each client
     * first appears and members keep their input order. Each group takes its client name from its
     * first organ. For example, A(c1), B(c2), C(c1) yields c1:[A, C] and then c2:[B]. Null input
     * returns null, and an empty list returns an empty list.
     */
    public static List<ClientOrgans> group(List<LoginOrgan> organs) {
        List<ClientOrgans> clientOrgans = null;
        if (organs != null) {
            Map<Object, List<LoginOrgan>> map = new LinkedHashMap<Object, List<LoginOrgan>>();
            for (LoginOrgan organ : organs) {
                List<LoginOrgan> OrganList = map.get(organ.ClientID);
                if (OrganList == null) {
                    OrganList = new ArrayList<LoginOrgan>();
                    map.put(organ.ClientID, OrganList);
                }
                OrganList.add(organ);
            }
            clientOrgans = new ArrayList<ClientOrgans>(map.size());
            for (Map.Entry<Object, List<LoginOrgan>> entry : map.entrySet()) {
                LoginOrgan organ = entry.getValue().get(0);
                clientOrgans.add(new ClientOrgans(organ.ClientID, organ.ClientName, entry.getValue()));
            }
        }
        return clientOrgans;
    }

    private void initView() {
        mListview = (ExpandableListView) this.findViewById(R.id.list_login);
        btn_login = (Button) this.findViewById(R.id.btn_login);

        btn_login.setOnClickListener(this);

        // Reads the organ list that the calling screen put under the Data extra as a Serializable
        // ArrayList.
        SelectLoginlist = (ArrayList<LoginOrgan>) getIntent().getExtras()
                .getSerializable("Data");
        final MyAdapter adapter = new MyAdapter(this, SelectLoginlist);
        mListview.setAdapter(adapter);
        // Expands every group so all organs are visible without tapping a client header.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListview.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.btn_login:// 登录
                // Checks the organ before the role, so with nothing chosen the organ prompt shows
                // first. The request goes out only when both are set.
                if (loginOrgan == null) {
                    showToast("请选择你要登录的机构");
                } else if (selectTypeEntity == null) {
                    showToast("请选择你要登录的身份");
                } else {
                    showProgressDialog(R.string.loading);
                    getLogin();
                }
                break;
        }
    }

    // 获取登陆结果
    private void getLogin() {
        try {
            // The request body holds the chosen organ, its client and the chosen role, plus a
            // fixed Type of 1, and is sent as UserRoleSelect to the user handler URL.
            JSONObject object = new JSONObject();
            object.put("OrganID", loginOrgan.OrganID); // 机构ID
            object.put("ClientID", loginOrgan.ClientID); // 客户集团ID
            object.put("RoleID", selectTypeEntity.RoleID); // 角色编号

            object.put("Type", 1);

             String body = object.toString();

            AsyncHttpUtils instance = new AsyncHttpUtils();
            instance.sendRequestSafely(body, "UserRoleSelect", ApiUrls.userHandlerUrl, new OnResponseListener() {

                @Override
                public void onResponse(int statusCode, String responseString, Throwable error) {
                    try {
                        handleResponse(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.dataerr);
                    }
                }

                private void handleResponse(String json) throws JSONException {
                    // Hides the dialog shown by onClick before any branch, so a null reply, an
                    // error code and a success all close it. A missing Code or Message key throws
                    // JSONException, which onResponse turns into a data-error toast.
                    hideProgressDialog();
                    if (json == null) {
                        showToast(R.string.dataerr);
                        return;
                    }

                    JSONObject object = new JSONObject(json);
                    if (object.getString("Code").equals("0000")) {

                        // Stores the chosen IDs and names under the SelectUserDefault keys before
                        // this screen is left.
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultOrgan", loginOrgan.OrganID);//默认登陆的机构ID
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultClient", loginOrgan.ClientID);//默认登陆的客户集团ID
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultRole", selectTypeEntity.RoleID);//默认登陆的角色ID
                        
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultOrganName", loginOrgan.OrganName);//默认登陆的机构名称
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultClientName", loginOrgan.ClientName);//默认登陆的客户集团名称
                        PreferenceHelper.getInstance().putString2("SelectUserDefaultRoleName", selectTypeEntity.RoleName);//默认登陆的角色名称
                        
                        // After storing, opens TabTransitionActivity, broadcasts the refresh
                        // action, and returns RESULT_OK to the caller before finishing.
                        startActivity(new Intent(getApplicationContext(), TabTransitionActivity.class));
                        sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(object.getString("Message"));
                        return;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same custom toolbar setup as ResginAgreementActivity, with a colored background
        // and a visible back button that finishes the screen.
        setStatusBarTrans(false);
        setContentView(R.layout.activity_login_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().show();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(view, lp);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        view.setBackgroundResource(R.drawable.index_color);

        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.login);

        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);

        initView();
    }
}
