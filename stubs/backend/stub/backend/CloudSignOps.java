package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.map;

/**
 * The backend stand-in's operations for the cloud signature (YQZ.ashx): a company's use of the
 * cloud signature (apply, bank-card amount check, activation), its legal person's and authorised
 * persons' records and certificates, faces, protocols and the data signed at login.
 *
 * A certificate's MsspID is the one the signet SDK stand-in derives when it gets the certificate
 * back by ID number ("MSSP" + the first 16 hex digits of SHA-256 of "ID:" + number) or registers it
 * with a code ("REG:" + code), so the device and the backend agree on it.
 *
 * It also stands for the signet SDK's own server (plain JSON under /MsspServer/, replies with
 * errCode "0" for success): m2/getuserkeystate, m2/signinit (the data of a sign job, shown to the
 * user as a QR code of its group id) and m2/signdatafinish (the job's signatures). The SDK keeps
 * the user's key and logs in on the device, so the server takes the access token as given and
 * records the signatures (it holds no public key to verify them with).
 */
public class CloudSignOps {

    /**
     * A person authorised to sign for a company; State 0 registered, 1 activated. A second-level
     * one (Type a role) is confirmed by signing its authorisation letter (Pkid).
     */
    public static class Auth {
        public String Account, AuthName, AuthCart, AuthPhone, Type, TypeName, MsspId, Pkid, Regist;
        public int State;
        public boolean Face, Confirmed;
        /** ID card photos (front, back): names of files served under /yqz/files/. */
        public List<String> Images = new ArrayList<>();
        /** A guarantor's (Type 12) own seal: the name of an image served under /yqz/files/. */
        public String Seal;
    }

    public static class Bank {
        public String BankCode, BankName;
    }

    public static class Province {
        public String provinceName;
        public List<String> citys = new ArrayList<>();
    }

    public static class AuthType {
        public String Type, TypeName;
    }

    /** A company's cloud signature; UseState 0 not applied, 1 applied (bank check to do), 2 activated. */
    public static class Client {
        public String ClientID;
        public int UseState;
        /** "0" company, "1" sole trader, null not known; IsFreeSign "1": no documents needed. */
        public String CompanyType, IsFreeSign;
        /** The company and its legal person, as the apply form sends them. */
        public String COMPANYNAME, ORGCODE, CORNAME, CORCART, CORPHONE;
        /** The bank account the small amount is sent to; BankError set when the bank refused it. */
        public String CORBANKNO, CORBANKNAME, CRTPVC, CRTCTY, BANKTYPE, BankMoney, BankError;
        public boolean Joinable = true;
        /** Protocols agreed, the legal person's face registered. */
        public boolean RegisterProtocol, RiskBook, Face;
        /** Set by a registration with a code; else derived from the certificate's number. */
        public String MsspId;
        /** The legal person's ID card photos (names of files served under /yqz/files/). */
        public List<String> Images = new ArrayList<>();
        /** The small amount and the code in its remark, sent to the bank account; BankChecked once confirmed. */
        public String BankCode;
        public boolean BankChecked;
        /** The first-level authorised person, who holds the company's certificate. */
        public Auth Master;
        /** Second-level authorised persons. */
        public List<Auth> Auths = new ArrayList<>();
    }

    /** Data to sign, shown as a QR code of its group id; Signed once the signatures came back. */
    public static class SignJob {
        public String GroupId, ClientID, MsspId;
        public String AlgoPolicy = "RSA", SignType = "SIGN", DataType = "TEXT";
        public List<SignItem> Items = new ArrayList<>();
        public boolean Signed;
    }

    public static class SignItem {
        public String JobId, Data, Signature;
    }

    public static class Data {
        public String RegisterProtocolUrl, RiskBookUrl;
        public List<Client> Clients = new ArrayList<>();
        public List<Bank> Banks = new ArrayList<>();
        public List<Province> Provinces = new ArrayList<>();
        public List<AuthType> AuthTypes = new ArrayList<>();
        /** Files served under /yqz/files/: photos (Base64 JPEG, or PNG for credit information) and authorisation letters (PDF), by name. */
        public Map<String, String> Files = new HashMap<>();
        /** The last SMS code sent, by phone. */
        public Map<String, String> SmsCodes = new HashMap<>();
        public int NextId = 1;        /** Data handed out to be signed at login, by account. */
        public Map<String, String> SignData = new HashMap<>();
        /** SDK calls the app reported (Yqz_AddSdkApiLog), "account: content". */
        public List<String> SdkLog = new ArrayList<>();
        /** Face checks done: "account type result". */
        public List<String> FaceChecks = new ArrayList<>();
        public List<SignJob> SignJobs = new ArrayList<>();
    }

