/*
 * Builds a full-screen popup that asks the user to accept the registration agreements. The
 * constructor inflates the layout and wires the click handlers once. Each call to showPrivacyPop
 * then wraps that same view in a new PopupWindow. The close and agree buttons dismiss the window
 * and report to the OnClickListener, while four text links open agreement pages in the common web
 * view screen. mPopWindow is the shared state: the handlers dismiss it if present, and the dismiss
 * listener clears it.
 */
package com.mivaro.smarthome.privacymodule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.constant.PrivacyUrlType;

public class RegisterPrivacyView {
    private Context mContext;
    private ImageButton mBtButton;
    private Button mBtnAgree;
    private TextView mTvMemberRule;
    private TextView mTvSuningPay;
    private TextView mTvPrivacyProtocol;
    /**
     * May be null. Every button handler checks it before calling back, so the popup still closes
     * without a listener.
     */
    private OnClickListener mOnClickListener;
    private PopupWindow mPopWindow;
    private View mPopView;
    private TextView mSuningPayRule;

    public interface OnClickListener {
        void onDismissEvent();

        void onAgreeEvent();
    }

    public RegisterPrivacyView(Context context, OnClickListener onClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        // initViews must run before clickEvent, because clickEvent attaches handlers to the views
        // that initViews looks up; in the other order the calls would throw NullPointerException.
        initViews();
        clickEvent();
    }

    private void clickEvent() {
        mBtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click when no window exists. The window is dismissed
                // before the callback, so the caller reacts to a popup that is already closed.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }

                if (mOnClickListener != null) {
                    mOnClickListener.onDismissEvent();
                }
            }
        });

        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }

                if (mOnClickListener != null) {
                    mOnClickListener.onAgreeEvent();
                }
            }
        });

        // The four links open agreement pages but leave the popup showing.
        mTvMemberRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_USERRULE_URL);
            }
        });

        mTvSuningPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_YIFUBAORULE_URL);
            }
        });

        mTvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.REGISTER_PRIVACY_URL);
            }
        });

        mSuningPayRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebViewActivity(PrivacyUrlType.SUNING_PAY_PRIVACY_URL);
            }
        });
    }

    private void gotoWebViewActivity(String url) {
        // Every link passes the same three boolean flags and differs only in the URL.
        ModuleManager.gotoWebViewCommonActivity(mContext, url, true, false, false);
    }

    /**
     * initViews reads this once during construction, so changing the field afterwards does not
     * update the displayed text.
     */
    public String mRegisterProtocol = "<p>\n" +
            "            <strong>\n" +
            "                <span style=\"font-size: 14px;\">【审慎阅读】</span>\n" +
            "            </strong>\n" +
            "            <span style=\"font-size: 14px;\">您在申请注册流程中点击同意前，应当认真阅读以下协议。\n" +
            "                <br />\n" +
            "                <strong>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：<br />\n" +
            "1.与您约定免除或限制责任的条款；<br />\n" +
            "2.与您约定法律适用和管辖的条款；<br />\n" +
            "3.其他以粗体下划线标识的重要条款。<br />\n" +
            "                </strong>\n" +
            "                如您对协议有任何疑问，可向平台客服咨询。\n" +
            "                <br />\n" +
            "                <strong>【特别提示】</strong>当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。\n" +
            "                <br />\n" +
            "                <strong>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</strong>\n" +
            "            </span>\n" +
            "        </p>";

    private void initViews() {
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.regist_privacy_pop_view, null);
        mBtButton = (ImageButton) mPopView.findViewById(R.id.bt_button);
        mBtnAgree = (Button) mPopView.findViewById(R.id.btn_agree);

        TextView tvMsg = (TextView) mPopView.findViewById(R.id.tv_msg);
        tvMsg.setText(Html.fromHtml(mRegisterProtocol));

        mTvMemberRule = (TextView) mPopView.findViewById(R.id.tv_member_rule);
        mTvSuningPay = (TextView) mPopView.findViewById(R.id.tv_suning_pay);
        mTvPrivacyProtocol = (TextView) mPopView.findViewById(R.id.tv_privacy_protocol);
        mSuningPayRule = (TextView)  mPopView.findViewById(R.id.suning_pay_rule);
    }

    /**
     * Dismisses the window and clears the field. Calling it again, or before any show, does
     * nothing because of the null check.
     */
    public void onEventDismiss() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    public void showPrivacyPop(View view) {
        // Each call builds a new screen-filling window around the single inflated mPopView.
        mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 0x57000000 is black with alpha 0x57 (87 of 255, about 34%), which dims the screen behind
        // the content.
        ColorDrawable colorDrawable = new ColorDrawable(0x57000000);
        mPopWindow.setBackgroundDrawable(colorDrawable);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With focus and outside touches turned off, the back key and outside taps do not close
        // the popup, so it closes through the buttons or onEventDismiss.
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(colorDrawable);

        // Shown at the bottom of the anchor view's window with no offset, so the anchor must
        // already be attached to a window.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Routes every dismissal through onEventDismiss. That sets mPopWindow to null, and the
        // next showPrivacyPop builds a fresh window.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onEventDismiss();
            }
        });
    }


}
