/*
 * Shows one fingerprint record of a lock and, for home admins, offers edit and delete. The static
 * launcher puts the mac id and the parcelable record into the intent. onCreate reads them back,
 * gives them to the presenter, binds the widgets and then fills them. The presenter works out the
 * user's role, the lock connection and whether the record has expired, and reports each result as
 * a code to showView, which maps it onto widgets on the UI thread. EventBus delivers delete
 * results and refreshed records on the main thread; they are forwarded to the presenter or cause
 * the screen to be drawn again.
 */
package com.smarthome.puretownlock.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeleteFingerprintEvent;
import com.smarthome.puretownlock.event.FingerprintRefreshEvent;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:指纹详情
 */
public class FingerprintDetailActivity extends PuretownMVPBaseActivity<IBaseView, FingerprintDetailPresenter<IBaseView>> {

    /**
     * Extra key written by gotoFingerprintDetailActivity and read by getIntentData; both must use
     * the same value or the record arrives as null.
     */
    private static final String FINGERPRINT_BEAN = "fingerprintBean";
    private TextView mDeleteButton;
    private TextView mTvRightBtn;
    /**
     * The mTvDetail* views receive the record's values in setViews, while mTvName, mTvOwner and
     * mTvTime are only recoloured, by showAdminView and by the expired state.
     */
    private TextView mTvDetailName,mTvDetailOwner,mTvDetailTime,mTvName,mTvOwner,mTvTime;
    private TextView mTvDetailTip;

    /**
     * Current record, shared with the presenter through init; a FingerprintRefreshEvent that
     * carries a record replaces it.
     */
    private PuretownPasswordInfo mFingeprintItemBean;
    private String macId;

    /**
     * Without an intent both fields stay null; setViews then skips filling the texts and the
     * presenter is given null values.
     */
    private void getIntentData(){
        if (null != getIntent()){
            mFingeprintItemBean = getIntent().getParcelableExtra(FINGERPRINT_BEAN);
            macId = getIntent().getStringExtra("mac_id");
        }
    }

