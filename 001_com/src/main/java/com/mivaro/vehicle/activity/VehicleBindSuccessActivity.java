/*
 * Shown after a vehicle is bound. onCreate reads deviceId, modelId and custNum from the launching
 * intent. The Next button asks the server for type "2" H5 links for that model, and
 * mH5UrlQueryHandler receives the answer keyed by msg.what. On success it opens
 * VehicleInfoConfigActivity with the first link's purchase URL, filled from those extras. Back,
 * from the arrow or the system key, opens a confirm dialog whose confirm button sends the
 * purchase-sdk EXIT and SUCCESS broadcasts before finishing.
 */
package com.mivaro.vehicle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.simplepay.model.H5Url;
import com.mivaro.simplepay.model.H5UrlResponse;
import com.mivaro.simplepay.net.H5UrlQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.LoadView;

import java.text.MessageFormat;
import java.util.List;

public class VehicleBindSuccessActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private Context mContext;
    //Loading条
    private LoadView mLoadView;
    private String mDeviceId;
    private String mModelId;
    //用户编号
    private String mCustNum;
    /**
     * Not read from the intent. The handler turns null into "" before formatting, so the third
     * placeholder does not print as the word null.
     */
    private String mBrandId;
    /**
     * Created with the no-arg Handler constructor during activity construction, so it runs on the
     * main thread. what 1 sends the user to login, and what 0 carries an H5UrlResponse in obj.
     */
    private Handler mH5UrlQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is hidden first, so every outcome, including the login redirect and
            // error replies, leaves the screen usable.
            if (mLoadView != null) {
                mLoadView.hideLoadView();
            }
            switch (msg.what) {
                case 1:
                    ModuleManager.gotoLoginActivity(null);
                    break;
                case 0:
                    H5UrlResponse h5UrlResponse = (H5UrlResponse) msg.obj;
                    if (h5UrlResponse == null) {
                        // A null response returns quietly: no toast and no navigation, so the user
                        // stays here.
                        return;
                    }
                    if ("0".equals(h5UrlResponse.getRet())) {
                        String purchaseUrl = null;
                        List<H5Url> h5Urls = h5UrlResponse.getData();
                        // Only the first entry is used. With an empty list purchaseUrl stays null,
                        // and the config screen still opens with a null url extra.
                        if (h5Urls != null && h5Urls.size() > 0) {
                            H5Url h5Url = h5Urls.get(0);
                            if (h5Url != null) {
                                //购买链接
                                purchaseUrl = h5Url.getPurchaseUrl();
                            }
                        }
                        if (!TextUtils.isEmpty(purchaseUrl)) {
                            if (TextUtils.isEmpty(mBrandId)) {
                                mBrandId = "";
                            }

                            // Fills {0}, {1} and {2} with device id, customer number and brand id.
                            // For example, template "p?d={0}&c={1}&b={2}" with "D1", "C9" and ""
                            // gives "p?d=D1&c=C9&b=". A null device id or customer number appears
                            // as "null".
                            purchaseUrl = MessageFormat.format(purchaseUrl, mDeviceId, mCustNum, mBrandId);
                        }
                        Intent intent = new Intent(mContext, VehicleInfoConfigActivity.class);
                        intent.putExtra("url", purchaseUrl);
                        intent.putExtra("isConfig", true);
                        startActivity(intent);
                        // Finishing after startActivity drops this screen, so back from the config
                        // page does not return here.
                        finish();
                    } else {
                        // For any ret other than "0", the server message is toasted if present,
                        // and the user stays here and can press Next again.
                        String msgValue = h5UrlResponse.getMsg();
                        if (!TextUtils.isEmpty(msgValue)) {
                            Toast.makeText(mContext, msgValue, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_bind_success);
        mContext = this;
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(this);
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        //Loading条
        mLoadView = new LoadView(mContext, (RelativeLayout) findViewById(R.id.load_parent));
        Intent intent = getIntent();
        // Extras are read only here. Missing ones stay null and flow as null into the query and
        // the URL template.
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
            mModelId = intent.getStringExtra("modelId");
            mCustNum = intent.getStringExtra("custNum");
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.left == view.getId()) {
            showReturnDialog();
        } else if (R.id.next == view.getId()) {
            //判断网络状态
            if (FunctionUtils.isNetworkConnected(mContext)) {
                if (mLoadView != null) {
                    //Loading条
                    mLoadView.displayLoadView();
                }
                // A new query object is made on every tap, and every query reports into the same
                // mH5UrlQueryHandler.
                H5UrlQueryHandler h5UrlQueryHandler = new H5UrlQueryHandler(mH5UrlQueryHandler);
                //type=2
                h5UrlQueryHandler.queryH5Url(mModelId, "2");
                // The element number is recorded as soon as the query is issued, whether or not it
                // later succeeds.
                StaticUtils.setElementNo("011001002");
            } else {
                Toast.makeText(mContext, "网络连接不可用，请检查你的手机网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showReturnDialog() {
        // A fresh Dialog is built on each call. Cancel only dismisses it.
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View views = LayoutInflater.from(mContext).inflate(R.layout.dialog_simplepay_bind_return, null);
        TextView cancle = (TextView) views.findViewById(R.id.dialog_cancle);
        TextView confrim = (TextView) views.findViewById(R.id.dialog_confirm);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish() keeps the dialog window from outliving the finishing
                // activity.
                dialog.dismiss();
                // VehicleBindTipsActivity's InfoReceiver listens for this EXIT action and moves to
                // the home tab. The SUCCESS broadcast follows it.
                broadcastExit();
                broadcastBindSuccess();
                finish();
            }
        });
        dialog.setContentView(views);
        dialog.show();
    }

    // 结束界面通知
    private void broadcastExit() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        sendBroadcast(intent);
    }

    // 绑定成功广播
    private void broadcastBindSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
        sendBroadcast(intent);
    }

    /**
     * System back goes to the same confirm dialog as the arrow, so back never closes this screen
     * without the user confirming.
     */
    @Override
    public void onBackPressed() {
        showReturnDialog();
    }
}
