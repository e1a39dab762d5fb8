/*
 * Binds goods to list rows and reports row actions to a Listener. Each bind fills image, title,
 * channel, organisation and price, then branches on stock: zero or negative stock shows a no-stock
 * label that asks for an arrival notice and hides the cart icon, while positive stock shows a cart
 * icon that adds the item or shows a toast. Tapping anywhere on the row asks for details.
 */
package com.elvelin.framework.good_list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.util.SystemUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.ui.base.ItemListAdapter;
import app.util.ImageLoader;

public class GoodsListAdapter extends ItemListAdapter<GoodsListRes.Good, GoodsListAdapter.ViewHolder> {

    /**
     * Receives each row action; the activity passes itself.
     */
    public Listener listener;

    public GoodsListAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled; each one captures
        // this position's item.
        final GoodsListRes.Good item = items.get(position);
        // The image size requested comes from the image view's layout parameters.
        ImageLoader.loadResized(holder.image, item.GoodsUrl, holder.image.getLayoutParams().width, holder.image.getLayoutParams().height);
        holder.titleTv.setText(item.Goodsname);
        holder.channelTv.setText(item.ChannelName);
        holder.organTv.setText(item.BusiOrgName);
        // Stock 0 or -3 both take this branch; only positive stock offers the cart.
        if (item.Stock <= 0) {
            holder.noStockTv.setVisibility(View.VISIBLE);
            holder.noStockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsListAdapter.this.listener.onAddArrivalNotice(item);
                }
            });
            holder.cartIv.setVisibility(View.GONE);
            // The price text is "￥" followed by SystemUtil.formatDecimal of the price string with
            // 2 passed in.
            holder.priceTv.setText("￥" + SystemUtil.formatDecimal("" + item.Price, 2));
        } else {
            holder.noStockTv.setVisibility(View.GONE);
            holder.cartIv.setVisibility(View.VISIBLE);
            holder.cartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast is shown instead of adding when the price is 0 or ChannelID is
                    // null or empty.
                    if (item.Stock == 0 || item.Price == 0 || TextUtils.isEmpty(item.ChannelID)) {
                        Toast.makeText(v.getContext(), v.getContext().getString(R.string.add_trolly_toast), Toast.LENGTH_LONG).show();
                    } else {
                        GoodsListAdapter.this.listener.onAddTrolley(item);
                    }
                }
            });
            holder.priceTv.setText("￥" + SystemUtil.formatDecimal("" + item.Price, 2));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListAdapter.this.listener.onDetail(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row's views once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView titleTv;
        public TextView priceTv;
        public TextView channelTv;
        public TextView organTv;
        public ImageView cartIv;
        public TextView noStockTv;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.img);
            titleTv = (TextView) view.findViewById(R.id.child_title);
            priceTv = (TextView) view.findViewById(R.id.price);
            channelTv = (TextView) view.findViewById(R.id.thb);
            cartIv = (ImageView) view.findViewById(R.id.goCart);
            noStockTv = (TextView) view.findViewById(R.id.no_stock);
            organTv = (TextView) view.findViewById(R.id.organ_name);
        }
    }

    /**
     * Implemented by GoodsListActivity, which sends cart and notice actions to its view model and
     * opens a detail screen for onDetail.
     */
    public interface Listener {
        void onAddTrolley(GoodsListRes.Good good);

        void onAddArrivalNotice(GoodsListRes.Good good);

        void onDetail(GoodsListRes.Good good);
    }
}
