/*
 * Screen that lists authorized persons and lets the user add, open, delete or view the document of
 * each one. AuthListViewModel owns the data. Its loading LiveData drives the swipe-refresh
 * spinner, and its authList LiveData feeds AuthListAdapter. Reloads are asked for by a pull to
 * refresh, by a RESULT_OK from ActiveJalneVelInfoActivity, or by the static SHOULD_REFRESH flag
 * when the screen starts. A delete goes through ConfirmDialogFragment, and this activity, as the
 * OnConfirmListener, passes the chosen Auth to vm.removeAuth.
 */
package com.elvelin.framework.ui22.cloud_sign.authorization_manage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.common.ListUtils;
import app.jalnevel.auth.AuthListViewModel;
import app.order.dialog.ConfirmDialogFragment;
import app.util.StringUtil;

import com.elvelin.framework.cloud_sign.ActiveJalneVelInfoActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthListRes;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.common.OnConfirmListener;
import com.shifeng.vip.R;

import java.util.List;

public class AuthorizationManageListActivity extends AppCompatActivity implements OnConfirmListener<JalneVelAuthListRes.Auth> {
    /**
     * Request code used for both the add and the open flows. onActivityResult does not check it
     * and reacts to resultCode alone.
     */
    public static final int ACTION = 1;
    /**
     * Static flag that any code can set. The next onStart reloads the list once and then clears
     * the flag.
     */
    public static boolean SHOULD_REFRESH;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView rv;
    public AuthListViewModel vm;

    public AuthListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.authorization_manage_list_activity);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // vm is assigned later in onCreate. This only works because a refresh gesture can
                // happen only after onCreate has returned.
                vm.loadAuthList();
            }
        });

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Adds 10dp of top, left and right spacing to each row. There is no bottom offset, so the
        // gap between rows comes from each row's top alone.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            public int spacing = ListUtils.dp2px(AuthorizationManageListActivity.this, 10.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.left = spacing;
            }
        });
        rv.setAdapter(adapter = new AuthListAdapter());

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), ActiveJalneVelInfoActivity.class).putExtra("isSlave", true), ACTION);
            }
        });

        // The custom factory builds the view model with the Application. ViewModelProvider returns
        // the same instance for this activity across configuration changes, so a load that is
        // running is not restarted.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new AuthListViewModel(getApplication());
            }
        }).get(AuthListViewModel.class);
        vm.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // Boolean.TRUE.equals treats a null value as not loading.
                refreshLayout.setRefreshing(Boolean.TRUE.equals(loading));
            }
        });
        vm.authList.observe(this, new Observer<List<JalneVelAuthListRes.Auth>>() {
            @Override
            public void onChanged(List<JalneVelAuthListRes.Auth> auths) {
                adapter.setItems(auths);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful return from an add or open flow reloads the list.
        if (resultCode == RESULT_OK) {
            vm.loadAuthList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (SHOULD_REFRESH) {
            vm.loadAuthList();
            SHOULD_REFRESH = false;
        }
    }

    @Override
    public void confirm(JalneVelAuthListRes.Auth auth) {
        vm.removeAuth(auth);
    }

    public class AuthListAdapter extends RecyclerView.Adapter<AuthItemViewHolder> {
        public List<JalneVelAuthListRes.Auth> items;

        /**
         * Replaces the whole list and redraws every row. There is no diffing, so any change
         * rebinds all visible holders.
         */
        public void setItems(List<JalneVelAuthListRes.Auth> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(AuthItemViewHolder holder, int position) {
            final JalneVelAuthListRes.Auth auth = items.get(position);

            // Shows the first character of the name as an avatar, or clears it when the name is
            // null or empty.
            holder.tvInitial.setText(TextUtils.isEmpty(auth.AuthName) ? null : auth.AuthName.substring(0, 1));

            SpannableStringBuilder name = new SpannableStringBuilder(auth.AuthName == null ? "" : auth.AuthName);
            // Adds the 5-character "(未确认)" suffix to an unconfirmed name. The span covers length-5
            // to length, for example 7 to 12 for a 7-character name, so only the suffix is red.
            if (auth.isUnConfirmed()) {
                name.append("(未确认)");
                name.setSpan(new ForegroundColorSpan(0xFFF73C22), name.length() - 5, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.tvName.setText(name);
            holder.tvPhone.setText(auth.AuthPhone);

            // The red span covers the brackets and the type name. For a TypeName of "AB" the text
            // is "[AB]" followed by AuthCart, and the span runs from 0 to 4.
            SpannableString type = new SpannableString("[" + auth.TypeName + "]" + auth.AuthCart);
            type.setSpan(new ForegroundColorSpan(0xFFF73C22), 0, auth.TypeName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvOrderNo.setText(type);

            // Holders are recycled, so the GONE branch is needed. Without it, a row with no
            // ContentUrl could keep the action button from an earlier row.
            if (StringUtil.isNotEmpty(auth.ContentUrl)) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf(auth.ContentUrl);
                    }
                });
            } else {
                holder.actionView.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so each one captures the Auth now bound to
            // the row.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(auth);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOpenAuth(auth);
                }
            });
        }

        @Override
        public AuthItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AuthItemViewHolder(getLayoutInflater().inflate(R.layout.authorization_manage_item, parent, false));
        }
    }

    public void onDelete(JalneVelAuthListRes.Auth auth) {
        // The Auth is passed to the dialog along with the texts. The dialog's message is the name
        // and phone joined by two spaces.
        ConfirmDialogFragment.newInstance(
            "确定删除该授权人？",
            auth.AuthName + "  " + auth.AuthPhone,
            getString(R.string.confirm),
            getString(R.string.cancel),
            auth
        ).show(getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    public void onOpenAuth(JalneVelAuthListRes.Auth auth) {
        // Unlike the add button, which sends only isSlave, this passes the phone and type, so the
        // target screen opens an existing authorization.
        startActivityForResult(new Intent(getApplicationContext(), ActiveJalneVelInfoActivity.class)
            .putExtra("isSlave", true)
            .putExtra("slavePhone", auth.AuthPhone)
            .putExtra("slaveType", auth.Type),
            ACTION
        );
    }

    public void openPdf(String pdfUrl) {
        // Adapts the view model's loading LiveData to LoadingOwner, so any loading state set by
        // chooseOpen shows in the same swipe-refresh spinner. setValue has to be called on the
        // main thread.
        JalneVelCommonwork.chooseOpen(this, new LoadingOwner() {
            @Override
            public boolean isLoading() {
                return Boolean.TRUE.equals(vm.loading.getValue());
            }

            @Override
            public void setLoading(boolean isLoading) {
                vm.loading.setValue(isLoading);
            }
        }, "授权函件", pdfUrl);
    }

    /**
     * Caches the row's view lookups so that binding does not call findViewById again. tvOrderNo
     * shows the type and AuthCart text.
     */
    public static class AuthItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvInitial;
        public TextView tvName;
        public TextView tvPhone;
        public TextView tvOrderNo;
        public View actionView;
        public View deleteView;

        public AuthItemViewHolder(View itemView) {
            super(itemView);

            tvInitial = (TextView) itemView.findViewById(R.id.tv);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvPhone = (TextView) itemView.findViewById(R.id.phone);
            tvOrderNo = (TextView) itemView.findViewById(R.id.order_no);
            actionView = itemView.findViewById(R.id.action);
            deleteView = itemView.findViewById(R.id.del);
        }
    }
}
