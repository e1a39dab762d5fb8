/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: reports a task's
 * progress to the handler that runs it: a message with an event code (CoreConstants.EventCodes);
 * an error goes into the session results and is sent as EVENT_CODE_2111 with its message.
 */
package cn.org.bjca.signet.component.core.util;

import android.os.Handler;

import cn.org.bjca.signet.component.core.constant.CoreConstants.EventCodes;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignetSessionState;

public class MessageUtil {
    public static void sendMessage(int what, Object obj, Handler handler) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public static void sendError(SignetException e, Handler handler) {
        SignetSessionState.resultMap.put(SignetSessionState.ERR_CODE_KEY, e.errCode);
        SignetSessionState.resultMap.put(SignetSessionState.ERR_MSG_KEY, e.getMessage());
        sendMessage(EventCodes.EVENT_CODE_2111, e.getMessage(), handler);
    }

    /**
     * 锁定剩余时间（秒）转成“X分Y秒”
     */
    public static String formatLockTime(long seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
