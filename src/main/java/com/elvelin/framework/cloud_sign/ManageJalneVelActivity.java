package com.elvelin.framework.cloud_sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.jalnevel.JalneVelErrors;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelAgentFactory;
import app.icons.IconManagerProvider;
import app.util.RoleAddressHelper;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.etc.icons.IIconsManager;
import com.elvelin.framework.ui22.cloud_sign.authorization_manage.AuthorizationManageListActivity;
import com.elvelin.framework.ui22.cloud_sign.seal_manage.SealMangeActivity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud-sign management screen: it shows a grid of icon-only menu entries chosen by the user's
 * role and launches the matching action when one is tapped. onCreate reads msspID from the intent,
 * builds the entries with initData, hands them to initView, and registers a local broadcast
 * receiver that closes the screen. msspID is shared state: the seal screen and QR signing both use
 * it, and scanning refuses to run without it. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired.
 */
public class ManageJalneVelActivity extends SuperActivity {

    /**
     * Any code that sends a local broadcast with this action closes every live instance of this
     * screen.
     */
    public static final String FINISH = "FinishManageJalneVelActivity";
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH.equals(intent.getAction())) finish();
        }
    };

    /**
     * Every list starts with signSeal and ends with a null entry. For example, role "8" yields
     * signSeal, scan and null, which is three cells. The role-six case yields all five keys plus
     * null.
     */
    private List<MenuItem2> initData() {
        List<MenuItem2> data = new ArrayList<>();
        data.add(new MenuItem2("signSeal", R.drawable.yunqianzhang_yinzhangguanli, "签章管理"));

        String roleId = RoleAddressHelper.getRoleId();
        if ("6".equals(roleId) || "8".equals(roleId) || "13".equals(roleId) || "7".equals(roleId)) {
            data.add(new MenuItem2("scan", R.drawable.yunqianzhang_saomaqianming, "扫码签名"));
        }
        if (RoleAddressHelper.isRoleSix()) {
            data.add(new MenuItem2("secondAuth", R.drawable.yunqianzhang_erjishouquan, "二级授权"));
            data.add(new MenuItem2("modifyAuthee", R.drawable.yunqianzhang_xiugaishouquanren, "修改授权人"));
            data.add(new MenuItem2("modifyAutheePhone", R.drawable.yunqianzhang_xiugaishouquanrenshoujihao, "修改授权人手机号"));
        }
        // The trailing null is drawn with the "more" icon and ignored on click.
        data.add(null);
        return data;
    }

    private void initView(List<MenuItem2> data) {
        final GridView gridView = findViewById(R.id.gridView);
        // The adapter is set inside post() because the grid's width is still 0 before layout. Once
        // posted, a 1080 px wide grid gives a 360 px itemWidth.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                final int itemWidth = gridView.getWidth() / 3;
                gridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return data.size();
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Only the icon is bound: null entries fall back to yunqianzhang_more, and
                        // the title field is not used here.
                        MenuItem2 item = getItem(position);
                        int ico = R.drawable.yunqianzhang_more;
                        if (item != null) {
                            ico = item.iconRes;
                        }
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(R.layout.mange_cloud_sign_item, parent, false);
                        }
                        ImageView imageView = convertView.findViewById(R.id.ico);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // Square icons of one third of the grid width, so three of them fill a
                        // row.
                        layoutParams.width = layoutParams.height = itemWidth;
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(ico);
                        return convertView;
                    }

                    @Override
                    public MenuItem2 getItem(int i) {
                        return data.get(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        return i;
                    }
                });
            }
        });
        // The click listener is attached right away, but taps can only happen once the posted
        // adapter has populated the grid. Positions index the same data list that the adapter
        // uses.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MenuItem2 item = data.get(position);
                if (item != null) {
                    // Keys must exactly match the strings used in initData, otherwise the tap does
                    // nothing.
                    switch (item.key) {
                        case "signSeal": {
                            onSignSeal();
                            break;
                        }
                        case "scan": {
                            onScan();
                            break;
                        }
                        case "secondAuth": {
                            onSecondAuth();
                            break;
                        }
                        case "modifyAuthee": {
                            onModifyAuthee();
                            break;
                        }
                        case "modifyAutheePhone": {
                            onModifyAutheePhone();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Taken from the "msspID" intent extra in onCreate. It may be null when the extra is absent.
     */
    private String msspID;

    private void onModifyAuthee() {
        startActivity(new Intent(getApplicationContext(), ActiveJalneVelInfoActivity.class)
                .putExtra("inModifyMode", true)
        );
    }

    private void onModifyAutheePhone() {
        startActivity(new Intent(getApplicationContext(), JalneVelChangePhoneActivity.class));
    }

    private void onScan() {
        // Null or empty msspID stops here with a toast, so the signing agent is never created.
        if (TextUtils.isEmpty(msspID)) {
            showToast("抱歉，没有msspID，无法签名");
            return;
        }
        JalneVelAgentFactory.createAgent(this).qrSignData(msspID, new IJalneVelAgent.Callback() {
            @Override
            public void onResult(BasicSignResult signResult) {
                // On failure, the error message from the result is shown through JalneVelErrors
                // instead of a plain toast.
                if (signResult.isSuccess()) {
                    ManageJalneVelActivity.this.showToast("二维码签名成功");
                } else {
                    JalneVelErrors.showError(ManageJalneVelActivity.this, signResult.errMsg);
                }
            }
        });
    }

    private void onSecondAuth() {
        startActivity(new Intent(getApplicationContext(), AuthorizationManageListActivity.class));
    }

    private void onSignSeal() {
        // msspID is forwarded as-is, including when it is null.
        startActivity(new Intent(getApplicationContext(), SealMangeActivity.class).putExtra("msspID", msspID));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws behind the system bars, so the listener below supplies the spacing
        // itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.cloud_sign_manage_activity);
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets);
                // The status-bar height becomes the height of both the overlap and overlay_crop
                // views, and the navigation-bar height becomes the decor view's bottom padding.
                // setContentView must run first so that these views exist.
                int y = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                View topView = findViewById(R.id.overlap);
                ViewGroup.LayoutParams topViewLayoutParams = topView.getLayoutParams();
                topViewLayoutParams.height = y;
                topView.setLayoutParams(topViewLayoutParams);

                topView = findViewById(R.id.overlay_crop);
                topViewLayoutParams = topView.getLayoutParams();
                topViewLayoutParams.height = y;
                topView.setLayoutParams(topViewLayoutParams);

                getWindow().getDecorView().setPaddingRelative(0, 0, 0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                return insets;
            }
        });
        // msspID must be read before any menu tap can use it.
        msspID = getIntent().getStringExtra("msspID");
        initView(initData());
        iconsManager = IconManagerProvider.getManager(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(FINISH));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A single grid entry: key selects the click action, iconRes is the image shown, and null
     * instances are used as the "more" cell.
     */
    public static class MenuItem2 {
        public String key;
        public int iconRes;
        public String title;

        public MenuItem2(String key, int iconRes, String title) {
            this.key = key;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    private IIconsManager iconsManager;
}
