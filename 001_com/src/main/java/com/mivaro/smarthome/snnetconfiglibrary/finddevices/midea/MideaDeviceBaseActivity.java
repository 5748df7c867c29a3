/*
 * Base activity for the device-finding screens, built around a shared title bar and a message
 * Handler. The back button closes the screen, the right button can be shown or hidden, and the
 * title text can be set. It also gives subclasses helpers to start an activity for a result and to
 * post messages to mHandler. Subclasses must implement initViews and assign mHandler themselves,
 * because nothing here creates it; until then every send helper returns without doing anything.
 * Each send first removes any queued message with the same id, so only the latest one per id stays
 * pending, and once mCancelOp is true no new message is queued.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices.midea;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;

/**
 * 美的类设备的Activity的基类
 *
 */
public abstract class MideaDeviceBaseActivity extends FindDeviceBaseActivity implements View.OnClickListener, Handler.Callback, DialogInterface.OnCancelListener 
{
    public static boolean DEBUG_LOCAL = false;
    /**
     * 消息定义
     */
    private static final int MSG_BASE_ID = 100;
    /**按钮可点击**/
    public static final int BTN_MSG_ENABLE = MSG_BASE_ID + 0;
    
    /**按钮不可点击**/
    public static final int BTN_MSG_DISABLE = MSG_BASE_ID + 1;
    
    /**开始处理**/
    public static final int MSG_START = MSG_BASE_ID + 2;
    
    /**显示进度条**/
    public static final int MSG_SHOWPROGRESS_DIALOG = MSG_BASE_ID + 3;
    
    /**关闭进度条**/
    public static final int MSG_HIDEPROGRESS_DIALOG = MSG_BASE_ID + 4;
    
    public static final int MSG_QUIT_ACTIVITY = MSG_BASE_ID + 5;
    
    /**
     * The value 200 lies above the shared ids 100 to 105, so ids counted up from it cannot collide
     * with them.
     */
    public static final int MSG_BASE_ID_PRIV = 200;
    
    public static final int ACTIVITY_EXIT_OK_CODE = 200;
    
    /**
     * The value -1 is the same as Activity.RESULT_OK in the Android platform.
     */
    public static final int ACTIVITY_EXIT_CODE = -1;
    
    /**
     * 上下文参照对象
     */
    public Context mContext;
    
    /**
     * 线程间通信的Handler对象
     */
    public Handler mHandler;
    
    /**
     * Volatile so that a value set on one thread is seen by other threads calling the send
     * helpers; while it is true, those helpers queue nothing.
     */
    public volatile boolean mCancelOp = false;
    
    public boolean getCancelOp()
    {
        return mCancelOp;
    }
    public void setCancelOp(boolean value)
    {
        mCancelOp = value;
    }
    
    /**
     * 根据ID初始化控件，该方法是完成某些业务需求必须实现的抽象方法。
     */
    public abstract void initViews();
    
    /**
     * 转到目标的Activity，并需要返回结果
     * 
     * @param targetClass Activity类的对象
     * @param bundle Bundle对象，如存在必须传递的数据，需要使用Bundle来传递。
     * @param requestCode 请求代码
     */
    public void gotoActivityForResult(Class<?> targetClass, Bundle bundle, int requestCode)
    {
        // The result comes back to onActivityResult with the same requestCode; a null bundle just
        // starts the target without extras.
        Intent intent = new Intent(this, targetClass);
        if(null != bundle)
        {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
    @Override
    public void onClick(View v)
    {
        if (R.id.titlebar_back_layout == v.getId())
        {
            this.finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
    @Override
    public void onStart()
    {
    	super.onStart();
        // Runs on every onStart, after the subclass has set its layout in onCreate; without
        // titlebar_back_layout in that layout, findViewById returns null and this call throws.
        setSameViewClickListener();
    }
    @Override
    public boolean handleMessage(Message msg)
    {
        // Returning false leaves messages unhandled by default, so subclasses override this to act
        // on the MSG_ ids above.
        return false;
    }
    
    /**
     * 显示或隐藏标题栏右侧按钮
     * 
     * @param visibility 是否可见
     */
    public final void setRightVisible(boolean visibility)
    {
        // GONE also frees the space the button took in the title bar, whereas INVISIBLE would keep
        // it.
        findViewById(R.id.titlebar_save_layout).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置相同的视图的点击监听器
     */
    public final void setSameViewClickListener()
    {
        findViewById(R.id.titlebar_back_layout).setOnClickListener(this);
    }
    
    /**
     * 设置标题栏的标题
     * 
     * @param title 标题字符串
     */
    public final void setTitlebarTile(String title)
    {
        TextView titleTextView = (TextView) findViewById(R.id.titlebar_title_tv);
        titleTextView.setText(title);
    }
    
    public final void setTitlebarTile(int resId)
    {
        TextView titleTextView = (TextView) findViewById(R.id.titlebar_title_tv);
        titleTextView.setText(resId);
    }
    
    /**
     * 向UI线程发送消息
     * 
     * @param msgID 消息ID
     * @param arg1 扩展数据1
     * @param arg2 扩展数据2
     * @param obj 扩展对象
     */
    public void sendMsg(int msgID, int arg1, int arg2, Object obj)
    {
        if (mHandler == null)
        {
        	return;
        }
        // For example, two quick MSG_SHOWPROGRESS_DIALOG sends leave only the second one pending.
        // This removal still happens when mCancelOp then stops the new send.
        if (mHandler.hasMessages(msgID))
        {
            mHandler.removeMessages(msgID);
        }
        if (mCancelOp)
        	return;
        // obtain takes a Message from the shared pool instead of allocating a new one each time.
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
    
    public void sendMsg(int msgID, int arg1)
    {
        if (mHandler == null)
        {
            return;
        }
        if (mHandler.hasMessages(msgID))
        {
            mHandler.removeMessages(msgID);
        }
        if (mCancelOp)
            return;
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.arg1 = arg1;//the 1st parameter
        msg.arg2 = -1; // NONE PARAMETER PASS, use -1 instead
        msg.obj = null; // NONE OBJECT PASS, use null instead
        mHandler.sendMessage(msg);
    }
    
    public void sendMsg(int msgID)
    {
        if (mHandler == null)
        {
            return;
        }
        if (mHandler.hasMessages(msgID))
        {
            mHandler.removeMessages(msgID);
        }
        if (mCancelOp)
            return;
        mHandler.sendEmptyMessage(msgID);
    }
    //delay msg
    public void sendDealyMsg(int msgID, int arg1, int arg2, Object obj, int delay)
    {
        if (mHandler == null)
        {
            return;
        }
        if (mHandler.hasMessages(msgID))
        {
            mHandler.removeMessages(msgID);
        }
        if (mCancelOp)
            return;
        Message msg = Message.obtain();
        msg.what = msgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // A delay of 0 or less sends at once; a delay of 1500 posts the message 1.5 s later,
        // unless another send with the same id removes it first.
        if (delay <= 0)
        	mHandler.sendMessage(msg);
        else
        	mHandler.sendMessageDelayed(msg, delay);
    }
    
    /** 统一的开发测试使用，暂时让程序暂停3s **/
    public void testFunc()
    {
        try
        {
            // Blocks whichever thread calls it for 3000 ms; an interrupt ends the sleep early and
            // is only printed.
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    
}
