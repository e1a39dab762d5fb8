/*
 * Lists orders, each with a select icon, order id, end date, an optional remark and a nested list
 * of its goods. Each bind creates a fresh YfhOrderGoodsListAdapter with this adapter as its
 * listener, so checkbox and quantity taps inside an order come back to chooseGoods and
 * changeGoodsQty here. Those methods find the order in orderList by OrderID, change its goods in
 * place, and then refresh every row, which rebuilds the nested adapters. Taps on an order's own
 * icon or its goods header go out through YfhOrderOnClickListener instead.
 */
package com.elvelin.framework.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.YfhOrderGoodsEntity;
import com.elvelin.framework.order.entity.YfhOrderInfoEntity;
import com.shifeng.vip.R;

import app.util.StringUtil;

import java.util.List;

public class YfhOrderListAdapter extends RecyclerView.Adapter implements YfhOrderGoodsListAdapter.YfhOrderGoodsOnClickListener {
    public Context context;
    public List<YfhOrderInfoEntity> orderList;
    public YfhOrderOnClickListener listener;
    /**
     * Overwritten on each bind, so after a refresh it holds the nested adapter of whichever row
     * bound last.
     */
    public YfhOrderGoodsListAdapter goodsAdapter;

    /**
     * Order-level taps are forwarded here with that row's entity.
     */
    public interface YfhOrderOnClickListener {
        void chooseOrder(YfhOrderInfoEntity order);
        void showGoods(YfhOrderInfoEntity order);
    }

