/*
 * Lifecycle contract for audio recorders: prepare with an output file, then start, stop and
 * release.
 */
package com.garlaza.utils.aacrecorder;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

@Keep
public interface Recorder {
    void prepare(@NonNull File audioFile) throws IOException;
    void stop();
    void start();
    void release();
}
