/*
 * Builds a three-stage LiveData chain. A change of the shared selected sale type reloads the
 * catalog, each new catalog list selects its first entry, and each selected category reloads its
 * brands. A MediatorLiveData only delivers from its sources while it is observed itself, so the
 * chain runs while selectedCata and brandList have active observers, which ClassifyFragment
 * provides.
 */
package app.classify;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.activity.response.SlidingPinPaiResponse;
import com.elvelin.framework.activity.response.SlidingResponse;
import com.elvelin.framework.entry.SlidingEntity;
import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.elvelin.framework.ui22.goods.classify.GetClassifyBrandReq;
import com.elvelin.framework.webservices.res.SaleTypesRes;

import app.viewmodel.MainViewModel;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyViewModel extends BaseViewModel {
    /**
     * Latest catalog list. loadCatas sets it only when the response is successful.
     */
    public MediatorLiveData<List<SlidingEntity>> cataList;
    /**
     * Reset each time cataList changes, and also written directly when the user taps a category.
     */
    public MediatorLiveData<SlidingEntity> selectedCata;
    /**
     * Brands of the selected category, or null when no category is selected.
     */
    public MediatorLiveData<List<SlidingpinpaiEntity>> brandList;

    public ClassifyViewModel(@NonNull Application application, MainViewModel r) {
        super(application);
        this.cataList = new MediatorLiveData<>();
        this.selectedCata = new MediatorLiveData<>();
        this.brandList = new MediatorLiveData<List<SlidingpinpaiEntity>>();

        // The type value itself is not used. Any change, including a value already present when
        // observation starts, triggers a fresh catalog request that carries no parameters.
        cataList.addSource(r.selectedSaleType, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(SaleTypesRes.Type type) {
                loadCatas();
            }
        });

        selectedCata.addSource(cataList, new Observer<List<SlidingEntity>>() {
            @Override
            public void onChanged(List<SlidingEntity> slidingEntities) {
                // For example, [A, B] selects A, while an empty or null list selects null, and
                // that clears the brands below.
                selectedCata.setValue(slidingEntities != null && slidingEntities.size() > 0 ? slidingEntities.get(0) : null);
            }
        });

        brandList.addSource(selectedCata, new Observer<SlidingEntity>() {
            @Override
            public void onChanged(SlidingEntity slidingEntity) {
                // Clearing the brands needs no request.
                if (slidingEntity == null) {
                    brandList.setValue(null);
                } else {
                    loadBrands(slidingEntity.CatalogID);
                }
            }
        });
    }

    public void loadBrands(String catalogId) {
        RequestSender.request(new GetClassifyBrandReq(catalogId)).observeSource(this.brandList, new Observer<SlidingPinPaiResponse>() {
            @Override
            public void onChanged(SlidingPinPaiResponse slidingPinPaiResponse) {
                // Null or failed responses leave the previous brands in place, and so does a late
                // reply for a category that is no longer the selected one.
                if (slidingPinPaiResponse != null && slidingPinPaiResponse.isSuccess()
                        && selectedCata.getValue() != null && catalogId.equals(selectedCata.getValue().CatalogID))
                    brandList.setValue(slidingPinPaiResponse.Data);
            }
        });
    }

    /**
     * A null or failed response keeps the previous list. Because selectedCata only resets when
     * cataList changes, the current selection also stays in place.
     */
    public void loadCatas() {
        RequestSender.request(new CatalogRequest()).observeSource(this.cataList, new Observer<SlidingResponse>() {
            @Override
            public void onChanged(SlidingResponse slidingResponse) {
                if (slidingResponse != null && slidingResponse.isSuccess())
                    cataList.setValue(slidingResponse.Data);
            }
        });
    }
}
