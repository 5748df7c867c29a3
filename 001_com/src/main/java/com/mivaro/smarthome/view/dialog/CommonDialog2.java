/*
 * Builds a centered, rectangular dialog from the dialog2_common layout. It can show an optional
 * title, a content text, and cancel, OK, event and look buttons. The constructor only stores the
 * title and content; onCreate inflates the layout, binds the public view fields, sets the texts
 * and sizes the window to 72% of the screen width. All view fields are null until onCreate, so
 * setOKBg, setOkText, setSize and setBottomRootViewHeight need the dialog created first, while
 * hideCancel and setContentPadding do nothing before then. The dialog registers itself as click
 * listener for the cancel, event and look buttons, and callers can swap those listeners through
 * the public fields.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 提示弹窗(标题,内容,2个按钮),矩形样式
 */
public class CommonDialog2 extends Dialog implements View.OnClickListener {
    public RelativeLayout rootView;     //对话框根布局
    /**
     * Typed as a plain View, so only generic layout params such as height can be set on it.
     */
    public View bottomRootView;   //根底下的大布局
    public TextView mDialogTitle;   //对话框的标题
    public TextView mDialogContent; //对话框的正文
    public TextView mDialogCancel;  //取消按钮
    public TextView mDialogOk;      //确定按钮
    public TextView mEvent;//联动
    public TextView mLook;//查看详情
    public ImageView mDivLine;      //按钮之间的分割线
    public ImageView mIvWarning;    //叹号图标
    private Context mContext;
    private String mTitle;
    private String mContent;

    /**
     * 构造函数
     * @param context
     * @param theme
     * @param title
     * @param content
     */
    public CommonDialog2(Context context, int theme, String title, String content) {
        super(context, theme);
        this.mContext = context;
        this.mTitle = title;
        this.mContent = content;
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancel(){
        if (mDialogCancel != null){
            mDialogCancel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确定按钮的背景选择器
     * @param id  选择器id
     */
    public void setOKBg(int id){
        mDialogOk.setBackgroundResource(id);
    }
    /**
     * Null or empty text is ignored. No copy is kept for onCreate, so this only takes effect once
     * the dialog has been created.
     */
    public void setOkText(String okText) {
        if (TextUtils.isEmpty(okText)){
            return;
        }
        mDialogOk.setText(okText);
    }
    /**
     * 设置根布局大小
     * @param width     宽度
     * @param height    高度
     */
    public void setSize(int width, int height){
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;
    }

    /**
     * 设置底下的大布局的高度
     * @param height
     */
    public void setBottomRootViewHeight(int height){
        bottomRootView.getLayoutParams().height = height;
    }

    /**
     * 设置content边距
     */
    public void setContentPadding(){
        if (mDialogContent != null) {
            // Raw pixel padding of 50 px on the left and right and 0 on top and bottom, not scaled
            // by density.
            mDialogContent.setPadding(50,0,50,0);
        }
    }

    @Override
    public void onClick(View v){
        // mEvent and mLook also deliver clicks here but match no branch, so only the cancel button
        // dismisses.
        if (v.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog2_common);
        mEvent = (TextView) findViewById(R.id.eventl_btn);
        mLook = (TextView) findViewById(R.id.look_btn);
        rootView = (RelativeLayout) findViewById(R.id.root);
        bottomRootView =  findViewById(R.id.bottom_root);
        mDialogTitle = (TextView) findViewById(R.id.title);
        mDialogContent = (TextView) findViewById(R.id.content);
        mDialogCancel = (TextView) findViewById(R.id.cancel_btn);
        mDialogOk = (TextView) findViewById(R.id.ok_btn);
        mDivLine = (ImageView) findViewById(R.id.iv_div_line);
        mIvWarning = (ImageView) findViewById(R.id.iv_warning);

        // A null or empty title makes the title view GONE so it takes no space.
        if(mTitle == null || mTitle.isEmpty()) {
            mDialogTitle.setVisibility(View.GONE);
        }else {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(mTitle);
        }

        mDialogContent.setText(mContent);

        //初始化按键事件
        mEvent.setOnClickListener(this);
        // Same listener object as the cancel button; onClick decides which clicks have an effect.
        mLook.setOnClickListener(this);
        mDialogCancel.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 72% of the screen's pixel width, cast down to int: a 720 px screen gives 518.4,
        // so lp.width becomes 518.
        final double width = mContext.getResources().getDisplayMetrics().widthPixels * .72;
        lp.width = (int) width;
        dialogWindow.setAttributes(lp);
    }
}
