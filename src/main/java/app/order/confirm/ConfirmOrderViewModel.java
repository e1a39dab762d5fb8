/*
 * Backs the order confirmation screen. From the cart groups passed in, it computes the total price
 * and item count, then sends an address request, a freight request and two asset-usage requests,
 * whose results land in LiveData fields. The available and optimized usage lists are joined into
 * usageMap, which is summed by kind into extraAmount. Freight and extraAmount together feed
 * payable, and each derived value waits until both of its inputs are non-null. doSubmit reads the
 * latest values, checks the address, sends the order and reports the outcome through posted events
 * and submitResult.
 */
package app.order.confirm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elvelin.framework.goods.response.NewAddressResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;
import com.elvelin.framework.belvonia.response.AssetAvailableUsageRes;
import com.elvelin.framework.belvonia.response.AssetOptimizedUsageRes;
import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.belvonia.ui.ConfirmOrderActivity;
import com.elvelin.framework.belvonia.viewmodel.GetAddressReq;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.order.submit.GetExtraAmountReqParam;
import com.elvelin.framework.ui22.order.submit.GetFreightReq;
import com.elvelin.framework.ui22.order.submit.GetFreightRes;
import com.elvelin.framework.ui22.order.submit.SubmitOrderReq;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.http.RequestSender;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static app.util.NumberFormatUtil.parseDecimalOrZero;
import static java.math.BigDecimal.ZERO;

public class ConfirmOrderViewModel extends BaseViewModel {

    /**
     * The order of steps matters: totalPrice and totalCount must be computed before loadFreight,
     * which sends them in its request. An empty payMethod falls back to the channel "0".
     */
    public ConfirmOrderViewModel(@NonNull Application application, boolean skipAddress, ArrayList<TrolleyV2Entity> trolleyData, String payMethod, boolean isPreSale) {
        super(application);
        this.skipAddress = skipAddress;
        this.trolleyItems = trolleyData;
        this.channel = StringUtil.defaultIfEmpty(payMethod, "0");
        this.isPreSale = isPreSale;

        this.totalPrice = calcTotalPrice();
        this.totalCount = countGoods();

        // With skipAddress the balance flag starts as null rather than false, and doSubmit passes
        // that value to the request unchanged.
        this.balanceChecked.setValue(skipAddress ? null : false);
        this.selectedAddress.setValue(null);
        // doSubmit rejects a null address, so with skipAddress a value must be put into
        // selectedAddress before any submit can go through.
        if (!skipAddress) {
            loadAddress();
        }
        loadFreight();

        // Joins the two usage lists. Every available item becomes a key, valued at the Money of
        // the first optimized item that isSameWith it, or "0" when none matches. For example,
        // available A and B with optimized [A: 30] give {A: "30", B: "0"}. The callback ignores
        // changes until both lists are non-null.
        LD.of(usageMap).observe2(availableUsages, optimizedUsages, new LD.OnChanged2<List<AssetInfoAndUsageSubItem>, List<AssetInfoAndUsageSubItem>>() {
            @Override
            public void onChanged(List<AssetInfoAndUsageSubItem> avails, List<AssetInfoAndUsageSubItem> subs) {
                if (avails == null || subs == null) {
                    return;
                }
                SimpleArrayMap<AssetInfoAndUsageSubItem, String> map = new ArrayMap<>(avails.size());
                for (AssetInfoAndUsageSubItem avail : avails) {
                    String value = "0";
                    for (AssetInfoAndUsageSubItem sub : subs) {
                        if (avail.isSameWith(sub)) {
                            value = sub.Money;
                            break;
                        }
                    }
                    map.put(avail, value);
                }
                usageMap.setValue(map);
            }
        });

        // Sums the usageMap values by kind, giving the amounts that calcPayableWithFreight deducts
        // from the payable total. Example: discount 20, balance 50 and quota 0 produce
        // ExtraAmountData with those three sums.
        this.extraAmount.addSource(usageMap, new Observer<SimpleArrayMap<AssetInfoAndUsageSubItem, String>>() {
            @Override
            public void onChanged(SimpleArrayMap<AssetInfoAndUsageSubItem, String> usageItems) {
                if (usageItems == null) {
                    return;
                }
                BigDecimal total = ZERO, discount = ZERO, balance = ZERO, quota = ZERO;

                for (int i = 0; i < usageItems.size(); ++i) {
                    AssetInfoAndUsageSubItem item = usageItems.keyAt(i);
                    BigDecimal money = parseDecimalOrZero(usageItems.valueAt(i));
                    // The kind checks are ordered, so an item reporting more than one kind is
                    // counted only under the first that matches. An item of none of the three
                    // kinds is left out.
                    if (item.isDiscount()) {
                        discount = discount.add(money);
                    } else if (item.isBalance()) {
                        balance = balance.add(money);
                    } else if (item.isQuota()) {
                        quota = quota.add(money);
                    }
                }
                extraAmount.setValue(new ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData(discount, balance, quota, total));
            }
        });

        // Recomputes payable whenever freight or the summed usage amounts change, once both are
        // present. The freight arrives as a string and is parsed inside calcPayableWithFreight.
        LD.of(payable).observe2(freightLive, extraAmount, new LD.OnChanged2<GetFreightRes.Data, ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData>() {
            @Override
            public void onChanged(GetFreightRes.Data freightData, ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData extraAmount) {
                if (freightData == null || extraAmount == null) {
                    return;
                }
                final String freight = freightData.Freight;
                payable.setValue(calcPayableWithFreight(freight, extraAmount));
            }
        });

        loadUsages();

    }

