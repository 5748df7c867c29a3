/*
 * Collects four label texts and refuses to go on while any is blank. It turns them into a
 * UserLabelBean.Label whose four fields are JSON strings of LabelList objects, stores it, posts it
 * on a background thread, and moves straight to UserBaseInfoSettingActivity without waiting for
 * the reply.
 */
package com.wellarix.smartpregnancy.activity.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.activity.commensetting.UserBaseInfoSettingActivity;
import com.wellarix.smartpregnancy.constant.ConstantURL;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.LabelList;
import com.wellarix.smartpregnancy.entity.net.UserLabelBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善个人信息: her labels (who she is, her age group, her life, and others separated by ","). All four are
 * needed; they are kept, sent to the service, and the cycle settings open next.
 */
public class IndividualismActivity extends BaseViewActivity {

    /**
     * Sized to match the four hints in onCreate; save reads indexes 0 to 2 as single labels and
     * index 3 as the comma list.
     */
    private final EditText[] fields = new EditText[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String[] hints = {"个人标签", "年龄标签", "生活标签", "其他标签(用,分隔)"};
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(hints[i]);
            root.addView(fields[i]);
        }
        Button next = new Button(this);
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(next);
        setRootContentView(root);
        tv_title_content.setText("完善个人信息");
    }

    private void save() {
        for (EditText field : fields) {
            // Whitespace-only input counts as empty; the first blank field stops the save with a
            // toast, and nothing is stored or sent.
            if (field.getText().toString().trim().length() == 0) {
                showToast("请填写全部标签");
                return;
            }
        }
        // Label is an inner class, so it needs a UserLabelBean instance to be created.
        final UserLabelBean.Label label = new UserLabelBean().new Label();
        label.setPerson_tag(JSON.toJSONString(tag(1, 1, fields[0])));
        label.setAge_tag(JSON.toJSONString(tag(2, 2, fields[1])));
        label.setLife_tag(JSON.toJSONString(tag(3, 3, fields[2])));
        List<LabelList> others = new ArrayList<LabelList>();
        // Only ASCII commas split the text, and at most three non-blank names are kept, with ids
        // from 4 up. For example, "瑜伽, ,读书,旅行,烹饪" gives 瑜伽 id 4, 读书 id 5 and 旅行 id 6, skips the
        // blank and drops 烹饪.
        for (String name : fields[3].getText().toString().split(",")) {
            if (name.trim().length() > 0 && others.size() < 3) {
                LabelList other = new LabelList();
                other.setId(4 + others.size());
                other.setType(4);
                other.setTag_name(name.trim());
                others.add(other);
            }
        }
        label.setOther_tag(JSON.toJSONString(others));
        // Stored locally before the request is sent, so the local copy does not wait on the post.
        SP_UserBaseInfo.saveUserLabelListByServer(this, label);
        // uid is read on the main thread and captured as final for the worker thread.
        final String uid = SP_LoginInfo.getLoginInfo(this).id;
        // The post runs off the main thread, where Android forbids network calls; its response is
        // not awaited here.
        new Thread() {
            public void run() {
                List<NameValuePair> nvps = CommonUtil.getNameValuePairInstans();
                nvps.add(new BasicNameValuePair("uid", uid));
                nvps.add(new BasicNameValuePair("data", JSON.toJSONString(label)));
                BussinessNetEngine.basePOSTRequest(ConstantURL.EDIT_USER_LABEL, nvps, BaseResponsBean.class,
                        IndividualismActivity.this, 1);
            }
        }.start();
        startActivity(new Intent(this, UserBaseInfoSettingActivity.class));
        ActivityUtil.getInstance().finishThisActivity(this);
    }

    /**
     * The person, age and life labels use the same number for id and type (1, 2 and 3); the name
     * is the field's trimmed text.
     */
    private static LabelList tag(long id, int type, EditText field) {
        LabelList tag = new LabelList();
        tag.setId(id);
        tag.setType(type);
        tag.setTag_name(field.getText().toString().trim());
        return tag;
    }
}
