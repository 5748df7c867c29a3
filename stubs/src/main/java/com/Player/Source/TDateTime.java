// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class TDateTime implements java.io.Serializable {
    public int iYear, iMonth, iDay, iHour, iMinute, iSecond;
}
