/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: which
 * certificates clearCert removes.
 */
package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    ALL_CERT
}
