/*
 * Builds the timer screen from a scene whose timer expression holds hour 8, minute 30 and day
 * flags 131, then checks the repeat text and the hour wheel. It drags the hour wheel by one item,
 * picks another repeat choice and reads the result intent.
 */
package com.mivaro.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scene's timer: the wheels and the repeat days start from the timer, a drag moves the hour. */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

    @Test
    public void timerIsReadDraggedAndWrittenBack() {
        SceneBean scene = new SceneBean();
        scene.setTimerExpression("T,8,30,131");
        Intent intent = new Intent().putExtra("sceneBean", scene);
        TimeSettingActivity a = Robolectric.buildActivity(TimeSettingActivity.class, intent).setup().get();

        // 131 is the repeat flag 128 with Monday and Tuesday
        TextView repeat = a.findViewById(R.id.time_repeat_tv);
        assertEquals("周一 周二", repeat.getText().toString());

        WheelView hours = a.findViewById(R.id.hour);
        assertEquals("08", hours.getCurrentItemString());
        int h = hours.getItemHeight();
        // The touch starts at three item heights and moves up by one, which the result shows as
        // the hour going from 08 to 09.
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * h, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2 * h, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2 * h, 0));

        // Index 2 is expected to give Monday to Friday, the flag 128 plus 1, 2, 4, 8 and 16, which
        // is the 159 in the written expression.
        a.setItemSelection(2);
        assertEquals("周一 周二 周三 周四 周五", repeat.getText().toString());
        Intent result = a.getResultIntent();
        assertEquals("09:30", result.getStringExtra("time_result"));
        assertEquals("T,09,30,159", result.getStringExtra("days_of_week"));
    }
}
