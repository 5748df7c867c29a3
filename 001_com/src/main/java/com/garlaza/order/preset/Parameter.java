/*
 * Argument bundle for OPPTZControl with channel, preset, tour and step fields; each constructor
 * sets a different subset and leaves the rest at 0 or null.
 */
package com.garlaza.order.preset;

import androidx.annotation.Keep;

@Keep
public class Parameter {
	private int Channel;
	private int Preset;
	private int PresetIndex;
	private int Step;
	private int Tour;
	private int TourTimes;
	private String PresetName;


	@Keep
	public Parameter() {
		super();
	}

	@Keep
	public Parameter(int channel, int presert) {
		Channel = channel;
		Preset = presert;
	}

	@Keep
	public Parameter(int channel, int presert, String presetName) {
		Channel = channel;
		Preset = presert;
		PresetName = presetName;
	}

	@Keep
	public Parameter(int presert, int presetIndex, int step, int tour,int tourtimes) {
		Preset = presert;
		PresetIndex = presetIndex;
		Step = step;
		Tour= tour;
		TourTimes= tourtimes;
	}
}
