// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

/** One frame of a stream read from a file or a device. */
public class FileStartCallback {
    public byte[] in_pBuffer;
    public int in_dwBufLen, in_iMediaType;
    public int iVideoCodecId, iAudioCodecId, iAudioSampleRate, iAudioChNum;
}
