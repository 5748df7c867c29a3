// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class TSourceFrame {
    public byte[] iData;
    public int iLen, EncodeType, Framekind, iPTS, iFrameFlag, iStatue, dwPlayPos;
    public int iAudioSampleRate, iVideoFrameRate, nParam1, nParam2;
}
