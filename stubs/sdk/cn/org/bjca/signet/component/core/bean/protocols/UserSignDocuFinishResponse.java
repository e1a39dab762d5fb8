/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the server's
 * answer to the signed document.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuFinishResponse extends MsspResponseBase {
}
