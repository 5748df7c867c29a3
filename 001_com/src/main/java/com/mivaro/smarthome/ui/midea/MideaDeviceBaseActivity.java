/*
 * Base for the activities of this package. It wires the shared title bar (back button, title text
 * and right-hand action) and sends work back to the UI through a Handler that a subclass supplies
 * in mHandler. The sendMsg and sendDealyMsg helpers keep at most one queued message per what code,
 * and they drop new sends once mCancelOp is set. handleMessage returns false, so the Handler's own
 * handleMessage still runs. Subclasses must provide initViews, and onStart needs a content view
 * that contains titlebar_back_layout.
 */
package com.mivaro.smarthome.ui.midea;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

/*
 * 美的共同接口
 */
abstract public class MideaDeviceBaseActivity extends SmartHomeBaseActivity implements DialogInterface.OnCancelListener,
        Handler.Callback,View.OnClickListener {

    /**
     * Result codes for finishing an activity: -1 for exit and 200 for a completed exit.
     */
    public static final int ACTIVITY_EXIT_CODE = -1;

    public static final int ACTIVITY_EXIT_OK_CODE = 200;

    private static final int MSG_BASE_ID = 100;

    /**
     * Shared message codes run upward from 100: enable 100, disable 101, MSG_START 102, show
     * progress 103, hide progress 104 and quit 105.
     */
    public static final int BTN_MSG_ENABLE = 100;

    public static final int BTN_MSG_DISABLE = 101;

    public static final int MSG_START = BTN_MSG_DISABLE + 1;

    protected static final int MSG_SHOWPROGRESS_DIALOG = MSG_START + 1;

    protected static final int MSG_HIDEPROGRESS_DIALOG = MSG_SHOWPROGRESS_DIALOG + 1;

    protected static final int MSG_QUIT_ACTIVITY = MSG_HIDEPROGRESS_DIALOG + 1;

    /**
     * Volatile, so a value written on one thread is seen by the send helpers on another. Once it
     * is true, every send helper drops new messages.
     */
    protected volatile boolean mCancelOp;

    /**
     * Codes for a subclass's own messages start at 200, above the shared 100–105 range.
     */
    public static final int MSG_BASE_ID_PRIV = 200;

    protected Handler mHandler;

    protected Context mContext;

    public static boolean DEBUG_LOCAL = false;

    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity itself as the Context handed to helpers that need one.
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate, so the layout set there is already in place; a
        // layout without titlebar_back_layout makes findViewById return null here.
        setSameViewClickListener();
    }

    public void onClick(View v){
        // Only the title-bar back area is handled here: it closes the activity, and any other id
        // falls through with no action.
        switch(v.getId()){
            case R.id.titlebar_back_layout:
                finish();
                break;
        }
    }

    protected void setCancelOp(boolean b) {
        mCancelOp = b;
    }

    protected boolean getCancelOp() {
        return mCancelOp;
    }

    protected void sendMsg(int what) {
        if (null == mHandler)
            return;
        // The queued copy is removed before the cancel check, so setting mCancelOp still clears a
        // pending message with the same code.
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        if (mCancelOp) {
            return;
        }
        mHandler.sendEmptyMessage(what);
    }

    protected void sendMsg(int what, int arg1, int arg2, Object obj) {
        if (null == mHandler)
            return;
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        if (mCancelOp) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    protected void sendDealyMsg(int what, int arg1, int arg2, Object obj, int delayMillis) {
        if (null == mHandler)
            return;
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        if (mCancelOp) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // A delay of zero or less sends at once. For example, 500 queues the message half a second
        // out and replaces any earlier pending one with the same code.
        if (delayMillis <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    protected void sendMsg(int what, int arg1) {
        if (null == mHandler)
            return;
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        if (mCancelOp) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        // This single-argument form always fixes arg2 at -1 and obj at null.
        msg.arg2 = -1;
        msg.obj = null;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler go on to its own handleMessage, since this base handles
        // no codes.
        boolean bRet = false;
        return bRet;
    }

    public void gotoActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);
        // Null extras start the target with a bare Intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void gotoActivityForResult(Class<?> activity, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    //设定相同的点击事件的控件
    public final void setSameViewClickListener(){
        findViewById(R.id.titlebar_back_layout).setOnClickListener(this);
    }

    /**
     * Takes a string resource id; the String overload below sets literal text.
     */
    public final void setTitlebarTile(int id){
        ((TextView)findViewById(R.id.titlebar_title_tv)).setText(id);
    }

    public final void setTitlebarTile(String string){
        ((TextView)findViewById(R.id.titlebar_title_tv)).setText(string);
    }

    public final void setRightVisible(boolean isVisible) {
        // Hiding uses GONE, so the save area takes no space in the layout.
        findViewById(R.id.titlebar_save_layout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void testFunc() {
        try {
            // Blocks the calling thread for 3000 ms; an interrupt is printed and ends the wait
            // early.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
