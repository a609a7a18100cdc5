/*
 * Closes any Closeable quietly: a null stream is skipped, and a failure while closing is printed
 * rather than thrown.
 */
package com.evrania.sdk.common.utils;

import java.io.Closeable;

public class IOUtil {

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
