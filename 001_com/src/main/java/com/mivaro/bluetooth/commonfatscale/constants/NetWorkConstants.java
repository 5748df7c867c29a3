/*
 * Deprecated holder for one relative endpoint path, the lottery draw request.
 */
package com.mivaro.bluetooth.commonfatscale.constants;

@Deprecated
public class NetWorkConstants {

    public static final String REQUEST_PRIZE_DRAW = "lottery/doDraw";
}
