package stub.backend;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for paying: the cashier's pay channels, the online pay requests
 * (WeChat app pay, the ChinaUMS/Alipay plug-in, the WeChat mini-program) and their result, the
 * offline bank transfer with its voucher, and the shop properties of a paid order.
 * A billing stand-in: it reaches no provider and nothing is ever paid here. A pay request is kept
 * and stays unpaid; an order counts as paid once it has a PayTime, a recharge once its STATE is
 * "100" (only tests set either). A transfer voucher puts the order in state 1, awaiting confirmation.
 */
public class PayOps {

    public static class Channel {
        public int PaymentID;
        public String Name;
        /** The pay sources it serves: "1" orders, "2" recharges ("12" both). */
        public String PaySource;
    }

    /** A pay request sent on to a provider: Method ASDM for an order, ASDP for a recharge. */
    public static class Request {
        public String OrderId, Method, PrepayId, Time;
        public int PaymentID;
    }

    public static class Bank {
        public String PaymentBankKey, PaymentBank;
    }

    /** A bank transfer reported with its voucher (Voucher = the image, base64). */
    public static class Transfer {
        public String OrderNO, PaymentBankKey, PaymentBank, PaymentAccount, BankSerialNum, FileName, Voucher, PaymentAmount, Time;
    }

    /** The shop brands (128 荣耀, 129 VAD) of a seller's orders. */
    public static class StoreBrands {
        public String BusiOrgId;
        public List<String> Brands = new ArrayList<>();
    }

    public static class ShopType {
        public String TypeID, TypeName;
    }

    /** The seed's "Pay" part. */
    public static class Data {
        public List<Channel> Channels = new ArrayList<>();
        /** The WeChat merchant (appid, partnerid, key) and mini-program (username, path). */
        public Map<String, String> Wx = new HashMap<>();
        /** The account transfers are made to. */
        public Map<String, String> Collection = new HashMap<>();
        public List<Bank> Banks = new ArrayList<>();
        public List<StoreBrands> StoreBrands = new ArrayList<>();
        public List<Request> Requests = new ArrayList<>();
        public List<Transfer> Transfers = new ArrayList<>();
        /** The shop properties set, by order. */
        public Map<String, List<ShopType>> ShopTypes = new HashMap<>();
        public int LastNo;
    }

    public static Data data(BackendStandIn b) {
        return b.state.area("Pay", Data.class);
    }

    public static void register(BackendStandIn b) {
        b.on("Order.ashx", "GetPayChannel", c -> channels(b, c), false);
        b.on("OnlinePay.ashx", "AddElvelinPay", c -> addPay(b, c, "ASDM"), false);
        b.on("OnlinePay.ashx", "AddPreOrderPay", c -> addPay(b, c, "ASDP"), false);
        b.on("OnlinePay.ashx", "GetWxPayPath", c -> wxPath(b, c), false);
        b.on("OnlinePay.ashx", "SearchPayResult", c -> result(b, c), false);
        b.on("PrePaymentHandler.ashx", "GetBankAccount", c -> data(b).Collection, false);
        b.on("PrePaymentHandler.ashx", "GetBankList", c -> data(b).Banks, false);
        b.on("PrePaymentHandler.ashx", "SavePrePaymentInfo", c -> transfer(b, c), false);
        b.on("Order.ashx", "GetIsOrderSotre", c -> storeBrands(b, c), false);
        b.on("Order.ashx", "SetOrderSotreType", c -> setShopTypes(b, c), false);
    }

    static String now() {
        return new SimpleDateFormat(OrdersOps.TIME).format(new Date());
    }

    /** The session company's order, which must still be to pay. */
    static OrdersOps.Order toPay(BackendStandIn b, BackendStandIn.Call c, String id) throws BackendStandIn.Fail {
        OrdersOps.Order o = OrdersOps.order(b, c, id);
        if (o.State != 2) throw new BackendStandIn.Fail(FAILED, "订单当前状态不能支付");
        return o;
    }

    /** What is left to pay: the submitted PayMoney, or the sum less the assets used. */
    static BigDecimal due(OrdersOps.Order o) {
        if (o.PayMoney != null) return new BigDecimal(o.PayMoney);
        BigDecimal d = OrdersOps.sumMoney(o);
        for (String part : new String[]{o.YE, o.ED, o.ZZ, o.ZR}) d = d.subtract(new BigDecimal(part));
        return d.max(BigDecimal.ZERO);
    }

