/*
 * A confirm/cancel dialog built on the dialog_common_permission layout. The constructors and the
 * chainable setters only store strings and the listener. initView runs from onCreate and copies
 * them to the views, so values set after the dialog is first created never reach the screen. The
 * title and button texts replace the layout's own only when they are non-empty, but the content is
 * always written, even when null. Clicks reach the OnCloseListener with a flag that tells confirm
 * from cancel.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class PermissionDialog extends Dialog implements View.OnClickListener{

    private TextView titleTxt;//标题
    private TextView submitTxt;//确定按钮
    private TextView cancelTxt;//取消按钮
    private TextView contentTxt;
    private OnCloseListener listener;

    private String title;
    private String positiveName,negativeName;
    private String content;




    /**
     * This constructor and the one taking a cancelable flag leave content and listener null. The
     * content text is then blank, and a click does nothing except that cancel dismisses.
     */
    public PermissionDialog(Context context) {
        super(context);
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView(){
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt= (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);

        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }

        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }

        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }

    /**
     * 设置确定取消按钮的回调
     */
    public interface OnCloseListener{

        void onClick(Dialog dialog, boolean confirm);
    }

    public PermissionDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public PermissionDialog(Context context, String content) {
        // Uses the library's dialog style and sets no listener.
        super(context, R.style.dialog);
        this.content = content;
    }

    public PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PermissionDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.content = content;
    }

    public PermissionDialog(Context context, int themeResId,OnCloseListener listener ) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common_permission);
        // Outside touches do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public PermissionDialog setTitle(String title){
        // Only stores the text for the layout's title view. Because it runs no Dialog title code,
        // it leaves the window title unchanged.
        this.title = title;
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     * @return
     */
    public PermissionDialog setContent(String content){
        this.content = content;
        return this;
    }

    /**
     * 设置正面按钮
     *
     * @param content
     * @return
     */
    public PermissionDialog setPositiveButton(String content){
        // Used only if it is non-empty when onCreate runs; otherwise the layout's own button text
        // stays.
        this.positiveName = content;
        return this;
    }

    /**
     * 设置取消按钮
     *
     * @param content
     * @return
     */
    public PermissionDialog setNegativeButton(String content){
        this.negativeName = content;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if(listener!=null){
                listener.onClick(this,false);
            }

            // Cancel always dismisses after notifying the listener, while confirm below leaves
            // closing to the listener.
            dismiss();
        } else if (id == R.id.submit) {
            if(listener!=null){
                listener.onClick(this, true);
            }
        }
    }
}
