/*
 * Reads the current user from the app's global data and classifies numeric user types as 1, 2 or
 * anything else.
 */
package app.util;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.myself.activity.entiy.UserEntity;

import java.io.UnsupportedEncodingException;

public class UserHelper {
    /**
     * Returns whatever userInfo currently holds, which is null if no value has been set.
     */
    public static UserEntity getCurrentUser() {
        return App.getInstance().getGlobalData().userInfo.getValue();
    }

    public static void saveUser(UserEntity u) throws UnsupportedEncodingException {
    }

    public static boolean isTypeTwo(int usertype) {
        return 2 == usertype;
    }

    public static boolean isTypeOne(int usertype) {
        return 1 == usertype;
    }

    /**
     * True for any value other than 1 or 2, for example 0 or 3.
     */
    public static boolean isOtherType(int usertype) {
        return !isTypeTwo(usertype) && !isTypeOne(usertype);
    }

}
