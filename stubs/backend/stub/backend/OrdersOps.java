package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The backend stand-in's operations for orders: counts, list, detail, cancel, buy again and logistics.
 * Orders belong to a company (the session's client); their state is the app's order state
 * (1 to confirm, 2 to pay, 3 processing, 4 to receive, 5 received, 6 cancelled, -1 not complete: partly
 * delivered). A shipped order has delivery notes (ClNo, the sub-orders the app shows), each with its
 * logistics route; a cancelled order has one cancel batch ("QX" and the order number). Both are named in
 * the ClNo of the goods lines they hold; a line of a paid order (3 or -1) without a ClNo is still processed.
 */
public class OrdersOps {

    public static class Line {
        public String GoodsID, ProductID, Name, Img, ClNo;
        /** The pre-distribution goods (CartOps.YfhGoods' PKID) a line of a pre-distribution order was ordered from. */
        public String YfhPkid;
        /** Unit price, e.g. "12.50". */
        public String Money;
        public int Qty;
    }

    public static class Route {
        public String ROUTETIME, CONTEXT;
    }

    /** A delivery note: the goods lines whose ClNo it is, shipped as one package. */
    public static class Delivery {
        public String ClNo, Time, CARR, DELIVERYNO, PKGNO, RESERVESTR1, YQZFILE, SigningTime;
        public boolean Signed;
        /** Oldest first. */
        public List<Route> DetailList = new ArrayList<>();
    }

    /** An amount an order took from an asset of its company at its business organisation (CartOps.Finance: mt, zkdh). */
    public static class Use {
        public String mt, zkdh, Money;
    }

    public static class Order {
        public String Orderid, Account, ClientID, BusiOrgId, SellerID, SellerName, OrderType = "移动端订单";
        /** The buyer's remark and the amount left to pay, of an order made by SubmitOrder. */
        public String Postscript, PayMoney;
        public String CreateTime, PayTime, CancelTime, MaxPaymentTime;
        public String LinkMan, LinkTel, LinkAddress, LosDesc = "物流配送";
        /**
         * Freight and the parts paid from assets: ZZ the balance (the app's 现款), ZR discount, ED credit;
         * YE, which the app also takes off, is booked nothing.
         */
        public String LosMoney = "0", ZZ = "0", ZR = "0", ED = "0", YE = "0";
        public int State;
        public List<Line> Lines = new ArrayList<>();
        public List<Delivery> Deliveries = new ArrayList<>();
        /** The assets an order made by SubmitOrder used. */
        public List<Use> Uses = new ArrayList<>();
    }

    /** The seed's "Orders" part. */
    public static class Data {
        public List<Order> Orders = new ArrayList<>();
        /** Last number given to an order by add. */
        public int LastNo;
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static Data data(BackendStandIn b) {
        Data d = b.state.area("Orders", Data.class);
        // an order to pay has a day to be paid: the seeded ones from when the stand-in is seeded
        for (Order o : d.Orders) if (o.State == 2 && o.MaxPaymentTime == null) o.MaxPaymentTime = dayLater();
        return d;
    }

    static String dayLater() {
        return new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
    }

    /**
     * Adds a new order, for the submit operation of the cart area: the caller fills in Account,
     * ClientID, BusiOrgId, SellerName, LinkMan, LinkTel, LinkAddress, the asset parts, State (1 to
     * confirm, or 2 to pay) and Lines; this numbers the order, stamps its time and, for state 2,
     * sets the payment deadline a day on. Returns the order.
     */
    public static Order add(BackendStandIn b, Order o) {
        Data d = data(b);
        Date now = new Date();
        o.Orderid = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", ++d.LastNo);
        o.CreateTime = new SimpleDateFormat(TIME).format(now);
        if (o.State == 2) o.MaxPaymentTime = dayLater();
        d.Orders.add(o);
        return o;
    }

    public static void register(BackendStandIn b) {
        b.on("Order.ashx", "GetOrderQuantityV2", c -> quantity(b, c), false);
        b.on("Order.ashx", "GetOrderListV2", c -> list(b, c), false);
        b.on("Order.ashx", "GetBusiOrgan", c -> businesses(b, c), false);
        b.on("Order.ashx", "GetOrderDetailV2", c -> detail(b, c), false);
        b.on("Order.ashx", "CancelOrder", c -> cancel(b, c), false);
        b.on("Order.ashx", "AddRangeCart", c -> buyAgain(b, c), false);
        b.on("Order.ashx", "Get_OrderLogistics", c -> logistics(b, c), false);
    }

    /** The session company's orders, newest first. */
    static List<Order> orders(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String client = c.selected().client.ClientID;
        List<Order> out = new ArrayList<>();
        for (Order o : data(b).Orders) if (client.equals(o.ClientID)) out.add(o);
        out.sort(Comparator.comparing((Order o) -> o.CreateTime).reversed());
        return out;
    }

    static Order order(BackendStandIn b, BackendStandIn.Call c, String id) throws BackendStandIn.Fail {
        for (Order o : orders(b, c)) if (o.Orderid.equals(id)) return o;
        throw new BackendStandIn.Fail(BackendStandIn.FAILED, "订单不存在");
    }

    /** An optional field: null when missing or blank. */
    static String opt(BackendStandIn.Call c, String name) {
        JsonElement e = c.body.isJsonObject() ? c.body.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? null : e.getAsString().trim();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal goodsMoney(List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) sum = sum.add(new BigDecimal(l.Money).multiply(BigDecimal.valueOf(l.Qty)));
        return sum;
    }

    static int qty(List<Line> lines) {
        int n = 0;
        for (Line l : lines) n += l.Qty;
        return n;
    }

    static BigDecimal sumMoney(Order o) {
        return goodsMoney(o.Lines).add(new BigDecimal(o.LosMoney));
    }

    static Delivery delivery(Order o, String clNo) {
        for (Delivery d : o.Deliveries) if (d.ClNo.equals(clNo)) return d;
        return null;
    }

    /** The lines of that delivery note or cancel batch; null: those on none. */
    static List<Line> linesOf(Order o, String clNo) {
        List<Line> out = new ArrayList<>();
        for (Line l : o.Lines) if (Objects.equals(clNo, l.ClNo)) out.add(l);
        return out;
    }

    /** The cancel batch of an order with cancelled lines (all of a cancelled order's), or null. */
    static String cancelBatch(Order o) {
        String batch = "QX" + o.Orderid;
        return linesOf(o, batch).isEmpty() ? null : batch;
    }

    /** The lines of a paid order (3, or -1 partly delivered) on no delivery note and not cancelled. */
    static List<Line> processing(Order o) {
        return o.State == 3 || o.State == -1 ? linesOf(o, null) : new ArrayList<>();
    }

    // ---- Order.ashx

    /** {} -> {UnConfirmQty, UnPayQty, DoingQty, ReceiveQty, CompleteQty, CancelQty}, as strings. */
    private static Object quantity(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        int[] n = new int[7];
        for (Order o : orders(b, c)) if (o.State >= 1 && o.State <= 6) n[o.State]++;
        return BackendStandIn.map("UnConfirmQty", "" + n[1], "UnPayQty", "" + n[2], "DoingQty", "" + n[3],
                "ReceiveQty", "" + n[4], "CompleteQty", "" + n[5], "CancelQty", "" + n[6]);
    }

    /**
     * {State (0 = all), DataFrom (the page, from 1, as the app sends it), DataLength, StartDate,
     * EndDate (yyyy-MM-dd, optional), BusiOrganId, KeyWords (order number, seller or goods name)}
     * -> {OrderList, IsTurnThePage}.
     */
    private static Object list(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        int state = c.integer("State"), page = c.integer("DataFrom"), size = c.integer("DataLength");
        if (page < 1) throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "参数格式错误: DataFrom");
        if (size < 1) throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "参数格式错误: DataLength");
        String start = date(c, "StartDate"), end = date(c, "EndDate"), busi = opt(c, "BusiOrganId"), key = opt(c, "KeyWords");
        List<Object> found = new ArrayList<>();
        for (Order o : orders(b, c)) {
            String day = o.CreateTime.substring(0, 10);
            if (state != 0 && o.State != state) continue;
            if (start != null && day.compareTo(start) < 0 || end != null && day.compareTo(end) > 0) continue;
            if (busi != null && !busi.equals(o.BusiOrgId)) continue;
            if (key != null && !matches(o, key)) continue;
            found.add(o);
        }
        List<Object> pageItems = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) pageItems.add(listItem((Order) found.get(i)));
        return BackendStandIn.map("OrderList", pageItems, "IsTurnThePage", found.size() > page * size);
    }

    static String date(BackendStandIn.Call c, String name) throws BackendStandIn.Fail {
        String v = opt(c, name);
        if (v != null && !v.matches("\\d{4}-\\d{2}-\\d{2}")) throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "参数格式错误: " + name);
        return v;
    }

    static boolean matches(Order o, String key) {
        if (o.Orderid.contains(key) || o.SellerName.contains(key)) return true;
        for (Line l : o.Lines) if (l.Name.contains(key)) return true;
        return false;
    }

    static Map<String, Object> listItem(Order o) {
        List<Object> toReceive = new ArrayList<>(), received = new ArrayList<>();
        int toReceiveQty = 0, receivedQty = 0;
        for (Delivery d : o.Deliveries) {
            Map<String, Object> item = BackendStandIn.map("Lable", d.ClNo, "Value", d.ClNo);
            int n = qty(linesOf(o, d.ClNo));
            if (d.Signed) {
                received.add(item);
                receivedQty += n;
            } else {
                toReceive.add(item);
                toReceiveQty += n;
            }
        }
        Map<String, Object> items = new LinkedHashMap<>();
        String batch = cancelBatch(o);
        List<Line> processing = processing(o), cancelled = batch == null ? List.of() : linesOf(o, batch);
        if (!processing.isEmpty()) items.put("Processing", BackendStandIn.map("Qty", qty(processing), "Money", goodsMoney(processing)));
        if (!toReceive.isEmpty()) items.put("ToBeReceived", BackendStandIn.map("Qty", toReceiveQty, "LosOrderList", toReceive));
        if (!received.isEmpty()) items.put("Received", BackendStandIn.map("Qty", receivedQty, "LosOrderList", received));
        if (batch != null) {
            items.put("Cancel", BackendStandIn.map("Qty", qty(cancelled), "Money", goodsMoney(cancelled),
                    "CancelOrderList", List.of(BackendStandIn.map("Lable", batch, "Value", batch))));
        }
        // the app shows an order not complete by its quantities in each part
        if (o.State == -1) {
            items.put("All", BackendStandIn.map("ToBeReceived", toReceiveQty, "Received", receivedQty,
                    "Processing", qty(processing), "Cancel", qty(cancelled)));
        }
        return BackendStandIn.map("Orderid", o.Orderid, "SellerName", o.SellerName, "State", "" + o.State,
                "LinkMan", o.LinkMan, "LinkTel", o.LinkTel, "LinkAddress", o.LinkAddress, "OrderType", o.OrderType,
                "CreateTime", o.CreateTime, "GoodsQty", "" + qty(o.Lines), "SumMoney", money(sumMoney(o)), "ReturnMoney", "0.00",
                "LosVisible", !o.Deliveries.isEmpty(), "BoolParentOrderid", false, "OrderItem", items);
    }

    /** {} -> [value, Text]: the sellers of the session company's orders. */
    private static Object businesses(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Order o : orders(b, c)) out.putIfAbsent(o.BusiOrgId, BackendStandIn.map("value", o.BusiOrgId, "Text", o.SellerName));
        return new ArrayList<>(out.values());
    }

    /**
     * {Orderid}: an order number, or a delivery note or cancel batch (ClNo) for that sub-order alone
     * -> the order with the goods lines it asks for, split by where they are.
     */
    private static Object detail(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String id = c.str("Orderid");
        for (Order o : orders(b, c)) {
            Delivery sub = delivery(o, id);
            if (o.Orderid.equals(id) || sub != null || id.equals(cancelBatch(o))) {
                List<Line> lines = o.Orderid.equals(id) ? o.Lines : linesOf(o, id);
                int state = sub == null ? o.State : sub.Signed ? 5 : 4;
                Map<String, Object> out = detailOf(o, lines, state);
                // a sign file the stand-in serves (a path under /Files/), on the host the request came to
                String file = (String) out.get("YQZFILE");
                if (file != null && !file.startsWith("http")) out.put("YQZFILE", "http://" + c.headers.getFirst("Host") + "/Files/" + file);
                return out;
            }
        }
        throw new BackendStandIn.Fail(BackendStandIn.FAILED, "订单不存在");
    }

    static Map<String, Object> detailOf(Order o, List<Line> lines, int state) {
        List<Object> goods = new ArrayList<>(), processing = new ArrayList<>(), toReceive = new ArrayList<>(),
                received = new ArrayList<>(), cancel = new ArrayList<>();
        List<Line> processed = processing(o);
        String batch = cancelBatch(o);
        for (Line l : lines) {
            Delivery d = l.ClNo == null ? null : delivery(o, l.ClNo);
            boolean cancelled = batch != null && batch.equals(l.ClNo);
            // a cancelled line of an order not complete has the time it was cancelled (the sub-order's 审核时间)
            Map<String, Object> g = BackendStandIn.map("GoodsID", l.GoodsID, "ClNo", l.ClNo, "Name", l.Name, "Img", l.Img,
                    "Qty", "" + l.Qty, "Money", l.Money, "Time", d != null ? d.Time : cancelled && o.State == -1 ? o.CancelTime : null);
            goods.add(g);
            if (processed.contains(l)) processing.add(g);
            if (cancelled) cancel.add(g);
            if (d != null) (d.Signed ? received : toReceive).add(g);
        }
        Delivery first = lines.isEmpty() || lines.get(0).ClNo == null ? null : delivery(o, lines.get(0).ClNo);
        Route last = first == null || first.DetailList.isEmpty() ? null : first.DetailList.get(first.DetailList.size() - 1);
        return BackendStandIn.map("Orderid", o.Orderid, "State", "" + state, "OrderType", o.OrderType,
                "CreateTime", o.CreateTime, "PayTime", o.PayTime, "CancelTime", o.CancelTime,
                "MaxPaymentTime", state == 2 ? o.MaxPaymentTime : null,
                "SumMoney", money(sumMoney(o)), "GoodsMoney", money(goodsMoney(o.Lines)), "LosMoney", o.LosMoney,
                "ReturnMoney", "0.00", "YE", o.YE, "ED", o.ED, "ZZ", o.ZZ, "ZR", o.ZR,
                "LinkMan", o.LinkMan, "LinkTel", o.LinkTel, "LinkAddress", o.LinkAddress,
                "YQZFILE", first == null ? null : first.YQZFILE, "LosDesc", o.LosDesc,
                "LosMessage", last == null ? null : last.CONTEXT, "LosTime", last == null ? null : last.ROUTETIME,
                "SigningTime", first == null ? null : first.SigningTime, "BoolParentOrderid", false,
                "GoodsList", goods, "Processing", processing, "ToBeReceived", toReceive, "Received", received, "Cancel", cancel);
    }

    /** {OrderNO}: cancels an order still to confirm or to pay; its lines become one cancel batch. */
    private static Object cancel(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Order o = order(b, c, c.str("OrderNO"));
        if (o.State != 1 && o.State != 2) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "该订单当前状态不能取消");
        cancel(b, o);
        c.message = "订单已取消";
        return null;
    }

    /**
     * Cancels an unpaid order (also SubmitOrder's, for the earlier order it replaces): its lines become one cancel
     * batch; the assets it used go back to its company, and the quantities of a pre-distribution order back to what
     * is left to order.
     */
    static void cancel(BackendStandIn b, Order o) {
        o.State = 6;
        o.CancelTime = new SimpleDateFormat(TIME).format(new Date());
        o.MaxPaymentTime = null;
        for (Line l : o.Lines) l.ClNo = "QX" + o.Orderid;
        CartOps.Data cart = CartOps.data(b);
        for (Use u : o.Uses) {
            for (CartOps.Finance f : cart.Finances) {
                if (f.ClientID.equals(o.ClientID) && f.BusiOrgId.equals(o.BusiOrgId) && f.mt.equals(u.mt) && f.zkdh.equals(u.zkdh)) {
                    f.Money = new BigDecimal(f.Money).add(new BigDecimal(u.Money)).toPlainString();
                }
            }
        }
        for (Line l : o.Lines) {
            for (CartOps.YfhOrder y : cart.YfhOrders) {
                for (CartOps.YfhGoods g : y.Goods) {
                    if (l.YfhPkid != null && y.ClientID.equals(o.ClientID) && g.PKID.equals(l.YfhPkid)) {
                        g.NeedQty = "" + (Integer.parseInt(g.NeedQty) + l.Qty);
                        g.CompleteQty = "" + (Integer.parseInt(g.CompleteQty) - l.Qty);
                    }
                }
            }
        }
    }

    /**
     * {ORDERID}: puts the order's goods lines in the cart (GoodsOps'), in the request's sale type, adding to what is
     * there, by the cart's rules (BulkAddCart's: all lines, or none when one is refused).
     */
    private static Object buyAgain(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Order o = order(b, c, c.str("ORDERID"));
        GoodsOps.Data goods = GoodsOps.data(b);
        JsonArray items = new JsonArray();
        for (Line l : o.Lines) {
            GoodsOps.Spu s = goods.spuOf(Integer.parseInt(l.ProductID));
            if (s == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, l.Name + ":商品不存在或已下架");
            JsonObject item = new JsonObject();
            item.addProperty("ProductID", l.ProductID);
            item.addProperty("GoodsID", "" + s.GoodsId);
            item.addProperty("GoodsNum", l.Qty);
            item.addProperty("SupplyOrganID", s.SupplyOrganID);
            item.addProperty("SellerID", s.SellerID);
            item.addProperty("BusiOrgId", s.BusiOrgId);
            items.add(item);
        }
        BackendStandIn.Call add = b.new Call(items, c.headers);
        add.session = c.session;
        GoodsOps.bulkAddCart(b, add);
        c.message = add.message;
        return null;
    }

    /** {OrderID}: a delivery note (or an order, for all its notes) -> [ORDERNO, DELIVERYNO, CARR, PKGNO, RESERVESTR1, DetailList]. */
    private static Object logistics(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String id = c.str("OrderID");
        for (Order o : orders(b, c)) {
            if (!o.Orderid.equals(id) && delivery(o, id) == null) continue;
            List<Object> out = new ArrayList<>();
            for (Delivery d : o.Deliveries) {
                if (!o.Orderid.equals(id) && !d.ClNo.equals(id)) continue;
                List<Object> routes = new ArrayList<>();
                for (Route r : d.DetailList) routes.add(BackendStandIn.map("ROUTETIME", r.ROUTETIME, "CONTEXT", r.CONTEXT, "PKGNO", d.PKGNO));
                out.add(BackendStandIn.map("ORDERNO", o.Orderid, "DELIVERYNO", d.DELIVERYNO, "CARR", d.CARR,
                        "PKGNO", d.PKGNO, "RESERVESTR1", d.RESERVESTR1, "DetailList", routes));
            }
            return out;
        }
        throw new BackendStandIn.Fail(BackendStandIn.FAILED, "订单不存在");
    }
}
