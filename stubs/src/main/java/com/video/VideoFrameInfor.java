// Stand-in for the vendor video codec jar (com.video.*), whose native decoders no registry serves.
package com.video;

/** Size of the last converted picture and the number of RGB bytes written. */
public class VideoFrameInfor {
    public int VideoWidth;
    public int VideoHeight;
    public int DecodeLength;
}
