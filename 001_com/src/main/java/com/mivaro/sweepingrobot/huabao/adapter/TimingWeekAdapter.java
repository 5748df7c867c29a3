package com.mivaro.sweepingrobot.huabao.adapter;

import android.content.Context;

import com.mivaro.smarthome.panel.adapter.TimingStepThreeAdapter;

import java.util.List;

/**
 * The robot timer's weekly repeat list: the panels' weekday list (a seven-flag selection string,
 * Sunday first, a tap flipping one day), its ticks in the robot's blue.
 */
public class TimingWeekAdapter extends TimingStepThreeAdapter {

    public TimingWeekAdapter(Context context, List<String> days) {
        super(context, days, "#17B6ED");
    }
}
