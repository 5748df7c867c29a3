/*
 * Shows a screen that either adds a family member by phone number or shows and edits an existing
 * member, including which devices and scenes are shared with them. Setup reads the mode and member
 * id from the launching Intent, asks the network for the current family's devices, has the
 * presenter load the member, and then sets up the views for the chosen mode. Screens opened
 * through the presenter return to onActivityResult, which updates the remark and the device and
 * scene share lists. In add mode those lists are kept locally and sent on confirm; in edit mode
 * each change goes straight to editMemberInfo. The presenter reports back through showView, which
 * runs on the UI thread.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.ui.homemaneger.bean.MemberInfoBean;
import com.mivaro.smarthome.ui.homemaneger.presenter.AddMemberPresenter;
import com.mivaro.smarthome.ui.homemaneger.tesk.DevicesShareTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.DelImgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**添加成员
 */

public class AddMemberActivity extends MyBaseActivity<IBaseView, AddMemberPresenter> {


    /**
     * View fields are null until initViews runs, so any code that touches them must run after it.
     */
    private ImageButton mBackButton;
    private TextView mDeleteOrAdd;
    private LinearLayout mDeleteMember;
    private RelativeLayout mRlMemberRemark;
    private TextView mTvRemark;
    private RelativeLayout mDevicesShare;
    private RelativeLayout mSceneShare;
    private TextView mPhone;
    private TextView mPhoneNumber;
    private EditText mEtPhoneNumber;
    private DelImgView mDeleteImg;
    private TextView mDevicesNumber;
    private TextView mSceneNumber;
    private RelativeLayout mPhoneLayout;


    /**
     * A phone number must have exactly this many characters to pass the check in addMemberOperate.
     */
    public static final int PHONE_LENGTH = 11;
    /**
     * Label shown when the shared count equals the total count. addMemberOperate also compares the
     * label against it.
     */
    public static final String CONSTANT_TOTAL = "全部";
    public static final String CONSTANT_ONE = "1";
    public static final String CONSTANT_ZERO = "0/0";

    /**
     * Chooses add mode when true and view/edit mode when false. It comes from the "isAddMember"
     * Intent extra and defaults to false.
     */
    private boolean isAddMember;
    /**
     * Id of the member being viewed. Member info is only requested, and delete only offered, when
     * it is not blank.
     */
    private String memberUserId;
    /**
     * Device entries from the last loaded member info. setLayoutData turns them into devicesArray
     * and deviceIdList.
     */
    private List<MemberInfoBean.DataBean.DeviceListBean> deviceList;
    private List<MemberInfoBean.DataBean.SceneListBean> sceneList;
    /**
     * Set as soon as a remark edit request is sent in edit mode. The back button then returns
     * RESULT_OK instead of finishing with no result.
     */
    private boolean isUpdateRemaekSucceed;
    /** 设备数组*/
    private String devicesArray;
    /** 情景数组*/
    private String scenesArray;
    /** 0≤分享数量≤全部数量 是否全部选中*/
    private String isShareAllDevice;
    /** 0≤分享数量≤全部数量 是否全部选中*/
    private String isShareAllScene;
    /** 设备Id集合*/
    private ArrayList<String> deviceIdList;
    /** 情景Id集合*/
    private ArrayList<String> sceneIdList;
    /** 设备所有数量*/
    private int allDeviceNum;
    /** 场景所有数量*/
    private int allSceneNum;
    /** 设备分享数量*/
    private int shareDeviceNum;
    /** 场景分享数量*/
    private int shareSceneNum;
    /** 设备列表*/
    private List<DeviceShareBean.DevicesBean> devices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // Order matters: getIntentData must run before initData and setLayout, which read
        // isAddMember and memberUserId. initViews must run before setLayout and clickEvents, which
        // use the views. Because all steps share one try, an exception in any step skips every
        // step after it.
        try {
            hideRightBtn();
            getIntentData();
            getDeviceList();
            initData();
            initViews();
            setLayout();
            clickEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**   获取当前家庭设备列表  */
    private void getDeviceList() {

        // The request body names the current family and sets accessType to "NOGW".
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        JSONObject baseJsonObject = new JSONObject();
        try {
            baseJsonObject.put("familyId", familyId);
            baseJsonObject.put("accessType", "NOGW");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DevicesShareTask devicesShareTask=new DevicesShareTask();

        // Header type 6 and the JSON body are passed to the task as they are. The reply is handled
        // in the listener below.
        devicesShareTask.setHeadersTypeAndParamBody(6,baseJsonObject.toString());
        devicesShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                try{
                // Stops without any change unless the result succeeded and has data. Blank JSON or
                // a null parsed bean also leaves the UI as it is.
                if (result!=null&&result.isSuccess()){
                    if (result.getData() != null){
                        String json = result.getData().toString();
                        if (!StringUtil.isBlank(json)){
                            DeviceShareBean deviceShareBean = GsonUtils.fromJson(json, DeviceShareBean.class);

                            if (deviceShareBean != null){
                                devices = deviceShareBean.getDevices();
                                // When the family has no devices, the device label reads "0/0".
                                // addMemberOperate later reads that label.
                                if (ListUtils.isEmpty(devices)){
                                    mDevicesNumber.setText(CONSTANT_ZERO);
                                }
                            }
                        }
                    }

                }
                }catch (Exception e){
                    // Parse and UI errors in the callback are only logged, so a bad reply leaves
                    // the device label as it was.
                    e.printStackTrace();
                }
            }
        });

