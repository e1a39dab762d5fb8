/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: in the vendor
 * SDK the screen that runs a core call; here only its shared fields: the callback waiting for
 * the result, the running request and the thread doing the work.
 */
package cn.org.bjca.signet.component.core.activity;

public class SignetCoreApiActivity {
    public static volatile Object resultCallback;
    public static volatile Object currentRequest;
    public static volatile Thread workThread;
}
