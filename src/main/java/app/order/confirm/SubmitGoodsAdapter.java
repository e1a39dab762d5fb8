/*
 * Shows the cart products of an order being confirmed as rows with image, name, channel name,
 * price and quantity. The list passed in is used as is; after changing it the adapter must be
 * notified for the rows to update.
 */
package app.order.confirm;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import app.util.NumberFormatUtil;

import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.core.common.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class SubmitGoodsAdapter extends RecyclerView.Adapter<SubmitGoodsAdapter.GoodsViewHolder> {

    public List<ProductCartInfoEntity> items;

    public SubmitGoodsAdapter(List<ProductCartInfoEntity> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        ProductCartInfoEntity item = items.get(position);
        // The image is requested at the width and height the item layout sets on the view.
        ImageLoader.loadResized(holder.image, item.IMG, holder.image.getLayoutParams().width, holder.image.getLayoutParams().height);
        holder.nameView.setText(item.Name);
        holder.descView.setText(item.ChannelName);

        SpannableString priceText = new SpannableString("¥" + NumberFormatUtil.formatDecimal(new BigDecimal(item.SellPrice)));
        // The last three characters are drawn at 10dp, the true meaning density-independent; e.g.
        // if the formatted price is "12.50" the text is "¥12.50" and ".50" becomes smaller.
        priceText.setSpan(new AbsoluteSizeSpan(10, true), priceText.length() - 3, priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(priceText);
        // Quantity reads like "x 2".
        holder.countView.setText("x " + item.Number);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_order_goods_item, parent, false));
    }

    /**
     * Looks up the five views once per row view, so binding only sets their content.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView nameView;
        public TextView descView;
        public TextView priceView;
        public TextView countView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img);
            nameView = (TextView) itemView.findViewById(R.id.name);
            descView = (TextView) itemView.findViewById(R.id.desc);
            priceView = (TextView) itemView.findViewById(R.id.price);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
