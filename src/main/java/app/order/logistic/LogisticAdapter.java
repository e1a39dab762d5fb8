/*
 * Shows a parcel's tracking events in a RecyclerView, one order_logistic_info_view row each with
 * event text, carrier waybill number and time. The row at position 0 is colored goods_textcolor
 * and every other row gray_custom, so the first event stands out. setItems copies the given list
 * and redraws all rows.
 */
package app.order.logistic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.myshop.entity.OrderLogisticDetailEntity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<OrderLogisticDetailEntity> items;
    public Context context;

    public LogisticAdapter(Context context) {
        this.context = context;
        // Starting with an empty list keeps items non-null until setItems, so binding never meets
        // a null list; setItems(null) throws NullPointerException.
        items = new ArrayList<>();
    }

    public void setItems(List<OrderLogisticDetailEntity> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (pos < items.size()) {
            OrderLogisticDetailEntity item = items.get(pos);
            LogisticHolder holder = (LogisticHolder) viewHolder;
            holder.contentText.setText(item.CONTEXT);
            // PKGNO is inserted after the label, e.g. "A1" gives "承运单号：A1".
            holder.pkgNoText.setText(String.format("承运单号：%s", item.PKGNO));
            holder.routeTimeText.setText(item.ROUTETIME);
            // Both branches set all three colors because rows are recycled; without the else
            // branch a view that once held position 0 would keep the highlight at another
            // position.
            if (pos == 0) {
                holder.contentText.setTextColor(context.getResources().getColor(R.color.goods_textcolor));
                holder.pkgNoText.setTextColor(context.getResources().getColor(R.color.goods_textcolor));
                holder.routeTimeText.setTextColor(context.getResources().getColor(R.color.goods_textcolor));
            } else {
                holder.contentText.setTextColor(context.getResources().getColor(R.color.gray_custom));
                holder.pkgNoText.setTextColor(context.getResources().getColor(R.color.gray_custom));
                holder.routeTimeText.setTextColor(context.getResources().getColor(R.color.gray_custom));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_logistic_info_view, parent, false);
        return new LogisticHolder(rootView);
    }

    public class LogisticHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView pkgNoText;
        public TextView routeTimeText;

        public LogisticHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.detail_content);
            pkgNoText = itemView.findViewById(R.id.pkg_no);
            routeTimeText = itemView.findViewById(R.id.route_time);
        }
    }
}
