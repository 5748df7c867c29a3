/*
 * Fragment base class matching the activity one. It binds a presenter and a view through
 * SuningBaseFragment and offers the same error bar, no-data view and service-start helpers, but
 * looks up views in the fragment's mView instead of the activity layout. Connection status events
 * go straight to the onStatusChange hook, with no foreground check and no alert dialog. Showing
 * and hiding the loading indicator is passed to the host activity's progress dialog, but only when
 * that host is a MyBaseActivity.
 */
package com.smarthome.puretownlock.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.LoadingInterface;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PuretownMVPBaseFragment<VA extends IBaseView, PA extends BasePresenter<VA>> extends SuningBaseFragment<VA, PA> implements LoadingInterface  {

    /**
     * Set by each showErrorTip overload that reaches the action-text lookup, so it holds the last
     * view found there, which may be null.
     */
    public TextView tvErrorClick;
    private CommonDialog commonDialog;

    @Override
    public abstract PA createPresenter();

    @Override
    public abstract VA createView();

    public PA getPresenter() {
        return this.basePresenter;
    }


    public void hideErrorTip() {
        // mView must already be set; if it is null, this lookup and those in the showErrorTip
        // overloads throw NullPointerException.
        RelativeLayout rlErrorTip = (RelativeLayout)this.mView.findViewById(R.id.rl_puretown_error_tip);
        if (rlErrorTip != null) {
            rlErrorTip.setVisibility(View.GONE);
        }

    }

    public void hideLoading() {
        // With any other host, or with no host while the fragment is detached, showLoading and
        // hideLoading do nothing.
        if (this.getActivity() instanceof MyBaseActivity) {
            ((MyBaseActivity)this.getActivity()).hideProgressDialog();
        }

    }

    public void hideNoDataView() {
        if (this.rootview == null) {
            return;
        }
        // As in the activity, every child of rootview is removed before mNoDataView is added back
        // hidden.
        this.rootview.removeAllViews();
        if (this.mNoDataView != null) {
            this.rootview.addView(this.mNoDataView);
            this.mNoDataView.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        // Unlike the activity, no alert is shown here; the event is handed to onStatusChange
        // unchanged.
        onStatusChange(connectionStatusEvent);
    }

    public void onStatusChange(ConnectionStatusEvent event) {

    }


    public void startPuretownService(String actionType) {
        // getContext returns null when the fragment is not attached, so this must be called while
        // it is attached.
        Intent intents = new Intent(getContext(), PuretownIntentService.class);
        intents.putExtra("action_type", actionType);
        getContext().startService(intents);
    }

    public void showErrorTip(CharSequence tip, CharSequence clickText, View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout)this.mView.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView)this.mView.findViewById(R.id.tv_puretown_error_tip);

        if (tvErrorMsg != null && rlErrorTip != null && !TextUtils.isEmpty(tip)) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(tip);
        }

        this.tvErrorClick = (TextView)this.mView.findViewById(R.id.tv_puretown_error_click);
        if (this.tvErrorClick != null && !TextUtils.isEmpty(clickText)) {
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which underlines the action text.
            this.tvErrorClick.getPaint().setFlags(8);
            this.tvErrorClick.setVisibility(View.VISIBLE);
            this.tvErrorClick.setText(clickText);
            this.tvErrorClick.setOnClickListener(onClickListener);
        }

    }


    public void showErrorTip(CharSequence tip) {
        this.showErrorTip(tip, (CharSequence)null, (View.OnClickListener)null);
    }

    public void showErrorTip(int strId) {
        // A click id of 0 makes the full overload return once the message is set.
        this.showErrorTip(strId, 0, (View.OnClickListener)null);
    }

    public void showErrorTip(int strId, int clickStrId, View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout)this.mView.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView)this.mView.findViewById(R.id.tv_puretown_error_tip);
        // strId must be a valid string resource, or getString throws Resources.NotFoundException.
        if (rlErrorTip != null && tvErrorMsg != null && !TextUtils.isEmpty(this.getResources().getString(strId))) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(this.getResources().getString(strId));
        }
        // Returns before clickStrId is resolved, because 0 is not a resource id.
        if (clickStrId == 0) {
            return;
        }

        this.tvErrorClick = (TextView)this.mView.findViewById(R.id.tv_puretown_error_click);
        if (this.tvErrorClick != null && !TextUtils.isEmpty(this.getResources().getString(clickStrId))) {
            this.tvErrorClick.getPaint().setFlags(8);
            this.tvErrorClick.setVisibility(View.VISIBLE);
            this.tvErrorClick.setText(this.getResources().getString(clickStrId));
            this.tvErrorClick.setOnClickListener(onClickListener);
        }

    }


    /**
     * Shows the bar with its current text and sets only the listener on the action view.
     */
    public void showErrorTip(View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout)this.mView.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView)this.mView.findViewById(R.id.tv_puretown_error_tip);
        if (rlErrorTip != null && tvErrorMsg != null) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
        }

        this.tvErrorClick = (TextView)this.mView.findViewById(R.id.tv_puretown_error_click);
        if (this.tvErrorClick != null) {
            this.tvErrorClick.getPaint().setFlags(8);
            this.tvErrorClick.setVisibility(View.VISIBLE);
            this.tvErrorClick.setOnClickListener(onClickListener);
        }

    }

    public void showLoading() {
        // Passes an empty message to the host's displayProgressDialog.
        if (this.getActivity() instanceof MyBaseActivity) {
            ((MyBaseActivity)this.getActivity()).displayProgressDialog("");
        }

    }

    public void showNoDataView() {
        if (this.rootview == null) {
            return;
        }

        // rootview is cleared only when mNoDataView exists; otherwise the current content stays.
        if (this.mNoDataView != null) {
            this.rootview.removeAllViews();
            this.rootview.addView(this.mNoDataView);
            this.mNoDataView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onDestroy() {
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
            this.commonDialog = null;
        }
        super.onDestroy();
    }
}
