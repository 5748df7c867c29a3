// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class TMp4FileInfo {
    public int fps, width, height, totalframenum, totaltime;
}
