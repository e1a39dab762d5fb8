/*
 * List adapter showing pairs of a label and a Base64 image string, inflating rows and keeping
 * their views in a ViewHolder tag for reuse. setData replaces the list and refreshes the attached
 * view, and getCount treats a null list as empty.
 */
package com.elvelin.framework.cloud_sign;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.shifeng.vip.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class SignImageAdapter extends BaseAdapter {
    public List<Pair<String, String>> data;

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Pair<String, String> getItem(int position) {
        // Reads the list directly; with a null list getCount is 0, so the list view makes no calls
        // here.
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_sign_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set when it was inflated, so its views are
            // not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }

        Pair<String, String> item = getItem(position);
        // When the image string starts with "data:image", its first 22 characters are dropped
        // before decoding, otherwise the whole string is decoded; invalid Base64 makes
        // Base64.decode throw, and Glide loads the bytes fitted to the view.
        holder.label.setText(item.first);
        // strip the data URI prefix before decoding the Base64 image
        Glide.with(parent.getContext())
            .load(Base64.decode(item.second.startsWith("data:image") ? item.second.substring(22) : item.second, Base64.DEFAULT))
            .fitCenter()
            .into(holder.image);

        return convertView;
    }

    public void setData(List<Pair<String, String>> data) {
        // Keeps the caller's list itself, so later changes to that list appear only after another
        // notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;

        public ViewHolder(View itemView) {
            label = itemView.findViewById(R.id.tv);
            image = itemView.findViewById(R.id.image);
        }
    }
}
