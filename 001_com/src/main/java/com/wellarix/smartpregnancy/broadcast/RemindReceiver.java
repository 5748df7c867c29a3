/*
 * Shows a health-status hint dialog when a reminder broadcast carries a status id in its "_id"
 * extra. The id indexes three parallel nine-entry arrays for title, message and icon; ids 0, 1, 5
 * and 8, whose texts are empty, show nothing. The dialog's click listener looks up the matching
 * status definition, opens HealthStatusActivity with that definition's id, and dismisses the
 * dialog.
 */
package com.wellarix.smartpregnancy.broadcast;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.activity.health.HealthStatusActivity;
import com.wellarix.smartpregnancy.engine.MeFragmentDataParser;
import com.wellarix.smartpregnancy.entity.net.HealthStatusBean;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;

public class RemindReceiver extends BroadcastReceiver {

    /**
     * Kept as a field so the click listener can dismiss the same dialog that was created here.
     */
    private Dialog healthStatusHintDialog;

    /**
     * Indexed by status id 0 to 8; entries must stay in the same order and count as contentStrings
     * and icon.
     */
    private String[] titel = {"", "", "疑似无排卵", "疑似黄体功能不良", "疑似黄体素浓度不足",
            "", "疑似怀孕", "疑似怀孕了", ""

    };

    private String[] contentStrings = {"", "", "持续低温期，没有形成高低温双相变化",
            "基础体温是双相的，但是下降缓慢", "基础体温是双相的，但是上升缓慢", "",
            "已经持续一段时间没有高低温双相变化了", "排卵日后已经持续高温期一段时间了", ""

    };


    private int[] icon = {R.drawable.bg_bind_fail,
            R.drawable.bg_bind_fail, R.drawable.bg_bind_success,
            R.drawable.bg_bind_success, R.drawable.bg_bind_success,
            R.drawable.bg_bind_success, R.drawable.bg_bluetooth_device,
            R.drawable.bg_bind_fail, R.drawable.bg_bind_success,
    };

    /**
     * Overwritten on each broadcast; the click listener reads this field when clicked rather than
     * a copy taken when the dialog was shown.
     */
    private int id = 8;

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing "_id" extra yields 0 from Bundle.getInt and so returns at the check below.
        id = bundle.getInt("_id");
        // These ids have blank texts; any other id must lie within 0 to 8 to index the arrays.
        if (id == 0 || id == 1 || id == 5 || id == 8) {
            return;
        }
        healthStatusHintDialog = ShowCustomDialog
                .showHealthStatusHintDialog(
                        SmartPregnancyApplication.context, icon[id],
                        titel[id], contentStrings[id], new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 跳转至健康详情页面
                                HealthStatusBean healthStatusBean = MeFragmentDataParser
                                        .getHealthStatusDefine(ctx, id);
                                Intent intent = new Intent(ctx,
                                        HealthStatusActivity.class);
                                intent.putExtra("health_status",
                                        healthStatusBean.id);
                                // Needed because ctx is not an Activity, and starting an activity
                                // from a non-activity context requires a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent);
                                healthStatusHintDialog.dismiss();
                            }
                        });
    }
}
