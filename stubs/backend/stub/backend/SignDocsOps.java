package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.Fail;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for signing documents, order contracts and deliveries (YQZ.ashx), and the PDF
 * files they name (served under /Files/: a one-page PDF naming the file). A company's documents are
 * unsigned until Yqz_CheckFileStatus records their signing; an order contract (SubType 0) signed that way joins
 * the company's signed documents. A delivery note is signed (Yqz_LogisticsCheck type 1: the orders area's
 * delivery is received, the order too once all its notes are) or refused (Yqz_RejectLogisticsCheck records the
 * refused goods and gives the refusal to sign, type -1 confirms it). A cloud-sign client's delivery address (the
 * cart area's) has an authorisation letter to sign (GetSignaData, SignAndGetPDF: the signed letter becomes the
 * address's PDFLink). Each signing needs the cloud signature's login just before it (CloudSignOps).
 */
public class SignDocsOps {

    /** A document of a company (ClientID) to sign; signed once SignTime is set. File: its path under /Files/. */
    public static class Doc {
        public String ClientID, OrderID, Title, Type, Controlorder = "0", File, SignTime;
    }

    public static class Item {
        public int CONTENTID;
        public String CONTENTNAME;
    }

    /** A refused delivery note: the goods refused, and when the refusal was signed (null until then). */
    public static class Refusal {
        public String ClNo, Orderid, Account, Time, SignTime;
        public List<Map<String, Object>> Goods = new ArrayList<>();
    }

    /** The seed's "SignDocs" part. FileTypes: the document types (CONTENTID = Doc.Type), "all" (0) first. */
    public static class Data {
        public List<Doc> Docs = new ArrayList<>();
        public List<Item> FileTypes = new ArrayList<>();
        public List<Refusal> Refusals = new ArrayList<>();
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The document type an order contract gets among the signed documents. */
    static final String CONTRACT_TYPE = "2";

    public static Data data(BackendStandIn b) {
        return b.state.area("SignDocs", Data.class);
    }

    public static void register(BackendStandIn b) {
        b.serve("/Files/", SignDocsOps::pdfFile);
        b.on("YQZ.ashx", "Yqz_FileList_DQ", c -> docs(b, c, false), false);
        b.on("YQZ.ashx", "Yqz_FileList_YQ_New", c -> docs(b, c, true), false);
        b.on("YQZ.ashx", "Yqz_Condition_YQ", c -> filters(b, c), false);
        b.on("YQZ.ashx", "Yqz_CheckFileStatus", c -> fileSigned(b, c), false);
        b.on("YQZ.ashx", "Yqz_RejectLogisticsCheck", c -> refuse(b, c), false);
        b.on("YQZ.ashx", "Yqz_LogisticsCheck", c -> logisticsSigned(b, c), false);
        b.on("User.ashx", "GetSignaData", c -> addressLetter(b, c), false);
        b.on("User.ashx", "SignAndGetPDF", c -> addressSigned(b, c), false);
    }

    /** The address of a file under /Files/, on the host the request came to. */
    static String url(BackendStandIn.Call c, String path) {
        return "http://" + c.headers.getFirst("Host") + "/Files/" + path;
    }

