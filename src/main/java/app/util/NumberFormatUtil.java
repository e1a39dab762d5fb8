/*
 * Formats decimal values to two places, with or without thousands grouping, and keeps one
 * DecimalFormat per thread in each ThreadLocal. Text that does not parse, null included, is
 * treated as zero.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtil {
    /**
     * Filled lazily by getPlainFormat and getGroupedFormat; DecimalFormat keeps mutable state, so
     * each thread gets its own.
     */
    public static final ThreadLocal<DecimalFormat> twoDecimalFormat = new ThreadLocal<>();
    public static final ThreadLocal<DecimalFormat> groupedFormat = new ThreadLocal<>();

    public static String formatGrouped(String value) {
        BigDecimal decimal = parseDecimalOrZero(value);
        return getGroupedFormat().format(decimal);
    }

    public static String formatDecimal(BigDecimal decimal) {
        return getGroupedFormat().format(decimal);
    }

    public static String formatPlain(String value) {
        BigDecimal decimal = parseDecimalOrZero(value);
        return getPlainFormat().format(decimal);
    }

    /**
     * A null value throws NullPointerException inside the try and also yields defaultValue.
     */
    public static BigDecimal parseDecimal(String value, BigDecimal defaultValue) {
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static BigDecimal parseDecimalOrZero(String value) {
        return parseDecimal(value, BigDecimal.ZERO);
    }

    public static DecimalFormat getGroupedFormat() {
        DecimalFormat format = groupedFormat.get();
        if (format == null) {
            // Groups by threes: "1234567.891" becomes 1,234,567.89, and "abc" becomes 0.00.
            format = new DecimalFormat(",##0.00");
            groupedFormat.set(format);
        }
        return format;
    }

    public static DecimalFormat getPlainFormat() {
        DecimalFormat format = twoDecimalFormat.get();
        if (format == null) {
            // 1234.5 gives 1234.50; DecimalFormat rounds half-even by default, so 0.125 gives
            // 0.12.
            format = new DecimalFormat("0.00");
            twoDecimalFormat.set(format);
        }
        return format;
    }
}
