/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the kinds of
 * identity document, by the codes the server sends (CoreConstants.RegionCodes): SF 身份证,
 * HZ 护照, JG 军官证, ...
 */
package cn.org.bjca.signet.component.core.enums;

public enum IdCardType {
    SF, HZ, JG, JL, SB, SG, JI, WZ, HK
}
