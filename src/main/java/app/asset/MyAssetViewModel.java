/*
 * Loads the finance list and the recharge order list when created and derives the screen's state
 * from them. financeData feeds totalAssets and resets selectedOrg to the first organisation, while
 * selectedOrder follows selectedOrg and orderList and picks the order belonging to the selected
 * organisation. overlapHeight is only stored here for the views to read.
 */
package app.asset;

import android.app.Application;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.recharge.OrderListRequest;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeOrderListResponse;
import com.elvelin.framework.ui22.asset.AssetInfoRes;
import com.elvelin.framework.util.LD;

import java.math.BigDecimal;
import java.util.List;

public class MyAssetViewModel extends BaseViewModel {

    public MutableLiveData<Integer> overlapHeight = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MediatorLiveData<BigDecimal> totalAssets = new MediatorLiveData<>();

    public MediatorLiveData<AssetInfoRes.Data> financeData = new MediatorLiveData<>();
    public MediatorLiveData<AssetInfoRes.BusiOrgAssetInfo> selectedOrg = new MediatorLiveData<>();


    public MediatorLiveData<List<RechargetOrderListEntity>> orderList = new MediatorLiveData<>();
    public MediatorLiveData<RechargetOrderListEntity> selectedOrder = new MediatorLiveData<>();

    public MyAssetViewModel(Application application) {
        super(application);

        totalAssets.addSource(financeData, new Observer<AssetInfoRes.Data>() {
            @Override
            public void onChanged(AssetInfoRes.Data assetData) {
                // Null data gives a zero total and no selection; otherwise TotalAssets is turned
                // into a BigDecimal and the first FinanceList entry is selected, so [X, Y] selects
                // X and an empty list gives null. Each new financeData replaces any earlier pick.
                totalAssets.setValue(assetData != null ? new BigDecimal(assetData.TotalAssets) : BigDecimal.ZERO);
                selectedOrg.setValue(assetData != null && assetData.FinanceList != null && assetData.FinanceList.size() > 0 ? assetData.FinanceList.get(0) : null);
            }
        });

        // the selected order is the one whose organisation matches the selected org
        LD.of(selectedOrder).observe2(selectedOrg, orderList, new LD.OnChanged2<AssetInfoRes.BusiOrgAssetInfo, List<RechargetOrderListEntity>>() {
            @Override
            public void onChanged(AssetInfoRes.BusiOrgAssetInfo busiOrgAssetInfo, List<RechargetOrderListEntity> rechargetOrderListEntities) {
                // A missing organisation, missing orders or an empty order list clear
                // selectedOrder.
                if(busiOrgAssetInfo == null || rechargetOrderListEntities == null || rechargetOrderListEntities.size()== 0){
                    selectedOrder.setValue(null);
                    return;
                }

                RechargetOrderListEntity selectedOrgOrder = null;
                // The first order whose ORGANID equals the organisation's BusiOrgId wins; with no
                // match selectedOrder becomes null.
                for (RechargetOrderListEntity entity : rechargetOrderListEntities) {
                    if (entity.ORGANID.equals(busiOrgAssetInfo.BusiOrgId)) {
                        selectedOrgOrder = entity;
                        break;
                    }
                }

                selectedOrder.setValue(selectedOrgOrder);
            }
        });

        // Both requests start as soon as the view model is built.
        loadData();

    }

    public final void loadData() {
        loading.setValue(Boolean.TRUE);

        RequestSender.request(new FinanceListRequest()).observeSource(financeData, new Observer<AssetInfoRes>() {
            @Override
            public void onChanged(AssetInfoRes infoRes) {
                // Both responses set loading to false, so it turns false when the first of the two
                // arrives.
                loading.setValue(Boolean.FALSE);

                // A null or failed response leaves financeData as it was, so the total and
                // selection keep their earlier values.
                if (infoRes == null || !infoRes.isSuccess()) return;

                financeData.setValue(infoRes.Data);
            }
        });

        RequestSender.request(new OrderListRequest()).observeSource(orderList, new Observer<RechargeOrderListResponse>() {
            @Override
            public void onChanged(RechargeOrderListResponse rechargeOrderListResponse) {
                loading.setValue(Boolean.FALSE);

                if (rechargeOrderListResponse == null || !rechargeOrderListResponse.isSuccess())
                    return;

                orderList.setValue(rechargeOrderListResponse.Data);
            }
        });


    }


}
