/*
 * Holds the login account, password and token, plus the chosen role and client, in public mutable
 * fields.
 */
package app.boot;

/**
 * The login's account, password (hashed), token and the selected role and company
 */
public class Credentials {
    public String account;
    public String password;
    public String token;
    public String roleId;
    public String roleName;
    public String clientId;
    public String clientName;

    /**
     * Used once a role and client are chosen; token stays null until setToken is called.
     */
    public Credentials(String account, String password, String roleId, String roleName, String clientId, String clientName) {
        this.account = account;
        this.password = password;
        setRoleAndClient(roleId, roleName, clientId, clientName);
    }

    /**
     * Used when a token is already known; the role and client fields stay null until
     * setRoleAndClient is called.
     */
    public Credentials(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleAndClient(String roleId, String roleName, String clientId, String clientName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.clientId = clientId;
        this.clientName = clientName;
    }
}
