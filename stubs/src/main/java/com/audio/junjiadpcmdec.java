// Stand-in for the vendor audio codec jar (com.audio.*), whose native decoders no registry serves.
package com.audio;

/** The talk-back ADPCM (IMA) of the camera, both ways. */
public class junjiadpcmdec extends ImaAdpcm {
}
