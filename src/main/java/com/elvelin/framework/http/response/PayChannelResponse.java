/*
 * Lists payment channels under Data.PayChannels; each entry pairs a numeric PaymentID with a
 * display Name. Both nested types are Serializable, which lets them go into an Intent or Bundle.
 */
package com.elvelin.framework.http.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * GetPayChannel 的返回：可用的支付渠道
 */
public class PayChannelResponse extends BaseResponse {
    public PayChannelData Data;

    public static class PayChannelData implements Serializable {
        public List<PayChannelEntity> PayChannels;
    }

    public static class PayChannelEntity implements Serializable {
        // 8 线下转账，10 微信，20 支付宝，30 微信小程序
        public int PaymentID;
        public String Name;
    }
}
