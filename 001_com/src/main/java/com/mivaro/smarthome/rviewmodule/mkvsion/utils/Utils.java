/*
 * Saves and loads AlertOption and NodeMemory objects with Java serialization, one object to a
 * file, through the shared read and write helpers. read returns null on any failure, and each
 * public reader turns that null into its own fallback.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import com.mivaro.smarthome.rviewmodule.mkvsion.entity.NodeMemory;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.json.AlertOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps the alarm settings and the last play windows in files. */
public class Utils {

    /** The saved alarm settings, or the defaults when none are saved. */
    public static AlertOption readAlertOption(String path) {
        Object o = read(path);
        // A missing, unreadable or wrongly typed file gives a fresh AlertOption, so this method
        // never returns null.
        return o instanceof AlertOption ? (AlertOption) o : new AlertOption();
    }

    public static boolean writeAlertOption(AlertOption option, String path) {
        return write(option, path);
    }

    /** The saved play windows, or null when none are saved. */
    public static NodeMemory readNodeMemory(String path) {
        Object o = read(path);
        // Gives null in those same cases, so callers must check for it.
        return o instanceof NodeMemory ? (NodeMemory) o : null;
    }

    public static boolean writeNodeMemory(NodeMemory memory, String path) {
        return write(memory, path);
    }

    private static Object read(String path) {
        // A null path or a missing file returns null without opening a stream.
        if (path == null || !new File(path).isFile()) return null;
        // The stream is closed even when readObject throws. A corrupt file or a class that no
        // longer matches ends in the catch and yields null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean write(Serializable o, String path) {
        // A null path gives false.
        if (path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates any missing parent folders. If mkdirs fails, the error shows up when the stream
        // opens, and the method returns false.
        if (dir != null) dir.mkdirs();
        // An existing file is overwritten. If writing stops partway, a later read of that file
        // returns null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(o);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