    /**
     * Stores the caller's list itself, so the goods changes made below are visible to its owner.
     */
    public void setData(List<YfhOrderInfoEntity> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    public YfhOrderListAdapter(Context context, YfhOrderOnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public void chooseGoods(YfhOrderInfoEntity order, YfhOrderGoodsEntity goods) {
        // Finds the order by OrderID, sets the matching line (by PKID) to the opposite of the
        // passed line's flag, and counts selected lines in the same pass. For example, with three
        // lines of which two are selected, selecting the third gives a count of 3, and the order
        // becomes selected.
        for (YfhOrderInfoEntity item : orderList) {
            if (item.OrderID.equals(order.OrderID)) {
                int chooseGoodsCells = 0;
                for (YfhOrderGoodsEntity goodsItem : item.Goods) {
                    if (goods.PKID.equals(goodsItem.PKID)) {
                        goodsItem.isSelect = !goods.isSelect;
                    }
                    if (goodsItem.isSelect) {
                        chooseGoodsCells += 1;
                    }
                }
                // The order counts as selected only when every line is; an order with no goods
                // gives 0 == 0 and is marked selected.
                if (chooseGoodsCells == item.Goods.size()) {
                    item.isSelect = true;
                } else {
                    item.isSelect = false;
                }
                // Stops at the first order with that OrderID.
                break;
            }
        }
        // A full refresh redraws the icons of both the line and its order.
        notifyDataSetChanged();
    }

    @Override
    public void changeGoodsQty(YfhOrderInfoEntity order, YfhOrderGoodsEntity goods, String action) {
        // The check is on the order's SplitBill, not the line's; when it is false a dialog appears
        // and nothing changes.
        if (!order.SplitBill) {
            new AlertDialog.Builder(context).setMessage("商品数量不可更改！").setPositiveButton("知道了", null).show();
            return;
        }
        // Any action other than "reduce" or "add" changes nothing but still triggers the refresh
        // below.
        if (action.equals("reduce")) {
            for (YfhOrderInfoEntity item : orderList) {
                if (order.OrderID.equals(item.OrderID)) {
                    for (YfhOrderGoodsEntity goodsItem : item.Goods) {
                        // Lines are matched by GoodsID, not PKID as in chooseGoods, so every line
                        // in the order with that GoodsID gets the value computed from the passed
                        // line.
                        if (goods.GoodsID.equals(goodsItem.GoodsID)) {
                            // editQty "0" becomes -1 and is clamped back to 0; the upper clamp to
                            // SumQty also pulls down a value already above the total.
                            Integer num = Integer.valueOf(goods.editQty) - 1;
                            if (num < 0) {
                                num = 0;
                            }
                            if (num > Integer.parseInt(goods.SumQty)) {
                                num = Integer.parseInt(goods.SumQty);
                            }
                            goodsItem.editQty = String.valueOf(num);
                        }
                    }
                    break;
                }
            }
        } else if (action.equals("add")) {
            for (YfhOrderInfoEntity item : orderList) {
                if (order.OrderID.equals(item.OrderID)) {
                    for (YfhOrderGoodsEntity goodsItem : item.Goods) {
                        if (goods.GoodsID.equals(goodsItem.GoodsID)) {
                            // With editQty "5" and SumQty "5", 6 is clamped back to 5, so adding
                            // stops at the total.
                            Integer num = Integer.valueOf(goods.editQty) + 1;
                            if (num > Integer.parseInt(goods.SumQty)) {
                                num = Integer.parseInt(goods.SumQty);
                            }
                            goodsItem.editQty = String.valueOf(num);
                        }
                    }
                    break;
                }
            }
        }
        // Rebinds every order, which rebuilds each nested goods adapter from the updated entities.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder holder1 = (OrderViewHolder) holder;
        if (orderList.size() > position) {
            YfhOrderInfoEntity item = orderList.get(position);
            //选择图标
            if (item.isSelect) {
                holder1.selectImg.setImageResource(R.drawable.ico_checked);
            } else {
                holder1.selectImg.setImageResource(R.drawable.ico_unchecked);
            }
            // A new nested adapter per bind, with this adapter as its listener, keeps the goods
            // list in step with the entity after each full refresh.
            goodsAdapter = new YfhOrderGoodsListAdapter(this);
            holder1.goodsRecyclerView.setAdapter(goodsAdapter);
            // Must follow setAdapter; bindOrderInfo reads item.showGoods to decide whether the
            // goods list is filled or empty.
            goodsAdapter.bindOrderInfo(item);
            // The arrow icon follows the same showGoods flag that fills or empties the nested
            // list.
            if (item.showGoods) {
                holder1.downArrow.setImageResource(R.drawable.ico_pull_up);
            } else {
                holder1.downArrow.setImageResource(R.drawable.ico_drop_down);
            }
            holder1.orderIdText.setText("预分货订单号：" + item.OrderID);
            holder1.endTimeText.setText("截止日期：" + item.EndDate);
            // An empty remark hides the line entirely instead of showing an empty label.
            if (StringUtil.isEmpty(item.Reamrk)) {
                holder1.remarkText.setVisibility(View.GONE);
            } else {
                holder1.remarkText.setVisibility(View.VISIBLE);
                holder1.remarkText.setText("备注：" + item.Reamrk);
            }
            // This tap does not change item.isSelect here; in this adapter only chooseGoods sets
            // it.
            holder1.selectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.chooseOrder(item);
                    }
                }
            });
            // Tapping the goods header is forwarded; expanding depends on showGoods being changed
            // before the next bind.
            holder1.goodsItemsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showGoods(item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.yfh_order_list_cell, parent, false);

        return new OrderViewHolder(view);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectImg;
        public TextView orderIdText;
        public TextView endTimeText;
        public TextView remarkText;
        public LinearLayout goodsItemsLayout;
        public ImageView downArrow;
        public RecyclerView goodsRecyclerView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            selectImg = itemView.findViewById(R.id.select_img);
            orderIdText = itemView.findViewById(R.id.yfh_orderid_text);
            endTimeText = itemView.findViewById(R.id.yfh_end_time_text);
            remarkText = itemView.findViewById(R.id.remark);
            goodsItemsLayout = itemView.findViewById(R.id.goods_items_layout);
            downArrow = itemView.findViewById(R.id.down_arrow);
            goodsRecyclerView =  itemView.findViewById(R.id.goods_recycle_view);

            // The nested RecyclerView gets its LinearLayoutManager once per holder, because it
            // cannot lay out its rows without one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(goodsRecyclerView.getContext());
            goodsRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
