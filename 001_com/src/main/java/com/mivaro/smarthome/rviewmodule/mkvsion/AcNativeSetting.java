/*
 * Shows a settings screen that loads alarm options from a settings file and display and stream
 * preferences from shared preferences, reflects them in four toggles and a PTZ value label, and
 * writes each change back. onCreate must load alertOption and the preferences before calling
 * initView, because initView dereferences alertOption and seeds the toggles from the fields.
 * Toggle changes go through Listener, which persists them; for cbWurao it also starts a thread
 * that updates the player client's push setting. OnClick handles back navigation, a lazily built
 * PTZ picker, and a confirm-then-cancel-all-alarms request whose result comes back through a
 * Handler.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Player.Core.PlayerClient;
import com.Player.web.websocket.ClientCore;
import com.jakewharton.rxbinding2.view.RxView;
import com.stream.NewAllStreamParser;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Config;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.MyDialog;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.json.AlertOption;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.PtzPickerDialog;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CancelAlarmPushThread;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.SharedPrefsUtil;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utils;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AcNativeSetting extends Activity {

    private MyDialog dialog;

    public AlertOption alertOption;

    private ToggleButton cbWurao;
    private ToggleButton cbVoice;

    public TextView tvPtz;
    public PtzPickerDialog ppd;
    /**
     * Default of 4 is used only when no "progresslength" preference has been saved yet; onCreate
     * overwrites it with the stored value.
     */
    private int progresslength = 4;
    private ToggleButton tgScale;
    private ToggleButton tg_fluent;
    private ImageButton backbtn;
    public int screenScale = 0;
    public SharedPreferences.Editor editor;
    public static final String SCREEN_SCALE = "screen_scale";
    public static final String FLUENT = "fluent";

    /**
     * Static, so the value read in onCreate or set by Listener is shared across every instance of
     * this activity and is visible to other code reading the class field.
     */
    public static int fluent = 0;
    public static final String SPECIAL_HEAD = "head_type";
    /**
     * Static like fluent; onCreate reloads it from the SPECIAL_HEAD preference, keeping 1 when
     * nothing is stored.
     */
    public static int specialHead = 1;
    @SuppressLint("CheckResult")
    private void clickPermission(View view, String permission) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Each click on the view triggers a permission request for the given permission, and the
        // subscriber receives whether it was granted; a denial only shows a toast and leaves the
        // toggle's own state change untouched.
        RxView.clicks(view).compose(rxPermissions.c(permission))
                .subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean granted) {
                        Log.e("PermissionResult", "{accept}granted=" + granted);
                        if(!granted){
                            Show.toast(getApplicationContext(), R.string.rview_permission_storage_note_2);
                            String msg = "" + R.string.rview_permission_storage_note_2;
                        }
                    }
                });
    }

    public void GoBack() {
        finish();
    }

    /*
    * 初始化界面相关view
    */
    public void initView() {
        OnClick onClick = new OnClick();
        backbtn = findViewById(R.id.back_btn);
        tg_fluent = findViewById(R.id.tg_fluent);
        cbWurao = this.findViewById(R.id.cbwurao);
        tgScale = this.findViewById(R.id.tg_scale_screen);
        cbVoice = this.findViewById(R.id.cbvoice);
        tvPtz = this.findViewById(R.id.tv_ptz);

        findViewById(R.id.layout_ptz).setOnClickListener(onClick);
        findViewById(R.id.layout_cancel_all_alarm).setOnClickListener(onClick);
        backbtn.setOnClickListener(onClick);
        tvPtz.setText(progresslength + "");

        // The toggles are set from the loaded values before their change listeners are attached
        // below, so this initial seeding does not fire Listener, restart the push thread or
        // rewrite the settings file.
        if (1 == alertOption.ckwurao) {
            cbWurao.setChecked(true);
        } else {
            cbWurao.setChecked(false);
        }
        if (1 == alertOption.ckVioce) {
            cbVoice.setChecked(true);
        } else {
            cbVoice.setChecked(false);
        }
        tgScale.setChecked(1 == screenScale ? true : false);
        tg_fluent.setChecked(1 == fluent ? true : false);


        // Android 11及以上点击时跳转到所有文件访问权限设置页，否则申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cbWurao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent();
                    i.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(i);
                }
            });
        } else {
            clickPermission(cbWurao,WRITE_EXTERNAL_STORAGE );
        }
        cbWurao.setOnCheckedChangeListener(new Listener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cbVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent();
                    i.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(i);
                }
            });
        } else {
            clickPermission(cbVoice,WRITE_EXTERNAL_STORAGE );
        }
        cbVoice.setOnCheckedChangeListener(new Listener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tgScale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent();
                    i.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(i);
                }
            });
        } else {
            clickPermission(tgScale,WRITE_EXTERNAL_STORAGE );
        }
        tgScale.setOnCheckedChangeListener(new Listener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tg_fluent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent();
                    i.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(i);
                }
            });
        } else {
            clickPermission(tg_fluent,WRITE_EXTERNAL_STORAGE );
        }
        tg_fluent.setOnCheckedChangeListener(new Listener());
    }

    /*
     * 实现OnClickListener接口
     */
    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_btn) {
                GoBack();
            } else if (id == R.id.layout_ptz) {
                // The picker is built once and reused; it is seeded with the value at creation and
                // the 10 passed as its last argument.
                if (ppd == null) {
                    ppd = new PtzPickerDialog(AcNativeSetting.this, R.style.rview_MMTheme_DataSheet, getString(R.string.rview_native_ptz), progresslength,
                            new PtzPickerDialog.OnPTZSetListener() {
                                @Override
                                public void onDateTimeSet(int ptz) {
                                    // The callback value is stored plus one; for example, a picked
                                    // value of 3 shows and saves 4, and that 4 is what setPtz
                                    // below passes back on the next opening.
                                    tvPtz.setText((ptz+1)+"");
                                    progresslength = ptz+1;
                                    SharedPrefsUtil.putValue(AcNativeSetting.this, "progresslength", progresslength);

                                }
                            }, 10);
                }
                // Re-seeding on every opening keeps the reused dialog in step with the latest
                // saved value rather than the one it was built with.
                ppd.setPtz(progresslength);
                ppd.show();
            } else if (id == R.id.layout_cancel_all_alarm) {
                new AlertDialog.Builder(AcNativeSetting.this)
                        .setTitle(getResources().getString(R.string.rview_cancel_all_alarm))
                        .setMessage(getResources().getString(R.string.rview_cancel_all_alarm_message))
                        .setPositiveButton(R.string.rview_positive, new DialogInterface.OnClickListener() {
                            @Override
                            @SuppressLint("HandlerLeak")
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                // The Handler is created inside a main-thread click callback, so
                                // handleMessage runs on the main thread; a what of 0 means success
                                // and any other value means failure.
                                new CancelAlarmPushThread(AcNativeSetting.this,"","",null,  new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.what == 0) {
                                            Show.toast(AcNativeSetting.this, R.string.rview_cancel_all_alarm_success);
                                        } else {
                                            Show.toast(AcNativeSetting.this, R.string.rview_cancel_all_alarm_faild);
                                        }
                                    }
                                }).setOpcode(4).start();

                            }
                        })
                        .setNegativeButton(R.string.rview_negative, null)
                        .show();
            }
        }
    }

    /**
     * Pushes the receive-message flag to the application's PlayerClient off the main thread; if no
     * client exists yet, the flag is dropped.
     */
    public class SetClientPushThread extends Thread {
        public boolean bIfReciveMessage;

        public SetClientPushThread(boolean ifremove) {
            bIfReciveMessage = ifremove;
        }

        public boolean isbIfReciveMessage() {
            return bIfReciveMessage;
        }

        public void setbIfReciveMessage(boolean bIfReciveMessage) {
            this.bIfReciveMessage = bIfReciveMessage;
        }

        @Override
        public void run() {
            // The client comes from the application singleton each time the thread runs, so a
            // client created after this activity opened is still reached.
            PlayerClient player = RviewApplicationUtils.getInstance().getPlayerclient();
            if (null != player) {
                player.SetClientPush(bIfReciveMessage);
            }
            super.run();
        }
    }
    /**
     * Applies a head type to the stream parser and then restarts ClientCore, in that order, so the
     * restarted client starts with the new head type.
     */
    public class setHeadTypeThread extends Thread {
        public int headType;
        public setHeadTypeThread(int headType) {
            this.headType = headType;

        }
        @Override
        public void run() {
            // Reads the static specialHead field rather than the headType passed to the
            // constructor.
            NewAllStreamParser.setHeadType(specialHead);
            ClientCore.getInstance().CLTRestart();

            String text = "You have changed the HeadType to "+specialHead+"!\nApp need to restart!";

        }
    }
    /**
     * Routes every toggle change by view id; each branch writes the new state to persistent
     * storage right away, so nothing depends on the activity finishing normally.
     */
    public class Listener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cbwurao) {
                // The flag is inverted: turning cbWurao on sends false to SetClientPush, and
                // turning it off sends true.
                new SetClientPushThread(isChecked == true ? false : true).start();
                if (isChecked) {
                    alertOption.ckwurao = 1;
                } else {
                    alertOption.ckwurao = 0;
                }
                // The whole AlertOption object is written back, so changing ckwurao also rewrites
                // ckVioce with whatever value it currently holds.
                Utils.writeAlertOption(alertOption, Config.SETTING_PATH);
            } else if (buttonView.getId() == R.id.cbvoice) {
                if (isChecked) {
                    alertOption.ckVioce = 1;
                } else {
                    alertOption.ckVioce = 0;
                }
                Utils.writeAlertOption(alertOption, Config.SETTING_PATH);
            } else if (buttonView.getId() == R.id.tg_scale_screen) {
                // Only the preference is updated here; the screenScale field keeps the value
                // loaded in onCreate until the activity is created again.
                SharedPrefsUtil.putValue(AcNativeSetting.this,SCREEN_SCALE,isChecked?1:0);
            } else if (buttonView.getId() == R.id.tg_fluent) {
                // Updates the static field as well as the preference, so code that reads
                // AcNativeSetting.fluent sees the change at once.
                fluent = isChecked?1:0;
                SharedPrefsUtil.putValue(AcNativeSetting.this,FLUENT,isChecked?1:0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_native_setting);

        // Each saved value falls back to the field's current value when nothing is stored, so the
        // initializers double as defaults.
        progresslength = SharedPrefsUtil.getValue(this, "progresslength", progresslength);
        // Must complete before initView, which reads alertOption.ckwurao and ckVioce without a
        // null check.
        alertOption = Utils.readAlertOption(Config.SETTING_PATH);
        screenScale = SharedPrefsUtil.getValue(this, SCREEN_SCALE, screenScale);
        fluent = SharedPrefsUtil.getValue(this, FLUENT, fluent);
        specialHead = SharedPrefsUtil.getValue(this, SPECIAL_HEAD, specialHead);
        initView();

    }

    /*
     * 物理返回键事件处理 (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through GoBack, so it takes the same path as
        // the on-screen back button; other keys go to the platform default.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                this.GoBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adds nothing to the default; settings are loaded only in onCreate, so changes made elsewhere
     * while this screen is paused are not re-read on return.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
