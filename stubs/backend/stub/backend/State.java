package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in (see BackendStandIn). The public fields with capitalised
 * names are read from the seed file; sessions and SMS codes start empty.
 */
public class State {

    public static class Company {
        public String ClientID, ClientName, OrganID, OrganName, LevelID, LevelName;
        /** The city the company is in (the goods' area code). */
        public String CityID;
    }

    public static class Role {
        public String RoleID, RoleName;
        public List<Company> Companies = new ArrayList<>();
    }

    public static class Account {
        public String Account, Name, Mobile;
        /** Hex of the password hash the app sends (PasswordHasher.hash2), kept in lower case. */
        public String Password;
        public int UserType;
        /** Set while the password is the initial one: login answers 9989 until UpdatePwd. */
        public boolean FirstLogin;
        /** Account state as the app reads it: 0 disabled, 1 normal, 2 registration not submitted, 3 in audit, 4 audit failed. */
        public int State = 1;
        /** The registration order of an account in state 2 to 4, and the audit's reason. */
        public String OrderId, Reason;
        public boolean IsPersonal;
        public List<Role> Roles = new ArrayList<>();
    }

    /** A menu as the app reads it, plus Roles: the roles that see it (none listed = every role). */
    public static class Menu {
        public String Description, Title, Icon;
        public boolean Hidden;
        public List<Menu> Children;
        public boolean IFrame;
        public String IFrameUrl;
        public boolean isChecked;
        public List<String> Roles;
    }

    public static class SaleType {
        public int Type;
        public String TypeName;
    }

    /** A logged-in device: the token the login issued, and the role and company it chose. */
    public static class Session {
        public final String token, account;
        public Role role;
        public Company client;

        Session(String token, String account) {
            this.token = token;
            this.account = account;
        }
    }

    public static class AppVersion {
        public int VersionCode, IsDown, IsUpdate;
        public String URL, Describe;
    }

    public static class Notice {
        public String NAME, LINK, CONTENT;
        public int WIDTH, HEIGHT;
    }

    public String HomePageUrl;
    public AppVersion LatestVersion;
    public Map<String, List<Notice>> Notices = new HashMap<>();
    public List<SaleType> SaleTypes = new ArrayList<>();
    public List<Account> Accounts = new ArrayList<>();
    public List<Menu> Menus = new ArrayList<>();

    public final transient Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code issued, by account. */
    public final transient Map<String, String> smsCodes = new HashMap<>();

    /** The seed as read, for the areas that keep their own part of it (see area). */
    public transient JsonObject raw;
    public final transient Map<String, Object> areas = new HashMap<>();

    public static State load(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject raw = JsonParser.parseReader(in).getAsJsonObject();
            State s = new Gson().fromJson(raw, State.class);
            s.raw = raw;
            for (Account a : s.Accounts) a.Password = a.Password.toLowerCase();
            return s;
        }
    }

    /** The state of one area (goods, orders, ...), read from the seed's key of that name on first use. */
    @SuppressWarnings("unchecked")
    public <T> T area(String key, Class<T> type) {
        Object a = areas.get(key);
        if (a == null) {
            JsonElement part = raw.get(key);
            a = new Gson().fromJson(part == null ? new JsonObject() : part, type);
            areas.put(key, a);
        }
        return (T) a;
    }

    public Account account(String name) {
        for (Account a : Accounts) if (a.Account.equals(name)) return a;
        return null;
    }

    public static Role role(Account a, String roleId) {
        for (Role r : a.Roles) if (r.RoleID.equals(roleId)) return r;
        return null;
    }

    public static Company company(Role r, String clientId) {
        for (Company c : r.Companies) if (c.ClientID.equals(clientId)) return c;
        return null;
    }

    public Session newSession(Account a) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), a.Account);
        sessions.put(s.token, s);
        return s;
    }

    /** Copies of the menus the role sees, without the Roles lists; Icon defaults to Description. */
    public static List<Menu> menusFor(String roleId, List<Menu> menus) {
        if (menus == null) return null;
        List<Menu> out = new ArrayList<>();
        for (Menu m : menus) {
            if (m.Roles != null && !m.Roles.contains(roleId)) continue;
            Menu c = new Menu();
            c.Description = m.Description;
            c.Title = m.Title;
            c.Icon = m.Icon != null ? m.Icon : m.Description;
            c.Hidden = m.Hidden;
            c.Children = menusFor(roleId, m.Children);
            c.IFrame = m.IFrame;
            c.IFrameUrl = m.IFrameUrl;
            c.isChecked = m.isChecked;
            out.add(c);
        }
        return out;
    }
}
