package com.elvelin.framework.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.register.entity.AddressInfoEntity;
import com.elvelin.framework.ui22.pcas.datasource.address.GetAreasReq;
import com.elvelin.framework.ui22.pcas.datasource.address.GetCitiesReq;
import com.elvelin.framework.ui22.pcas.datasource.address.GetStreetsReq;
import com.shifeng.vip.R;

import app.address.datasource.GetProvinceRequest;
import app.http.BaseRequest;
import app.http.RequestSender;
import app.util.ToastUtil;

import java.util.List;

/**
 * Four-level region picker (province, city, area, street). Each level is loaded from the backend
 * when its parent is chosen. Confirm reports the four levels as AddressInfoEntity to the listener
 * together with the request type given to newInstance.
 */
public class AddressChooseDialog extends SuperDialogFragment {
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_AREA = 2;
    public static final int LEVEL_STREET = 3;

    public RecyclerView mainRecycleView;
    public TextView provinceNameText;
    public TextView cityNameText;
    public TextView areaNameText;
    public TextView streetNameText;

    private AddressChooseListener listener;
    private Unbinder unbinder;
    private RegionAdapter adapter;
    /** The chosen item of each level, null while unset. */
    private final LocRes.Loc[] selected = new LocRes.Loc[4];
    /** The loaded list of each level, kept so tapping a level label shows it again. */
    @SuppressWarnings("unchecked")
    private final List<LocRes.Loc>[] lists = new List[4];
    /** The level the list currently shows. */
    private int level = LEVEL_PROVINCE;
    /** Bumped on every load, so a late reply for an older load is ignored. */
    private int loadSeq;

    /**
     * The listener is normally the calling activity. After the dialog is recreated it is null and
     * the hosting activity is used instead.
     */
    public static AddressChooseDialog newInstance(AddressChooseListener listener, int requestType) {
        Bundle args = new Bundle();
        args.putInt("requestType", requestType);
        AddressChooseDialog fragment = new AddressChooseDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.address_choose_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new RegionAdapter();
        mainRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecycleView.setAdapter(adapter);
        refreshLabels();
        if (lists[level] != null) {
            adapter.setItems(lists[level]);
        } else {
            load(level);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies arriving after this are dropped, see load.
        loadSeq++;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void provinceClick() {
        showLevel(LEVEL_PROVINCE);
    }

    public void cityClick() {
        showLevel(LEVEL_CITY);
    }

    public void areaClick() {
        showLevel(LEVEL_AREA);
    }

    public void streetClick() {
        showLevel(LEVEL_STREET);
    }

    public void close() {
        dismiss();
    }

    public void confirm() {
        if (selected[LEVEL_PROVINCE] == null) {
            ToastUtil.showMessage("请选择省");
            return;
        }
        if (selected[LEVEL_CITY] == null) {
            ToastUtil.showMessage("请选择市");
            return;
        }
        if (selected[LEVEL_AREA] == null) {
            ToastUtil.showMessage("请选择区");
            return;
        }
        if (selected[LEVEL_STREET] == null) {
            ToastUtil.showMessage("请选择街道");
            return;
        }
        AddressChooseListener l = listener;
        if (l == null && getActivity() instanceof AddressChooseListener) {
            l = (AddressChooseListener) getActivity();
        }
        if (l != null) {
            int requestType = getArguments() == null ? 0 : getArguments().getInt("requestType");
            l.locationCallBack(requestType, toEntity(LEVEL_PROVINCE), toEntity(LEVEL_CITY),
                    toEntity(LEVEL_AREA), toEntity(LEVEL_STREET));
        }
        dismiss();
    }

    /**
     * Goes back to a level. A level can be shown only once its parent is chosen.
     */
    private void showLevel(int target) {
        if (target > LEVEL_PROVINCE && selected[target - 1] == null) {
            return;
        }
        level = target;
        if (lists[target] != null) {
            adapter.setItems(lists[target]);
        } else {
            load(target);
        }
    }

    /**
     * Sets the tapped item for the current level, clears every lower level and loads the next.
     */
    private void onItemClick(LocRes.Loc loc) {
        selected[level] = loc;
        for (int i = level + 1; i <= LEVEL_STREET; i++) {
            selected[i] = null;
            lists[i] = null;
        }
        refreshLabels();
        if (level < LEVEL_STREET) {
            level++;
            load(level);
        }
    }

    private void load(final int target) {
        final int seq = ++loadSeq;
        adapter.setItems(null);
        BaseRequest<LocRes> request;
        String province = code(LEVEL_PROVINCE);
        String city = code(LEVEL_CITY);
        String area = code(LEVEL_AREA);
        switch (target) {
            case LEVEL_CITY:
                request = new GetCitiesReq(province);
                break;
            case LEVEL_AREA:
                request = new GetAreasReq(province, city);
                break;
            case LEVEL_STREET:
                request = new GetStreetsReq(province, city, area);
                break;
            default:
                request = new GetProvinceRequest();
                break;
        }
        RequestSender.request(request).observeForeverOnce(new Observer<LocRes>() {
            @Override
            public void onChanged(LocRes res) {
                // A newer load started or the view is gone: drop this reply.
                if (seq != loadSeq || mainRecycleView == null) {
                    return;
                }
                // Failures are already toasted by RequestSender.
                if (res != null && res.isSuccess() && res.Data != null) {
                    lists[target] = res.Data;
                    if (level == target) {
                        adapter.setItems(res.Data);
                    }
                }
            }
        });
    }

    private String code(int lvl) {
        return selected[lvl] == null ? null : selected[lvl].Code;
    }

    private String name(int lvl) {
        return selected[lvl] == null ? null : selected[lvl].Name;
    }

    private void refreshLabels() {
        // An empty text shows the "请选择" hint from the layout.
        provinceNameText.setText(name(LEVEL_PROVINCE));
        cityNameText.setText(name(LEVEL_CITY));
        areaNameText.setText(name(LEVEL_AREA));
        streetNameText.setText(name(LEVEL_STREET));
    }

    /**
     * Builds the entity for one level. Each entity carries its own level's code and name plus
     * those of the levels above it; callers read REGIO/REGIOTEXT from the province, CITY/CITYTEXT
     * from the city, COUNTRY/COUNTRYTEXT from the area and STREET/STREETTEXT from the street.
     */
    private AddressInfoEntity toEntity(int lvl) {
        AddressInfoEntity entity = new AddressInfoEntity();
        entity.type = lvl;
        entity.REGIO = code(LEVEL_PROVINCE);
        entity.REGIOTEXT = name(LEVEL_PROVINCE);
        if (lvl >= LEVEL_CITY) {
            entity.CITY = code(LEVEL_CITY);
            entity.CITYTEXT = name(LEVEL_CITY);
        }
        if (lvl >= LEVEL_AREA) {
            entity.COUNTRY = code(LEVEL_AREA);
            entity.COUNTRYTEXT = name(LEVEL_AREA);
        }
        if (lvl >= LEVEL_STREET) {
            entity.STREET = code(LEVEL_STREET);
            entity.STREETTEXT = name(LEVEL_STREET);
        }
        return entity;
    }

    private class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<LocRes.Loc> items;

        void setItems(List<LocRes.Loc> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final LocRes.Loc loc = items.get(position);
            TextView textView = (TextView) holder.itemView.findViewById(android.R.id.text1);
            textView.setText(loc.Name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(loc);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public interface AddressChooseListener {
        void locationCallBack(int requestType, AddressInfoEntity province, AddressInfoEntity city,
                              AddressInfoEntity area, AddressInfoEntity street);
    }
}
