/*
 * Publishes app-wide event channels as static KeyedLiveData fields, alongside a plain
 * MutableLiveData of string–object pairs and a Handler for posting work. The no-argument Handler
 * takes the looper of whichever thread first initializes the class, so that first access must come
 * from the main thread for posts to land there. Class initialization also subscribes to
 * loginResultEvent and turns each successful result into a loginSuccessEvent broadcast, so
 * publishers only need to post the result.
 */
package app.shared;

import android.os.Handler;

import androidx.lifecycle.Observer;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import app.util.KeyedLiveData;

/**
 * 程序事件
 */
public class AppEvents {

    /**
     * UI线程
     */
    public static Handler mainHandler = new Handler();

    /**
     * toast
     */
    public final static KeyedLiveData<String> toastMessageEvent = new KeyedLiveData<>();

    /**
     * 用户登录成功
     */
    public final static KeyedLiveData<Boolean> loginSuccessEvent = new KeyedLiveData<>();

    /**
     * 网络出错
     */
    public final static KeyedLiveData<Boolean> networkErrorEvent = new KeyedLiveData<>();

    /**
     * 访问用户账户
     */
    public final static KeyedLiveData<Boolean> accountEvent = new KeyedLiveData<>();

    /**
     * 用户登录结果（成功/失败等）
     */
    public final static KeyedLiveData<Pair<String, Boolean>> loginResultEvent = new KeyedLiveData<>();

    /**
     * 输出提示，用于展示加载中、删除中等
     */
    public final static KeyedLiveData<Boolean> loadingEvent = new KeyedLiveData<>();

    /**
     * 请求弹出对话框
     */
    public final static KeyedLiveData<Boolean> dialogEvent = new KeyedLiveData<>();

    /**
     * 角标数量更新通知
     */
    public final static KeyedLiveData<Integer> badgeCountEvent = new KeyedLiveData<>();

    /**
     * 退出事件
     */
    public final static KeyedLiveData<Boolean> exitEvent = new KeyedLiveData<>();

    /**
     * 从后台返回到前台
     */
    public static final KeyedLiveData<Boolean> resumeEvent = new KeyedLiveData<>();

    /**
     * 银行卡、认证等账户信息变化
     */
    public static final KeyedLiveData<Integer> SessionTracker = new KeyedLiveData<>();

    /**
     * 资料有变化
     */
    public static final KeyedLiveData<Boolean> ObserverHub = new KeyedLiveData<>();

    /**
     * 订单缓存失效（值为订单号）
     */
    public static final KeyedLiveData<String> OrderCacheHelper = new KeyedLiveData<>();

    /**
     * 订单状态变化
     */
    public static final KeyedLiveData<Boolean> OrderChangeBus = new KeyedLiveData<>();

    static {
        // Observes the LiveData that loginResultEvent returns for the AppEvents.class key.
        // observeForever has no lifecycle owner, so this subscription is never removed
        // automatically and lasts for the whole process.
        loginResultEvent.getLiveData(AppEvents.class).observeForever(new Observer<Pair<String, Boolean>>() {
            @Override
            public void onChanged(Pair<String, Boolean> result) {
                // The Boolean is checked for null before unboxing, which would otherwise throw.
                // For example, Pair("msg", true) leads to postToAll(TRUE), while false, a null
                // flag or a null pair forwards nothing.
                if (result != null && result.second != null && result.second) {
                    // 传播登录成功事件
                    loginSuccessEvent.postToAll(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * 全局事件
     */
    public static final MutableLiveData<Pair<String, Object>> eventMap = new MutableLiveData<>();
}
