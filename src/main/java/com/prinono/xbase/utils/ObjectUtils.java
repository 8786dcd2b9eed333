/*
 * Null and emptiness checks; a null collection counts as empty.
 */
package com.prinono.xbase.utils;

import java.util.Collection;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
