/*
 * Parses one JSON object and checks that each of its numbers keeps its own type.
 */
package com.mivaro.smarthome.reactnativelibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A device script's JSON text becomes a map that keeps its values. */
@RunWith(RobolectricTestRunner.class)
public class CommonJSONParserTest {

    @Test
    public void keepsDecimalAndLongNumbers() {
        HashMap<String, Object> map = CommonJSONParser.parse("{\"temp\":21.5,\"time\":1700000000000,\"level\":3}");
        // assertEquals on boxed values also compares types: 21.5 must come back as a Double,
        // 1700000000000 (too big for an int) as a Long, and 3 as an Integer.
        assertEquals(21.5, map.get("temp"));
        assertEquals(1700000000000L, map.get("time"));
        assertEquals(3, map.get("level"));
    }
}
