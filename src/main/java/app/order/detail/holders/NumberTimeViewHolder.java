/*
 * Shows an order's number and creation time, and shows the pay-time and cancel-time rows only when
 * those values are present. Each optional row is set to VISIBLE or GONE on every non-null bind, so
 * a recycled holder does not keep a row from an earlier order.
 */
package app.order.detail.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

import app.util.StringUtil;

/*
    订单详情-订单编号视图处理
 */

public class NumberTimeViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout payTimeBg;

    public LinearLayout cancelTimeBg;

    public TextView orderNoText;

    public TextView orderTimeText;

    public TextView payTimeText;

    public TextView cancelTimeText;

    public NumberTimeViewHolder(View itemView) {
        super(itemView);

        payTimeBg = itemView.findViewById(R.id.pay_time_bg);
        cancelTimeBg = itemView.findViewById(R.id.cancel_time_bg);

        orderNoText = itemView.findViewById(R.id.order_no_text);
        orderTimeText = itemView.findViewById(R.id.order_time_text);
        payTimeText = itemView.findViewById(R.id.pay_time_text);
        cancelTimeText = itemView.findViewById(R.id.cancel_time_text);
    }

    /**
     * 绑定数据
     *
     * @param order
     */
    public void bind(OrderDetailModel order){
        if (null != order) {
            orderNoText.setText(order.Orderid);
            orderTimeText.setText(order.CreateTime);

            // A null or empty PayTime hides the whole row; the text view is not touched in that
            // case because its container is gone.
            if (order.PayTime != null && StringUtil.isNotEmpty(order.PayTime)) {
                payTimeBg.setVisibility(View.VISIBLE);
                payTimeText.setText(order.PayTime);
            } else {
                payTimeBg.setVisibility(View.GONE);
            }

            // The same rule applies to CancelTime; a paid order that was not cancelled shows the
            // pay row and hides the cancel row.
            if (order.CancelTime != null && StringUtil.isNotEmpty(order.CancelTime)) {
                cancelTimeBg.setVisibility(View.VISIBLE);
                cancelTimeText.setText(order.CancelTime);
            } else {
                cancelTimeBg.setVisibility(View.GONE);
            }
        }
    }
}
