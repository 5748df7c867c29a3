/*
 * Shows a temporary lock password and its expiry time, and lets the user copy or share them as a
 * prepared message. After the view is attached, the fragment asks TempPasswordPresenter to request
 * a password. The reply arrives as a TempPasswordEvent on the main thread, and the presenter turns
 * it into SHOW_PASSWORD and SHOW_TIME calls to showView. Detaching calls the presenter's shunDown,
 * which stops its periodic refresh.
 */
package com.smarthome.puretownlock.password;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseFragment;
import com.smarthome.puretownlock.event.TempPasswordEvent;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TempPasswordFragment extends PuretownMVPBaseFragment<IBaseView, TempPasswordPresenter<IBaseView>>
        implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlCopyPwd;
    private LinearLayout mLlShareWx;
    private TextView mTvTempPassword;
    private TextView mTvTempTime;

    @Override
    public TempPasswordPresenter<IBaseView> createPresenter() {
        return new TempPasswordPresenter<>();
    }

    /**
     * Views are bound here before the fragment is returned as the presenter's view, so they
     * already exist when afterAttachView requests a password.
     */
    @Override
    public IBaseView createView() {
        mContext = getContext();
        initView(mView);
        return this;
    }

    @Override
    public void afterAttachView() {
        super.afterAttachView();
        getPresenter().getTempPassword();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_puretown_temp_password;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter's scheduled refresh and resets its shared counter, so the next
        // attach starts a new schedule.
        getPresenter().shunDown();
    }

    private void initView(View view) {
        rootview = (RelativeLayout) view.findViewById(R.id.rootview);
        mTvTempPassword = view.findViewById(R.id.tv_temp_password);
        mTvTempTime = view.findViewById(R.id.tv_temp_time);
        mLlCopyPwd = view.findViewById(R.id.ll_copy_pwd);
        mLlCopyPwd.setOnClickListener(this);
        mLlShareWx = view.findViewById(R.id.ll_share_wx);
        mLlShareWx.setOnClickListener(this);
    }

    private void refreshTime(String time) {
        String timeString = "密码将于" + time + "失效";
        mTvTempTime.setText(timeString);
    }

    @Override
    public void showView(int uiCode, Object object) {
        // Both codes clear the loading, empty and offline states before updating their text; any
        // other code is ignored.
        switch (uiCode) {
            case TempPasswordPresenter.UICode.SHOW_PASSWORD:
                hideLoading();
                hideNoDataView();
                hideNoNetView();
                reFreshData(String.valueOf(object));
                break;
            case TempPasswordPresenter.UICode.SHOW_TIME:
                hideLoading();
                hideNoDataView();
                hideNoNetView();
                refreshTime(String.valueOf(object));
                break;
        }
    }

    public void reFreshData(String tempPassword) {
        mTvTempPassword.setText(tempPassword);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The message is built from the text the two views show right now, so a click before any
        // reply shares their current content.
        String tempPassword =
                "【小Biu智家】您好，欢迎来到" + ApplicationUtils.getInstance().mCurrentFamilyName +
                        "，已为您生成临时密码：" + mTvTempPassword.getText().toString() + "，" + mTvTempTime.getText().toString() + "，尽快使用哦~";
        if (id == R.id.ll_copy_pwd) {
            getPresenter().onClickCopyPwd(tempPassword);
        } else if (id == R.id.ll_share_wx) {
            getPresenter().onClickShareWx(tempPassword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TempPasswordEvent event) {
        // Subscribed on the main thread, so the presenter can update the views directly from this
        // event.
        getPresenter().receiveTempPassword(event);
        LogX.d(TAG, "LogEvent" + event.toString());
    }

}
