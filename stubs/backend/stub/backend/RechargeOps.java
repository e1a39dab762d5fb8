package stub.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.Fail;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for assets and recharge. The assets of a company per business organisation are
 * the cart area's (CartOps Data.Finances, at the organisations of its BusiOrgs). A company holds a pre-payment
 * (预付款) account at some of its organisations; SavePreOrder opens a recharge of one, waiting for the pay screen,
 * and GetListByOrderId lists an account's recharges.
 */
public class RechargeOps {

    /** A company's pre-payment account at a business organisation. */
    public static class Account {
        public String ORDERID, ClientID, BusiOrgId, REMARK;
    }

    /** A recharge of an account (AccountID): STATE "100" paid, "0" waiting for payment, others failed; PAYTIME once paid or failed. */
    public static class PreOrder {
        public String ORDERID, AccountID, ClientID, PAYTIME, PAYMONEY, REMARK, STATE = "0", STATEDESC = "待支付";
    }

    /** The seed's "Recharge" part. */
    public static class Data {
        public List<Account> Accounts = new ArrayList<>();
        public List<PreOrder> PreOrders = new ArrayList<>();
        /** The amounts offered on the amount screen. */
        public List<String> Amounts = new ArrayList<>();
        /** The least and the most one recharge may be. */
        public String MinAmount, MaxAmount;
        public int LastNo;
    }

    public static Data data(BackendStandIn b) {
        return b.state.area("Recharge", Data.class);
    }

    public static void register(BackendStandIn b) {
        b.on("Order.ashx", "GetFinanceListV2", c -> financeList(b, c), false);
        b.on("PreOrder.ashx", "GetPreOrderList", c -> {
            List<Object> out = new ArrayList<>();
            for (Account a : data(b).Accounts) {
                if (a.ClientID.equals(c.selected().client.ClientID)) {
                    out.add(map("ORDERID", a.ORDERID, "ORGANID", a.BusiOrgId, "ORGANNAME", orgName(b, a.ClientID, a.BusiOrgId), "REMARK", a.REMARK));
                }
            }
            return out;
        }, false);
        b.on("PreOrder.ashx", "GetOftenMoney", c -> {
            List<Object> out = new ArrayList<>();
            for (String m : data(b).Amounts) out.add(map("Money", m));
            return out;
        }, false);
        b.on("PreOrder.ashx", "SavePreOrder", c -> savePreOrder(b, c), false);
        b.on("PreOrder.ashx", "GetListByOrderId", c -> {
            Account a = account(b, c);
            List<PreOrder> out = new ArrayList<>();
            for (PreOrder p : data(b).PreOrders) if (p.AccountID.equals(a.ORDERID)) out.add(p);
            out.sort((x, y) -> y.ORDERID.compareTo(x.ORDERID));
            return out;
        }, false);
    }

    static String orgName(BackendStandIn b, String clientId, String busiOrgId) {
        for (CartOps.Address o : CartOps.data(b).BusiOrgs) {
            if (o.ClientID.equals(clientId) && o.BusiOrgId.equals(busiOrgId)) return o.BusiOrgName;
        }
        return busiOrgId;
    }

    /** {OrderID}: the company's account of that id. */
    static Account account(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String id = c.str("OrderID");
        for (Account a : data(b).Accounts) {
            if (a.ORDERID.equals(id) && a.ClientID.equals(c.selected().client.ClientID)) return a;
        }
        throw new Fail(FAILED, "预付款账户不存在");
    }

    /** The company's recharge of that id. */
    static PreOrder preOrder(BackendStandIn b, BackendStandIn.Call c, String id) throws Fail {
        for (PreOrder p : data(b).PreOrders) {
            if (p.ORDERID.equals(id) && p.ClientID.equals(c.selected().client.ClientID)) return p;
        }
        throw new Fail(FAILED, "充值单不存在");
    }

    /**
     * {} -> {TotalAssets, FinanceList[BusiOrgId, BusiOrgName, TotalAvailable, Summoney, Discount, Employ, Coupon, Credit,
     * DeliverCredit]}: the company's valid assets summed per business organisation (mt 2 discount, 3 balance, 4 quota);
     * Employ what its orders there not yet delivered hold of them, DeliverCredit the quota its delivered orders drew;
     * the stand-in issues no coupons.
     */
    static Object financeList(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String client = c.selected().client.ClientID;
        BigDecimal total = BigDecimal.ZERO;
        List<Object> list = new ArrayList<>();
        for (CartOps.Address o : CartOps.data(b).BusiOrgs) {
            if (!o.ClientID.equals(client)) continue;
            BigDecimal[] byMt = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (CartOps.Finance f : CartOps.data(b).Finances) {
                if (f.ClientID.equals(client) && o.BusiOrgId.equals(f.BusiOrgId) && "1".equals(f.State)) {
                    int i = Integer.parseInt(f.mt) - 2;
                    byMt[i] = byMt[i].add(new BigDecimal(f.Money));
                }
            }
            BigDecimal employ = BigDecimal.ZERO, deliverCredit = BigDecimal.ZERO;
            for (OrdersOps.Order od : OrdersOps.data(b).Orders) {
                if (!od.ClientID.equals(client) || !o.BusiOrgId.equals(od.BusiOrgId)) continue;
                if (od.State >= 1 && od.State <= 3) employ = employ.add(new BigDecimal(od.ZR)).add(new BigDecimal(od.ZZ)).add(new BigDecimal(od.ED));
                if (od.State == 4 || od.State == 5) deliverCredit = deliverCredit.add(new BigDecimal(od.ED));
            }
            BigDecimal available = byMt[0].add(byMt[1]).add(byMt[2]);
            total = total.add(available);
            list.add(map("BusiOrgId", o.BusiOrgId, "BusiOrgName", o.BusiOrgName, "TotalAvailable", available,
                    "Summoney", byMt[1], "Discount", byMt[0], "Employ", employ, "Coupon", BigDecimal.ZERO, "Credit", byMt[2],
                    "DeliverCredit", deliverCredit));
        }
        return map("TotalAssets", total, "FinanceList", list);
    }

    /**
     * {OrderID, SUMMMONEY, REMARK} -> {result, msg, OrderID}: a recharge of the account, waiting for payment. An
     * amount out of the account's bounds is refused (result false with the reason).
     */
    static Object savePreOrder(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        Account a = account(b, c);
        BigDecimal money;
        try {
            money = new BigDecimal(c.str("SUMMMONEY"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: SUMMMONEY");
        }
        if (money.scale() > 2) return map("result", false, "msg", "充值金额最多两位小数");
        if (money.compareTo(new BigDecimal(d.MinAmount)) < 0) return map("result", false, "msg", "单笔充值金额不能少于" + d.MinAmount + "元");
        if (money.compareTo(new BigDecimal(d.MaxAmount)) > 0) return map("result", false, "msg", "单笔充值金额不能超过" + d.MaxAmount + "元");
        Date now = new Date();
        PreOrder p = new PreOrder();
        p.ORDERID = "CZ" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", ++d.LastNo);
        p.AccountID = a.ORDERID;
        p.ClientID = a.ClientID;
        p.PAYMONEY = money.setScale(2).toPlainString();
        p.REMARK = GoodsOps.optStr(c.body.getAsJsonObject(), "REMARK");
        d.PreOrders.add(p);
        return map("result", true, "msg", "", "OrderID", p.ORDERID);
    }
}
