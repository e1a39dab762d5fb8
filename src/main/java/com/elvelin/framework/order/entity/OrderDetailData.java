/*
 * Holds one order's detail as carried in OrderDetailRes: money, time and contact fields as
 * strings, plus goods lists split into Cancel, GoodsList, Processing, ToBeReceived and Received.
 * It supplies the contact name and address to PayDetailActivity through AddrInfo and derives the
 * amount still to pay.
 */
package com.elvelin.framework.order.entity;

import com.elvelin.framework.belvonia.ui.PayDetailActivity;

import app.util.NumberFormatUtil;
import app.core.common.ListUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDetailData implements Serializable, PayDetailActivity.AddrInfo {

    public String MaxPaymentTime;
    public String CreateTime;
    public String CancelTime;
    public String State;
    public String OrderType;
    public String PayTime;
    public Boolean BoolParentOrderid;
    public String GoodsMoney;
    public String ReturnMoney;
    public String YQZFILE;
    public String LosDesc;
    public String LosMoney;//运费
    public String SigningTime;
    public String Orderid;
    public String ZZ;
    public String OnLine;
    public String LinkAddress;
    public String LosTime;
    public String YE;
    public String LinkTel;
    public String ED;
    public String LosMessage;
    public String SumMoney;
    public String ZR;
    public String LinkMan;

    public List<OrderGoodsInfoModel> Cancel;
    public List<OrderGoodsInfoModel> GoodsList;
    public List<OrderGoodsInfoModel> Processing;
    public List<OrderGoodsInfoModel> ToBeReceived;
    public List<OrderGoodsInfoModel> Received;

    public BigDecimal getRealPayAmount() {
        // Subtracts ZZ + ZR + ED + YE from SumMoney, each parsed by parseDecimalOrZero, and floors
        // the result at zero: 100 minus 30, 20, 10 and 10 gives 30, while deductions totalling 110
        // give 0 rather than -10.
        return NumberFormatUtil.parseDecimalOrZero(SumMoney).subtract(NumberFormatUtil.parseDecimalOrZero(ZZ).add(NumberFormatUtil.parseDecimalOrZero(ZR)).add(NumberFormatUtil.parseDecimalOrZero(ED)).add(NumberFormatUtil.parseDecimalOrZero(YE))).max(BigDecimal.ZERO);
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

    /**
     * Returns SumMoney as the unparsed string, not the amount derived by getRealPayAmount.
     */
    public String getUnavailableAmount() {
        return SumMoney;
    }
}
