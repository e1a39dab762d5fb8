/*
 * Lets the user change how much of each discount, balance and quota item is applied, working from
 * the usageMap of the ConfirmOrderViewModel it is given. Each usageMap change is regrouped into up
 * to three FinanceGroups, and each groups change recomputes totals against the order's totalPrice.
 * applyAmount clamps an edited amount to the item's own Money and to what the other items leave of
 * totalPrice. It then lets the all-business balance item take up what remains, and sets groups
 * again so totals follow. getRemainingAmount and applyAmount read groups.getValue(), so groups
 * must already hold a list when they are called.
 */
package app.order.confirm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;

import app.ui.event.BaseViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static app.util.NumberFormatUtil.parseDecimalOrZero;

public class ExtraAmountViewModel extends BaseViewModel {

    public ConfirmOrderViewModel orderModel;

    public MediatorLiveData<List<FinanceGroup>> groups = new MediatorLiveData<>();
    public MediatorLiveData<ExtraAmountTotals> totals = new MediatorLiveData<>();

    public ExtraAmountViewModel(@NonNull Application application, ConfirmOrderViewModel orderModel) {
        super(application);
        this.orderModel = orderModel;
        // Items are grouped by the first kind they match, and items of no kind are dropped. Each
        // group gets a fixed title, and its remark comes from the first item of that kind in map
        // order.
        groups.addSource(orderModel.usageMap, new Observer<SimpleArrayMap<AssetInfoAndUsageSubItem, String>>() {
            @Override
            public void onChanged(SimpleArrayMap<AssetInfoAndUsageSubItem, String> map) {
                if (map == null) {
                    return;
                }
                FinanceGroup groupQuota = null, groupDiscount = null, groupBalance = null;

                for (int i = 0; i < map.size(); ++i) {
                    AssetInfoAndUsageSubItem itemInfo = map.keyAt(i);
                    if (itemInfo.isDiscount()) {
                        if (groupDiscount == null) {
                            groupDiscount = new FinanceGroup("折让", itemInfo.Remark);
                        }
                        groupDiscount.subItems.add(new FinanceGroup.FinanceSubItem(itemInfo, map.valueAt(i)));
                    } else if (itemInfo.isBalance()) {
                        if (groupBalance == null) {
                            groupBalance = new FinanceGroup("现款", itemInfo.Remark);
                        }
                        groupBalance.subItems.add(new FinanceGroup.FinanceSubItem(itemInfo, map.valueAt(i)));
                    } else if (itemInfo.isQuota()) {
                        if (groupQuota == null) {
                            groupQuota = new FinanceGroup("额度", itemInfo.Remark);
                        }
                        groupQuota.subItems.add(new FinanceGroup.FinanceSubItem(itemInfo, map.valueAt(i)));
                    }
                }
                // Groups are listed in quota, discount, balance order, and kinds with no items are
                // omitted, so an empty map yields an empty list.
                List<FinanceGroup> groups = new ArrayList<>(3);
                if (groupQuota != null) {
                    groups.add(groupQuota);
                }
                if (groupDiscount != null) {
                    groups.add(groupDiscount);
                }
                if (groupBalance != null) {
                    groups.add(groupBalance);
                }

                ExtraAmountViewModel.this.groups.setValue(groups);
            }
        });

        // Totals are always measured against the order's totalPrice fixed at construction, not
        // against payable.
        totals.addSource(groups, new Observer<List<FinanceGroup>>() {
            @Override
            public void onChanged(List<FinanceGroup> groups) {
                if (groups == null) {
                    return;
                }
                totals.setValue(computeTotals(ExtraAmountViewModel.this.orderModel.totalPrice, groups));
            }
        });
    }

    /**
     * Sums the amounts of every item other than the given one, skipping all-business balance
     * items, and returns what is left of totalPrice, never below zero. Example: with totalPrice
     * 100, other items holding discount 30 and quota 50 give 20; if they held 130, the result
     * would be 0.
     */
    public final BigDecimal getRemainingAmount(@NonNull FinanceGroup.FinanceSubItem amountItemFilter) {
        BigDecimal limit = orderModel.totalPrice;
        BigDecimal sum = BigDecimal.ZERO;
        for (FinanceGroup group : groups.getValue()) {
            for (FinanceGroup.FinanceSubItem availableItem : group.subItems) {
                AssetInfoAndUsageSubItem itemInfo = availableItem.item;
                BigDecimal money = parseDecimalOrZero(availableItem.amount);

                if (!itemInfo.isSameWith(amountItemFilter.item)) {
                    if (itemInfo.isDiscount()) {
                        sum = sum.add(money);
                    } else if (itemInfo.isBalance()) {
                        if (!itemInfo.isForAllBusiness()) {
                            sum = sum.add(money);
                        }
                    } else if (itemInfo.isQuota()) {
                        sum = sum.add(money);
                    }
                }
            }
        }

        return limit.subtract(sum).max(BigDecimal.ZERO);
    }

