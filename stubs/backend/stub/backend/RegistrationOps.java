package stub.backend;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's operations for self-registration of a company or a natural person
 * (SelfRegistration.ashx), and the region lists of the address pickers (User.ashx).
 */
public class RegistrationOps {

    /** The folder of the uploaded images among the files served under /yqz/files/ (CloudSignOps keeps the bytes). */
    public static final String IMAGE_DIR = "Registration/";
    public static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;

    /** A province, city, area or street, with the level below it. */
    public static class Region {
        public String Code, Name;
        public List<Region> Children = new ArrayList<>();
    }

    /** An SMS code issued by GetCheckCode, under the CheckCodeId the reply gave. */
    public static class CheckCode {
        public String Mobile, Code;
    }

    /** The registration area's state, seeded from the key "Registration". */
    public static class Data {
        public List<Region> Regions = new ArrayList<>();
        /** Registration orders: the fields the forms sent, by OrderId. */
        public Map<String, Map<String, Object>> Orders = new LinkedHashMap<>();
        /** Uploaded and seeded images: name of the file served under /yqz/files/ -> "type, bytes". */
        public Map<String, String> Images = new LinkedHashMap<>();
        public Map<String, CheckCode> CheckCodes = new HashMap<>();
        public int NextOrder = 1, NextImage = 1, NextCheckCode = 1;
    }

    private static final SecureRandom random = new SecureRandom();

    public static void register(BackendStandIn b) {
        b.on("SelfRegistration.ashx", "VerificaAccount", c -> verificaAccount(b, c), true);
        b.on("SelfRegistration.ashx", "GetCheckCode", c -> getCheckCode(b, c), true);
        b.on("SelfRegistration.ashx", "SetBasicInfo", c -> setBasicInfo(b, c), true);
        b.on("SelfRegistration.ashx", "GetRegistrationInfo", c -> getRegistrationInfo(b, c), true);
        b.on("SelfRegistration.ashx", "UploadLicenseBase64ReturnInfo", c -> upload(b, c, "license"), true);
        b.on("SelfRegistration.ashx", "UploadIDBase64ReturnInfo", c -> upload(b, c, c.str("imgType")), true);
        b.on("SelfRegistration.ashx", "SetCompanyInfoV2", c -> setInfo(b, c, false), true);
        b.on("SelfRegistration.ashx", "SetPersonalInfoV2", c -> setInfo(b, c, true), true);
        b.on("User.ashx", "GetProvinceData", c -> regions(data(b).Regions), true);
        b.on("User.ashx", "GetCityData", c -> regions(children(b, c, "Province")), true);
        b.on("User.ashx", "GetAreaData", c -> regions(children(b, c, "Province", "City")), true);
        b.on("User.ashx", "GetStreetData", c -> regions(children(b, c, "Province", "City", "Area")), true);
    }

    static Data data(BackendStandIn b) {
        return b.state.area("Registration", Data.class);
    }

    /** An optional field: its text, or "" when absent or null. */
    static String opt(BackendStandIn.Call c, String name) {
        JsonElement e = c.body.isJsonObject() ? c.body.getAsJsonObject().get(name) : null;
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    // ---- account and SMS code

    /** {Account} -> fails when the account is taken. */
    static Object verificaAccount(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String account = c.str("Account");
        if (b.state.account(account) != null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "该账号已被注册");
        if (!account.matches("[A-Za-z0-9_]{4,20}")) {
            throw new BackendStandIn.Fail(BackendStandIn.FAILED, "账号须为4-20位字母、数字或下划线");
        }
        return null;
    }

    /** {Mobile} -> CheckCodeId: issues an SMS code for the mobile number. */
    static Object getCheckCode(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String mobile = c.str("Mobile");
        if (!mobile.matches("1\\d{10}")) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "手机号码格式不正确");
        Data d = data(b);
        CheckCode code = new CheckCode();
        code.Mobile = mobile;
        code.Code = String.format("%06d", random.nextInt(1_000_000));
        String id = "CC" + d.NextCheckCode++;
        d.CheckCodes.put(id, code);
        c.message = "验证码已发送";
        return id;
    }

