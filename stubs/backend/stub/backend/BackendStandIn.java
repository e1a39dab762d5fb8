/*
 * Stand-in for the app's backend (the JSON ".ashx" services under .../Services), which cannot be
 * had here. It is a small working replacement for runs and tests, not the real server: plain Java
 * on the JDK's com.sun.net.httpserver, listening on 127.0.0.1, with in-memory state seeded from
 * stubs/backend/seed.json (system property backend.seed).
 *
 * Protocol, as app AsyncHttpUtils sends it: POST <base>/Xxx.ashx with a JSON body ("" when there
 * are no params), the action in the Method header, headers timespan, Nonce and
 * Sign = UPPER(md5(timespan + Nonce + body + "YOUR_SIGN_SALT")), Token (issued by the login),
 * Account, ZoneType. Replies are {"Code":"0000","Message":...,"Data":...}; Code "0000" = success.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendStandIn {

    public static final String SIGN_SALT = "YOUR_SIGN_SALT";
    public static final String OK = "0000";
    public static final String BAD_SIGN = "9001";
    public static final String EXPIRED = "9002";
    public static final String UNKNOWN = "9003";
    public static final String BAD_FIELD = "9004";
    public static final String FAILED = "9999";
    /** The app's session-expired text; a reply containing it makes the app ask for a new login. */
    public static final String EXPIRED_MSG = "用户失效，请重新登陆";

    /** One operation: does its work on the state and returns the reply's Data, or throws Fail. */
    public interface Op {
        Object run(Call call) throws Fail;
    }

    /** A failure reply: a Code other than "0000" and the message the app shows. */
    public static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;
        /** Data sent with the failure, where the app reads some (e.g. the audit result). */
        public Object data;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its body, headers and session (null for the operations open without a token). */
    public class Call {
        public final JsonElement body;
        public final Headers headers;
        public State.Session session;
        /** Message of the success reply. */
        public String message = "操作成功";

        Call(JsonElement body, Headers headers) {
            this.body = body;
            this.headers = headers;
        }

        /** A required field of the body object, as a non-blank string. */
        public String str(String name) throws Fail {
            JsonElement e = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
            if (e == null || e.isJsonNull()) throw new Fail(BAD_FIELD, "缺少参数: " + name);
            if (!e.isJsonPrimitive()) throw new Fail(BAD_FIELD, "参数格式错误: " + name);
            String v = e.getAsString().trim();
            if (v.isEmpty()) throw new Fail(BAD_FIELD, "缺少参数: " + name);
            return v;
        }

        public int integer(String name) throws Fail {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_FIELD, "参数格式错误: " + name);
            }
        }

        public State.Account account() {
            return state.account(session.account);
        }

        /** The session, once UserSelectClient has set its role and company. */
        public State.Session selected() throws Fail {
            if (session.role == null || session.client == null) throw new Fail(FAILED, "请先选择角色和公司");
            return session;
        }
    }

    public State state;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /** Operations by "service/action", the service in lower case (the app spells goods.ashx both ways). */
    private final Map<String, Op> ops = new HashMap<>();
    private final Set<String> services = new HashSet<>();
    /** Operations that need no token. */
    private final Set<String> open = new HashSet<>();
    /** Paths served as they are, outside the JSON services (a download, a SOAP service). */
    private final Map<String, HttpHandler> plain = new HashMap<>();

    private BackendStandIn(State state, int port) throws IOException {
        this.state = state;
        on("Login.ashx", "LoginNewMerge", this::loginNewMerge, true);
        on("Login.ashx", "UserSelectRole", this::userSelectRole, false);
        on("Login.ashx", "UserSelectClient", this::userSelectClient, false);
        on("Login.ashx", "UpdatePwd", this::updatePwd, true);
        on("User.ashx", "GetUserInfo", this::getUserInfo, false);
        on("HomePage.ashx", "GetZoneType", this::getZoneType, false);
        on("Menu.ashx", "Build", this::build, false);
        on("Register.ashx", "GetRecordCode", this::getRecordCode, true);
        on("Register.ashx", "RecoredPassword", this::recoredPassword, true);
        on("Other.ashx", "GetLoginHomePage", this::getLoginHomePage, false);
        on("Other.ashx", "GetVersion", this::getVersion, false);
        on("User.ashx", "GetMessage", this::getMessage, false);
        // each area's operations, in a file of its own
        SettingsOps.register(this);
        GoodsOps.register(this);
        CardsOps.register(this);
        RegistrationOps.register(this);
        CartOps.register(this);
        OrdersOps.register(this);
        PayOps.register(this);
        CloudSignOps.register(this);
        RechargeOps.register(this);
        SignDocsOps.register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        plain.forEach(server::createContext);
        server.start();
    }

    public void on(String service, String action, Op op, boolean withoutToken) {
        String key = service.toLowerCase() + "/" + action;
        ops.put(key, op);
        services.add(service.toLowerCase());
        if (withoutToken) open.add(key);
    }

    /** Serves the path (and the paths below it) with the handler instead of the JSON services. */
    public void serve(String path, HttpHandler handler) {
        plain.put(path, handler);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from the file in backend.seed. */
    public static BackendStandIn start(int port) throws IOException {
        String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        return new BackendStandIn(State.load(Paths.get(seed)), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/Services";
    }

    /** Forgets all changes: the state is seeded anew (tests share one server). */
    public void reset() throws IOException {
        State fresh = State.load(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        synchronized (this) {
            state = fresh;
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for the account (no phone exists here), or null. */
    public String lastSmsCode(String account) {
        synchronized (state) {
            return state.smsCodes.get(account);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + b.baseUrl());
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object reply;
        try {
            Object[] done = dispatch(ex, body);
            reply = envelope(OK, (String) done[0], done[1]);
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            reply = envelope(FAILED, "服务器内部错误: " + e, null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Checks path, sign and token, runs the operation; returns {message, data}. */
    private Object[] dispatch(HttpExchange ex, String body) throws Fail {
        Headers h = ex.getRequestHeaders();
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) throw new Fail(UNKNOWN, "只支持POST请求");
        if (!path.startsWith("/Services/")) throw new Fail(UNKNOWN, "未知地址: " + path);
        String service = path.substring("/Services/".length()).toLowerCase();
        String action = h.getFirst("Method");
        if (!services.contains(service)) throw new Fail(UNKNOWN, "未知服务: " + path);
        if (action == null || action.isEmpty()) throw new Fail(UNKNOWN, "缺少Method请求头");
        String key = service + "/" + action;
        Op op = ops.get(key);
        if (op == null) throw new Fail(UNKNOWN, "未知方法: " + action + " (" + path + ")");

        String timespan = h.getFirst("timespan"), nonce = h.getFirst("Nonce"), sign = h.getFirst("Sign");
        if (timespan == null || nonce == null || sign == null
                || !md5Upper(timespan + nonce + body + SIGN_SALT).equals(sign)) {
            throw new Fail(BAD_SIGN, "签名错误");
        }

        JsonElement json;
        try {
            json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new Fail(BAD_FIELD, "请求内容不是有效的JSON");
        }
        Call call = new Call(json, h);
        synchronized (state) {
            if (!open.contains(key)) {
                String token = h.getFirst("Token");
                call.session = token == null ? null : state.sessions.get(token);
                if (call.session == null) throw new Fail(EXPIRED, EXPIRED_MSG);
            }
            Object data = op.run(call);
            return new Object[]{call.message, data};
        }
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        return map("Code", code, "Message", message, "Data", data);
    }

    /** An ordered JSON object from name/value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static String md5Upper(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Login.ashx

    /** {Account, Password (hash, upper case)} -> {Token, State, RoleList[RoleID, RoleName]}; 9989 = initial password. */
    private Object loginNewMerge(Call c) throws Fail {
        String account = c.str("Account"), password = c.str("Password");
        State.Account a = state.account(account);
        if (a == null || !a.Password.equalsIgnoreCase(password)) throw new Fail(FAILED, "账号或密码错误");
        if (a.FirstLogin) throw new Fail("9989", "首次登录，请修改初始密码");
        if (a.State == 0) throw new Fail(FAILED, "账户停用");
        if (a.State == 2) throw new Fail("9905", "您还未完善资料");
        if (a.State == 3) throw new Fail(FAILED, "账户审核中");
        if (a.State == 4) {
            Fail f = new Fail("9955", "审核不通过");
            f.data = map("State", a.State, "reason", a.Reason, "orderId", a.OrderId, "isPersonal", a.IsPersonal);
            throw f;
        }
        List<Object> roles = new ArrayList<>();
        for (State.Role r : a.Roles) roles.add(map("RoleID", r.RoleID, "RoleName", r.RoleName));
        c.message = "登录成功";
        return map("Token", state.newSession(a).token, "State", 1, "RoleList", roles);
    }

    /** {roleId} -> {ListOrgan[ClientID, ClientName, OrganID, OrganName]}: the role's companies. */
    private Object userSelectRole(Call c) throws Fail {
        State.Role r = State.role(c.account(), c.str("roleId"));
        if (r == null) throw new Fail(FAILED, "您没有该角色");
        List<Object> organs = new ArrayList<>();
        for (State.Company co : r.Companies) {
            organs.add(map("ClientID", co.ClientID, "ClientName", co.ClientName, "OrganID", co.OrganID, "OrganName", co.OrganName));
        }
        return map("ListOrgan", organs);
    }

    /**
     * {roleId, clientId, isCheckRole 0|1} -> sets the session's role and company. Both values
     * (1 = chosen on screen, 0 = saved by an earlier login) are checked the same way: the company
     * must be one of that role's for this account.
     */
    private Object userSelectClient(Call c) throws Fail {
        String roleId = c.str("roleId"), clientId = c.str("clientId");
        int check = c.integer("isCheckRole");
        if (check != 0 && check != 1) throw new Fail(BAD_FIELD, "参数格式错误: isCheckRole");
        State.Role r = State.role(c.account(), roleId);
        if (r == null) throw new Fail(FAILED, "您没有该角色");
        State.Company co = State.company(r, clientId);
        if (co == null) throw new Fail(FAILED, "该角色下没有此公司");
        c.session.role = r;
        c.session.client = co;
        return null;
    }

    /** {Account, OldPassword, NewPassword} (hashes) -> {result, msg}; ends the initial-password state. */
    private Object updatePwd(Call c) throws Fail {
        String account = c.str("Account"), oldPassword = c.str("OldPassword"), newPassword = c.str("NewPassword");
        State.Account a = state.account(account);
        if (a == null) throw new Fail(FAILED, "账号不存在");
        if (!a.Password.equalsIgnoreCase(oldPassword)) throw new Fail(FAILED, "原密码错误");
        a.Password = newPassword.toLowerCase();
        a.FirstLogin = false;
        c.message = "密码修改成功";
        return map("result", true, "msg", c.message);
    }

    // ---- User.ashx

    /** {} -> UserEntity{Name, OrganID, OrganName, UserType, LevelID, LevelName} of the session. */
    private Object getUserInfo(Call c) throws Fail {
        State.Session s = c.selected();
        State.Account a = c.account();
        return map("Name", a.Name, "OrganID", s.client.OrganID, "OrganName", s.client.OrganName,
                "UserType", a.UserType, "LevelID", s.client.LevelID, "LevelName", s.client.LevelName);
    }

    // ---- HomePage.ashx

    /** {} -> {TypeList[Type, TypeName]}. */
    private Object getZoneType(Call c) {
        return map("TypeList", state.SaleTypes);
    }

    // ---- Menu.ashx

    /** {roleId} -> [Menu]: the menus of the session's role. */
    private Object build(Call c) throws Fail {
        String roleId = c.str("roleId");
        if (!roleId.equals(c.selected().role.RoleID)) throw new Fail(FAILED, "角色与当前登录角色不一致");
        return State.menusFor(roleId, state.Menus);
    }

    // ---- Register.ashx

    /** {Account} -> {mobile (masked)}: issues an SMS code for the account. */
    private Object getRecordCode(Call c) throws Fail {
        State.Account a = state.account(c.str("Account"));
        if (a == null) throw new Fail(FAILED, "账号不存在");
        state.smsCodes.put(a.Account, String.format("%06d", random.nextInt(1_000_000)));
        String m = a.Mobile;
        c.message = "验证码已发送";
        return map("mobile", m.length() > 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m);
    }

    /** {Account, NewPwd (hash), CheckCode}: checks the SMS code and sets the new password. */
    private Object recoredPassword(Call c) throws Fail {
        String account = c.str("Account"), password = c.str("NewPwd"), code = c.str("CheckCode");
        State.Account a = state.account(account);
        if (a == null) throw new Fail(FAILED, "账号不存在");
        String issued = state.smsCodes.get(a.Account);
        if (issued == null) throw new Fail(FAILED, "请先获取验证码");
        if (!issued.equals(code)) throw new Fail(FAILED, "验证码错误");
        a.Password = password.toLowerCase();
        a.FirstLogin = false;
        state.smsCodes.remove(a.Account);
        c.message = "密码重置成功";
        return null;
    }

    // ---- Other.ashx

    /** {} -> the home page address for the session's company (and sale type, from ZoneType). */
    private Object getLoginHomePage(Call c) throws Fail {
        String zone = c.headers.getFirst("ZoneType");
        return state.HomePageUrl + "?ClientID=" + c.selected().client.ClientID
                + (zone == null || zone.isEmpty() ? "" : "&ZoneType=" + zone);
    }

    /** {} -> {URL, Describe, IsDown, IsUpdate}: a newer version than the app's Version header, or URL "" when none. */
    private Object getVersion(Call c) {
        String v = c.headers.getFirst("Version");
        int current = v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        State.AppVersion latest = state.LatestVersion;
        if (latest == null || latest.VersionCode <= current) {
            return map("URL", "", "Describe", "当前已是最新版本", "IsDown", 0, "IsUpdate", 0);
        }
        return map("URL", latest.URL, "Describe", latest.Describe, "IsDown", latest.IsDown, "IsUpdate", latest.IsUpdate);
    }

    /** {} -> [NAME, LINK, CONTENT, WIDTH, HEIGHT]: the notices for the session's account. */
    private Object getMessage(Call c) {
        List<State.Notice> list = state.Notices.get(c.session.account);
        return list == null ? new ArrayList<>() : list;
    }
}
