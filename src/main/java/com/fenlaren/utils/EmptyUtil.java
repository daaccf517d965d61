/*
 * Treats null and zero-length strings, collections, maps and arrays of any element type as empty.
 */
package com.fenlaren.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/** Null-or-empty checks for strings, collections, maps and arrays. */
public class EmptyUtil {

    private EmptyUtil() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            // Array.getLength covers primitive arrays as well as object arrays.
            return Array.getLength(obj) == 0;
        }
        // Any other object, including numbers and blank strings such as " ", counts as not empty.
        return false;
    }
}
