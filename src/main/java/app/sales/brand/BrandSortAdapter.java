/*
 * Shows one RecyclerView row per brand category, with its name, sale count and sale amount. The
 * list starts null, which counts as zero rows, until setBrandList stores it and redraws every row.
 * The view holder looks up each row's views once, so binding only sets text.
 */
package app.sales.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.sales_statistics.entity.BrandInfoEntty;
import com.shifeng.vip.R;

import java.text.DecimalFormat;
import java.util.List;

public class BrandSortAdapter extends RecyclerView.Adapter<BrandSortAdapter.BrandSortViewHolder> {

    public Context context;
    /**
     * The list is stored by reference, so changes to it show only after setBrandList or another
     * notify call.
     */
    public List<BrandInfoEntty> brandList;

    public BrandSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BrandSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandSortViewHolder(LayoutInflater.from(context).inflate(R.layout.brand_sort_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(BrandSortViewHolder holder, int position) {
        // Binds nothing when position is past the end of the list, so a recycled row keeps its old
        // text.
        if (brandList.size() > position) {
            BrandInfoEntty item = brandList.get(position);
            holder.sortNameView.setText(item.sortName);

            // numberSum and amountSum must be numeric strings, otherwise parsing throws. The count
            // is truncated, so "12.9" shows 12.
            int saleQty = (int) Double.parseDouble(item.numberSum);
            holder.saleCountView.setText(String.valueOf(saleQty));

            double saleAmount = Double.parseDouble(item.amountSum);
            // Zero and negative amounts both show "0.00".
            if (saleAmount <= 0) {
                holder.saleAmountView.setText("0.00");
            } else {
                // 1234567.5 shows "1,234,567.50". An amount under 1, such as 0.5, shows "0.50".
                DecimalFormat df = new DecimalFormat("###,##0.00");
                holder.saleAmountView.setText(df.format(Double.valueOf(item.amountSum)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return brandList == null ? 0 : brandList.size();
    }

    public void setBrandList(List<BrandInfoEntty> brandList) {
        this.brandList = brandList;
        notifyDataSetChanged();
    }

    public class BrandSortViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout cellLayout;
        public TextView sortNameView;
        public TextView saleCountView;
        public TextView saleAmountView;

        public BrandSortViewHolder(View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.cell);
            sortNameView = itemView.findViewById(R.id.sort_name);
            saleCountView = itemView.findViewById(R.id.sale_count);
            saleAmountView = itemView.findViewById(R.id.sale_amount);
        }
    }
}
