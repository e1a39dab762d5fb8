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
 */
public class CloudSignOps {

    /** An authorised person of a company; State 0 registered, 1 activated. */
    public static class Auth {
        public String Account, AuthName, AuthCart, AuthPhone, Type, TypeName, MsspId;
        public int State;
        public boolean Face;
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
        public List<Auth> Auths = new ArrayList<>();
    }

    public static class Data {
        public String RegisterProtocolUrl, RiskBookUrl;
        public List<Client> Clients = new ArrayList<>();
        /** Data handed out to be signed at login, by account. */
        public Map<String, String> SignData = new HashMap<>();
        /** SDK calls the app reported (Yqz_AddSdkApiLog), "account: content". */
        public List<String> SdkLog = new ArrayList<>();
        /** Face checks done: "account type result". */
        public List<String> FaceChecks = new ArrayList<>();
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

    public static void register(BackendStandIn b) {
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
            if (type == 3 || manager(c)) {
                registered = k.Face;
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
    }
}
