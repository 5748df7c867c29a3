/*
 * Builds the body of a privacy statement inside a caller-supplied TextView and makes the policy
 * title at its end clickable. The constructor stores the context and the view, then at once calls
 * setLinkRule. setLinkRule appends fixed paragraphs followed by a spanned title. A tap on that
 * title reaches MyClickableSpan.onClick, which matches the span's text against the two title
 * fields and opens the matching URL in PrivacyRuleWebviewActivity. The stored context both starts
 * activities and resolves the link color, so it must stay usable for as long as the view can be
 * tapped.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.constant.PrivacyUrlType;

public class PrivacyStatementRule {

    private Context mContext;
    private TextView mTvLink;

    /**
     * The two title strings also serve as match keys in MyClickableSpan.onClick, so editing one
     * changes which URL its span opens.
     */
    private String strUser = "《苏宁易购会员章程》";
    private String strPrivacy = "《小Biu智家隐私政策》";

    public PrivacyStatementRule(Context context, TextView textView) {
        mContext = context;
        mTvLink = textView;

        setLinkRule(textView);
    }

    private void gotoIntentActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    private void gotoWebViewActivity(String url) {
        PrivacyRuleWebviewActivity.actionStart(mContext, url);
    }

    private void setLinkRule(TextView textView) {
        SpannableString userRule = new SpannableString(strPrivacy);

        MyClickableSpan userSpan = new MyClickableSpan(strUser);
        MyClickableSpan privacySpan = new MyClickableSpan(strPrivacy);

        // The span covers the whole title, from 0 to its length; INCLUSIVE_EXCLUSIVE lets text
        // inserted at the start join the span but not text added after it.
        userRule.setSpan(privacySpan, 0, strPrivacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.append("        "+"欢迎使用小Biu智家APP，小Biu智家APP由苏宁集团智能终端公司开发、拥有、运营的智能家庭应用。客户端使用完全免费，在使用过程中会产生流量费，流量费标准请咨询当地运营商；当您成功注册成为苏宁易购会员后，您可凭苏宁易购会员账号登录苏宁集团旗下的多个交易平台，且无需另行注册账号。");
        textView.append("\n");
        textView.append("        为了保障客户端的正常运行以及能够向您提供更全面的功能服务，我们将可能向系统申请以下权限：启用SD 卡读写数据功能；申请手机设备信息，包括 IMEI、（IMSI）、MAC 等后台行为，用于数据统计，应用分析等；向系统申请麦克风权限，方便您使用语音控制智能设备；向系统申请相册权限，用于设置头像、社区发帖、识别相册二维码功能等；向系统申请相机权限，用于扫一扫添加设备；向系统申请定位权限，用于首页天气、设置家庭位置等功能。以上权限都是系统公开权限。");
        textView.append("\n");
        textView.append("        如您想开启或关闭相关权限，您可在手机设置--应用程序管理--小Biu智家--权限管理中更改状态（各厂商机型设置路径可能存在不一致，您可参考厂商设置说明）");
        textView.append("\n");
        textView.append("        "+"详细隐私政策，您可参考：");
        textView.append(userRule);

        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // title would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class MyClickableSpan extends ClickableSpan {

        public String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The user title is tested first; a span whose text contains neither title does
            // nothing on click.
            if (text.contains(strUser)) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_USERRULE_URL);
            } else if (text.contains(strPrivacy)) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_PRIVACY_URL);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The base updateDrawState is not called, so no underline or default link color is
            // applied; the final color comes from the color_4678FF resource.
            ds.setARGB(255, 0, 0, 0);
            ds.setColor(mContext.getResources().getColor(R.color.color_4678FF));
        }
    }
}
