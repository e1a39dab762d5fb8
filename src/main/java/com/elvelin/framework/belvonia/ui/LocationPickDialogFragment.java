/*
 * Shows one level of places in a list and reports the one the user picks. The codes given to
 * newInstance are stored in the argument Bundle and copied into fields in onCreate. onViewCreated
 * loads the first level whose code is still empty (provinces, then cities, areas, streets) by
 * sending one request to the user handler. Each response is parsed into LocRes and passed through
 * deliverResult to showList, which turns the entries into Code/Name maps for a SimpleAdapter and
 * shows or hides the empty view. Tapping a row passes a new LocRes.Loc to the Callback, if one is
 * set, and closes the dialog.
 */
package com.elvelin.framework.belvonia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.collection.ArrayMap;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择三级地址
 * 加载：省份 城市 区县 地址
 */
public class LocationPickDialogFragment extends DialogFragment {
    /**
     * Filled from the arguments in onCreate. The first of these that is null or empty decides
     * which level onViewCreated requests.
     */
    public String provinceCode, cityCode, areaCode;
    @BindView(R.id.lv)
    public ListView listView;
    @BindView(R.id.emptyview)
    public View emptyView;
    /**
     * Optional listener. If it is null, a tap only closes the dialog.
     */
    public Callback callback;

    /**
     * Turns each LocRes.Loc into a map keyed "Code" and "Name", in list order. The adapter shows
     * only "Name", and the click handler reads both keys back by position. A null response or a
     * null Data list gives an empty list, so updateEmptyView then shows the empty view. Example:
     * three entries give three maps and three rows.
     */
    public final List<ArrayMap<String, String>> toItems(LocRes data) {
        if (data != null && data.Data != null) {
            List<ArrayMap<String, String>> items = new ArrayList<>(data.Data.size());
            for (LocRes.Loc loc : data.Data) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("Code", loc.Code);
                map.put("Name", loc.Name);
                items.add(map);
            }
            return items;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Every request callback comes through here, and it only forwards to showList.
     */
    public static void deliverResult(LocationPickDialogFragment fragment, LocRes data) {
        fragment.showList(data);
    }

    /**
     * The codes go into the arguments, not fields, so that onCreate can read them back when the
     * fragment is created again. Pass null or an empty string for each level not yet chosen.
     */
    public static LocationPickDialogFragment newInstance(String provinceCode, String cityCode, String areaCode) {

        Bundle args = new Bundle();
        args.putString("provinceCode", provinceCode);
        args.putString("cityCode", cityCode);
        args.putString("areaCode", areaCode);
        LocationPickDialogFragment fragment = new LocationPickDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends Province and City as a JSON body with method GetAreaData. A JSONException is only
     * logged, and then no request is sent.
     */
    public void requestAreas(String proCode, String cityCode) {//区县
        try {
            JSONObject araeip = new JSONObject();
            araeip.put("Province", proCode);
            araeip.put("City", cityCode);
            AsyncHttpUtils.sendRequestSafely(araeip.toString(), "GetAreaData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int httpCode, String s, Throwable error) {
                    // An empty body returns early and leaves the current list and empty view as
                    // they are. The same check guards every request callback in this class.
                    if (TextUtils.isEmpty(s)) return;
                    LocRes data = JsonUtil.fromJson(s, LocRes.class);
                    deliverResult(LocationPickDialogFragment.this, data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as requestAreas, but sends only the Province key, with method
     * GetCityData.
     */
    public void requestCities(String proCode) {//城市
        try {
            JSONObject cityid = new JSONObject();
            cityid.put("Province", proCode);
            AsyncHttpUtils.sendRequestSafely(cityid.toString(), "GetCityData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int httpCode, String s, Throwable error) {
                    if (TextUtils.isEmpty(s)) return;
                    LocRes data = JsonUtil.fromJson(s, LocRes.class);
                    deliverResult(LocationPickDialogFragment.this, data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The top level needs no parent code, so the body is an empty string and no JSON is built.
     */
    public void requestProvinces() {//省
        AsyncHttpUtils.sendRequestSafely("", "GetProvinceData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int httpCode, String s, Throwable error) {
                if (TextUtils.isEmpty(s)) return;
                LocRes data = JsonUtil.fromJson(s, LocRes.class);
                deliverResult(LocationPickDialogFragment.this, data);
            }
        });
    }

    /**
     * The deepest level: all three codes are sent as Province, City and Area with method
     * GetStreetData.
     */
    public void requestStreets(String provinceCode, String cityCode, String areaCode) {//地址街道
        try {
            JSONObject streetip = new JSONObject();
            streetip.put("Province", provinceCode);
            streetip.put("City", cityCode);
            streetip.put("Area", areaCode);
            AsyncHttpUtils.sendRequestSafely(streetip.toString(), "GetStreetData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int httpCode, String s, Throwable error) {
                    if (TextUtils.isEmpty(s)) return;
                    LocRes data = JsonUtil.fromJson(s, LocRes.class);
                    deliverResult(LocationPickDialogFragment.this, data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so it can be chained after newInstance. The callback lives only in this field,
     * not in the arguments.
     */
    public LocationPickDialogFragment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final void showList(LocRes data) {
        // A response can arrive after the fragment has lost its context. In that case the result
        // is dropped before any view is touched.
        if (getContext() == null) return;
        // Sets a new adapter on each response, and the tv view of item_only_tv shows each map's
        // Name.
        listView.setAdapter(new SimpleAdapter(getContext(), toItems(data), R.layout.item_only_tv, new String[]{"Name"}, new int[]{R.id.tv}));
        updateEmptyView();
    }

    public void updateEmptyView() {
        // Needs an adapter to be set already; showList sets one just before it calls this.
        emptyView.setVisibility(listView.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2: no-frame dialog style
        setStyle(2, R.style.Theme_AppCompat_Light_Dialog);
        // getArguments is read without a null check, so the fragment is expected to be built
        // through newInstance.
        provinceCode = getArguments().getString("provinceCode");
        cityCode = getArguments().getString("cityCode");
        areaCode = getArguments().getString("areaCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the request below, because its callback reaches showList,
        // which uses listView and emptyView.
        ButterKnife.bind(this, view);
        boolean hasProvinceCode = !TextUtils.isEmpty(provinceCode);
        boolean hasCityCode = !TextUtils.isEmpty(cityCode);
        boolean hasAreaCode = !TextUtils.isEmpty(areaCode);
        // Checks from the top level down, and the first missing code picks the request. Example:
        // province and city set with area empty calls requestAreas; all three set calls
        // requestStreets.
        if (!hasProvinceCode) {
            requestProvinces();
        } else if (!hasCityCode) {
            requestCities(provinceCode);
        } else if (!hasAreaCode) {
            requestAreas(provinceCode, cityCode);
        } else {
            requestStreets(provinceCode, cityCode, areaCode);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item i of the adapter is the ArrayMap that toItems built, so Code and Name are
                // read back by key.
                ArrayMap map = (ArrayMap) ((SimpleAdapter) listView.getAdapter()).getItem(i);
                String szCode = (String) map.get("Code");  //得到地址id
                String szName = (String) map.get("Name");
                Callback callback = LocationPickDialogFragment.this.callback;
                if (callback != null) {
                    callback.onSelectedItem(new LocRes.Loc(szCode, szName));
                }
                // The dialog closes after every tap, whether or not a callback is set.
                dismiss();
            }
        });
    }

    public interface Callback {
        void onSelectedItem(LocRes.Loc loc);
    }
}
