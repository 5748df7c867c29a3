/*
 * Carries a styled weather text together with its WeatherBean. Both values are set in the
 * constructor and can each be replaced afterwards through setters, so readers see whatever was set
 * most recently.
 */
package com.mivaro.base.hometabmodule.event;

import android.text.SpannableStringBuilder;

import com.mivaro.smarthome.bean.WeatherBean;

public class RefreshWeatherEvent {
    private SpannableStringBuilder spanWeather;
    private WeatherBean data;

    public RefreshWeatherEvent(SpannableStringBuilder spanWeather, WeatherBean data) {
        this.spanWeather = spanWeather;
        this.data = data;
    }

    public WeatherBean getData() {
        return data;
    }

    public SpannableStringBuilder getSpanWeather() {
        return spanWeather;
    }

    public void setData(WeatherBean data) {
        this.data = data;
    }

    public void setSpanWeather(SpannableStringBuilder spanWeather) {
        this.spanWeather = spanWeather;
    }
}