    static final SecureRandom random = new SecureRandom();

    static Data data(BackendStandIn b) {
        return b.state.area("CloudSign", Data.class);
    }

    /** The session's company's record (one is made, not applied, on first use). */
    static Client client(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String id = c.selected().client.ClientID;
        for (Client k : data(b).Clients) if (id.equals(k.ClientID)) return k;
        Client k = new Client();
        k.ClientID = id;
        data(b).Clients.add(k);
        return k;
    }

    /** Roles 6 (货架经理) and 12 manage the company's own certificate. */
    static boolean manager(BackendStandIn.Call c) throws BackendStandIn.Fail {
        String role = c.selected().role.RoleID;
        return "6".equals(role) || "12".equals(role);
    }

    /** The session account's authorised-person record, or null. */
    static Auth auth(Client k, String account) {
        for (Auth a : k.Auths) if (account.equals(a.Account)) return a;
        return null;
    }

    static Client active(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Client k = client(b, c);
        if (k.UseState != 2) throw new BackendStandIn.Fail(FAILED, "贵公司尚未开通云签章");
        return k;
    }

    static Auth activeAuth(Client k, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Auth a = auth(k, c.session.account);
        if (a == null || a.State != 1) throw new BackendStandIn.Fail(FAILED, "您尚未激活云签章");
        return a;
    }

    /** The number on the company's certificate: the credit code of a company, the ID of a sole trader. */
    static String certNo(Client k) {
        return "1".equals(k.CompanyType) ? k.CORCART : k.ORGCODE;
    }

    static String msspId(Client k) {
        return k.MsspId != null ? k.MsspId : derive("ID:" + certNo(k));
    }

    static String msspId(Auth a) {
        return a.MsspId != null ? a.MsspId : derive("ID:" + a.AuthCart);
    }

