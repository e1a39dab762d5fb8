/*
 * Turns a list of MessageEntity into rows, each showing the app logo, a fixed system-message
 * sender label, the entity's content, a formatted timestamp and a new-message label. The
 * constructor stores the list it is given rather than a copy, and a null list becomes an empty
 * one, so getCount and getView meet no null. Rows are recycled through a view holder kept in each
 * view's tag.
 */
package com.elvelin.framework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.framework.entry.MessageEntity;
import com.shifeng.vip.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyMessageAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<MessageEntity> list;
    public String filePath;

    public MyMessageAdapter(ArrayList<MessageEntity> list, Context context) {
        this.context = context;
        setList(list);
    }

    /**
     * Keeps the caller's reference, so the caller's later edits show up after a data-set
     * notification; a null argument is replaced by a new empty list.
     */
    private void setList(ArrayList<MessageEntity> list) {
        if (list == null) {
            this.list = new ArrayList<MessageEntity>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMessageViewHolder holder = null;
        if (convertView == null) {
            holder = new MyMessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.static_icon);
            holder.senderName = (TextView) convertView.findViewById(R.id.senderName);
            holder.messageText = (TextView) convertView.findViewById(R.id.mesgcon);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            holder.newMsgLabel = (TextView) convertView.findViewById(R.id.item_newmsg_label);
            convertView.setTag(holder);
        } else {
            holder = (MyMessageViewHolder) convertView.getTag();
        }

        MessageEntity entity = list.get(position);

        // The icon and sender label are fixed for every row; only the message text comes from the
        // entity.
        holder.icon.setImageResource(R.drawable.logo);
        holder.senderName.setText("系统消息");
        holder.messageText.setText(entity.getContent());
        // A new formatter is built on each bind; HH, mm and ss pad to two digits, so 9:05:03
        // prints as 09:05:03, and the pattern's trailing spaces stay in the text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        holder.timeText.setText(time);
        holder.newMsgLabel.setText("1");

        return convertView;
    }

    public class MyMessageViewHolder {
        public ImageView icon;
        public TextView senderName;
        public TextView timeText;
        public TextView messageText;
        public TextView newMsgLabel;
    }

}
