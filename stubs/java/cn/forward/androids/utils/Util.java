// Stands in for cn.forward.androids.utils.Util (androids library, not served here): quiet close.
package cn.forward.androids.utils;

import java.io.Closeable;
import java.io.IOException;

public class Util {

    private Util() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
