/*
 * Renders an order's goods as a collapsible section. bind stores the order, formats the goods
 * amount and fills a nested RecyclerView through GoodsAdapter. Tapping the title layout flips
 * order.showGoods and refills that list. The expanded state lives on the OrderDetailModel rather
 * than on the holder, so it follows the order across view recycling and is restored on the next
 * bind. updateArrow keeps the arrow icon and the amount row in step with that flag, and onClick
 * depends on bind having already set order and goodsList.
 */
package app.order.detail.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.OrderDetailModel;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import app.order.adapter.GoodsAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
    订单详情-商品列表视图处理类
 */

public class GoodsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public LinearLayout titleLayout;

    public ImageView arrow;

    public RecyclerView goodsRecycler;

    public LinearLayout moneyBg;

    public TextView moneyText;

    /**
     * Set by bind; onClick reads and toggles its showGoods flag.
     */
    public OrderDetailModel order;

    /**
     * Backing list handed to goodsAdapter: empty while collapsed, holding the order.GoodsList
     * items while expanded.
     */
    public ArrayList<OrderGoodsInfoModel> goodsList;

    public GoodsAdapter goodsAdapter;

    public GoodsListViewHolder(View itemView) {
        super(itemView);

        titleLayout = itemView.findViewById(R.id.goods_title_layout);
        arrow = itemView.findViewById(R.id.arrow);
        goodsRecycler = itemView.findViewById(R.id.goods_recycle_view);
        moneyBg = itemView.findViewById(R.id.goods_money_bg);
        moneyText = itemView.findViewById(R.id.goods_money_text);

        titleLayout.setOnClickListener(this);

        //初始化商品标题列表
        goodsAdapter = new GoodsAdapter(goodsRecycler.getContext());
        // The layout manager and adapter are attached once here, so bind and onClick only need to
        // swap the items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(goodsRecycler.getContext());
        goodsRecycler.setLayoutManager(linearLayoutManager);
        goodsRecycler.setAdapter(goodsAdapter);
    }

    /**
     * 更新箭头状态
     *
     */
    public final void updateArrow(){
        //设置箭头响应的状态
        if (null != order) {
            // When expanded, the up arrow and the amount row are shown; when collapsed, or when no
            // order is bound, the down arrow is shown and the amount row is gone.
            if (order.showGoods) {
                arrow.setImageResource(R.drawable.ico_arrow_up);
                moneyBg.setVisibility(View.VISIBLE);
            } else {
                arrow.setImageResource(R.drawable.ico_arrow_down);
                moneyBg.setVisibility(View.GONE);
            }
        } else {
            arrow.setImageResource(R.drawable.ico_arrow_down);
            moneyBg.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     *
     * @param order
     */
    public void bind(OrderDetailModel order){
        if (null != order) {
            this.order = order;

            // When isAmountAvailable is true, GoodsMoney is parsed and shown with two decimals, so
            // 12.5 becomes ¥12.50; otherwise the raw string follows the currency sign.
            if (order.isAmountAvailable()) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                moneyText.setText("¥" + decimalFormat.format(Double.valueOf(order.GoodsMoney)));
            } else {
                moneyText.setText("¥" + order.GoodsMoney);
            }

            //默认隐藏
            goodsList = new ArrayList<>();
            // A new list is created on each bind, so a recycled holder does not show a previous
            // order's goods.
            if (order.showGoods) {
                goodsList.addAll(order.GoodsList);
                moneyBg.setVisibility(View.VISIBLE);
            } else {
                moneyBg.setVisibility(View.GONE);
            }
            updateArrow();
            goodsAdapter.setItems(goodsList);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_title_layout://切换商品标题列表显示
                order.showGoods = !order.showGoods;

                // removeAll on itself clears the list in place before it is refilled according to
                // the new flag value.
                goodsList.removeAll(goodsList);
                if (order.showGoods) {
                    goodsList.addAll(order.GoodsList);
                }

                //更新箭头状态
                updateArrow();
                //更新商品标题列表
                goodsAdapter.setItems(goodsList);

                break;
        }
    }
}
