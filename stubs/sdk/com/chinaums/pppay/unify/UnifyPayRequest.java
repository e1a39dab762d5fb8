/*
 * Stand-in for the ChinaUMS unify pay plug-in's UnifyPayRequest (not served by any registry
 * here): the channel ("04" for Alipay) and the payment data (JSON from the server) of one request.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
