/*
 * Lets the user set the warning temperature and turn two warning switches, voice and alarm, on or
 * off. All three values live in the shared PersistentData singleton. onCreate reads them to fill
 * the label and to pick each button's on or off background. onClick flips a switch by changing the
 * button background and the stored flag together, or opens WeCareTemperatureSelectActivity for a
 * result. onActivityResult shows the returned text and stores it without its last character, so
 * that onCreate can append the temperature symbol again on the next visit.
 */
package com.mivaro.kuda.thermometer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.kuda.thermometer.constants.PersistentData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class WeCareTemperatureAlarmSetActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * Request code for launching the selection screen; onActivityResult accepts a result only when
     * the request code equals this value.
     */
    private int mRequestCode_100 = 100;

    private TextView mAlarmTempText;
    private Context mContext;
    private Button mWarningVoiceStateBtn;
    private Button mWarningAlarmStateBtn;

    @Override
    public void onClick(View view) {
        if (R.id.temp_select == view.getId()) {
            startActivityForResult(new Intent(mContext, WeCareTemperatureSelectActivity.class),
                    mRequestCode_100);
        } else if (R.id.wecare_warning_voice_state == view.getId()) {
            if (PersistentData.getPersistentData().getVoiceState()) {
                mWarningVoiceStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_off);
                PersistentData.getPersistentData().setVoiceState(false);
            } else {
                mWarningVoiceStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_on);
                PersistentData.getPersistentData().setVoiceState(true);
            }
        } else if (R.id.wecare_warning_alarm_state == view.getId()) {
            if (PersistentData.getPersistentData().getAlarmState()) {
                mWarningAlarmStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_off);
                PersistentData.getPersistentData().setAlarmState(false);
            } else {
                mWarningAlarmStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_on);
                PersistentData.getPersistentData().setAlarmState(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_temperature_alarm_set);
        mContext = this;

        ((RelativeLayout) findViewById(R.id.serviceheader)).setBackgroundResource(R.color.temp_bg_color);
        ImageButton leftButton = (ImageButton) findViewById(R.id.btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("温度报警");

        RelativeLayout tempSelect = (RelativeLayout) findViewById(R.id.temp_select);
        tempSelect.setOnClickListener(this);
        mAlarmTempText = (TextView) findViewById(R.id.wecare_alarm_temp_set_value);
        String warnTemp = PersistentData.getPersistentData().getWarnTemp();
        // When no warning temperature is stored (null or empty), 37.5 is shown as the default.
        // This default is only displayed and is never written back to PersistentData.
        if (TextUtils.isEmpty(warnTemp)) {
            warnTemp = new StringBuilder().append("37.5").append(getResources().getString(R.string.temp_symbol)).toString();
        } else {
            warnTemp = new StringBuilder().append(warnTemp).append(getResources().getString(R.string.temp_symbol)).toString();
        }
        mAlarmTempText.setText(warnTemp);

        mWarningVoiceStateBtn = (Button) findViewById(R.id.wecare_warning_voice_state);
        mWarningVoiceStateBtn.setOnClickListener(this);
        // The initial background mirrors the persisted flag, which is the same state onClick
        // toggles from.
        if (PersistentData.getPersistentData().getVoiceState()) {
            mWarningVoiceStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_on);
        } else {
            mWarningVoiceStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_off);
        }

        mWarningAlarmStateBtn = (Button) findViewById(R.id.wecare_warning_alarm_state);
        mWarningAlarmStateBtn.setOnClickListener(this);
        if (PersistentData.getPersistentData().getAlarmState()) {
            mWarningAlarmStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_on);
        } else {
            mWarningAlarmStateBtn.setBackgroundResource(R.drawable.wecare_warning_state_off);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. Cancelled results and other request codes are
        // ignored, and a null data intent leaves the label unchanged.
        if ((resultCode == -1) && (requestCode == mRequestCode_100)) {
            if (data == null) {
                return;
            }

            // The label shows the returned text exactly as received, including its last character.
            CharSequence temp = data.getCharSequenceExtra("temp");
            mAlarmTempText.setText(temp);
            String tempjk = temp.toString();
            // Drops the final character and stores the rest. For example, text made of "38.0" plus
            // one symbol character is stored as "38.0", and onCreate later appends temp_symbol to
            // it. This requires the "temp" extra to be present and at least one character long.
            tempjk = tempjk.subSequence(0, tempjk.length() - 1).toString();
            PersistentData.getPersistentData().setWarnTemp(tempjk);
        }
    }

}
