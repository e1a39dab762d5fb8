/*
 * Registers in-memory handlers on BackendStandIn for bank cards, sales totals, credit records and
 * contact changes, all scoped to the session's selected company and kept in one "Cards" state area
 * whose NextId numbers cards, images, records and changes alike. Calls build on each other:
 * AddBankAccount stores a random small amount that CertifiedBankAccount must match, and
 * UploadCreditFile images (bytes kept in CloudSignOps files) feed AddCreditInformation before
 * preview, signing or cancelling. GetUserInfoEditCode stores the SMS code that a type-2 contact
 * update needs, while a type-1 update queues a Change that changeSigned applies. Sales totals are
 * read from the OrdersOps orders and the GoodsOps catalogue.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for bank cards, sales statistics, credit information and the
 * change of the online contact or legal representative, plus the client-type check (GetUserType)
 * the tools ask first. Everything belongs to the session's company (ClientID).
 */
public class CardsOps {

    public static class City {
        public String CTYSEQ, CRTCTY;
    }

    public static class Province {
        public String PVCSEQ, ProvinceName;
        public List<City> Cities = new ArrayList<>();
    }

    public static class Bank {
        public String Code, Name;
    }

    /** A bank account of a company, added by Account; until Certified, Money is the small amount sent to it to be confirmed. */
    public static class Card {
        public String Account, ClientID, ORDERID, CLIENTNAME, BANKNAME, BANKCODE, BANKNO, CRTPVC, CRTCTY, Money;
        public boolean Certified;
    }

    public static class CreditType {
        public int type;
        public String typeName;
    }

    /** An uploaded picture; File: its name under /yqz/files/ (CloudSignOps keeps the bytes). */
    public static class CreditImage {
        public String ClientID, ImageId, File;
        public int CreditType;
    }

    /** A credit-information record; OrderState 0 saved, 1 in audit, 2 approved, 3 rejected, 4 cancelled. Pdf: its path under /Files/ once previewed. */
    public static class Credit {
        public String ClientID, OrderId, CreditTypeName, CreateTime, SubmitTime, AuditTime, Pdf;
        public int CreditType, OrderState;
        public List<String> ImageIds = new ArrayList<>();
    }

    /** A person with his ID card photos: the addresses the app uploaded them to, or (seeded) names of files under /yqz/files/. */
    public static class Person {
        public String name, idCard, tel, frontImg, backImg;
    }

    /** The legal representative (Corporate) and online contact (Online) of a company. */
    public static class Contacts {
        public Person Corporate, Online;
    }

    /** A change that waits for its signature. */
    public static class Change {
        public String ClientID, OrderId;
        public boolean Online;
        public Person Person;
    }

    public static class Data {
        public List<Province> Provinces = new ArrayList<>();
        public List<Bank> Banks = new ArrayList<>();
        public List<Card> BankCards = new ArrayList<>();
        public List<CreditType> CreditTypes = new ArrayList<>();
        public List<Credit> Credits = new ArrayList<>();
        public List<CreditImage> CreditImages = new ArrayList<>();
        public Map<String, Contacts> Contacts = new HashMap<>();
        public List<Change> Changes = new ArrayList<>();
        public int NextId = 1;
    }

    static final String[] STATES = {"已保存", "待审核", "审核成功", "审核失败", "已注销"};
    static final String[] SCOPES = {"全部", "最近一个月", "最近三个月", "最近半年", "最近一年"};
    static final int[] SCOPE_MONTHS = {0, 1, 3, 6, 12};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom random = new SecureRandom();

