/*
 * Summarises the order's cancelled goods as one tappable row. bind sets a fixed title, computes an
 * item count and a total from order.CancelGoodsList, and attaches a listener that opens
 * OrderAssociatedGoodsListActivity with that list. If order is null, only the title is written and
 * the row keeps any listener set by an earlier bind.
 */
package app.order.detail.holders;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.activity.OrderAssociatedGoodsListActivity;
import com.elvelin.framework.order.entity.OrderDetailModel;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import app.util.StringUtil;
import app.core.common.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
    订单详情-已取消商品视图处理类
 */

public class CancelGoodsViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout contentBg;

    public TextView titleText;

    public TextView goodsNumText;

    public TextView goodsPriceText;

    public CancelGoodsViewHolder(View itemView) {
        super(itemView);

        contentBg = itemView.findViewById(R.id.content_bg);

        titleText = itemView.findViewById(com.shifeng.vip.R.id.title);
        goodsNumText = itemView.findViewById(R.id.goods_num_text);
        goodsPriceText = itemView.findViewById(R.id.goods_price_text);
    }

    /**
     * 绑定数据
     *
     * @param order : 订单信息
     */
    public void bind(final OrderDetailModel order) {
        titleText.setText("已取消商品");

        //非空判断

        if (null != order) {
            //商品金额
            String moneyAmount = null;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            //商品数量
            int goodsCount = 0;
            //总价
            double sumMoney = 0d;
            // The scan ends at the first item whose Money is not empty according to
            // ListUtils.isEmpty; that string is shown verbatim as the total, and only the earlier
            // items add to the count.
            for (OrderGoodsInfoModel goods : order.CancelGoodsList) {
                //如果商品金额不为空，直接使用该金额
                if (!ListUtils.isEmpty(goods.Money)) {
                    moneyAmount = goods.Money;
                    break;
                }
                //计算商品数量和总价
                goodsCount += Integer.parseInt(goods.Qty);
                // Each counted item adds Qty times its parsed Money, or times 0 when
                // StringUtil.isEmpty(Money) is true; a non-integer Qty throws
                // NumberFormatException.
                sumMoney += Integer.parseInt(goods.Qty) * (StringUtil.isEmpty(goods.Money) ? 0d : Double.parseDouble(goods.Money));
            }

            goodsNumText.setText("商品数量：" + String.valueOf(goodsCount) + "件");

            // The formatted sum is used only when the loop took no Money string; for example a sum
            // of 0 prints ¥0.00.
            goodsPriceText.setText("商品总额：¥" + (StringUtil.isEmpty(moneyAmount) ? decimalFormat.format(sumMoney) : moneyAmount));

            contentBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying into an ArrayList at tap time lets putExtra send the list as a
                    // Serializable under the key GoodsList, with the contents it has at that
                    // moment.
                    ArrayList<OrderGoodsInfoModel> goodsList = new ArrayList<>(order.CancelGoodsList);
                    //跳转到商品列表界面
                    Intent intent = new Intent(contentBg.getContext(), OrderAssociatedGoodsListActivity.class);
                    intent.putExtra("GoodsList", goodsList);
                    contentBg.getContext().startActivity(intent);
                }
            });
        }
    }
}