    /**
     * Set just before the sign or no-sign result event is posted, so a handler of that event can
     * read it.
     */
    public SubmitOrderResponse.SubmitOrderEntity submitResult;

    public MutableLiveData<Boolean> balanceChecked = new MutableLiveData<Boolean>();
    /**
     * Both totals are fixed at construction from trolleyItems; later edits to the cart list do not
     * update them.
     */
    public BigDecimal totalPrice;
    public int totalCount;

    public MutableLiveData<Boolean> isAddressLoading = new MutableLiveData<>();
    public MediatorLiveData<AddressEntity> selectedAddress = new MediatorLiveData<>();
    /**
     * countGoods, calcTotalPrice, loadUsages and doSubmit walk every group's Goods, and the first
     * group supplies BusiOrgId and SellerID.
     */
    public List<TrolleyV2Entity> trolleyItems;
    public boolean isPreSale;
    public boolean skipAddress;

    public MutableLiveData<Boolean> isFreightLoading = new MutableLiveData<>();
    public MediatorLiveData<GetFreightRes.Data> freightLive = new MediatorLiveData<>();

    public MutableLiveData<Boolean> isUsageLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> isOptimizedLoading = new MutableLiveData<>();
    public MediatorLiveData<List<AssetInfoAndUsageSubItem>> availableUsages = new MediatorLiveData<>();
    public MediatorLiveData<List<AssetInfoAndUsageSubItem>> optimizedUsages = new MediatorLiveData<>();
    /**
     * Keys are the available usage items, and values are the amounts to apply, stored as strings.
     */
    public MediatorLiveData<SimpleArrayMap<AssetInfoAndUsageSubItem, String>> usageMap = new MediatorLiveData<>();

    public MediatorLiveData<ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData> extraAmount = new MediatorLiveData<>();
    public MediatorLiveData<BigDecimal> payable = new MediatorLiveData<>();
    public String channel;

    public MutableLiveData<Boolean> isSubmitting = new MutableLiveData<>();

