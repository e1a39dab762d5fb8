/*
 * Two-tab document screen that switches between an unsigned tab (0) and a signed tab (1). It shows
 * a SignDocTabFragment for the chosen tab in R.id.container and slides an indicator view under the
 * selected tab. onCreate reads the CLOSABLE argument and registers a local REFRESH_ACTION
 * receiver, which onDestroy unregisters. onViewCreated binds the views and calls initViews. A
 * refresh broadcast only sets needRefresh, and the reload runs on the next onResume, or at once
 * when a child activity returns RESULT_OK.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.async.BaseFragment;
import app.common.base.cloudsign.doc.SignDocTabFragment;

import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

public class JalneVelDocFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.titleBar)
    public TitleBar titleBar;
    @BindView(R.id.tabLayout)
    public View tabLayout;
    @BindView(R.id.unSignTab)
    public View unSignTab;
    @BindView(R.id.signedTab)
    public View signedTab;
    @BindView(R.id.flag)
    public View flag;
    /**
     * Set by the refresh broadcast and cleared by refreshList, so several broadcasts while paused
     * lead to one reload.
     */
    public boolean needRefresh;
    public final static String REFRESH_ACTION = JalneVelDocFragment.class.getName() + ".REFRESH";
    public int orderTypePosition;
    public boolean closable;

    /**
     * The arguments bundle is required: onCreate and initViews read it without a null check.
     */
    public static JalneVelDocFragment newInstance(boolean closable, int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CLOSABLE",closable);
        bundle.putInt("ORDER_TYPE_POSITION",position);
        JalneVelDocFragment jalneVelDocFragment = new JalneVelDocFragment();
        jalneVelDocFragment.setArguments(bundle);
        return jalneVelDocFragment;
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (REFRESH_ACTION.equals(intent.getAction())) {
                needRefresh = true;
            }
        }
    };

    public static void selectTabFromFragment(JalneVelDocFragment jalneVelDocContainerFragment, int index) {
        jalneVelDocContainerFragment.selectTab(index);
    }

    public void initViews() {
        titleBar.setBackVisible(closable);
        orderTypePosition = getArguments().getInt("ORDER_TYPE_POSITION",0);
        replaceFragmentIfNotExist(new SignDocTabFragment(orderTypePosition), R.id.container);
        // Posted because selectTab measures the flag and its parent, whose widths are 0 before the
        // first layout pass.
        getView().post(new Runnable() {
            @Override
            public void run() {
                selectTabFromFragment(JalneVelDocFragment.this,orderTypePosition);
            }
        });
        unSignTab.setOnClickListener(this);
        signedTab.setOnClickListener(this);
    }

    public final void refreshList() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.container);
        if(f instanceof JalneVelDocListFragment) {
            ((JalneVelDocListFragment)f).reload();
        }
        // Cleared even when the container holds no JalneVelDocListFragment, so a pending refresh
        // is dropped rather than retried.
        needRefresh = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

    public final void selectTab(final int index) {
        tabLayout.setVisibility(View.VISIBLE);
        unSignTab.setSelected(index==0);
        signedTab.setSelected(index==1);
        // The previous animator is kept in the flag's tag and cancelled here, so two animations
        // never write the same margin at once.
        if(flag.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) flag.getTag()).cancel();
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flag.getLayoutParams();
        int startMarginLeft = params.getMarginStart();
        int totalWidth = ((ViewGroup)flag.getParent()).getWidth();
        int pageWidth = totalWidth/2;
        // Centres the flag inside its half of the parent: a 1000px parent and a 100px flag give
        // (500-100)/2 = 200 for tab 0 and 200+500 = 700 for tab 1.
        int endMarginLeft = (pageWidth - flag.getWidth())/2+index*pageWidth;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startMarginLeft,endMarginLeft);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.setMargins(value,0,0,0);
                // Sets the left margin and the start margin together, so the flag moves in both
                // left-to-right and right-to-left layouts.
                params.setMarginStart(value);
                flag.setLayoutParams(params);
            }
        });
        valueAnimator.start();
        flag.setTag(valueAnimator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_doc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only when embedded in MainActivity as a non-closable tab does the top inset resize the
        // overlap view. The fragment is the lifecycle owner, so updates stop when it is destroyed.
        if(!closable && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).mainViewModel.topInset.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer i) {
                    View view = getView().findViewById(R.id.overlap);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = i;
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing CLOSABLE argument counts as closable, which shows the back button.
        closable = getArguments().getBoolean("CLOSABLE",true);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already selected does nothing, so its child fragment is not rebuilt.
        if (!v.isSelected()) {
            int position = -1;
            // The unsigned tab is matched by view id and the signed tab by reference to the bound
            // view.
            if (v.getId() == R.id.unSignTab) {
                position = 0;
            } else if (v == signedTab) {
                position = 1;
            }
            orderTypePosition = position;
            selectTab(position);
            // Unlike initViews, this always installs a fresh tab fragment for the new position.
            replaceFragment(new SignDocTabFragment(position), R.id.container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            refreshList();
        }
    }
}
