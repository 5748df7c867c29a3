/*
 * Drives the screen that creates or edits a linkage rule, held as condition rows in list and
 * action rows in list2, with extra rows built from -1 serving as add-entry placeholders. setData
 * must run first: it fills both lists and appends the placeholders through addGotoAdd. The add and
 * edit methods open popups and chooser activities, and their results come back through
 * addOneCondition, addOneAction and setTiming. Each of those pushes the changed list to the view
 * with showView and a UICode. rightClick validates the rows, strips the placeholders, then either
 * updates editModel or asks for a name and saves a new config, posting RefreshEvent and
 * SaveLinkageEvent on success.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.ActivityRequestCode;
import com.mivaro.smarthome.linkage.activity.LinkageChooseSceneActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceActionCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDeviceCommandPickerActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDevicesActionActivity;
import com.mivaro.smarthome.linkage.activity.LinkageDevicesActivity;
import com.mivaro.smarthome.linkage.activity.LinkageMutiCommandActivity;
import com.mivaro.smarthome.linkage.activity.timepick.LinkageTimingActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageDevicesBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.linkage.eventmodel.SaveLinkageEvent;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.linkage.model.LinkageDevicesDataModelImpl;
import com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse;
import com.mivaro.smarthome.linkage.task.resbean.LinkageShModelKeyModelRes;
import com.mivaro.smarthome.utils.JsonStringUtil;
import com.mivaro.smarthome.linkage.utils.NameUtil;
import com.mivaro.smarthome.linkage.widget.AutoScenePopMenu;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TimeUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LinkageEditPresenter extends BasePresenter<IBaseView> {
    /**
     * Index of the condition row being edited; -1 means the next addOneCondition replaces the
     * whole list instead of one row.
     */
    public int conditionEditPosition = -1;
    /**
     * Index of the action row being edited; -1 means the next addOneAction inserts before the
     * trailing placeholder instead of replacing a row.
     */
    public int actionEditPosition = -1;
    /**
     * True while the view is in its edit mode; while it is set, rightClick only leaves that mode
     * and sends EDIT_OK instead of saving.
     */
    public boolean beginEdit;
    /**
     * Set by setData when an existing config is passed in; it makes rightClick call update on
     * editModel instead of asking for a name and saving a new config.
     */
    public boolean isEdit;
    public LinkageConfigDataModelImpl mLinkageConfigDataModelImpl = new LinkageConfigDataModelImpl();
    public LinkageDevicesDataModelImpl mLinkageDevicesDataModelImpl = new LinkageDevicesDataModelImpl();

    /**
     * Condition rows shown by the view; while editing, the last row may be the placeholder that
     * rightClick removes before saving.
     */
    public List<LinkageManageConditionListBean> list = new ArrayList<>();

    /**
     * Action rows shown by the view; addGotoAdd keeps a placeholder row at the end, and new
     * actions are inserted just before it.
     */
    public List<LinkageManageActionListBean> list2 = new ArrayList<>();

    private PopupWindow mPopWindow;

    private AutoScenePopMenu mPopMenu;
    private View popView;
    private String configName;
    public LinkageManageConfigListBean editModel;
    /**
     * Existing config names, passed with the suggested name to NameUtil.getName when the name
     * dialog is filled in.
     */
    private ArrayList<String> mLinkageNameList = new ArrayList<>();
    /**
     * startTime and endTime are set by setTimeSE and copied into the model only by saveSceneData,
     * not by the update path.
     */
    private String startTime;
    private String endTime;
    /**
     * Filled asynchronously by getList; the starting-condition menu checks it before opening the
     * device list.
     */
    private List<LinkageDevicesBean> devices;

    /**
     * Collects the names of every condition and action row whose device status is 0, and
     * rightClick refuses to save while the joined text is non-blank. Conditions contribute
     * getDeviceName and actions getName, in list order.
     */
    private String checkDevices() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(this.list); i++) {
            if (this.list.get(i).getDeviceStatus() == 0) {
                names.add(this.list.get(i).getDeviceName());
            }
        }
        for (int i = 0; i < ListUtils.getSize(list2); i++) {
            if (list2.get(i).getDeviceStatus() == 0) {
                names.add(list2.get(i).getName());
            }
        }
        return ListUtils.join(names);
    }

    private void chooseDeviceControlType() {
        Intent intent = new Intent(getActivity(), LinkageDevicesActionActivity.class);
        getActivity().startActivity(intent);
    }

    private void chooseSceneType() {
        Intent intent = new Intent(getActivity(), LinkageChooseSceneActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The picker result returns to the activity under ActivityRequestCode.CHOOSE_TIME; the timer
     * string passed in is built by the caller.
     */
    private void chooseTimeType(String timer) {
        Intent intent = new Intent(getActivity(), LinkageTimingActivity.class);
        intent.putExtra("timer", timer);
        getActivity().startActivityForResult(intent, ActivityRequestCode.CHOOSE_TIME);
    }

    /**
     * Builds a suggested rule name from only the first condition and the first action; if either
     * list is empty the result is "". The condition part is group name + device name + condition
     * description. Action type 2 appends "-" + name + description, type 5 appends "-延时执行", type 1
     * appends "-" + description + "启动", and any other type adds nothing.
     */
    private String dealWithName(List<LinkageManageConditionListBean> conditionList, List<LinkageManageActionListBean> actionList) {
        String name = "";
        if (!ListUtils.isEmpty(conditionList) && !ListUtils.isEmpty(actionList)) {
            LinkageManageConditionListBean conditionBean = new LinkageManageConditionListBean();
            conditionBean = conditionList.get(0);
            LinkageManageActionListBean actionBean = new LinkageManageActionListBean();
            actionBean = actionList.get(0);
            name = conditionBean.getGroupName() + conditionBean.getDeviceName() + conditionBean.getConditionDesc();
            if (actionBean.getActionType() == 2) {
                name = name + "-" + actionBean.getName() + actionBean.getActionDesc();
            }
            if (actionBean.getActionType() == 5) {
                name = name + "-" + "延时执行";
            }
            if (actionBean.getActionType() == 1) {
                name = name + "-" + actionBean.getActionDesc() + "启动";
            }
        }

        return name;
    }


    /**
     * Turns a decimal day mask into a label; only masks whose binary form has exactly 8 digits
     * (values 128 to 255) are read, and anything else yields "永不". The leading digit is dropped
     * and the remaining 7 bits map the lowest bit to Monday up to bit 6 for Sunday.
     */
    private String getDays(String days) {
        String binary = "";

        if (!TextUtils.isEmpty(days)) {
            try {
                // A parse failure is only logged, which leaves binary empty and the result "永不".
                binary = Integer.toBinaryString(CommonUtils.string2Int(days));
            } catch (Exception e) {
                LogX.e(TAG, "getDays:e=" + e);
            }
        }
        LogX.d(TAG, "getDays:days=" + binary);
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(binary) && binary.length() == 8) {


            // Drops the top marker bit so the string holds exactly seven day flags, with Sunday
            // first and Monday last.
            binary = binary.substring(1);
            // Whole-mask shortcuts: all seven bits set, only the five low bits (Monday to Friday),
            // or only the two high bits (Saturday and Sunday).
            if ("1111111".equals(binary)) {
                stringBuilder.append("每天");
            } else if ("0011111".equals(binary)) {
                stringBuilder.append("工作日");
            } else if ("1100000".equals(binary)) {
                stringBuilder.append("周末");
            } else {
                StringBuffer stringBuffer = new StringBuffer(binary);
                // After reversing, index i is bit i, so the loop walks Monday (i=0) to Sunday
                // (i=6). The first day written gets the "周" prefix and later ones do not. Example:
                // "133" is 10000101, trimmed to 0000101 and reversed to 1010000, giving "周一、三、"
                // and then "周一、三" after the trailing separator is cut.
                String reverse = stringBuffer.reverse().toString();

                boolean dayWritten = false;


                for (int i = 0; i < reverse.length(); i++) {
                    String curChar = reverse.substring(i, i + 1);
                    // Each branch matches one index per pass; dayWritten picks the short form once
                    // an earlier day has been written.
                    if ("1".equals(curChar) && i == 6) {
                        if (dayWritten) {
                            stringBuilder.append("日、");
                        } else {
                            stringBuilder.append("周日、");
                        }
                        dayWritten = true;
                    }
                    if ("1".equals(curChar) && i == 5) {
                        if (dayWritten) {
                            stringBuilder.append("六、");
                        } else {
                            stringBuilder.append("周六、");
                        }
                        dayWritten = true;
                    }
                    if ("1".equals(curChar) && i == 4) {
                        if (dayWritten) {
                            stringBuilder.append("五、");
                        } else {
                            stringBuilder.append("周五、");
                        }
                        dayWritten = true;
                    }
                    if ("1".equals(curChar) && i == 3) {
                        if (dayWritten) {
                            stringBuilder.append("四、");
                        } else {
                            stringBuilder.append("周四、");
                        }
                        dayWritten = true;
                    }
                    if ("1".equals(curChar) && i == 2) {
                        if (dayWritten) {
                            stringBuilder.append("三、");
                        } else {
                            stringBuilder.append("周三、");
                        }
                        dayWritten = true;
                    }
                    if ("1".equals(curChar) && i == 1) {
                        if (dayWritten) {
                            stringBuilder.append("二、");
                        } else {
                            stringBuilder.append("周二、");
                        }
                        dayWritten = true;
                    }
                    // Monday is the first index visited, so it can only ever be the first day
                    // written and always takes the prefixed form.
                    if ("1".equals(curChar) && i == 0) {
                        stringBuilder.append("周一、");
                        dayWritten = true;
                    }

                }


            }
        }
        // Removes the separator that follows the last day written.
        if (!TextUtils.isEmpty(stringBuilder)
                && stringBuilder.lastIndexOf("、") == stringBuilder.length() - 1) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        String daStr = stringBuilder.toString();
        if (TextUtils.isEmpty(daStr)) {
            daStr = "永不";
        }


        return daStr;
    }


    /**
     * Opens the scene screen for the current family and closes this one, so back navigation does
     * not return here.
     */
    private void goNewScene() {
        ModuleManager.gotoSceneActivity(getActivity(), 0, ApplicationUtils.getInstance().getmCurrentFamilyId(), false, null);
        getActivity().finish();
    }

    private void goTiming() {
        ModuleManager.goSceneTimingActivity(configName);
    }

    /**
     * Assembles a new config from the current name, time window and both row lists, then saves it.
     * On success it posts RefreshEvent before SaveLinkageEvent and finishes the activity; on
     * failure it only shows the error text.
     */
    private void saveSceneData(String familyId) {
        LinkageManageConfigListBean model = new LinkageManageConfigListBean();
        model.setFamilyId(familyId);
        model.setConfigName(configName);
        model.setStartTime(startTime);
        model.setEndTime(endTime);
        model.setConditionList(list);
        model.setActionList(list2);
        mLinkageConfigDataModelImpl.save(model, new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {
                RefreshEvent refreshEvent = new RefreshEvent();
                EventBus.getDefault().post(refreshEvent);
                SaveLinkageEvent saveLinkageEvent = new SaveLinkageEvent(model);
                EventBus.getDefault().post(saveLinkageEvent);
                getActivity().finish();

            }

            @Override
            public void fail(Object error) {
                ToastUtil.showToast(getContext(), "" + error, 1000);
            }
        });
    }

    /**
     * Handles the choice made in the starting-condition menu: result 0 opens timing setup with the
     * current configName, and result 1 opens the device list only if getList has already returned
     * devices. Any other result does nothing.
     */
    private AutoScenePopMenu.OnShowDismissListener onShowDismissListener = new AutoScenePopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(int result) {
            switch (result) {
                case 0:
                    StaticUtils.click("000100070010", "", "");
                    goTiming();
                    break;
                case 1:
                    if (ListUtils.getSize(devices)> 0) {
                        StaticUtils.click("000100070011", "", "");
                        Intent intent = new Intent(getActivity(), LinkageDevicesActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        ToastUtil.showToast(getContext(), "没有满足条件的设备", Toast.LENGTH_SHORT); }
                    break;

            }


        }
    };

    /**
     * Shows a full-screen popup (both sizes -1) over a semi-transparent black background and
     * anchored at the bottom of the given view. Each option dismisses the popup before opening its
     * chooser, and tapping cancel or the root area only dismisses it.
     */
    private void showChooseActionType(View view) {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.linage_choise_action_type_layout, null);
        mPopWindow = new PopupWindow(popView, -1, -1);
        final TextView device_control_type_tv = (TextView) popView.findViewById(R.id.device_control_type_tv);
        final TextView scene_type_tv = (TextView) popView.findViewById(R.id.scene_type_tv);
        final TextView time_type_tv = (TextView) popView.findViewById(R.id.time_type_tv);
        final RelativeLayout root_view = (RelativeLayout) popView.findViewById(R.id.root_view);
        final TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        ColorDrawable dw = new ColorDrawable(0x57000000);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        device_control_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                    // The device-control path clears the scene-module flag before the chooser
                    // opens; the scene path leaves it unchanged.
                    SceneConstant.setIsFromSceneModule(false);
                    chooseDeviceControlType();
                }
            }
        });
        scene_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();

                    chooseSceneType();
                }
            }
        });
        time_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                    // Starts the timing picker from a zeroed six-part timer string, the same
                    // layout gotoEditAction builds from a saved delay.
                    String timer = "F" + "," + "0" + "," + "0" + "," + "0" + "," + "0" + "," + 0;

                    chooseTimeType(timer);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Asks before leaving with unsaved changes; only the positive button finishes the activity,
     * and the negative one just lets the dialog close.
     */
    private void showExitView() {
        new CustomDialog.Builder(getActivity())
                .setTitleVisible(false)
                .setMessage(R.string.linkage_exit_dialog)
                .setPositiveButton(R.string.exit_button_txt,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();

                            }
                        })
                .setNegativeButton(R.string.cancel_button_txt,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
    }

    /**
     * Asks for the name of a new rule. When both lists have rows, the field is prefilled from
     * dealWithName through NameUtil.getName with the known names; otherwise it gets fixed prompt
     * text.
     */
    private void showSceneNameDialog(List<LinkageManageConditionListBean> conditionList, List<LinkageManageActionListBean> actionList, final String familyId) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.versionDialog);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.scene_name_input_dialog, null);
        TextView cancle = (TextView) view.findViewById(R.id.rename_dialog_cancle);
        TextView ok = (TextView) view.findViewById(R.id.rename_dialog_ok_btn);
        final EditText name_edit = (EditText) view.findViewById(R.id.name_edit);
        if (!ListUtils.isEmpty(conditionList) && !ListUtils.isEmpty(actionList)) {
            name_edit.setText(NameUtil.getName(mLinkageNameList, dealWithName(conditionList, actionList)));
        } else {
            name_edit.setText("请输入场景名称");
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank (after trim) name only shows a toast and leaves the dialog open; a valid
                // name is stored through setConfigName before saveSceneData runs, because
                // saveSceneData reads configName.
                if (TextUtils.isEmpty(name_edit.getText().toString().trim())) {
                    ToastUtil.showToast(getContext(), "场景名称不能为空", 1000);
                } else {
                    setConfigName(name_edit.getText().toString().trim());
                    saveSceneData(familyId);
                }


            }
        });

        mDialog.setContentView(view);
        // The dialog can only be closed through its buttons, so the dismiss listener below runs on
        // those paths or when the window goes away.
        mDialog.setCanceledOnTouchOutside(false);
        // rightClick stripped the placeholder rows before showing this dialog, so dismissing puts
        // them back and clears the name. That returns the screen to its editing shape if the user
        // cancels.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LinkageEditPresenter.this.list.add(new LinkageManageConditionListBean(-1));
                showView(UICode.LIST_CONDITION_SUCCESS, LinkageEditPresenter.this.list);
                LinkageEditPresenter.this.list2.add(new LinkageManageActionListBean(-1));
                showView(UICode.LIST_ACTION_SUCCESS, LinkageEditPresenter.this.list2);
                setConfigName("");
            }
        });
        mDialog.show();
    }


    /**
     * Appends the placeholder rows after setData. Edit mode skips the condition placeholder
     * because the loaded config already has its condition, while the action placeholder is always
     * added.
     */
    public void addGotoAdd() {
        if (!isEdit) {
            list.add(new LinkageManageConditionListBean(-1));
        }
        showView(UICode.LIST_CONDITION_SUCCESS, list);
        list2.add(new LinkageManageActionListBean(-1));
        showView(UICode.LIST_ACTION_SUCCESS, list2);

    }

    /**
     * Adds or replaces an action row. Non-delay actions (type other than 5) with empty actionData
     * are dropped, and the rest have their data normalized by JsonStringUtil.getJsonString. Delay
     * actions keep their seconds string as is.
     */
    public void addOneAction(LinkageManageActionListBean bean) {

        if (5 != bean.getActionType()) {
            String actionData = bean.getActionData();
            if (TextUtils.isEmpty(actionData)) {
                return;
            }
            actionData = JsonStringUtil.getJsonString(actionData);
            bean.setActionData(actionData);
        }
        // Adding inserts just before the last row, which is the placeholder; for example, [A,
        // placeholder] plus B becomes [A, B, placeholder]. This expects list2 to hold at least
        // that one row.
        if (actionEditPosition == -1) {
            list2.add(ListUtils.getSize(list2) - 1, bean);
        } else {
            list2.remove(actionEditPosition);
            list2.add(actionEditPosition, bean);
        }
        showView(UICode.LIST_ACTION_SUCCESS, list2);
    }


    /**
     * A new condition replaces everything, so the list ends with exactly that one row and no
     * placeholder. Editing swaps the row at conditionEditPosition. Afterwards the view is told
     * both to refresh the list and to show the time chooser.
     */
    public void addOneCondition(LinkageManageConditionListBean bean) {
        if (conditionEditPosition == -1) {
            list.clear();
            list.add(0, bean);
        } else {
            list.remove(conditionEditPosition);
            list.add(conditionEditPosition, bean);
        }
        showView(UICode.LIST_CONDITION_SUCCESS, list);
        showView(UICode.SHOW_TIMECHOOSE_VIEW, list);
    }

    /**
     * Enters the view's edit mode; the next rightClick ends it instead of saving.
     */
    public void beginEdit() {
        beginEdit = true;
        showView(UICode.EDIT_BEGIN, null);
    }

    /**
     * Removes the first row equal to bean, as List.remove(Object) does, and refreshes the action
     * list.
     */
    public void delOneAction(LinkageManageActionListBean bean) {
        list2.remove(bean);
        showView(UICode.LIST_ACTION_SUCCESS, list2);
    }

    /**
     * Ignores which condition was passed: the whole list is reset to a single placeholder row,
     * since only one condition is kept.
     */
    public void delOneCondition(LinkageManageConditionListBean bean) {
        list.clear();
        list.add(new LinkageManageConditionListBean(-1));
        showView(UICode.LIST_CONDITION_SUCCESS, list);
    }

    /**
     * Loads the family's linkage-capable devices into devices; a null result or a failure leaves
     * the previous value in place.
     */
    public void getList(String familyId) {
        mLinkageDevicesDataModelImpl.queryLinkageDevices(familyId, new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {
                if (result == null) {
                    return;
                }
                LinkageQueryDeviceInfoResponse mLinkageQueryDeviceInfoResponse = (LinkageQueryDeviceInfoResponse) result;
                devices = mLinkageQueryDeviceInfoResponse.getDevices();
            }

            @Override
            public void fail(Object error) {
            }
        });
    }


    /**
     * Opens the editor for an existing device action from the command spec returned by
     * querySpecifyCmd. It returns without navigating if the spec is null or has no keys, or if the
     * item has no cmdShowType. The new bean copies the item's fields with action type 2, and its
     * actionData is seeded from the item's action description. The chooser picked depends on
     * cmdShowType "0", "1" or "2", and any other value does nothing.
     */
    public void goToActionActivity(Object result, final LinkageManageActionListBean item) {

        LinkageShModelKeyModelRes mLinkageShModelKeyModelRes = (LinkageShModelKeyModelRes) result;

        if (mLinkageShModelKeyModelRes == null) {
            return;
        }
        final String mScriptTime = mLinkageShModelKeyModelRes.getScriptTime();
        final String mScript = mLinkageShModelKeyModelRes.getScript();
        final List<LinkageShModelKeyListBean> shModelKeyList = mLinkageShModelKeyModelRes.getShModelKey();

        if (ListUtils.isEmpty(shModelKeyList)) {
            return;
        }
        if (item.getCmdShowType() != null) {

            final LinkageManageActionListBean bean = new LinkageManageActionListBean();
            bean.setDeviceId(StringUtil.getNotNullStr(item.getDeviceId()));
            bean.setGroupId(StringUtil.getNotNullStr(item.getGroupId()));
            bean.setIconUrl(StringUtil.getNotNullStr(item.getIconUrl()));
            bean.setName(StringUtil.getNotNullStr(item.getName()));
            bean.setGroupName(StringUtil.getNotNullStr(item.getGroupName()));
            bean.setModelId(StringUtil.getNotNullStr(item.getModelId()));
            bean.setActionType(2);
            bean.setActionDesc(StringUtil.getNotNullStr(item.getActionDesc()));
            bean.setCmdShowType(StringUtil.getNotNullStr(item.getCmdShowType()));
            bean.setPropertyId(StringUtil.getNotNullStr(item.getPropertyId()));
            bean.setActionData(StringUtil.getNotNullStr(item.getActionDesc()));
            switch (item.getCmdShowType()) {
                // The item's actionData is parsed as JSON and its first map key is matched against
                // the spec keys; only the key with the same name produces options.
                case "0":
                    if (item.getActionData() == null) {
                        return;
                    }
                    try {
                        Map map = (Map) JSON.parse(item.getActionData());

                        String firstKey = "";
                        Iterator iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            firstKey = (String) iterator.next();
                            break;
                        }
                        final ArrayList<KeyValueBean> valueList = new ArrayList<KeyValueBean>();
                        // Each value in the matched key becomes one option, checked when it equals
                        // the item's current action description; k values are read at the same
                        // index as v, so kList is expected to be at least as long as vList.
                        for (int i = 0; i < shModelKeyList.size(); i++) {
                            if (shModelKeyList.get(i) != null) {
                                List<String> kList = shModelKeyList.get(i).getK();
                                List<String> vList = shModelKeyList.get(i).getV();
                                String name = shModelKeyList.get(i).getName();
                                String type = shModelKeyList.get(i).getType();
                                String key = shModelKeyList.get(i).getKey();
                                if (firstKey == null) {
                                    return;
                                }
                                if (firstKey.equals(key)) {
                                    if (!ListUtils.isEmpty(vList)) {
                                        for (int j = 0; j < vList.size(); j++) {
                                            KeyValueBean keyValueBean = new KeyValueBean();
                                            if (!ListUtils.isEmpty(kList)) {
                                                keyValueBean.setK(StringUtil.getNotNullStr(kList.get(j)));
                                            }
                                            if (!ListUtils.isEmpty(vList)) {
                                                keyValueBean.setV(StringUtil.getNotNullStr(vList.get(j)));
                                                if (item.getActionDesc() == null) {
                                                    return;
                                                }
                                                if (item.getActionDesc().equals(StringUtil.getNotNullStr(vList.get(j)))) {
                                                    keyValueBean.setChecked(true);
                                                } else {
                                                    keyValueBean.setChecked(false);
                                                }
                                            }
                                            keyValueBean.setPropertyId(StringUtil.getNotNullStr(key));
                                            keyValueBean.setName(StringUtil.getNotNullStr(name));
                                            keyValueBean.setType(StringUtil.getNotNullStr(type));

                                            valueList.add(keyValueBean);
                                        }
                                    }

                                    // A key of type "2" is a numeric range: its min, max, symbol
                                    // and unit go to the picker screen through ARouter, and the
                                    // method returns without opening the option list.
                                    if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                                        bean.setPropertyId(key);
                                        KeyValueBean keyValueBean = new KeyValueBean();
                                        keyValueBean.setMin(StringUtil.getNotNullStr(shModelKeyList.get(i).getMin()));
                                        keyValueBean.setMax(StringUtil.getNotNullStr(shModelKeyList.get(i).getMax()));
                                        keyValueBean.setSymbol(StringUtil.getNotNullStr(shModelKeyList.get(i).getSymbol()));
                                        keyValueBean.setPropertyId(shModelKeyList.get(i).getKey());
                                        ARouter.getInstance().build("/scene/activity/LinkageDeviceActionPickerActivity")
                                                .withString("unit", StringUtil.getNotNullStr(shModelKeyList.get(i).getUnit()))
                                                .withString("controllerName", StringUtil.getNotNullStr(shModelKeyList.get(i).getName()))
                                                .withSerializable("keyValueBean", keyValueBean)
                                                .withParcelable("actionListBean", bean)
                                                .navigation();
                                        return;
                                    }
                                }
                            }

                        }
                        // Exactly one option means there is nothing to choose, so nothing is
                        // opened. Otherwise the option list screen opens through ARouter, and any
                        // parse or cast exception is only logged.
                        if (valueList.size() == 1) {
                            return;
                        }
                        ARouter.getInstance().build("/scene/activity/LinkageDeviceActionCommandActivity")
                                .withString("deviceName", StringUtil.getNotNullStr(item.getName()))
                                .withString("controllerName", StringUtil.getNotNullStr(item.getName()))
                                .withParcelable("actionListBean", bean)
                                .withSerializable("valueList", valueList)
                                .navigation();
                    } catch (Exception e) {
                        LogX.e(TAG, e.getMessage(), e);
                    }
                    break;
                case "1":
                    // Multi-command actions pass the raw action data, the script values and the
                    // whole key list to the multi-command screen, which builds its own choices.
                    Intent mutiCommandIntent = new Intent(getActivity(), LinkageMutiCommandActivity.class);
                    mutiCommandIntent.putExtra("deviceId", StringUtil.getNotNullStr(item.getDeviceId()));
                    mutiCommandIntent.putExtra("modelId", StringUtil.getNotNullStr(item.getModelId()));
                    mutiCommandIntent.putExtra("actionData", StringUtil.getNotNullStr(item.getActionData()));
                    mutiCommandIntent.putExtra("actionDesc", StringUtil.getNotNullStr(item.getActionDesc()));
                    mutiCommandIntent.putExtra("mScript", StringUtil.getNotNullStr(mScript));
                    mutiCommandIntent.putExtra("mScriptTime", StringUtil.getNotNullStr(mScriptTime));
                    mutiCommandIntent.putExtra("shModelKeyList", (Serializable) shModelKeyList);
                    mutiCommandIntent.putExtra("actionListBean", bean);

                    getActivity().startActivity(mutiCommandIntent);


                    break;
                case "2":

                    // Unlike case "0", options are gathered from every key in the spec. A null key
                    // entry aborts the whole method, and each option is checked when its value
                    // equals the item's action description.
                    final ArrayList<KeyValueBean> valueList = new ArrayList<KeyValueBean>();
                    for (int i = 0; i < shModelKeyList.size(); i++) {
                        if (shModelKeyList.get(i) == null) {
                            return;
                        }
                        List<String> kList = shModelKeyList.get(i).getK();
                        List<String> vList = shModelKeyList.get(i).getV();
                        String name = shModelKeyList.get(i).getName();
                        String type = shModelKeyList.get(i).getType();
                        String key = shModelKeyList.get(i).getKey();

                        for (int j = 0; j < vList.size(); j++) {
                            KeyValueBean keyValueBean = new KeyValueBean();
                            if (!ListUtils.isEmpty(kList)) {
                                keyValueBean.setK(StringUtil.getNotNullStr(kList.get(j)));
                            }
                            if (!ListUtils.isEmpty(vList)) {
                                keyValueBean.setV(StringUtil.getNotNullStr(vList.get(j)));
                                if (item.getActionDesc() == null) {
                                    return;
                                }
                                if (item.getActionDesc().equals(StringUtil.getNotNullStr(vList.get(j)))) {
                                    keyValueBean.setChecked(true);
                                } else {
                                    keyValueBean.setChecked(false);
                                }
                            }
                            keyValueBean.setPropertyId(StringUtil.getNotNullStr(key));
                            keyValueBean.setName(StringUtil.getNotNullStr(name));
                            keyValueBean.setType(StringUtil.getNotNullStr(type));

                            valueList.add(keyValueBean);
                        }

                    }
                    // Same rule as case "0": a single option opens nothing, and otherwise the
                    // command list activity is started with the options and the prepared bean.
                    if (valueList.size() == 1) {
                        return;
                    }
                    Intent actionCommandIntent = new Intent(getActivity(), LinkageDeviceActionCommandActivity.class);
                    actionCommandIntent.putExtra("deviceName", StringUtil.getNotNullStr(item.getName()));
                    actionCommandIntent.putExtra("controllerName", StringUtil.getNotNullStr(item.getName()));
                    actionCommandIntent.putExtra("valueList", valueList);
                    actionCommandIntent.putExtra("actionListBean", bean);
                    getActivity().startActivity(actionCommandIntent);
                    break;
            }
        }
    }


    /**
     * Opens the editor for an existing condition from its key spec, after resetting the item's
     * type to 0. Type "2" opens the range picker with min, max, symbol and unit. Any other type
     * besides "0", "1" or empty does nothing, and those three build a list of options instead.
     */
    public void goToConditionActivity(final LinkageManageConditionListBean item, LinkageShModelKeyListBean shModelKeyListBean) {

        item.setItemType(0);

        if (!TextUtils.isEmpty(shModelKeyListBean.getType()) && !"0".equals(shModelKeyListBean.getType()) && !"1".equals(shModelKeyListBean.getType())) {
            if ("2".equals(shModelKeyListBean.getType())) {
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setMin(shModelKeyListBean.getMin());
                keyValueBean.setMax(shModelKeyListBean.getMax());
                keyValueBean.setSymbol(shModelKeyListBean.getSymbol());
                Intent intent = new Intent(getActivity(), LinkageDeviceCommandPickerActivity.class);
                intent.putExtra("controllerName", item.getDeviceName());
                intent.putExtra("keyValueBean", keyValueBean);
                intent.putExtra("conditionListBean", item);
                intent.putExtra("unit", shModelKeyListBean.getUnit());

                getActivity().startActivity(intent);

            }

        } else {

            List<String> vList = shModelKeyListBean.getV();

            ArrayList<KeyValueBean> valueList = new ArrayList<KeyValueBean>();
            String conditionValue = item.getConditionValue();
            if (!ListUtils.isEmpty(vList)) {
                for (int i = 0; i < vList.size(); i++) {
                    KeyValueBean keyValueBean = new KeyValueBean();
                    List<String> kList = shModelKeyListBean.getK();
                    if (!ListUtils.isEmpty(kList)) {
                        keyValueBean.setK(StringUtil.getNotNullStr(kList.get(i)));
                    }

                    // An option is checked when its k value equals the condition's stored value,
                    // so the match is made on the key, unlike actions, which match on the
                    // displayed value.
                    if (conditionValue.equals(kList.get(i))) {
                        keyValueBean.setChecked(true);
                    } else {
                        keyValueBean.setChecked(false);
                    }
                    keyValueBean.setV(StringUtil.getNotNullStr(vList.get(i)));
                    List<String> snV = shModelKeyListBean.getSnV();
                    if (!ListUtils.isEmpty(snV)) {
                        // snV is optional; when present it is read at the same index as v.
                        keyValueBean.setSnV(StringUtil.getNotNullStr(snV.get(i)));

                    }
                    keyValueBean.setType(StringUtil.getNotNullStr(shModelKeyListBean.getType()));

                    valueList.add(keyValueBean);
                }
            }
            // A single option means nothing to choose, so no screen opens.
            if (valueList.size() == 1) {
                return;
            }
            Intent intent = new Intent(getActivity(), LinkageDeviceCommandActivity.class);
            intent.putExtra("deviceName", item.getDeviceName());
            intent.putExtra("controllerName", item.getDeviceName());
            intent.putExtra("valueList", valueList);
            intent.putExtra("conditionListBean", item);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Resets actionEditPosition so the chosen action is inserted rather than replacing a row. It
     * refuses while the first condition row has no device name, which is the case while only the
     * placeholder is present.
     */
    public void gotoAddAction(LinkageManageActionListBean bean) {
        actionEditPosition = -1;
        if (list != null && list.size() > 0 && list.get(0).getDeviceName() == null) {
            ToastUtil.showToast(getContext(), "请先添加启动条件", Toast.LENGTH_SHORT);
            return;
        }
        showChooseActionType(getActivity().getWindow().getDecorView());
    }

    /**
     * Resets conditionEditPosition so the next addOneCondition replaces the whole list, then shows
     * the menu whose choice is handled by onShowDismissListener.
     */
    public void gotoAddStartingCondition(LinkageManageConditionListBean bean) {
        conditionEditPosition = -1;
        mPopMenu = new AutoScenePopMenu(getContext());
        mPopMenu.showAsDropDown(getActivity().getWindow().getDecorView());
        mPopMenu.setOnShowDismissListener(onShowDismissListener);

    }

    /**
     * Opens the right editor for an existing action and records its position so the result
     * replaces that row. Unbound devices (status 0) only get a toast. Type 1 reopens the scene
     * chooser, type 2 fetches the device's command spec first, type 5 reopens the timing picker,
     * and any other type does nothing.
     */
    public void gotoEditAction(final int position, final LinkageManageActionListBean item) {
        SceneConstant.setIsFromSceneModule(false);
        if (item == null) {
            return;
        }
        if (item.getDeviceStatus() == 0) {
            toast("该设备已解绑");
            return;
        }
        actionEditPosition = position;

        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                chooseSceneType();//选择模式
                break;
            case 2:

                String actionData = item.getActionData();
                String actionKey = "";
                try {
                    // The spec is looked up by the text before the first ':' in actionData; a null
                    // actionData throws here and is swallowed, leaving the key empty.
                    String[] parts = actionData.split(":");
                    actionKey = parts[0];
                } catch (Exception e) {


                }

                // Action lookups pass "1" as the second argument, condition lookups pass "0";
                // failures are ignored, so nothing opens.
                mLinkageDevicesDataModelImpl.querySpecifyCmd(item.getDeviceId(), "1", actionKey, item.getSymbol(), new IBaseModel.CallBack() {
                    @Override
                    public void success(Object result) {
                        goToActionActivity(result, item);
                    }

                    @Override
                    public void fail(Object error) {
                    }
                });

                break;
            case 5:

                int s = 0;
                try {
                    // The stored delay is a number of seconds; unparseable data falls back to 0.
                    s = Integer.parseInt(item.getActionData());
                } catch (Exception e) {

                }
                int h = TimeUtils.getHour(s);
                int m = TimeUtils.getMin(s);

                int sp = TimeUtils.getSecond(s);
                String hh = h + ",";
                String mm = m + ",";
                String asp = sp + ",";

                // Rebuilds the same six-part string the add path uses, with hours, minutes and
                // seconds filled in; for h=1, m=2, sp=5 it is "F,1,2,5,0,0".
                String timer = "F" + "," + hh + mm + asp + "0" + "," + 0;
                chooseTimeType(timer);
                break;
        }


    }

    /**
     * Records the position so the edited condition replaces that row, then fetches the key spec
     * for the condition's property and hands it to goToConditionActivity. Unbound devices only get
     * a toast, and a failed lookup opens nothing.
     */
    public void gotoEditCondition(final int position, final LinkageManageConditionListBean item) {

        if (item.getDeviceStatus() == 0) {
            toast("该设备已解绑");
            return;
        }

        conditionEditPosition = position;

        mLinkageDevicesDataModelImpl.querySpecifyCmd(item.getDeviceId(), "0", item.getPropertyId(), item.getSymbol(), new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {

                LinkageShModelKeyListBean shModelKeyListBean = (LinkageShModelKeyListBean) result;
                goToConditionActivity(item, shModelKeyListBean);

            }

            @Override
            public void fail(Object error) {

            }
        });


    }


    /**
     * Codes passed with showView so the view knows which part to redraw; the value passed
     * alongside is a row list, a name string or null.
     */
    public interface UICode {

        /**
         * 编辑确定
         */
        public static final int EDIT_OK = 11;

        public static final int EDIT_BEGIN = 10;
        public static final int LIST_CONDITION_SUCCESS = 2;

        public static final int LIST_ACTION_SUCCESS = 3;

        public static final int LIST_NET_ERROR = 1;
        public static final int LIST_HAS_NO_DATA = 0;
        public static final int LIST_LOADMORE_SUCCESS = 4;
        public static final int LIST_LOADMORE_NO_DATA = 5;
        public static final int SET_CONGIG_NAME = 12;
        public static final int SHOW_TIMECHOOSE_VIEW = 13;


    }

    /**
     * Acts as the save button unless edit mode is on, in which case it only ends that mode. Saving
     * needs a current family id and no unbound devices. It then strips the trailing placeholder
     * from each list; if a list is left empty it shows a toast, puts the placeholder back and
     * stops.
     */
    public void rightClick() {

        if (beginEdit) {
            beginEdit = false;
            showView(UICode.EDIT_OK, null);

        } else {
            String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
            if (StringUtil.isBlank(familyId)) {
                ToastUtil.showToast(getContext(), "familyId is null", 1000);
                return;
            }
            String checkDevices = checkDevices();
            if (StringUtil.isNotBlank(checkDevices)) {
                ToastUtil.showToast(getContext(), "“" + checkDevices + "”已被解绑，请检查！", 1000);
                return;
            }
            // Only a last row whose item type is -1 counts as the placeholder, so real rows are
            // never removed here.
            if (ListUtils.getSize(list) > 0) {
                if (list.get(ListUtils.getSize(list) - 1).getItemType() == -1) {
                    list.remove(list.size() - 1);
                }
            }
            if (ListUtils.isEmpty(list)) {
                ToastUtil.showToast(getContext(), "请先添加联动条件", 1000);
                list.add(new LinkageManageConditionListBean(-1));
                return;
            }
            if (ListUtils.getSize(list2) > 0) {
                if (list2.get(ListUtils.getSize(list2) - 1).getItemType() == -1) {
                    list2.remove(list2.size() - 1);
                }
            }

            if (ListUtils.isEmpty(list2)) {
                ToastUtil.showToast(getContext(), "执行任务不能为空！", 1000);
                list2.add(new LinkageManageActionListBean(-1));
                hideLoading();
                return;
            }
            showLoading();
            // Editing writes the current name and both lists into editModel and updates it.
            // Success posts the same two events as saving a new rule and finishes the activity.
            // Failure restores the action placeholder so the list can be edited again.
            if (isEdit) {
                if (editModel == null) {
                    return;
                }
                editModel.setConfigName(configName);
                editModel.setConditionList(list);
                editModel.setActionList(list2);

                mLinkageConfigDataModelImpl.update(editModel, new IBaseModel.CallBack() {

                    @Override
                    public void success(Object result) {

                        RefreshEvent refreshEvent = new RefreshEvent();
                        EventBus.getDefault().post(refreshEvent);
                        SaveLinkageEvent saveLinkageEvent = new SaveLinkageEvent(editModel);
                        EventBus.getDefault().post(saveLinkageEvent);
                        getActivity().finish();

                    }

                    @Override
                    public void fail(Object error) {
                        hideLoading();
                        list2.add(new LinkageManageActionListBean(-1));
                        showView(UICode.LIST_ACTION_SUCCESS, list2);
                        ToastUtil.showToast(getContext(), "" + error, 1000);
                    }

                });
            } else {

                if (ListUtils.isEmpty(list2)) {
                    ToastUtil.showToast(getContext(), "执行任务不能为空！", 1000);
                    list2.add(new LinkageManageActionListBean(-1));
                    hideLoading();
                    return;
                }


                // A new rule without a name asks for one; the dialog's OK button goes on to
                // saveSceneData.
                if (StringUtil.isBlank(configName)) {
                    hideLoading();
                    showSceneNameDialog(list, list2, familyId);
                }


            }


        }
    }

    /**
     * Every name change is also sent to the view under SET_CONGIG_NAME, including the empty name
     * used to reset it.
     */
    public void setConfigName(String configName) {
        this.configName = configName;
        showView(UICode.SET_CONGIG_NAME, configName);
    }

    /**
     * Must be called once before editing starts. A non-null bean switches to edit mode, appends
     * its rows to the lists, shows its name and keeps it as editModel for update. Null starts a
     * new rule with an empty name. Either way addGotoAdd then appends the placeholders.
     */
    public void setData(LinkageManageConfigListBean bean, ArrayList<String> mLinkageNameList) {
        this.mLinkageNameList = mLinkageNameList;
        if (bean != null) {
            isEdit = true;
            list.addAll(bean.getConditionList());
            list2.addAll(bean.getActionList());
            setConfigName(bean.getConfigName());
            editModel = bean;
        } else {
            setConfigName("");
        }
        addGotoAdd();
    }


    public void setTimeSE(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Turns the timing picker's result into a delay action (type 5) whose data is the total
     * seconds and whose description shows minutes and seconds. The split string supplies minutes
     * at index 2 and seconds at index 3 only when it has exactly five parts. Example: with "2" and
     * "30" the total is 2*60+30 = 150, stored as "150" with description "延时 2分钟30秒".
     */
    public void setTiming(String timer) {

        long total = 0;
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(timer)) {
            String minStr = "";
            String secondsStr = "";

            String[] split = timer.split(",");
            if (split != null && split.length == 5) {
                minStr = split[2];
                secondsStr = split[3];
                getDays(split[4]);
            }


            stringBuffer.append(minStr);
            stringBuffer.append("分钟");
            stringBuffer.append(secondsStr);
            stringBuffer.append("秒");

            total += Integer.valueOf(minStr) * 60 + Integer.valueOf(secondsStr);
        }
        LinkageManageActionListBean bean = new LinkageManageActionListBean();
        bean.setActionType(5);
        bean.setActionData(total + "");
        bean.setActionDesc("延时 " + stringBuffer.toString());
        // Goes through addOneAction, so actionEditPosition decides between inserting before the
        // placeholder and replacing the edited delay.
        addOneAction(bean);
    }

    /**
     * Decides whether leaving needs the exit confirmation, with flag starting from the caller's
     * own change marker. It returns without acting when the saved config, its name, or either of
     * its lists is missing. A changed non-empty name or different condition rows (compared by
     * toString) set flag.
     */
    public void updateLinkageBack(LinkageManageConfigListBean result, boolean flag, String newConfigName) {

        if (result == null) {
            return;
        }
        if (result.getConfigName() == null) {
            return;
        }
        if (!TextUtils.isEmpty(newConfigName) && !TextUtils.isEmpty(result.getConfigName())) {
            if (!newConfigName.equals(result.getConfigName())) {
                flag = true;
            }
        }
        if (ListUtils.isEmpty(result.getConditionList()) || ListUtils.isEmpty(result.getActionList())) {
            return;//规则为空
        }
        if (!ListUtils.isEmpty(list)) {
            if (!list.toString().equals(result.getConditionList().toString())) {
                flag = true;
            }
        }
        // With no real actions (at most the placeholder) the decision is made now, without
        // comparing action rows.
        if (ListUtils.isEmpty(list2) || list2.size() <= 1 ) {
            if (flag) {
                showExitView();
            } else {
                getActivity().finish();
            }

            return;
        }
        // Removes the trailing placeholder from list2 itself so the remaining rows can be compared
        // with the saved actions by toString.
        list2.remove(list2.size() - 1);
        if (!ListUtils.isEmpty(list2)) {
            if (!list2.toString().equals(result.getActionList().toString())) {
                flag = true;
            }
        }
        if (flag) {
            showExitView();
        } else {
            getActivity().finish();
        }

    }
}
