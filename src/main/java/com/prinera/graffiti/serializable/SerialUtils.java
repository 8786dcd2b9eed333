package com.prinera.graffiti.serializable;

import com.prinono.xbase.net.utils.LogUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 可序列化的通用处理类<br/>
 *
 */

public class SerialUtils {
    private static final String TAG = "SerialUtils";

    public static <T> void writeObject(ObjectOutputStream out, T data) {
        writeObject(out, data, TAG);
    }

    public static <T> void writeObject(ObjectOutputStream out, T data, String tag) {
        // data is logged with toString before writing, so it must not be null.
        LogUtil.e(tag, data.toString());
        try {
            // Write errors are rethrown unchecked so the caller sees them.
            out.writeObject(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T readObject(ObjectInputStream in) {
        return readObject(in, TAG);
    }

    public static <T> T readObject(ObjectInputStream in, String tag) {
        T data = null;
        try {
            // This is an unchecked cast, so a wrong type fails later at the caller's assignment.
            // Read errors are rethrown unchecked so the caller sees them.
            data = (T) in.readObject();
            LogUtil.e(tag, data.toString());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return data;
    }
}
