/*
 * Turns a list of city entries into rows for a list widget: callers fill the list they get from
 * getList, and getView shows each entry's CityName in the pro_txt view of the resgin_province_item
 * layout.
 */
package com.elvelin.framework.userinfo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区域适配器
 */
public class CityAdapter extends BaseAdapter {

    private List<CityResponse.CityEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public CityAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the live backing list, so changes made through it reach a bound widget once
     * notifyDataSetChanged is called.
     */
    public List<CityResponse.CityEntity> getList() {
        return mList;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.resgin_province_item, null);
        TextView txt = (TextView) v.findViewById(R.id.pro_txt);
        txt.setText(mList.get(position).CityName);
        return v;
    }
}
