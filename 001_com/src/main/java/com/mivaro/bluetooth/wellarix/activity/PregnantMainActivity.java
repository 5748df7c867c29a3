/*
 * Device identity comes in the launching Intent and is stored in the static ActionConstants
 * fields, which WellarixNetHandler reads when it builds each request, so onCreate copies them
 * before any query starts. The cloud query answers on this activity's Handler through
 * handleMessage, and the editor answers through onActivityResult; both only replace
 * mPrePregnantInfo and redraw it with showInfo.
 */
package com.mivaro.bluetooth.wellarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.google.gson.JsonObject;
import com.mivaro.bluetooth.wellarix.beans.PrePregnantInfo;
import com.mivaro.bluetooth.wellarix.fragment.TitleFragment;
import com.mivaro.bluetooth.wellarix.network.GetPrePregnantInfoHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

/**
 * The pre-pregnancy thermometer's home: shows the pre-pregnancy info it was handed (or that its editor
 * hands back) and leads to the temperature chart, the sleep record and the info editor. Opened for the device with none, it
 * asks the cloud for the info kept, and with none kept opens the editor to create it (which opens this screen again).
 */
public class PregnantMainActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {

    private static final int REQUEST_MODIFY_INFO = 100;

    private PrePregnantInfo mPrePregnantInfo;
    private TextView mInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_main);
        Intent intent = getIntent();
        // Only a launch for the device carries mac_id; a launch without it keeps the values left
        // by the last one, since the fields are static.
        if (intent.hasExtra("mac_id")) {
            ActionConstants.TITLE = intent.getStringExtra("mc_name");
            ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
            ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
        }
        // May be null; showInfo then shows the none text until the query or the editor supplies
        // info.
        mPrePregnantInfo = (PrePregnantInfo) intent.getSerializableExtra("pre_pregnant_info");
        TitleFragment title = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        title.setTitle(ActionConstants.TITLE);
        title.setTitleBackgroud(-1154937);
        title.setMoreVisibility();
        mInfoView = (TextView) findViewById(R.id.txt_pre_pregnant_info);
        findViewById(R.id.llayout_temperature).setOnClickListener(this);
        findViewById(R.id.llayout_sleep).setOnClickListener(this);
        findViewById(R.id.llayout_modify_info).setOnClickListener(this);
        showInfo();
        // The query runs only for a device launch that brought no info; a launch carrying info
        // uses what it has.
        if (mPrePregnantInfo == null && intent.hasExtra("mac_id")) {
            // new Handler(this) uses the looper of the thread running onCreate, the main one, so
            // handleMessage can touch views.
            new GetPrePregnantInfoHandler(new Handler(this)).createData();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 is success; -1 and -2 leave kept null and match neither branch, so the screen
        // keeps what it shows, with no retry.
        JsonObject kept = msg.what == 0 ? (JsonObject) msg.obj : null;
        // A success with null data or without last_menses_date means nothing is kept, so the else
        // branch opens the editor in create mode and closes this screen.
        if (kept != null && kept.has("last_menses_date")) {
            // The values stay the server's strings; last_menses_date is in yyyyMMdd, which
            // showInfo reformats.
            mPrePregnantInfo = new PrePregnantInfo(kept.get("last_menses_date").getAsString(), kept.get("cycle_day").getAsString(),
                    kept.get("period_day").getAsString());
            showInfo();
        } else if (msg.what == 0) {
            startActivity(new Intent(this, CreatePrePregnantActivity.class).putExtra("isChangePrePregnantInfo", false));
            finish();
        }
        return true;
    }

    private void showInfo() {
        if (mPrePregnantInfo == null) {
            mInfoView.setText(R.string.pregnant_info_none);
        } else {
            // The stored yyyyMMdd date is shown as yyyy-MM-dd, next to the cycle and period
            // lengths.
            mInfoView.setText(getString(R.string.pregnant_info_format,
                    DateUtil.format(mPrePregnantInfo.getLastMensesDateString(), "yyyyMMdd", "yyyy-MM-dd"),
                    mPrePregnantInfo.getCycleDay(), mPrePregnantInfo.getPeriodDay()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_temperature) {
            // The chart gets the current info, which is null if none has arrived yet.
            startActivity(new Intent(this, TemperatureChartActivity.class).putExtra("pre_pregnant_info", mPrePregnantInfo));
        } else if (id == R.id.llayout_sleep) {
            // The sleep record opens on the current moment, in milliseconds.
            startActivity(new Intent(this, SleepQualityActivity.class).putExtra("selectedTime", System.currentTimeMillis()));
        } else if (id == R.id.llayout_modify_info) {
            // Opened for a result so the saved info can come back through onActivityResult.
            startActivityForResult(new Intent(this, CreatePrePregnantActivity.class)
                    .putExtra("isChangePrePregnantInfo", true).putExtra("pre_pregnant_info", mPrePregnantInfo), REQUEST_MODIFY_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor hands the saved info back with result 200.
        if (resultCode == 200 && data != null) {
            // Replaces the shown info wholesale; any other result, such as leaving the editor
            // without saving, keeps it.
            mPrePregnantInfo = (PrePregnantInfo) data.getSerializableExtra("pre_pregnant_info");
            showInfo();
        }
    }
}
