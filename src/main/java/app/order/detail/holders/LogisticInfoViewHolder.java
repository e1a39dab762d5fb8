/*
 * Shows the latest logistics message and time for an order, and opens OrderLogisticInfoActivity
 * with the order id when the row is tapped. bind stores the order for the click handler, so the
 * handler depends on a non-null bind having run first.
 */
package app.order.detail.holders;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.myshop.order.management.ui2.OrderLogisticInfoActivity;
import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

import app.util.StringUtil;

/*
    订单详情-物流信息视图处理类
 */

public class LogisticInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public LinearLayout layout;

    public TextView lastLogisticText;

    public TextView lastTimeText;

    public OrderDetailModel order;

    public LogisticInfoViewHolder(View itemView) {
        super(itemView);

        layout = itemView.findViewById(R.id.layout);
        lastLogisticText = itemView.findViewById(R.id.last_logistic_text);
        lastTimeText = itemView.findViewById(R.id.last_time_text);

        layout.setOnClickListener(this);
    }

    /**
     * 绑定数据
     *
     * @param order
     */
    public void bind(OrderDetailModel order){
        if (null != order) {

            this.order = order;

            // Both texts are written only when LosMessage is non-null and non-empty; otherwise the
            // two views are left unchanged.
            if (order.LosMessage != null && StringUtil.isNotEmpty(order.LosMessage)) {
                lastLogisticText.setText(order.LosMessage);
                lastTimeText.setText(order.LosTime);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout: //跳转物流信息界面
                Intent intent = new Intent(layout.getContext(), OrderLogisticInfoActivity.class);
                // The order id is passed to the logistics screen under the key order_no.
                intent.putExtra("order_no", order.Orderid);
                layout.getContext().startActivity(intent);
                break;
        }
    }
}