    /**
     * The activity is started only when a record is given; a null itemBean shows a parameter error
     * toast and nothing is launched. A null macId is passed through unchecked.
     */
    public static void gotoFingerprintDetailActivity(Context context, String macId, PuretownPasswordInfo itemBean) {
        Intent intent = new Intent(context, FingerprintDetailActivity.class);
        intent.putExtra("mac_id", macId);
        if (itemBean != null) {
            intent.putExtra(FINGERPRINT_BEAN, itemBean);
            context.startActivity(intent);
        } else {
            TipToast.tip(R.string.puretown_parameter_error);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent data must be read before the presenter is initialised, and views must be bound
        // before setViews, because presenter.initView calls back into showView, which touches the
        // widgets at once when on the UI thread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_detail);

        getIntentData();
        getPresenter().init(macId,mFingeprintItemBean);
        initView();
        setViews();
    }

    private void initView(){
        displayBackBtn(this);
        setSubPageTitle("指纹信息");
        mDeleteButton = findViewById(R.id.tv_fingerprint_detail_delete);
        mTvRightBtn = findViewById(R.id.btn_right_tv);
        mTvDetailName = findViewById(R.id.tv_detail_name);
        mTvDetailOwner = findViewById(R.id.tv_detail_owner);
        mTvDetailTime = findViewById(R.id.tv_detail_time);
        mTvName = findViewById(R.id.tv_name);
        mTvOwner = findViewById(R.id.tv_owner);
        mTvTime = findViewById(R.id.tv_time);
        mTvDetailTip = findViewById(R.id.tv_fingerprint_detail_tip);
    }

    private void setViews(){
        // The presenter's role, connection and expiry codes set colours and visibility first; the
        // record's text is filled afterwards.
        getPresenter().initView();
        if (null != mFingeprintItemBean){
            mTvDetailName.setText(mFingeprintItemBean.getName());
            mTvDetailOwner.setText(mFingeprintItemBean.getAttributionUserName());
            // If the current user id is empty the method returns here, so the time view keeps
            // whatever it showed before.
            String userId = commonGetUserId();
            if(TextUtils.isEmpty(userId)){
                LogX.e(TAG,"用户ID异常");
                return;
            }
            // When the current user owns the record, the owner's name is replaced by the "myself"
            // string.
            if(userId.equals(mFingeprintItemBean.getAttributionUserId())){
                mTvDetailOwner.setText(getResources().getString(R.string.puretown_myself));
            }
            String time = PuretownTimeUtils.getTimeText(mFingeprintItemBean);
            mTvDetailTime.setText(time);
        }
    }

    /**
     * Admin layout: dark labels, grey values, the tip hidden, and the right button turned into an
     * edit link that opens CreateOrModifyFingerprintActivity with false, the same record and the
     * mac id. The delete button is shown and opens the confirm dialog. The presenter emits
     * IS_ADMIN before PASSWORD_OUT_OF_TIME, so an expired record's grey colours override the ones
     * set here.
     */
    private void showAdminView(){
        mTvName.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        mTvOwner.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        mTvTime.setTextColor(ContextCompat.getColor(this,R.color.color_333333));

        mTvDetailName.setTextColor(ContextCompat.getColor(this,R.color.color_FF999999));
        mTvDetailOwner.setTextColor(ContextCompat.getColor(this,R.color.color_FF999999));
        mTvDetailTime.setTextColor(ContextCompat.getColor(this,R.color.color_FF999999));

        mTvDetailTip.setVisibility(View.GONE);
        mTvRightBtn.setVisibility(View.VISIBLE);
        mTvRightBtn.setText("编辑");
        mTvRightBtn.setTextColor(ContextCompat.getColor(this,R.color.color_30abef));
        mTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrModifyFingerprintActivity.goToCreateOrModifyFingerprintActivity(mContext,false,mFingeprintItemBean,macId);
            }
        });

        mDeleteButton.setVisibility(View.VISIBLE);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Only the edit and delete entries are hidden; colours and the tip are left as they are.
     */
    private void showCommonUserView(){
        mTvRightBtn.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
    }

    /**
     * Passed to showErrorTip when the lock is reported disconnected; tapping the tip asks the
     * presenter to reconnect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().onReconnectButtonClick();
        }
    };

    @Override
    public FingerprintDetailPresenter<IBaseView> createPresenter() {
        return new FingerprintDetailPresenter<>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onDestroy() {
        // The presenter releases its model before the base class tears down the activity.
        getPresenter().destroy();
        super.onDestroy();
    }

    private void receiveDeleteFingerPrint(DeleteFingerprintEvent event){
        // Hides the progress dialog opened by DELETING_FINGERPRINT or
        // RECONNECT_LOCK_SUCCESS_THEN_DELETE before the presenter acts on the result.
        hideProgressDialog();
        getPresenter().handleDeleteFingerprintEvent(event);
    }

    @Override
    public void onStatusChange(ConnectionStatusEvent event) {
        getPresenter().handleConnectionStatus(event.getConnected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteFingerprintEvent deleteFingerprintEvent) {
        receiveDeleteFingerPrint(deleteFingerprintEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerprintRefresh(FingerprintRefreshEvent event) {
        // Events without a record are ignored. Otherwise the new record is stored and given to the
        // presenter, and the screen is redrawn. setViews calls presenter.initView again, so the
        // state codes are emitted twice.
        if(null != event && null != event.getPuretownPasswordInfo()){
            mFingeprintItemBean = event.getPuretownPasswordInfo();
            getPresenter().init(macId,mFingeprintItemBean);
            getPresenter().initView();
            setViews();
        }
    }

    @Override
    public void showView(int code, Object obj) {

        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so presenter callbacks from other threads still reach the views safely. Codes
        // not listed below are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code){
                    case FingerprintDetailPresenter.UICode.RECONNECT_LOCK_START:
                        // tvErrorClick comes from the base activity and is null-checked because it
                        // may not have been created.
                        if(null != tvErrorClick){
                            tvErrorClick.setText(R.string.puretown_connecting_lock);
                        }
                        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
                        break;
                    case FingerprintDetailPresenter.UICode.RECONNECT_LOCK_FAIL:
                        if(null != tvErrorClick){
                            tvErrorClick.setText(R.string.puretown_reconnect);
                        }
                        hideProgressDialog();
                        break;
                    case FingerprintDetailPresenter.UICode.IS_ADMIN:
                        showAdminView();
                        break;
                    case FingerprintDetailPresenter.UICode.IS_COMMON_USER:
                        showCommonUserView();
                        break;
                    case FingerprintDetailPresenter.UICode.LOCK_SUCCESS_NET_ERROR:
                        // The lock has deleted the fingerprint, but the server report or the list
                        // fetch failed. Confirming opens FingerprintManagerActivity with
                        // CLEAR_TOP, which removes this screen and any above the manager, and then
                        // finishes this one.
                        displayAlertDialog(getString(R.string.puretown_lock_success_net_error_tip), getString(R.string.puretown_i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FingerprintDetailActivity.this, FingerprintManagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
                        break;
                    case FingerprintDetailPresenter.UICode.LOCK_CONNECTED:
                        hideErrorTip();
                        break;
                    case FingerprintDetailPresenter.UICode.DELETE_SUCCESS:
                        finish();
                        break;
                    case FingerprintDetailPresenter.UICode.LOCK_DISCONNECTED:
                        showErrorTip(onClickListener);
                        break;
                    case FingerprintDetailPresenter.UICode.RECONNECT_LOCK_SUCCESS_THEN_DELETE:
                        // The connecting dialog is swapped for a deleting dialog, because after
                        // the reconnect the presenter has already started the lock-side delete.
                        hideProgressDialog();
                        hideErrorTip();
                        displayProgressDialog(getResources().getString(R.string.puretown_deleting));
                        break;
                    case FingerprintDetailPresenter.UICode.RECONNECT_LOCK_SUCCESS:
                        hideProgressDialog();
                        hideErrorTip();
                        break;
                    case FingerprintDetailPresenter.UICode.DELETING_FINGERPRINT:
                        hideErrorTip();
                        displayProgressDialog(getResources().getString(R.string.puretown_deleting));
                        break;
                    case FingerprintDetailPresenter.UICode.PASSWORD_OUT_OF_TIME:
                        // The expired state dims and disables the edit button, shows the tip and
                        // greys every label and value; the delete button is not changed here.
                        mTvRightBtn.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_30abef50));
                        mTvRightBtn.setClickable(false);

                        mTvDetailTip.setText("密码已过期");
                        mTvDetailTip.setVisibility(View.VISIBLE);

                        mTvName.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));
                        mTvOwner.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));
                        mTvTime.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));

                        mTvDetailName.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));
                        mTvDetailOwner.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));
                        mTvDetailTime.setTextColor(ContextCompat.getColor(FingerprintDetailActivity.this,R.color.color_CCCCCC));
                        break;

                }
            }
        });

    }

    private void showDeleteDialog() {
        // The ok button runs the presenter's delete flow and then closes the dialog; the other
        // button is not configured here.
        CommonDialog dialog = new CommonDialog(mContext, R.style.versionDialog,"确定删除此指纹？","删除后，指纹将立即失效");
        if (!dialog.isShowing()) {
            dialog.show();
            TextView ok = dialog.mDialogOk;
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onConfirmDeleteClick();
                    dialog.dismiss();
                }
            });
        }
    }

}
