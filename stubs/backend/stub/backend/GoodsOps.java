package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.Fail;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for the catalogue, goods list, goods detail, recently bought goods, the cart
 * (GetCart) and adding to it. Goods are sold per sale type (the ZoneType header); a list row is one SKU; the carts
 * are kept per account and company, each line in the sale type it was added in.
 */
public class GoodsOps {

    public static class Catalog {
        public String CatalogID, Name, URL;
    }

    public static class Brand {
        public String BrandID, Name, URL;
    }

    public static class City {
        public String cityID, cityName;
    }

    public static class Province {
        public String provinceID, provinceName;
        public List<City> cityData;
    }

    public static class Range {
        public int start, end;
    }

    public static class Spec {
        public String KindId, ValueName;
    }

    public static class SpecList {
        public String Key, Name;
        public List<String> Values;
    }

    /** One SKU, as GetGoodsDetailV2 sends it (GoodsID and Name are filled from its goods). */
    public static class Sku {
        public int ProductID, GoodsID;
        public String Name, IMG;
        public List<String> ADIMG;
        public double SellPrice;
        public int MiniNum, StoreNums, IsXG, XGNum, IsSpecialPrice;
        public String ChannelID, ChannelName, Division, ErpOrganId, saleOrganId;
        public List<Spec> ProductSpecs;
    }

    /** One goods (SPU): its seller, the sale types it is sold in, the cities it is delivered to, its SKUs. */
    public static class Spu {
        public int GoodsId;
        public String GoodsName, SpuImage, CatalogID, BrandID, Desc, Freight;
        public List<String> Pictures;
        public String SellerID, SellerName, BusiOrgId, BusiOrgName, SupplyOrganID, SupplyOrganName;
        public List<Integer> Zones;
        public List<String> Cities;
        public List<SpecList> SpecificationList;
        public List<Sku> Skus;
    }

    public static class CartLine {
        public long ID;
        public int ProductID, Number, Zone;
    }

    public static class Notice {
        public String Key, GoodsID, Goodsname;
        public int ProductID;
    }

    public static class Data {
        public List<Catalog> Catalogs = new ArrayList<>();
        public List<Brand> Brands = new ArrayList<>();
        public List<Province> Provinces = new ArrayList<>();
        public List<Range> PriceRanges = new ArrayList<>();
        public List<Spu> Goods = new ArrayList<>();
        /** Cart lines by "account/ClientID". */
        public Map<String, List<CartLine>> Carts = new HashMap<>();
        /** Products bought before (GetMyGoodsList), by "account/ClientID". */
        public Map<String, List<Integer>> Bought = new HashMap<>();
        public List<Notice> ArrivalNotices = new ArrayList<>();
        public long NextCartId = 1;

        public Spu spuOf(int productId) {
            for (Spu s : Goods) for (Sku k : s.Skus) if (k.ProductID == productId) return s;
            return null;
        }

        public Sku sku(int productId) {
            Spu s = spuOf(productId);
            if (s != null) for (Sku k : s.Skus) if (k.ProductID == productId) return k;
            return null;
        }
    }

    public static void register(BackendStandIn b) {
        b.on("Goods.ashx", "GetCatalog", c -> getCatalog(b, c), false);
        b.on("Goods.ashx", "GetCatalogBrand", c -> getCatalogBrand(b, c), false);
        b.on("Goods.ashx", "GetScreeningConditions", c -> getScreeningConditions(b, c), false);
        b.on("Goods.ashx", "GetGoodsList", c -> getGoodsList(b, c), false);
        b.on("Goods.ashx", "GetGoodsListCount", c -> map("number", filter(b, c).size()), false);
        b.on("Goods.ashx", "GetGoodsDetailV2", c -> getGoodsDetail(b, c), false);
        b.on("Goods.ashx", "GetMyGoodsList", c -> getMyGoodsList(b, c), false);
        b.on("Order.ashx", "GetCart", c -> getCart(b, c), false);
        b.on("Order.ashx", "AddCart", c -> addCart(b, c), false);
        b.on("Order.ashx", "BulkAddCart", c -> bulkAddCart(b, c), false);
        b.on("Order.ashx", "AddArrivalNotice", c -> addArrivalNotice(b, c), false);
    }

