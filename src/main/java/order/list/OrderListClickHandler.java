/*
 * Carries out the order list's row and button actions against a host activity: opening an order's
 * detail, confirming and cancelling an order, adding its goods to the cart again, and showing its
 * logistics dialog. Cancellation is delegated to OrderListViewModel, and its cancelingLive flag is
 * read to avoid starting a second cancel while one is running.
 */
package order.list;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.order.list.BuyAgainReq;
import com.elvelin.framework.ui22.order.list.OrderListAdapter;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import app.http.RequestSender;
import app.util.ToastUtil;
import order.detail.ui.OrderLogisticDialog;

import java.util.ArrayList;

public class OrderListClickHandler implements OrderListAdapter.OrderListOnClickListener {
    public FragmentActivity activity;
    public OrderListViewModel listViewModel;

    public OrderListClickHandler(FragmentActivity activity, OrderListViewModel listViewModel) {
        this.activity = activity;
        this.listViewModel = listViewModel;
    }

    /**
     * Packs the order id, request state, sub-item list, tapped sub-item and parent-order flag into
     * the detail activity's intent. goDetail and payOrder both route here, so payOrder opens the
     * same detail screen as goDetail.
     */
    public void startDetail(OrderListRes.Order order, OrderReqState state, ArrayList<OrderListRes.Item> subItems, OrderListRes.Item subItem) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("OrderId", order.Orderid);
        intent.putExtra("state", state);
        intent.putExtra("OrderSubIds", subItems);
        intent.putExtra("OrderSubId", subItem);
        intent.putExtra("isParentOrder", order.BoolParentOrderid);
        activity.startActivity(intent);
    }

    @Override
    public void goDetail(OrderListRes.Order order, OrderReqState state, ArrayList<OrderListRes.Item> subItems, OrderListRes.Item subItem) {
        startDetail(order, state, subItems, subItem);
    }

    @Override
    public void cancelOrderAction(OrderListRes.Order order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("取消订单").setMessage("是否确定取消该订单？");
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check runs at confirm time, so a second confirmation while a cancel request
                // is pending is ignored.
                if (Boolean.TRUE.equals(listViewModel.cancelingLive.getValue())) return;
                listViewModel.cancelOrder(order.Orderid);
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void buyAgain(OrderListRes.Order order) {
        // The response is observed with the activity as lifecycle owner, so it is delivered only
        // while the activity is started.
        RequestSender.request(new BuyAgainReq(order.Orderid)).observe(activity, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse res) {
                if (res != null && res.isSuccess()) {
                    ToastUtil.showMessage("加入购物车成功");
                    // After a successful add, the cart data is reloaded before the main screen
                    // opens on its cart tab.
                    App.getInstance().getGlobalData().loadTrolley();
                    activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tabName", "cart"));
                }
            }
        });
    }

    @Override
    public void payOrder(OrderListRes.Order order, OrderReqState state, ArrayList<OrderListRes.Item> subItems, OrderListRes.Item subItem) {
        startDetail(order, state, subItems, subItem);
    }

    @Override
    public void checkLogisticInfo(OrderListRes.Order order) {
        // Only the first logistics entry is shown, and its Value is passed as the dialog's order
        // id; an empty list opens nothing.
        if (order.OrderItem.ToBeReceived.LosOrderList.size() > 0) {
            OrderLogisticDialog.newInstance(order.OrderItem.ToBeReceived.LosOrderList.get(0).Value)
                    .show(activity.getSupportFragmentManager(), OrderLogisticDialog.class.getSimpleName());
        }
    }
}