    /**
     * The signing the app reports has been done with the cloud signature: the company's is active and the
     * account's login signed the data handed out for it (CloudSignOps' Yqz_SignData), used up by this signing.
     */
    static void cloudSigned(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        CloudSignOps.active(b, c);
        if (CloudSignOps.data(b).SignData.remove(c.session.account) == null) throw new Fail(FAILED, "请先登录云签章再签署");
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    // ---- files

    /** GET /Files/.../NAME.pdf: a one-page PDF that names the file (as the cloud-sign area writes them). */
    static void pdfFile(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] out = name.matches("[A-Za-z0-9_.-]+\\.pdf") ? CloudSignOps.pdf(name) : null;
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- documents

    /**
     * {NumID (page size), PageID (page, from 1)}, and for the signed list {Type (0 = all), TimeType (a year, 0 = all)}
     * -> {OrderList[Title, Type, Controlorder, OrderID, Fileurl]}: the session company's unsigned documents (in the
     * order they came) or signed ones (last signed first).
     */
    static Object docs(BackendStandIn b, BackendStandIn.Call c, boolean signed) throws Fail {
        String client = c.selected().client.ClientID;
        int size = c.integer("NumID"), page = c.integer("PageID");
        if (size < 1) throw new Fail(BAD_FIELD, "参数格式错误: NumID");
        if (page < 1) throw new Fail(BAD_FIELD, "参数格式错误: PageID");
        int type = signed ? c.integer("Type") : 0, year = signed ? c.integer("TimeType") : 0;
        List<Doc> found = new ArrayList<>();
        for (Doc d : data(b).Docs) {
            if (!d.ClientID.equals(client) || (d.SignTime != null) != signed) continue;
            if (type != 0 && !d.Type.equals("" + type)) continue;
            if (year != 0 && !d.SignTime.startsWith(year + "-")) continue;
            found.add(d);
        }
        if (signed) found.sort(Comparator.comparing((Doc d) -> d.SignTime).reversed());
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Doc d = found.get(i);
            out.add(map("Title", d.Title, "Type", d.Type, "Controlorder", d.Controlorder, "OrderID", d.OrderID, "Fileurl", url(c, d.File)));
        }
        return map("OrderList", out);
    }

    /** {} -> {FileType, TimeType}: the document types, and "all" then the years the company signed documents in. */
    static Object filters(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String client = c.selected().client.ClientID;
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (Doc d : data(b).Docs) if (d.ClientID.equals(client) && d.SignTime != null) years.add(d.SignTime.substring(0, 4));
        List<Object> times = new ArrayList<>();
        times.add(map("CONTENTID", 0, "CONTENTNAME", "全部时间"));
        for (String y : years) times.add(map("CONTENTID", Integer.parseInt(y), "CONTENTNAME", y + "年"));
        return map("FileType", data(b).FileTypes, "TimeType", times);
    }

    /**
     * {OrderNo, SubType}: records the signing of a document of the session company (SubType its type), of an
     * order's contract (SubType 0), which then joins the signed documents, or of a change of the online contact or
     * legal representative (SubType 19, the cards area's), which then holds. -> true.
     */
    static Object fileSigned(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String client = c.selected().client.ClientID, no = c.str("OrderNo"), subType = c.str("SubType");
        if (subType.equals("19")) return CardsOps.changeSigned(b, c, no);
        Data d = data(b);
        Doc doc = null;
        for (Doc x : d.Docs) if (x.ClientID.equals(client) && x.OrderID.equals(no)) doc = x;
        if (subType.equals("0")) {
            if (OrdersOps.order(b, c, no).State == 6) throw new Fail(FAILED, "订单已取消，不能签署合同");
            if (doc == null) {
                doc = new Doc();
                doc.ClientID = client;
                doc.OrderID = no;
                doc.Title = "订单合同" + no;
                doc.Type = CONTRACT_TYPE;
                doc.File = "Contract/" + no + ".pdf";
                d.Docs.add(doc);
            }
        } else if (doc == null || !doc.Type.equals(subType)) {
            throw new Fail(FAILED, "文件不存在");
        }
        if (doc.SignTime != null) throw new Fail(FAILED, "该文件已签署");
        cloudSigned(b, c);
        doc.SignTime = now();
        c.message = "签署成功";
        return true;
    }

    // ---- deliveries

    /** The session company's delivery note of that number, with its order; fails when there is none. */
    static Object[] delivery(BackendStandIn b, BackendStandIn.Call c, String clNo) throws Fail {
        for (OrdersOps.Order o : OrdersOps.orders(b, c)) {
            OrdersOps.Delivery d = OrdersOps.delivery(o, clNo);
            if (d != null) return new Object[]{o, d};
        }
        throw new Fail(FAILED, "交货单不存在");
    }

    static Refusal refusal(BackendStandIn b, String clNo) {
        for (Refusal r : data(b).Refusals) if (r.ClNo.equals(clNo)) return r;
        return null;
    }

