/*
 * Shows one order's detail screen as a list of differently laid-out sections. Each
 * OrderDetailDisplayModel in details supplies its showType, which getItemViewType returns as the
 * view type. onCreateViewHolder turns that type into a matching holder and layout, and
 * onBindViewHolder hands the row's detailModel to whichever holder class it receives. Nothing is
 * shown until setData supplies a list.
 */
package com.elvelin.framework.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailDisplayModel;
import com.shifeng.vip.R;

import app.base.common.order.type.OrderDetailType;
import app.order.detail.holders.AddressViewHolder;
import app.order.detail.holders.CancelGoodsSecondViewHolder;
import app.order.detail.holders.CancelGoodsViewHolder;
import app.order.detail.holders.GoodsListViewHolder;
import app.order.detail.holders.LogisticInfoViewHolder;
import app.order.detail.holders.NumberTimeViewHolder;
import app.order.detail.holders.PriceItemsViewHolder;
import app.order.detail.holders.RelateOrderViewHolder;
import app.order.detail.holders.StateViewHolder;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so holders are handled as plain RecyclerView.ViewHolder
 * and cast in onBindViewHolder.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter {

    /**
     * onCreateViewHolder inflates from the parent's context, not from this field.
     */
    public Context context;
    /**
     * Null until setData runs; getItemCount reports zero rows while it is null.
     */
    public List<OrderDetailDisplayModel> details;
    public OrderDetailClickListener clickListener;

    /**
     * Declares no methods, so any implementation can be passed to the constructor.
     */
    public interface OrderDetailClickListener {

    }

    /**
     * Leaves details unset, so the adapter shows nothing until setData is called.
     */
    public OrderDetailAdapter(Context context, OrderDetailClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list yields OrderDetailType.NONE instead of reading the
        // list.
        if (details.size() > position) {
            OrderDetailDisplayModel item = details.get(position);
            // showType goes straight through as the view type, so it has to equal one of the
            // constants checked in onCreateViewHolder to get a holder.
            return item.showType;
        }
        return OrderDetailType.NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions bind nothing.
        if (details.size() > position) {
            OrderDetailDisplayModel item = details.get(position);
            // The holder class was picked in onCreateViewHolder from this same row's showType, so
            // the instanceof chain reaches the matching holder; every branch passes the same
            // detailModel.
            if (holder instanceof StateViewHolder) {
                ((StateViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof LogisticInfoViewHolder) {
                ((LogisticInfoViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof AddressViewHolder) {
                ((AddressViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof GoodsListViewHolder) {
                ((GoodsListViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof RelateOrderViewHolder) {
                ((RelateOrderViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof CancelGoodsViewHolder) {
                ((CancelGoodsViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof CancelGoodsSecondViewHolder) {
                ((CancelGoodsSecondViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof NumberTimeViewHolder) {
                ((NumberTimeViewHolder) holder).bind(item.detailModel);
            } else if (holder instanceof PriceItemsViewHolder) {
                ((PriceItemsViewHolder) holder).bind(item.detailModel);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type maps to exactly one holder class and layout; the branches are tested in
        // order and the first equal constant wins.
        if (viewType == OrderDetailType.STATE) {
            return new StateViewHolder(inflater.inflate(R.layout.order_detail_state_view, parent, false));
        } else if (viewType == OrderDetailType.LOGISTIC_INFO) {
            return new LogisticInfoViewHolder(inflater.inflate(R.layout.order_detail_logistic_info_cell, parent, false));
        } else if (viewType == OrderDetailType.ADDRESS) {
            return new AddressViewHolder(inflater.inflate(R.layout.order_detail_address_view, parent, false));
        } else if (viewType == OrderDetailType.GOODS_LIST) {
            return new GoodsListViewHolder(inflater.inflate(R.layout.order_detail_goods_list_view, parent, false));
        } else if (viewType == OrderDetailType.RELATE_ORDER) {
            return new RelateOrderViewHolder(inflater.inflate(R.layout.order_detail_relate_order_cell, parent, false));
        } else if (viewType == OrderDetailType.CANCEL_GOODS) {
            // CANCEL_GOODS and CANCEL_GOODS_SECOND inflate the same layout and differ only in the
            // holder class that binds it.
            return new CancelGoodsViewHolder(inflater.inflate(R.layout.order_detail_cancel_goods_cell, parent, false));
        } else if (viewType == OrderDetailType.CANCEL_GOODS_SECOND) {
            return new CancelGoodsSecondViewHolder(inflater.inflate(R.layout.order_detail_cancel_goods_cell, parent, false));
        } else if (viewType == OrderDetailType.NUMBER_TIME) {
            return new NumberTimeViewHolder(inflater.inflate(R.layout.order_detail_number_time_cell, parent, false));
        } else if (viewType == OrderDetailType.PRICE_ITEMS) {
            return new PriceItemsViewHolder(inflater.inflate(R.layout.order_detail_price_items_cell, parent, false));
        }
        return null;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy; later edits to that list show
     * only after another notify call.
     */
    public void setData(List<OrderDetailDisplayModel> data) {
        this.details = data;
        // Redraws every row, because no finer change information is available.
        notifyDataSetChanged();
    }
}
