/*
 * Lets the user edit a linkage name. The caller's "name" extra fills the text field, and the save
 * button in the title bar returns the trimmed text as "back_name" with RESULT_OK. Blank input is
 * refused with a toast, and the screen stays open.
 */
package com.mivaro.smarthome.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.DelImgView;

/**
 * 联动名字修改实现
 */

public class LinkageNameChangeActivity extends MyBaseActivity {

    public EditText name_et;
    //删除按钮图标
    public DelImgView delete_iv;
    public String name;

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // A missing or empty "name" extra leaves the field empty and the delete icon in whatever
        // visibility the layout gives it.
        name = intent.getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            name_et.setText(name);
            delete_iv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        name_et = (EditText) findViewById(R.id.name_et);
        delete_iv = (DelImgView) findViewById(R.id.delete_iv);
        delete_iv.setOperEditText(name_et);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_name_change);
        displayBackBtn(this);
        setSubPageTitle("联动名称");
        initRightBtn("保存",R.color.color_30abef,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initView();
        // initView has to run first, because initData writes into name_et and delete_iv, which are
        // null until they are looked up.
        initData();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IBaseView createView() {
        return null;
    }

    @Override
    public void showView(int schedID, Object obj) {

    }

    /**
     * 保存联动名字
     */
    private void save() {
        Intent intent = new Intent();
        // The check uses the trimmed text, so input made only of spaces counts as empty and the
        // screen stays open.
        if (StringUtil.isBlank(name_et.getText().toString().trim())) {
            ToastUtil.showToast(this, "联动名称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The text is trimmed again here, so " Home " comes back to the caller as "Home".
        intent.putExtra("back_name", name_et.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
