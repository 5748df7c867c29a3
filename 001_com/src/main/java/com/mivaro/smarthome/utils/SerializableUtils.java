/*
 * Turns a Serializable object into one-line Base64 text and back; both directions use NO_WRAP, so
 * stored text has no line breaks.
 */
package com.mivaro.smarthome.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A Serializable object as text (Base64 of its serial form), for keeping it in preferences. */
public class SerializableUtils {

    public static String serialize(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        // The bytes are read only after the try block has closed the stream, which flushes its
        // buffered data into bytes.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        byte[] data;
        try {
            data = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 becomes an IOException, so callers handle one exception type for broken
            // text.
            throw new IOException(e);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }
}