    /**
     * remaining is not clamped, so it can be negative. Example: a total of 100 with applied
     * amounts summing to 120 gives remaining -20.
     */
    public ExtraAmountTotals computeTotals(BigDecimal total, List<FinanceGroup> groups) {
        if (groups == null) {
            return null;
        }
        BigDecimal discount = BigDecimal.ZERO, balance = BigDecimal.ZERO, quota = BigDecimal.ZERO;

        for (FinanceGroup group : groups) {
            for (FinanceGroup.FinanceSubItem availableItem : group.subItems) {
                BigDecimal money = parseDecimalOrZero(availableItem.amount);
                if (availableItem.item.isDiscount()) {
                    discount = discount.add(money);
                } else if (availableItem.item.isBalance()) {
                    balance = balance.add(money);
                } else if (availableItem.item.isQuota()) {
                    quota = quota.add(money);
                }
            }
        }
        BigDecimal sum = discount.add(balance).add(quota);
        return new ExtraAmountTotals(discount, balance, quota, sum, total.subtract(sum));
    }

    /**
     * Returns true when the value already equals the current amount, or when a new amount is
     * stored. It returns false when clamping brings the value back to the current amount. Example:
     * with Money 50, a remaining amount of 40, a current amount of 0 and an input of 60, the value
     * is cut to 50 and then to 40, so "40" is stored.
     */
    public boolean applyAmount(@NonNull FinanceGroup.FinanceSubItem item, String value) {
        final BigDecimal money = parseDecimalOrZero(value), current = parseDecimalOrZero(item.amount);
        if (current.compareTo(money) == 0) {
            return true;
        }

        final BigDecimal feeAvail = parseDecimalOrZero(item.item.Money);
        BigDecimal adjusted = money;
        if (adjusted.compareTo(feeAvail) > 0) {
            adjusted = feeAvail;
        }

        BigDecimal remainingAvail = getRemainingAmount(item);
        if (adjusted.compareTo(remainingAvail) > 0) {
            adjusted = remainingAvail;
        }

        if (adjusted.compareTo(current) != 0) {
            item.amount = adjusted.toString();
        } else {
            return false;
        }

        // After the edit, the applied amounts are summed again. For the all-business balance item,
        // its available Money is taken rather than its amount, and if there are several such
        // items, the last one wins.
        BigDecimal discount = BigDecimal.ZERO, discountForAll = BigDecimal.ZERO,
                balance = BigDecimal.ZERO, balanceForAll = BigDecimal.ZERO,
                quota = BigDecimal.ZERO;
        FinanceGroup.FinanceSubItem balanceForAllSub = null;
        for (FinanceGroup group : groups.getValue()) {
            for (FinanceGroup.FinanceSubItem availableItem : group.subItems) {
                BigDecimal feeAvailTmp = parseDecimalOrZero(availableItem.amount);
                if (availableItem.item.isDiscount()) {
                    discount = discount.add(feeAvailTmp);
                    if (availableItem.item.isForAllBusiness()) {
                        discountForAll = discountForAll.add(feeAvailTmp);
                    }
                } else if (availableItem.item.isBalance()) {
                    if (availableItem.item.isForAllBusiness()) {
                        balanceForAll = parseDecimalOrZero(availableItem.item.Money);
                        balanceForAllSub = availableItem;
                    } else {
                        balance = balance.add(feeAvailTmp);
                    }
                } else if (availableItem.item.isQuota()) {
                    quota = quota.add(feeAvailTmp);
                }
            }
        }

        // the all-business balance item covers what is left, up to its own available money
        BigDecimal leftBalanceTall = orderModel.totalPrice.subtract(discount).subtract(balance).subtract(quota).max(BigDecimal.ZERO)
                .min(balanceForAll);
        balance.add(leftBalanceTall);

        // With no all-business balance item, balanceForAll stays zero, and nothing is assigned.
        if (balanceForAllSub != null) {
            // Example: totalPrice 100, discount 30, other balance 20 and quota 0 leave 50; with
            // Money 80, the item gets "50".
            balanceForAllSub.amount = leftBalanceTall.toString();
        }

        // Setting the same list object still dispatches to observers, which recomputes totals.
        groups.setValue(groups.getValue()); // notify
        return true;
    }

    /**
     * total is the sum of the three kinds, and remaining is the order total minus that sum.
     */
    public static class ExtraAmountTotals {
        public BigDecimal discount, balance, quota;
        public BigDecimal total;

        public ExtraAmountTotals(BigDecimal discount, BigDecimal balance, BigDecimal quota, BigDecimal total, BigDecimal remaining) {
            this.discount = discount;
            this.balance = balance;
            this.quota = quota;
            this.total = total;
            this.remaining = remaining;
        }

        public BigDecimal remaining;
    }
}
