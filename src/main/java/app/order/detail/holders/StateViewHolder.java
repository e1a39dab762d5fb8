/*
 * Shows the order's status header. bind parses order.State as an integer and, for values 1 to 6,
 * sets the header's background, text colours, title, description and icon. Cases 1 to 5 share the
 * same background drawable and white text and differ only in texts and icon; case 6 uses a fixed
 * colour literal with darker text colours. Any other value leaves the views as they were, and a
 * non-numeric State makes parseInt throw.
 */
package app.order.detail.holders;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

/*
    订单详情-订单状态视图处理
 */

public class StateViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout stateLayout;

    public ImageView stateImage;

    public TextView stateText;

    public TextView stateDesc;

    public StateViewHolder(View itemView) {
        super(itemView);

        stateLayout = itemView.findViewById(R.id.state_layout);
        stateImage = itemView.findViewById(R.id.state_image);
        stateText = itemView.findViewById(R.id.state_text);
        stateDesc = itemView.findViewById(R.id.state_desc);
    }

    /**
     * 绑定数据
     *
     * @param order
     */
    public void bind(OrderDetailModel order){
        if (null != order) {
            // Each case sets all five properties, so moving a recycled holder between two handled
            // states fully overwrites the previous look.
            switch (Integer.parseInt(order.State)) {
                // State 1 means awaiting confirmation; the description asks the user to confirm
                // and pay before the order is cancelled automatically on timeout.
                case 1: //订单待确认，待确认中
                    stateLayout.setBackgroundResource(R.drawable.index_color);
                    // This uses the single-argument Resources.getColor, which resolves the colour
                    // without a theme.
                    stateText.setTextColor(stateText.getResources().getColor(R.color.white));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.white));
                    stateText.setText("待确认");
                    stateDesc.setText("请尽快确认订单并完成支付，超时将自动取消");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_daiqueren);
                    break;
                // State 2 means awaiting payment, the same value PriceItemsViewHolder checks to
                // show its amount-due row.
                case 2: //待支付
                    stateLayout.setBackgroundResource(R.drawable.index_color);
                    stateText.setTextColor(stateText.getResources().getColor(R.color.white));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.white));
                    stateText.setText("待付款");
                    stateDesc.setText("请尽快完成支付");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_daifukuan);
                    break;
                // State 3 means paid and waiting for shipment, labelled as in progress.
                case 3: //待发货
                    stateLayout.setBackgroundResource(R.drawable.index_color);
                    stateText.setTextColor(stateText.getResources().getColor(R.color.white));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.white));
                    stateText.setText("处理中");
                    stateDesc.setText("订单已支付，即将配送");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_daifahuo);
                    break;
                // State 4 means shipped, and the description points the user to the logistics
                // information.
                case 4: //待收货
                    stateLayout.setBackgroundResource(R.drawable.index_color);
                    stateText.setTextColor(stateText.getResources().getColor(R.color.white));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.white));
                    stateText.setText("待收货");
                    stateDesc.setText("订单已发货，请留意物流信息");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_daishouhuo);
                    break;
                // State 5 means completed.
                case 5: //已完成
                    stateLayout.setBackgroundResource(R.drawable.index_color);
                    stateText.setTextColor(stateText.getResources().getColor(R.color.white));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.white));
                    stateText.setText("已完成");
                    stateDesc.setText("交易完成！感谢支持！");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_yiwancheng);
                    break;
                // State 6 means cancelled. setBackgroundColor replaces the drawable used by the
                // other cases, and the text colours come from black_custom4 and common_text_color2
                // instead of white.
                case 6:
                    stateLayout.setBackgroundColor(Color.parseColor("#FFF1EB"));
                    stateText.setTextColor(stateText.getResources().getColor(R.color.black_custom4));
                    stateDesc.setTextColor(stateDesc.getResources().getColor(R.color.common_text_color2));
                    stateText.setText("已取消");
                    stateDesc.setText("很遗憾，您的订单已取消");
                    stateImage.setImageResource(R.drawable.ico_order_detail_state_yiquexiao);
                    break;
            }
        }
    }
}
