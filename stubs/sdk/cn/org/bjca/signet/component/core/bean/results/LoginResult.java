/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the outcome of
 * a login.
 */
package cn.org.bjca.signet.component.core.bean.results;

public class LoginResult extends SignetBaseResult {
}
