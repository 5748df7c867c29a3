/*
 * Collects a phone number and, on commit, sends it with the failed bind's details, which the
 * setters must fill in beforehand. Commit checks the number first. upload() then needs a signed-in
 * user, passes everything to the feedback handler and closes the dialog. The outcome arrives later
 * as a message and is shown as a toast.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.feedback.BindFailFeedbackHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * The bind-fail pages' call-back request: the user leaves a phone number, and the failed bind (device,
 * model, reason) goes to the feedback service with it.
 */
public class BIUploadDialog extends Dialog {
    /**
     * Set through the setters before commit; any value left unset is passed on as null.
     */
    private String deviceName;
    private String failReason;
    private String modelId;
    private String deviceId;
    private String modelName;

    public BIUploadDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bi_upload);
        findViewById(R.id.bi_upload_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bi_upload_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ((EditText) findViewById(R.id.bi_upload_phone)).getText().toString().trim();
                // Accepts exactly eleven digits starting with 1: "10000000000" passes, while
                // "1000000000" (ten digits) fails, shows the toast and leaves the dialog open.
                if (!phone.matches("1\\d{10}")) {
                    Toast.makeText(getContext(), R.string.bi_upload_phone_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                upload(phone);
            }
        });
    }

    private void upload(String phone) {
        // The dialog is dismissed right after feedback(), so the result toast uses the application
        // context rather than the dialog's.
        final Context context = getContext().getApplicationContext();
        // Bound to the main looper, so handleMessage and its toast run on the UI thread whichever
        // thread sends the result; any what other than SUCCESS_WHAT counts as a failure.
        Handler result = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(context, msg.what == BindFailFeedbackHandler.SUCCESS_WHAT ? R.string.bi_upload_done
                        : R.string.bi_upload_failed, Toast.LENGTH_SHORT).show();
            }
        };
        UserBean user = ApplicationUtils.getInstance().getUserBean();
        if (user == null) { // the feedback service takes the signed-in user's id
            Toast.makeText(context, R.string.bi_upload_sign_in, Toast.LENGTH_SHORT).show();
            // Returns without dismissing, so the dialog stays open.
            return;
        }
        new BindFailFeedbackHandler(result).feedback(phone, "1", failReason, deviceName, user.userName,
                failReason, modelId, deviceId, modelName, "", false);
        dismiss();
    }
}
