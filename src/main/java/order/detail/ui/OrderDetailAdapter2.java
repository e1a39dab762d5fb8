/*
 * Renders order detail entries as a mixed list whose row layout is picked by each entry's
 * getViewType: plain titles, copyable lines, key-value pairs, colored price titles and dividers.
 * setItems stores the full list and shows it. setCollapsed switches the shown list between that
 * full list and a pair made of its first and last entries, which is built once and reused until
 * setItems runs again. Binding casts each entry by its type, so entries of types 0, 1 and 4 must
 * be TextItem and type 2 must be KeyValueItem.
 */
package order.detail.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.ui22.order.detail.OrderDetailInfoData;
import com.shifeng.vip.R;

import app.core.common.ListUtils;
import app.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class OrderDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what entries return from getViewType: KeyValueItem returns 2 and
     * TitleItem returns 3.
     */
    private static final int TYPE_TITILE = 0;
    private static final int TYPE_COPY = 1;
    private static final int TYPE_KEY_VALUE = 2;
    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_COLOR_TITLE = 4;

    /** The original data set given to adapter. */
    public List<OrderDetailInfoData> originalItems;
    /** The first and last original items, shown when collapsed. */
    public List<OrderDetailInfoData> trimmedItems;

    /** The display items */
    public List<OrderDetailInfoData> items;

    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TITILE:
                viewHolder = new TitleViewHolder(inflater.inflate(R.layout.order_detail_activity_item1, parent, false));
                break;
            case TYPE_COPY:
                viewHolder = new CopyViewHolder(inflater.inflate(R.layout.order_detail_activity_item2, parent, false));
                break;
            case TYPE_KEY_VALUE:
                viewHolder = new ExtraTextHolder(inflater.inflate(R.layout.order_detail_activity_item3, parent, false));
                break;
            case TYPE_COLOR_TITLE:
                // Shares TitleViewHolder with type 0 but uses its own layout; its text is colored
                // during binding.
                viewHolder = new TitleViewHolder(inflater.inflate(R.layout.order_detail_activity_item4, parent, false));
                break;
            case TYPE_DIVIDER:
                viewHolder = new DividerViewHolder(inflater.inflate(R.layout.order_detail_activity_divider, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderDetailInfoData item = items.get(position);
        final int type = getItemViewType(position);
        if (type == TYPE_TITILE) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleText.setText(((TextItem)item).text);
        } else if (type == TYPE_COPY) {
            final String text = ((TextItem)item).text;

            CopyViewHolder viewHolder = (CopyViewHolder) holder;
            viewHolder.titleText.setText(text);
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the text has no full-width colon, indexOf returns -1 and the substring
                    // starts at 0, so the whole text is copied.
                    Context context = v.getContext();
                    // Copy the part after the full-width colon
                    ListUtils.copyText(context, text.substring(
                            text.indexOf('：') + 1));
                    ToastUtil.showMessage("已复制");
                }
            });
        } else if (type == TYPE_KEY_VALUE) {
            KeyValueItem valueItem = (KeyValueItem) item;
            ExtraTextHolder viewHolder = (ExtraTextHolder) holder;
            viewHolder.titleText.setText(valueItem.title);
            viewHolder.extraText.setText(valueItem.value);
        } else if (type == TYPE_COLOR_TITLE) {
            String text = ((TextItem)item).text;
            SpannableString colorText = new SpannableString(text);
            // Colors from the first ¥ through the end in the main color; for "Total ¥12.50" the
            // span covers "¥12.50".
            colorText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(),
                            R.color.main)), text.indexOf("¥"), colorText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleText.setText(colorText);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.textView1);
        }
    }

    /**
     * Extends TitleViewHolder so binding sets titleText the same way, and adds the view that
     * triggers the copy.
     */
    public static class CopyViewHolder extends TitleViewHolder {
        public View actionView;

        public CopyViewHolder(View v) {
            super(v);
            actionView = v.findViewById(R.id.action);
        }
    }


    /**
     * Adds a second text view for the value of a KeyValueItem.
     */
    public static class ExtraTextHolder extends TitleViewHolder {
        public TextView extraText;

        public ExtraTextHolder(View v) {
            super(v);
            extraText = v.findViewById(R.id.textView2);
        }
    }



    /**
     * Divider rows hold no data, so onBindViewHolder does nothing for them.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View v) {
            super(v);
        }
    }

    public OrderDetailAdapter2(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setItems(List<OrderDetailInfoData> items) {
        originalItems = items;
        // Clearing the cached pair makes the next collapse rebuild it from the new list.
        trimmedItems = null;

        this.items = items;

        notifyDataSetChanged();
    }

    public void setCollapsed(boolean collapsed) {
        List<OrderDetailInfoData> trimmed = null;
        if (collapsed) {
            if(trimmedItems == null && originalItems != null) {
                // Built only on the first collapse after setItems; with a single entry the pair
                // holds that entry twice, and originalItems needs at least one entry because index
                // 0 is read.
                trimmed = trimmedItems = Arrays.asList(originalItems.get(0),originalItems.get(originalItems.size() - 1));
            } else {
                // Also reached when originalItems is null, which leaves items null.
                trimmed = trimmedItems;
            }
        } else {
            trimmed = originalItems;
        }

        this.items = trimmed;
        notifyDataSetChanged();
    }

}
