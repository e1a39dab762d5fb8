/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: whether an SDK
 * call is running (SignetCoreApi runs one at a time).
 */
package cn.org.bjca.signet.component.core.base;

public class CoreApiState {
    public static volatile boolean inProgress;
}
