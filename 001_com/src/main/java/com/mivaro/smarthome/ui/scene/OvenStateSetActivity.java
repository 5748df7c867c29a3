/*
 * Opens with the oven's current state taken from the intent. On OK it returns the switch, the mode
 * text and the delay as the activity result, then closes.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

/**
 * Sets the state an oven reaches in a scene step: on with a smart mode ("deviceState", the
 * SmartModeBean text), or off ("Cancel"), and a delay in minutes ("delayTime"). The choice goes
 * back as op_switch_set, op_set_json and retVal.
 */
public class OvenStateSetActivity extends SmartHomeBaseActivity {
    private CheckBox mSwitch;
    private EditText mMode;
    private EditText mDelay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oven_state_set);
        setSubPageTitle(getIntent().getStringExtra("deviceName"));
        displayBackBtn(this);
        mSwitch = (CheckBox) findViewById(R.id.oven_state_switch);
        mMode = (EditText) findViewById(R.id.oven_state_mode);
        mDelay = (EditText) findViewById(R.id.oven_state_delay);
        String state = getIntent().getStringExtra("deviceState");
        // A missing state or "Cancel" shows the switch off; any other text counts as on and goes
        // into the mode field as it stands.
        mSwitch.setChecked(state != null && !"Cancel".equals(state));
        if (mSwitch.isChecked()) {
            mMode.setText(state);
        }
        // A missing delayTime leaves the field empty, since setText treats null as empty text.
        mDelay.setText(getIntent().getStringExtra("delayTime"));
        findViewById(R.id.oven_state_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String delay = mDelay.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("op_switch_set", mSwitch.isChecked());
                // The mode text goes back trimmed even when the switch is off, and may be empty.
                intent.putExtra("op_set_json", mMode.getText().toString().trim());
                int delayMinutes = 0;
                try {
                    // isDigitsOnly("") is true, so the length check keeps empty text out. "" gives
                    // 0 and "15" gives 15. "-5" gives 0 because it is not digits only.
                    // "99999999999" is all digits but overflows int, so parseInt throws and the
                    // catch gives 0.
                    delayMinutes = TextUtils.isDigitsOnly(delay) && delay.length() > 0 ? Integer.parseInt(delay) : 0;
                } catch (NumberFormatException e) {
                    delayMinutes = 0;
                }
                intent.putExtra("retVal", delayMinutes);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
