/*
 * Shows the text for a robot fault code, taken from SweepingRobotUtil, with a single visible
 * confirm button. The layout and text view are bound in onCreate, which Dialog runs during the
 * first show(), so setDialogContent must be called after show(). Both buttons only dismiss the
 * dialog.
 */
package com.mivaro.sweepingrobot.huabao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.sweepingrobot.huabao.util.SweepingRobotUtil;

public class ErrorDialog extends Dialog implements android.view.View.OnClickListener{

    private Context mContext;
    private TextView mDialogContent;
    private String mPhone;

    public ErrorDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mPhone = context.getResources().getString(R.string.customer_service_phone);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.irobot_dialog_error);
        mDialogContent = findViewById(R.id.content);

        ImageView line = (ImageView) findViewById(R.id.line);
        // The divider and the cancel button are hidden to give a single-button layout, but cancel
        // still gets the listener.
        line.setVisibility(View.GONE);

        TextView cancel = (TextView) findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(this);
        cancel.setVisibility(View.GONE);

        TextView confirm = (TextView) findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        //取消
        if (id == R.id.cancel_btn) {
            dismiss();
        }
        //确定
        else if (id == R.id.confirm_btn) {
           dismiss();
        }

    }

    public void setDialogContent(String errId) {
        // Unknown or null codes show the fallback message from getFaultWarnById.
        mDialogContent.setText(SweepingRobotUtil.getFaultWarnById(errId));
    }
}
