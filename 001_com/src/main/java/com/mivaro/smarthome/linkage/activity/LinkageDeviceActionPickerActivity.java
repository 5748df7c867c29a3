/*
 * Lets the user pick one whole number between a minimum and a maximum for a device action, then
 * writes it into the action bean. initData reads the intent extras and builds the candidate
 * strings, initView points the wheel at the saved value, and the completion button runs doConfirm.
 * In multi mode the edited bean goes back to the caller as an activity result. Otherwise it is
 * posted as a ChooseActionEvent and the next screen is chosen by SceneConstant's flag.
 */
package com.mivaro.smarthome.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewAbstractWheelTextAdapter;
import com.mivaro.smarthome.view.wheelwidget.adapters.NewNumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/scene/activity/LinkageDeviceActionPickerActivity")
public class LinkageDeviceActionPickerActivity extends MyBaseActivity {
    public NewWheelView wheelView;

    public TextView tv_unit;

    /**
     * min and max are inclusive bounds taken from keyValueBean; both stay 0 without it, so the
     * list then holds only "0".
     */
    public int min = 0;

    public int max = 0;
    /**
     * Candidate values as strings from min to max; the wheel index i is read back as entry i.
     */
    private List<String> mList;

    private String mValue;
    private LinkageManageActionListBean linkageManageActionListBean;
    private KeyValueBean keyValueBean;
    private String key;
    private int position;
    private String unitName;
    private String controllerName;

    private boolean isMulti;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_device_action_picker);
        // initData runs first because the title needs controllerName, and initView needs mList,
        // the bounds and the action bean that initData loads.
        initData();
        setSubPageTitle(controllerName);
        displayBackBtn(LinkageDeviceActionPickerActivity.this);
        initRightBtn("完成", R.color.app_main_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });
        initView();
    }

    private void doConfirm() {
        // When the list is missing or shorter than the wheel's current index, confirming does
        // nothing and the screen stays open; for example, max below min leaves the list empty.
        if (null != mList && mList.size() > wheelView.getCurrentItem()) {
            mValue = mList.get(wheelView.getCurrentItem());
            if (null == mValue) {
                ToastUtil.showToast(this, "设定值不能为空", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            return;
        }
        linkageManageActionListBean.setActionData(linkageManageActionListBean.getPropertyId() + mValue);
        String symbol = keyValueBean.getSymbol();
        linkageManageActionListBean.setSymbol(symbol);
        switch (symbol) {
            case "=":
                linkageManageActionListBean.setActionDesc("等于" + mValue + unitName);
                break;
            case ">":
                linkageManageActionListBean.setActionDesc("高于" + mValue + unitName);
                break;
            case "<":
                linkageManageActionListBean.setActionDesc("低于" + mValue + unitName);
                break;
        }
        // Multi mode stores key:value (key "k" and value 25 give "k:25"). It returns the bean, the
        // value, the position received in the intent and controllerName under the extra mValue,
        // then closes this screen.
        if (isMulti) {   //多点控制
            linkageManageActionListBean.setActionData(key + ":" + mValue);
            linkageManageActionListBean.setActionDesc(mValue);
            Intent intent = new Intent();
            intent.putExtra("backActionListBean", linkageManageActionListBean);
            intent.putExtra("backValue", mValue);
            intent.putExtra("position", position);
            intent.putExtra("mValue", controllerName);
            setResult(RESULT_OK, intent);
            finish();
        } else {  //普通控制
            linkageManageActionListBean.setActionData(linkageManageActionListBean.getPropertyId() + ":" + mValue);
            linkageManageActionListBean.setActionDesc(mValue);
            if (SceneConstant.isIsFromSceneModule()) {

                EventBus.getDefault().post(new ChooseActionEvent(linkageManageActionListBean));
                ModuleManager.gotoSceneDetailActivity();
            } else {
                EventBus.getDefault().post(new ChooseActionEvent(linkageManageActionListBean));
                Intent intent = new Intent(this, (LinkageEditActivity.class));
                startActivity(intent);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            keyValueBean = (KeyValueBean) intent.getSerializableExtra("keyValueBean");
            linkageManageActionListBean = intent.getParcelableExtra("actionListBean");
            unitName = intent.getStringExtra("unit");
            key = intent.getStringExtra("key");
            position = intent.getIntExtra("position", 0);
            isMulti = intent.getBooleanExtra("isMulti", false);
            controllerName = intent.getStringExtra("controllerName");

            if (keyValueBean != null) {
                min = CommonUtils.string2Int(keyValueBean.getMin());
                max = CommonUtils.string2Int(keyValueBean.getMax());
            }
            mList = new ArrayList<>();
            // The range is inclusive: min 16 and max 30 give the 15 strings "16" to "30".
            for (int i = min; i < (max + 1); i++) {
                mList.add(i + "");
            }
        }
    }

    private void initView() {
        tv_unit = findViewById(R.id.tv_unit);
        wheelView = findViewById(R.id.wheelview);
        wheelView.setWheelForeground(R.drawable.time_right_wheel_select_bg);
        wheelView.setDrawShadows(false);
        wheelView.setCyclic(true);
        int position = 0;
        if (null != mList && mList.size() > 0) {
            // The default value is the middle entry, for example index 5 ("5") for 0..10. The
            // wheel itself still starts at index 0 unless a saved value matches below.
            mValue = mList.get(mList.size() / 2);
        }
        // The wheel only starts on a saved value when the part of the action data after its last
        // colon equals a list entry exactly. Otherwise it starts at index 0.
        String mCurrentValue = linkageManageActionListBean.getActionData();
        if (null != mCurrentValue) {
            // With no colon, lastIndexOf returns -1, so the whole action data is compared;
            // "temp:25" compares "25".
            mCurrentValue = mCurrentValue.substring(mCurrentValue.lastIndexOf(':') + 1);
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(mCurrentValue)) {
                    mValue = mCurrentValue;
                    position = i;
                    break;
                }
            }
        }
        // The wheel adapter gets the same min and max plus the "%02d" format, while mList holds
        // unpadded strings such as "5", so saved values are matched in that unpadded form.
        NewAbstractWheelTextAdapter adapter = new NewNumericWheelAdapter(mContext, min, max, "%02d");
        adapter.setItemResource(R.layout.linkage_wheel_text_item);
        adapter.setItemTextResource(R.id.wheel_item_tv);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(position);
        tv_unit.setText(StringUtil.getNotNullStr(unitName));
    }
}