    /** The area's state; each SKU takes its goods' id, its name (the goods' name and its spec values) and pictures. */
    public static Data data(BackendStandIn b) {
        Data d = b.state.area("Goods", Data.class);
        for (Spu s : d.Goods) {
            for (Sku k : s.Skus) {
                k.GoodsID = s.GoodsId;
                if (k.Name == null) {
                    StringBuilder sb = new StringBuilder(s.GoodsName);
                    for (Spec p : k.ProductSpecs) sb.append(' ').append(p.ValueName);
                    k.Name = sb.toString();
                }
                if (k.IMG == null) k.IMG = s.SpuImage;
                if (k.ADIMG == null) k.ADIMG = s.Pictures;
            }
        }
        return d;
    }

    /** The sale type of the request (ZoneType header), or null when none is sent. */
    static Integer zone(BackendStandIn.Call c) throws Fail {
        String z = c.headers.getFirst("ZoneType");
        if (z == null || z.isEmpty()) return null;
        try {
            return Integer.parseInt(z);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: ZoneType");
        }
    }

    static boolean sold(Spu s, Integer zone) {
        return zone == null || s.Zones == null || s.Zones.contains(zone);
    }

    static String cartKey(BackendStandIn.Call c) throws Fail {
        State.Session s = c.selected();
        return s.account + "/" + s.client.ClientID;
    }

    // ---- catalogue

    /** {} -> [CatalogID, Name, URL]: the categories that have goods in the request's sale type. */
    static Object getCatalog(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        Integer zone = zone(c);
        List<Catalog> out = new ArrayList<>();
        for (Catalog cat : d.Catalogs) {
            for (Spu s : d.Goods) {
                if (cat.CatalogID.equals(s.CatalogID) && sold(s, zone)) {
                    out.add(cat);
                    break;
                }
            }
        }
        return out;
    }

    /** {CatalogID} -> [BrandID, Name, URL]: the brands with goods of that category in the sale type. */
    static Object getCatalogBrand(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        String catalogId = c.str("CatalogID");
        if (catalog(d, catalogId) == null) throw new Fail(FAILED, "分类不存在");
        Integer zone = zone(c);
        List<Brand> out = new ArrayList<>();
        for (Brand br : d.Brands) {
            for (Spu s : d.Goods) {
                if (catalogId.equals(s.CatalogID) && br.BrandID.equals(s.BrandID) && sold(s, zone)) {
                    out.add(br);
                    break;
                }
            }
        }
        return out;
    }

    static Catalog catalog(Data d, String id) {
        for (Catalog cat : d.Catalogs) if (cat.CatalogID.equals(id)) return cat;
        return null;
    }

    static Brand brand(Data d, String id) {
        for (Brand br : d.Brands) if (br.BrandID.equals(id)) return br;
        return null;
    }

    // ---- goods list

