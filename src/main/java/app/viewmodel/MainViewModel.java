/*
 * Keeps app-wide state as LiveData in one shared instance obtained through getInstance: login
 * flag, user info, organisation lists, menus, sale types and the cart. The constructor wires a
 * chain of MediatorLiveData sources: a new sale-type list selects its first entry, each selection
 * reloads the cart, and each cart value is summed into cartCount. Mediator sources only run while
 * the mediator has an active observer, so the chain advances only while something observes
 * cartCount, trolleyItems or selectedSaleType. Loaders send a request through RequestSender and
 * write the reply back into these fields.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.activity.SaleType;
import com.elvelin.framework.activity.response.LoginOrgansResponse;
import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.main.GetMenusReq;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.main.MenusResponse;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.service.SellerBasicInfoService;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.trolley.response.TrolleyV2Response;
import com.elvelin.framework.webservices.req.SelectRoleAndGetCompaniesReq;
import com.elvelin.framework.webservices.res.SaleTypesRes;

import androidx.collection.ArrayMap;

import app.http.RequestSender;
import app.http.ObserveOnceLiveData.ResponseCallback;
import app.network.api.SaleTypesRequest;
import app.network.api.SellerInfoRequest;
import app.network.api.TrolleyRequest;
import app.ui.event.BaseViewModel;

import app.boot.AppPrefs;
import app.boot.Credentials;
import app.util.RoleAddressHelper;

import java.util.List;

public class MainViewModel extends BaseViewModel {

    public MediatorLiveData<Boolean> loggedIn = new MediatorLiveData<>();
    public MediatorLiveData<UserEntity> userInfo = new MediatorLiveData<>();

    public MediatorLiveData<List<LoginOrgan.Type>> organTypes = new MediatorLiveData<>(); // 组织类型列表
    public ArrayMap<String, List<LoginOrgan>> organCache = new ArrayMap<>(); // 组织信息缓存

    public MediatorLiveData<List<Menu>> menus = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> loadingState = new MediatorLiveData<>();

    /**
     * 购物车项
     */
    public MediatorLiveData<List<TrolleyV2Entity>> trolleyItems = new MediatorLiveData<>();
    public MediatorLiveData<Integer> cartCount = new MediatorLiveData<>();
    public MediatorLiveData<List<SaleTypesRes.Type>> saleTypes = new MediatorLiveData<>();
    public MediatorLiveData<SaleTypesRes.Type> selectedSaleType = new MediatorLiveData<>();

    public long timeOffset;
    public long lastRefreshTime;

    /**
     * Seeds loggedIn from the stored protocol-agreed flag, which onLogin sets, so a restarted
     * process comes up logged in once a login has been recorded.
     */
    private MainViewModel(Application application) {
        super(application);

        loggedIn.setValue(AppPrefs.isProtocolAgreed(application));

        // 监听销售模式
        selectedSaleType.addSource(saleTypes, new Observer<List<SaleTypesRes.Type>>() {
            @Override
            public void onChanged(List<SaleTypesRes.Type> types) {
                // Always picks the first type of a new list; an empty or null list sets null.
                // setValue dispatches even when the selection is unchanged, so every saleTypes
                // update reaches the cart loader below.
                selectedSaleType.setValue(types != null && types.size() > 0 ? types.get(0) : null);
            }
        });

        // 加载购物车
        trolleyItems.addSource(selectedSaleType, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                // The selected type itself is not passed on; each change, including a change to
                // null, triggers one cart reload. While the chain is active, loadSaleTypes can
                // therefore cause two reloads: one for its reset to null and one for the reply.
                loadTrolley();
            }
        });

        // 购物车项更新
        cartCount.addSource(trolleyItems, new Observer<List<TrolleyV2Entity>>() {
            @Override
            public void onChanged(List<TrolleyV2Entity> trolleyItems) {
                // Counts units, not lines. For example, one group holding goods with Number 2 and
                // 3 plus another holding 1 gives 6, and a null list gives 0.
                int count = 0;
                if(trolleyItems != null){
                    for (TrolleyV2Entity items : trolleyItems) {
                        for (ProductCartInfoEntity item : items.Goods) {
                            count += item.Number;
                        }
                    }
                }
                MainViewModel.this.cartCount.setValue(count);
            }
        });
    }

    public static MainViewModel sharedInstance;

    /**
     * Creates the instance on the first call; later calls return that same instance and ignore
     * their application argument.
     */
    public static MainViewModel getInstance(Application application) {
        if (sharedInstance == null) {
            sharedInstance = new MainViewModel(application);
        }
        return sharedInstance;
    }

    /**
     * 加载菜单
     */
    public void loadMenus() {
        // Reset to null first. Only a successful response writes Data back, so after a failure
        // menus stays null.
        menus.setValue(null);
        RequestSender.request(new GetMenusReq(RoleAddressHelper.getRoleId())).observeSource(menus, new Observer<MenusResponse>() {
            @Override
            public void onChanged(MenusResponse response) {
                if (response != null && response.isSuccess()) {
                    menus.setValue(response.Data);
                }
            }
        });
    }

    /**
     * 加载销售方式列表
     */
    public void loadSaleTypes(){
        saleTypes.setValue(null);
        RequestSender.requestInternal(new SaleTypesRequest(), true).observeForeverOnce(new Observer<SaleTypesRes>() {
            @Override
            public void onChanged(SaleTypesRes response) {
                // Any failure publishes null, which in turn clears selectedSaleType through the
                // chain.
                saleTypes.setValue(response == null || !response.isSuccess() || response.Data == null ? null : response.Data.TypeList);
            }
        });
    }

    /**
     * 获取是否是常维销售方式
     */
    public boolean isChangWeiSaleType(){
        return selectedSaleType.getValue() != null && selectedSaleType.getValue().Type == SaleType.CHANG_WEI.id;
    }

    public Credentials activeRequest;

    public void clearActiveRequest() {
        activeRequest = null;
    }

    public void onLogin() {
        loggedIn.setValue(true);
        AppPrefs.setProtocolAgreed(getApplication());
    }

    public void setOrganTypes(List<LoginOrgan.Type> organs) {
        organTypes.setValue(organs);
        // The cached organisation lists belong to the previous types, so they are dropped whenever
        // the type list is replaced.
        organCache.clear();
    }

    /**
     * 加载组织列表
     */
    public LiveData<List<LoginOrgan>> loadOrgans(final String roleCode) {
        // Each call returns its own LiveData rather than a shared field. Only non-empty lists are
        // cached under roleCode. An empty reply emits an empty list and a failed one emits null,
        // and both leave any earlier cache entry in place.
        final MutableLiveData<List<LoginOrgan>> organs = new MutableLiveData<>();
        RequestSender.requestInternal(new SelectRoleAndGetCompaniesReq(roleCode), true)
                .observeForeverOnce(new Observer<LoginOrgansResponse>() {
                    @Override
                    public void onChanged(LoginOrgansResponse response) {
                        List<LoginOrgan> list = response != null && response.Data != null ? response.Data.ListOrgan : null;
                        organs.setValue(list);

                        // 缓存组织信息
                        if(list != null && list.size() > 0){
                            organCache.put(roleCode, response.Data.ListOrgan);
                        }
                    }
                });
        return organs;
    }

    /**
     * 加载购物车
     */
    public void loadTrolley() {
        loadingState.setValue(true);
        RequestSender.request(new TrolleyRequest())
                .observeSource(trolleyItems, new Observer<TrolleyV2Response>() {
                    @Override
                    public void onChanged(TrolleyV2Response response) {
                        // Cleared on any response, successful or not. On failure trolleyItems
                        // keeps its old value, so cartCount does not change.
                        loadingState.setValue(false);
                        if (response != null && response.isSuccess()) {
                            trolleyItems.setValue(response.Data);
                        }
                    }
                });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(boolean clear) {
        // With clear false, the previous user stays visible until the reply arrives. The reply's
        // Data is set as is, so null Data also empties userInfo.
        if (clear) {
            userInfo.setValue(null);
        }

        RequestSender.requestInternal(new SellerInfoRequest(), false)
                .observeForeverNonNull(new ResponseCallback<SellerBasicInfoService.SellerBasicInfoResponse>() {
                    @Override
                    public void onValue(SellerBasicInfoService.SellerBasicInfoResponse response) {
                        userInfo.setValue(response.Data);
                    }
                });
    }
}
