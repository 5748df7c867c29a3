/*
 * Plain mutable holder with no checks: each value is stored and returned through its own pair of
 * accessors, and a field that was never set reads as 0 or null.
 */
package com.galsania.avlib.bean;

import com.galsania.avlib.basemedia.MediaControl;

/** Playback progress: total length and play time in ms, position, and the link it came over. */
public class PlaybackProgress {
    private long duration;
    private int position;
    private long playTime;
    /**
     * Null until setAgreementType is called; nothing here derives it from the other fields.
     */
    private MediaControl.AgreementType agreementType;

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public int getPosition() { return position; }

    public void setPosition(int position) { this.position = position; }

    public long getPlayTime() { return playTime; }

    public void setPlayTime(long playTime) { this.playTime = playTime; }

    public MediaControl.AgreementType getAgreementType() { return agreementType; }

    public void setAgreementType(MediaControl.AgreementType agreementType) { this.agreementType = agreementType; }
}
