package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * The backend stand-in's operations for the cart, delivery addresses and submitting an order. The cart lines are
 * GoodsOps' (its Data.Carts, per account and company); orders made by SubmitOrder go to the orders area
 * (OrdersOps.add).
 */
public class CartOps {

    /**
     * A delivery address of a company (ClientID), for one business organisation (BusiOrgId). Only addresses with
     * IsSignatureUser may be changed in the app (the others are kept through E栈); those added in the app have it.
     */
    public static class Address {
        public String ID, ClientID, BusiOrgId, BusiOrgName, AcceptName, Mobile, Province, ProvinceName, City, CityName,
                Area, AreaName, Street, StreetName, Address, AddressDetails, IsDefault = "0";
        public boolean IsSignatureUser, Expired;
        public String PDFLink;
    }

    /** An asset of a company at a business organisation: mt 2 discount, 3 balance, 4 quota; Money is what is left of it. */
    public static class Finance {
        public String ClientID, BusiOrgId, mt, zkdh, Money, State = "1", BrandID = "", BrandName = "", SortID = "", SortName = "",
                GoodsID = "", GoodsName = "", Remark;
    }

    /** Orders up to Threshold (goods amount) pay Freight; from it on they ship free. */
    public static class FreightPolicy {
        public String Threshold, Freight, Desc;
    }

    /** A pre-distribution (预分货) order a supplier (SupplyOrganID) holds for a company; NeedQty is what is left to order. */
    public static class YfhOrder {
        public String ClientID, OrderID, SaleOrganID, SupplyOrganID, SupplyOrganName, EndDate, Reamrk;
        public boolean SplitBill;
        public List<YfhGoods> Goods = new ArrayList<>();
    }

    /** Goods held for the company; ProductID: the catalogue's goods (SKU) it is. */
    public static class YfhGoods {
        public String GoodsID, ProductID, PKID, GoodsName, Price, ChannelID, NeedQty, SumQty, CompleteQty;
    }

    /** The seed's "Cart" part. */
    public static class Data {
        public List<Address> Addresses = new ArrayList<>();
        public List<Finance> Finances = new ArrayList<>();
        public FreightPolicy FreightPolicy;
        public int NextAddress = 1;
        /** The business organisations (sellers) a company may deliver for. */
        public List<Address> BusiOrgs = new ArrayList<>();
        /** The authorised persons of a company (ClientID, AUTHNAME, AUTHPHONE), for cloud-sign clients. */
        public List<java.util.Map<String, String>> AuthUsers = new ArrayList<>();
        /** The most addresses a company may keep. */
        public int MaxAddresses = 10;
        /** The SMS code last sent to an account for changing an address. */
        public java.util.Map<String, String> Codes = new java.util.HashMap<>();
        public List<YfhOrder> YfhOrders = new ArrayList<>();
        /** The 常维 (generation) delivery addresses a company has entered, newest first. */
        public List<Address> GenerationAddresses = new ArrayList<>();
    }

    static Data data(BackendStandIn b) {
        return b.state.area("Cart", Data.class);
    }

    public static void register(BackendStandIn b) {
        b.on("Order.ashx", "UpdateCart", c -> updateCart(b, c), false);
        b.on("Order.ashx", "DelCart", c -> delCart(b, c), false);
        b.on("User.ashx", "GetAddress", c -> getAddress(b, c), false);
        b.on("User.ashx", "AddressManager3", c -> addressManager(b, c), false);
        b.on("User.ashx", "GetSellerList", c -> busiOrgs(b, c), false);
        b.on("User.ashx", "GetUserList", c -> authUsers(b, c), false);
        b.on("User.ashx", "EditAddressGetCode", c -> {
            String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
            data(b).Codes.put(c.selected().account, code);
            c.message = "验证码已发送";
            return null;
        }, false);
        b.on("User.ashx", "AddAddress", c -> saveAddress(b, c, true), false);
        b.on("User.ashx", "UpdateAddress", c -> saveAddress(b, c, false), false);
        b.on("User.ashx", "DelAddress", c -> delAddress(b, c), false);
        b.on("User.ashx", "GetGenerationAddress", c -> {
            List<Address> out = new ArrayList<>();
            for (Address a : data(b).GenerationAddresses) if (a.ClientID.equals(c.selected().client.ClientID)) out.add(a);
            return out;
        }, false);
        b.on("User.ashx", "AddGenerationAddress", c -> addGenerationAddress(b, c), false);
        b.on("Order.ashx", "GetOrderFreightPolicy", c -> freight(b, c.str("Summoney")), false);
        b.on("Order.ashx", "GetUseFinance", c -> map("UseFinance", useFinance(b, c)), false);
        b.on("Order.ashx", "GetFirstFinance", c -> map("FirstFinance", firstFinance(b, c)), false);
        b.on("Order.ashx", "SubmitOrder", c -> submitOrder(b, c), false);
        b.on("Order.ashx", "GetYfhOrderInfo", c -> yfhOrders(b, c), false);
        b.on("Order.ashx", "CancelYfhOrder", c -> yfhGoods(b, c, false), false);
        b.on("Order.ashx", "CheckYfhOrder", c -> yfhGoods(b, c, true), false);
    }

