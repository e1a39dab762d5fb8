/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: how a user
 * registers; COORDINATE = with an authorisation code the server issued.
 */
package cn.org.bjca.signet.component.core.enums;

public enum RegisterType {
    COORDINATE
}