    public static void register(BackendStandIn b) {
        // ---- the client-type gate: 1 cloud-sign customer, 2 electronic customer, other types have no access
        b.on("User.ashx", "GetUserType", c -> {
            int type = c.account().UserType;
            return map("type", type, "msg", type == 1 || type == 2 ? "" : "当前账户类型暂不支持此功能");
        }, false);

        // ---- bank cards
        b.on("User.ashx", "GetBankAccount", c -> cards(b, c, true), false);
        b.on("User.ashx", "GetNotCertifiedBankAccount", c -> cards(b, c, false), false);
        b.on("User.ashx", "GetCurrentUserName", c -> c.selected().client.ClientName, false);
        b.on("User.ashx", "GetBankInfoProvinceList", c -> {
            List<Object> out = new ArrayList<>();
            for (Province p : data(b).Provinces) out.add(map("PVCSEQ", p.PVCSEQ, "ProvinceName", p.ProvinceName));
            return out;
        }, false);
        b.on("User.ashx", "GetBankInfoCityList", c -> province(b, c.str("PVCSEQ")).Cities, false);
        b.on("User.ashx", "GetBankInfoList", c -> {
            String name = c.str("Name");
            int page = c.integer("CurPage"), size = c.integer("PageSize");
            if (page < 1 || size < 1 || size > 100) throw new BackendStandIn.Fail(BAD_FIELD, "分页参数错误");
            List<Bank> found = new ArrayList<>();
            for (Bank k : data(b).Banks) if (k.Name.contains(name) || k.Code.startsWith(name)) found.add(k);
            int from = Math.min((page - 1) * size, found.size());
            return found.subList(from, Math.min(from + size, found.size()));
        }, false);
        b.on("User.ashx", "AddBankAccount", c -> addBankAccount(b, c), false);
        // the guarantor's (role 12) own card: state 0 none, 1 added but not confirmed, 2 confirmed
        b.on("User.ashx", "GetGuarantorBankInfo", c -> {
            if (!"12".equals(c.selected().role.RoleID)) throw new BackendStandIn.Fail(FAILED, "仅担保人需要绑定银行卡");
            Card pending = null;
            for (Card k : data(b).BankCards) {
                if (!c.session.account.equals(k.Account)) continue;
                if (k.Certified) return map("state", 2, "orderId", k.ORDERID, "bankNo", k.BANKNO);
                pending = k;
            }
            return pending == null ? map("state", 0) : map("state", 1, "orderId", pending.ORDERID, "bankNo", pending.BANKNO);
        }, false);
        b.on("User.ashx", "CertifiedBankAccount", c -> {
            String orderId = c.str("OrderId"), no = c.str("BankAccount");
            BigDecimal money;
            try {
                money = new BigDecimal(c.str("Money"));
            } catch (NumberFormatException e) {
                throw new BackendStandIn.Fail(BAD_FIELD, "金额格式错误");
            }
            String client = c.selected().client.ClientID;
            for (Card k : data(b).BankCards) {
                if (!k.Certified && k.ClientID.equals(client) && k.ORDERID.equals(orderId) && k.BANKNO.equals(no)) {
                    if (money.compareTo(new BigDecimal(k.Money)) != 0) throw new BackendStandIn.Fail(FAILED, "金额不正确，请核对银行卡的到账金额");
                    k.Certified = true;
                    c.message = "银行卡认证成功";
                    return null;
                }
            }
            throw new BackendStandIn.Fail(FAILED, "没有该待认证的银行卡");
        }, false);

        // ---- sales statistics from the orders
        b.on("Order.ashx", "GetBrandStatistics", c -> sales(b, c, months(c.str("monthStr")), opt(c, "brandId"), "brand"), false);
        b.on("Order.ashx", "GetMonthlyBrandStatistics", c -> sales(b, c, months(c.str("monthStr")), c.str("brandId"), "month"), false);
        b.on("Order.ashx", "GetMonthlySortStatistics", c -> sales(b, c, months(c.str("month")), c.str("brandId"), "sort"), false);

        // ---- credit information
        b.on("CreditInformation.ashx", "CreditType", c -> data(b).CreditTypes, false);
        b.on("CreditInformation.ashx", "CreditInformationList", c -> creditList(b, c), false);
        b.on("CreditInformation.ashx", "CreditInformationSingle", c -> credit(credit(b, c), b, c, true), false);
        b.on("CreditInformation.ashx", "UploadCreditFile", c -> {
            CreditType type = creditType(b, c.integer("creditType"));
            JsonElement img = c.body.getAsJsonObject().get("img");
            JsonElement b64 = img != null && img.isJsonObject() ? ((JsonObject) img).get("imgBase64") : null;
            if (b64 == null || !b64.isJsonPrimitive()) throw new BackendStandIn.Fail(BAD_FIELD, "缺少参数: img");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(b64.getAsString());
            } catch (IllegalArgumentException e) {
                throw new BackendStandIn.Fail(BAD_FIELD, "图片编码错误");
            }
            boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            if (!jpeg && !png) throw new BackendStandIn.Fail(FAILED, "只支持JPG或PNG图片");
            Data d = data(b);
            CreditImage i = new CreditImage();
            i.ClientID = c.selected().client.ClientID;
            i.CreditType = type.type;
            i.ImageId = "IMG" + d.NextId++;
            i.File = "credit-" + i.ImageId + (png ? ".png" : ".jpg");
            CloudSignOps.data(b).Files.put(i.File, b64.getAsString());
            d.CreditImages.add(i);
            return map("ImageUrl", CloudSignOps.url(b, i.File), "ImageId", i.ImageId);
        }, false);
        b.on("CreditInformation.ashx", "AddCreditInformation", c -> addCredit(b, c), false);
        b.on("CreditInformation.ashx", "PreviewCreditInformation", c -> {
            Credit r = saved(credit(b, c));
            r.Pdf = "credit/" + r.OrderId + ".pdf";
            return map("PdfUrl", SignDocsOps.url(c, r.Pdf));
        }, false);
        // the record signed with the cloud signature (YqzAuthActivity, type 23) is submitted for audit
        b.on("CreditInformation.ashx", "SignatureCreditInformation", c -> {
            Credit r = saved(credit(b, c));
            SignDocsOps.cloudSigned(b, c);
            r.OrderState = 1;
            r.SubmitTime = now();
            c.message = "提交成功";
            return null;
        }, false);
        b.on("CreditInformation.ashx", "CancelCreditInformation", c -> {
            saved(credit(b, c)).OrderState = 4;
            c.message = "资料已注销";
            return null;
        }, false);

