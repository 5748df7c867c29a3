package com.mivaro.smarthome.linkage.activity.timepick;

import android.content.Context;

import com.mivaro.smarthome.panel.adapter.TimingStepThreeAdapter;

import java.util.List;

/** The weekday rows of the repeat screen, each checked by its '1' in the selection string. */
public class LinkageTimingRepeatAdapter extends TimingStepThreeAdapter {

    public LinkageTimingRepeatAdapter(Context context, List<String> list) {
        super(context, list, "#FF6A00");
    }
}
