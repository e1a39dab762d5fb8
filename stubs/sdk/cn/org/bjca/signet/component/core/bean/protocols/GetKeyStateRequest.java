/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: asks
 * m2/getuserkeystate for the state of the user's key.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class GetKeyStateRequest extends RequestBase {
}
