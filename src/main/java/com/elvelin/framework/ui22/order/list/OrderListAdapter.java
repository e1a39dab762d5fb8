/*
 * Shows a list of orders in a RecyclerView, one card per OrderListRes.Order, with a nested
 * sub-item list for some states. setOrders swaps the list and has DiffUtil, keyed on Orderid, send
 * item-level updates. onBindViewHolder then parses the order's State string to an int and chooses,
 * per state, which summary blocks, expandable detail and action buttons are visible. Whether a
 * nested list is expanded is stored in the order's own open flags, so a rebind restores it. Clicks
 * go to the OrderListOnClickListener held in listener, and each row handler checks it for null
 * first.
 */
package com.elvelin.framework.ui22.order.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

import order.list.OrderItemAdapter;
import order.list.OrderListClickHandler;
import app.util.NumberFormatUtil;
import app.util.RoleAddressHelper;
import app.util.ToastUtil;
import app.core.common.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Current list, read by getItemCount and onBindViewHolder; replace it through setOrders so the
     * RecyclerView is told what changed.
     */
    public List<OrderListRes.Order> orders;
    /**
     * Row-level click handlers read this field when clicked, so a later setOnClickListener reaches
     * rows that are already bound; nested OrderItemAdapter instances instead get the value current
     * at bind time.
     */
    public OrderListOnClickListener listener;

    /**
     * The handler is stored as listener, so OrderListClickHandler has to be an
     * OrderListOnClickListener for this assignment to compile.
     */
    public OrderListAdapter(OrderListClickHandler clickHandler) {
        this.listener = clickHandler;
    }

    /**
     * Leaves listener null, so clicks do nothing until setOnClickListener is called.
     */
    public OrderListAdapter() {
    }

    /**
     * Assigns the new list before dispatching, so getItemCount already reports the new size while
     * DiffUtil's notifications run. calculateDiff runs synchronously on the calling thread. Orders
     * match when their Orderid strings are equal, and because areContentsTheSame always answers
     * false, every matched order is still reported as changed and rebound. For example, old [A,B]
     * and new [B,C] give a removal of A, a change of B and an insertion of C rather than a full
     * refresh.
     */
    public void setOrders(List<OrderListRes.Order> orders) {
        List<OrderListRes.Order> oldOrders = this.orders;
        this.orders = orders;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getNewListSize() {
                return ListUtils.size(orders);
            }

            @Override
            public int getOldListSize() {
                return ListUtils.size(oldOrders);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return false;
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // A null from getOrNull on either side makes the pair count as different items.
                OrderListRes.Order a = ListUtils.getOrNull(oldOrders, oldPosition);
                OrderListRes.Order b = ListUtils.getOrNull(orders, newPosition);
                return a != null && b != null && a.Orderid.equals(b.Orderid);
            }
        }).dispatchUpdatesTo(this);
    }

    public void setOnClickListener(OrderListOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(orders);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        // Holders are recycled, so each state branch below sets the visibility of every section it
        // uses; any view a branch skipped would keep what the previous order set.
        final OrderListRes.Order order = orders.get(i);
        holder.sellerNameView.setText(order.SellerName);
        holder.orderTypeView.setText(order.OrderType);

        //LinkMan, icon shows the first character
        holder.icoView.setText(order.LinkMan == null || order.LinkMan.isEmpty() ? "" : order.LinkMan.substring(0, 1));
        holder.linkManView.setText(order.LinkMan);
        //LinkTel
        holder.linkTelView.setText(order.LinkTel);
        //LinkAddress
        holder.linkAddressView.setText(order.LinkAddress);

        //共n件商品，订单金额¥n；(占用金额释放：¥n)
        StringBuilder sb = new StringBuilder();
        // Builds the amount line. For example, GoodsQty "2", SumMoney "4121.00" and ReturnMoney
        // "321.00" give the item count, the grouped order amount and, since 321.00 is above zero,
        // the released-amount suffix. A SumMoney that ListUtils.isNumeric rejects is shown as is.
        sb.append("共").append(order.GoodsQty);
        sb.append("件商品，订单金额¥").append(ListUtils.isNumeric(order.SumMoney) ? NumberFormatUtil.formatGrouped(order.SumMoney) : order.SumMoney);
        // ReturnMoney has three outcomes: numeric and above zero appends the formatted amount,
        // numeric and zero or below appends nothing, and any value isNumeric rejects is appended
        // as raw text.
        if (ListUtils.isNumeric(order.ReturnMoney)) {
            if (Double.parseDouble(order.ReturnMoney) > 0) {
                sb.append("；(占用金额释放：¥").append(NumberFormatUtil.formatGrouped(order.ReturnMoney)).append(")");
            }
        } else {
            sb.append("；(占用金额释放：¥").append(order.ReturnMoney).append(")");
        }
        holder.amountInfoView.setText(sb);
        //订单编号，点击复制
        holder.orderIdView.setText("订单编号：" + order.Orderid);
        // A new listener is made on each bind and captures this order, so a recycled holder copies
        // the order it currently shows.
        holder.copyOrderIdAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListUtils.copyText(v.getContext(), order.Orderid);
                ToastUtil.showMessage("已复制");
            }
        });
        //下单时间
        holder.orderTimeView.setText("下单时间：" + order.CreateTime);
        // Checked once per bind. It decides whether buy-again is shown, and whether the bottom bar
        // is shown in every state except 1, 2 and the default case.
        boolean specialRole = RoleAddressHelper.hasSpecialRole();
        // State arrives as a string, and ListUtils.toInt turns it into the code used by the switch
        // and the colour choice: 6 (cancelled) is drawn gray and every other value uses the main
        // colour.
        int state = ListUtils.toInt(order.State);
        //已取消的状态显示灰色
        holder.stateView.setTextColor(ContextCompat.getColor(holder.stateView.getContext(),
                state == 6 ? R.color.gray : R.color.main));
        // Only codes 1 and 2 show the cancel button, and only 2 shows the pay button; the
        // logistics button is hidden in every listed state.
        switch (state) {
            // 1, awaiting confirmation: the bottom bar stays visible whatever the role, with
            // cancel shown and buy-again only for the special role.
            case 1: {
                //待确认
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("待确认");
                break;
            }
            // 2, awaiting payment: the same as 1, with the pay button also shown.
            case 2: {
                //待付款
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("待付款");
                break;
            }
            // 3, processing: assumes order.OrderItem is set. The processing line appears only when
            // a Processing block exists.
            case 3: {
                //处理中
                holder.statusCountLayout.setVisibility(View.GONE);
                if (order.OrderItem.Processing != null) {
                    holder.processingView.setVisibility(View.VISIBLE);
                    // new BigDecimal(double) keeps the double's exact binary value, so any
                    // rounding of Money is left to formatDecimal.
                    holder.processingView.setText("处理中：" + order.OrderItem.Processing.Qty + "件，总计¥" + NumberFormatUtil.formatDecimal(new BigDecimal(order.OrderItem.Processing.Money)));
                } else {
                    holder.processingView.setVisibility(View.GONE);
                }
                holder.detailLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("处理中");
                break;
            }
            // 4, awaiting receipt: when a ToBeReceived block exists, the detail area shows its
            // quantity and an expandable list of delivery note numbers.
            case 4: {
                //待收货
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                if (order.OrderItem.ToBeReceived != null) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandSummaryView.setVisibility(View.VISIBLE);
                    holder.summaryView.setText("待收货：" + order.OrderItem.ToBeReceived.Qty + "件");
                    // Toggling flips the open flag on the model object and updates the views
                    // directly, without notifying the adapter. Because the flag lives on the
                    // order, the next bind restores the same state. The arrow is rotated 0 when
                    // open and 180 when closed.
                    holder.expandToggleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.OrderItem.ToBeReceived.open = !order.OrderItem.ToBeReceived.open;
                            holder.itemsRecyclerView.setVisibility(order.OrderItem.ToBeReceived.open ? View.VISIBLE : View.GONE);
                            holder.expandArrowView.setRotation(order.OrderItem.ToBeReceived.open ? 0 : 180);
                        }
                    });
                    // This is applied on every bind because the holder may have shown a different
                    // order in another expansion state.
                    holder.itemsRecyclerView.setVisibility(order.OrderItem.ToBeReceived.open ? View.VISIBLE : View.GONE);
                    // A fresh nested adapter is built on each bind, so it captures listener as it
                    // is now; the layout manager was set once in the ViewHolder.
                    holder.itemsRecyclerView.setAdapter(new OrderItemAdapter("交货单号：", order.OrderItem.ToBeReceived.LosOrderList, order, listener));
                    holder.expandArrowView.setRotation(order.OrderItem.ToBeReceived.open ? 0 : 180);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                }
                holder.bottomLayout.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("待收货");
                break;
            }
            // 5, received: mirrors 4, using the Received block and its list.
            case 5: {
                //已收货
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                if (order.OrderItem.Received != null) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandSummaryView.setVisibility(View.VISIBLE);
                    holder.summaryView.setText("已收货：" + order.OrderItem.Received.Qty + "件");
                    holder.expandToggleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.OrderItem.Received.open = !order.OrderItem.Received.open;
                            holder.itemsRecyclerView.setVisibility(order.OrderItem.Received.open ? View.VISIBLE : View.GONE);
                            holder.expandArrowView.setRotation(order.OrderItem.Received.open ? 0 : 180);
                        }
                    });
                    holder.itemsRecyclerView.setVisibility(order.OrderItem.Received.open ? View.VISIBLE : View.GONE);
                    holder.itemsRecyclerView.setAdapter(new OrderItemAdapter("交货单号：", order.OrderItem.Received.LosOrderList, order, listener));
                    holder.expandArrowView.setRotation(order.OrderItem.Received.open ? 0 : 180);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                }
                holder.bottomLayout.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("已收货");
                break;
            }
            // 6, cancelled: the detail area opens only for a Cancel block with a positive
            // quantity. Its summary adds the cancelled amount, expandSummaryView is hidden, and
            // the nested list shows CancelOrderList under a cancellation-batch label.
            case 6: {
                //已取消
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                if (order.OrderItem.Cancel != null && order.OrderItem.Cancel.Qty > 0) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandSummaryView.setVisibility(View.GONE);
                    holder.summaryView.setText("已取消：" + order.OrderItem.Cancel.Qty + "件，总计¥" + NumberFormatUtil.formatDecimal(new BigDecimal(order.OrderItem.Cancel.Money)));
                    holder.expandToggleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.OrderItem.Cancel.open = !order.OrderItem.Cancel.open;
                            holder.itemsRecyclerView.setVisibility(order.OrderItem.Cancel.open ? View.VISIBLE : View.GONE);
                            holder.expandArrowView.setRotation(order.OrderItem.Cancel.open ? 0 : 180);
                        }
                    });
                    holder.itemsRecyclerView.setVisibility(order.OrderItem.Cancel.open ? View.VISIBLE : View.GONE);
                    holder.itemsRecyclerView.setAdapter(new OrderItemAdapter("取消批次：", order.OrderItem.Cancel.CancelOrderList, order, listener));
                    holder.expandArrowView.setRotation(order.OrderItem.Cancel.open ? 0 : 180);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                }
                holder.bottomLayout.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText("已取消");
                break;
            }
            // 8 and -1 share one layout: per-status counts from All when it is present, and no
            // detail area. -1 is labelled unfinished and 8 completed.
            case 8:
            case -1: {
                //未完成/已完成
                if (order.OrderItem.All != null) {
                    holder.statusCountLayout.setVisibility(View.VISIBLE);
                    holder.toBeReceivedCountView.setText("待收货：" + order.OrderItem.All.ToBeReceived + "件");
                    holder.receivedCountView.setText("已收货：" + order.OrderItem.All.Received + "件");
                    holder.processingCountView.setText("处理中：" + order.OrderItem.All.Processing + "件");
                    holder.cancelCountView.setText("已取消：" + order.OrderItem.All.Cancel + "件");
                } else {
                    holder.statusCountLayout.setVisibility(View.GONE);
                }
                holder.processingView.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.payButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.buyAgainButton.setVisibility(specialRole ? View.VISIBLE : View.GONE);
                holder.logisticButton.setVisibility(View.GONE);
                holder.stateView.setText(state == -1 ? "未完成" : "已完成");
                break;
            }
            // Any other code blanks the state label and hides every section, bottom bar included;
            // the visibility of the individual buttons is not changed here.
            default: {
                holder.stateView.setText("");
                holder.statusCountLayout.setVisibility(View.GONE);
                holder.processingView.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                break;
            }
        }
        // A row tap opens details. The string State is mapped again through OrderReqState.get, and
        // getSubItems returns that state's list or null; the cast expects an ArrayList, and a null
        // passes through it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    OrderReqState orderState = OrderReqState.get(order.State);
                    listener.goDetail(order, orderState, (ArrayList<OrderListRes.Item>) order.getSubItems(orderState), null);
                }
            }
        });
        // Pay uses the same state mapping and sub-item list as the row tap.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    OrderReqState orderState = OrderReqState.get(order.State);
                    listener.payOrder(order, orderState, (ArrayList<OrderListRes.Item>) order.getSubItems(orderState), null);
                }
            }
        });
        // Cancel, buy-again and logistics pass only the order.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelOrderAction(order);
                }
            }
        });
        holder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.buyAgain(order);
                }
            }
        });
        holder.logisticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.checkLogisticInfo(order);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching it, so the parent's layout params apply
        // and RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up every child view once per inflated row, so binds only set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sellerNameView;
        public TextView orderTypeView;
        public TextView stateView;

        public TextView icoView;
        public TextView linkManView;
        public TextView linkTelView;
        public TextView linkAddressView;

        public TextView amountInfoView;

        public TextView orderIdView;
        public View copyOrderIdAction;

        public TextView orderTimeView;

        public LinearLayout bottomLayout;
        public TextView payButton;
        public TextView cancelButton;
        public TextView logisticButton;
        public TextView buyAgainButton;

        public View statusCountLayout;
        public TextView toBeReceivedCountView;
        public TextView receivedCountView;
        public TextView processingCountView;
        public TextView cancelCountView;

        public TextView processingView;

        public View detailLayout;
        public View expandToggleLayout;
        public TextView summaryView;
        public TextView expandSummaryView;
        public ImageView expandArrowView;
        public RecyclerView itemsRecyclerView;

        public ViewHolder(View v) {
            super(v);
            sellerNameView = v.findViewById(R.id.title);

            orderTypeView = v.findViewById(R.id.type);
            stateView = v.findViewById(R.id.state);

            icoView = v.findViewById(R.id.ico);
            linkManView = v.findViewById(R.id.name);
            linkTelView = v.findViewById(R.id.phone);
            linkAddressView = v.findViewById(R.id.address);

            amountInfoView = v.findViewById(R.id.info);

            orderIdView = v.findViewById(R.id.order_no_text);
            copyOrderIdAction = v.findViewById(R.id.action);

            orderTimeView = v.findViewById(R.id.order_time_text);

            bottomLayout = v.findViewById(R.id.bottom_layout);
            payButton = v.findViewById(R.id.pay_button);
            cancelButton = v.findViewById(R.id.cancel_button);
            logisticButton = v.findViewById(R.id.logistic_button);
            buyAgainButton = v.findViewById(R.id.buy_again_button);

            // The status-count and detail views have generic ids, and this mapping is the only
            // place that says which is which. For example, textView6 is the summary, and textView7
            // is the extra view shown in states 4 and 5 and hidden in 6.
            statusCountLayout = v.findViewById(R.id.layout);
            toBeReceivedCountView = v.findViewById(R.id.textView1);
            receivedCountView = v.findViewById(R.id.textView2);
            processingCountView = v.findViewById(R.id.textView3);
            cancelCountView = v.findViewById(R.id.textView4);

            processingView = v.findViewById(R.id.textView5);

            detailLayout = v.findViewById(R.id.layout2);

            expandToggleLayout = v.findViewById(R.id.title_layout);
            expandSummaryView = v.findViewById(R.id.textView7);
            summaryView = v.findViewById(R.id.textView6);
            expandArrowView = v.findViewById(R.id.arrow);
            itemsRecyclerView = v.findViewById(R.id.rv);

            // A RecyclerView lays out nothing without a layout manager; setting it once here lets
            // each bind only swap the adapter.
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(itemsRecyclerView.getContext()));
        }
    }

    /**
     * Callbacks to the screen hosting the list. goDetail and payOrder receive the state parsed
     * from the order and its sub-item list, and this adapter always passes null as subItem; the
     * other three receive only the order.
     */
    public interface OrderListOnClickListener {

        void goDetail(OrderListRes.Order order, OrderReqState state, ArrayList<OrderListRes.Item> subItems, OrderListRes.Item subItem);

        void payOrder(OrderListRes.Order order, OrderReqState state, ArrayList<OrderListRes.Item> subItems, OrderListRes.Item subItem);

        void buyAgain(OrderListRes.Order order);

        void cancelOrderAction(OrderListRes.Order order);

        void checkLogisticInfo(OrderListRes.Order order);
    }
}
