/*
 * Shows the recipient block of an order detail screen. The constructor caches two text views once,
 * and bind writes the contact name, phone and address from an OrderDetailModel into them.
 */
package app.order.detail.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

/*
    订单详情-收货地址视图处理类
 */

public class AddressViewHolder extends RecyclerView.ViewHolder {

    public TextView nameMobileText;

    public TextView addressText;

    public AddressViewHolder(View itemView) {
        super(itemView);

        nameMobileText = itemView.findViewById(R.id.name_mobile_text);
        addressText = itemView.findViewById(R.id.address_text);
    }

    /**
     * 绑定数据
     *
     * @param order : 订单信息
     */
    public void bind(OrderDetailModel order) {
        //收货人姓名和联系电话
        nameMobileText.setText(order.LinkMan + "  " + order.LinkTel);
        //收货地址
        addressText.setText(order.LinkAddress);
    }

}
