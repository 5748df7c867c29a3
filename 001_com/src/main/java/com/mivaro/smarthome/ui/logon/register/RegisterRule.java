/*
 * Builds the agreement line of the register screen from a localized "agree" prefix, then two
 * clickable spans, one for each agreement, joined by "和". Clicking either span ticks the supplied
 * checkbox and passes an element number to StaticUtils.setElementNo. It then opens WebViewActivity
 * on a bundled asset page, with the span's own text as the title. The constructor does all the
 * wiring, so the TextView is ready as soon as the object exists.
 */
package com.mivaro.smarthome.ui.logon.register;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.base.login.ui.activity.WebViewActivity;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.StaticUtils;

/**
 * @classname RegisterRule
 * @description 注册用户协议和翼付宝规则
 */
public class RegisterRule {

    /**
     * 用户协议url
     */
    private static final String REGISTER_USERRULE_URL = "file:///android_asset/register_user_rule.html";
    /**
     * 翼付宝协议url
     */
    private static final String REGISTER_YIFUBAORULE_URL = "file:///android_asset/register_yifubao_rule.html";

    /**
     * Kept so the click handler can read strings and colors and start activities long after
     * construction.
     */
    private Context mContext;
    private TextView mTvLink;
    /**
     * Ticked by either link click, so opening an agreement page also checks the box.
     */
    private CheckBox mCheckbox;

    /**
     * The links are built at once. WebViewActivity is later started from this context without
     * FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
     */
    public RegisterRule(Context context, TextView tvLink, CheckBox checkbox) {
        mContext = context;
        mTvLink = tvLink;
        mCheckbox = checkbox;
        setLinkRule(mTvLink);
    }

    /**
     * @Description: 配置用户协议和翼付宝协议link
     */
    private void setLinkRule(TextView tvLink) {
        SpannableString userRuleSpannableString = null;
        SpannableString yifubaoRuleSpannableString = null;
        MyClickableSpan mClickableSpan1 = null;
        MyClickableSpan mClickableSpan2 = null;
        String userRuleString = mContext.getResources().getString(
                R.string.register_user_rule);
        String yifubaoRuleString = mContext.getResources().getString(
                R.string.register_yfb_rule);
        // Each agreement gets its own SpannableString, and its span covers every character from 0
        // to its length, so the whole phrase is clickable.
        userRuleSpannableString = new SpannableString(userRuleString);
        yifubaoRuleSpannableString = new SpannableString(yifubaoRuleString);
        mClickableSpan1 = new MyClickableSpan(userRuleString);
        userRuleSpannableString.setSpan(mClickableSpan1, 0,
                userRuleString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mClickableSpan2 = new MyClickableSpan(yifubaoRuleString);
        yifubaoRuleSpannableString.setSpan(mClickableSpan2, 0,
                yifubaoRuleString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText resets the view first; the appends then build the prefix, the first link, "和"
        // and the second link in display order, and the appended spans keep their ClickableSpan.
        tvLink.setText(mContext.getString(R.string.agree));
        tvLink.append(userRuleSpannableString);
        tvLink.append("和");
        tvLink.append(yifubaoRuleSpannableString);
        // 关键代码，出现超链接
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @param title
     * @param url   注册规则的链接
     * @description 显示规则页面
     */
    private void showDialog(String title, String url) {
        // The page is passed as extras keyed "title" and "url".
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * 自定义ClickSpan，实现点击事件
     */
    private class MyClickableSpan extends ClickableSpan {
        /**
         * The span's own label; onClick matches it against the string resources to choose which
         * page to open.
         */
        String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        /**
         * Replaces the default link styling; the color that stays is the one from the
         * air_mode_txt_color resource, and the text is underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setARGB(255, 0, 0, 0);
            ds.setColor(mContext.getResources().getColor(
                    R.color.air_mode_txt_color));
            ds.setUnderlineText(true); // 设置下划线
        }

        @Override
        public void onClick(View widget) {
            mCheckbox.setChecked(true);
            // Matching uses contains on the current resource strings, with the user rule checked
            // first. For example, a label equal to register_user_rule opens REGISTER_USERRULE_URL.
            // If the label matches neither string, only the checkbox changes.
            if (text.contains(mContext.getResources().getString(
                    R.string.register_user_rule))) {
                StaticUtils.setElementNo("002001006");
                showDialog(text, REGISTER_USERRULE_URL);
            } else if (text.contains(mContext.getResources().getString(
                    R.string.register_yfb_rule))) {
                StaticUtils.setElementNo("002001007");
                showDialog(text, REGISTER_YIFUBAORULE_URL);
            }
        }
    }
}
