/*
 * Matches every date and disables it, so every day in the calendar is unpickable unless another
 * decorator sets it enabled.
 */
package com.mivaro.wjacamera.ui.playback.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DayDisableDecorator implements DayViewDecorator {
	    @Override
	    public boolean shouldDecorate(CalendarDay day) {
	        return true;
	    }

	    @Override
	    public void decorate(DayViewFacade view) {
	        view.setDaysDisabled(true);
	    }
}
