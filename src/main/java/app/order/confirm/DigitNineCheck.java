/*
 * Returns true only for the exact string "9"; null, "09" or " 9" give false.
 */
package app.order.confirm;

public class DigitNineCheck {
    public static boolean isNine(String number) {
        return "9".equals(number);
    }
}
