// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class TVideoFile implements java.io.Serializable {
    public String FileName;
    public int Channel, nFileSize, nFileType, nParam1, nParam2;
    public short syear, smonth, sday, shour, sminute, ssecond;
    public short eyear, emonth, eday, ehour, eminute, esecond;
}
