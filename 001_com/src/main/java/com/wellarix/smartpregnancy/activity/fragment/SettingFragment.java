/*
 * Builds the account tab in code: a nickname line, then one button per account screen, added in
 * the order of the row calls. Each button starts its screen with an intent that carries no extras.
 */
package com.wellarix.smartpregnancy.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.ChangeEmailActivity;
import com.wellarix.smartpregnancy.activity.ChangeNickNameActivity;
import com.wellarix.smartpregnancy.activity.ChangePasswordActivity;
import com.wellarix.smartpregnancy.activity.ChangePhoneNumberActivity;
import com.wellarix.smartpregnancy.activity.CommenSettingActivity;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

/**
 * 我 (the home's last tab): her nickname, and the rows to her account's screens and the general settings.
 */
public class SettingFragment extends Fragment {

    /**
     * Kept as a field so onResume can refresh it after onCreateView has built it.
     */
    private TextView tv_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tv_name = new TextView(getActivity());
        root.addView(tv_name);
        row(root, "修改昵称", ChangeNickNameActivity.class);
        row(root, "修改手机号", ChangePhoneNumberActivity.class);
        row(root, "修改邮箱", ChangeEmailActivity.class);
        row(root, "修改密码", ChangePasswordActivity.class);
        row(root, "通用设置", CommenSettingActivity.class);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume rather than once at creation, so a nickname changed in
        // ChangeNickNameActivity shows when the user comes back.
        tv_name.setText(SP_LoginInfo.getNickName(getActivity()));
    }

    /**
     * screen is final because the anonymous listener captures it; each call gets its own listener,
     * bound to its own activity class.
     */
    private void row(LinearLayout root, String label, final Class<?> screen) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
        root.addView(button);
    }
}
