/*
 * Shows a confirm/cancel dialog sized from the screen's pixel dimensions and forwards the button
 * choice to an OnPluginDialogCallback. The constructors record the screen size. onCreate inflates
 * the layout, sizes the content view, binds the title, message and button views, and wires the
 * clicks. Each click reports to the callback and then dismisses the dialog.
 */
package com.mivaro.smartclient.virtual.oven;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PluginClearDataDialog  extends Dialog implements android.view.View.OnClickListener{

    private Context mContext;
    private View mContentView;
    private int mScreenHeight;
    private int mScreenWidth;
    private TextView mTitleView;
    private Button mOkBtn;
    private Button mCancelBtn;
    private TextView mMessageView;
    /**
     * Receives the button result; only the constructor that takes a callback sets it.
     */
    private OnPluginDialogCallback mCallback;

    public PluginClearDataDialog(Context context) {
        super(context);
        mContext = context;
        getScreenDisplay(context);
    }

    public PluginClearDataDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        getScreenDisplay(context);
    }

    public PluginClearDataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        getScreenDisplay(context);
    }

    public PluginClearDataDialog(Context context, int theme, OnPluginDialogCallback callback) {
        this(context,theme);
        mContext = context;
        mCallback = callback;
    }


    /**
     * Caches the display size in pixels so onCreate can size the content view.
     */
    private void getScreenDisplay(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_clear_dialog_layout);
        mContentView = findViewById(R.id.apk_clear_content_view);
        // The content view takes half the screen height and nine tenths of its width, with integer
        // division truncating; on a 1080x1920 screen that is 960 high and 972 wide.
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        params.height = mScreenHeight/2;
        params.width = mScreenWidth*9/10;
        mContentView.setLayoutParams(params);

        mTitleView = (TextView) findViewById(R.id.apk_dialog_title);
        mMessageView = (TextView)findViewById(R.id.apk_dialog_tips);
        setTitle(mContext.getResources().getString(R.string.plugin_dialog_tips_txt));

        mOkBtn = (Button) findViewById(R.id.apk_dialog_ok_btn);
        mCancelBtn = (Button) findViewById(R.id.apk_dialog_cancel_btn);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

    }

    /**
     * The view fields are found in onCreate, so this and the other text setters need the dialog to
     * be created first; before that those fields are still null.
     */
    public void setTitle(String title){
        mTitleView.setText(title);
    }

    public void setMessage(String msg){
        mMessageView.setText(msg);
    }

    public void setOkBtnText(String text){
        mOkBtn.setText(text);
    }
    public void setCancelBtnText(String text){
        mCancelBtn.setText(text);
    }

    /**
     * Cancel reports type 0 and OK reports type 1 with a null result; dismiss runs after the
     * switch, so every click routed here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.apk_dialog_cancel_btn:
                mCallback.onCancel(0);
                break;
            case R.id.apk_dialog_ok_btn:
                mCallback.onSure(1,null);
                break;
            default:
                break;
        }
        PluginClearDataDialog.this.dismiss();
    }
}
