/*
 * Shows the given KeyItem parameters in a popup for editing, with a title and submit and cancel
 * buttons. The constructor inflates the layout, tags the two buttons so one click handler can tell
 * them apart, and gives the list and colour to a SettingAdapter. show() must run before either
 * button is clicked, because onClick dismisses mPopWindow directly. On submit, the adapter's
 * current data go to the listener, and then the popup closes.
 */
package com.mivaro.smarthome.panel.view.healthpot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.adapter.SettingAdapter;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.layer.CustomPopupWindow;

import java.util.List;

/**
 * 参数修改确定使用类
 */

public class ModifyParaHelper implements View.OnClickListener {
    /**
     * Created anew by each show() and cleared by dismiss().
     */
    private CustomPopupWindow mPopWindow;
    private View mRootView;
    private static final String TAG_TITLE = "title";
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private Activity mActivity;
    private ListView list;
    private SettingAdapter mSettingAdapter ;
    private TextView btnTitle;
    private View btnSubmit;
    private View btnCancel;
    private OnConfirmListener onConfirmListener;
    public ModifyParaHelper(Activity context, List<KeyItem> list,String color) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.list_modify_para, null);
        mActivity=context;
        btnTitle = (TextView) mRootView.findViewById(R.id.title_tv);
        btnSubmit = mRootView.findViewById(R.id.submit_tv);
        // The string tags, not the view ids, are what onClick checks.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = mRootView.findViewById(R.id.cancel_tv);
        btnCancel.setTag(TAG_CANCEL);
        btnTitle = (TextView) mRootView.findViewById(R.id.title_tv);
        btnTitle.setTag(TAG_TITLE);
        btnTitle.setText("参数修改");
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        this.list = (ListView)mRootView. findViewById(R.id.list);
        mSettingAdapter =new SettingAdapter(context);
        mSettingAdapter.setData(list);
        mSettingAdapter.setColor(color);
        this.list.setAdapter(mSettingAdapter);
    }
    /**
     * Closes the popup if it is open and drops the reference, so a second call does nothing.
     */
    public void dismiss() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit and cancel buttons use this listener, so any tag other than cancel is
        // handled as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            mPopWindow.dismiss();
        } else {
            if (onConfirmListener != null){
                // The list is taken from the adapter, so it holds whatever the rows hold at the
                // moment of submit.
                List<KeyItem> set=mSettingAdapter.getDatas();
                onConfirmListener.onConfirm(set);
            }
            mPopWindow.dismiss();
        }
    }
    /**
     * Returns this so that show() can be chained after setting the listener.
     */
    public ModifyParaHelper setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.onConfirmListener=onConfirmListener;
        return  this ;
    } public interface OnConfirmListener{
       public  void onConfirm(List<KeyItem>list);
    }
    public void show() {
        // Each call wraps the same root view in a new window, as wide as the parent and as tall as
        // its content.
        mPopWindow = new CustomPopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.show();
    }

}
