/*
 * Draws a mixed list of section titles, unconfirmed cards and confirmed cards in one RecyclerView.
 * Each item reports its own type via getType(), and getItemViewType passes that on.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder picks a branch by holder class
 * and casts the item to the class that branch expects. Only unconfirmed-card rows are clickable,
 * and they forward to the Listener. setItems replaces the whole list and redraws every row.
 */
package com.elvelin.framework.bank_card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import f.a.a.bankcard.BankCardTitleItem;
import app.core.common.ListUtils;

import com.shifeng.vip.R;

import java.util.List;

public class BankCardsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants link an item to its layout. An item's class must match the type it returns,
     * because binding casts the item according to the holder's class.
     */
    public interface BankCardsListAdapterItem {
        int TYPE_TITLE = 0;
        int TYPE_UNAUTH_BANK_CARD = 1;
        int TYPE_AUTHED_BANK_CARD = 2;

        int getType();
    }

    /**
     * Receives the unconfirmed card whose row was tapped.
     */
    public interface Listener {
        void onAuth(UnAuthBankCardsRes.BankCard card);
    }

    public static class UnAuthViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView bankName;
        public TextView bankCardNo;
        public TextView bankCode;
        public TextView bankLocation;

        public UnAuthViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            bankName = v.findViewById(R.id.bank);
            bankCardNo = v.findViewById(R.id.bank_card);
            bankCode = v.findViewById(R.id.code);
            bankLocation = v.findViewById(R.id.bank_loc);
        }
    }

    public static class AuthedViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView bankName;
        public TextView bankCardNo;

        public AuthedViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            bankName = v.findViewById(R.id.bank);
            bankCardNo = v.findViewById(R.id.bank_card);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
        }
    }

    public Listener listener;
    public List<BankCardsListAdapterItem> items;

    public BankCardsListAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setItems call, shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BankCardsListAdapterItem item = items.get(position);
        if (holder instanceof AuthedViewHolder) {
            AuthedViewHolder h = ((AuthedViewHolder) holder);
            // This cast holds only if every TYPE_AUTHED_BANK_CARD item is an
            // AuthedBankCardsRes.BankCard. Any other class throws ClassCastException here.
            AuthedBankCardsRes.BankCard bc = ((AuthedBankCardsRes.BankCard) item);

            h.bankName.setText(bc.BANKNAME);
            h.bankCardNo.setText(ListUtils.formatBankNo(bc.BANKNO, false));
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder h = ((TitleViewHolder) holder);
            BankCardTitleItem bc = ((BankCardTitleItem) item);

            h.title.setText(bc.title);
        } else if (holder instanceof UnAuthViewHolder) {
            UnAuthViewHolder h = ((UnAuthViewHolder) holder);
            final UnAuthBankCardsRes.BankCard bc = ((UnAuthBankCardsRes.BankCard) item);

            h.bankName.setText(bc.BANKNAME);
            h.bankCardNo.setText(ListUtils.formatBankNo(bc.BANKNO, false));
            h.bankCode.setText(bc.BANKCODE);
            // Province and city are joined with no separator between them.
            h.bankLocation.setText(bc.CRTPVC + bc.CRTCTY);
            // The listener is reset on every bind because a recycled holder may now show a
            // different card. It captures this position's bc.
            h.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAuth(bc);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BankCardsListAdapterItem.TYPE_AUTHED_BANK_CARD)
            return new AuthedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false));
        if (viewType == BankCardsListAdapterItem.TYPE_TITLE)
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_title, parent, false));
        // Any type other than TYPE_AUTHED_BANK_CARD or TYPE_TITLE falls through to the
        // unconfirmed-card layout.
        return new UnAuthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unauth_bank_card, parent, false));
    }

    /**
     * Stores the caller's list reference itself. Later changes made to that list appear only after
     * another notify.
     */
    public void setItems(List<BankCardsListAdapterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
