/*
 * Shows goods in a RecyclerView, with one submit_order_goods_item row per GoodsItem holding an
 * image, name, description, price and count. setGoods replaces the list and redraws every row.
 */
package app.order.confirm;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.shared.goods.model.GoodsItem;
import app.util.ImageLoader;
import app.util.NumberFormatUtil;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    public List<GoodsItem> goods;

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView name, desc, price, count;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);
        }
    }

    /**
     * The list is stored by reference, so later edits to it need another setGoods or notify call
     * to show.
     */
    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_order_goods_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsItem item = goods.get(position);
        // The image is loaded at the width and height taken from the view's layout params.
        ImageLoader.loadResized(holder.image, item.getImageUrl(), holder.image.getLayoutParams().width, holder.image.getLayoutParams().height);
        holder.name.setText(item.getName());
        holder.desc.setText(item.getDesc());

        SpannableString spann = new SpannableString("¥" + NumberFormatUtil.formatGrouped(item.getPrice()));
        // The last three characters of the price text are drawn at 10dp; if the text were
        // "¥1,234.50", ".50" would appear smaller. The text must have at least three characters
        // for this span to be valid.
        spann.setSpan(new AbsoluteSizeSpan(10, true), spann.length() - 3, spann.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.price.setText(spann);
        holder.count.setText("x " + item.getCount());
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(goods);
    }
}