        devicesShareTask.execute();

    }

    private void initData() {
        // With no member id there is nothing to load, so the screen starts with empty fields.
        if (!StringUtil.isBlank(memberUserId))
         basePresenter.getMemberInfo(memberUserId);

    }

    private void getIntentData() {
        // Without an Intent, isAddMember stays false and memberUserId stays null, so the screen
        // acts as view mode with nothing to load.
        if (null != getIntent()){
            isAddMember = getIntent().getBooleanExtra("isAddMember",false);
            memberUserId = getIntent().getStringExtra("memberUserId");
        }
    }

    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);
        mDeleteMember = (LinearLayout) findViewById(R.id.ll_delete_member);
        mRlMemberRemark = (RelativeLayout) findViewById(R.id.rl_member_remark);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mDevicesShare = (RelativeLayout) findViewById(R.id.rl_devices_share);
        mSceneShare = (RelativeLayout) findViewById(R.id.rl_scene_share);
        mPhone = (TextView) findViewById(R.id.phone);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone);
        mDeleteImg = (DelImgView) findViewById(R.id.delete_iv);
        mPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        // Connects the delete icon to the phone input so the icon can act on that EditText.
        mDeleteImg.setOperEditText(mEtPhoneNumber);
        mDevicesNumber = (TextView) findViewById(R.id.tv_devices_number);
        mSceneNumber = (TextView) findViewById(R.id.tv_scene_number);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.ll_phone_layout);
        mDeleteOrAdd = (TextView) findViewById(R.id.delete_or_add);

    }

    private void setLayout() {
       if (isAddMember){
           // Posting to a Handler delays the focus request until the current message, including
           // the rest of onCreate, has finished. Any text already present then gets its cursor
           // moved to the end.
           new Handler().postDelayed(new Runnable(){
               @Override
               public void run() {
                   mEtPhoneNumber.requestFocus();
                   if (!StringUtil.isBlank(mEtPhoneNumber.getText().toString())){
                       mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().toString().length());
                   }
               }
           }, 10);


          setSubPageTitle("添加成员");
          // Add mode uses a taller phone row (80dp) that holds the editable field. View mode uses
          // 44dp for the read-only number.
          setLayoutHeight(80.0f);
          mDeleteOrAdd.setText("确定");
          mDeleteOrAdd.setTextColor(Color.parseColor("#30abef"));
          mPhone.setVisibility(View.GONE);
          mEtPhoneNumber.setVisibility(View.VISIBLE);
          // In add mode the delete icon starts invisible but keeps its space. In view mode it is
          // GONE.
          mDeleteImg.setVisibility(View.INVISIBLE);
          mPhoneNumber.setVisibility(View.GONE);
          // The remark starts empty in add mode. It is only filled by the remark editor's result.
          mTvRemark.setText("");

          KeybordsUtils.openKeybord(mEtPhoneNumber,AddMemberActivity.this);

       }else{
           // View mode shows the stored phone number as text and closes the keyboard. The bottom
           // button becomes "delete member" in red instead of "confirm".
           hideRightBtn();
           setSubPageTitle("成员信息");
           setLayoutHeight(44.0f);
           mDeleteOrAdd.setText("删除成员");
           mDeleteOrAdd.setTextColor(Color.parseColor("#ed5a38"));
           mPhone.setVisibility(View.VISIBLE);
           mEtPhoneNumber.setVisibility(View.GONE);
           mDeleteImg.setVisibility(View.GONE);
           mPhoneNumber.setVisibility(View.VISIBLE);
           KeybordsUtils.closeKeybord(mEtPhoneNumber,AddMemberActivity.this);
       }
    }

    public void setLayoutHeight(float height){
        // The cast requires the phone row's parent to be a LinearLayout. The dp value is converted
        // to pixels before it is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPhoneLayout.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(height);
        mPhoneLayout.setLayoutParams(layoutParams);
    }

    private void clickEvents() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing focus and closing the keyboard before finish stops the soft keyboard
                // from staying open.
                mEtPhoneNumber.clearFocus();
                KeybordsUtils.closeKeybord(mEtPhoneNumber,AddMemberActivity.this);
                if (isUpdateRemaekSucceed){
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                }
                finish();

            }
        });

        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint is shown at 21sp while the field is empty. Typed digits use 30sp, so
                // the size switches on the first and last character.
                if (s.length() == 0){
                    //显示提示文字
                    mEtPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }else{
                    mEtPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mRlMemberRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordsUtils.closeKeybord(mEtPhoneNumber,AddMemberActivity.this);
                // The current remark is passed to the editor. Its result comes back in
                // onActivityResult under request code 0.
                basePresenter.goToCommonEditNameActivity(mTvRemark.getText().toString());

            }
        });

        //  确定添加成员 / 删除成员
        mDeleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button confirms in add mode and deletes in view mode. Delete does
                // nothing when memberUserId is blank.
                if(isAddMember){
                    addMemberOperate();  //   确定

                }else{          //删除
                    if(StringUtil.isBlank(memberUserId)){
                        return;
                    }
                    basePresenter.showDeleteConfimDialog(memberUserId);
                }
            }
        });

        //  设备共享  场景共享
        mDevicesShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordsUtils.closeKeybord(mEtPhoneNumber,AddMemberActivity.this);

                // deviceIdList holds the ids already shared. The result comes back under request
                // code 1.
                basePresenter.goToDevicesShareActivity(deviceIdList,isAddMember);


            }
        });

        mSceneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scene sharing does not close the keyboard first. Its result comes back under
                // request code 2.
                basePresenter.goToSceneManageActivity(sceneIdList,isAddMember);
            }
        });


    }

    private void addMemberOperate() {
        KeybordsUtils.closeKeybord(mEtPhoneNumber,AddMemberActivity.this);
        // The device and scene counts are read from the on-screen labels, not from the count
        // fields.
        String phoneNumber = mEtPhoneNumber.getText().toString();
        String remark = mTvRemark.getText().toString();
        String memberDevicesNunmber = mDevicesNumber.getText().toString();
        String memberSceneNumber = mSceneNumber.getText().toString();

        if (StringUtil.isBlank(phoneNumber)){
            TipToast.tip("请输入手机号",Toast.LENGTH_SHORT);
            return;
        }
        // Three checks must all pass. For example, "1" followed by ten digits passes. Ten digits
        // fail the length check, and an 11-digit number starting with "2" fails the prefix check.
        if (phoneNumber.length() != PHONE_LENGTH || !StringUtil.isNumber(phoneNumber) || !phoneNumber.startsWith("1")){
            TipToast.tip("手机号格式不正确",Toast.LENGTH_SHORT);
            return;
        }

        // Both flags are reset on every confirm, so a flag from an earlier attempt never carries
        // over.
        isShareAllDevice = null;
        isShareAllScene = null;
        //   0≤分享数量≤全部数量
        if (!StringUtil.isBlank(memberDevicesNunmber)){
            // The share flags come from the label text, not from the counts. So "全部" (or "0/0",
            // the label shown when the family has no devices) sends "1". Any other label sends
            // null. Changing the label format in
            // setLayoutData or onActivityResult changes what is sent here.
            if (CONSTANT_TOTAL.equals(memberDevicesNunmber) || CONSTANT_ZERO.equals(memberDevicesNunmber)){
                isShareAllDevice = CONSTANT_ONE;
            }
        }


        // Unlike devices, only the "全部" label sets the scene flag. A "0/0" scene label leaves it
        // null.
        if (!StringUtil.isBlank(memberSceneNumber) && CONSTANT_TOTAL.equals(memberSceneNumber)){
            isShareAllScene = CONSTANT_ONE;
        }

        // The presenter gets the raw devicesArray and scenesArray, which may still be null if the
        // share screens were never used.
        basePresenter.showShareConfirmDialog(phoneNumber,remark,devicesArray,scenesArray,isShareAllDevice,isShareAllScene);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns the edited remark under "back_edit_name". Codes 1 and 2 return
        // device and scene share selections.
        if (requestCode == 0){
            // 修改成员备注名
            if (resultCode == RESULT_OK){
                if (data != null){
                    String backEditName = data.getStringExtra("back_edit_name");///获取成员备注名
                    // The label is updated before any request, so add mode just keeps the new
                    // remark for confirm.
                    mTvRemark.setText(backEditName);

                    if (!isAddMember){
                        if (StringUtil.isBlank(backEditName)){
                            // A blank remark is sent as an empty string, together with the current
                            // device and scene arrays, so sharing is left unchanged.
                            basePresenter.editMemberInfo(memberUserId,"",devicesArray,scenesArray);
                            isUpdateRemaekSucceed = true;

                        }else{
                            if (!StringUtil.isBlank(mTvRemark.getText().toString())){
                                basePresenter.editMemberInfo(memberUserId,backEditName,devicesArray,scenesArray);
                                isUpdateRemaekSucceed = true;

                            }
                        }
                    }

                }
            }
        }else  if (requestCode == 1){
            //  设置共享设备
            if (resultCode == RESULT_OK){
                if (data != null){
                    // The array and id list are overwritten even when the returned array is blank,
                    // although the label and server update below are then skipped.
                    devicesArray = data.getStringExtra("devicesArray");//设备数组
                    deviceIdList = data.getStringArrayListExtra("deviceIdList");//设备id
                    String devicesNumber = data.getStringExtra("devicesNumber");//设备选择的数量
                    String allDevicesNumber = data.getStringExtra("allDevicesNumber");//设备列表总数
                    if (!StringUtil.isBlank(devicesArray)){
                        if (isAddMember){
                            // The label shows "全部" only when the selected and total counts are
                            // non-blank and equal as strings. For example, "3" of "5" gives "3/5",
                            // and "5" of "5" gives "全部".
                            if (!StringUtil.isBlank(devicesNumber) && !StringUtil.isBlank(allDevicesNumber) && devicesNumber.equals(allDevicesNumber)){
                                mDevicesNumber.setText(CONSTANT_TOTAL);
                            }else{
                                mDevicesNumber.setText(devicesNumber + "/" + allDevicesNumber);
                            }
                        }else{
                            // In edit mode the new device selection is sent at once, with the
                            // current remark and scenesArray. The label is not changed here.
                            basePresenter.editMemberInfo(memberUserId,mTvRemark.getText().toString(),devicesArray,scenesArray);

                        }
                    }
                }
            }
        }else if (requestCode == 2){
            //  设置共享场景
            if (resultCode == RESULT_OK){
                if (data != null){
                    scenesArray = data.getStringExtra("scenesArray");//情景数组
                    sceneIdList = data.getStringArrayListExtra("sceneIdList");//情景id
                    String scenesNumber = data.getStringExtra("scenesNumber");//情景数量
                    String allScenesNumber = data.getStringExtra("allScenesNumber");//情景列表总数
                    if (!StringUtil.isBlank(scenesArray)){
                        if (isAddMember){
                            // The scene label is only touched when the returned count is not
                            // blank. Otherwise the previous label stays.
                            if (!StringUtil.isBlank(scenesNumber)) {
                                if (!StringUtil.isBlank(scenesNumber) && !StringUtil.isBlank(allScenesNumber) && scenesNumber.equals(allScenesNumber)){
                                    mSceneNumber.setText(CONSTANT_TOTAL);
                                }else{
                                    mSceneNumber.setText(scenesNumber + "/" + allScenesNumber);
                                }

                            }
                        }else{
                            // Edit mode sends the new scenes together with the current remark and
                            // devicesArray.
                            basePresenter.editMemberInfo(memberUserId,mTvRemark.getText().toString(),devicesArray,scenesArray);

                        }

                    }
                }
            }
        }
    }

    @Override
    public void showView(final int type, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every presenter callback ends any loading indicator before acting on its type.
                hideLoading();
                switch (type) {
                    // Types 0 and 2 both finish with RESULT_OK. Type 4 reloads the member, and
                    // type 6 binds the loaded member data.
                    case 0:
                        doBackUp();
                        break;
                    case 2:
                        doBackUp();
                        break;
                    case 4:
                        initData();
                        break;
                    case 6:

                        // A null payload for types 6 and 7 returns early, so the toast step below
                        // is skipped as well.
                        if (data == null) return;
                        MemberInfoBean.DataBean infoBean = (MemberInfoBean.DataBean) data;
                        setLayoutData(infoBean);

                        break;
                    case 7:
                        if (data == null) return;
                        break;
                }
                // After any type, a String payload is shown as a short toast. This is how the
                // presenter's messages reach the user.
                if (data instanceof String) {
                    ToastUtil.showToast(AddMemberActivity.this, (String) data, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void doBackUp() {
        // An empty Intent with RESULT_OK tells the caller that the member list changed.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    private void setLayoutData(MemberInfoBean.DataBean infoBean) {
        if (infoBean == null){
            return;
        }

        // Null phone and remark values become non-null strings before display.
        mPhoneNumber.setText(StringUtil.getNotNullStr(infoBean.getPhoneNo()));
        mTvRemark.setText(StringUtil.getNotNullStr(infoBean.getRemarkName()));
        deviceList = infoBean.getDeviceList();
        allDeviceNum = infoBean.getAllDeviceNum();
        allSceneNum = infoBean.getAllSceneNum();
        shareDeviceNum = infoBean.getShareDeviceNum();
        shareSceneNum = infoBean.getShareSceneNum();

        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        if (!ListUtils.isEmpty(deviceList)){
            deviceIdList = new ArrayList<>();
            // Each device becomes an object with "deviceId" and "groupId" in devicesArray. Its id
            // is also collected into deviceIdList for the device share screen.
            for (int i=0; i< ListUtils.getSize(deviceList); i++){
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceId",deviceList.get(i).getDeviceId());
                    jsonObject.put("groupId",deviceList.get(i).getGroupId());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deviceIdList.add(deviceList.get(i).getDeviceId());
            }
            devicesArray = jsonArray.toString();

            // Counts come from the server fields, not from the list size. For example,
            // shareDeviceNum 2 and allDeviceNum 4 give "2/4", and 4 and 4 give "全部".
            if (shareDeviceNum == allDeviceNum){
                mDevicesNumber.setText(CONSTANT_TOTAL);
            }else{
                mDevicesNumber.setText(shareDeviceNum + "/" + allDeviceNum);
            }

        }else{
            // The id list is cleared and devicesArray becomes an empty JSON array.
            deviceIdList = null;
            devicesArray = jsonArray.toString();
            // With no device entries the label always shows the raw fraction, such as "0/0",
            // without the "全部" check.
            mDevicesNumber.setText(shareDeviceNum + "/" + allDeviceNum);
        }

        sceneList = infoBean.getSceneList();
        if (!ListUtils.isEmpty(sceneList)){
            sceneIdList = new ArrayList<>();
            for (int i=0; i< ListUtils.getSize(sceneList); i++){
                // Null entries and blank scene ids are skipped, so sceneIdList can be shorter than
                // sceneList.
                if (sceneList.get(i) != null && !StringUtil.isBlank(sceneList.get(i).getSceneId())){
                    sceneIdList.add(sceneList.get(i).getSceneId());
                }
            }
            // scenesArray is the List's toString of the ids, not a JSONArray like devicesArray.
            scenesArray = sceneIdList.toString();

            if (shareSceneNum == allSceneNum){
                mSceneNumber.setText(CONSTANT_TOTAL);
            }else{
                mSceneNumber.setText( shareSceneNum + "/" + allSceneNum);
            }
        }else{
            // With no scenes, scenesArray keeps its previous value while sceneIdList is cleared.
            sceneIdList = null;
            mSceneNumber.setText(shareSceneNum + "/" + allSceneNum);
        }

    }

    @Override
    public IBaseView createView() {
        // The activity serves as its own view, so presenter results arrive through showView.
        return this;
    }

    @Override
    public AddMemberPresenter createPresenter() {
        // A new presenter is created for each activity instance, and basePresenter refers to it.
        return new AddMemberPresenter();
    }
}
