/*
 * Lets the user edit their nickname. The current name arrives in the "nickName" intent extra and
 * prefills the field, the save button checks the trimmed input, and a valid new name is sent with
 * UpdatePersonInfoTask. When the reply's desc is "SUCCESS", the name is saved to the "usrNickName"
 * preference, a RefreshUserMessageEvent is posted, IHaiXinService is notified and the screen
 * closes. The save button follows whether the field is empty, and every edit passes through
 * CommonUtils.delEditTextEmoji.
 */
package com.mivaro.smarthome.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.event.RefreshUserMessageEvent;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.usermodule.task.UpdatePersonInfoTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.DelImgView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

   /**
   * 修改昵称
   *
   */
public class UpdateNickActivity extends MyBaseActivity {
    private TextView mTvTitle;
    private ImageButton mBtnLeft;
    private EditText mEtNickname;
    private TextView mTvSave;
    private DelImgView imgDel;
    private String nickName;
    /**
     * This field is static, so every instance of the screen shares it. The save click sets it just
     * before the request and the result callback reads it. Success updates the stored name and
     * closes the screen only when it equals UPDATE_TYPE_NICK.
     */
    private static String UPDATE_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);

        setContentView(R.layout.activity_update_nick);
        Intent intent = getIntent();
        if (intent != null) {
            nickName = intent.getStringExtra("nickName");
        }
        // initViews must run before clickEvents, because clickEvents attaches listeners to the
        // views that initViews looks up.
        initViews();
        clickEvents();
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText("修改昵称");
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);

        mTvSave = (TextView) findViewById(R.id.btn_filter);

        imgDel = findViewById(R.id.device_name_img_delete);
    }

    private void clickEvents() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and stop at the first one that fails: unchanged
                // name, blank after trimming, all digits, too short, too long. For example, "   "
                // passes this raw emptiness check but trims to empty and gets the enter-nickname
                // toast.
                if(!TextUtils.isEmpty(mEtNickname.getText())){
                    String usrName = mEtNickname.getText().toString().trim();

                    // The comparison uses the trimmed text, so re-saving the same name with added
                    // spaces just closes the screen without a request.
                    if(!TextUtils.isEmpty(nickName) && usrName.equals(nickName)){  //昵称修改前后一样直接finish
                        finish();
                        return;
                    }

                    if(TextUtils.isEmpty(usrName))
                    {
                        displayToast("请输入昵称");
                        return;
                    }

                    // The all-digit message is given only for lengths 4 to 20. So "12345" is
                    // refused as all digits, while "123" falls through to the too-short message.
                    if(usrName.matches("^\\d+$") && length(usrName)>=4 && length(usrName)<=20){
                        displayToast("昵称不能设置成纯数字");
                        return;
                    }

                    // The limits use the weighted length from length(). "abc" counts 3 and is too
                    // short, while two CJK characters count 2+2=4 and pass.
                    if(length(usrName) < 4 ){
                        displayToast("昵称长度不能小于4个字符");
                        return;
                    }

                    if(length(usrName) > 20){
                        displayToast("昵称长度不能大于20个字符");
                        return;
                    }

                    //更新昵称

                    UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_NICK;
                    updateNickName(usrName,UPDATE_TYPE);

                }
                else
                {
                    displayToast("请输入昵称");
                    return;
                }

            }
        });
        // The field is prefilled before the TextWatcher is added, so the prefill does not run
        // onTextChanged. The save button keeps its layout state until the first edit.
        if(!TextUtils.isEmpty(nickName)){
            mEtNickname.setText(nickName);
            imgDel.setVisibility(View.VISIBLE);
        }
        imgDel.setOperEditText(mEtNickname);
        //判断昵称是否为空
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    mTvSave.setTextColor(getResources().getColor(R.color.gray));
                    mTvSave.setEnabled(false);

                }else {

                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.app_main_color));
                }
                    // An exception thrown here is only printed, and the edit is kept as typed.
                    try {
                        CommonUtils.delEditTextEmoji(s, mEtNickname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }
    //判断输入的长度
    public static int length(String value) {
        // Each char unit counts 1, or 2 when it lies between U+0391 and U+FFE5, a range that
        // covers CJK and fullwidth characters. For example, "ab中文" gives 1+1+2+2=6. Surrogate
        // halves also fall inside that range, so a character outside the basic plane counts 4.
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

     //更新昵称

     private void updateNickName(final String usrName, String updateType){
         UpdatePersonInfoTask personInfoTask = new UpdatePersonInfoTask(usrName,updateType);
         personInfoTask.setHeadersTypeAndParamBody(2,"");
         personInfoTask.setOnResultListener(new SuningNetTask.OnResultListener(){
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The data of a successful result is parsed as JSON, and its "desc" field decides
                // what happens. "SUCCESS" gives the success toast and the follow-up updates, any
                // other desc is shown as the toast text, and a missing desc shows nothing. A parse
                // exception is only printed.
                if (result != null && result.isSuccess()) {
                    Object data = result.getData();
                    String jsonResult = data.toString();
                    Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
                    try {
                        map = JsonUtil.buildJSONMap(jsonResult);
                        if(map.containsKey("desc")){
                            DefaultJSONParser.JSONDataHolder holder = map.get("desc");
                            String desc = holder.getString();
                            if(!TextUtils.isEmpty(desc) && "SUCCESS".equals(desc)){
                                ToastUtil.showToast(UpdateNickActivity.this,"修改成功",Toast.LENGTH_SHORT);
                                // 更新用户名称
                                if(!StringUtil.isBlank(UPDATE_TYPE) && UpdatePersonInfoTask.UPDATE_TYPE_NICK.equals(UPDATE_TYPE) ) {
                                    ApplicationUtils.getInstance().savePreferencesString("usrNickName", usrName);
                                    EventBus.getDefault().post(new RefreshUserMessageEvent(usrName, ""));
                                    // The service is looked up through ARouter by path. If it is
                                    // absent, only this notification is skipped; the name is still
                                    // saved and the screen still closes.
                                    IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
                                    if (haiXinService != null) {
                                        haiXinService.onUserInfoChange();
                                    }
                                    finish();
                                }

                            }else {
                                ToastUtil.showToast(UpdateNickActivity.this,desc, Toast.LENGTH_SHORT);

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // A null or unsuccessful result shows the failure toast and leaves the screen
                    // open.
                    ToastUtil.showToast(UpdateNickActivity.this,"修改失败",Toast.LENGTH_SHORT);
                }

            }
        });
        personInfoTask.execute();
    }
}
