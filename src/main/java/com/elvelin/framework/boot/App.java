/*
 * Application subclass that holds a static instance, a shared MainViewModel and a main-thread
 * toast handler. Setup of the main color, Fresco, OkHttpFinal and resumed-activity tracking is
 * deferred until the view model's loggedIn value first becomes true, and it runs at most once
 * because the observer then removes itself.
 */
package com.elvelin.framework.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.shifeng.vip.R;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import app.util.ToastUtil;
import app.viewmodel.MainViewModel;
import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends MultiDexApplication{

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    // 主题颜色
    public int mainColor;

    /**
     * Set on resume and cleared on pause, so it is null between activities and stays null until
     * init has run after login.
     */
    public Activity currentResumedActivity;

    // 提示消息通道：obj 为文字或字符串资源 id
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Integer check comes first so a resource id is shown as its string rather than as
            // digits; a null obj shows nothing.
            if (msg.obj instanceof Integer) {
                ToastUtil.showToast((Integer) msg.obj);
            } else if (msg.obj != null) {
                ToastUtil.showMessage(msg.obj.toString());
            }
        }
    };

    /**
     * Called only from the loggedIn observer, so mainColor stays 0 and no libraries are set up
     * before the first login.
     */
    private void init() {
        mainColor = ContextCompat.getColor(this, R.color.main);

        Fresco.initialize(getApplicationContext());

        OkHttpFinalConfiguration.Builder b = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(b.build());

        registerForUpdatingCurrentResumedActivity();
    }

    private void registerForUpdatingCurrentResumedActivity() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentResumedActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate.
        MultiDex.install(this);
    }

    private MainViewModel globalData;

    public MainViewModel getGlobalData() {
        return globalData;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        globalData = MainViewModel.getInstance(this);

        // An Application has no lifecycle owner, so observeForever is used. False and null values
        // are ignored, and the first true removes the observer before running init.
        globalData.loggedIn.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                if (!Boolean.TRUE.equals(o)) {
                    return;
                }
                globalData.loggedIn.removeObserver(this);
                init();
            }
        });
    }
}
