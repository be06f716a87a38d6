package com.valdarix.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads DBTConstant's static fields by name.
 */
public class DBTConstantReader {

    /**
     * The field's value as a String, or null when DBTConstant has no static field of that name.
     */
    public static String getValue(String key) {
        if (key == null) {
            return null;
        }
        try {
            Field field = DBTConstant.class.getField(key);
            if (!Modifier.isStatic(field.getModifiers())) {
                return null;
            }
            return String.valueOf(field.get(null));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
