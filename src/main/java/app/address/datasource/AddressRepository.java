/*
 * Implements every level of the address source over HTTP requests, handing each caller a LiveData
 * that receives a copied list. One loading flag is shared by all requests: each request sets it
 * true and each reply sets it false, so with two requests in flight the first reply already clears
 * it. Replies that are null or unsuccessful set no list and cache nothing, so the LiveData keeps
 * no value and the next call for the same code asks again.
 */
package app.address.datasource;

import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.pcas.PCASDataSource;
import com.elvelin.framework.ui22.pcas.datasource.address.GetAreasReq;
import com.elvelin.framework.ui22.pcas.datasource.address.GetCitiesReq;
import com.elvelin.framework.ui22.pcas.datasource.address.GetStreetsReq;

import app.http.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Single source for all four levels. Provinces are fetched when the instance is built, and again
 * from getProvinces while none have arrived and no province request is pending.
 * Cities, areas and streets are fetched on demand and cached.
 */
public class AddressRepository implements PCASDataSource {
    /**
     * Created on the first getInstance call and reused afterwards, so the cached lists and the
     * province LiveData are shared by every caller.
     */
    public static AddressRepository instance;

    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<List<LocDataSource.Loc>> provinces = new MediatorLiveData<>();
    /**
     * Keyed by province code; cached lists are copied before being handed out, so callers changing
     * their list do not change the cache.
     */
    public SimpleArrayMap<String, List<LocRes.Loc>> cityCache = new SimpleArrayMap<>();
    /**
     * Keyed by city code alone; the province code only goes into the request.
     */
    public SimpleArrayMap<String, List<LocRes.Loc>> areaCache = new SimpleArrayMap<>();
    /**
     * Keyed by area code alone; province and city codes only go into the request.
     */
    public SimpleArrayMap<String, List<LocRes.Loc>> streetCache = new SimpleArrayMap<>();

    /**
     * True from the moment a province request is sent until its reply arrives, whatever its
     * result; getProvinces uses it to avoid sending a second request while one is in flight.
     */
    private boolean provinceRequestPending;

    public AddressRepository() {
        requestProvinces();
    }

    private void requestProvinces() {
        provinceRequestPending = true;
        loading.setValue(true);

        RequestSender.request(new GetProvinceRequest()).observeForever(new Observer<LocRes>() {
            @Override
            public void onChanged(LocRes locRes) {
                provinceRequestPending = false;
                loading.setValue(false);
                if (locRes != null && locRes.isSuccess()) {
                    // The list is copied, and on failure provinces keeps its earlier value, null
                    // if no list has arrived yet.
                    provinces.setValue(new ArrayList<>(locRes.Data));
                }
            }
        });
    }

    public static AddressRepository getInstance() {
        if (instance == null) {
            instance = new AddressRepository();
        }
        return instance;
    }


    @Override
    public MediatorLiveData<List<LocDataSource.Loc>> getAreas(String provinceCode, final String cityCode) {
        final MediatorLiveData<List<LocDataSource.Loc>> result = new MediatorLiveData<>();
        List<LocRes.Loc> cityCodes = areaCache.get(cityCode);
        if (cityCodes != null) {
            // A cache hit sets the value right away, before the caller can observe it; LiveData
            // still delivers it when an observer is added.
            result.setValue(new ArrayList<>(cityCodes));
        } else {
            loading.setValue(true);
            RequestSender.request(new GetAreasReq(provinceCode, cityCode)).observeForever(new Observer<LocRes>() {
                @Override
                public void onChanged(LocRes res) {
                    loading.setValue(false);
                    if (res != null && res.isSuccess()) {
                        areaCache.put(cityCode, res.Data);
                        result.setValue(new ArrayList<>(res.Data));
                    }
                }
            });
        }
        return result;
    }

    @Override
    public MediatorLiveData<List<LocDataSource.Loc>> getCites(final String provinceCode) {
        final MediatorLiveData<List<LocDataSource.Loc>> result = new MediatorLiveData<>();
        List<LocRes.Loc> cityCodes = cityCache.get(provinceCode);
        if (cityCodes != null) {
            result.setValue(new ArrayList<>(cityCodes));
        } else {
            loading.setValue(true);
            RequestSender.request(new GetCitiesReq(provinceCode)).observeForever(new Observer<LocRes>() {
                @Override
                public void onChanged(LocRes res) {
                    loading.setValue(false);
                    if (res != null && res.isSuccess()) {
                        cityCache.put(provinceCode, res.Data);
                        result.setValue(new ArrayList<>(res.Data));
                    }
                }
            });
        }
        return result;
    }

    @Override
    public MediatorLiveData<Boolean> getLoading() {
        return loading;
    }

    @Override
    public MediatorLiveData<List<LocDataSource.Loc>> getProvinces() {
        // Example: the first request at construction fails, so provinces has no value and nothing
        // is pending; the next call sends a new request and returns the same LiveData, which gets
        // the list when it arrives.
        if (provinces.getValue() == null && !provinceRequestPending) {
            requestProvinces();
        }
        return provinces;
    }

    @Override
    public MediatorLiveData<List<LocDataSource.Loc>> getStreets(String provinceCode, String cityCode, final String areaCode) {
        final MediatorLiveData<List<LocDataSource.Loc>> result = new MediatorLiveData<>();
        List<LocRes.Loc> streetCodes = streetCache.get(areaCode);
        if (streetCodes != null) {
            result.setValue(new ArrayList<>(streetCodes));
        } else {
            loading.setValue(true);
            RequestSender.request(new GetStreetsReq(provinceCode, cityCode, areaCode)).observeForever(new Observer<LocRes>() {
                @Override
                public void onChanged(LocRes res) {
                    loading.setValue(false);
                    if (res != null && res.isSuccess()) {
                        streetCache.put(areaCode, res.Data);
                        result.setValue(new ArrayList<>(res.Data));
                    }
                }
            });
        }
        return result;
    }
}
