/*
 * An ArrayList that serializes itself as a count followed by each element through Externalizable.
 * readExternal appends that many objects after any existing contents. Elements that are not
 * Serializable are written as null, so they come back as null entries and the size is preserved.
 */
package com.prinera.graffiti.utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 可序列化的集合
 *
 */

public class SerializableList<E> extends ArrayList<E> implements Externalizable {

    public SerializableList() {
        super();
    }

    public SerializableList(Collection<? extends E> c) {
        super(c);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final int size = in.readInt();
        ensureCapacity(size);
        for (int i = 0; i < size; i++) {
            this.add((E) in.readObject());
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            E data = this.get(i);
            if (data instanceof Serializable) {
                out.writeObject(this.get(i));
            } else {
                out.writeObject(null);
            }
        }
    }
}