    /**
     * Prefers the first address that is both default and not expired, then the first one that is
     * not expired. It returns null for a null, empty or all-expired list. Example: [A expired and
     * default, B, C default] returns C.
     */
    public AddressEntity pickAddress(List<AddressEntity> addrItems) {
        if (addrItems != null && addrItems.size() != 0) {
            for (AddressEntity item : addrItems) {
                if (item.isDefault() && !item.Expired) {
                    return item;
                }
            }

            for (AddressEntity item : addrItems) {
                if (!item.Expired) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The loading flag is cleared on every response, including failures, but selectedAddress
     * changes only on success, so a failed request keeps the previous address.
     */
    public final void loadAddress() {
        isAddressLoading.setValue(true);
        GetAddressReq req = new GetAddressReq(getBusiOrgId());
        RequestSender.request(req).observeSource(selectedAddress, new Observer<NewAddressResponse>() {
            @Override
            public void onChanged(NewAddressResponse response) {
                isAddressLoading.setValue(false);

                if (response == null || !response.isSuccess()) {
                    return;
                }
                selectedAddress.setValue(pickAddress(response.Data));
            }
        });
    }

    public final void loadFreight() {
        isFreightLoading.setValue(true);
        // The freight quote is based on the cart total and item count computed in the constructor.
        GetFreightReq req = new GetFreightReq(totalPrice.toString(), totalCount);
        RequestSender.request(req).observeSource(freightLive, new Observer<GetFreightRes>() {
            @Override
            public void onChanged(GetFreightRes response) {
                isFreightLoading.setValue(false);

                if (response == null || !response.isSuccess()) {
                    return;
                }
                // A success with null Data stores null here, and payable then stays unset because
                // its callback needs non-null freight data.
                freightLive.setValue(response.Data);
            }
        });
    }

    /**
     * Example: total 100, freight 10, employ 0, deductions 30 gives 80. Deductions of 110 or more
     * give 0. If employAmount alone is at least the deductions, the result is totalPrice plus
     * freight.
     */
    public BigDecimal calcPayableWithFreight(String freight, ConfirmOrderActivity.ConfirmOrderData.ExtraAmountData extraAmountData) {
        // The four ExtraAmountData amounts must all be non-null, or the additions below throw.
        BigDecimal freightMoney = parseDecimalOrZero(freight);
        BigDecimal waitAmount = extraAmountData.employAmount;
        BigDecimal balance = extraAmountData.balanceAmount;
        BigDecimal discount = extraAmountData.discountAmount;
        BigDecimal quota = extraAmountData.availableQuotaAmount;

        BigDecimal sum = totalPrice.add(freightMoney).add(waitAmount);
        BigDecimal deduct = balance.add(discount).add(quota);

        if (sum.compareTo(deduct) <= 0) {
            return BigDecimal.ZERO;
        } else if (waitAmount.compareTo(deduct) >= 0) {
            return totalPrice.add(freightMoney);
        } else {
            return sum.subtract(deduct);
        }
    }

    /**
     * Flattens every cart good into one request parameter, using an empty string when no BusiOrgId
     * is found. The same parameter goes to both usage endpoints, and their results meet in
     * usageMap.
     */
    public final void loadUsages() {
        List<GetExtraAmountReqParam.GetExtraAmountReqGood> goods = new ArrayList<>();
        for (TrolleyV2Entity entity : trolleyItems) {
            for (ProductCartInfoEntity good : entity.Goods) {
                goods.add(new GetExtraAmountReqParam.GetExtraAmountReqGood(good));
            }
        }

        GetExtraAmountReqParam param = new GetExtraAmountReqParam(StringUtil.defaultIfEmpty(getBusiOrgId(), ""), goods);

        loadExtraAmount(param);
        loadAvailableUsages(param);
    }

    /**
     * Read from the first cart group only; null when the list is null or empty.
     */
    public String getBusiOrgId() {
        return (trolleyItems != null && trolleyItems.size() > 0) ? trolleyItems.get(0).BusiOrgId : null;
    }

    public String getSellerId() {
        return (trolleyItems != null && trolleyItems.size() > 0) ? trolleyItems.get(0).SellerID : null;
    }

    /**
     * On success with Data, the UseFinance list becomes availableUsages. A failure or missing Data
     * leaves the field unchanged, so no new usageMap is built from that response.
     */
    public final void loadAvailableUsages(GetExtraAmountReqParam param) {
        isUsageLoading.setValue(true);

        RequestSender.request(new AvailableUsageRequest(param))
                .observeSource(availableUsages, new Observer<AssetAvailableUsageRes>() {
                    @Override
                    public void onChanged(AssetAvailableUsageRes response) {
                        isUsageLoading.setValue(false);

                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        if (response.Data != null) {
                            availableUsages.setValue(response.Data.UseFinance);
                        }
                    }
                });
    }

    /**
     * On success with Data, FirstFinance becomes optimizedUsages. A failure leaves the join in
     * usageMap waiting for this list.
     */
    public final void loadExtraAmount(GetExtraAmountReqParam param) {
        isOptimizedLoading.setValue(true);

        RequestSender.request(new OptimizedUsageRequest(param))
                .observeSource(optimizedUsages, new Observer<AssetOptimizedUsageRes>() {
                    @Override
                    public void onChanged(AssetOptimizedUsageRes response) {
                        isOptimizedLoading.setValue(false);

                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        if (response.Data != null) {
                            optimizedUsages.setValue(response.Data.FirstFinance);
                        }
                    }
                });
    }

    /**
     * Adds up each good's Number across all groups, so an empty cart gives 0.
     */
    public int countGoods() {
        int totalCount = 0;
        for (TrolleyV2Entity entity : trolleyItems) {
            for (ProductCartInfoEntity good : entity.Goods) {
                totalCount += good.Number;
            }
        }
        return totalCount;
    }

    public BigDecimal calcTotalPrice() {
        BigDecimal total = ZERO;
        for (TrolleyV2Entity entity : trolleyItems) {
            for (ProductCartInfoEntity good : entity.Goods) {
                // Each good adds its SellPrice times its Number. For example, a price of "12.50"
                // with Number 3 adds 37.50.
                total = total.add(new BigDecimal(good.SellPrice).multiply(BigDecimal.valueOf(good.Number)));
            }
        }
        return total;
    }

    /**
     * A CloneNotSupportedException from building the usage items is only printed. In that case no
     * request is sent and isSubmitting is never set.
     */
    public void submit(String buyerRemark, boolean isSign) {
        try {
            doSubmit(buyerRemark, isSign);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void doSubmit(String buyerRemark, boolean isSign) throws CloneNotSupportedException {
        // Both freight and the summed usages must have arrived, or only a loading toast is shown.
        // Within this class, extraAmount is set only from a non-null usageMap, which is what makes
        // the map read below usable.
        if (extraAmount.getValue() == null || freightLive.getValue() == null) {
            ToastUtil.showToast(R.string.loading);
            return;
        }

        AddressEntity address = selectedAddress.getValue();
        // The address ID, the accept name and the mobile number are checked in that order, each
        // with its own message, and the first failure stops the submit.
        if (address == null || TextUtils.isEmpty(address.getID())) {
            ToastUtil.showMessage("没有收货地址，请先维护收货地址");
            return;
        }
        if (TextUtils.isEmpty(address.getAcceptName())) {
            ToastUtil.showToast(R.string.submit_accept_name_toast);
            return;
        }
        if (TextUtils.isEmpty(address.getMobile())) {
            ToastUtil.showToast(R.string.submit_phone_toast);
            return;
        }

        List<SubmitOrderReq.Param.Good> goods = new ArrayList<>(trolleyItems.size());
        for (TrolleyV2Entity entity : trolleyItems) {
            for (ProductCartInfoEntity good : entity.Goods) {
                goods.add(new SubmitOrderReq.Param.Good(good, DigitNineCheck.isNine(channel)));
            }
        }

        SimpleArrayMap<AssetInfoAndUsageSubItem, String> map = usageMap.getValue();

        List<AssetInfoAndUsageSubItem> usageItems = new ArrayList<>(map.size());

        for (int i = 0; i < map.size(); ++i) {
            // Each key is turned into a request item by cloneWithNewMoneyAndClearRemark, using the
            // amount chosen for it. This is the call whose CloneNotSupportedException submit
            // swallows.
            AssetInfoAndUsageSubItem item = map.keyAt(i).cloneWithNewMoneyAndClearRemark(map.valueAt(i));
            usageItems.add(item);
        }

        isSubmitting.setValue(true);
        SubmitOrderReq req = new SubmitOrderReq(address.ID, buyerRemark, getSellerId(), getBusiOrgId(), channel, isSign, balanceChecked.getValue(), goods, usageItems, payable.getValue());

        // isSubmitting is cleared on every response. Code "9990" is checked before the success
        // flag and posts event 10 with the server message. Other failures show their message as a
        // toast. A success with Data stores submitResult and posts event 11 or 12, depending on
        // shouldSign.
        RequestSender.request(req).observeSource(getEvent(), new Observer<SubmitOrderResponse>() {
            @Override
            public void onChanged(SubmitOrderResponse response) {
                isSubmitting.setValue(false);
                if (response == null) {
                    return;
                }

                if ("9990".equals(response.Code)) {
                    ConfirmOrderViewModel.this.postEvent(new ResultEvent(10, response.Message));
                    return;
                }

                if (!response.isSuccess()) {
                    ToastUtil.showMessage(response.Message);
                    return;
                }

                SubmitOrderResponse.SubmitOrderEntity entity = response.Data;
                if (entity == null) {
                    return;
                }

                submitResult = entity;

                if (entity.shouldSign()) {
                    ConfirmOrderViewModel.this.postEvent(new ResultEvent(11));
                } else {
                    ConfirmOrderViewModel.this.postEvent(new ResultEvent(12));
                }
            }
        });

    }


}
