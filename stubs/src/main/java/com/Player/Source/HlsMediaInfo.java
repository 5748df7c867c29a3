// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class HlsMediaInfo {
    public int iVideoCodecId, iAudioCodecId, iAudioSampleRate, iVideoFrameRate;
}
