package com.prinera.graffiti.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

    /**
     * 保存可序列化对象
     *
     * @param context      当前上下文
     * @param serializable 可序列化对象
     * @param name         保存的文件路径
     * @param <T>          泛型
     */
    public static <T extends Serializable> void saveSerializable(Context context, T serializable, String name) {
        try {
            // name is used directly as a file path, and any existing file is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(name);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(serializable);
                // Closing the object stream first flushes its buffered data into the file.
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取可序列化对象
     *
     * @param context 当前上下文
     * @param name    保存的文件路径
     * @param <T>     泛型
     * @return 可序列化对象
     */
    public static <T extends Serializable> T readSerializable(Context context, String name) {
        FileInputStream fileInputStream;
        ObjectInputStream objectInputStream;
        T serializable;
        try {
            fileInputStream = new FileInputStream(name);
            try {
                objectInputStream = new ObjectInputStream(fileInputStream);
                // This is an unchecked cast, so a mismatched type fails at the caller's assignment.
                serializable = (T) objectInputStream.readObject();
            } catch (IOException | ClassNotFoundException e) {
                fileInputStream.close();
                throw e;
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A missing file, unreadable data or an unknown class gives null.
            return null;
        }
        // a failure while closing still returns the object already read
        try {
            objectInputStream.close();
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serializable;
    }

    /**
     * 删除当前保存的可序列化对象
     *
     * @param context 当前上下文
     * @param name    保存名称
     */
    public static void removeSerializable(Context context, String name) {
        // name is used directly as a file path, as in saveSerializable and readSerializable.
        new File(name).delete();
    }

}
