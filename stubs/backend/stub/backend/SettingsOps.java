package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's operations for the main screen, the "my" tab, settings, help and feedback:
 * password change by SMS code, help topics, feedback with images, the About page (the SOAP
 * ActivityService's GetShowURL) and the download of the version GetVersion offers.
 */
public class SettingsOps {

    public static class HelpItem {
        public String Name, LinkUrl;
    }

    public static class Feedback {
        public String Account, content, linkman;
        public List<String> imgurls = new ArrayList<>();
    }

    /** The seed's "Settings" part and what the app sends. */
    public static class Data {
        public List<HelpItem> HelpTopics = new ArrayList<>();
        /** GetShowURL's page addresses by type (2 = About). */
        public Map<String, String> ShowUrls = new HashMap<>();
        /** Where uploaded feedback images are said to be, followed by a number. */
        public String ImageBaseUrl;
        /** Uploaded feedback images (base64) by the address given for them. */
        public Map<String, String> Images = new HashMap<>();
        public List<Feedback> Feedback = new ArrayList<>();
    }

    /** Size of the stand-in package served for a version (its content is no real APK). */
    public static final int PACKAGE_SIZE = 64 * 1024;

    private static final SecureRandom random = new SecureRandom();

    public static Data data(BackendStandIn b) {
        return b.state.area("Settings", Data.class);
    }

    public static void register(BackendStandIn b) {
        b.on("User.ashx", "GetChangPasswordCode", c -> getChangePasswordCode(b, c), false);
        b.on("User.ashx", "ChangePassword", c -> changePassword(b, c), false);
        b.on("Other.ashx", "GetHelpList", c -> BackendStandIn.map("result", true, "msg", "", "HelpList", data(b).HelpTopics), false);
        b.on("Other.ashx", "AddReBackImgs", c -> addReBackImgs(b, c), false);
        b.on("Other.ashx", "AddReBackInfo", c -> addReBackInfo(b, c), false);
        b.serve("/Download/", ex -> download(b, ex));
        b.serve("/Services/ActivityService.asmx", ex -> activityMain(b, ex));
    }

    // ---- User.ashx

    /** {} -> {mobile (masked)}: issues an SMS code to the session's account. */
    private static Object getChangePasswordCode(BackendStandIn b, BackendStandIn.Call c) {
        State.Account a = c.account();
        // The code is only stored in the shared state, keyed by account, for ChangePassword to
        // compare. No SMS is sent, though the reply message says one was.
        b.state.smsCodes.put(a.Account, String.format("%06d", random.nextInt(1_000_000)));
        String m = a.Mobile;
        c.message = "验证码已发送";
        return BackendStandIn.map("mobile", m.length() > 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m);
    }

    /** {OldPWD, NewPWD (hashes), code}: checks the SMS code and the old password, sets the new one. */
    private static Object changePassword(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        String oldPassword = c.str("OldPWD"), newPassword = c.str("NewPWD"), code = c.str("code");
        State.Account a = c.account();
        String issued = b.state.smsCodes.get(a.Account);
        if (issued == null) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "请先获取验证码");
        if (!issued.equals(code)) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "验证码错误");
        if (!a.Password.equalsIgnoreCase(oldPassword)) throw new BackendStandIn.Fail(BackendStandIn.FAILED, "原密码错误");
        a.Password = newPassword.toLowerCase();
        b.state.smsCodes.remove(a.Account);
        c.message = "密码修改成功";
        return null;
    }

    // ---- Other.ashx

    /** {imglist[{base64}]} -> {imgurllist[{imgurl}]}: keeps each image under a new address. */
    private static Object addReBackImgs(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        JsonElement list = c.body.isJsonObject() ? c.body.getAsJsonObject().get("imglist") : null;
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "缺少参数: imglist");
        }
        Data d = data(b);
        List<Object> urls = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement img = e.isJsonObject() ? e.getAsJsonObject().get("base64") : null;
            String base64 = img == null || img.isJsonNull() ? "" : img.getAsString();
            try {
                if (Base64.getMimeDecoder().decode(base64).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException ex) {
                throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "图片数据错误");
            }
            String url = d.ImageBaseUrl + (d.Images.size() + 1) + ".jpg";
            d.Images.put(url, base64);
            urls.add(BackendStandIn.map("imgurl", url));
        }
        return BackendStandIn.map("imgurllist", urls);
    }

    /** {content, linkman, imgurllist[{imgurl}]} -> {result, msg}: keeps the feedback; its images must be uploaded ones. */
    private static Object addReBackInfo(BackendStandIn b, BackendStandIn.Call c) throws BackendStandIn.Fail {
        Data d = data(b);
        Feedback f = new Feedback();
        f.Account = c.session.account;
        f.content = c.str("content");
        JsonElement linkman = c.body.getAsJsonObject().get("linkman");
        f.linkman = linkman == null || linkman.isJsonNull() ? "" : linkman.getAsString();
        JsonElement list = c.body.getAsJsonObject().get("imgurllist");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonElement url = e.isJsonObject() ? e.getAsJsonObject().get("imgurl") : null;
                if (url == null || !d.Images.containsKey(url.getAsString())) {
                    throw new BackendStandIn.Fail(BackendStandIn.BAD_FIELD, "图片不存在: " + url);
                }
                f.imgurls.add(url.getAsString());
            }
        }
        d.Feedback.add(f);
        return BackendStandIn.map("result", true, "msg", "感谢您的反馈");
    }

    // ---- served as they are

    /** GET of the package at the address GetVersion gives for the latest version; 404 for any other. */
    private static void download(BackendStandIn b, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Integer version = null;
        synchronized (b.state) {
            State.AppVersion v = b.state.LatestVersion;
            if (v != null && v.URL != null && !v.URL.isEmpty() && path.equals(URI.create(v.URL).getPath())) {
                version = v.VersionCode;
            }
        }
        if (version == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] line = ("stand-in package, version " + version + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[PACKAGE_SIZE];
        for (int i = 0; i < body.length; i++) body[i] = line[i % line.length];
        reply(ex, 200, "application/vnd.android.package-archive", body);
    }

    private static final Pattern JSON_STR = Pattern.compile("<(?:\\w+:)?jsonStr[^>]*>(.*?)</(?:\\w+:)?jsonStr>", Pattern.DOTALL);

    /**
     * SOAP 1.1 ActivityMain{jsonStr}: {ActivityAction "GetShowURL", client_id, type} ->
     * {"Code","Message","Data" = the page's address}; other actions get a SOAP fault.
     */
    private static void activityMain(BackendStandIn b, HttpExchange ex) throws IOException {
        String envelope = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = JSON_STR.matcher(envelope);
        String result;
        try {
            if (!m.find()) throw new IllegalArgumentException("缺少参数: jsonStr");
            JsonObject req = JsonParser.parseString(unescape(m.group(1))).getAsJsonObject();
            if (!"GetShowURL".equals(req.get("ActivityAction").getAsString())) {
                throw new IllegalArgumentException("未知方法: " + req.get("ActivityAction").getAsString());
            }
            String url;
            synchronized (b.state) {
                url = data(b).ShowUrls.get(req.get("type").getAsString());
            }
            result = url == null
                    ? "{\"Code\":\"" + BackendStandIn.FAILED + "\",\"Message\":\"页面不存在\",\"Data\":null}"
                    : "{\"Code\":\"0000\",\"Message\":\"操作成功\",\"Data\":\"" + url + "\"}";
        } catch (RuntimeException e) {
            String fault = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
            reply(ex, 500, "text/xml; charset=utf-8", soap(fault).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "<ActivityMainResponse xmlns=\"http://tempuri.org/\"><ActivityMainResult>" + escape(result)
                + "</ActivityMainResult></ActivityMainResponse>";
        reply(ex, 200, "text/xml; charset=utf-8", soap(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String soap(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
