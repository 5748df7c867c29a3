/*
 * Builds two labelled toggles in code. Each starts from its stored SP_CommenSetting value and
 * writes back on every change: one through isReceive and setReceive, the other through
 * isPeriodicPush and savePeriodicPush. Changes are saved at once, with no save button.
 */
package com.wellarix.smartpregnancy.activity.commensetting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.sp.SP_CommenSetting;
import com.wellarix.smartpregnancy.widget.togglebutton.ToggleButton;

/**
 * 提醒设置: whether she gets pushed messages and the cycle's periodic reminders.
 */
public class RemindActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ToggleButton receive = row(root, "接收推送消息", SP_CommenSetting.isReceive(this));
        receive.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SP_CommenSetting.setReceive(RemindActivity.this, on);
            }
        });
        ToggleButton periodic = row(root, "定期提醒", SP_CommenSetting.isPeriodicPush(this));
        periodic.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SP_CommenSetting.savePeriodicPush(RemindActivity.this, on);
            }
        });
        setRootContentView(root);
        tv_title_content.setText("提醒设置");
    }

    /**
     * Adds a label and a toggle to root and returns the toggle so the caller can attach its
     * listener; a false value leaves the toggle in its default state.
     */
    private ToggleButton row(LinearLayout root, String label, boolean on) {
        TextView text = new TextView(this);
        text.setText(label);
        root.addView(text);
        ToggleButton toggle = new ToggleButton(this);
        // The toggle is switched on before any listener is attached, so restoring the stored value
        // does not write it back.
        if (on) {
            toggle.setToggleOn();
        }
        root.addView(toggle);
        return toggle;
    }
}
