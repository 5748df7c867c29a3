/*
 * Shows a camera's current clock next to the phone's clock and lets the user set the camera to the
 * phone's time. onCreate shows the progress dialog and starts getTimeThread, which stores the
 * device time in tDateTime and posts GET_SUCCEES or GET_FAILED. On success the handler calls
 * setText, which formats that time and then fills the phone-time field. The save button shows the
 * dialog again, and setTimeThread sends the phone's current time, answered by SET_OK or SET_FALL.
 * Each background thread posts exactly one message, and the handler dismisses the dialog for every
 * message.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Player.Core.PlayerClient;
import com.Player.Source.LogOut;
import com.Player.Source.TDateTime;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;

public class AcDevTime extends Activity implements View.OnClickListener
{
    /**
     * Message codes posted by the worker threads; GET_FAILED and SET_OK also close the screen.
     */
    private static final int GET_SUCCEES = 3;
    private static final int GET_FAILED = 2;
    private static final int SET_OK = 0;
    private static final int SET_FALL = 1;
    private static final int GET_OK = 4;
    private TDateTime tDateTime;
    private TDateTime tPhoneTime;
    private ImageButton saveButton;
    private TextView yearEditText;
    private TextView year_mobile;
    private String deviceId;
    private String time;
    public ShowProgress pd;

    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dismissed before the switch, so any message, handled or not, clears the dialog shown
            // by showProgressDialog.
            pd.dismiss();
            super.handleMessage(msg);

            switch (msg.what)
            {
                case GET_SUCCEES:
                    setText();
                    break;

                case GET_FAILED:
                    Show.toast(AcDevTime.this, R.string.rview_get_failed);
                    // A failed read leaves no device time to show, so the screen closes.
                    finish();
                    break;

                case SET_FALL:
                    Show.toast(AcDevTime.this, R.string.rview_set_fail);
                    break;
                case SET_OK:
                    Show.toast(AcDevTime.this, R.string.rview_set_ok);
                    finish();
                    break;

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_dev_time);
        Intent intent = getIntent();
        // Device identifier passed by the caller under "currentId"; both PlayerClient calls use
        // it.
        deviceId = intent.getStringExtra("currentId");
        this.findViewById(R.id.back_btn).setOnClickListener(this);
        yearEditText = (TextView) findViewById(R.id.etYear);
        year_mobile = (TextView) findViewById(R.id.mobile_Year);


        saveButton = (ImageButton) findViewById(R.id.menu_btn1);
        saveButton.setOnClickListener(this);
        showProgressDialog(getString(R.string.rview_get_dev_time));
        getTimeThread();
    }

    public void getPhoneTimeThread()
    {

        // Runs on the calling thread and is called only from setText, so the phone time shown is
        // the moment the device time arrived and is not refreshed afterwards.
        time = Utility.GetCurrentTime();

        year_mobile.setText(time);

    }

    public void getTimeThread()
    {
        new Thread()
        {
            public void run()
            {
                PlayerClient client = RviewApplicationUtils.getInstance().getPlayerclient();

                // Blocking call, hence the worker thread; a null result is the only failure signal
                // checked.
                tDateTime = client.CameraGetDevTime(deviceId);
                if (tDateTime != null)
                {
                    LogOut.d("CameraGetDevTime", "CameraGetDevTime:" + tDateTime.toString());
                    handler.sendEmptyMessage(GET_SUCCEES);
                }
                else
                {
                    handler.sendEmptyMessage(GET_FAILED);
                }

            }
        }.start();

    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back_btn)
        {
            finish();
        }
        else if (id == R.id.menu_btn1)
        {
            showProgressDialog("");
            setTimeThread();
        }

    }

    public void setText()
    {
        int month = tDateTime.iMonth;

        int day = tDateTime.iDay;

        int hour = tDateTime.iHour;

        int minute = tDateTime.iMinute;
        int second = tDateTime.iSecond;
        String month_String;
        String day_String;
        String hour_String;
        String minute_String;
        String second_String;

        // Each field below 10 gets a leading zero: hour 9, minute 5 and second 30 become
        // "09:05:30". The year is printed unpadded.
        if (month < 10)
        {
            month_String = "0" + month;
        }
        else
        {
            month_String = month + "";
        }

        if (day < 10)
        {
            day_String = "0" + day;
        }
        else
        {
            day_String = day + "";
        }

        if (hour < 10)
        {
            hour_String = "0" + hour;
        }
        else
        {
            hour_String = hour + "";
        }

        if (minute < 10)
        {
            minute_String = "0" + minute;
        }
        else
        {
            minute_String = minute + "";
        }
        if (second < 10)
        {
            second_String = "0" + second;
        }
        else
        {
            second_String = second + "";
        }
        yearEditText.setText(tDateTime.iYear + "-" + month_String + "-" + day_String + " " + hour_String + ":"
                + minute_String + ":" + second_String);

        // The phone time is filled only after the device time, so both fields appear together.
        getPhoneTimeThread();
    }

    public void setTimeThread()
    {
        new Thread()
        {
            public void run()
            {
                PlayerClient client = RviewApplicationUtils.getInstance().getPlayerclient();
                // The time sent is read when the user saves, from GetCurrentTime1, not parsed from
                // the displayed phone-time text.
                tPhoneTime = Utility.GetCurrentTime1();
                int re = client.CameraSetDevTime(deviceId, tPhoneTime);
                // Any positive return counts as success; zero or a negative value posts SET_FALL
                // and keeps the screen open.
                if (re > 0)
                {
                    LogOut.d("CameraGetDevTime", "CameraGetDevTime:" + tDateTime.toString());
                    handler.sendEmptyMessage(SET_OK);
                }
                else
                {
                    handler.sendEmptyMessage(SET_FALL);
                }

            }
        }.start();

    }

    /**
     * 显示加载进度条
     */
    public void showProgressDialog(String s)
    {
        // The dialog is created once and reused; later calls only change its message and show it
        // again, and a touch outside it does not cancel it.
        if (this.pd == null)
        {
            this.pd = new ShowProgress(this);
            this.pd.setCanceledOnTouchOutside(false);
        }
        this.pd.setMessage(s);
        this.pd.show();
    }
}
