/*
 * Round-trips a PanelInfo through standard Java serialization. The test builds one container, one
 * KeyItem keyed power and one fault entry under E1, writes the object into a byte array with
 * ObjectOutputStream and reads it back with ObjectInputStream. writeObject succeeds only when
 * every nested object is serializable. The list size, key and map size checked afterwards show
 * that the containers, keys and fault map survived the trip.
 */
package com.mivaro.smarthome.panel.bean.panel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A control panel's description as it travels serialized. */
@RunWith(RobolectricTestRunner.class)
public class PanelInfoTest {

    @Test
    public void panelWithContainersKeysAndFaultsComesBackSerialized() throws Exception {
        KeyItem key = new KeyItem();
        key.setKey("power");
        HashMap<String, FaultMessageItem> faults = new HashMap<>();
        faults.put("E1", new FaultMessageItem());
        PanelInfo panel = new PanelInfo();
        panel.setContainers(Collections.singletonList(new ContainersItem()));
        panel.setKeys(Collections.singletonList(key));
        panel.setFaultMessageMap(faults);
        // Try-with-resources closes the stream, which flushes its buffered bytes before
        // toByteArray is read.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(panel);
        }
        PanelInfo back = (PanelInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, back.getContainers().size());
        assertEquals("power", back.getKeys().get(0).getKey());
        assertEquals(1, back.getFaultMessageMap().size());
    }
}
