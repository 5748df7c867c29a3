/*
 * Source-only annotation holding the model name constant that RecorderFactory switches on.
 */
package com.garlaza.utils.aacrecorder;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface RecorderModel {

    String RECORDER_MODEL_AAC = "AAC";
}
