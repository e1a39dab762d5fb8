/*
 * Shows an order's price breakdown in a collapsible block. bind writes the goods total, the ZZ,
 * ZR, ED and YE amounts, an amount-due row and a refund row, and tapping the title layout toggles
 * order.showMoneyItem to expand or collapse the item rows. order.isAmountAvailable() chooses
 * between two display modes: either the amount strings are parsed and formatted to two decimals,
 * or the raw strings are shown as they are. The expanded flag lives on the OrderDetailModel, so
 * the updateArrow call at the end of bind restores it after recycling.
 */
package app.order.detail.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

import java.text.DecimalFormat;

/*
    订单详情-价格项目视图处理类
 */

public class PriceItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public LinearLayout titleLayout;

    public ImageView arrow;

    public LinearLayout moneyItemLayout;

    public TextView orderMoneyText;

    public TextView zzText;

    public TextView zrText;

    public TextView edText;

    public TextView yeText;

    public TextView payAmountTitle;

    public TextView payAmount;

    public LinearLayout returnMoneyLayout;

    public TextView returnAmount;

    public LinearLayout payMoneyLayout;

    /**
     * Set by bind; onClick toggles its showMoneyItem flag, so bind must run before any tap.
     */
    public OrderDetailModel order;

    public PriceItemsViewHolder(View itemView) {
        super(itemView);

        titleLayout = itemView.findViewById(R.id.title_layout);
        arrow = itemView.findViewById(R.id.arrow);
        moneyItemLayout = itemView.findViewById(R.id.money_item_layout);
        orderMoneyText = itemView.findViewById(R.id.order_money_text);
        zzText = itemView.findViewById(R.id.zz_text);
        zrText = itemView.findViewById(R.id.zr_text);
        edText = itemView.findViewById(R.id.ed_text);
        yeText = itemView.findViewById(R.id.ye_text);

        payAmountTitle = itemView.findViewById(R.id.pay_amount_title);
        payAmount = itemView.findViewById(R.id.pay_amount);

        returnMoneyLayout = itemView.findViewById(R.id.return_money_layout);//退款金额
        returnAmount = itemView.findViewById(R.id.return_amount);

        payMoneyLayout = itemView.findViewById(R.id.pay_money_layout);

        titleLayout.setOnClickListener(this);
    }

    /**
     * 更新箭头状态
     *
     */
    public final void updateArrow() {
        //设置箭头响应的状态
        if (null != order) {
            // When expanded, the up arrow shows with the item rows visible; when collapsed, or
            // when no order is bound, the down arrow shows and the rows are gone.
            if (order.showMoneyItem) {
                arrow.setImageResource(R.drawable.ico_arrow_up);
                moneyItemLayout.setVisibility(View.VISIBLE);
            } else {
                arrow.setImageResource(R.drawable.ico_arrow_down);
                moneyItemLayout.setVisibility(View.GONE);
            }
        } else {
            arrow.setImageResource(R.drawable.ico_arrow_down);
            moneyItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     *
     * @param order : 订单信息
     */
    public void bind(OrderDetailModel order) {

        // order must be non-null here, because it is dereferenced immediately with no check.
        this.order = order;

        // In this branch every amount string must parse as a double, or parseDouble throws.
        if (order.isAmountAvailable()) {

            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            //商品总价
            orderMoneyText.setText("¥" + decimalFormat.format(Double.parseDouble(order.SumMoney)));
            zzText.setText("¥" + decimalFormat.format(Double.parseDouble(order.ZZ)));
            zrText.setText("¥" + decimalFormat.format(Double.parseDouble(order.ZR)));
            edText.setText("¥" + decimalFormat.format(Double.parseDouble(order.ED)));
            yeText.setText("¥" + decimalFormat.format(Double.parseDouble(order.YE)));

            //如果订单为待付款，应付款的值为当前实时金额，否则不显示应付款信息
            if (Integer.parseInt(order.State) == 2) {
                // The amount-due row appears only when State parses to 2; in both branches State
                // must be an integer string.
                payMoneyLayout.setVisibility(View.VISIBLE);
                payAmountTitle.setText("应付款：");
                //应付款为商品总价减去 ZZ、ZR、ED、YE 各项金额
                Double orderAmount = Double.parseDouble(order.SumMoney) - (Double.parseDouble(order.ZZ) + Double.parseDouble(order.ZR) + Double.parseDouble(order.ED) + Double.parseDouble(order.YE));
                payAmount.setText("¥" + decimalFormat.format(orderAmount));
            } else {
                //否则隐藏应付款项目
                payMoneyLayout.setVisibility(View.GONE);
            }

            //订单退款金额大于0时显示退款金额，否则隐藏退款金额项目
            if (order.ReturnMoney != null && Double.parseDouble(order.ReturnMoney) > 0) {
                // The refund row needs a non-null ReturnMoney greater than zero, so 0 hides it and
                // 3.5 shows ¥3.50.
                returnMoneyLayout.setVisibility(View.VISIBLE);
                returnAmount.setText("¥" + decimalFormat.format(Double.parseDouble(order.ReturnMoney)));
            } else {
                returnMoneyLayout.setVisibility(View.GONE);
            }
        } else {
            //商品总价
            orderMoneyText.setText("¥" + order.SumMoney);
            zzText.setText("¥" + order.ZZ);
            zrText.setText("¥" + order.ZR);
            edText.setText("¥" + order.ED);
            yeText.setText("¥" + order.YE);

            //如果订单为待付款，应付款的值为当前实时金额，否则不显示应付款信息
            if (Integer.parseInt(order.State) == 2) {
                payMoneyLayout.setVisibility(View.VISIBLE);
                payAmountTitle.setText("应付款：");
                // In this mode the amount due comes from order.getUnavailableAmount() instead of
                // being computed from the items.
                payAmount.setText("¥" + order.getUnavailableAmount());
            } else {
                payMoneyLayout.setVisibility(View.GONE);
            }

            //退款金额
            returnMoneyLayout.setVisibility(View.VISIBLE);
            // In this mode the refund row is made visible without any check on ReturnMoney.
            returnAmount.setText("¥" + order.ReturnMoney);
        }

        //设置箭头响应的状态
        updateArrow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout://点击切换收付款的显示状态
                // Only the flag and the arrow change here; the amounts written by bind stay as
                // they are.
                order.showMoneyItem = !order.showMoneyItem;

                //更新箭头状态
                updateArrow();

                break;
        }
    }
}
