/*
 * Negative integer status codes for player errors, empty data and the first or last list position.
 */
package com.mivaro.musicplayer.mvpmodel.inter;

public interface PlayerStatusCode {
    public final int ERROR = -99993;
    public final int HAS_NO_DATA = -99992;
    public final int IS_LAST_ONE = -99991;
    public final int IS_FIRST_ONE = -99990;
}
