/*
 * Lists every stored category as a check box and ticks those whose id appears in the stored
 * selection. On confirm, the ticked categories are saved locally, handed to UserCategoryEngine,
 * and the screen closes through ActivityUtil.
 */
package com.wellarix.smartpregnancy.activity.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.engine.UserCategoryEngine;
import com.wellarix.smartpregnancy.entity.net.KnowledgeCategoryDateBean;
import com.wellarix.smartpregnancy.sp.SP_KnowledgeCategoryInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择知识类别: the knowledge categories kept from the service, the ones she chose checked; "确定" keeps her
 * choice and sends it to the service.
 */
public class SelectKnowledgeCategoryActivity extends BaseViewActivity {

    /**
     * Kept parallel to categories: box i was built from categories.get(i), which is how the click
     * handler maps ticks back to categories.
     */
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private List<KnowledgeCategoryDateBean> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        categories = SP_KnowledgeCategoryInfo.getKnowledgeCategoryList(this);
        // A missing list becomes empty, so the screen shows only the confirm button, and
        // confirming saves an empty selection.
        if (categories == null) {
            categories = new ArrayList<KnowledgeCategoryDateBean>();
        }
        List<String> chosen = new ArrayList<String>();
        List<KnowledgeCategoryDateBean> selected = SP_KnowledgeCategoryInfo.getSelectKnowledgeCategoryList(this);
        if (selected != null) {
            for (KnowledgeCategoryDateBean bean : selected) {
                chosen.add(bean.id);
            }
        }
        for (KnowledgeCategoryDateBean bean : categories) {
            CheckBox box = new CheckBox(this);
            box.setText("类别 " + bean.id);
            // Matching is by id through List.contains, so a stored selection whose ids are no
            // longer in categories ticks nothing and is dropped on the next save.
            box.setChecked(chosen.contains(bean.id));
            boxes.add(box);
            root.addView(box);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<KnowledgeCategoryDateBean> list = new ArrayList<KnowledgeCategoryDateBean>();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        list.add(categories.get(i));
                    }
                }
                // The local save comes before the send, so the choice is kept whatever the send
                // does; confirming with nothing ticked stores and sends an empty list.
                SP_KnowledgeCategoryInfo.saveSelectKnowledgeCategoryList(SelectKnowledgeCategoryActivity.this, list);
                UserCategoryEngine.commitUserCategory2Server(SelectKnowledgeCategoryActivity.this, list);
                ActivityUtil.getInstance().finishThisActivity(SelectKnowledgeCategoryActivity.this);
            }
        });
        root.addView(ok);
        setRootContentView(root);
        tv_title_content.setText("选择知识类别");
    }
}
