/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the users
 * whose certificates are on this device, MsspID -> name.
 */
package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

public class GetUserListResult {
    public HashMap<String, String> userListMap;

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }
}
