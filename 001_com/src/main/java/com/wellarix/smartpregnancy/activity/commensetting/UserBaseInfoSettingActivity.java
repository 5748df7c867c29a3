/*
 * Works in two modes chosen by the showMore extra, and each mode shows only its own fields. The
 * default save parses and range-checks the date and the two lengths. It stores the date as a
 * DateBean and each length as a MenstruationDay choice, then marks physiological_period_data as
 * "1". Finally it either reopens this screen with showMore or goes to HomeActivity. saveLaw stores
 * the regularity text and drift as a MensesLawBean and also goes home. Both paths close this
 * screen through ActivityUtil.
 */
package com.wellarix.smartpregnancy.activity.commensetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.activity.HomeActivity;
import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.MenstruationDay;
import com.wellarix.smartpregnancy.entity.net.MensesLawBean;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.MyDateUtils;
import com.wellarix.smartpregnancy.view.UserBaseInfoDialogFactory;

import java.util.Calendar;
import java.util.Date;

/**
 * 生理期设置: the first day of her last period (yyyyMMdd), how many days it lasts and how long her cycle is;
 * with "showMore" (those are kept) only whether her cycle is regular and by how many days it drifts. Saved, the values are
 * kept for upload ("physiological_period_data") and the home page opens (the law is asked next while unset).
 */
public class UserBaseInfoSettingActivity extends BaseViewActivity {

    /**
     * All five fields are always created; each mode hides the others with GONE, and save reads
     * only the visible ones.
     */
    private EditText et_last, et_days, et_range, et_law, et_float;
    private boolean showMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMore = getIntent().getBooleanExtra("showMore", false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_last = field(root, "上次月经第一天(yyyyMMdd)", true);
        et_days = field(root, "经期天数", true);
        et_range = field(root, "周期天数", true);
        et_law = field(root, "月经是否规律(规律/不规律)", false);
        et_float = field(root, "周期浮动天数", true);
        if (!showMore) {
            et_law.setVisibility(View.GONE);
            et_float.setVisibility(View.GONE);
        } else {
            et_last.setVisibility(View.GONE);
            et_days.setVisibility(View.GONE);
            et_range.setVisibility(View.GONE);
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setRootContentView(root);
        tv_title_content.setText("生理期设置");
    }

    /**
     * number restricts input to digits; the regularity field stays free text.
     */
    private EditText field(LinearLayout root, String hint, boolean number) {
        EditText et = new EditText(this);
        et.setHint(hint);
        if (number) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        root.addView(et);
        return et;
    }

    private void save() {
        if (showMore) {
            saveLaw();
            return;
        }
        // A null date, or one later than now, is refused below; today itself passes.
        Date last = MyDateUtils.getString2Date(et_last.getText().toString().trim());
        // Both lengths are parsed before either is checked. For example, a period of 5 days and a
        // cycle of 28 both pass, while 16 days or a cycle of 19 gives -1 and the shared range
        // message.
        int days = number(et_days, 2, 15), range = number(et_range, 20, 45);
        if (last == null || last.after(new Date())) {
            showToast("请输入上次月经第一天");
            return;
        } else if (days < 0 || range < 0) {
            showToast("经期2-15天，周期20-45天");
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(last);
        DateBean date = new DateBean();
        date.years = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so a date in March stores monthOfYears 2.
        date.monthOfYears = c.get(Calendar.MONTH);
        date.dayOfMonths = c.get(Calendar.DAY_OF_MONTH);
        SP_UserBaseInfo.saveLastMenstruationDayInfo(this, date);
        // Each length is saved as text such as "5天", together with its index in the dialog's
        // choice array, looked up by that text.
        SP_UserBaseInfo.saveUserMenstruationDayInfo(this, day(UserBaseInfoDialogFactory.mDay, days));
        SP_UserBaseInfo.saveUserMenstruationRangeInfo(this, day(UserBaseInfoDialogFactory.mDay_range, range));
        SPUtils.setPreference(this, "physiological_period_data", "1");
        // The drift screen opens next only while no regularity has been stored; a later edit goes
        // straight home.
        if (SP_UserBaseInfo.getUserMenstruationLawInfo(this) == null) {
            startActivity(new Intent(this, UserBaseInfoSettingActivity.class).putExtra("showMore", true));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        ActivityUtil.getInstance().finishThisActivity(this);
    }

    /** "showMore": whether her cycle is regular and its drift, then the home page. */
    private void saveLaw() {
        // The drift may be left empty; only the regularity text is required.
        if (et_law.getText().toString().trim().length() == 0) {
            showToast("请填写月经是否规律");
            return;
        }
        MensesLawBean law = new MensesLawBean();
        law.menses_law = et_law.getText().toString().trim();
        law.float_day = et_float.getText().toString().trim();
        SP_UserBaseInfo.saveUserMenstruationLawInfo(this, law);
        SPUtils.setPreference(this, "physiological_period_data", "1");
        startActivity(new Intent(this, HomeActivity.class));
        ActivityUtil.getInstance().finishThisActivity(this);
    }

    /** The field's number when it lies in [min, max], else -1. */
    private static int number(EditText et, int min, int max) {
        try {
            int n = Integer.parseInt(et.getText().toString().trim());
            // Example: "7" with range 2..15 returns 7 and "20" returns -1. "abc" or an empty field
            // throws NumberFormatException, which also returns -1.
            return n >= min && n <= max ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static MenstruationDay day(String[] choices, int n) {
        MenstruationDay day = new MenstruationDay();
        day.value = n + "天";
        day.position = SP_UserBaseInfo.getPositionByValue(choices, day.value);
        return day;
    }
}
