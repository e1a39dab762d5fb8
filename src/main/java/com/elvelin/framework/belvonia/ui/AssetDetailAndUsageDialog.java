/*
 * Shows a dialog where the user splits an order's product total across discount, account balance
 * and quota assets by editing a provisional amount for each asset item. Data comes from a
 * serialized ConfirmOrderData argument or from saved state. Each item's committed usage is copied
 * into tempUsageMoney, then grouped and rendered as title and item rows. Every edit goes through
 * applyUsageLimits, which clamps the value, recomputes the all-business items and the summary
 * text, and then refreshInfo redraws. confirm validates the provisional amounts, commits them with
 * setUsageMoney and notifies the host activity's Listener.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AssetDetailAndUsageDialog extends DialogFragment {

    /**
     * The same key is used for the fragment arguments and for the saved instance state.
     */
    private static final String ARG_DATA = "data";
    /**
     * Always two decimals, e.g. 5 renders as "5.00" and 3.456 as "3.46".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @BindView(R.id.content)
    public LinearLayout content;

    @BindView(R.id.info)
    public TextView info;

    public Listener listener;
    /**
     * Maps each group's title item and each sub-item object to its inflated row, so
     * updateItemViews can find a row from the model; lookups rely on those objects' equals and
     * hashCode.
     */
    public ArrayMap<Object, View> viewMap;

    public ConfirmOrderActivity.ConfirmOrderData orderData;
    /**
     * Stays null until buildItemViews runs with data, and while it is null updateItemViews does
     * nothing.
     */
    public List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> usageItems;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If the host activity does not implement Listener, confirm only commits the values and
        // dismisses the dialog.
        if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_balance_detail_usage, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Divides before multiplying, so a 1000-pixel-tall screen gives 333 * 2 = 666 pixels; this
        // runs on every resume.
        params.height = (metrics.heightPixels / 3) * 2;
        params.width = metrics.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Saves orderData together with the unconfirmed tempUsageMoney values, so a recreated
        // dialog shows the user's edits instead of rereading the arguments.
        savedState.putSerializable(ARG_DATA, orderData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Saved state wins over arguments; on restore tempUsageMoney is not reset, and the summary
        // shown is the saved orderData.info.
        ConfirmOrderActivity.ConfirmOrderData savedData = savedInstanceState == null ? null : (ConfirmOrderActivity.ConfirmOrderData) savedInstanceState.getSerializable(ARG_DATA);
        if (savedData == null) {
            initFromArguments();
        } else {
            orderData = savedData;
            buildItemViews();
        }
    }

    @OnClick
    public void close() {
        dismiss();
    }

    @OnClick
    public void confirm() {
        ConfirmOrderActivity.ConfirmOrderData orderData = this.orderData;
        if (orderData != null && orderData.assetInfoAndUsageItems != null) {
            BigDecimal total = BigDecimal.ZERO;
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item : orderData.assetInfoAndUsageItems) {
                // Each item's provisional amount must not exceed its Money; the first item that
                // fails shows a toast and aborts before anything is committed.
                BigDecimal itemUsage = NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney);
                if (itemUsage.compareTo(NumberFormatUtil.parseDecimalOrZero(item.Money)) > 0) {
                    ToastUtil.showMessage(item.getLongDesc() + "使用金额不能超过可用金额");
                    return;
                }

                total = total.add(NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney));
            }

            // Example: a product total of 100 with provisional amounts of 30 and 80 sums to 110,
            // so nothing is committed and the dialog stays open.
            if (total.compareTo(orderData.getProductsTotalPrice()) > 0) {
                ToastUtil.showMessage("所有资产使用金额不能超过商品金额");
                return;
            }

            // Commits happen only after every check passes, so a failed confirm leaves committed
            // usage untouched.
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item : orderData.assetInfoAndUsageItems) {
                item.setUsageMoney(item.tempUsageMoney);
            }
        }

        // Also reached when orderData or its item list is null, in which case nothing is validated
        // or committed before the listener is told.
        if (listener != null) {
            listener.onAssetUsageConfirm();
        }


        dismiss();
    }

    /**
     * Totals provisional usage per category and returns null without data. A public balance item
     * is not summed by its usage: its Money becomes a cap, and the public balance share is
     * whatever the product total leaves after discount, specific balance and quota.
     */
    public ExtraAmountData computeAmounts() {
        if (orderData != null && orderData.assetInfoAndUsageItems != null) {
            BigDecimal discountAmount = BigDecimal.ZERO;
            BigDecimal balanceAmount = BigDecimal.ZERO;
            BigDecimal availableQuotaAmount = BigDecimal.ZERO;
            BigDecimal excessQuotaAmount = BigDecimal.ZERO;
            BigDecimal discountPublicAmount = BigDecimal.ZERO;
            BigDecimal balancePublicAmount = BigDecimal.ZERO;
            BigDecimal balanceTotal = BigDecimal.ZERO;

            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item : orderData.assetInfoAndUsageItems) {
                BigDecimal itemUsage = NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney);
                if (item.isDiscount()) {
                    discountAmount = discountAmount.add(itemUsage);
                    if (item.isForAllBusiness()) {
                        discountPublicAmount = discountPublicAmount.add(itemUsage);
                    }
                } else if (item.isBalance()) {
                    if (item.isForAllBusiness()) {
                        // With several public balance items, the Money of the last one overwrites
                        // the cap.
                        balanceTotal = NumberFormatUtil.parseDecimalOrZero(item.Money);
                    } else {
                        balanceAmount = balanceAmount.add(itemUsage);
                    }
                } else if (item.isQuota()) {
                    availableQuotaAmount = availableQuotaAmount.add(itemUsage);
                }
            }
            // Example: total 100, discount 20, specific balance 30 and quota 10 leave 40; with a
            // public Money of 50 this gives min(40, 50) = 40, and balanceTotal becomes 30 + 40 =
            // 70. With no public balance item the cap stays zero.
            balancePublicAmount = orderData.getProductsTotalPrice().subtract(discountAmount).subtract(balanceAmount).subtract(availableQuotaAmount).max(BigDecimal.ZERO).min(balanceTotal);
            balanceTotal = balanceAmount.add(balancePublicAmount);

            // excessQuotaAmount is never raised above zero here, so for the example above
            // totalAmount is 20 + 70 + 10 = 100.
            BigDecimal totalAmount = discountAmount.add(balanceTotal).add(availableQuotaAmount).add(excessQuotaAmount);
            return new ExtraAmountData(discountAmount, balanceTotal, availableQuotaAmount, excessQuotaAmount, discountPublicAmount, balancePublicAmount, totalAmount);
        }

        return null;
    }

    public final void initFromArguments() {
        // The arguments must carry a ConfirmOrderData under ARG_DATA; null data leaves orderData
        // null, and no rows are built.
        ConfirmOrderActivity.ConfirmOrderData data = (ConfirmOrderActivity.ConfirmOrderData) getArguments().getSerializable(ARG_DATA);
        if (data != null && data.assetInfoAndUsageItems != null) {
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item : data.assetInfoAndUsageItems) {
                // Edits work on tempUsageMoney, so committed usage changes only in confirm.
                item.tempUsageMoney = item.getUsageMoney();
            }
        }

        orderData = data;
        // The summary is computed before the rows are built, because the refresh at the end of
        // buildItemViews displays orderData.info.
        buildInfoText(computeAmounts());
        buildItemViews();
    }

    public final void buildInfoText(ExtraAmountData amounts) {
        if (orderData != null && amounts != null) {
            orderData.info = StringUtil.createBuilder().append2("订单金额：").append2(NumberFormatUtil.formatDecimal(orderData.getProductsTotalPrice())).append2(",已使用").append2(NumberFormatUtil.formatDecimal(amounts.totalAmount)).append2("\n").append2("折让：").append2(NumberFormatUtil.formatDecimal(amounts.discountAmount)).append2("，账户余额：").append2(NumberFormatUtil.formatDecimal(amounts.balanceAmount)).append2("，额度：").append2(NumberFormatUtil.formatDecimal(amounts.availableQuotaAmount)).append2("\n").append2("还需支付：").append2(NumberFormatUtil.formatDecimal(orderData.getProductsTotalPrice().subtract(amounts.totalAmount))).build();
        }

    }

    /**
     * Always yields three groups in the order discount, balance, quota, even if some are empty;
     * sub-items in none of those categories are left out. Each title's info is the Remark of the
     * last sub-item in its category, or null if the category has none.
     */
    public List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> buildItemGroups() {
        if (orderData == null || orderData.assetInfoAndUsageItems == null) {
            return null;
        }

        List<ConfirmOrderActivity.LocalAssetInfoAndUsageItem> items = new ArrayList<>(3);
        ConfirmOrderActivity.LocalAssetInfoAndUsageItem discountItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem();
        ConfirmOrderActivity.LocalAssetInfoAndUsageItem balanceItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem();
        ConfirmOrderActivity.LocalAssetInfoAndUsageItem quotaItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageItem();
        items.add(discountItem);
        items.add(balanceItem);
        items.add(quotaItem);

        String discountName = null;
        String balanceName = null;
        String quotaName = null;
        for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : orderData.assetInfoAndUsageItems) {
            if (subItem.isDiscount()) {
                discountItem.items.add(subItem);
                discountName = subItem.Remark;
            } else if (subItem.isBalance()) {
                balanceItem.items.add(subItem);
                balanceName = subItem.Remark;
            } else if (subItem.isQuota()) {
                quotaItem.items.add(subItem);
                quotaName = subItem.Remark;
            }
        }

        discountItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("折让", discountName);
        balanceItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("账户余额", balanceName);
        quotaItem.titleItem = new ConfirmOrderActivity.LocalAssetInfoAndUsageTitleItem("额度", quotaName);

        return items;
    }

    /**
     * The most the given item may use: the product total minus the provisional usage of every
     * other item, floored at zero. Public balance items are never subtracted because they take the
     * remainder, and public discount items are skipped only when limiting a discount item.
     * Example: total 100, quota 30 and specific balance 20 leave 50.
     */
    public final BigDecimal calcAvailableLimit(ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item) {
        if (orderData != null && orderData.assetInfoAndUsageItems != null) {
            BigDecimal remain = orderData.getProductsTotalPrice();
            BigDecimal total = BigDecimal.ZERO;
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem i : orderData.assetInfoAndUsageItems) {
                BigDecimal itemUsage = NumberFormatUtil.parseDecimalOrZero(i.tempUsageMoney);
                // isSameWith excludes the item itself, so its own current value does not count
                // against its limit.
                if (!i.isSameWith(item)) {
                    if (i.isDiscount()) {
                        if (i.isForAllBusiness() && item.isDiscount()) {
                            continue;
                        }

                        total = total.add(itemUsage);
                    } else if (i.isBalance()) {
                        if (!i.isForAllBusiness()) {
                            total = total.add(itemUsage);
                        }
                    } else if (i.isQuota()) {
                        total = total.add(itemUsage);
                    }
                }
            }

            return remain.subtract(total).max(BigDecimal.ZERO);
        }

        return BigDecimal.ZERO;
    }

    /**
     * 应用额度处理
     *
     * @param item triggerItem
     */
    public final boolean applyUsageLimits(ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem item) {
        // The result tells refreshInfo whether to rewrite the rows; it is true after any clamp, or
        // whenever a public discount or public balance item exists.
        boolean needUpdate = false;
        if (item != null) {
            // Clamps to the item's own Money first, then to the share left by the other items;
            // e.g. typing 80 into an item with Money 60 when only 50 remains ends at 50.
            if (NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney).compareTo(NumberFormatUtil.parseDecimalOrZero(item.Money)) > 0) {
                item.tempUsageMoney = item.Money;
                needUpdate = true;
            }
            BigDecimal itemUsage = NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney);
            BigDecimal available = calcAvailableLimit(item);
            if (itemUsage.compareTo(available) > 0) {
                item.tempUsageMoney = available.toString();
                needUpdate = true;
            }
        }

        // Recomputed after clamping so the public amounts reflect the corrected value; this also
        // runs when item is null.
        ExtraAmountData amounts = computeAmounts();

        ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem discountPublicItem = null;
        ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem balancePublicItem = null;

        if (orderData != null && orderData.assetInfoAndUsageItems != null) {
            // Finds the last public discount item and the last public balance item, whose inputs
            // are disabled and whose values are written from the totals.
            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : orderData.assetInfoAndUsageItems) {
                if (subItem.isDiscount()) {
                    if (subItem.isForAllBusiness()) {
                        discountPublicItem = subItem;
                    }
                } else if (subItem.isBalance()) {
                    if (subItem.isForAllBusiness()) {
                        balancePublicItem = subItem;
                    }
                }
            }
        }


        if (discountPublicItem != null) {
            // discountPublicAmount sums the usage of all public discount items, so with a single
            // one this writes back its own amount.
            discountPublicItem.tempUsageMoney = amounts.discountPublicAmount.toString();
            needUpdate = true;

        }

        if (balancePublicItem != null) {
            balancePublicItem.tempUsageMoney = amounts.balancePublicAmount.toString();
            needUpdate = true;
        }


        buildInfoText(amounts);
        return needUpdate;
    }

    /**
     * Inflates one title row per group, each followed by one row per sub-item, tags each row with
     * its view holder, and then fills them all through refresh.
     */
    public final void buildItemViews() {
        usageItems = buildItemGroups();
        if (usageItems == null) {
            return;
        }
        viewMap = new ArrayMap<>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (ConfirmOrderActivity.LocalAssetInfoAndUsageItem group : usageItems) {
            View view = inflater.inflate(R.layout.item_asset_info_title, content, false);
            view.setTag(new TitleViewHolder(view));
            content.addView(view);
            viewMap.put(group.titleItem, view);

            for (ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : group.items) {
                view = inflater.inflate(R.layout.item_asset_info_usage, content, false);
                view.setTag(new ViewHolder(view));
                content.addView(view);
                viewMap.put(subItem, view);
            }
        }

        refresh();
    }

    /**
     * Swaps the data and redraws the rows already built; the groups, the views and orderData.info
     * are not recomputed here.
     */
    public final void setOrderData(ConfirmOrderActivity.ConfirmOrderData data) {
        orderData = data;
        refresh();
    }

    /**
     * Writes the model into the rows: each title shows its name and statistics, and each item row
     * shows its description, its available amount and an editable provisional amount.
     */
    public final void updateItemViews() {
        if (usageItems == null) {
            return;
        }
        for (ConfirmOrderActivity.LocalAssetInfoAndUsageItem group : usageItems) {
            View view = viewMap.get(group.titleItem);
            if (view != null) {
                TitleViewHolder holder = (TitleViewHolder) view.getTag();
                holder.name.setText(group.titleItem.name);
                StringBuilder desc = new StringBuilder(StringUtil.defaultIfEmpty(group.titleItem.info, ""));
                // When statistics are null, the title shows only its info text.
                ConfirmOrderActivity.LocalAssetInfoAndUsageItem.Statistics statistics = group.getStasticsData();
                if (statistics != null) {
                    desc.append("本次使用")
                            .append(decimalFormat.format(statistics.usageTotal))
                            .append("元，还可以使用")
                            .append(decimalFormat.format(statistics.remainingAmount))
                            .append("元");
                }

                holder.info.setText(desc);
            }

            for (final ConfirmOrderActivity.LocalAssetInfoAndUsageSubItem subItem : group.items) {
                view = viewMap.get(subItem);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.info.setText(subItem.getLongDesc() + decimalFormat.format(NumberFormatUtil.parseDecimalOrZero(subItem.Money)));
                    // The old watcher must come off before setText, or writing the value would
                    // fire afterTextChanged, call applyUsageLimits and re-enter this method.
                    if (holder.usageWatcher != null) {
                        holder.usage.removeTextChangedListener(holder.usageWatcher);
                    }
                    // Public discount and balance rows are read-only because applyUsageLimits
                    // overwrites their amounts from the totals.
                    boolean disabled = subItem.isForAllBusiness() && (subItem.isDiscount() || subItem.isBalance());
                    holder.usage.setEnabled(!disabled);
                    // Text is replaced only when it differs, so the cursor is left alone while
                    // typing; an empty amount shows as "0", and the cursor moves to the end.
                    if (!StringUtil.equalsNullSafe(holder.usage.getText().toString(), subItem.tempUsageMoney)) {
                        holder.usage.setText(StringUtil.defaultIfEmpty(subItem.tempUsageMoney, "0"));
                        holder.usage.setSelection(holder.usage.getText().length());
                    }

                    // A new watcher is built on each redraw because it captures this row's
                    // sub-item; every change stores the raw text, then clamps and redraws.
                    holder.usageWatcher = new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            subItem.tempUsageMoney = s.toString();
                            refreshInfo(applyUsageLimits(subItem));
                        }
                    };
                    holder.usage.addTextChangedListener(holder.usageWatcher);
                }
            }
        }

        content.postInvalidate();
    }

    public final void refresh() {
        refreshInfo(true);
    }

    /**
     * The summary text is always pushed to info, but the rows are rewritten only when needUpdate
     * is true.
     */
    public final void refreshInfo(boolean needUpdate) {
        if (orderData != null) {
            info.setText(orderData.info);
            if (needUpdate) {
                updateItemViews();
            }
        }
    }

    public interface Listener {

        /**
         * 点击确认
         */
        void onAssetUsageConfirm();
    }

    /**
     * Adds the public-item amounts and the grand total to the parent's four category amounts, all
     * as produced by computeAmounts.
     */
    public static class ExtraAmountData extends ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData {

        /**
         * 折让-所有公共
         */
        public BigDecimal discountPublicAmount;

        /**
         * 账户余额-所有公共
         */
        public BigDecimal balancePublicAmount;

        /**
         * 已使用总金额
         */
        public BigDecimal totalAmount;

        public ExtraAmountData(BigDecimal discountAmount, BigDecimal balanceAmount, BigDecimal availableQuotaAmount, BigDecimal excessQuotaAmount, BigDecimal discountPublicAmount, BigDecimal balancePublicAmount, BigDecimal totalAmount) {
            super(discountAmount, balanceAmount, availableQuotaAmount, excessQuotaAmount);
            this.discountPublicAmount = discountPublicAmount;
            this.balancePublicAmount = balancePublicAmount;
            this.totalAmount = totalAmount;
        }
    }

    public static class TitleViewHolder {
        @BindView(R.id.name)
        public TextView name;

        @BindView(R.id.info)
        public TextView info;

        public TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolder {
        @BindView(R.id.info)
        public TextView info;

        @BindView(R.id.usage)
        public EditText usage;

        public TextWatcher usageWatcher;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The keyboard's action key hides the soft keyboard and consumes the action by
            // returning true.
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
}