    /**
     * {Account, Password (as typed), EMail, Telephone, UserName, Mobile, CheckCode, CheckCodeId,
     * Source} -> {account}: checks the SMS code, adds the account (registration not submitted) and
     * opens its registration order.
     */
    static Object setBasicInfo(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String account = c.str("Account"), password = c.str("Password"), email = c.str("EMail");
        String name = c.str("UserName"), mobile = c.str("Mobile"), code = c.str("CheckCode"), codeId = c.str("CheckCodeId");
        verificaAccount(b, c);
        if (password.length() < 8 || password.length() > 16) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "密码长度须为8-16位");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "邮箱格式不正确");
        Data d = data(b);
        CheckCode issued = d.CheckCodes.get(codeId);
        if (issued == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "请先获取验证码");
        if (!issued.Mobile.equals(mobile)) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "手机号码与获取验证码的号码不一致");
        if (!issued.Code.equals(code)) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "验证码错误");
        d.CheckCodes.remove(codeId);

        State.Account a = new State.Account();
        a.Account = account;
        // the server keeps the hash the login sends (PasswordHasher.hash2: md5 hex)
        a.Password = BackendStandIn.md5Upper(password).toLowerCase();
        a.Name = name;
        a.Mobile = mobile;
        a.UserType = 2;
        a.State = 2;
        a.OrderId = String.format("R%04d", d.NextOrder++);
        while (d.Orders.containsKey(a.OrderId)) a.OrderId = String.format("R%04d", d.NextOrder++);
        b.state.Accounts.add(a);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("Account", account);
        order.put("EMail", email);
        order.put("Telephone", opt(c, "Telephone"));
        order.put("Phone", mobile);
        order.put("UserName", name);
        d.Orders.put(a.OrderId, order);
        c.message = "注册成功";
        return BackendStandIn.map("account", account);
    }

    // ---- registration order

    /** {orderId} -> the order's fields, with the names of its region codes. */
    static Object getRegistrationInfo(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String orderId = c.str("orderId");
        Map<String, Object> order = data(b).Orders.get(orderId);
        if (order == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "注册单不存在");
        Map<String, Object> out = new LinkedHashMap<>(order);
        out.put("OrderId", orderId);
        for (String prefix : new String[]{"LicenseAddress", "PersonalAddress", "Address"}) {
            String[] codes = {str(order, prefix + "Province"), str(order, prefix + "City"), str(order, prefix + "Town"), str(order, prefix + "Street")};
            String[] levels = {"Province", "City", "Town", "Street"};
            List<Region> path = path(data(b).Regions, codes);
            for (int i = 0; i < path.size(); i++) out.put(prefix + levels[i] + "Name", path.get(i).Name);
        }
        // a seeded order names its pictures by file name
        for (String f : IMAGE_FIELDS) if (order.get(f) instanceof String) out.put(f, CloudSignOps.photo(b, (String) order.get(f)));
        List<Region> sh = path(data(b).Regions, new String[]{str(order, "SHProvince")});
        if (!sh.isEmpty()) out.put("SHProvinceName", sh.get(0).Name);
        return out;
    }

    static final String[] COMPANY_FIELDS = {"LicenseImgUrl", "CorporateName", "LicenseNumber", "LicenseAddressProvince",
            "LicenseAddressCity", "LicenseAddressTown", "LicenseAddressStreet", "LicenseAddressDetails", "LicenseValidDate",
            "FrontOfIDCard", "BackOfIDCard", "RepresentativeName", "RepresentativePhone", "RepresentativeIDNumber"};
    static final String[] PERSONAL_FIELDS = {"FrontOfIDCard", "BackOfIDCard", "RepresentativeName", "RepresentativePhone",
            "RepresentativeIDNumber", "PersonalAddressProvince", "PersonalAddressCity", "PersonalAddressTown",
            "PersonalAddressStreet", "PersonalAddressDetails"};
    static final String[] IMAGE_FIELDS = {"LicenseImgUrl", "FrontOfIDCard", "BackOfIDCard", "ConsigneeFrontOfIDCard",
            "ConsigneeBackOfIDCard", "LetterOfVerification"};
    static final String[] DELIVERY_FIELDS = {"AddressProvince", "AddressCity", "AddressTown", "AddressStreet", "AddressDetails",
            "Phone", "ConsigneeFrontOfIDCard", "ConsigneeBackOfIDCard", "ConsigneeName", "ConsigneeIDNumber", "InvoiceType"};

    /**
     * SetCompanyInfoV2 / SetPersonalInfoV2 {OrderId?, Account, the form's fields}: checks them,
     * keeps them in the account's registration order and puts the account in audit (State 3).
     * The company form sends no delivery fields when it is sent on its own (no InvoiceType).
     */
    static Object setInfo(BackendStandIn b, BackendStandIn.Call c, boolean personal) throws BackendStandIn.Fail {
        State.Account a = b.state.account(c.str("Account"));
        if (a == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "账号不存在");
        String orderId = opt(c, "OrderId").isEmpty() ? a.OrderId : opt(c, "OrderId");
        Data d = data(b);
        if (orderId == null || !d.Orders.containsKey(orderId) || !orderId.equals(a.OrderId)) {
            throw new BackendStandIn.Fail(BackendStandIn.FAILED, "注册单不存在");
        }
        if (a.State == 3) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "资料审核中，请勿重复提交");
        if (a.State != 2 && a.State != 4) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "该账号已完成注册");

        for (String f : personal ? PERSONAL_FIELDS : COMPANY_FIELDS) c.str(f);
        boolean delivery = personal || !opt(c, "InvoiceType").isEmpty();
        if (delivery) {
            for (String f : DELIVERY_FIELDS) c.str(f);
            String invoice = c.str("InvoiceType");
            if (!invoice.matches(personal ? "[12]" : "[012]")) throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "发票类型不正确");
            if (!invoice.equals("2")) c.str("OnsetTime");
            if (invoice.equals("0")) {
                for (String f : new String[]{"CustomerName", "AddressOrTelephone", "BankNumber", "LetterOfVerification"}) c.str(f);
            }
        }
        if (!personal) {
            checkRegion(d, "营业执照注册地", c, "LicenseAddressProvince", "LicenseAddressCity", "LicenseAddressTown", "LicenseAddressStreet");
            if (!delivery || !opt(c, "SHProvince").isEmpty()) checkRegion(d, "收货地区", c, "SHProvince");
            checkImages(b, d, c, "LicenseImgUrl");
        } else {
            checkRegion(d, "身份证地址", c, "PersonalAddressProvince", "PersonalAddressCity", "PersonalAddressTown", "PersonalAddressStreet");
        }
        checkImages(b, d, c, "FrontOfIDCard", "BackOfIDCard");
        if (delivery) {
            checkRegion(d, "收货地址", c, "AddressProvince", "AddressCity", "AddressTown", "AddressStreet");
            checkImages(b, d, c, "ConsigneeFrontOfIDCard", "ConsigneeBackOfIDCard");
            if (!opt(c, "LetterOfVerification").isEmpty()) checkImages(b, d, c, "LetterOfVerification");
        }

        Map<String, Object> order = d.Orders.get(orderId);
        for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
            // blank fields (the company form sends some) keep what the order holds
            if (e.getValue().isJsonPrimitive() && !e.getValue().getAsString().trim().isEmpty()) {
                order.put(e.getKey(), e.getValue().getAsString());
            }
        }
        order.put("IsPersonal", personal);
        order.remove("OrderId");
        a.IsPersonal = personal;
        a.State = 3;
        a.Reason = null;
        c.message = "提交成功，请等待审核";
        return null;
    }

    static void checkRegion(Data d, String what, BackendStandIn.Call c, String... fields) throws BackendStandIn.Fail {
        String[] codes = new String[fields.length];
        for (int i = 0; i < fields.length; i++) codes[i] = c.str(fields[i]);
        if (path(d.Regions, codes).size() != codes.length) throw new BackendStandIn.Fail(BackendStandIn.FAILED, what + "不存在");
    }

    /** Each field names an image uploaded (or seeded) here, by its URL under /yqz/files/. */
    static void checkImages(BackendStandIn b, Data d, BackendStandIn.Call c, String... fields) throws BackendStandIn.Fail {
        String files = CloudSignOps.url(b, "");
        for (String f : fields) {
            String url = c.str(f);
            if (!url.startsWith(files) || !d.Images.containsKey(url.substring(files.length()))) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "图片未上传: " + f);
        }
    }

    // ---- images

    /**
     * {imgType?, fileName, fileBase64Str (data URI)} -> the image's URL (served under /yqz/files/) and what was read off it.
     * The image must be a JPEG or PNG of at most 5 MB. No text is recognised here: the form's
     * fields stay as the user typed them.
     */
    static Object upload(BackendStandIn b, BackendStandIn.Call c, String kind) throws BackendStandIn.Fail {
        if (!kind.matches("license|front|back|other")) throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "参数格式错误: imgType");
        c.str("fileName"); // required, though the picture is kept under a name of its own
        String uri = c.str("fileBase64Str");
        int comma = uri.indexOf(',');
        if (!uri.startsWith("data:image/") || comma < 0 || !uri.substring(0, comma).endsWith(";base64")) {
            throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "图片数据格式错误");
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(uri.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "图片数据格式错误");
        }
        String type = bytes.length > 3 && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8 ? "jpeg"
                : bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "png" : null;
        if (type == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "只能上传JPG或PNG图片");
        if (bytes.length > MAX_IMAGE_BYTES) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "图片不能大于5M");
        Data d = data(b);
        String name = IMAGE_DIR + kind + "/" + d.NextImage++ + (type.equals("png") ? ".png" : ".jpg");
        CloudSignOps.data(b).Files.put(name, Base64.getEncoder().encodeToString(bytes));
        String url = CloudSignOps.url(b, name);
        d.Images.put(name, "image/" + type + ", " + bytes.length + " bytes");
        c.message = "上传成功";
        return BackendStandIn.map("licenseImgUrl", url);
    }

    // ---- regions

    static List<Object> regions(List<Region> list) {
        List<Object> out = new ArrayList<>();
        for (Region r : list) out.add(BackendStandIn.map("Code", r.Code, "Name", r.Name));
        return out;
    }

    /** The regions below the ones the fields name, level by level; an unknown code fails. */
    static List<Region> children(BackendStandIn b, BackendStandIn.Call c, String... fields) throws BackendStandIn.Fail {
        String[] codes = new String[fields.length];
        for (int i = 0; i < fields.length; i++) codes[i] = c.str(fields[i]);
        List<Region> path = path(data(b).Regions, codes);
        if (path.size() != codes.length) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "地区不存在");
        return path.get(path.size() - 1).Children;
    }

    /** The regions the codes name from the top level down, as far as they are found. */
    static List<Region> path(List<Region> top, String[] codes) {
        List<Region> out = new ArrayList<>();
        List<Region> level = top;
        for (String code : codes) {
            Region found = null;
            for (Region r : level) if (r.Code.equals(code)) found = r;
            if (found == null) break;
            out.add(found);
            level = found.Children;
        }
        return out;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }
}
