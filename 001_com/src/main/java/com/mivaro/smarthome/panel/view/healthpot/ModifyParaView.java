/*
 * Shows a tappable panel entry that opens a ModifyParaHelper popup for its list of KeyItems and
 * passes the confirmed list on to its own listener. Each tap builds a new helper from the same
 * datas list this view holds. onRefreshView writes matching state values from each push message
 * into those KeyItem objects in place, so the next popup starts from the latest values. It hides
 * the whole view when the list is null or empty.
 */
package com.mivaro.smarthome.panel.view.healthpot;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;

import java.util.List;

public class ModifyParaView extends BaseView {


    private View view;
    private Activity mActivity;
    private KeyItem start;
    private List<KeyItem> datas;
    private TextView modify_tv;
    private ImageView modify_iv;
    private OnConfirmListener onConfirmListener;
    private ModifyParaHelper modifyParaHelper;
    private String color;

    public ModifyParaView(Activity mAct, KeyItem start, List<KeyItem> datas, String color) {
        super(mAct);
        this.mActivity = mAct;
        this.start = start;
        this.datas = datas;
        this.color = color;
        initViews();
    }

    /**
     * Factory that just calls the constructor with the same arguments.
     */
    public static ModifyParaView creator(Activity mAct, KeyItem start, List<KeyItem> datas, String color) {
        return new ModifyParaView(mAct, start, datas,color);
    }

    public void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // covers the whole component.
        view = LayoutInflater.from(mActivity).inflate(R.layout.view_modifypara, ModifyParaView.this, true);
        modify_tv = (TextView) findViewById(R.id.modify_tv);
        modify_iv = (ImageView) findViewById(R.id.modify_iv);
        // The icon tint is a fixed colour; the color argument only reaches the popup's adapter.
        modify_iv.setColorFilter(Color.parseColor("#F45555"));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper per tap means the popup is always built from the current contents
                // of datas.
                modifyParaHelper = new ModifyParaHelper(mActivity, datas,color);
                modifyParaHelper.setOnConfirmListener(new ModifyParaHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm(List<KeyItem> list) {
                        if (onConfirmListener != null){
                            // The helper's confirmed list is forwarded unchanged; with no listener
                            // set, the confirmation is dropped.
                            onConfirmListener.onConfirm(list);
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String flag) {
        super.onRefreshView(pushMessage, flag);
        // Visibility is decided again on every push, so the view shows or hides as the list is
        // filled or emptied.
        if (datas != null && datas.size() > 0) {
            setVisibility(View.VISIBLE);
            // Each pushed state is compared with every item, so all items sharing a key get its
            // value; for example, a state whose value is 60 sets 60 on each KeyItem with that key.
            for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
                for (KeyItem item : datas) {
                    if (pushMessageItem.getState().equals(item.getKey())) {
                        item.setValue(pushMessageItem.getValue());
                    }
                }
            }
        }else{
            setVisibility(View.GONE);
        }
    }
    /**
     * Returns this so the call can be chained onto creator().
     */
    public ModifyParaView setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.onConfirmListener=onConfirmListener;
        return  this ;
    }
    public interface OnConfirmListener{
        public  void onConfirm(List<KeyItem>lists);
    }
}
