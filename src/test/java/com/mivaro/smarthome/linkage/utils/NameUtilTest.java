package com.mivaro.smarthome.linkage.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The suggested rule name: kept when no rule has it, else given the first free number. */
public class NameUtilTest {

    @Test
    public void aNameNoRuleHasIsKeptAsItIs() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("Dusk", "Dusk1"));
        assertEquals("Dawn", NameUtil.getName(names, "Dawn"));
        assertEquals("Dusk2", NameUtil.getName(names, "Dusk"));
    }
}
