/*
 * Supplies list rows for provinces, each row showing one entry's ProvinceName. The list starts
 * empty, and callers fill it through getList, which hands out the adapter's own list.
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

public class ProvinceAdapter extends BaseAdapter {
    private List<ProvinceResponse.ProvinceEntity> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public ProvinceAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ProvinceResponse.ProvinceEntity>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView, then sets its text from
        // the entry at that position.
        ProvinceResponse.ProvinceEntity result = mList.get(position);
        View view = inflater.inflate(R.layout.resgin_province_item, null);
        ((TextView) view.findViewById(R.id.pro_txt)).setText(result.ProvinceName);
        return view;
    }
    /**
     * Returns the live backing list. After changing it, a caller must call notifyDataSetChanged
     * for the list view to refresh.
     */
    public List<ProvinceResponse.ProvinceEntity> getList(){
        return  mList;
    };
}
