/*
 * Guides a newly signed-in user through creating a first family. The user edits a prefilled home
 * name and can pick a city, then nextStep sends a JSON body through CreateFamilyTask. The task's
 * result callback parses the reply with Gson into createFamilyBean and passes the outcome to
 * mHandler as a message: what 1 carries the new family ID, what 404 carries the server's
 * description. On what 1 the handler broadcasts the family as JSON, opens NewGuideRoomActivity
 * with that ID, finishes and sets the has_family preference. The chosen city is read back from
 * ApplicationUtils.mCityName, not from the picker's result Intent.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.iot.mqttclientlib.utils.MQTTPushSubHandler;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.ui.cityselect.CitySelectActivity;
import com.mivaro.smarthome.ui.homemaneger.bean.GuideCreateFamilyBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.CreateFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGuideHomeActivity extends SmartHomeBaseActivity {

    private static final String TAG = "NewGuideHomeActivity";
    private ImageButton delete_btn; //删除家名称
    private EditText et_home_name; // 家名称
    private GuideCreateFamilyBean createFamilyBean;
    /**
     * Background identifier sent unchanged as familyBG in every create request; nothing in this
     * class reassigns it.
     */
    private String imgUrl = "bgImage_family_01";
    private LinearLayout mLl_New_Guide_Home_City;//选择城市布局
    private TextView mTv_New_Guide_Home_City;//选择城市
    /**
     * Request code that ties the startActivityForResult call in goCitySelect to the check in
     * onActivityResult.
     */
    private static final int CITY_LIST_REQ_CODE = 1000;
    private String mSelectCity;
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread; the network callback posts here so that broadcasts, navigation and toasts
     * happen on that thread.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis)
        {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Success: the result callback assigned createFamilyBean before sending this
                // message, so getFamily() here reads the newly created family.
                case 1:
                    // Announces the new family to any receiver registered for this action, as Gson
                    // JSON plus the tag create.
                    Intent homeBroadcast = new Intent("android.change.home.info");
                    homeBroadcast.putExtra("homeBean", new Gson().toJson(createFamilyBean.getFamily()));
                    homeBroadcast.putExtra("tag", "create");
                    sendBroadcast(homeBroadcast);
                    Intent intent = new Intent(NewGuideHomeActivity.this, NewGuideRoomActivity.class);
                    // msg.obj holds the family ID string taken from getFamilyID() in the result
                    // callback; the room screen needs it to query rooms.
                    intent.putExtra("familyId", (String) msg.obj);
                    startActivity(intent);
                    finish();
                    //保存家信息有效的标记位  有家
                    ApplicationUtils.getInstance().savePreferencesBoolean("has_family", true);
                    break;
                // Server-side failure: msg.obj is the reply's description text, passed to
                // ToastUtil with 1000.
                case 404:
                    ToastUtil.showToast(NewGuideHomeActivity.this, (String) msg.obj, 1000);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguidehome);
        setSwipeBackEnable(false);
        initView();
        mSelectCity = getString(R.string.beijing_city);
    }

    private void initView() {
        mLl_New_Guide_Home_City = (LinearLayout) findViewById(R.id.ll_new_guide_home_city);
        mTv_New_Guide_Home_City = (TextView) findViewById(R.id.tv_new_guide_home_city);
        // Prefills from the city already stored in ApplicationUtils; an empty value hides the city
        // row instead of showing a blank label.
        setCity(ApplicationUtils.getInstance().mCityName);
        mLl_New_Guide_Home_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点元素编码
                StaticUtils.setElementNo("007008001");
                goCitySelect();
            }
        });

        et_home_name = (EditText) findViewById(R.id.et_home_name);
        //设置字符长度限制
        et_home_name.setFilters(new InputFilter[]{new NameLengthFilter(16)});
        delete_btn = (ImageButton) findViewById(R.id.delete_btn);
        //初始化用户昵称
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // The default name is the user's nickname followed by 的家. With no user bean, the field
        // keeps whatever the layout defines.
        if (userBean != null) {
            et_home_name.setText(userBean.nickName + "的家");
        }

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_home_name.setText("");
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's result with RESULT_OK is handled; a cancel keeps the previous
        // city label and skips the push subscription.
        if (requestCode == CITY_LIST_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                //从application中获取选择城市名
                setCity(ApplicationUtils.getInstance().mCityName);
                //当新建家发生位置变化时，---新建家也生成消息穿透配置
                sendSub();
            }
        }
    }
    /**
     * 新建家发生位置变化时，---新建家也生成消息穿透配置
     */
    private void sendSub() {
        try {
            // Any exception from the subscription is logged and swallowed, so a push failure does
            // not interrupt the city change.
            MQTTPushSubHandler sp = new MQTTPushSubHandler();
            sp.subMQTTPush(NewGuideHomeActivity.this);
        }
        catch (Exception e) {
            LogX.e(TAG,"sendSub:e=");
        }
    }
    /**
     * Empty or null input hides the row with INVISIBLE, which keeps its layout space, and leaves
     * mSelectCity unchanged. Otherwise the label shows the city followed by >, so Nanjing becomes
     * Nanjing>.
     */
    private void setCity(String selectCity) {
        if (TextUtils.isEmpty(selectCity)) {
            mLl_New_Guide_Home_City.setVisibility(View.INVISIBLE);
        } else {
            mSelectCity = selectCity;
            mLl_New_Guide_Home_City.setVisibility(View.VISIBLE);
            mTv_New_Guide_Home_City.setText(selectCity + ">");
        }
    }
    private void goCitySelect() {
        Intent intent = new Intent(NewGuideHomeActivity.this, CitySelectActivity.class);
        startActivityForResult(intent, CITY_LIST_REQ_CODE);
    }
    /**
     * 创建家下一步
     */

    public void nextStep(View view) {

        createFamily();


    }

    /**
     * 创建家
     */
    private void createFamily() {

        //家名
        String homeName = et_home_name.getText().toString().trim();

        // The city is read from ApplicationUtils at submit time, the same source setCity is given,
        // so the request matches the label whenever a label is shown.
        String homeCity = ApplicationUtils.getInstance().mCityName;
        // The name was trimmed first, so a name of only spaces counts as empty and stops here with
        // a toast before any request is made.
        if (TextUtils.isEmpty(homeName)) {
            ToastUtil.showToast(NewGuideHomeActivity.this, "请输入家的名称", 1000);
            return;
        }

        JSONObject paramBody = new JSONObject();
        try {
            paramBody.put("familyName", homeName);
            // An empty stored city falls back to the Beijing string resource, so familyCity is
            // always filled in the body.
            if (TextUtils.isEmpty(homeCity)) {
                paramBody.put("familyCity", getResources().getString(R.string.beijing_city));
            } else {
                paramBody.put("familyCity", homeCity);
            }
            paramBody.put("familyBG", imgUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        CreateFamilyTask familyTask = new CreateFamilyTask();
        familyTask.setHeadersTypeAndParamBody(6, paramBody.toString());
        familyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result is dropped without sending any message, so the
                // screen gives no feedback in that case.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG,"data = "+data);
                    try{
                        // Stored in the field rather than a local because mHandler's success
                        // branch later reads it to build the broadcast.
                        createFamilyBean = new Gson().fromJson(data, GuideCreateFamilyBean.class);
                        String code = createFamilyBean.getCode();
                        // Server code 0 means the family was created; writing "0".equals(code)
                        // sends a null code down the failure branch instead of throwing.
                        if ("0".equals(code)) {
                            //创建家成功
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = createFamilyBean.getFamily().getFamilyID();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = createFamilyBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        familyTask.execute();

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, backing out of family creation logs the user out and
        // clears cookies through ApplicationUtils.
        super.onBackPressed();
        //退出登录
        ApplicationUtils.getInstance().logonOutWithClearCookie();
    }
}
