/*
 * Builds two numeric password fields and a save button in code. save accepts the password only
 * when it is empty or at least four characters long and both fields match exactly. It then stores
 * the password through SP_CommenSetting.setGesturePassword, tells the user whether the lock is now
 * on or off, and closes the screen.
 */
package com.wellarix.smartpregnancy.activity.commensetting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.sp.SP_CommenSetting;
import com.wellarix.smartpregnancy.utils.ActivityUtil;

/**
 * 密码锁: sets the app's password (at least 4 digits, given twice alike); both fields empty turns it off.
 */
public class GesturePasswordActivity extends BaseViewActivity {

    private EditText et_password, et_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_password = new EditText(this);
        et_password.setHint("密码");
        // The number class with the password variation gives a digit keypad and hides the typed
        // characters.
        et_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(et_password);
        et_again = new EditText(this);
        et_again.setHint("再次输入密码");
        et_again.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(et_again);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setRootContentView(root);
        tv_title_content.setText("密码锁");
    }

    private void save() {
        String password = et_password.getText().toString(), again = et_again.getText().toString();
        // Lengths 1 to 3 are refused, while 0 passes this check. So "12" fails here before the
        // match check is reached, and an empty password with an empty repeat goes on to be saved.
        if (password.length() > 0 && password.length() < 4) {
            showToast("密码至少4位");
        } else if (!password.equals(again)) {
            showToast("两次输入的密码不一致");
        } else {
            SP_CommenSetting.setGesturePassword(this, password);
            showToast(password.length() == 0 ? "密码锁已关闭" : "密码锁已开启");
            ActivityUtil.getInstance().finishThisActivity(this);
        }
    }
}
