/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the server's
 * answer to a new seal image.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class UpdateUserSealResponse extends MsspResponseBase {
}
