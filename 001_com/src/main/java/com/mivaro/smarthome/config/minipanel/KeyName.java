package com.mivaro.smarthome.config.minipanel;

/**
 * The names of a mini panel template's keys, by the line of the panel they are shown on: the
 * first line holds key1 to key4, the second key5 to key8 (a line has room for four units).
 */
public interface KeyName {

    String[] line1Keys = new String[]{"key1", "key2", "key3", "key4"};

    String[] line2Keys = new String[]{"key5", "key6", "key7", "key8"};
}