    /** As the signet SDK derives it. */
    static String derive(String seed) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("MSSP");
            for (int i = 0; i < 8; i++) id.append(String.format("%02X", hash[i]));
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JPEG sent as Base64 (optionally as a data URI); refused when it is none. */
    static byte[] jpeg(BackendStandIn.Call c, String field) throws BackendStandIn.Fail {
        String s = c.str(field);
        if (s.startsWith("data:")) s = s.substring(s.indexOf(',') + 1);
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length < 4 || (img[0] & 0xff) != 0xFF || (img[1] & 0xff) != 0xD8) {
            throw new BackendStandIn.Fail(BAD_FIELD, "照片无效，请重新拍摄");
        }
        return img;
    }

    static boolean bool(BackendStandIn.Call c, String field) {
        return c.body.isJsonObject() && c.body.getAsJsonObject().has(field)
                && !c.body.getAsJsonObject().get(field).isJsonNull() && c.body.getAsJsonObject().get(field).getAsBoolean();
    }

    /** The address the app fetches a stored file from. */
    static String url(BackendStandIn b, String name) {
        return name == null ? null : "http://127.0.0.1:" + b.port() + "/yqz/files/" + name;
    }

    /** The address of a picture: a seeded file name is served under /yqz/files/, an address the app sent stays. */
    static String photo(BackendStandIn b, String img) {
        return img == null || img.startsWith("http") ? img : url(b, img);
    }

    static List<String> urls(BackendStandIn b, List<String> names) {
        List<String> out = new ArrayList<>();
        for (String n : names) out.add(url(b, n));
        return out;
    }

    /** A required field that must match the pattern; what is wrong is named in the reply. */
    static String field(BackendStandIn.Call c, String field, String pattern, String what) throws BackendStandIn.Fail {
        String v = c.str(field);
        if (!v.matches(pattern)) throw new BackendStandIn.Fail(BAD_FIELD, what + "格式不正确");
        return v;
    }

    static String optional(BackendStandIn.Call c, String field) {
        try {
            return c.str(field);
        } catch (BackendStandIn.Fail e) {
            return null;
        }
    }

    static final String ID = "\\d{17}[\\dXx]", PHONE = "1\\d{10}";

    /** The person an info form (Yqz_AddAuthInfo...) describes. */
    static Auth person(BackendStandIn.Call c) throws BackendStandIn.Fail {
        Auth a = new Auth();
        a.AuthName = c.str("AuthName");
        a.AuthCart = field(c, "AuthCart", ID, "身份证号").toUpperCase();
        a.AuthPhone = field(c, "AuthPhone", PHONE, "手机号");
        a.Type = optional(c, "Type");
        a.TypeName = optional(c, "TypeName");
        return a;
    }

    /** Keeps the ID card photos sent (Images[Type,Style,Phone,ImgBase64]) in the slot of their Style (1 front, 2 back). */
    static void keepImages(BackendStandIn b, BackendStandIn.Call c, List<String> into) throws BackendStandIn.Fail {
        if (!c.body.getAsJsonObject().has("Images")) return;
        for (com.google.gson.JsonElement e : c.body.getAsJsonObject().getAsJsonArray("Images")) {
            BackendStandIn.Call one = b.new Call(e, c.headers);
            int style = one.integer("Style");
            if (style != 1 && style != 2) throw new BackendStandIn.Fail(BAD_FIELD, "参数格式错误: Style");
            jpeg(one, "ImgBase64");
            String name = "IMG" + (data(b).NextId++) + ".jpg";
            data(b).Files.put(name, one.str("ImgBase64"));
            while (into.size() < 2) into.add(null);
            into.set(style - 1, name);
        }
    }

    static boolean complete(List<String> images) {
        return images.size() == 2 && images.get(0) != null && images.get(1) != null;
    }

    /** Sends the small amount, with a code in its remark, to the company's bank account. */
    static void sendMoney(Client k) {
        k.BankMoney = String.format("0.%02d", 1 + random.nextInt(99));
        k.BankCode = String.format("%06d", random.nextInt(1000000));
        k.BankChecked = false;
        k.UseState = 1;
    }

    /** A code for the SDK to register a new certificate with. */
    static String regist() {
        return String.format("REG%08d", random.nextInt(100000000));
    }

    public static void register(BackendStandIn b) {
        // the signet SDK's server
        b.serve("/MsspServer/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/MsspServer/".length());
            Map<String, Object> reply;
            try {
                JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (b.state) {
                    reply = signet(b, path, req);
                }
            } catch (BackendStandIn.Fail f) {
                reply = map("errCode", f.code, "errMsg", f.getMessage());
            } catch (RuntimeException e) {
                reply = map("errCode", BAD_FIELD, "errMsg", "请求内容不是有效的JSON");
            }
            byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });

        // the photos and letters kept, as files
        b.serve("/yqz/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/yqz/files/".length());
            String content;
            synchronized (b.state) {
                content = data(b).Files.get(name);
            }
            byte[] out = content == null ? new byte[0] : Base64.getMimeDecoder().decode(content);
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : out.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });

        String yqz = "YQZ.ashx";
        b.on(yqz, "Yqz_ClientUseState", c -> client(b, c).UseState, false);

        // -1 no authorisation, 0 registered but not activated, 1 activated
        b.on(yqz, "Yqz_AuthInfoState", c -> {
            Auth a = auth(client(b, c), c.session.account);
            return a == null ? -1 : a.State;
        }, false);

        b.on(yqz, "Yqz_CheckSignPermission", c -> {
            Client k = active(b, c);
            if (!manager(c)) activeAuth(k, c);
            return true;
        }, false);

        b.on(yqz, "Yqz_MsspId", c -> {
            Client k = active(b, c);
            return bool(c, "IsManagement") ? msspId(k) : msspId(activeAuth(k, c));
        }, false);

        // what the SDK needs to get the certificate back onto a device
        b.on(yqz, "Yqz_ClientCertificate", c -> {
            Client k = active(b, c);
            if (manager(c)) {
                boolean person = "1".equals(k.CompanyType);
                return map("result", true, "msg", "", "name", k.CORNAME, "IDType", "SF", "idCardNumber", certNo(k),
                        "enterpriseorg", person ? null : k.COMPANYNAME, "EnterPriseIDType", person ? "PERSON" : "ORG");
            }
            Auth a = activeAuth(k, c);
            return map("result", true, "msg", "", "name", a.AuthName, "IDType", "SF", "idCardNumber", a.AuthCart,
                    "enterpriseorg", null, "EnterPriseIDType", "PERSON");
        }, false);

        // type 3: the legal person; else the signer (the legal person for roles 6 and 12)
        b.on(yqz, "Yqz_CheckFaceRecognition", c -> {
            jpeg(c, "FaceData");
            int type = c.integer("Type");
            Client k = client(b, c);
            boolean registered;
            if (type == 3) {
                registered = k.Face;
            } else if (manager(c)) {
                registered = k.Master != null && k.Master.Face;
            } else {
                Auth a = auth(k, c.session.account);
                registered = a != null && a.Face;
            }
            data(b).FaceChecks.add(c.session.account + " " + type + " " + registered);
            return map("result", registered, "msg", registered ? "人脸比对通过" : "没有登记的人脸照片，请先完成云签章申请",
                    "state", null, "regist", null, "msspid", null);
        }, false);

        b.on(yqz, "Yqz_RegisterProtocol", c -> {
            Client k = active(b, c);
            return map("result", k.RegisterProtocol, "msg", "", "contenturl", data(b).RegisterProtocolUrl);
        }, false);
        b.on(yqz, "Yqz_RiskBookProtocol", c -> {
            Client k = active(b, c);
            return map("result", k.RiskBook, "msg", "", "contenturl", data(b).RiskBookUrl);
        }, false);
        b.on(yqz, "Yqz_Register", c -> active(b, c).RegisterProtocol = true, false);
        b.on(yqz, "Yqz_AddRiskBook", c -> {
            Client k = active(b, c);
            if (!k.RegisterProtocol) throw new BackendStandIn.Fail(FAILED, "请先同意注册协议");
            return k.RiskBook = true;
        }, false);

        // the data the certificate signs at login: new each time
        b.on(yqz, "Yqz_SignData", c -> {
            active(b, c);
            byte[] nonce = new byte[12];
            random.nextBytes(nonce);
            String s = "YQZ-LOGIN:" + c.session.account + ":" + System.currentTimeMillis() + ":"
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(nonce);
            data(b).SignData.put(c.session.account, s);
            return s;
        }, false);

        b.on(yqz, "Yqz_AddSdkApiLog", c -> {
            data(b).SdkLog.add(c.session.account + ": " + c.str("Content"));
            return null;
        }, false);

        // ---- apply
        b.on(yqz, "Yqz_CompanyType", c -> {
            Client k = client(b, c);
            return map("result", true, "msg", "", "companytype", k.CompanyType, "isfreesign", k.IsFreeSign);
        }, false);

        b.on(yqz, "Yqz_ApplyInfo", c -> {
            Client k = client(b, c);
            Object info = k.COMPANYNAME == null ? null : map("COMPANYNAME", k.COMPANYNAME, "ORGCODE", k.ORGCODE, "CORNAME", k.CORNAME,
                    "CORCART", k.CORCART, "CORPHONE", k.CORPHONE, "CORBANKNO", k.CORBANKNO, "CORBANKNAME", k.CORBANKNAME,
                    "CRTPVC", k.CRTPVC, "CRTCTY", k.CRTCTY, "BANKTYPE", k.BANKTYPE);
            return map("infodata", info, "picdata", complete(k.Images) ? urls(b, k.Images) : null);
        }, false);

        b.on(yqz, "Yqz_BankList", c -> {
            List<Object> out = new ArrayList<>();
            for (Bank k : data(b).Banks) out.add(map("BankCode", k.BankCode, "BankName", k.BankName, "BankNamePinYin", pinyin(k.BankName)));
            return out;
        }, false);

        b.on(yqz, "Yqz_ProvinceCities", c -> {
            List<Object> out = new ArrayList<>();
            for (Province p : data(b).Provinces) {
                List<Object> cities = new ArrayList<>();
                for (String city : p.citys) cities.add(map("citysName", city));
                out.add(map("provinceName", p.provinceName, "citys", cities));
            }
            return map("provinces", out);
        }, false);

        b.on(yqz, "Yqz_AddClientInfo", c -> applyInfo(b, c, false), false);
        b.on(yqz, "Yqz_AddClientInfoFreeSign", c -> applyInfo(b, c, true), false);

        b.on(yqz, "Yqz_UploadImages", c -> {
            Client k = client(b, c);
            if (bool(c, "IsMaster")) {
                keepImages(b, c, k.UseState == 0 ? k.Images : master(k).Images);
            } else {
                Auth a = auth(k, c.session.account);
                if (a == null) throw new BackendStandIn.Fail(FAILED, "您还不是被授权人");
                keepImages(b, c, a.Images);
            }
            return true;
        }, false);

        // type 1: the legal person's face while applying; 2: the face of who activates a certificate
        b.on(yqz, "Yqz_AddFaceRecognition", c -> {
            jpeg(c, "FaceData");
            Client k = client(b, c);
            if (c.integer("Type") == 1) {
                if (k.COMPANYNAME == null) throw new BackendStandIn.Fail(FAILED, "请先提交申请信息");
                k.Face = true;
                return map("result", true, "msg", "", "state", null, "regist", null, "msspid", null);
            }
            Auth a;
            if (bool(c, "IsMaster")) {
                if (!k.BankChecked) throw new BackendStandIn.Fail(FAILED, "请先完成对公账户打款验证");
                a = master(k);
                if (!complete(a.Images)) throw new BackendStandIn.Fail(FAILED, "请先上传授权人身份证照片");
            } else {
                a = auth(k, c.session.account);
                if (a == null) throw new BackendStandIn.Fail(FAILED, "您还不是被授权人");
            }
            a.Face = true;
            if (a.State == 1) return map("result", true, "msg", "", "state", "1", "regist", null, "msspid", msspId(a));
            a.Regist = regist();
            return map("result", true, "msg", "", "state", "0", "regist", a.Regist, "msspid", null);
        }, false);

        // the first-level authorised person; sending it ends the apply: the small amount is sent
        b.on(yqz, "Yqz_AddAuthInfo", c -> {
            Client k = client(b, c);
            Auth a = person(c);
            if (k.UseState == 0) {
                if (k.COMPANYNAME == null || !k.Face) throw new BackendStandIn.Fail(FAILED, "请先提交申请信息和法人人脸照片");
                if (!"1".equals(k.IsFreeSign) && !complete(k.Images)) throw new BackendStandIn.Fail(FAILED, "请先上传法人身份证照片");
                sendMoney(k);
            } else if (k.UseState == 1 && !k.BankChecked) {
                throw new BackendStandIn.Fail(FAILED, "请先完成对公账户打款验证");
            }
            a.Account = c.session.account;
            if (k.Master != null && k.Master.AuthCart.equals(a.AuthCart)) a.Images = k.Master.Images;
            k.Master = a;
            return true;
        }, false);

        b.on(yqz, "Yqz_ClientJoinable", c -> {
            Client k = client(b, c);
            return k.UseState == 1 && k.Joinable;
        }, false);

        // ---- the bank-card amount check and activation
        b.on(yqz, "Yqz_BankResult", c -> {
            Client k = client(b, c);
            return map("result", k.BankError == null, "msg", k.BankError, "companytype", k.CompanyType, "isfreesign", k.IsFreeSign);
        }, false);

        b.on(yqz, "Yqz_ClientBankCheckMoney", c -> {
            Client k = client(b, c);
            if (k.UseState != 1 || k.BankMoney == null) throw new BackendStandIn.Fail(FAILED, "没有待验证的打款");
            boolean ok;
            try {
                ok = new java.math.BigDecimal(c.str("Money")).compareTo(new java.math.BigDecimal(k.BankMoney)) == 0
                        && k.BankCode.equals(c.str("Code"));
            } catch (NumberFormatException e) {
                ok = false;
            }
            if (ok) k.BankChecked = true;
            return map("result", ok, "msg", ok ? "验证成功" : "打款金额或验证码不正确");
        }, false);

        // the bank refused the account: a new one, and the small amount sent again
        b.on(yqz, "Yqz_UpdateBankCard", c -> {
            Client k = client(b, c);
            if (k.UseState != 1 || k.BankChecked) throw new BackendStandIn.Fail(FAILED, "当前状态不能修改对公账户");
            String bankNo = field(c, "CORBANKNO", "\\d{8,30}", "银行账号"), bankName = c.str("CORBANKNAME");
            String pvc = c.str("CRTPVC"), cty = c.str("CRTCTY");
            checkBank(b, bankName, pvc, cty);
            k.CORBANKNO = bankNo;
            k.CORBANKNAME = bankName;
            k.CRTPVC = pvc;
            k.CRTCTY = cty;
            k.BANKTYPE = c.str("BANKTYPE");
            k.BankError = null;
            sendMoney(k);
            return true;
        }, false);

        b.on(yqz, "Yqz_ClientInfo", c -> {
            Client k = client(b, c);
            return k.Master == null ? map("infodata", null, "picdata", null) : personInfo(b, k.Master);
        }, false);

        // ---- management: second-level authorised persons, the first-level one's changes
        b.on(yqz, "Yqz_AuthTypes", c -> map("TypeList", data(b).AuthTypes), false);

        b.on(yqz, "FJ_GetAuthInfoList", c -> {
            List<Object> out = new ArrayList<>();
            for (Auth a : active(b, c).Auths) {
                out.add(map("Type", a.Type, "TypeName", a.TypeName, "AuthName", a.AuthName, "AuthCart", a.AuthCart, "AuthPhone", a.AuthPhone,
                        "State", a.Pkid != null && !a.Confirmed ? "0" : "1", "ContentUrl", a.Pkid == null ? null : url(b, a.Pkid + ".pdf")));
            }
            return map("AuthList", out);
        }, false);

        // a guarantor's own seal (the app shows it from Base64), on the company's certificate
        b.on(yqz, "GetGuarantorInfo", c -> {
            Client k = active(b, c);
            if (!msspId(k).equals(c.str("mssPId"))) throw new BackendStandIn.Fail(FAILED, "证书与贵公司不符");
            Auth a = auth(k, c.session.account);
            if (a == null || !"12".equals(a.Type)) throw new BackendStandIn.Fail(FAILED, "您不是贵公司的担保人");
            return map("sealImg", a.Seal == null ? null : data(b).Files.get(a.Seal), "userName", a.AuthName);
        }, false);

        b.on(yqz, "FJ_DelAuthInfo", c -> {
            Client k = active(b, c);
            if (!manager(c)) throw new BackendStandIn.Fail(FAILED, "您没有管理授权人的权限");
            Auth a = second(k, c.str("AuthPhone"), c.str("Type"));
            k.Auths.remove(a);
            return map("result", true, "msg", "已删除授权人" + a.AuthName);
        }, false);

        // a new second-level authorised person, with ID photos; its letter (a PDF) is to be signed
        b.on(yqz, "Yqz_AddAuthInfoAll", c -> {
            Client k = active(b, c);
            if (!manager(c)) throw new BackendStandIn.Fail(FAILED, "您没有管理授权人的权限");
            Auth a = person(c);
            if (a.Type == null || a.TypeName == null) throw new BackendStandIn.Fail(BAD_FIELD, "请选择授权类型");
            for (Auth x : k.Auths) {
                if (x.AuthPhone.equals(a.AuthPhone) && x.Type.equals(a.Type)) throw new BackendStandIn.Fail(FAILED, "该手机号已有此类授权");
            }
            keepImages(b, c, a.Images);
            if (!complete(a.Images)) throw new BackendStandIn.Fail(BAD_FIELD, "请上传身份证正反面照片");
            for (State.Account acc : b.state.Accounts) if (a.AuthPhone.equals(acc.Mobile)) a.Account = acc.Account;
            if (!"12".equals(a.Type)) {
                a.Pkid = "AUTH" + String.format("%06d", data(b).NextId++);
                data(b).Files.put(a.Pkid + ".pdf", Base64.getEncoder().encodeToString(pdf("Authorisation letter " + a.Pkid,
                        "Company credit code: " + k.ORGCODE, "Authorised ID: " + a.AuthCart, "Phone: " + a.AuthPhone, "Role: " + a.Type)));
            }
            k.Auths.add(a);
            return map("result", true, "msg", "", "pkid", a.Pkid, "contenturl", url(b, a.Pkid == null ? null : a.Pkid + ".pdf"));
        }, false);

        // the manager confirmed (signed) the authorisation letter
        b.on(yqz, "Yqz_AuditAuthInfo", c -> {
            Client k = active(b, c);
            String pkid = c.str("OrderNo");
            for (Auth a : k.Auths) {
                if (pkid.equals(a.Pkid)) return a.Confirmed = true;
            }
            throw new BackendStandIn.Fail(FAILED, "没有此授权函");
        }, false);

        b.on(yqz, "Yqz_AuthInfo", c -> {
            Client k = active(b, c);
            Auth a = second(k, c.str("AuthPhone"), optional(c, "Type"));
            List<Object> pics = new ArrayList<>();
            for (int i = 0; i < a.Images.size(); i++) pics.add(map("style", i + 1, "imgurl", url(b, a.Images.get(i))));
            return map("authdata", map("Type", a.Type, "TypeName", a.TypeName, "AuthName", a.AuthName, "AuthCart", a.AuthCart,
                    "AuthPhone", a.AuthPhone, "State", a.State), "picdata", pics);
        }, false);

        b.on(yqz, "Yqz_AuthorizedPersons", c -> {
            List<Object> out = new ArrayList<>();
            for (Auth a : active(b, c).Auths) out.add(map("AuthName", a.AuthName, "AuthCart", a.AuthCart));
            return map("AuthInfoList", out);
        }, false);

        b.on(yqz, "Yqz_AuthInfoNoActive", c -> {
            String cart = c.str("AuthCart");
            for (Auth a : active(b, c).Auths) if (a.AuthCart.equalsIgnoreCase(cart)) return personInfo(b, a);
            throw new BackendStandIn.Fail(FAILED, "没有此授权人");
        }, false);

        // a new first-level authorised person: the certificate is reset and the amount check done again
        b.on(yqz, "Yqz_ChangeAuthInfo", c -> {
            Client k = active(b, c);
            Auth a = person(c);
            for (Auth x : k.Auths) if (x.AuthCart.equals(a.AuthCart)) a.Images = new ArrayList<>(x.Images);
            keepImages(b, c, a.Images);
            if (!complete(a.Images)) throw new BackendStandIn.Fail(BAD_FIELD, "请上传身份证正反面照片");
            a.Account = k.Master == null ? c.session.account : k.Master.Account;
            k.Master = a;
            k.MsspId = null;
            sendMoney(k);
            return true;
        }, false);

        b.on(yqz, "Yqz_SendMobileCode", c -> {
            Client k = client(b, c);
            String phone = optional(c, "Phone");
            if (phone == null) phone = master(k).AuthPhone;
            if (!phone.matches(PHONE)) throw new BackendStandIn.Fail(BAD_FIELD, "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            data(b).SmsCodes.put(phone, code);
            return map("result", true, "msg", "验证码已发送", "code", code);
        }, false);

        b.on(yqz, "Yqz_ChangeAuthPhone", c -> {
            Client k = active(b, c);
            String phone = field(c, "NewPhone", PHONE, "手机号");
            if (data(b).SmsCodes.remove(phone) == null) throw new BackendStandIn.Fail(FAILED, "请先获取新手机号的验证码");
            master(k).AuthPhone = phone;
            return true;
        }, false);

        // ---- the legal person: reset; the company applies again
        b.on(yqz, "Yqz_ResetSigning", c -> {
            Client k = client(b, c);
            if (k.UseState == 0) throw new BackendStandIn.Fail(FAILED, "贵公司尚未申请云签章");
            if (!manager(c)) throw new BackendStandIn.Fail(FAILED, "只有法人可以重置云签章");
            Client fresh = new Client();
            fresh.ClientID = k.ClientID;
            fresh.CompanyType = k.CompanyType;
            fresh.IsFreeSign = k.IsFreeSign;
            data(b).Clients.set(data(b).Clients.indexOf(k), fresh);
            return true;
        }, false);

        // the SDK registered the certificate with the code handed out with the face
        b.on(yqz, "Yqz_ActivateClient", c -> {
            Client k = client(b, c);
            Auth a = bool(c, "IsMaster") ? master(k) : auth(k, c.session.account);
            if (a == null || a.Regist == null) throw new BackendStandIn.Fail(FAILED, "请先完成人脸识别");
            a.MsspId = derive("REG:" + a.Regist);
            a.Regist = null;
            a.State = 1;
            if (a == k.Master) {
                k.MsspId = a.MsspId;
                k.UseState = 2;
            }
            return map("result", true, "msg", "激活成功");
        }, false);
    }

    /** A second-level authorised person by phone or account (and type, when given). */
    static Auth second(Client k, String phone, String type) throws BackendStandIn.Fail {
        for (Auth a : k.Auths) {
            if ((a.AuthPhone.equals(phone) || phone.equals(a.Account)) && (type == null || type.equals(a.Type))) return a;
        }
        throw new BackendStandIn.Fail(FAILED, "没有此授权人");
    }

    static Object personInfo(BackendStandIn b, Auth a) {
        return map("infodata", map("AUTHNAME", a.AuthName, "AUTHCART", a.AuthCart, "AUTHPHONE", a.AuthPhone),
                "picdata", urls(b, a.Images));
    }

    /** A one-page PDF with these lines (ASCII), as small as a PDF can be. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String l : lines) text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static Auth master(Client k) throws BackendStandIn.Fail {
        if (k.Master == null) throw new BackendStandIn.Fail(FAILED, "请先提交授权人信息");
        return k.Master;
    }

    /** The apply form: the company, its legal person and its bank account. */
    static Object applyInfo(BackendStandIn b, BackendStandIn.Call c, boolean freeSign) throws BackendStandIn.Fail {
        Client k = client(b, c);
        if (k.UseState != 0) throw new BackendStandIn.Fail(FAILED, "贵公司已经申请过云签章");
        String name = freeSign ? optional(c, "CORNAME") : c.str("CORNAME");
        String id = freeSign ? optional(c, "CORCART") : field(c, "CORCART", ID, "身份证号");
        String phone = freeSign ? optional(c, "CORPHONE") : field(c, "CORPHONE", PHONE, "手机号");
        String company = c.str("COMPANYNAME"), org = field(c, "ORGCODE", "[0-9A-Za-z]{15,18}", "统一社会信用代码");
        String bankNo = field(c, "CORBANKNO", "\\d{8,30}", "银行账号"), bankName = c.str("CORBANKNAME");
        String pvc = c.str("CRTPVC"), cty = c.str("CRTCTY");
        checkBank(b, bankName, pvc, cty);
        k.CORNAME = name;
        k.CORCART = id == null ? null : id.toUpperCase();
        k.CORPHONE = phone;
        k.COMPANYNAME = company;
        k.ORGCODE = org.toUpperCase();
        k.CORBANKNO = bankNo;
        k.CORBANKNAME = bankName;
        k.CRTPVC = pvc;
        k.CRTCTY = cty;
        k.BANKTYPE = c.str("BANKTYPE");
        k.CompanyType = bool(c, "IsIndividual") ? "1" : "0";
        k.BankError = null;
        if (freeSign) {
            if (!"1".equals(k.IsFreeSign)) throw new BackendStandIn.Fail(FAILED, "贵公司需提交完整的申请资料");
            sendMoney(k);
        }
        return true;
    }

    static Map<String, Object> signet(BackendStandIn b, String path, JsonObject req) throws BackendStandIn.Fail {
        if (text(req, "accessToken") == null) throw new BackendStandIn.Fail(FAILED, "用户未登录");
        switch (path) {
            case "m2/getuserkeystate":
                return map("errCode", "0", "errMsg", "", "state", "NORMAL");
            case "m2/signinit": {
                SignJob j = signJob(b, req);
                List<Object> infos = new ArrayList<>();
                for (SignItem i : j.Items) infos.add(map("signDataJobID", i.JobId, "data", i.Data));
                return map("errCode", "0", "errMsg", "", "signDataInfos", infos, "algoPolicy", j.AlgoPolicy,
                        "signType", j.SignType, "dataType", j.DataType, "signDataGroupId", j.GroupId);
            }
            case "m2/signdatafinish": {
                SignJob j = signJob(b, req);
                Map<String, String> signed = new HashMap<>();
                JsonElement list = req.get("signDataInfos");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        if (e.isJsonObject()) signed.put(text(e.getAsJsonObject(), "signDataJobID"), text(e.getAsJsonObject(), "signature"));
                    }
                }
                List<Object> infos = new ArrayList<>();
                for (SignItem i : j.Items) {
                    String signature = signed.get(i.JobId);
                    try {
                        if (signature == null || Base64.getMimeDecoder().decode(signature).length == 0) throw new IllegalArgumentException();
                    } catch (IllegalArgumentException e) {
                        throw new BackendStandIn.Fail(BAD_FIELD, "签名数据不完整");
                    }
                    infos.add(map("signDataJobID", i.JobId, "signature", signature, "errCode", "0", "businessId", j.GroupId));
                }
                for (SignItem i : j.Items) i.Signature = signed.get(i.JobId);
                j.Signed = true;
                return map("errCode", "0", "errMsg", "", "signDataGroupId", j.GroupId, "signDataInfos", infos);
            }
            default:
                throw new BackendStandIn.Fail(FAILED, "未知地址: " + path);
        }
    }

    /** The sign job of the request's group, still to sign. */
    static SignJob signJob(BackendStandIn b, JsonObject req) throws BackendStandIn.Fail {
        String id = text(req, "signDataGroupId");
        for (SignJob j : data(b).SignJobs) {
            if (j.GroupId.equals(id)) {
                if (j.Signed) throw new BackendStandIn.Fail(FAILED, "该二维码已签署，请勿重复扫码");
                return j;
            }
        }
        throw new BackendStandIn.Fail(FAILED, "签名任务不存在或已失效");
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    static void checkBank(BackendStandIn b, String bankName, String pvc, String cty) throws BackendStandIn.Fail {
        boolean known = false;
        for (Bank x : data(b).Banks) known |= x.BankName.equals(bankName);
        if (!known) throw new BackendStandIn.Fail(BAD_FIELD, "开户行不在列表中");
        known = false;
        for (Province p : data(b).Provinces) known |= p.provinceName.equals(pvc) && p.citys.contains(cty);
        if (!known) throw new BackendStandIn.Fail(BAD_FIELD, "开户行所在省市不正确");
    }

    /** The bank's name in pinyin, upper case, each character's first reading (as the app's filter reads it). */
    static String pinyin(String text) {
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat f = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        f.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        f.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        f.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            try {
                String[] r = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, f);
                out.append(r != null && r.length > 0 ? r[0] : String.valueOf(ch));
            } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }
}