        // ---- online contact and legal representative
        b.on("User.ashx", "GetUserCorporateOrOnline", c -> {
            Contacts k = data(b).Contacts.get(c.selected().client.ClientID);
            Person p = k == null ? null : online(c) ? k.Online : k.Corporate;
            return p == null ? null : map("name", p.name, "idCard", p.idCard, "tel", p.tel, "frontImg", CloudSignOps.photo(b, p.frontImg), "backImg", CloudSignOps.photo(b, p.backImg));
        }, false);
        b.on("User.ashx", "GetUserInfoEditCode", c -> {
            online(c);
            State.Account a = c.account();
            b.state.smsCodes.put(a.Account, String.format("%06d", random.nextInt(1_000_000)));
            c.message = "验证码已发送至" + a.Mobile.substring(0, 3) + "****" + a.Mobile.substring(a.Mobile.length() - 4);
            return null;
        }, false);
        b.on("User.ashx", "UpdateOnlineContacts", c -> updatePerson(b, c, true), false);
        b.on("User.ashx", "UpdateCorporateInfo", c -> updatePerson(b, c, false), false);
    }

    public static Data data(BackendStandIn b) {
        return b.state.area("Cards", Data.class);
    }

    /** An optional field of the body, "" when absent. */
    static String opt(BackendStandIn.Call c, String name) {
        JsonElement e = c.body.isJsonObject() ? c.body.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- bank cards

    static List<Object> cards(BackendStandIn b, BackendStandIn.Call c, boolean certified) throws BackendStandIn.Fail {
        String client = c.selected().client.ClientID;
        List<Object> out = new ArrayList<>();
        for (Card k : data(b).BankCards) {
            if (k.Certified != certified || !k.ClientID.equals(client)) continue;
            out.add(certified ? map("CLIENTNAME", k.CLIENTNAME, "BANKNO", k.BANKNO, "BANKNAME", k.BANKNAME)
                    : map("BANKNAME", k.BANKNAME, "BANKNO", k.BANKNO, "BANKCODE", k.BANKCODE, "CLIENTNAME", k.CLIENTNAME,
                    "CRTPVC", k.CRTPVC, "CRTCTY", k.CRTCTY, "ORDERID", k.ORDERID));
        }
        return out;
    }

    static Province province(BackendStandIn b, String id) throws BackendStandIn.Fail {
        for (Province p : data(b).Provinces) if (p.PVCSEQ.equals(id)) return p;
        throw new BackendStandIn.Fail(BAD_FIELD, "省份不存在");
    }

    /** {Name (bank), BankCode, BankAccount, Province (PVCSEQ), City (CTYSEQ)} -> {OrderId}; a small amount is sent to the account. */
    static Object addBankAccount(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String name = c.str("Name"), code = c.str("BankCode"), no = c.str("BankAccount");
        Province p = province(b, c.str("Province"));
        String cityId = c.str("City");
        City city = null;
        for (City t : p.Cities) if (t.CTYSEQ.equals(cityId)) city = t;
        if (city == null) throw new BackendStandIn.Fail(BAD_FIELD, "城市不存在");
        Bank bank = null;
        Data d = data(b);
        for (Bank k : d.Banks) if (k.Code.equals(code) && k.Name.equals(name)) bank = k;
        if (bank == null) throw new BackendStandIn.Fail(BAD_FIELD, "开户行不存在");
        if (!no.matches("\\d{8,30}")) throw new BackendStandIn.Fail(FAILED, "银行卡号格式不正确");
        State.Company client = c.selected().client;
        int certified = 0;
        for (Card k : d.BankCards) {
            if (!k.ClientID.equals(client.ClientID)) continue;
            if (!k.Certified) throw new BackendStandIn.Fail(FAILED, "只能有一条待确认数据，只有认证成功之后，才可以再添加其他银行账户");
            if (k.BANKNO.equals(no)) throw new BackendStandIn.Fail(FAILED, "该银行卡已添加");
            certified++;
        }
        if (certified >= 10) throw new BackendStandIn.Fail(FAILED, "每个客户只能保存十条银行账户信息");
        Card k = new Card();
        k.Account = c.session.account;
        k.ClientID = client.ClientID;
        k.CLIENTNAME = client.ClientName;
        k.ORDERID = "BK" + d.NextId++;
        k.BANKNAME = bank.Name;
        k.BANKCODE = bank.Code;
        k.BANKNO = no;
        k.CRTPVC = p.ProvinceName;
        k.CRTCTY = city.CRTCTY;
        k.Money = BigDecimal.valueOf(1 + random.nextInt(99), 2).toPlainString();
        d.BankCards.add(k);
        c.message = "已向该账户打款，请查看到账金额完成认证";
        return map("OrderId", k.ORDERID);
    }

    // ---- sales statistics

    /** A comma list of yyyyMM months. */
    static List<String> months(String list) throws BackendStandIn.Fail {
        List<String> out = new ArrayList<>();
        for (String m : list.split(",")) {
            m = m.trim();
            if (!m.matches("\\d{4}(0[1-9]|1[0-2])")) throw new BackendStandIn.Fail(BAD_FIELD, "月份格式错误: " + m);
            out.add(m);
        }
        return out;
    }

    /**
     * Sums quantity and amount of the company's orders (the orders area's, cancelled ones left out) in those months (and
     * of the brand, if given), grouped by brand, month or category, as the catalogue holds the goods of their lines.
     */
    static List<Object> sales(BackendStandIn b, BackendStandIn.Call c, List<String> months, String brandId, String by) throws BackendStandIn.Fail {
        String client = c.selected().client.ClientID;
        GoodsOps.Data goods = GoodsOps.data(b);
        Map<String, Map<String, Object>> groups = by.equals("month") ? new TreeMap<>() : new LinkedHashMap<>();
        for (OrdersOps.Order o : OrdersOps.data(b).Orders) {
            String month = o.CreateTime.substring(0, 4) + o.CreateTime.substring(5, 7);
            if (!o.ClientID.equals(client) || o.State == 6 || !months.contains(month)) continue;
            for (OrdersOps.Line l : o.Lines) {
                GoodsOps.Spu spu = goods.spuOf(Integer.parseInt(l.ProductID));
                GoodsOps.Brand br = GoodsOps.brand(goods, spu.BrandID);
                GoodsOps.Catalog sort = GoodsOps.catalog(goods, spu.CatalogID);
                if (!brandId.isEmpty() && !brandId.equals(br.BrandID)) continue;
                String key = by.equals("brand") ? br.BrandID : by.equals("month") ? month : sort.CatalogID;
                Map<String, Object> g = groups.get(key);
                if (g == null) {
                    g = map("brandId", br.BrandID, "brandName", br.Name, "numberSum", 0, "amountSum", BigDecimal.ZERO);
                    if (!by.equals("brand")) g.put("month", month);
                    if (by.equals("sort")) {
                        g.put("sortId", sort.CatalogID);
                        g.put("sortName", sort.Name);
                    }
                    groups.put(key, g);
                }
                g.put("numberSum", (Integer) g.get("numberSum") + l.Qty);
                g.put("amountSum", ((BigDecimal) g.get("amountSum")).add(new BigDecimal(l.Money).multiply(BigDecimal.valueOf(l.Qty))));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groups.values()) {
            g.put("numberSum", String.valueOf(g.get("numberSum")));
            g.put("amountSum", ((BigDecimal) g.get("amountSum")).setScale(2, RoundingMode.HALF_UP).toPlainString());
            out.add(g);
        }
        return out;
    }

    // ---- credit information

    static CreditType creditType(BackendStandIn b, int type) throws BackendStandIn.Fail {
        for (CreditType t : data(b).CreditTypes) if (t.type == type) return t;
        throw new BackendStandIn.Fail(BAD_FIELD, "资料类型不存在");
    }

    /** {orderState, creditType (-1 = all), timeScope}: the company's records, newest first. */
    static Object creditList(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        int state = c.integer("orderState"), type = c.integer("creditType");
        if (state < 0 || state >= STATES.length) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: orderState");
        if (type != -1) creditType(b, type);
        int scope = java.util.Arrays.asList(SCOPES).indexOf(c.str("timeScope"));
        if (scope < 0) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: timeScope");
        String since = LocalDateTime.now().minusMonths(SCOPE_MONTHS[scope]).format(TIME);
        String client = c.selected().client.ClientID;
        Data d = data(b);
        List<Object> out = new ArrayList<>();
        for (int i = d.Credits.size() - 1; i >= 0; i--) {
            Credit r = d.Credits.get(i);
            if (r.ClientID.equals(client) && r.OrderState == state && (type == -1 || r.CreditType == type)
                    && (scope == 0 || r.CreateTime.compareTo(since) >= 0)) {
                out.add(credit(r, b, c, false));
            }
        }
        return out;
    }

    /** The record as the app reads it, its addresses on this stand-in; with its photos when asked. */
    static Map<String, Object> credit(Credit r, BackendStandIn b, BackendStandIn.Call c, boolean withPhotos) {
        Map<String, Object> m = map("CreditType", r.CreditType, "CreditTypeName", r.CreditTypeName, "OrderState", r.OrderState,
                "OrderStateText", STATES[r.OrderState], "OrderId", r.OrderId, "SubmitTime", r.SubmitTime == null ? "" : r.SubmitTime,
                "AuditTime", r.AuditTime == null ? "" : r.AuditTime, "CreateTime", r.CreateTime, "PdfUrl", r.Pdf == null ? null : SignDocsOps.url(c, r.Pdf));
        if (withPhotos) {
            List<Object> photos = new ArrayList<>();
            for (String id : r.ImageIds) {
                for (CreditImage i : data(b).CreditImages) if (i.ImageId.equals(id)) photos.add(map("ImageUrl", CloudSignOps.url(b, i.File), "ImageId", i.ImageId));
            }
            m.put("CreditPhotoVOs", photos);
        }
        return m;
    }

    /** The company's record named by the field orderId. */
    static Credit credit(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String id = c.str("orderId"), client = c.selected().client.ClientID;
        for (Credit r : data(b).Credits) if (r.OrderId.equals(id) && r.ClientID.equals(client)) return r;
        throw new BackendStandIn.Fail(FAILED, "资料不存在");
    }

    static Credit saved(Credit r) throws BackendStandIn.Fail {
        if (r.OrderState != 0) throw new BackendStandIn.Fail(FAILED, "资料" + STATES[r.OrderState] + "，不能再操作");
        return r;
    }

    /** {orderId ("" = new), creditType, creditTypeName, imgList[{imageId}]} -> {OrderId}: saves the record with the uploaded images. */
    static Object addCredit(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        CreditType type = creditType(b, c.integer("creditType"));
        if (!type.typeName.equals(c.str("creditTypeName"))) throw new BackendStandIn.Fail(BAD_FIELD, "资料类型名称不符");
        JsonElement list = c.body.getAsJsonObject().get("imgList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new BackendStandIn.Fail(FAILED, "需上传至少一张图片");
        Data d = data(b);
        String client = c.selected().client.ClientID;
        List<String> ids = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("imageId") : null;
            CreditImage found = null;
            for (CreditImage i : d.CreditImages) {
                if (id != null && id.isJsonPrimitive() && i.ImageId.equals(id.getAsString()) && i.ClientID.equals(client)) found = i;
            }
            if (found == null || found.CreditType != type.type) throw new BackendStandIn.Fail(FAILED, "图片不存在或类型不符，请重新上传");
            ids.add(found.ImageId);
        }
        Credit r;
        if (opt(c, "orderId").isEmpty()) {
            r = new Credit();
            r.ClientID = client;
            r.OrderId = "ZX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", d.NextId++);
            r.CreditType = type.type;
            r.CreditTypeName = type.typeName;
            r.CreateTime = now();
            d.Credits.add(r);
        } else {
            r = saved(credit(b, c));
            if (r.CreditType != type.type) throw new BackendStandIn.Fail(FAILED, "已保存资料暂不支持更改类型");
        }
        r.ImageIds = ids;
        c.message = "保存成功";
        return map("OrderId", r.OrderId);
    }

    // ---- online contact and legal representative

    /** Type 2 = the online contact, 1 = the legal representative. */
    static boolean online(BackendStandIn.Call c) throws BackendStandIn.Fail {
        int type = c.integer("Type");
        if (type != 1 && type != 2) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: Type");
        return type == 2;
    }

    /**
     * {Person, Mobile, IDCard, IDCard*ImgName, IDCard*ImgLink, Code}: an electronic customer (type 2)
     * confirms with the SMS code and the change holds at once; a cloud-sign customer (type 1) gets
     * the change document to sign -> {html, orderId, type}.
     */
    static Object updatePerson(BackendStandIn b, BackendStandIn.Call c, boolean online) throws BackendStandIn.Fail {
        Person p = new Person();
        p.name = c.str("Person");
        p.tel = c.str("Mobile");
        p.idCard = c.str("IDCard").toUpperCase();
        p.frontImg = c.str("IDCardJustImgLink");
        p.backImg = c.str("IDCardBackImgLink");
        c.str("IDCardJustImgName");
        c.str("IDCardBackImgName");
        if (!p.tel.matches("1\\d{10}")) throw new BackendStandIn.Fail(FAILED, "手机号格式不正确");
        if (!p.idCard.matches("\\d{17}[\\dX]")) throw new BackendStandIn.Fail(FAILED, "身份证号格式不正确");
        State.Account a = c.account();
        State.Company client = c.selected().client;
        Data d = data(b);
        String what = online ? "在线联系人" : "法定代表人";
        if (a.UserType == 2) {
            String code = b.state.smsCodes.get(a.Account);
            if (code == null) throw new BackendStandIn.Fail(FAILED, "请先获取验证码");
            if (!code.equals(c.str("Code"))) throw new BackendStandIn.Fail(FAILED, "验证码错误");
            b.state.smsCodes.remove(a.Account);
            Contacts k = d.Contacts.computeIfAbsent(client.ClientID, x -> new Contacts());
            if (online) k.Online = p;
            else k.Corporate = p;
            c.message = what + "修改成功";
            return null;
        }
        if (a.UserType != 1) throw new BackendStandIn.Fail(FAILED, "当前账户类型暂不支持此功能");
        Change ch = new Change();
        ch.ClientID = client.ClientID;
        ch.OrderId = "BG" + d.NextId++;
        ch.Online = online;
        ch.Person = p;
        d.Changes.add(ch);
        c.message = "请签署" + what + "变更申请";
        String html = "<html><body><h3>" + what + "变更申请</h3><p>客户：" + client.ClientName + "</p><p>" + what + "：" + p.name
                + "</p><p>手机号：" + p.tel + "</p><p>身份证号：" + p.idCard + "</p><p>申请时间：" + now() + "</p></body></html>";
        return map("html", html, "orderId", ch.OrderId, "type", 19);
    }

    /** The change orderId of the session company signed with the cloud signature (Yqz_CheckFileStatus, SubType 19): it holds. */
    static Object changeSigned(BackendStandIn b, BackendStandIn.Call c, String orderId) throws BackendStandIn.Fail {
        Data d = data(b);
        for (Change ch : d.Changes) {
            if (!ch.OrderId.equals(orderId) || !ch.ClientID.equals(c.selected().client.ClientID)) continue;
            SignDocsOps.cloudSigned(b, c);
            Contacts k = d.Contacts.computeIfAbsent(ch.ClientID, x -> new Contacts());
            if (ch.Online) k.Online = ch.Person;
            else k.Corporate = ch.Person;
            d.Changes.remove(ch);
            c.message = "签署成功";
            return true;
        }
        throw new BackendStandIn.Fail(FAILED, "变更申请不存在");
    }
}
