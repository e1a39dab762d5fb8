/*
 * Holds an order's detail as carried in OrderDetailResponse: strings for money, times and
 * contacts; lists of goods, cancelled goods, pending goods and related orders; and three Boolean
 * display flags. Like OrderDetailData, it gives PayDetailActivity the contact name and address and
 * computes the payable amount by the same formula.
 */
package com.elvelin.framework.order.entity;

import com.elvelin.framework.belvonia.ui.PayDetailActivity;

import app.util.NumberFormatUtil;
import app.core.common.ListUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetailModel implements Serializable, PayDetailActivity.AddrInfo {
    public List<OrderGoodsInfoModel> GoodsList;
    public String Orderid;
    public String MaxPaymentTime;
    public String CreateTime;
    public String CancelTime;
    public String State;
    public String YE;
    public String ED;
    public String ZZ;
    public String ZR;
    public String PayTime;
    public String GoodsMoney;
    public String ReturnMoney;
    public String OnLine;
    public String LinkMan;
    public String LinkAddress;
    public String LinkTel;
    public String YQZFILE;
    public String SumMoney;
    public String LosTime;
    public String LosMessage;

    public List<OrderGoodsInfoModel> CancelGoodsList;

    public List<OrderGoodsInfoModel> PendingGoodsList;

    public String PendingQty;
    public String PendingMoney;

    public Boolean BoolParentOrderid;
    /**
     * Entries are MainRelateOrderModel, the same base type that OrderDetailSubOrderData extends.
     */
    public List<MainRelateOrderModel> RelateOrderList;

    /**
     * Display toggles start with goods shown, and with related orders and money items hidden.
     */
    public Boolean showGoods = true;
    public Boolean showRelateOrders = false;
    public Boolean showMoneyItem = false;

    /**
     * SumMoney - (ZZ + ZR + ED + YE)，最小为0
     */
    public BigDecimal getRealPayAmount() {
        // Example: SumMoney 80 with ZZ 20, ZR 0, ED 0 and YE 10 gives 50; if the deductions exceed
        // 80, the result is 0.
        return NumberFormatUtil.parseDecimalOrZero(SumMoney)
                .subtract(
                        NumberFormatUtil.parseDecimalOrZero(ZZ)
                                .add(NumberFormatUtil.parseDecimalOrZero(ZR))
                                .add(NumberFormatUtil.parseDecimalOrZero(ED))
                                .add(NumberFormatUtil.parseDecimalOrZero(YE)))
                .max(BigDecimal.ZERO);
    }

    @Override
    public String getAddrName() {
        return LinkMan;
    }

    @Override
    public String getAddr() {
        return LinkAddress;
    }

    public boolean isAmountAvailable() {
        return ListUtils.isNotEmpty(SumMoney);
    }

    public String getUnavailableAmount() {
        // Returns SumMoney unparsed, not the value from getRealPayAmount.
        return SumMoney;
    }
}
