/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the items of
 * an appended sign job and how to sign them (the same fields as a sign-data group's).
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class AddSignDataJobResponse extends UserSignInitResponse {
}
