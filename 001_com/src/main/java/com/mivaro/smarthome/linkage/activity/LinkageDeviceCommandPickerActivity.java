/*
 * Lets the user choose a whole-number threshold for a linkage condition on a wheel and hands the
 * finished condition on. onCreate runs initData first, which reads the intent extras and builds
 * mList as the strings from min to max. It then sets the title and the confirm button, and
 * initView sets up the wheel from that data. On confirm, the wheel position indexes mList, and the
 * value, symbol and a readable description are written into the condition bean. The bean is then
 * posted as a ChooseConditionEvent, and LinkageEditActivity is started.
 */
package com.mivaro.smarthome.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseConditionEvent;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageDeviceCommandPickerActivity extends MyBaseActivity {
    public TextView tv_unit;
    public NewWheelView wheelView;
    /**
     * min and max are both inclusive bounds of the wheel. They stay 0 when no keyValueBean
     * arrives, so mList then holds the single entry "0".
     */
    public int min = 0;//最小值
    public int max = 0;//最大值
    private List<String> mList;
    private   KeyValueBean keyValueBean;
    private String mValue;
    private   String controllerName;
    private   LinkageManageConditionListBean linkageManageConditionListBean;
    private String  unitName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_command_picker);
        // Must run before setSubPageTitle and initView, because it fills controllerName, mList,
        // min and max, which they read.
        initData();
        setSubPageTitle(controllerName);
        displayBackBtn(this);
        initRightBtn("确定", R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });
        initView();
    }

    private void doConfirm() {
        // The wheel position must be a valid index into mList. Positions match list entries
        // because the adapter spans the same min..max range: with min 16, position 4 gives "20".
        // An empty mList makes this false, so confirm does nothing.
        if(null!=mList&&mList.size()>wheelView.getCurrentItem()) {
            mValue = mList.get(wheelView.getCurrentItem());
            if(mValue==null){
               ToastUtil.showToast(this, "设定值不能为空", Toast.LENGTH_SHORT);
                return;
            }
            linkageManageConditionListBean.setConditionValue(mValue);
            String symbol = keyValueBean != null ? keyValueBean.getSymbol() : null;
            linkageManageConditionListBean.setSymbol(symbol);
            // A null symbol is mapped to "" because switching on a null String throws. A symbol
            // other than the three cases still stores value and symbol but leaves the description
            // unchanged.
            switch (symbol == null ? "" : symbol) {
                //0=小于(<);1=等于(=);2=大于(>)
                case "<":
                    // Example: symbol "<", value "20", unit "℃" gives "低于20℃".
                    linkageManageConditionListBean.setConditionDesc("低于"+mValue + unitName);
                    break;
                case "=":
                    linkageManageConditionListBean.setConditionDesc("等于"+mValue + unitName);
                    break;
                case ">":
                    linkageManageConditionListBean.setConditionDesc("高于"+mValue + unitName);
                    break;
            }

            // The event carries the same bean instance that was just edited, and it is posted
            // before the edit screen is started.
            EventBus.getDefault().post(new ChooseConditionEvent(linkageManageConditionListBean));
            startActivity(new Intent(LinkageDeviceCommandPickerActivity.this, LinkageEditActivity.class));
        }
    }
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            keyValueBean = (KeyValueBean) intent.getSerializableExtra("keyValueBean");
            linkageManageConditionListBean = intent.getParcelableExtra("conditionListBean");
            controllerName = intent.getStringExtra("controllerName");
            unitName = intent.getStringExtra("unit");
            if(keyValueBean!=null){
                min = CommonUtils.string2Int(keyValueBean.getMin());
                max = CommonUtils.string2Int(keyValueBean.getMax());
            }
            mList = new ArrayList<>();
            // max + 1 makes the upper bound inclusive. If max is below min, the list stays empty.
            for (int i = min; i < max + 1; i++) {
                mList.add(i + "");
            }
        }
    }
    private void initView() {
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        wheelView = (NewWheelView) findViewById(R.id.wheelview);
        wheelView.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        wheelView.setDrawShadows(false);
        // Cyclic, so scrolling past max wraps around to min.
        wheelView.setCyclic(true);
        int index = 0;
        if(null!=mList&&mList.size()>0) {
           mValue = mList.get(mList.size()/2);
        }
        String conditionValue = linkageManageConditionListBean.getConditionValue();
        if (conditionValue != null) {
            // The stored value is matched as an exact string. Without a match the wheel starts at
            // position 0, which is min.
            for (int i = 0; i < ListUtils.getSize(mList); i++) {
                if (mList.get(i).equals(conditionValue)) {
                    mValue = conditionValue;
                    index = i;
                    break;
                }
            }
        }

        // "%02d" only affects the labels. For example, 5 shows as "05" while mList holds "5", and
        // the confirmed value comes from mList.
        NewAbstractWheelTextAdapter adapter = new NewNumericWheelAdapter(mContext, min, max, "%02d");
        adapter.setItemResource(R.layout.linkage_wheel_text_item);
        adapter.setItemTextResource(R.id.wheel_item_tv);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(index);
        tv_unit.setText(StringUtil.getNotNullStr(unitName));
    }
}
