/*
 * A RecyclerView adapter that shows each UserAuthInfoEntity as one "name    phone" row and reports
 * a tapped row to a UserAuthChooseListener. Rows arrive through setItems, which swaps the list
 * reference and rebinds everything; before that call the adapter reports zero rows. Each bind
 * attaches a click handler that captures that row's entity, so the listener receives the entity
 * shown when the row was bound.
 */
package com.elvelin.framework.belvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.shifeng.vip.R;

import java.util.List;

public class UserAuthInfoAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Null until setItems is called; the caller's list object is kept, not a copy.
     */
    public List<UserAuthInfoEntity> items;
    public UserAuthChooseListener listener;


    public UserAuthInfoAdapter(Context context,UserAuthChooseListener listener) {
        this.context = context;
        this.listener =listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CellViewHolder holder = (CellViewHolder) viewHolder;
        // Skips binding when the position lies past the list end.
        if (items.size() > i) {
            final UserAuthInfoEntity entity = items.get(i);
            // Name and phone are joined with four spaces on one line.
            holder.nameText.setText(entity.AUTHNAME+"    "+entity.AUTHPHONE);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.chooseUser(entity);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new CellViewHolder(inflater.inflate(R.layout.user_auth_cell, viewGroup, false));
    }


    /**
     * Looks up the row container and text view once per inflated row so binding can reuse them.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView nameText;
        public CellViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.cell_content);
            nameText = (TextView) view.findViewById(R.id.name_phone_text);
        }
    }

    public interface UserAuthChooseListener{
        void chooseUser(UserAuthInfoEntity entity);
    }

    /**
     * Stores the given list as is and asks for a full rebind, so any row may be redrawn.
     */
    public void setItems(List<UserAuthInfoEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
