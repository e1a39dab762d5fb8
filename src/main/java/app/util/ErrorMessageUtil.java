package app.util;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.text.ParseException;

public class ErrorMessageUtil {

    /**
     * Parse errors are checked before connection errors. Anything else uses the throwable's own
     * message, or a general error text when it has no message.
     */
    public static String getErrorMessage(Throwable throwable) {
        StringBuilder sbMsg = new StringBuilder("");
        //解析错误
        if (ErrorMessageUtil.isParseError(throwable)) {
            sbMsg.append("数据解析错误");
        } else if (throwable instanceof ConnectException) {
            //连接服务器失败
            sbMsg.append("连接服务器失败，请检查您的网络连接");
        } else {
            sbMsg.append(throwable.getMessage() != null ? throwable.getMessage() : "数据异常，请稍后重试");
        }
        return sbMsg.toString();
    }

    /**
     * Covers both Gson parse failures and java.text parse failures.
     */
    public static boolean isParseError(Throwable throwable) {
        return throwable instanceof JsonParseException || throwable instanceof ParseException;
    }

}
