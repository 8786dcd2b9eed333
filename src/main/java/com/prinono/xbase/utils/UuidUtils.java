/*
 * Makes a random UUID as 32 hex characters with its dashes removed.
 */
package com.prinono.xbase.utils;

import java.util.UUID;

public class UuidUtils {

    public static String getUUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
