/*
 * Round-trips a Serializable through a Base64 string so it can be kept as one preference value.
 * serialize and deserialize are exact inverses, including the empty case.
 */
package com.nhn.android.navernotice;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a string that preferences can keep (Java serialization in
 * Base64), and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable object) throws IOException {
        // null becomes "", and deserialize turns "" (or null) back into null.
        if (object == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // NO_WRAP keeps the string on one line. decode uses the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException {
        if (serialized == null || serialized.length() == 0) {
            return null;
        }
        byte[] bytes = Base64.decode(serialized, Base64.NO_WRAP);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
