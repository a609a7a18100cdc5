/*
 * Gives a random UUID as 32 hex characters, with the dashes removed.
 */
package com.evrania.sdk.common.utils;

import java.util.UUID;

public class UUIDFactory {

    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
