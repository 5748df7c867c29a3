/*
 * A guided screen for creating a family. It fills the name with the user's nickname followed by
 * "的家" and shows the current city. nextStep posts the name, city and background key through
 * CreateFamilyTask. The task callback parses the reply and sends the outcome to mHandler, which on
 * success opens NewGuideRoomActivity with the new family id, finishes this screen and stores the
 * "has_family" preference, and otherwise shows a toast. City picking goes through
 * CitySelectActivity and sends a push subscription on return. Pressing back leaves this screen and
 * logs the user out with cookies cleared.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.GuideCreateFamilyBean;
import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.CitySelectActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.CreateFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 添加家庭
 */

@Route(path = "/homemanagermodule/ui/homemaneger/NewGuideHomeActivity")
public class NewGuideHomeActivity extends MyBaseActivity {

    private static final String TAG = "NewGuideHomeActivity";
    private EditText et_home_name;
    private ImageButton delete_btn;
    private LinearLayout mLl_New_Guide_Home_City;
    private TextView mTv_New_Guide_Home_City;
    /**
     * onCreate sets this to the beijing_city resource after initView runs, so that value replaces
     * whatever setCity wrote during initView.
     */
    private String mSelectCity;
    private static final int CITY_LIST_REQ_CODE = 1000;
    /**
     * Background key sent as familyBG with every create request.
     */
    private String imgUrl = "bgImage_family_01";
    /**
     * Holds the last parsed create reply and is written from the task callback.
     */
    private GuideCreateFamilyBean createFamilyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguidehome);
        // 禁用滑动返回
        setSwipeBackEnable(false);
        initView();
        mSelectCity = getString(R.string.beijing_city);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_LIST_REQ_CODE && resultCode == RESULT_OK) {
            // On return, the chosen city is read from ApplicationUtils.mCityName, not from the
            // result intent, and then push subscription is sent.
            setCity(ApplicationUtils.getInstance().mCityName);
            sendSub();
        }
    }

    private void initView() {
        mLl_New_Guide_Home_City = (LinearLayout) this.findViewById(R.id.ll_new_guide_home_city);
        mTv_New_Guide_Home_City = (TextView) this.findViewById(R.id.tv_new_guide_home_city);
        setCity(ApplicationUtils.getInstance().mCityName);
        mLl_New_Guide_Home_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("007008001");
                goCitySelect();
            }
        });

        et_home_name = findViewById(R.id.et_home_name);
        // Caps the name at 16 as measured by NameLengthFilter.
        et_home_name.setFilters(new InputFilter[]{new NameLengthFilter(16)});
        delete_btn = findViewById(R.id.delete_btn);
        UserBean userInfo = ApplicationUtils.getInstance().getUserBean();
        if (userInfo != null) {
            // The name is prefilled only when a user bean exists. The delete button below clears
            // it.
            et_home_name.setText(userInfo.nickName + "的家");
        }
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_home_name.setText("");
            }
        });
    }

    private void setCity(String cityName) {
        // An empty city hides the row with INVISIBLE, so it keeps its layout space, and leaves
        // mSelectCity unchanged.
        if (TextUtils.isEmpty(cityName)) {
            mLl_New_Guide_Home_City.setVisibility(View.INVISIBLE);
        } else {
            mSelectCity = cityName;
            mLl_New_Guide_Home_City.setVisibility(View.VISIBLE);
            mTv_New_Guide_Home_City.setText(cityName + ">");
        }
    }

    /**
     * Built without a Looper on the thread that creates the activity, so messages sent from the
     * network callback are handled on that thread.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // what 1 carries the new family id as a String.
                case 1:
                    Intent intent = new Intent(NewGuideHomeActivity.this,NewGuideRoomActivity.class);
                    intent.putExtra("familyId",(String)msg.obj);
                    startActivity(intent);
                    finish();
                    // finish() only schedules closing, so the preference is still saved here.
                    ApplicationUtils.getInstance().savePreferencesBoolean("has_family",Boolean.TRUE);
                    break;
                // what 404 carries the toast text, which is either a fixed failure text or the
                // server's responseMsg.
                case 404:
                    ToastUtil.showToast(NewGuideHomeActivity.this, (String) msg.obj,1000);
                    break;
                default:
                    break;
            }
        }
        // Delegates unchanged to Handler.sendMessageAtTime.
        public boolean sendMessageAtTime(Message msg, long uptimeMillis){
            return super.sendMessageAtTime(msg,uptimeMillis);
        }
    };



    /**
     * 创建家庭
     */
    private void createFamily() {
        String home_name = et_home_name.getText().toString().trim();
        // The city is read when the request is sent. If it is empty, the beijing_city resource is
        // posted instead.
        String city = ApplicationUtils.getInstance().mCityName;
        // A name that is empty after trimming shows a toast and sends no request.
        if (TextUtils.isEmpty(home_name)) {
            ToastUtil.showToast(this, "请输入家的名称",1000);
            return;
        }
        JSONObject jsonObjectParam = new JSONObject();
        try {
            jsonObjectParam.put("familyName", home_name);
            if (TextUtils.isEmpty(city)) {
                jsonObjectParam.put("familyCity", this.getResources().getString(R.string.beijing_city));
            } else {
                jsonObjectParam.put("familyCity", city);
            }
            jsonObjectParam.put("familyBG", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreateFamilyTask createFamilyTask = new CreateFamilyTask();
        createFamilyTask.setHeadersTypeAndParamBody(10, jsonObjectParam.toString());
        createFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failed or null results send an error message to the 404 case and return.
                if (result == null || !result.isSuccess()) {
                    mHandler.obtainMessage(404, "创建家庭失败").sendToTarget();
                    return;
                }

                Object data = result.getData();
                // The response text is parsed as GuideCreateFamilyBean. A parse failure or missing
                // responseData is caught and sent to the 404 case.
                String results = data.toString();

                LogX.i(TAG, "data = " + data.toString());

                try {
                    createFamilyBean = GsonUtils.fromJson(results,GuideCreateFamilyBean.class);
                    String code = createFamilyBean.getResponseCode();
                    // Response code "0" means success. Any other code, including null, shows the
                    // server's message.
                    if ("0".equals(code)) {
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.obj = createFamilyBean.getResponseData().getFamilyID();
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = 404;
                        message.obj = createFamilyBean.getResponseMsg();
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(404, "创建家庭失败").sendToTarget();
                }

            }
        });
        // The listener runs when the task completes and reports only through mHandler.
        createFamilyTask.execute();
    }

    private void goCitySelect() {
        Intent intent = new Intent(this, CitySelectActivity.class);
        startActivityForResult(intent, CITY_LIST_REQ_CODE);
    }

    /**
     * Ignores its view argument and starts family creation.
     */
    public void nextStep(View view) {
        createFamily();
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first, then the user is logged out with cookies cleared.
        super.onBackPressed();
        ApplicationUtils.getInstance().logonOutWithClearCookie();
    }

    /**
     * 订阅推送
     */
    private void sendSub() {
        // true subscribes to push, and false would unsubscribe.
        ApplicationUtils.getInstance().newPushSubOrUnSub(true);
    }
}
