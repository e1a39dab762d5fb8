/*
 * Shows an order's related orders as a collapsible nested list. bind stores the order and fills
 * RelativeOrderAdapter from order.RelateOrderList only when order.showRelateOrders is set, and
 * tapping the title flips that flag and refills the list. The flag lives on the OrderDetailModel,
 * so the expanded state follows the order across view recycling. The arrow is the only view
 * updateArrow changes; collapsing works by handing the adapter an empty list.
 */
package app.order.detail.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.MainRelateOrderModel;
import com.elvelin.framework.order.entity.OrderDetailModel;
import com.shifeng.vip.R;

import app.order.adapter.RelativeOrderAdapter;

import java.util.ArrayList;

/*
    订单详情-关联订单视图处理类
 */

public class RelateOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public OrderDetailModel order;

    /**
     * List given to relateAdapter: empty while collapsed, holding the RelateOrderList items while
     * expanded.
     */
    public ArrayList<MainRelateOrderModel> relateOrders;

    public LinearLayout titleLayout;

    public ImageView arrow;

    public RecyclerView relateRecycler;

    public RelativeOrderAdapter relateAdapter;

    public RelateOrderViewHolder(View itemView) {
        super(itemView);

        titleLayout = itemView.findViewById(R.id.relate_title_layout);
        arrow = itemView.findViewById(R.id.arrow);
        relateRecycler = itemView.findViewById(R.id.order_recycle_view);

        titleLayout.setOnClickListener(this);

        //初始化关联订单列表
        relateAdapter = new RelativeOrderAdapter(relateRecycler.getContext());
        // The layout manager and adapter are attached once, so later binds only pass new lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(relateRecycler.getContext());
        relateRecycler.setLayoutManager(linearLayoutManager);
        relateRecycler.setAdapter(relateAdapter);
    }

    /**
     * 更新箭头状态
     *
     */
    public final void updateArrow(){
        //设置箭头响应的状态
        if (null != order) {
            if (order.showRelateOrders) {
                arrow.setImageResource(R.drawable.ico_arrow_up);
            } else {
                arrow.setImageResource(R.drawable.ico_arrow_down);
            }
        } else {
            arrow.setImageResource(R.drawable.ico_arrow_down);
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

            //默认隐藏
            relateOrders = new ArrayList<>();
            // A fresh list per bind keeps a recycled holder from sharing another order's list.
            if (order.showRelateOrders) {
                relateOrders.addAll(order.RelateOrderList);
            }
            relateAdapter.setOrders(relateOrders);
            updateArrow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relate_title_layout://切换关联订单列表显示
                // The null check makes a tap before any bind do nothing. After a bind,
                // relateOrders is non-null as well, because bind sets both together.
                if (null != order) {

                    order.showRelateOrders = !order.showRelateOrders;

                    relateOrders.removeAll(relateOrders);
                    if (order.showRelateOrders) {
                        relateOrders.addAll(order.RelateOrderList);
                    }

                    //更新关联订单列表
                    relateAdapter.setOrders(relateOrders);
                    //更新箭头状态
                    updateArrow();
                }
                break;
        }
    }
}
