/*
 * Declares no members: everything it carries comes from ResBaseCommon, plus the Serializable
 * marker.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import java.io.Serializable;

public class HistoryDataResponseResult extends ResBaseCommon implements Serializable {
}
