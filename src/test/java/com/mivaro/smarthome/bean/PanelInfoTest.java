/*
 * Checks that a PanelInfo holding one ContainersItem survives Java serialization: it is written
 * with ObjectOutputStream into a byte buffer, read back with ObjectInputStream, and its container
 * list must still have exactly one entry.
 */
package com.mivaro.smarthome.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A panel layout as it travels serialized. */
@RunWith(RobolectricTestRunner.class)
public class PanelInfoTest {

    @Test
    public void panelWithContainersComesBackSerialized() throws Exception {
        PanelInfo panel = new PanelInfo();
        panel.setContainers(Collections.singletonList(new ContainersItem()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes its buffered bytes into the array
        // before toByteArray is read below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(panel);
        }
        PanelInfo back = (PanelInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, back.getContainers().size());
    }
}
