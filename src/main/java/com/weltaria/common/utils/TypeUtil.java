/*
 * Lenient conversions from any object. A Number is converted directly. Anything else goes through
 * its trimmed string form, with null read as an empty string.
 */
package com.weltaria.common.utils;

/**
 * 类型转换
 */
public class TypeUtil {

    public static String ObjectToString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static int ObjectToInt(Object obj) {
        return ObjectToIntDef(obj, 0);
    }

    /**
     * The value as an int, or def when it is not a number.
     */
    public static int ObjectToIntDef(Object obj, int def) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            // Parsing as a double lets decimal text convert, cut toward zero: " 7.9 " gives 7 and
            // "-2.5" gives -2. A value beyond int range clamps to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(ObjectToString(obj).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double ObjectToDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        try {
            return Double.parseDouble(ObjectToString(obj).trim());
        } catch (NumberFormatException e) {
            // Text that does not parse, including the empty string that null becomes, gives 0.
            return 0;
        }
    }

    public static boolean ObjectToBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        // Only "true", in any letter case, gives true; null, "1" and "yes" give false.
        return Boolean.parseBoolean(ObjectToString(obj).trim());
    }

    /**
     * The value as a float, or def when it is not a number.
     */
    public static float ObjectToFloatDef(Object obj, float def) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        try {
            return Float.parseFloat(ObjectToString(obj).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
