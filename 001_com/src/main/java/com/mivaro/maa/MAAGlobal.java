package com.mivaro.maa;

/** Switches and limits of the MAA network layer, filled from the pulled configuration. */
public class MAAGlobal {
    public static boolean mecdnOpen;
    public static boolean uaFlag;
    public static boolean urlconnOpen;
    public static boolean httpdns;
    public static int cronetAllConnMax;
    public static int cronetGroupConnMax;
    public static int cronetConnTimeout;
    public static int cronetReadTimeout;
    public static int cronetWriteTimeout;
}
