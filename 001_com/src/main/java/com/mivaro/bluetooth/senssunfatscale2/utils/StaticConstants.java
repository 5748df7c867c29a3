/*
 * Holds only constants: nineteen nine-digit element numbers, all sharing the prefix 004036 and all
 * passed as text. The values run 002 to 012, 014 to 019, 023 and 024, so a new control needs its
 * own constant whose value matches its name.
 */
package com.mivaro.bluetooth.senssunfatscale2.utils;

/**
 * Element numbers of the fat-scale screens' controls, reported through StaticUtils.setElementNo when
 * a user taps them; each constant's value is the number in its name.
 */
public final class StaticConstants {
    /**
     * Strings rather than ints, so the leading zeros survive: 004036002 stays as written, where an
     * int would be 4036002.
     */
    public static final String ELEMENT_NO_004036002 = "004036002";
    public static final String ELEMENT_NO_004036003 = "004036003";
    public static final String ELEMENT_NO_004036004 = "004036004";
    public static final String ELEMENT_NO_004036005 = "004036005";
    public static final String ELEMENT_NO_004036006 = "004036006";
    public static final String ELEMENT_NO_004036007 = "004036007";
    public static final String ELEMENT_NO_004036008 = "004036008";
    public static final String ELEMENT_NO_004036009 = "004036009";
    public static final String ELEMENT_NO_004036010 = "004036010";
    public static final String ELEMENT_NO_004036011 = "004036011";
    public static final String ELEMENT_NO_004036012 = "004036012";
    public static final String ELEMENT_NO_004036014 = "004036014";
    public static final String ELEMENT_NO_004036015 = "004036015";
    public static final String ELEMENT_NO_004036016 = "004036016";
    public static final String ELEMENT_NO_004036017 = "004036017";
    public static final String ELEMENT_NO_004036018 = "004036018";
    public static final String ELEMENT_NO_004036019 = "004036019";
    public static final String ELEMENT_NO_004036023 = "004036023";
    public static final String ELEMENT_NO_004036024 = "004036024";

    /**
     * Private and empty, so the class can't be instantiated from outside; it serves only its
     * constants.
     */
    private StaticConstants() {
    }
}