    /**
     * {OrderNo (a delivery note), Goods[GoodsID, Qty, Rfmng]}: records the refusal of the note's goods (Rfmng of
     * each, at most the quantity delivered; a line of 0 is not refused) -> the address of the refusal to sign.
     */
    static Object refuse(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String clNo = c.str("OrderNo");
        Object[] od = delivery(b, c, clNo);
        OrdersOps.Order o = (OrdersOps.Order) od[0];
        OrdersOps.Delivery d = (OrdersOps.Delivery) od[1];
        if (d.Signed) throw new Fail(FAILED, "该交货单已签收");
        Refusal r = refusal(b, clNo);
        if (r != null && r.SignTime != null) throw new Fail(FAILED, "该交货单已拒收");
        JsonElement goods = c.body.getAsJsonObject().get("Goods");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "缺少参数: Goods");
        List<Map<String, Object>> refused = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            String id = GoodsOps.req(g, "GoodsID");
            int n = GoodsOps.reqInt(g, "Rfmng");
            OrdersOps.Line line = null;
            for (OrdersOps.Line l : OrdersOps.linesOf(o, clNo)) if (l.GoodsID.equals(id)) line = l;
            if (line == null) throw new Fail(FAILED, "商品" + id + "不在该交货单中");
            if (n < 0 || n > line.Qty) throw new Fail(FAILED, line.Name + ":拒收数量有误");
            if (n > 0) refused.add(map("GoodsID", id, "Name", line.Name, "Rfmng", n));
        }
        if (refused.isEmpty()) throw new Fail(FAILED, "请填写拒收数量");
        if (r == null) {
            r = new Refusal();
            r.ClNo = clNo;
            r.Orderid = o.Orderid;
            data(b).Refusals.add(r);
        }
        r.Account = c.session.account;
        r.Time = now();
        r.Goods = refused;
        return url(c, "Refuse/" + clNo + ".pdf");
    }

    /**
     * {OrderNo (a delivery note), Type}: 1 signs the note as received (an order to receive is received once all
     * its notes are; one not complete stays so); -1 signs its refusal. -> true.
     */
    static Object logisticsSigned(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        String clNo = c.str("OrderNo");
        int type = c.integer("Type");
        Object[] od = delivery(b, c, clNo);
        OrdersOps.Order o = (OrdersOps.Order) od[0];
        OrdersOps.Delivery d = (OrdersOps.Delivery) od[1];
        Refusal r = refusal(b, clNo);
        if (d.Signed) throw new Fail(FAILED, "该交货单已签收");
        if (r != null && r.SignTime != null) throw new Fail(FAILED, "该交货单已拒收");
        if (type == -1) {
            if (r == null) throw new Fail(FAILED, "请先提交拒收商品");
            cloudSigned(b, c);
            r.SignTime = now();
            c.message = "拒收成功";
            return true;
        }
        if (type != 1) throw new Fail(BAD_FIELD, "参数格式错误: Type");
        if (d.YQZFILE == null) throw new Fail(FAILED, "该交货单文件正在生成中");
        cloudSigned(b, c);
        d.Signed = true;
        d.SigningTime = now();
        boolean all = true;
        for (OrdersOps.Delivery x : o.Deliveries) all &= x.Signed;
        if (all && o.State == 4) o.State = 5;
        c.message = "签收成功";
        return true;
    }

    // ---- delivery addresses' authorisation letters (User.ashx)

    /** {orderid (an address ID of the session company)} -> the address of its authorisation letter, for cloud-sign clients. */
    static Object addressLetter(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        CartOps.Address a = CartOps.address(b, c, c.str("orderid"));
        if (c.account().UserType != 1) throw new Fail(FAILED, "仅云签章客户需签署地址授权书");
        return url(c, "Auth/Address" + a.ID + ".pdf");
    }

    /** {orderId (an address ID), type 9}: records the signing of the address's letter -> the signed letter's address. */
    static Object addressSigned(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        CartOps.Address a = CartOps.address(b, c, c.str("orderId"));
        if (c.integer("type") != 9) throw new Fail(BAD_FIELD, "参数格式错误: type");
        if (c.account().UserType != 1) throw new Fail(FAILED, "仅云签章客户需签署地址授权书");
        cloudSigned(b, c);
        a.PDFLink = url(c, "Auth/Address" + a.ID + "-signed.pdf");
        c.message = "签署成功";
        return a.PDFLink;
    }
}
