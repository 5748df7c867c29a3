/*
 * Shows the bind-success screen and runs a two-step query when Next is pressed. The first step
 * looks up a brand id from custNum and deviceId. If its code is "0", the second step looks up an
 * H5 purchase URL for modelId. The URL's placeholders are filled with deviceId, custNum and brand
 * id, and InfoConfigActivity is opened with it. Both responses arrive as Messages on Handlers:
 * what 0 carries the response and what 1 sends the user to login. Leaving by back or the left
 * button asks for confirmation first, then broadcasts EXIT and SUCCESS.
 */
package com.mivaro.simplepay.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.simplepay.model.BrandIdResponse;
import com.mivaro.simplepay.model.H5Url;
import com.mivaro.simplepay.model.H5UrlResponse;
import com.mivaro.simplepay.net.BrandIdQueryHandler;
import com.mivaro.simplepay.net.H5UrlQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.LoadView;

import java.text.MessageFormat;
import java.util.List;

@Route(path = "/app/simplepay/BindSuccessActivity")
public class BindSuccessActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Shared by both query steps. It is shown before each request and hidden as each Handler
     * message arrives.
     */
    private LoadView mLoadView;

    private String mDeviceId;
    private String mModelId;
    /**
     * Set only from a successful brand id response, and read later when the purchase URL is
     * formatted.
     */
    private String mBrandId;
    private String mCustNum;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_bind_success);
        mContext = this;

        // 返回按钮
        ImageView leftBtn = (ImageView) findViewById(R.id.left);
        leftBtn.setOnClickListener(this);

        // 下一步按钮
        Button nextBtn = (Button) findViewById(R.id.next);
        nextBtn.setOnClickListener(this);

        mLoadView = new LoadView(mContext, (RelativeLayout) findViewById(R.id.load_parent));

        // Missing extras leave the fields null, and they are passed to the queries as they are.
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceId = intent.getStringExtra("deviceId");
            mModelId = intent.getStringExtra("modelId");
            mCustNum = intent.getStringExtra("custNum");
        }
    }

    private void showReturnDialog() {
        // Confirm sends EXIT then SUCCESS and then finishes. Cancel only dismisses the dialog and
        // keeps the user here.
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_simplepay_bind_return, null);
        TextView cancleBtn = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView confirmBtn = (TextView) view.findViewById(R.id.dialog_confirm);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                broadcastExit();
                broadcastBindSuccess();
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void broadcastBindSuccess() {
        Intent intent = new Intent();
        String intentAction = "com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS";
        intent.setAction(intentAction);
        sendBroadcast(intent);
    }

    private void broadcastExit() {
        Intent intent = new Intent();
        String intentAction = "com.mivaro.smarthome.purchasesdk.intent.action.EXIT";
        intent.setAction(intentAction);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        showReturnDialog();
    }

    @Override
    public void onClick(View v) {
        if (R.id.left == v.getId()) {
            showReturnDialog();
        } else if (R.id.next == v.getId()) {
            // Without a network the query is never started and the loading view is never shown.
            if (!FunctionUtils.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, "网络连接不可用，请检查你的手机网络", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mLoadView != null) {
                mLoadView.displayLoadView();
            }
            BrandIdQueryHandler brandIdQueryHandler = new BrandIdQueryHandler(mBrandIdQueryHandler);
            brandIdQueryHandler.queryBrandId(mCustNum, mDeviceId);
            StaticUtils.setElementNo("011001002");
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity. The
     * loading view is hidden first for every message, including a null response or an unhandled
     * what value.
     */
    private Handler mBrandIdQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoadView != null) {
                mLoadView.hideLoadView();
            }
            switch (msg.what) {
                case 0:
                    // 查询成功
                    BrandIdResponse response = (BrandIdResponse) msg.obj;
                    if (response == null) {
                        return;
                    }
                    String code = response.getCode();
                    if ("0".equals(code)) {
                        mBrandId = response.getData();
                        if (mLoadView != null) {
                            // Shown again because it was hidden at the top of handleMessage and a
                            // second request is about to start.
                            mLoadView.displayLoadView();
                        }
                        H5UrlQueryHandler h5UrlQueryHandler = new H5UrlQueryHandler(mH5UrlQueryHandler);
                        h5UrlQueryHandler.queryH5Url(mModelId, "1");
                    } else {
                        String message = response.getMsg();
                        // A non-"0" code with an empty message ends silently, leaving the user on
                        // this screen.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case 1:
                    // 需要登录
                    ModuleManager.gotoLoginActivity(null);
                    break;
            }
        }
    };

    private Handler mH5UrlQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoadView != null) {
                mLoadView.hideLoadView();
            }
            switch (msg.what) {
                case 0:
                    // 查询成功
                    H5UrlResponse response = (H5UrlResponse) msg.obj;
                    if (response == null) {
                        return;
                    }
                    // This response uses getRet for its status, while the brand response uses
                    // getCode.
                    String code = response.getRet();
                    if ("0".equals(code)) {
                        String partnerUrl = null;
                        List<H5Url> h5UrlList = response.getData();
                        // Only the first entry's purchase URL is used. A null or empty list leaves
                        // partnerUrl null.
                        if (h5UrlList != null && h5UrlList.size() > 0) {
                            H5Url h5Url = h5UrlList.get(0);
                            if (h5Url != null) {
                                partnerUrl = h5Url.getPurchaseUrl();
                            }
                        }
                        if (!TextUtils.isEmpty(partnerUrl)) {
                            // Replacing null with "" makes placeholder {2} come out empty.
                            if (TextUtils.isEmpty(mBrandId)) {
                                mBrandId = "";
                            }
                            // For example, the pattern "p?d={0}&c={1}&b={2}" with deviceId "D1",
                            // custNum "C9" and an empty brand id becomes "p?d=D1&c=C9&b=".
                            partnerUrl = MessageFormat.format(partnerUrl, mDeviceId, mCustNum, mBrandId);

                        }

                        // Runs even when partnerUrl is empty or null, so InfoConfigActivity
                        // receives whatever value results. This screen then finishes.
                        Intent intent = new Intent(mContext, InfoConfigActivity.class);
                        intent.putExtra("url", partnerUrl);
                        intent.putExtra("isConfig", true);
                        startActivity(intent);
                        finish();
                    } else {
                        String message = response.getMsg();
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    break;
                case 1:
                    // 需要登录
                    ModuleManager.gotoLoginActivity(null);
                    break;
            }
        }
    };
}
