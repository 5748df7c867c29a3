/*
 * Pairs a command string with a Parameter object, which Gson writes under the key Parameter so
 * that it matches the capitalized Command field name.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OPPTZControl {
    private String Command;

    @SerializedName("Parameter")
    private Parameter parameter;

    @Keep
    public OPPTZControl(){}

    public OPPTZControl(String command, Parameter parameter) {
        Command = command;
        this.parameter = parameter;
    }

	/* { "Channel" : 0, "Preset": 0}
	 * 		解释： Preset-预置点编号
	 * 			 PresetIndex-巡航点编号
	 * 			 Step- 步长，0-水平移动，1-垂直移动
	 * 				 1-5向上，-1-5向下， 5-4096
	 * 			 Tour- 巡航编号
	 * */
}
