// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class Date_Time {
    public short year, month, day, hour, minute, second;
}