    static String optStr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString().trim();
    }

    static int optInt(JsonObject o, String name, int def) throws Fail {
        String v = optStr(o, name);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: " + name);
        }
    }

    static JsonObject optObj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /**
     * {Keywords, CatalogID, BrandID} -> {ModuleData, PriceRange, addressData}: the categories (module 1, value
     * CatalogID) and brands (module 2, value the brand's name) of the goods matching the keywords, within the
     * given category when there is one.
     */
    static Object getScreeningConditions(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        JsonObject o = c.body.getAsJsonObject();
        String keywords = optStr(o, "Keywords"), catalogId = optStr(o, "CatalogID"), brandId = optStr(o, "BrandID");
        if (catalogId != null && !catalogId.isEmpty() && catalog(d, catalogId) == null) throw new Fail(FAILED, "分类不存在");
        if (brandId != null && !brandId.isEmpty() && brand(d, brandId) == null && brandByName(d, brandId) == null) {
            throw new Fail(FAILED, "品牌不存在");
        }
        Integer zone = zone(c);
        Map<String, Object> cats = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
        for (Spu s : d.Goods) {
            if (!sold(s, zone) || (catalogId != null && !catalogId.isEmpty() && !catalogId.equals(s.CatalogID))) continue;
            boolean match = false;
            for (Sku k : s.Skus) match |= keywords == null || k.Name.contains(keywords);
            if (!match) continue;
            Catalog cat = catalog(d, s.CatalogID);
            Brand br = brand(d, s.BrandID);
            cats.put(cat.CatalogID, map("Text", cat.Name, "value", cat.CatalogID));
            brands.put(br.Name, map("Text", br.Name, "value", br.Name));
        }
        List<Object> modules = new ArrayList<>();
        modules.add(map("Module", 2, "ModuleName", "品牌", "DisplayQuantity", 6, "sort", 2, "Data", new ArrayList<>(brands.values())));
        modules.add(map("Module", 1, "ModuleName", "分类", "DisplayQuantity", 6, "sort", 1, "Data", new ArrayList<>(cats.values())));
        return map("ModuleData", modules, "PriceRange", d.PriceRanges, "addressData", area(d, c.selected().client.CityID));
    }

    /** The areas, the company's own city (CityID) and its province first: the goods list takes the first city as its area. */
    static List<Object> area(Data d, String city) {
        List<Object> out = new ArrayList<>();
        for (Province p : d.Provinces) {
            List<City> cities = new ArrayList<>(p.cityData);
            cities.sort(Comparator.comparing((City x) -> !x.cityID.equals(city)));
            boolean own = !cities.isEmpty() && cities.get(0).cityID.equals(city);
            out.add(own ? 0 : out.size(), map("provinceID", p.provinceID, "provinceName", p.provinceName, "cityData", cities));
        }
        return out;
    }

    static Brand brandByName(Data d, String name) {
        for (Brand br : d.Brands) if (br.Name.equals(name)) return br;
        return null;
    }

    /** The SKUs matching GetGoodsList's or GetGoodsListCount's conditions, in the order asked for. */
    static List<Object[]> filter(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        if (!c.body.isJsonObject()) throw new Fail(BAD_FIELD, "请求内容格式错误");
        JsonObject o = c.body.getAsJsonObject();
        Integer zone = zone(c);
        String keywords = optStr(o, "Keywords");
        JsonObject address = optObj(o, "address"), sort = optObj(o, "sort"), range = optObj(o, "PriceRange");
        String city = optStr(address, "City");
        int start = optInt(range, "start", 0), end = optInt(range, "end", 0);
        if (start < 0 || end < 0 || (end > 0 && end < start)) throw new Fail(BAD_FIELD, "价格区间错误");
        boolean inStock = optInt(sort, "Availble", -1) == 1;
        int price = optInt(sort, "Price", -1);
        Map<Integer, List<String>> modules = new HashMap<>();
        JsonElement md = o.get("ModuleData");
        if (md != null && md.isJsonArray()) {
            for (JsonElement m : md.getAsJsonArray()) {
                JsonObject mo = m.getAsJsonObject();
                List<String> values = new ArrayList<>();
                JsonElement vs = mo.get("Data");
                if (vs != null && vs.isJsonArray()) for (JsonElement v : vs.getAsJsonArray()) values.add(v.getAsString());
                if (!values.isEmpty()) modules.put(optInt(mo, "Module", 0), values);
            }
        }
        List<Object[]> out = new ArrayList<>();
        for (Spu s : d.Goods) {
            if (!sold(s, zone)) continue;
            if (city != null && !city.isEmpty() && s.Cities != null && !s.Cities.contains(city)) continue;
            if (modules.containsKey(1) && !modules.get(1).contains(s.CatalogID)) continue;
            if (modules.containsKey(2) && !modules.get(2).contains(brand(d, s.BrandID).Name)) continue;
            for (Sku k : s.Skus) {
                if (keywords != null && !k.Name.contains(keywords)) continue;
                if (inStock && k.StoreNums <= 0) continue;
                if ((start > 0 || end > 0) && (k.SellPrice < start || (end > 0 && k.SellPrice > end))) continue;
                out.add(new Object[]{s, k});
            }
        }
        if (price == 0 || price == 1) {
            Comparator<Object[]> byPrice = Comparator.comparingDouble(r -> ((Sku) r[1]).SellPrice);
            out.sort(price == 0 ? byPrice : byPrice.reversed());
        }
        return out;
    }

    static Map<String, Object> row(Spu s, Sku k) {
        return map("ProductID", k.ProductID, "GoodsID", "" + s.GoodsId, "Goodsname", k.Name, "Price", k.SellPrice,
                "Stock", k.StoreNums, "IsSpecialPrice", "" + k.IsSpecialPrice, "SupplyOrganID", s.SupplyOrganID,
                "SupplyOrganName", s.SupplyOrganName, "SellerID", s.SellerID, "SellerName", s.SellerName,
                "BusiOrgId", s.BusiOrgId, "BusiOrgName", s.BusiOrgName, "ChannelID", k.ChannelID,
                "ChannelName", k.ChannelName, "GoodsUrl", k.IMG, "Desc", s.Desc);
    }

    /** {Keywords, PageNum, Length, address, sort, PriceRange, ModuleData} -> one page of SKU rows. */
    static Object getGoodsList(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        int page = c.integer("PageNum"), length = c.integer("Length");
        if (page < 1 || length < 1) throw new Fail(BAD_FIELD, "分页参数错误");
        List<Object[]> all = filter(b, c);
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * length; i < Math.min(all.size(), page * length); i++) {
            out.add(row((Spu) all.get(i)[0], (Sku) all.get(i)[1]));
        }
        return out;
    }

    /** {} -> the rows of the products this account and company bought before, sold in the sale type. */
    static Object getMyGoodsList(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        Integer zone = zone(c);
        List<Object> out = new ArrayList<>();
        List<Integer> bought = d.Bought.get(cartKey(c));
        if (bought != null) {
            for (int id : bought) {
                Spu s = d.spuOf(id);
                if (s != null && sold(s, zone)) out.add(row(s, d.sku(id)));
            }
        }
        return out;
    }

    // ---- goods detail

    /** The goods of the product, checked against the seller fields the app sends with it. */
    static Spu spu(Data d, int productId, String supplyOrganId, String sellerId, String busiOrgId, Integer zone) throws Fail {
        Spu s = d.spuOf(productId);
        if (s == null || !s.SellerID.equals(sellerId) || !s.BusiOrgId.equals(busiOrgId) || !s.SupplyOrganID.equals(supplyOrganId)) {
            throw new Fail(FAILED, "商品不存在或已下架");
        }
        if (!sold(s, zone)) throw new Fail(FAILED, "该商品不在当前销售方式下销售");
        return s;
    }

    /** {ProductID, SupplyOrganID, SellerID, BusiOrgId, ProvinceID, CityID} -> the goods with all its SKUs. */
    static Object getGoodsDetail(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        Spu s = spu(d, c.integer("ProductID"), c.str("SupplyOrganID"), c.str("SellerID"), c.str("BusiOrgId"), zone(c));
        String city = optStr(c.body.getAsJsonObject(), "CityID");
        String freight = city == null || city.isEmpty() || s.Cities == null || s.Cities.contains(city) ? s.Freight : "该地区暂不配送";
        List<Object> freights = new ArrayList<>();
        freights.add(map("desc", freight));
        return map("SpuImage", s.SpuImage, "GoodsId", s.GoodsId, "GoodsName", s.GoodsName, "SellerId", s.SellerID,
                "BusiOrgId", s.BusiOrgId, "BusiOrgName", s.BusiOrgName, "FreightList", freights,
                "ProductInfoList", s.Skus, "SpecificationList", s.SpecificationList);
    }

    // ---- cart

    /** {} -> the cart of the account and company in the request's sale type, grouped by seller. */
    static Object getCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        Integer zone = zone(c);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (CartLine l : d.Carts.getOrDefault(cartKey(c), new ArrayList<>())) {
            if (zone != null && l.Zone != zone) continue;
            Spu s = d.spuOf(l.ProductID);
            Sku k = d.sku(l.ProductID);
            Map<String, Object> g = groups.computeIfAbsent(s.BusiOrgId + "/" + s.SellerID + "/" + s.SupplyOrganID, key -> map(
                    "BusiOrgId", s.BusiOrgId, "BusiOrgName", s.BusiOrgName, "SellerID", s.SellerID, "SellerName", s.SellerName,
                    "SupplyOrganID", s.SupplyOrganID, "SupplyOrganName", s.SupplyOrganName, "Goods", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Object> goods = (List<Object>) g.get("Goods");
            goods.add(map("ID", l.ID, "ProductID", k.ProductID, "GoodsID", "" + s.GoodsId, "Name", k.Name, "IMG", k.IMG,
                    "SellPrice", k.SellPrice, "market_price", k.SellPrice, "MiniNum", "" + k.MiniNum, "StoreNums", k.StoreNums,
                    "Number", l.Number, "IsXG", k.IsXG, "XGNum", k.XGNum, "IsSpecialPrice", k.IsSpecialPrice,
                    "ChannelID", k.ChannelID, "ChannelName", k.ChannelName, "Division", k.Division, "ErpOrganId", k.ErpOrganId,
                    "saleOrganId", k.saleOrganId, "SupplyOrganID", s.SupplyOrganID, "SupplyOrganName", s.SupplyOrganName,
                    "SellerID", s.SellerID, "SellerName", s.SellerName));
        }
        return new ArrayList<>(groups.values());
    }

    static String req(JsonObject o, String name) throws Fail {
        String v = optStr(o, name);
        if (v == null || v.isEmpty()) throw new Fail(BAD_FIELD, "缺少参数: " + name);
        return v;
    }

    static int reqInt(JsonObject o, String name) throws Fail {
        try {
            return Integer.parseInt(req(o, name));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: " + name);
        }
    }

    /**
     * Checks one line to add {ProductID, GoodsID, GoodsNum, SupplyOrganID, SellerID, BusiOrgId} against the cart:
     * the quantity with what the cart holds already must reach the minimum and stay within the limit and stock.
     */
    static CartLine check(Data d, List<CartLine> cart, JsonObject o, Integer zone) throws Fail {
        int productId = reqInt(o, "ProductID"), num = reqInt(o, "GoodsNum");
        String goodsId = req(o, "GoodsID");
        Spu s = spu(d, productId, req(o, "SupplyOrganID"), req(o, "SellerID"), req(o, "BusiOrgId"), zone);
        Sku k = d.sku(productId);
        if (!goodsId.equals("" + s.GoodsId)) throw new Fail(FAILED, "商品不存在或已下架");
        if (num < 1) throw new Fail(BAD_FIELD, "参数格式错误: GoodsNum");
        CartLine line = null;
        for (CartLine l : cart) if (l.ProductID == productId && (zone == null || l.Zone == zone)) line = l;
        int total = num + (line == null ? 0 : line.Number);
        String name = k.Name;
        if (total < k.MiniNum) throw new Fail(FAILED, name + ":该商品购买数量不能小于" + k.MiniNum);
        if (k.IsXG == 1 && total > k.XGNum) throw new Fail(FAILED, name + ":该商品限购" + k.XGNum + "件");
        if (total > k.StoreNums) throw new Fail(FAILED, name + ":该商品购买数量大于库存");
        if (line == null) {
            line = new CartLine();
            line.ProductID = productId;
            line.Zone = zone == null ? 0 : zone;
        }
        return line;
    }

    static void add(Data d, List<CartLine> cart, CartLine line, int num) {
        if (line.ID == 0) {
            line.ID = d.NextCartId++;
            cart.add(line);
        }
        line.Number += num;
    }

    /** {ProductID, GoodsID, GoodsNum, SupplyOrganID, SellerID, BusiOrgId}: adds to the cart. */
    static Object addCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        List<CartLine> cart = d.Carts.computeIfAbsent(cartKey(c), k -> new ArrayList<>());
        JsonObject o = c.body.getAsJsonObject();
        add(d, cart, check(d, cart, o, zone(c)), reqInt(o, "GoodsNum"));
        c.message = "加入购物车成功";
        return null;
    }

    /** [{ProductID, GoodsID, GoodsNum, ...}]: adds all lines, or none when one of them is refused. */
    static Object bulkAddCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        if (!c.body.isJsonArray() || c.body.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "请选择要加入购物车的商品");
        List<CartLine> cart = d.Carts.computeIfAbsent(cartKey(c), k -> new ArrayList<>());
        Integer zone = zone(c);
        JsonArray items = c.body.getAsJsonArray();
        List<CartLine> lines = new ArrayList<>();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) throw new Fail(BAD_FIELD, "请求内容格式错误");
            lines.add(check(d, cart, e.getAsJsonObject(), zone));
        }
        for (int i = 0; i < lines.size(); i++) add(d, cart, lines.get(i), reqInt(items.get(i).getAsJsonObject(), "GoodsNum"));
        c.message = "加入购物车成功";
        return null;
    }

    /** {ProductID, GoodsID, Goodsname}: asks to be told when an out-of-stock product comes in. */
    static Object addArrivalNotice(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        Data d = data(b);
        int productId = c.integer("ProductID");
        String goodsId = c.str("GoodsID"), key = cartKey(c);
        Spu s = d.spuOf(productId);
        if (s == null || !goodsId.equals("" + s.GoodsId)) throw new Fail(FAILED, "商品不存在或已下架");
        if (d.sku(productId).StoreNums > 0) throw new Fail(FAILED, "该商品有货，可直接购买");
        for (Notice n : d.ArrivalNotices) {
            if (n.Key.equals(key) && n.ProductID == productId) throw new Fail(FAILED, "您已登记过该商品的到货通知");
        }
        Notice n = new Notice();
        n.Key = key;
        n.ProductID = productId;
        n.GoodsID = goodsId;
        n.Goodsname = c.str("Goodsname");
        d.ArrivalNotices.add(n);
        c.message = "到货通知登记成功，商品到货后将通知您";
        return null;
    }
}
