/*
 * Lets the user split an order's product price across discount, account balance and quota assets,
 * then hands the edited ConfirmOrderData back as the activity result. The data comes from saved
 * state or the launching intent. getAdapterData groups its sub items into three sections, and
 * initView inflates one title view and one row per sub item, keyed in dataViewMap. Typing in a row
 * goes through handleData, which clamps the entry and recomputes the items that apply to all
 * businesses, and then updateView refreshes the summary and the rows. Edits live only in
 * tempUsageMoney until confirm checks them and copies them into the committed usage money.
 */
package com.elvelin.framework.belvonia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.util.NumberFormatUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AssetDetailAndUsageActivity extends AppCompatActivity {
    /**
     * Keys are the exact title and sub item objects held in adapterData, and updateListView finds
     * each view with those same objects. Groups that initView skipped have no entry, so their
     * lookups return null.
     */
    public ArrayMap<Object, View> dataViewMap;

    @BindView(R.id.content)
    public LinearLayout content;
    /**
     * Formats each row's available money with two decimals, e.g. 12.5 becomes "12.50".
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    @BindView(R.id.info)
    public TextView info;
    public List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> adapterData;
    /**
     * Working copy that is edited, saved in onSaveInstanceState and returned from confirm.
     */
    public ConfirmOrderActivity.ConfirmOrderData data;

    /**
     * Stored as the tag of each inflated title view and read back in updateListView.
     */
    public static class TitleViewHolder {
        @BindView(R.id.info)
        public TextView info;
        @BindView(R.id.name)
        public TextView name;

        public TitleViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public static class ViewHolder {
        /**
         * Kept so that updateListView can detach the previous watcher before it rewrites the text
         * and attaches a new one.
         */
        public TextWatcher usageWatcher;
        @BindView(R.id.info)
        public TextView info;
        @BindView(R.id.usage)
        public EditText usage;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // Any editor action only hides the keyboard, and returning true consumes the action.
            usage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail_usage);
        ButterKnife.bind(this);
        // Restored state takes precedence over the intent. Restored data keeps the unconfirmed
        // tempUsageMoney edits, so it skips initData's reset, and update shows data.info as it was
        // saved without recomputing it.
        ConfirmOrderActivity.ConfirmOrderData data = savedInstanceState == null ? null : (ConfirmOrderActivity.ConfirmOrderData)savedInstanceState.getSerializable("data");
        if(data == null) {
            initData();
        }else {
            update(data);
        }
    }

    /**
     * Seeds every tempUsageMoney from the committed usage, so closing without confirm leaves the
     * committed values untouched. The summary text is computed before initView, because updateView
     * shows data.info.
     */
    private void initData() {
        ConfirmOrderActivity.ConfirmOrderData data = (ConfirmOrderActivity.ConfirmOrderData)getIntent().getSerializableExtra("data");
        if(data != null && data.assetInfoAndUsageItems != null){
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item : data.assetInfoAndUsageItems) {
                item.tempUsageMoney = item.getUsageMoney();
            }
        }
        this.data = data;
        handleInfoData(extraAmount());
        initView();
    }

    /**
     * Builds the views once from a freshly grouped adapterData. Groups with no sub items get no
     * title and no rows. It ends with a full rebind through updateView.
     */
    private void initView() {
        this.adapterData = getAdapterData();
        if(this.adapterData == null) {
            return;
        }
        dataViewMap = new ArrayMap<>();
        LayoutInflater inflater = getLayoutInflater();
        for (ConfirmOrderActivity.LocalAssetInfoAndUsageItem item : adapterData) {
            if(item == null || item.titleItem == null) {
                continue;
            }
            if(item.items == null || item.items.size() == 0) {
                continue;
            }
            // Inflated against content without attaching, so the layout params match content, then
            // added explicitly.
            View titleView = inflater.inflate(R.layout.item_asset_info_title, content, false);
            titleView.setTag(new TitleViewHolder(titleView));
            content.addView(titleView);
            dataViewMap.put(item.titleItem, titleView);
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : item.items) {
                View view = inflater.inflate(R.layout.item_asset_info_usage, content, false);
                view.setTag(new ViewHolder(view));
                content.addView(view);
                dataViewMap.put(subItem, view);
            }
        }
        // Moves focus to the container after the rows are added.
        content.requestFocus();
        updateView();
    }

    private void update(ConfirmOrderActivity.ConfirmOrderData data) {
        this.data = data;
        initView();
    }

    /**
     * Rebinds every mapped view from the current model. It is called after each change that
     * handleData reports.
     */
    private void updateListView() {
        List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> adapterData = this.adapterData;
        if(adapterData == null) {
            return;
        }
        for (final ConfirmOrderActivity.LocalAssetInfoAndUsageItem item : adapterData) {
            View titleView = dataViewMap.get(item.titleItem);
            if(titleView != null) {
                TitleViewHolder titleHolder = (TitleViewHolder)titleView.getTag();
                ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem titleItem = item.titleItem;
                titleHolder.name.setText(titleItem.name);
                StringBuilder sb = new StringBuilder();
                sb.append(StringUtil.defaultIfEmpty(titleItem.info, ""));
                titleHolder.info.setText(sb);
            }
            for (final ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : item.items) {
                View view = dataViewMap.get(subItem);
                if(view != null) {
                    final ViewHolder holder = (ViewHolder)view.getTag();
                    // Shows the long description followed by the available Money. A value that
                    // does not parse shows as 0.00.
                    holder.info.setText(subItem.getLongDesc() + df.format(NumberFormatUtil.parseDecimalOrZero(subItem.Money)));
                    // Without this step, the setText below would fire the old watcher, which would
                    // run handleData and updateView again from inside this rebind.
                    if(holder.usageWatcher != null) {
                        holder.usage.removeTextChangedListener(holder.usageWatcher);
                    }
                    // Rows that apply to all businesses and are a discount or a balance get their
                    // amount from handleData, so they are locked. Every other row is editable. For
                    // example, an all-business balance row is disabled, while an all-business
                    // quota row stays enabled.
                    boolean enabled = !subItem.isForAllBusiness() || (!subItem.isDiscount() && !subItem.isBalance());
                    holder.usage.setEnabled(enabled);
                    // Semi-transparent grey marks editable rows. Locked rows get no background
                    // colour.
                    holder.usage.setBackgroundColor(enabled ? 0x80808080 : 0);
                    // Text is only rewritten when it differs, so the field being typed in keeps
                    // its cursor. After a rewrite the cursor is moved to the end, and an empty
                    // value is shown as "0".
                    if(!StringUtil.equalsNullSafe(holder.usage.getText().toString(), subItem.tempUsageMoney)){
                        holder.usage.setText(StringUtil.defaultIfEmpty(subItem.tempUsageMoney, "0"));
                        holder.usage.setSelection(holder.usage.getText().length());
                    }
                    // Stores the raw text first, then lets handleData clamp it. The rows are
                    // rebound only when handleData changed a value; otherwise only the summary
                    // line is refreshed.
                    holder.usageWatcher = new SimpleTextWatcher(){
                        @Override
                        public void afterTextChanged(Editable s) {
                            subItem.tempUsageMoney = s.toString();
                            AssetDetailAndUsageActivity.this.updateView(handleData(subItem));
                        }
                    };
                    holder.usage.addTextChangedListener(holder.usageWatcher);
                }
            }
        }
        content.postInvalidate();
    }

    private void updateView() {
        updateView(true);
    }

    @OnClick
    public void close() {
        finish();
    }

    /**
     * Each sub item's entry must not exceed its Money, and the sum must not exceed the products
     * total price. For example, an entry of 60 against Money 50 shows a toast and returns, and
     * nothing is committed. Only after both checks pass are all temp values copied into the usage
     * money.
     */
    @OnClick
    public void confirm() {
        if(data != null && data.assetInfoAndUsageItems != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                BigDecimal bigDecimal = NumberFormatUtil.parseDecimalOrZero(subItem.tempUsageMoney);
                if(bigDecimal.compareTo(NumberFormatUtil.parseDecimalOrZero(subItem.Money)) > 0) {
                    ToastUtil.showMessage(subItem.getLongDesc() + "使用金额不能超过可用金额");
                    return;
                }
                total = total.add(bigDecimal);
            }
            if(total.compareTo(data.getProductsTotalPrice()) > 0) {
                ToastUtil.showMessage("所有资产使用金额不能超过商品金额");
                return;
            }

            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                subItem.setUsageMoney(subItem.tempUsageMoney);
            }
        }
        // The result is sent even when data is null or has no items.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", data));
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uncommitted temp values too, so a recreated activity resumes the edits in
        // progress.
        outState.putSerializable("data", data);
    }

    /**
     * Clamps the edited entry twice, first to its own Money and then to what the price leaves
     * after the other assets. Example: Money 100, price 300, other used 250 gives a maximum of 50,
     * so an entry of 120 becomes 100 and then 50. It then overwrites the all-business discount and
     * balance items with computed amounts. The return value is true whenever a clamp happened or
     * such an item exists.
     */
    private boolean handleData(ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem editSubItem) {
        boolean hasChange = false;
        if(editSubItem != null) {
            // 检查输入金额是否大于最大可用金额
            BigDecimal editUsageMoney = NumberFormatUtil.parseDecimalOrZero(editSubItem.tempUsageMoney);
            if(editUsageMoney.compareTo(NumberFormatUtil.parseDecimalOrZero(editSubItem.Money)) > 0) {
                editSubItem.tempUsageMoney = editSubItem.Money;
                hasChange = true;
            }
            // 检查当前可使用的最大金额
            BigDecimal currentMaxUseableValue = getSubItemCurrentMaxValue(editSubItem);
            // 检查输入金额是否大于当前可使用的最大金额
            editUsageMoney = NumberFormatUtil.parseDecimalOrZero(editSubItem.tempUsageMoney);
            if(editUsageMoney.compareTo(currentMaxUseableValue) > 0) {
                editSubItem.tempUsageMoney = currentMaxUseableValue.toString();
                hasChange = true;
            }
        }
        ExtraAmountData extraAmountData = extraAmount();
        ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem discountPublic = null;
        ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem balancePublic = null;
        if(data != null && data.assetInfoAndUsageItems != null) {
            // If several all-business items of one kind exist, the last one in the list is the one
            // that gets overwritten.
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                if(subItem.isDiscount()) {
                    if(subItem.isForAllBusiness()) {
                        discountPublic = subItem;
                    }
                    continue;
                }
                if(subItem.isBalance()) {
                    if(subItem.isForAllBusiness()) {
                        balancePublic = subItem;
                    }
                    continue;
                }
            }
        }

        if(discountPublic != null){
            discountPublic.tempUsageMoney = extraAmountData.discountPublicAmount.toString();
            hasChange = true;
        }
        if(balancePublic != null){
            // Receives the computed share of the leftover price, not its full Money.
            balancePublic.tempUsageMoney = extraAmountData.balancePublicAmount.toString();
            hasChange = true;
        }
        handleInfoData(extraAmountData);
        return hasChange;
    }

    /**
     * Builds the three-line summary: order amount and amount used; discount, balance and quota;
     * then the amount still to pay, which is price minus totalAmount. It reads extraAmountData
     * without a null check whenever data is set.
     */
    private void handleInfoData(ExtraAmountData extraAmountData) {
        if(data != null) {
            data.info = StringUtil.createBuilder()
                    .append2("订单金额：").append2(NumberFormatUtil.formatDecimal(data.getProductsTotalPrice()))
                    .append2(",已使用").append2(NumberFormatUtil.formatDecimal(extraAmountData.totalAmount)).append2("\n")
                    .append2("折让：").append2(NumberFormatUtil.formatDecimal(extraAmountData.discountAmount))
                    .append2("，账户余额：").append2(NumberFormatUtil.formatDecimal(extraAmountData.balanceAmount))
                    .append2("，额度：").append2(NumberFormatUtil.formatDecimal(extraAmountData.availableQuotaAmount)).append2("\n")
                    .append2("还需支付：").append2(NumberFormatUtil.formatDecimal(data.getProductsTotalPrice().subtract(extraAmountData.totalAmount)))
                    .build();
        }
    }

    /**
     * Adds the all-business discount sum, the all-business balance usage and the grand total to
     * the parent's per-kind amounts.
     */
    public static class ExtraAmountData extends ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData {
        public ExtraAmountData(BigDecimal discountAmount, BigDecimal balanceAmount, BigDecimal availableQuotaAmount, BigDecimal otherAmount, BigDecimal discountPublicAmount, BigDecimal balancePublicAmount, BigDecimal totalAmount) {
            super(discountAmount, balanceAmount, availableQuotaAmount, otherAmount);
            this.discountPublicAmount = discountPublicAmount;
            this.balancePublicAmount = balancePublicAmount;
            this.totalAmount = totalAmount;
        }

        public BigDecimal discountPublicAmount;
        public BigDecimal balancePublicAmount;
        public BigDecimal totalAmount;
    }

    /**
     * Does nothing without data. The summary is always refreshed, and the rows only when asked.
     */
    private void updateView(boolean updateListView) {
        if(data != null) {
            info.setText(data.info);
            if(updateListView) {
                updateListView();
            }
        }
    }

    /**
     * Sums the temp values per kind, ignoring items that are none of the three kinds. The
     * all-business balance uses its Money as a cap instead of its temp value. Example: price 300,
     * discount 50, balance 80, quota 100 and public balance Money 200 leave 70. That gives balance
     * 150 and a total of 300. Returns null without items.
     */
    public ExtraAmountData extraAmount() {
        if(data != null && data.assetInfoAndUsageItems != null) {
            BigDecimal discountAmount = BigDecimal.ZERO;
            BigDecimal balanceAmount = BigDecimal.ZERO;
            BigDecimal availableQuotaAmount = BigDecimal.ZERO;
            BigDecimal otherAmount = BigDecimal.ZERO;
            BigDecimal discountPublicAmount = BigDecimal.ZERO;
            BigDecimal balancePublicAmount = BigDecimal.ZERO;

            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                BigDecimal usageMoney = NumberFormatUtil.parseDecimalOrZero(subItem.tempUsageMoney);
                if(subItem.isDiscount()) {
                    discountAmount = discountAmount.add(usageMoney);
                    if(subItem.isForAllBusiness()){
                        discountPublicAmount = discountPublicAmount.add(usageMoney);
                    }
                    continue;
                }
                if(subItem.isBalance()) {
                    if(subItem.isForAllBusiness()) {
                        balancePublicAmount = NumberFormatUtil.parseDecimalOrZero(subItem.Money);
                    }else {
                        balanceAmount = balanceAmount.add(usageMoney);
                    }
                    continue;
                }
                if(subItem.isQuota()) {
                    availableQuotaAmount = availableQuotaAmount.add(usageMoney);
                }
            }
            // the public balance covers what is left after all other assets, up to its available money
            BigDecimal balancePublicUsage = data.getProductsTotalPrice().subtract(discountAmount).subtract(balanceAmount).subtract(availableQuotaAmount).max(BigDecimal.ZERO).min(balancePublicAmount);
            BigDecimal balanceTotalAmount = balanceAmount.add(balancePublicUsage);
            BigDecimal totalAmount = discountAmount.add(balanceTotalAmount).add(availableQuotaAmount).add(otherAmount);
            return new ExtraAmountData(discountAmount, balanceTotalAmount, availableQuotaAmount, otherAmount, discountPublicAmount, balancePublicUsage, totalAmount);
        }
        return null;
    }

    /**
     * Spends the price in order: non-public discount, public discount, non-public balance, quota,
     * public balance. Only the last public discount item's entry counts. Example: price 300,
     * discount 50, public 20, balance 80, quota 100, public balance Money 200. After discount 250,
     * then 230, then 150, then 50 remain, which the public balance covers. The result has discount
     * 70, balance 130, quota 100, public balance 50 and total 300.
     */
    public ExtraAmountData extraAmount1() {
        if(data != null && data.assetInfoAndUsageItems != null) {
            BigDecimal productsTotalPrice = data.getProductsTotalPrice();
            BigDecimal discountAmount = BigDecimal.ZERO;
            BigDecimal balanceAmount = BigDecimal.ZERO;
            BigDecimal availableQuotaAmount = BigDecimal.ZERO;
            BigDecimal otherAmount = BigDecimal.ZERO;
            BigDecimal usedAmount = BigDecimal.ZERO;
            BigDecimal discountPublicAmount = BigDecimal.ZERO;
            BigDecimal balancePublicAmount = BigDecimal.ZERO;
            List<ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem> discountPublics = new ArrayList<>(); // 折让（所有商品）
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                BigDecimal usageMoney = NumberFormatUtil.parseDecimalOrZero(subItem.tempUsageMoney);
                if(subItem.isDiscount()) {
                    if(subItem.isForAllBusiness()) {
                        discountPublicAmount = usageMoney;
                    }else {
                        discountAmount = discountAmount.add(usageMoney);
                        usedAmount = usedAmount.add(usageMoney);
                    }
                    continue;
                }
                if(subItem.isBalance()) {
                    if(subItem.isForAllBusiness()) {
                        balancePublicAmount = NumberFormatUtil.parseDecimalOrZero(subItem.Money);
                    }else {
                        balanceAmount = balanceAmount.add(usageMoney);
                        usedAmount = usedAmount.add(usageMoney);
                    }
                    continue;
                }
                if(subItem.isQuota()) {
                    availableQuotaAmount = availableQuotaAmount.add(usageMoney);
                    usedAmount = usedAmount.add(usageMoney);
                }
            }

            BigDecimal balanceUsedAmount;
            // When the discount already covers the price, or the public discount covers the rest,
            // balance and quota both become zero.
            if(productsTotalPrice.compareTo(discountAmount) > 0) {
                BigDecimal afterDiscount = productsTotalPrice.subtract(discountAmount);
                if(afterDiscount.compareTo(discountPublicAmount) > 0) {
                    productsTotalPrice = discountAmount.add(discountPublicAmount);
                    balanceUsedAmount = afterDiscount.subtract(discountPublicAmount);
                    if(balanceUsedAmount.compareTo(balanceAmount) > 0) {
                        BigDecimal afterBalance = balanceUsedAmount.subtract(balanceAmount);
                        if(afterBalance.compareTo(availableQuotaAmount) > 0) {
                            BigDecimal afterQuota = afterBalance.subtract(availableQuotaAmount);
                            if(afterQuota.compareTo(balancePublicAmount) > 0) {
                                balanceUsedAmount = balanceAmount.add(balancePublicAmount);
                                afterQuota.subtract(balancePublicAmount);
                            }else {
                                balanceUsedAmount = balanceAmount.add(afterQuota);
                            }
                        }else {
                            availableQuotaAmount = afterBalance;
                            balanceUsedAmount = balanceAmount;
                        }
                    }else {
                        availableQuotaAmount = BigDecimal.ZERO;
                    }
                }else {
                    balanceUsedAmount = BigDecimal.ZERO;
                    availableQuotaAmount = balanceUsedAmount;
                }
            }else {
                balanceUsedAmount = BigDecimal.ZERO;
                availableQuotaAmount = balanceUsedAmount;
            }
            return new ExtraAmountData(productsTotalPrice, balanceUsedAmount, availableQuotaAmount, otherAmount,
                    productsTotalPrice.subtract(discountAmount), balanceUsedAmount.subtract(balanceAmount),
                    productsTotalPrice.add(balanceUsedAmount).add(availableQuotaAmount).add(otherAmount));
        }
        return null;
    }

    /**
     *
     * @param editSubItem
     * @return 检测某个项目能使用的最大金额
     */
    private BigDecimal getSubItemCurrentMaxValue(ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem editSubItem) {
        if(data != null && data.assetInfoAndUsageItems != null) {
            BigDecimal allProductTotalPrice = data.getProductsTotalPrice();
            BigDecimal usedMoney = BigDecimal.ZERO;
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                BigDecimal usedValue = NumberFormatUtil.parseDecimalOrZero(subItem.tempUsageMoney);
                if(subItem.isSameWith(editSubItem)) {
                    continue;
                }

                if(subItem.isDiscount()) {
                    if(subItem.isForAllBusiness() && editSubItem.isDiscount()) {
                    }else {
                        usedMoney = usedMoney.add(usedValue);
                    }
                    continue;
                }
                if(subItem.isBalance()) {
                    if(subItem.isForAllBusiness()) {

                    }else {
                        usedMoney = usedMoney.add(usedValue);
                    }
                    continue;
                }
                if(subItem.isQuota()) {
                    usedMoney = usedMoney.add(usedValue);
                }
            }
            return allProductTotalPrice.subtract(usedMoney).max(BigDecimal.ZERO);
        }
        return BigDecimal.ZERO;
    }

    /**
     * Always returns the three groups in the fixed order discount, balance, quota, even when a
     * group is empty. Each title's info is the Remark of the last sub item of its kind, or null if
     * there is none. Sub items of no known kind are left out, and each call creates new group
     * objects.
     */
    public List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> getAdapterData() {
        if(data != null && data.assetInfoAndUsageItems != null) {
            List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> items = new ArrayList<>(3);
            ConfirmOrderActivity.LocalAssetInfoAndUsageItem discountItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem(); // 折让
            ConfirmOrderActivity.LocalAssetInfoAndUsageItem balanceItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem(); // 账户余额
            ConfirmOrderActivity.LocalAssetInfoAndUsageItem quotaItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem(); // 额度
            items.add(discountItem);
            items.add(balanceItem);
            items.add(quotaItem);
            String discountInfo = null;
            String balanceInfo = null;
            String quotaInfo = null;
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : data.assetInfoAndUsageItems) {
                if(subItem.isDiscount()) {
                    discountItem.items.add(subItem);
                    discountInfo = subItem.Remark;
                    continue;
                }
                if(subItem.isBalance()) {
                    balanceItem.items.add(subItem);
                    balanceInfo = subItem.Remark;
                    continue;
                }
                if(subItem.isQuota()) {
                    quotaItem.items.add(subItem);
                    quotaInfo = subItem.Remark;
                    continue;
                }
            }
            discountItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("折让", discountInfo);
            balanceItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("账户余额", balanceInfo);
            quotaItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("额度", quotaInfo);
            return items;
        }
        return null;
    }
}
