/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: a find-back
 * where the SDK asks the user for the details itself.
 */
package cn.org.bjca.signet.component.core.enums;

public enum FindBackType {
    FINDBACK_ENTERPRISE
}