    static Channel channel(Data d, int id, String source) throws BackendStandIn.Fail {
        for (Channel ch : d.Channels) if (ch.PaymentID == id && ch.PaySource.contains(source)) return ch;
        throw new BackendStandIn.Fail(FAILED, "该支付方式不可用");
    }

    /** {ISNEW, OrderId (orders only), PaySource 1 order | 2 recharge} -> {PayChannels[PaymentID, Name]}. */
    private static Object channels(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String source = c.str("PaySource");
        if (!source.equals("1") && !source.equals("2")) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: PaySource");
        if (source.equals("1")) toPay(b, c, c.str("OrderId"));
        List<Object> out = new ArrayList<>();
        for (Channel ch : data(b).Channels) if (ch.PaySource.contains(source)) out.add(map("PaymentID", ch.PaymentID, "Name", ch.Name));
        return map("PayChannels", out);
    }

    /**
     * {OrderId, PaymentID 10 WeChat | 20 Alipay}: keeps an unpaid request and answers what the app
     * hands its provider: WeChat's PayInfo (signed as WeChat asks) or the plug-in's appPayRequest.
     */
    private static Object addPay(BackendStandIn b, BackendStandIn.Call c, String method) throws BackendStandIn.Fail {
        Data d = data(b);
        String id = c.str("OrderId");
        OrdersOps.Order o = method.equals("ASDM") ? toPay(b, c, id) : null;
        RechargeOps.PreOrder p = o == null ? RechargeOps.preOrder(b, c, id) : null;
        int payment = c.integer("PaymentID");
        if (payment != 10 && payment != 20) throw new BackendStandIn.Fail(FAILED, "该支付方式不可用");
        channel(d, payment, method.equals("ASDM") ? "1" : "2");
        Request r = request(d, id, method, payment);
        Map<String, Object> out = map("OrderID", id, "PayMoney", o == null ? p.PAYMONEY : OrdersOps.money(due(o)), "PayType", 0);
        if (payment == 20) {
            out.put("appPayRequest", map("qrCode", "https://qr.alipay.com/" + r.PrepayId));
        } else {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String time = "" + System.currentTimeMillis() / 1000;
            String sign = BackendStandIn.md5Upper("appid=" + d.Wx.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + d.Wx.get("partnerid") + "&prepayid=" + r.PrepayId + "&timestamp=" + time + "&key=" + d.Wx.get("key"));
            out.put("PayInfo", map("appid", d.Wx.get("appid"), "partnerid", d.Wx.get("partnerid"), "prepayid", r.PrepayId,
                    "mpackage", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", sign));
        }
        return out;
    }

    /** Keeps a new unpaid pay request. */
    static Request request(Data d, String id, String method, int payment) {
        Request r = new Request();
        r.OrderId = id;
        r.Method = method;
        r.PaymentID = payment;
        r.Time = now();
        r.PrepayId = "wx" + r.Time.replaceAll("\\D", "") + String.format("%04d", ++d.LastNo);
        d.Requests.add(r);
        return r;
    }

    /** {OrderId}: the WeChat mini-program page that pays the order (channel 30), with its pay request -> {username, path}. */
    private static Object wxPath(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Data d = data(b);
        String id = c.str("OrderId");
        toPay(b, c, id);
        channel(d, 30, "1");
        request(d, id, "ASDM", 30);
        return map("username", d.Wx.get("username"), "path", d.Wx.get("path") + "?orderId=" + id);
    }

    /** {orderId, type ASDM order | ASDP recharge} -> Message SUCCESS (paid) or FAIL. */
    private static Object result(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String id = c.str("orderId"), type = c.str("type");
        boolean paid = false;
        if (type.equals("ASDM")) {
            paid = OrdersOps.order(b, c, id).PayTime != null;
        } else if (type.equals("ASDP")) {
            paid = "100".equals(RechargeOps.preOrder(b, c, id).STATE);
        } else {
            throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: type");
        }
        c.message = paid ? "SUCCESS" : "FAIL";
        return null;
    }

    static String opt(BackendStandIn.Call c, String name, String missing) throws BackendStandIn.Fail {
        String v = OrdersOps.opt(c, name);
        if (v == null) throw new BackendStandIn.Fail(FAILED, missing);
        return v;
    }

    /**
     * {OrderNO, PaymentBankKey, PaymentBank, PaymentAccount, BankSerialNum, Url (the voucher, base64),
     * FileName, CollectionCompanyKey, ..., PaymentAmount}: a transfer of at least what is due, to the
     * collection account; the order then awaits confirmation (state 1).
     */
    private static Object transfer(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Data d = data(b);
        OrdersOps.Order o = toPay(b, c, c.str("OrderNO"));
        Transfer t = new Transfer();
        t.PaymentBankKey = opt(c, "PaymentBankKey", "请选择付款银行");
        for (Bank bank : d.Banks) if (bank.PaymentBankKey.equals(t.PaymentBankKey)) t.PaymentBank = bank.PaymentBank;
        if (t.PaymentBank == null) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: PaymentBankKey");
        t.PaymentAccount = opt(c, "PaymentAccount", "请输入付款账号");
        if (!t.PaymentAccount.matches("\\d{8,30}")) throw new BackendStandIn.Fail(FAILED, "付款账号格式不正确");
        t.BankSerialNum = opt(c, "BankSerialNum", "请输入银行流水号");
        t.Voucher = opt(c, "Url", "请上传支付凭证");
        try {
            Base64.getMimeDecoder().decode(t.Voucher);
        } catch (IllegalArgumentException e) {
            throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: Url");
        }
        t.FileName = c.str("FileName");
        if (!d.Collection.get("CollectionCompanyKey").equals(OrdersOps.opt(c, "CollectionCompanyKey"))) {
            throw new BackendStandIn.Fail(FAILED, "收款账户不正确");
        }
        try {
            t.PaymentAmount = OrdersOps.money(new BigDecimal(c.str("PaymentAmount")));
        } catch (NumberFormatException e) {
            throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: PaymentAmount");
        }
        if (new BigDecimal(t.PaymentAmount).compareTo(due(o)) < 0) throw new BackendStandIn.Fail(FAILED, "支付金额不能小于应付金额");
        t.OrderNO = o.Orderid;
        t.Time = now();
        d.Transfers.add(t);
        o.State = 1;
        o.MaxPaymentTime = null;
        c.message = "提交成功，等待确认收款";
        return map("OrderNO", o.Orderid, "State", "" + o.State);
    }

    /** The brands an order's shop properties are asked for: of a paid (or transfer-reported) order, until set. */
    static List<String> brandsOf(Data d, OrdersOps.Order o) {
        List<String> out = new ArrayList<>();
        if (o.State == 2 || o.State == 6 || d.ShopTypes.containsKey(o.Orderid)) return out;
        for (StoreBrands s : d.StoreBrands) if (s.BusiOrgId.equals(o.BusiOrgId)) out.addAll(s.Brands);
        return out;
    }

    /** {OrderNO} -> {result, msg, brand[]}: the brands (128 荣耀, 129 VAD) whose shop properties the order needs. */
    private static Object storeBrands(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        List<String> brands = brandsOf(data(b), OrdersOps.order(b, c, c.str("OrderNO")));
        return map("result", "" + !brands.isEmpty(), "msg", "", "brand", brands);
    }

    /** {OrderNO, Type[{TypeID 1 平行店 | 2 MONO店 (VAD, one of them), 3 荣耀体验店, TypeName}]} -> {result, msg}. */
    private static Object setShopTypes(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Data d = data(b);
        OrdersOps.Order o = OrdersOps.order(b, c, c.str("OrderNO"));
        List<String> brands = brandsOf(d, o);
        if (brands.isEmpty()) throw new BackendStandIn.Fail(FAILED, "该订单无需设置门店属性");
        JsonElement types = c.body.getAsJsonObject().get("Type");
        if (types == null || !types.isJsonArray()) throw new BackendStandIn.Fail(BAD_FIELD, "缺少参数: Type");
        List<ShopType> out = new ArrayList<>();
        int vad = 0;
        for (JsonElement e : types.getAsJsonArray()) {
            ShopType t = new ShopType();
            t.TypeID = e.isJsonObject() && e.getAsJsonObject().has("TypeID") ? e.getAsJsonObject().get("TypeID").getAsString() : "";
            t.TypeName = e.isJsonObject() && e.getAsJsonObject().has("TypeName") ? e.getAsJsonObject().get("TypeName").getAsString() : "";
            boolean isVad = t.TypeID.equals("1") || t.TypeID.equals("2");
            if (!(isVad ? brands.contains("129") : t.TypeID.equals("3") && brands.contains("128"))) {
                throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: TypeID");
            }
            if (isVad) vad++;
            out.add(t);
        }
        if (brands.contains("129") && vad != 1) throw new BackendStandIn.Fail(FAILED, "请选择一个VAD属性");
        d.ShopTypes.put(o.Orderid, out);
        return map("result", true, "msg", "门店属性设置成功");
    }
}
