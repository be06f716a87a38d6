/*
 * Parses DBTConstant values from their string form into bool, int or String, falling back to the
 * caller's default.
 */
package com.weltaria.common;

import com.valdarix.common.DBTConstantReader;

/**
 * Typed reads of DBTConstant's values; a missing key or an unparsable value gives def.
 */
public class ConstantReader {

    public static boolean getAdsContantValueBool(String key, boolean def) {
        String value = DBTConstantReader.getValue(key);
        if (value == null) {
            return def;
        }
        // Trims and ignores case: " TRUE " gives true, while "yes" or "1" gives def.
        value = value.trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public static int getAdsContantValueInt(String key, int def) {
        String value = DBTConstantReader.getValue(key);
        if (value == null) {
            return def;
        }
        try {
            // " 42 " gives 42, but "4.2" or "" throws NumberFormatException and returns def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getAdsContantValueString(String key, String def) {
        String value = DBTConstantReader.getValue(key);
        // Unlike the bool and int readers, this one does not trim.
        return value == null ? def : value;
    }
}
