/*
 * Backs an add-bank-card screen: it fetches province and city lists on demand, caches them, and
 * submits the new card. Lists arrive from network responses into the provinces and
 * citiesByProvince fields, and a ResultEvent tagged TYPE_PROVINCE or TYPE_CITY is then posted so
 * the screen can read them. loadProvinces, loadCities and submitBankCard share the one loading
 * flag: each returns at once while it is true, and each response handler sets it back to false
 * before parsing. ensureProvinces and selectProvince answer from the cache when they can and only
 * reach the network otherwise. The constructor also requests the current user name into message.
 */
package f.a.a.bankcard;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.bank_card.AddBankCardRes;
import com.elvelin.framework.bank_card.BankItemsForChoiceRes;
import com.elvelin.framework.bank_card.CitiesRes;
import com.elvelin.framework.bank_card.ProvincesRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.webservices.req.AddBankAccountReq;

import app.shared.AppEvents;
import app.api.ApiUrls;
import app.http.BaseRequest;
import app.http.RequestSender;
import app.network.api.GetCurrentUserNameRequest;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class BankCardAddViewModel extends BaseViewModel {
    /**
     * Stays null until a province load succeeds; ensureProvinces treats null as not loaded yet.
     */
    public List<ProvincesRes.Province> provinces;

    public MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    public MediatorLiveData<String> message = new MediatorLiveData<>();
    /**
     * Keyed by the province id passed to loadCities; a present entry means that province's cities
     * are already loaded, so selectProvince posts its event without a request.
     */
    public ArrayMap<String, List<CitiesRes.City>> citiesByProvince = new ArrayMap<>();
    public MediatorLiveData<Pair<ProvincesRes.Province, CitiesRes.City>> selectedRegion = new MediatorLiveData<>();
    public MediatorLiveData<BankItemsForChoiceRes.Item> selectedBank = new MediatorLiveData<>();

    /**
     * Event codes that tell the observer which list is ready; TYPE_CITY events also carry the
     * province that was chosen.
     */
    public static int TYPE_PROVINCE = 1;
    public static int TYPE_CITY = 2;

    public BankCardAddViewModel(Application application) {
        super(application);

        // Only a successful response with its Data sets message; a failed one leaves it unchanged.
        RequestSender.request(new GetCurrentUserNameRequest())
                .observeSource(message, res -> {
                    if (res != null && res.isSuccess()) {
                        this.message.setValue(res.Data);
                    }
                });
    }

    public void submitBankCard(BankItemsForChoiceRes.Item bank, String cardNumber, Pair<ProvincesRes.Province, CitiesRes.City> region) {
        // Stops a second submit, or a province or city load, from starting while a request is in
        // flight.
        if (Boolean.TRUE.equals(loading.getValue())) return;
        loading.setValue(true);
        // Precondition: bank and both halves of region must be non-null, or building the request
        // throws.
        BaseRequest<AddBankCardRes> req = new AddBankAccountReq(
                bank.Name, bank.Code, cardNumber, region.first.PVCSEQ, region.second.CTYSEQ);
        RequestSender.requestInternal(req, true)
                .observeForeverOnce(addBankCardRes -> {
                    // Cleared before the result is checked, so a failed submit can be tried again.
                    loading.setValue(false);
                    if (addBankCardRes != null && addBankCardRes.isSuccess()) {
                        // 添加银行卡成功
                        AppEvents.SessionTracker.postToAll(0);
                        // The done event carries the server's order id with the card number; a
                        // failed submit posts no event at all.
                        postEvent(ResultEvent.doneWith(
                                new Pair<>(addBankCardRes.Data.OrderId, cardNumber)
                        ));
                    }
                });
    }

    public final void loadCities(ProvincesRes.Province province, String provinceId) {
        // Returns without loading anything while another request is running, so the selection is
        // dropped rather than queued.
        if (Boolean.TRUE.equals(loading.getValue())) return;

        try {
            loading.setValue(true);

            JSONObject json = new JSONObject();
            json.put("PVCSEQ", provinceId);

            AsyncHttpUtils.sendRequestSafely(json.toString(), "GetBankInfoCityList", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        public final void handleResponse(String result) {
                            CitiesRes response = JsonUtil.fromJson(result, CitiesRes.class);
                            // An unparsable result is ignored quietly, while a server-side failure
                            // shows the server's message.
                            if (response == null) return;
                            if (!response.isSuccess()) {
                                ToastUtil.showMessage(response.Message);
                                return;
                            }
                            List<CitiesRes.City> city = response.Data;
                            // With no data, nothing is cached, so choosing the same province again
                            // sends a new request.
                            if (city == null) return;
                            // Cached before the event is posted so the observer finds the cities
                            // when it looks them up.
                            citiesByProvince.put(provinceId, city);
                            postEvent(new ResultEvent(TYPE_CITY, province));
                        }

                        @Override
                        public void onResponse(int statusCode, String result, Throwable error) {
                            // Cleared before parsing so an exception in handleResponse cannot
                            // leave loading stuck at true.
                            loading.setValue(false);
                            try {
                                handleResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadProvinces() {
        if (Boolean.TRUE.equals(loading.getValue())) return;

        try {
            loading.setValue(true);

            // The province list request has an empty body.
            AsyncHttpUtils.sendRequestSafely("", "GetBankInfoProvinceList", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        public final void handleResponse(String result) {
                            ProvincesRes response = JsonUtil.fromJson(result, ProvincesRes.class);
                            if (response == null) return;
                            if (!response.isSuccess()) {
                                ToastUtil.showMessage(response.Message);
                                return;
                            }
                            List<ProvincesRes.Province> provinces = response.Data;
                            if (provinces == null) return;
                            // Stored before the event is posted so the observer sees the new list.
                            BankCardAddViewModel.this.provinces = provinces;
                            postEvent(new ResultEvent(TYPE_PROVINCE));
                        }

                        @Override
                        public void onResponse(int statusCode, String result, Throwable error) {
                            loading.setValue(false);
                            try {
                                handleResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择省份, 可能会异步获取城市
     *
     * @param province 选择的省份
     */
    public void selectProvince(ProvincesRes.Province province) {
        // Uses the province's PVCSEQ as the cache key, the same key loadCities stores under.
        String provinceId = province.PVCSEQ;
        List<CitiesRes.City> cities = citiesByProvince.get(provinceId);

        if (cities != null) {
            postEvent(new ResultEvent(TYPE_CITY, province));
        } else {
            loadCities(province, provinceId);
        }
    }

    /**
     * 确保省份数据已经就绪, 这可能需要异步获取
     */
    public void ensureProvinces() {
        // A list loaded once is reused for the life of this view model.
        if (provinces != null) {
            postEvent(new ResultEvent(TYPE_PROVINCE));
        } else {
            loadProvinces();
        }
    }
}