    static List<GoodsOps.CartLine> cart(GoodsOps.Data d, BackendStandIn.Call c) throws Fail {
        return d.Carts.computeIfAbsent(GoodsOps.cartKey(c), k -> new ArrayList<>());
    }

    // ---- cart

    /** {ID, Number}: sets a line's quantity, within the minimum, the limit and the stock. */
    static Object updateCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        GoodsOps.Data d = GoodsOps.data(b);
        long id = c.integer("ID");
        int num = c.integer("Number");
        GoodsOps.CartLine line = null;
        for (GoodsOps.CartLine l : cart(d, c)) if (l.ID == id) line = l;
        if (line == null) throw new Fail(FAILED, "购物车中没有该商品");
        GoodsOps.Sku k = d.sku(line.ProductID);
        if (num < 1) throw new Fail(BAD_FIELD, "参数格式错误: Number");
        if (num < k.MiniNum) throw new Fail(FAILED, k.Name + ":该商品购买数量不能小于" + k.MiniNum);
        if (k.IsXG == 1 && num > k.XGNum) throw new Fail(FAILED, k.Name + ":该商品限购" + k.XGNum + "件");
        if (num > k.StoreNums) throw new Fail(FAILED, k.Name + ":该商品购买数量大于库存");
        line.Number = num;
        return null;
    }

    /** {ID:[ids]}: removes those lines of the cart (lines already gone are passed over). */
    static Object delCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        GoodsOps.Data d = GoodsOps.data(b);
        JsonElement ids = c.body.isJsonObject() ? c.body.getAsJsonObject().get("ID") : null;
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "缺少参数: ID");
        List<Long> gone = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            try {
                gone.add(e.getAsLong());
            } catch (RuntimeException ex) {
                throw new Fail(BAD_FIELD, "参数格式错误: ID");
            }
        }
        cart(d, c).removeIf(l -> gone.contains(l.ID));
        return null;
    }

    // ---- addresses

    /**
     * {BusiOrgId} -> the company's addresses for that business organisation (all of them when none is given, or when it
     * is the supplier of one of the company's pre-distribution orders, which the app sends as the BusiOrgId).
     */
    static Object getAddress(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String client = c.selected().client.ClientID;
        String org = GoodsOps.optStr(c.body.isJsonObject() ? c.body.getAsJsonObject() : null, "BusiOrgId");
        boolean supplier = false;
        for (YfhOrder o : data(b).YfhOrders) supplier |= o.ClientID.equals(client) && o.SupplyOrganID.equals(org);
        List<Address> out = new ArrayList<>();
        for (Address a : data(b).Addresses) {
            if (a.ClientID.equals(client) && (org == null || org.isEmpty() || supplier || org.equals(a.BusiOrgId))) out.add(a);
        }
        return out;
    }

    static Address address(BackendStandIn b, BackendStandIn.Call c, String id) throws Fail {
        return address(data(b).Addresses, c, id);
    }

    /** The company's address of that ID among those (the delivery or the 常维 addresses). */
    static Address address(List<Address> in, BackendStandIn.Call c, String id) throws Fail {
        for (Address a : in) {
            if (a.ID.equals(id) && a.ClientID.equals(c.selected().client.ClientID)) return a;
        }
        throw new Fail(FAILED, "收货地址不存在");
    }

    /** May the company add one more address? */
    static Object addressManager(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Address a : data(b).Addresses) if (a.ClientID.equals(c.selected().client.ClientID)) ids.add(a.ID);
        boolean ok = ids.size() < data(b).MaxAddresses;
        return map("result", ok, "msg", ok ? "" : "收货地址最多维护" + data(b).MaxAddresses + "个，请删除后再添加");
    }

    static List<Object> busiOrgs(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        List<Object> out = new ArrayList<>();
        for (Address o : data(b).BusiOrgs) {
            if (o.ClientID.equals(c.selected().client.ClientID)) out.add(map("BusiOrgId", o.BusiOrgId, "BusiOrgName", o.BusiOrgName));
        }
        return out;
    }

    static List<Object> authUsers(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        List<Object> out = new ArrayList<>();
        for (java.util.Map<String, String> u : data(b).AuthUsers) {
            if (u.get("ClientID").equals(c.selected().client.ClientID)) out.add(map("AUTHNAME", u.get("AUTHNAME"), "AUTHPHONE", u.get("AUTHPHONE")));
        }
        return out;
    }

    /**
     * {ID, BusiOrgId, AcceptName, Mobile, Province, City, Area, Street, Address, IsDefault, Code} -> {result, msg = the
     * address ID}. Clients who type the receiver (UserType 2) confirm with the SMS code; a default address takes the
     * default from the others of its business organisation.
     */
    static Object saveAddress(BackendStandIn b, BackendStandIn.Call c, boolean add) throws Fail {
        State.Session s = c.selected();
        Data d = data(b);
        String busiOrgId = c.str("BusiOrgId"), name = c.str("AcceptName"), mobile = c.str("Mobile"), detail = c.str("Address");
        if (!mobile.matches("1\\d{10}")) throw new Fail(FAILED, "手机号码格式不正确");
        String[] codes = {c.str("Province"), c.str("City"), c.str("Area"), c.str("Street")};
        List<RegistrationOps.Region> path = RegistrationOps.path(RegistrationOps.data(b).Regions, codes);
        if (path.size() != 4) throw new Fail(FAILED, "所在地区不存在");
        if (c.account().UserType != 1) {
            String code = GoodsOps.optStr(c.body.getAsJsonObject(), "Code");
            if (code == null || !code.equals(d.Codes.get(s.account))) return map("result", false, "msg", "验证码错误");
            d.Codes.remove(s.account);
        }
        Address org = null;
        for (Address o : d.BusiOrgs) if (o.ClientID.equals(s.client.ClientID) && o.BusiOrgId.equals(busiOrgId)) org = o;
        if (org == null) throw new Fail(FAILED, "商户不存在");
        List<Address> rows = new ArrayList<>();
        if (add) {
            Address a = new Address();
            a.ID = "" + d.NextAddress++;
            a.ClientID = s.client.ClientID;
            a.BusiOrgId = org.BusiOrgId;
            a.BusiOrgName = org.BusiOrgName;
            a.IsSignatureUser = true;
            d.Addresses.add(a);
            rows.add(a);
        } else {
            if (!address(b, c, c.str("ID")).IsSignatureUser) throw new Fail(FAILED, "该地址须通过E栈维护，不可编辑");
            for (Address a : d.Addresses) if (a.ID.equals(c.str("ID")) && a.ClientID.equals(s.client.ClientID)) rows.add(a);
        }
        boolean isDefault = "1".equals(GoodsOps.optStr(c.body.getAsJsonObject(), "IsDefault"));
        for (Address a : rows) {
            fill(a, name, mobile, codes, path, detail);
            if (isDefault) {
                for (Address o : d.Addresses) if (o.ClientID.equals(a.ClientID) && o.BusiOrgId.equals(a.BusiOrgId)) o.IsDefault = "0";
            }
            a.IsDefault = isDefault ? "1" : a.IsDefault;
        }
        return map("result", true, "msg", rows.get(0).ID);
    }

    /** {AcceptName, Mobile, Province, City, Area, Street, Address} -> {result, msg, addressId}: a new 常维 address, first in the list. */
    static Object addGenerationAddress(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String name = c.str("AcceptName"), mobile = c.str("Mobile"), detail = c.str("Address");
        if (!mobile.matches("1\\d{10}")) return map("result", false, "msg", "手机号码格式不正确", "addressId", null);
        String[] codes = {c.str("Province"), c.str("City"), c.str("Area"), c.str("Street")};
        List<RegistrationOps.Region> path = RegistrationOps.path(RegistrationOps.data(b).Regions, codes);
        if (path.size() != 4) return map("result", false, "msg", "所在地区不存在", "addressId", null);
        Address a = new Address();
        a.ID = "" + data(b).NextAddress++;
        a.ClientID = c.selected().client.ClientID;
        fill(a, name, mobile, codes, path, detail);
        data(b).GenerationAddresses.add(0, a);
        return map("result", true, "msg", "", "addressId", a.ID);
    }

    /** The receiver, the region's codes with the names of its path, and the detail. */
    static void fill(Address a, String name, String mobile, String[] codes, List<RegistrationOps.Region> path, String detail) {
        a.AcceptName = name;
        a.Mobile = mobile;
        a.Province = codes[0];
        a.ProvinceName = path.get(0).Name;
        a.City = codes[1];
        a.CityName = path.get(1).Name;
        a.Area = codes[2];
        a.AreaName = path.get(2).Name;
        a.Street = codes[3];
        a.StreetName = path.get(3).Name;
        a.Address = detail;
        a.AddressDetails = detail;
    }

    /** {ID}: the address leaves the company's list (for all its business organisations). */
    static Object delAddress(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Address a = address(b, c, c.str("ID"));
        if (!a.IsSignatureUser) throw new Fail(FAILED, "该地址须通过E栈维护，不可删除");
        data(b).Addresses.removeIf(x -> x.ID.equals(a.ID) && x.ClientID.equals(a.ClientID));
        return map("result", true, "msg", "删除成功");
    }

    // ---- pre-distribution orders

    /** The company's pre-distribution orders with goods still to order. */
    static List<YfhOrder> yfhOrders(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        List<YfhOrder> out = new ArrayList<>();
        for (YfhOrder o : data(b).YfhOrders) {
            if (!o.ClientID.equals(c.selected().client.ClientID)) continue;
            YfhOrder left = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(o), YfhOrder.class);
            left.Goods.removeIf(g -> Integer.parseInt(g.NeedQty) <= 0);
            if (!left.Goods.isEmpty()) out.add(left);
        }
        return out;
    }

    /**
     * {Goods[{CancelQty, PKID, Price}]}: refuses that many of each line (cancel), or checks that each can still be
     * ordered at that price (check) -> {result, msg}.
     */
    static Object yfhGoods(BackendStandIn b, BackendStandIn.Call c, boolean check) throws Fail {
        JsonElement goods = c.body.isJsonObject() ? c.body.getAsJsonObject().get("Goods") : null;
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "缺少参数: Goods");
        List<Object[]> lines = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            YfhGoods line = null;
            YfhOrder order = null;
            for (YfhOrder o : data(b).YfhOrders) {
                for (YfhGoods x : o.Goods) {
                    if (o.ClientID.equals(c.selected().client.ClientID) && x.PKID.equals(str(g, "PKID"))) {
                        line = x;
                        order = o;
                    }
                }
            }
            if (line == null) throw new Fail(FAILED, "预分货商品不存在");
            int qty = GoodsOps.reqInt(g, "CancelQty");
            if (qty <= 0 || qty > Integer.parseInt(line.NeedQty)) return map("result", false, "msg", line.GoodsName + "：处理数量不能超过待处理数量" + line.NeedQty);
            if (check && money(str(g, "Price"), "Price").compareTo(new BigDecimal(line.Price)) != 0) return map("result", false, "msg", line.GoodsName + "：价格已变更，请刷新后重试");
            if (check && order.EndDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) return map("result", false, "msg", order.OrderID + "已过期");
            lines.add(new Object[]{line, qty});
        }
        if (check) return map("result", true, "msg", "");
        for (Object[] l : lines) {
            YfhGoods line = (YfhGoods) l[0];
            line.NeedQty = "" + (Integer.parseInt(line.NeedQty) - (Integer) l[1]);
        }
        return map("result", true, "msg", "拒绝成功");
    }

    // ---- order confirmation

    static BigDecimal money(String v, String name) throws Fail {
        try {
            return new BigDecimal(v == null || v.isEmpty() ? "0" : v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: " + name);
        }
    }

    /** The freight of an order of that goods amount. */
    static Object freight(BackendStandIn b, String summoney) throws Fail {
        FreightPolicy p = data(b).FreightPolicy;
        boolean free = money(summoney, "Summoney").compareTo(new BigDecimal(p.Threshold)) >= 0;
        return map("Freight", free ? "0" : p.Freight, "Desc", p.Desc);
    }

    /**
     * The goods amount of the lines [{ProductID, GoodsNums, ...}] at the catalogue's prices; a pre-distribution line
     * (ProductID 0) at its pre-distribution price.
     */
    static BigDecimal goodsMoney(BackendStandIn b, BackendStandIn.Call c, JsonElement goods) throws Fail {
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "缺少参数: Goods");
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            int productId = GoodsOps.reqInt(g, "ProductID");
            GoodsOps.Sku k = GoodsOps.data(b).sku(productId);
            if (k == null && productId != 0) throw new Fail(FAILED, "商品不存在或已下架");
            BigDecimal price = k != null ? BigDecimal.valueOf(k.SellPrice) : new BigDecimal(((YfhGoods) yfhLine(b, c, g)[1]).Price);
            sum = sum.add(price.multiply(BigDecimal.valueOf(GoodsOps.reqInt(g, "GoodsNums"))));
        }
        return sum;
    }

    /**
     * {order, goods} of the company's pre-distribution goods a line names: by its YfhPkid (SubmitOrder), or by its
     * GoodsID under its supplier (SupplyOrganID; the asset requests carry no YfhPkid).
     */
    static Object[] yfhLine(BackendStandIn b, BackendStandIn.Call c, JsonObject g) throws Fail {
        String pkid = str(g, "YfhPkid");
        for (YfhOrder o : data(b).YfhOrders) {
            for (YfhGoods x : o.Goods) {
                boolean named = pkid.isEmpty() ? x.GoodsID.equals(str(g, "GoodsID")) && o.SupplyOrganID.equals(str(g, "SupplyOrganID")) : x.PKID.equals(pkid);
                if (named && o.ClientID.equals(c.selected().client.ClientID)) return new Object[]{o, x};
            }
        }
        throw new Fail(FAILED, "预分货商品不存在");
    }

    /** {BusiOrgId, Goods} -> the company's valid assets at that business organisation with what is left of each. */
    static List<Finance> useFinance(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String org = c.str("BusiOrgId");
        goodsMoney(b, c, c.body.getAsJsonObject().get("Goods"));
        List<Finance> out = new ArrayList<>();
        for (Finance f : data(b).Finances) {
            if (f.ClientID.equals(c.selected().client.ClientID) && org.equals(f.BusiOrgId) && "1".equals(f.State) && new BigDecimal(f.Money).signum() > 0) out.add(f);
        }
        return out;
    }

    /** {BusiOrgId, Goods} -> the suggested use of the assets: discounts first, then balance, then quota, up to the goods amount. */
    static List<Object> firstFinance(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        BigDecimal left = goodsMoney(b, c, c.body.getAsJsonObject().get("Goods"));
        List<Object> out = new ArrayList<>();
        for (String mt : new String[]{"2", "3", "4"}) {
            for (Finance f : useFinance(b, c)) {
                if (!f.mt.equals(mt)) continue;
                BigDecimal use = left.min(new BigDecimal(f.Money));
                left = left.subtract(use);
                out.add(map("mt", f.mt, "zkdh", f.zkdh, "Money", use.toPlainString(), "State", f.State));
            }
        }
        return out;
    }

    // ---- submit

    static String str(JsonObject o, String name) {
        String v = GoodsOps.optStr(o, name);
        return v == null ? "" : v;
    }

    /**
     * {Order{AddressID, Postscript, SellerID, BusiOrgId, OrderType, CancelOrder, ...}, Goods[...], Pay[...],
     * OfflinePayment} -> the new order. The goods must be one seller's, the assets used must be there; an unpaid
     * order of the same seller is first to be cancelled (code 9990 asks, CancelOrder "1" does it). The lines ordered
     * from the cart leave it; those of a pre-distribution order (OrderType 9) leave what it has still to order.
     */
    static Object submitOrder(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        State.Session s = c.selected();
        Data d = data(b);
        GoodsOps.Data goods = GoodsOps.data(b);
        if (!c.body.isJsonObject() || GoodsOps.optObj(c.body.getAsJsonObject(), "Order") == null) throw new Fail(BAD_FIELD, "缺少参数: Order");
        JsonObject body = c.body.getAsJsonObject(), o = body.getAsJsonObject("Order");
        String addressId = str(o, "AddressID");
        if (addressId.isEmpty()) throw new Fail(FAILED, "没有收货地址，请先维护收货地址");
        // a 常维 order delivered by the company's delegate (SalesType y) goes to one of its 常维 addresses
        Address address = address("y".equals(str(o, "SalesType")) ? d.GenerationAddresses : d.Addresses, c, addressId);
        boolean yfh = "9".equals(str(o, "OrderType"));
        // a pre-distribution order names no seller: its supplier, which the app sends as the BusiOrgId, is its seller
        String busiOrgId = GoodsOps.req(o, "BusiOrgId"), sellerId = yfh ? busiOrgId : GoodsOps.req(o, "SellerID");
        BigDecimal sum = goodsMoney(b, c, body.get("Goods"));
        List<OrdersOps.Line> lines = new ArrayList<>();
        List<Object[]> yfhLines = new ArrayList<>();
        List<String> fromCart = new ArrayList<>();
        String sellerName = null;
        for (JsonElement e : body.getAsJsonArray("Goods")) {
            JsonObject g = e.getAsJsonObject();
            int productId = GoodsOps.reqInt(g, "ProductID"), num = GoodsOps.reqInt(g, "GoodsNums");
            if (yfh) {
                Object[] y = yfhLine(b, c, g);
                YfhGoods x = (YfhGoods) y[1];
                if (num < 1 || num > Integer.parseInt(x.NeedQty)) throw new Fail(FAILED, x.GoodsName + "：处理数量不能超过待处理数量" + x.NeedQty);
                OrdersOps.Line l = new OrdersOps.Line();
                l.GoodsID = x.GoodsID;
                l.ProductID = x.ProductID;
                l.Name = x.GoodsName;
                for (GoodsOps.Spu spu : goods.Goods) if (x.GoodsID.equals("" + spu.GoodsId)) l.Img = spu.SpuImage;
                l.Money = x.Price;
                l.Qty = num;
                l.YfhPkid = x.PKID;
                lines.add(l);
                yfhLines.add(new Object[]{x, num});
                sellerName = ((YfhOrder) y[0]).SupplyOrganName;
                continue;
            }
            // buy now names the goods detail's BusiOrgId (or, from the search tab, the SellerID) as the supply
            // organisation; its goods are not the cart's
            String supply = str(g, "SupplyOrganID");
            if (goods.spuOf(productId) != null && (supply.equals(busiOrgId) || supply.equals(sellerId))) supply = goods.spuOf(productId).SupplyOrganID;
            else fromCart.add("" + productId);
            GoodsOps.Spu spu = GoodsOps.spu(goods, productId, supply, sellerId, busiOrgId, null);
            GoodsOps.Sku k = goods.sku(productId);
            if (num < Math.max(1, k.MiniNum)) throw new Fail(FAILED, k.Name + ":该商品购买数量不能小于" + k.MiniNum);
            if (k.IsXG == 1 && num > k.XGNum) throw new Fail(FAILED, k.Name + ":该商品限购" + k.XGNum + "件");
            if (num > k.StoreNums) throw new Fail(FAILED, k.Name + ":该商品购买数量大于库存");
            OrdersOps.Line l = new OrdersOps.Line();
            l.GoodsID = "" + spu.GoodsId;
            l.ProductID = "" + productId;
            l.Name = k.Name;
            l.Img = k.IMG;
            l.Money = BigDecimal.valueOf(k.SellPrice).setScale(2).toPlainString();
            l.Qty = num;
            lines.add(l);
            sellerName = spu.SellerName;
        }
        List<OrdersOps.Order> unpaid = new ArrayList<>();
        for (OrdersOps.Order old : OrdersOps.data(b).Orders) {
            if (old.State == 2 && old.ClientID.equals(s.client.ClientID) && sellerId.equals(old.SellerID)) unpaid.add(old);
        }
        if (!unpaid.isEmpty() && !"1".equals(str(o, "CancelOrder"))) {
            throw new Fail("9990", "您在该供应商有未支付的订单" + unpaid.get(0).Orderid + "，继续提交将取消该订单，是否继续？");
        }
        // the assets used, each within what is left of it
        OrdersOps.Order order = new OrdersOps.Order();
        BigDecimal used = BigDecimal.ZERO;
        List<Object[]> uses = new ArrayList<>();
        JsonElement pay = body.get("Pay");
        if (pay != null && pay.isJsonArray()) {
            for (JsonElement e : pay.getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                BigDecimal m = money(str(u, "Money"), "Money");
                if (m.signum() == 0) continue;
                Finance f = null;
                for (Finance x : d.Finances) {
                    if (x.ClientID.equals(s.client.ClientID) && busiOrgId.equals(x.BusiOrgId) && x.mt.equals(str(u, "mt")) && x.zkdh.equals(str(u, "zkdh"))) f = x;
                }
                if (f == null || m.signum() < 0 || m.compareTo(new BigDecimal(f.Money)) > 0) throw new Fail(FAILED, "资产可用金额不足，请重新选择");
                uses.add(new Object[]{f, m});
                used = used.add(m);
            }
        }
        if (used.compareTo(sum) > 0) throw new Fail(FAILED, "资产使用金额不能大于商品金额");
        for (Object[] u : uses) {
            Finance f = (Finance) u[0];
            BigDecimal m = (BigDecimal) u[1];
            f.Money = new BigDecimal(f.Money).subtract(m).toPlainString();
            OrdersOps.Use use = new OrdersOps.Use();
            use.mt = f.mt;
            use.zkdh = f.zkdh;
            use.Money = m.toPlainString();
            order.Uses.add(use);
            if (f.mt.equals("2")) order.ZR = new BigDecimal(order.ZR).add(m).toPlainString();
            else if (f.mt.equals("3")) order.ZZ = new BigDecimal(order.ZZ).add(m).toPlainString();
            else order.ED = new BigDecimal(order.ED).add(m).toPlainString();
        }
        for (OrdersOps.Order old : unpaid) OrdersOps.cancel(b, old);
        String freight = (String) ((java.util.Map<?, ?>) freight(b, sum.toPlainString())).get("Freight");
        BigDecimal payMoney = sum.add(new BigDecimal(freight)).subtract(used).setScale(2);
        order.Account = s.account;
        order.ClientID = s.client.ClientID;
        order.BusiOrgId = busiOrgId;
        order.SellerID = sellerId;
        order.SellerName = sellerName;
        if (yfh) order.OrderType = "预分货订单";
        order.Postscript = str(o, "Postscript");
        order.LinkMan = address.AcceptName;
        order.LinkTel = address.Mobile;
        order.LinkAddress = address.ProvinceName + address.CityName + address.AreaName + (address.StreetName == null ? "" : address.StreetName) + address.Address;
        order.LosMoney = freight;
        order.PayMoney = payMoney.toPlainString();
        order.State = payMoney.signum() > 0 ? 2 : 1;
        order.Lines = lines;
        OrdersOps.add(b, order);
        for (Object[] y : yfhLines) {
            YfhGoods x = (YfhGoods) y[0];
            x.NeedQty = "" + (Integer.parseInt(x.NeedQty) - (Integer) y[1]);
            x.CompleteQty = "" + (Integer.parseInt(x.CompleteQty) + (Integer) y[1]);
        }
        // the products ordered from the cart leave it (in the sale type they were ordered in)
        Integer zone = GoodsOps.zone(c);
        List<GoodsOps.CartLine> cart = goods.Carts.get(GoodsOps.cartKey(c));
        if (cart != null) cart.removeIf(l -> fromCart.contains("" + l.ProductID) && (zone == null || l.Zone == zone));
        // a cloud-sign client (UserType 1) signs the order contract before paying
        boolean sign = c.account().UserType == 1;
        c.message = "订单提交成功";
        return map("OrderID", order.Orderid, "OrderNO", order.Orderid, "State", "" + order.State, "PayType", 1,
                "PayMoney", order.PayMoney, "PayOrderId", order.Orderid, "YqzState", sign ? "1" : "0",
                "OrderPDFurl", sign ? "http://" + c.headers.getFirst("Host") + "/Files/Contract/" + order.Orderid + ".pdf" : null,
                "MaxPaymentTime", order.MaxPaymentTime);
    }
}
