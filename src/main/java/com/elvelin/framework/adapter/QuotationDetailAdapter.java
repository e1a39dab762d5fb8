/*
 * Renders quotation goods items as rows with the name, a channel and business-org label, the price
 * and the stock state, and wires three actions per row. A tap on the out-of-stock label sends an
 * arrival-notice request, the cart icon sends an add-to-cart request, and a tap on the row opens
 * NewGoodsDetailActivity. Both requests send a JSON body through AsyncHttpUtils.sendRequestSafely
 * to ApiUrls.orderHandlerUrl under different action names and report back by toast or dialog. The
 * context must be an Activity, because the cart path casts it to show a progress dialog.
 */
package com.elvelin.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.api.ApiUrls;
import app.ui.progress.LoadingDialogUtils;
import com.elvelin.framework.entry.QuotationMainEntity.QutationItemEntity;
import com.elvelin.framework.goods.activity.NewGoodsDetailActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuotationDetailAdapter extends BaseAdapter {
    public Context context;
    /**
     * Stays null until setData or addData supplies a list; getCount treats null as zero rows.
     */
    public List<QutationItemEntity> data;

    public QuotationDetailAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<QutationItemEntity> list) {
        // Creates the backing list lazily, sized to the first non-null batch; a null batch changes
        // nothing and triggers no notification.
        if (data == null && list != null) {
            data = new ArrayList<QutationItemEntity>(list.size());
        }
        if (list != null) {
            // After setData, this appends into the caller's own list object.
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setData(List<QutationItemEntity> list) {
        // Keeps the caller's list itself, not a copy; passing null empties the view.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public QutationItemEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuotationDetailViewHolder holder = null;
        // Captured as final so the click listeners below act on this row's item; they are
        // re-attached on every bind, so a recycled row never keeps its previous item.
        final QutationItemEntity U = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_quotation_detail, null);
            holder = new QuotationDetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuotationDetailViewHolder) convertView.getTag();
        }

        holder.titleText.setText(U.Goodsname);
        // ChannelName, plus two spaces and BusiOrgName when that is non-empty: channel A with org
        // B shows "A  B", and with no org just "A".
        String s = U.ChannelName;
        if(!TextUtils.isEmpty(U.BusiOrgName)) {
            s += "  ";
            s += U.BusiOrgName;
        }
        holder.thbText.setText(s);

        // Stock of zero or below shows the out-of-stock label in place of the stock view and
        // disables the cart icon, while the price is still shown.
        if(U.Stock <= 0){
            holder.noStockText.setVisibility(View.VISIBLE);
            holder.hasStockView.setVisibility(View.INVISIBLE);
            holder.cartIcon.setEnabled(false);
            holder.cartIcon.setFocusable(false);
            holder.priceText.setText("￥" + SystemUtil.formatDecimal("" + U.Price,2));
        }else {
            // Restores the visibility and the enabled and focusable flags the other branch
            // changes, since a recycled row may last have shown an out-of-stock item.
            holder.noStockText.setVisibility(View.INVISIBLE);
            holder.hasStockView.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("￥" + SystemUtil.formatDecimal("" + U.Price,2));
            holder.cartIcon.setEnabled(true);
            holder.cartIcon.setFocusable(true);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.quotation_carnum_no));
        }

        // Attached on every bind, but an INVISIBLE view receives no touches, so this listener only
        // fires on rows shown as out of stock.
        holder.noStockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addArrivalNotice(U.ProductID, U.GoodsID, U.Goodsname);
            }
        });

        holder.cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stock, a price of exactly 0.0 or an empty ChannelID stops here with a
                // toast, before any progress dialog or request.
                if (U.Stock == 0 || U.Price == 0.0 || TextUtils.isEmpty(U.ChannelID)) {
                    Toast.makeText(context, context.getString(R.string.add_trolly_toast), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The cast needs an Activity context; the response handler dismisses this dialog.
                LoadingDialogUtils.showProgress((Activity) context, context.getString(R.string.loading));
                addTrolleyInfo(U.ProductID, U.GoodsID, 1, U.SupplyOrganID, U.SellerID, U.BusiOrgId);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the supplier, seller, business-org and product ids as
                // extras, with the product id under the lowercase key productid.
                context.startActivity(new Intent(context, NewGoodsDetailActivity.class).putExtra(
                        "SupplyOrganID", U.SupplyOrganID)
                                .putExtra("SellerID", U.SellerID)
                                .putExtra("BusiOrgId", U.BusiOrgId)
                                .putExtra("productid", U.ProductID));
            }
        });
        return convertView;
    }

    public class QuotationDetailViewHolder {
        public TextView titleText, priceText, noStockText, thbText;
        public ImageView cartIcon;
        public View hasStockView;

        public QuotationDetailViewHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.child_title);
            priceText = (TextView) convertView.findViewById(R.id.price);
            thbText = (TextView) convertView.findViewById(R.id.thb);
            cartIcon = (ImageView) convertView.findViewById(R.id.goCart);
            noStockText = (TextView) convertView.findViewById(R.id.no_stock);
            hasStockView = convertView.findViewById(R.id.has_stock);
        }
    }

    private void addTrolleyInfo(String productID, String goodsID, int stock, String supplyOrganID, String sellerid, String orgId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductID", productID);
            jsonObject.put("GoodsID", goodsID);
            jsonObject.put("GoodsNum", stock);
            jsonObject.put("SupplyOrganID", supplyOrganID);
            jsonObject.put("SellerID", sellerid);
            jsonObject.put("BusiOrgId", orgId);

            // Success needs Code to be exactly "0000"; any other code shows a data-error toast and
            // stops, while success broadcasts the refresh action to registered receivers and then
            // shows a toast.
            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(), "AddCart", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void handleResponse(String data) {
                    // Dismissed before parsing, so the dialog closes even when the body is null or
                    // not valid JSON.
                    LoadingDialogUtils.dismissProgress();
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws if Message or Code is missing; the catch below only
                            // prints the trace, so the user sees no toast.
                            String message = jsonObject.getString("Message");
                            String code = jsonObject.getString("Code");
                            if (!code.equals("0000")) {
                                Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            context.sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                            Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        handleResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the product id, goods id and goods name under the AddArrivalNotice action, then shows
     * the server's Message in a dialog.
     */
    private void addArrivalNotice(String productID, String goodsID, String Goodsname) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductID", productID);
            jsonObject.put("GoodsID", goodsID);
            jsonObject.put("Goodsname", Goodsname);

            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(), "AddArrivalNotice", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void handleResponse(String data) {
                    LoadingDialogUtils.dismissProgress();
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String message = jsonObject.getString("Message");
                            // The Message is shown as it is, whatever the response code; a missing
                            // Message throws into the catch and no dialog appears.
                            new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        handleResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
