/*
 * onCreate wires the views and reads the member from the intent for an edit, or starts the member
 * query for a new member. One Handler.Callback receives both the query reply and the save reply,
 * and tells them apart by which Handler delivered the message. save() validates the fields and
 * then calls the update or create handler. A successful save rebuilds a DrarebexUser from the
 * current fields and returns it.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.controller.UserCreateHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.UserQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.UserUpdateHandler;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * 添加/编辑成员: name, sex, birthday (picked in OmiyaUserNewBirthdayActivity), height and target
 * weight of one member of the Omiya scale. Opened with isFrom "DrarebexUserUpdateActivity" it
 * edits the member whose values came with the intent; otherwise it adds one under the lowest
 * serial number no loaded member holds. A saved member goes back under "drarebexUser" with
 * RESULT_OK.
 */
public class OmiyaAddUserActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Request code of the birthday picker, matched in onActivityResult.
     */
    private static final int REQUEST_BIRTHDAY = 1;
    private static final int MSG_USERS = 100;

    /**
     * Chooses between UserUpdateHandler and UserCreateHandler in save().
     */
    private boolean isUpdate;
    /**
     * Stays 0 until it comes from the intent or from the member query. save() refuses to run while
     * it is 0 or less, so a new member cannot be saved before the query succeeds.
     */
    private int serialNum;
    /**
     * 1 is male and 0 is female, as showSex reads it. The default of 0 preselects female for a new
     * member.
     */
    private int sex;
    /**
     * Birthday text from the intent's "age" extra or from the picker. It is null for a new member
     * until one is picked, which save() rejects.
     */
    private String birthday;
    private EditText mName;
    private EditText mHeight;
    private EditText mTargetWeight;
    private TextView mBirthday;
    private TextView mMale;
    private TextView mFemale;
    /**
     * The only Handler given to the create and update handlers. handleMessage compares
     * msg.getTarget() with it to recognise save replies.
     */
    private Handler mSaveHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omiya_add_user);
        mName = (EditText) findViewById(R.id.omiya_add_user_name);
        mHeight = (EditText) findViewById(R.id.omiya_add_user_height);
        mTargetWeight = (EditText) findViewById(R.id.omiya_add_user_target);
        mBirthday = (TextView) findViewById(R.id.omiya_add_user_birthday);
        mMale = (TextView) findViewById(R.id.omiya_add_user_male);
        mFemale = (TextView) findViewById(R.id.omiya_add_user_female);
        findViewById(R.id.omiya_add_user_back).setOnClickListener(this);
        findViewById(R.id.omiya_add_user_save).setOnClickListener(this);
        mBirthday.setOnClickListener(this);
        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);
        mSaveHandler = new Handler(this);

        Intent intent = getIntent();
        // Calling equals on the constant keeps a missing "isFrom" extra from throwing, and that
        // case counts as adding a member.
        isUpdate = "DrarebexUserUpdateActivity".equals(intent.getStringExtra("isFrom"));
        if (isUpdate) {
            // A missing "serialNum" extra gives 0, which later blocks saving.
            serialNum = intent.getIntExtra("serialNum", 0);
            sex = intent.getIntExtra("sex", 0);
            birthday = intent.getStringExtra("age");
            mName.setText(intent.getStringExtra("name"));
            // The stored numbers are shown as text, so a target of 55 shows as "55.0".
            mHeight.setText(String.valueOf(intent.getIntExtra("height", 0)));
            mTargetWeight.setText(String.valueOf(intent.getFloatExtra("targetWeight", 0)));
        } else {
            // The serial number of a new member is chosen once the members are loaded.
            new UserQueryHandler(new Handler(this)).queryUser("");
        }
        // For a new member birthday is still null, so the label starts empty.
        mBirthday.setText(birthday);
        showSex();
    }

    private void showSex() {
        // Exactly one option is selected when sex is 0 or 1. Any other value from the intent
        // leaves both unselected until the user taps one.
        mMale.setSelected(sex == 1);
        mFemale.setSelected(sex == 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.omiya_add_user_back) {
            finish();
        } else if (id == R.id.omiya_add_user_male) {
            sex = 1;
            showSex();
        } else if (id == R.id.omiya_add_user_female) {
            sex = 0;
            showSex();
        } else if (id == R.id.omiya_add_user_birthday) {
            // The current birthday goes along so the picker can start from it.
            startActivityForResult(new Intent(this, OmiyaUserNewBirthdayActivity.class).putExtra("age", birthday), REQUEST_BIRTHDAY);
        } else if (id == R.id.omiya_add_user_save) {
            save();
        }
    }

    /**
     * The checks run in order: name, birthday, height, then serial number. The first one that
     * fails shows its toast and stops. The target weight is not checked, so unparseable text is
     * saved as 0.
     */
    private void save() {
        String name = mName.getText().toString().trim();
        // "170" gives 170. Empty or non-numeric text gives 0, which fails the height check below.
        int height = parseInt(mHeight.getText().toString());
        float target = parseFloat(mTargetWeight.getText().toString());
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
        } else if (height <= 0) {
            Toast.makeText(this, "请输入身高", Toast.LENGTH_SHORT).show();
        } else if (serialNum <= 0) {
            Toast.makeText(this, "获取成员失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (isUpdate) {
            // The serial number goes to the server as text, for example "3".
            new UserUpdateHandler(mSaveHandler).updateUser(String.valueOf(serialNum), birthday, height, name, sex, target);
        } else {
            new UserCreateHandler(mSaveHandler).createUser(String.valueOf(serialNum), birthday, height, name, sex, target);
        }
    }

    /**
     * The input comes from EditText.getText().toString(), so it is never null. Invalid text
     * returns 0 instead of throwing.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one without data leaves the current birthday unchanged.
        if (requestCode == REQUEST_BIRTHDAY && resultCode == RESULT_OK && data != null) {
            birthday = data.getStringExtra("age");
            mBirthday.setText(birthday);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Any message not delivered by mSaveHandler is taken as the reply of the member query
        // started in onCreate.
        if (msg.getTarget() != mSaveHandler) {
            // The member list: the new member takes the lowest serial number that is free.
            if (msg.what == 0 && msg.obj != null) {
                List<DrarebexUser> users = (List<DrarebexUser>) msg.obj;
                // The scan restarts from the first member each time the candidate is taken. With
                // serials 1, 2 and 4 the candidate goes 1, 2, 3, and 3 matches no one, so 3 is
                // chosen. An empty list gives 1.
                int free = 1;
                boolean taken = true;
                while (taken) {
                    taken = false;
                    for (DrarebexUser user : users) {
                        if (user.getSerialNum() == free) {
                            free++;
                            taken = true;
                            break;
                        }
                    }
                }
                serialNum = free;
            }
            return true;
        }
        // what == 0 means the save succeeded. The result is rebuilt from the views, read again at
        // reply time rather than taken from the reply.
        if (msg.what == 0) {
            DrarebexUser user = new DrarebexUser();
            user.setSerialNum(serialNum);
            user.setName(mName.getText().toString().trim());
            user.setSex(sex);
            user.setAge(birthday);
            user.setHeight(parseInt(mHeight.getText().toString()));
            user.setTargetWeight(parseFloat(mTargetWeight.getText().toString()));
            user.setUsed(true);
            // The caller receives the member under "drarebexUser".
            setResult(RESULT_OK, new Intent().putExtra("drarebexUser", user));
            finish();
        } else {
            // Any other what counts as failure, and the activity stays open for a retry.
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
