/*
 * Lists the goods of one YfhOrderInfoEntity and lets each line's quantity be edited. bindOrderInfo
 * has to run before rows bind; it sets orderInfo and points goods at orderInfo.Goods, or at null
 * when showGoods is false, which collapses the list. Each row shows name, total and completed
 * counts. Lines with SplitBill get a checkbox and an editable quantity, and other lines show a
 * read-only quantity. Taps on the checkbox and the add and reduce icons go to the listener with
 * the order and the line. Typed quantities are clamped to 0..SumQty and written straight into the
 * line's editQty.
 */
package com.elvelin.framework.order.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.order.entity.YfhOrderGoodsEntity;
import com.elvelin.framework.order.entity.YfhOrderInfoEntity;
import com.shifeng.vip.R;

import app.util.StringUtil;

import java.util.List;

public class YfhOrderGoodsListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * When shown, this is the same list object as orderInfo.Goods, so edits to an item change the
     * order entity itself.
     */
    public List<YfhOrderGoodsEntity> goods;
    public YfhOrderGoodsOnClickListener listener;
    /**
     * Passed back with every callback so the listener can find the order that owns the tapped
     * line.
     */
    public YfhOrderInfoEntity orderInfo;

    /**
     * chooseGoods fires on a checkbox tap; changeGoodsQty fires on the add and reduce icons with
     * action "add" or "reduce".
     */
    public interface YfhOrderGoodsOnClickListener {
        void chooseGoods(YfhOrderInfoEntity orderInfo, YfhOrderGoodsEntity goodsEntity);
        void changeGoodsQty(YfhOrderInfoEntity orderInfo, YfhOrderGoodsEntity goodsEntity, String action);
    }

    public YfhOrderGoodsListAdapter(YfhOrderGoodsOnClickListener listener) {
        this.listener = listener;
    }

    public void bindOrderInfo(YfhOrderInfoEntity orderInfo) {
        this.orderInfo = orderInfo;
        // showGoods false empties the list, which is how an order's goods are hidden.
        if (orderInfo.showGoods) {
            goods = this.orderInfo.Goods;
        } else {
            goods = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GoodsViewHolder.
        GoodsViewHolder holder1 = (GoodsViewHolder) holder;
        if (goods.size() > position) {
            YfhOrderGoodsEntity item = goods.get(position);
            holder1.goodsNameText.setText(item.GoodsName);
            holder1.sumQtyText.setText("总数：" + item.SumQty);
            holder1.completeQtyText.setText("已处理：" + item.CompleteQty);

            // SplitBill on the line chooses between the editable field and the read-only quantity
            // text.
            if (item.SplitBill) {
                holder1.goodsSelectImg.setVisibility(View.VISIBLE);
                holder1.editText.setVisibility(View.VISIBLE);
                holder1.needQtyText.setVisibility(View.GONE);
                if (item.isSelect) {
                    holder1.goodsSelectImg.setImageResource(R.drawable.ico_checked);
                } else {
                    holder1.goodsSelectImg.setImageResource(R.drawable.ico_unchecked);
                }
                holder1.reduceImg.setOnClickListener(this);
                holder1.addImg.setOnClickListener(this);
            } else {
                // INVISIBLE keeps the checkbox's space in the layout so names stay aligned with
                // selectable rows.
                holder1.goodsSelectImg.setVisibility(View.INVISIBLE);
                holder1.reduceImg.setOnClickListener(null);
                holder1.addImg.setOnClickListener(null);
                holder1.editText.setVisibility(View.GONE);
                holder1.needQtyText.setVisibility(View.VISIBLE);
            }
            // These listeners are attached on every bind whatever SplitBill says, and each
            // captures this row's item; YfhOrderListAdapter.changeGoodsQty refuses changes when
            // the order's SplitBill is false.
            holder1.goodsSelectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.chooseGoods(orderInfo, item);
                    }
                }
            });
            holder1.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.changeGoodsQty(orderInfo, item, "add");
                    }
                }
            });
            holder1.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.changeGoodsQty(orderInfo, item, "reduce");
                    }
                }
            });
            // Both views get editQty, and only one of them is visible according to SplitBill.
            holder1.editText.setText(item.editQty);
            holder1.needQtyText.setText(item.editQty);
            holder1.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text leaves editQty as it was, so clearing the field does not zero the
                    // quantity.
                    if (StringUtil.isNotEmpty(editable.toString())) {
                        // Clamped to 0..SumQty: with SumQty "5", typing "8" stores "5" and typing
                        // "-3" stores "0".
                        int num = Integer.valueOf(editable.toString());
                        if (num < 0) {
                            num = 0;
                        }
                        if (num > Integer.parseInt(item.SumQty)) {
                            num = Integer.parseInt(item.SumQty);
                        }
                        // Only the model changes here; the field keeps showing the typed text
                        // until the Done action below.
                        item.editQty = String.valueOf(num);
                    }
                }
            });
            holder1.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        // Replaces the typed text with the clamped value, so in the example above
                        // "8" becomes "5".
                        textView.setText(item.editQty);
                    }
                    // Returning false lets the keyboard's default handling of the action continue.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every row uses the one cell layout, so no view types are needed.
        View view = inflater.inflate(R.layout.yfh_order_goods_list_cell, parent, false);

        return new GoodsViewHolder(view);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsSelectImg;
        public TextView goodsNameText;
        public TextView sumQtyText;
        public TextView completeQtyText;
        public ImageView reduceImg;
        public EditText editText;
        public ImageView addImg;
        public TextView needQtyText;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsSelectImg = itemView.findViewById(R.id.goods_select_img);
            goodsNameText = itemView.findViewById(R.id.goods_name_text);
            sumQtyText = itemView.findViewById(R.id.sum_qty_text);
            completeQtyText = itemView.findViewById(R.id.complete_qty_text);
            needQtyText = itemView.findViewById(R.id.need_qty_text);
            reduceImg = itemView.findViewById(R.id.reduce_img);
            addImg = itemView.findViewById(R.id.add_img);
            editText = itemView.findViewById(R.id.edit);
        }
    }
}
