// Stand-in for the vendor audio codec jar (com.audio.*), whose native decoders no registry serves.
package com.audio;

/** IMA ADPCM to 16-bit PCM. */
public class adpcmdec extends ImaAdpcm {
}
