/*
 * Shows the family list passed in through the "mFamilyList" intent extra, grouped under title rows
 * by admin flag. The list is sorted, then flattened into one row list where the first family with
 * each new flag value adds a title row before its own family row. The adapter holds that same row
 * list, so refilling it in place and calling notifyDataSetChanged refreshes the screen. Tapping a
 * row opens the manager page when the flag is "1" and the common-user page otherwise. A
 * RefreshFamilyEvent regroups the list, and the "新建" button opens HomeManagerActivity for a result
 * that can close this screen too.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.FamilyByAdminFlagAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.FAMILY_ITEM_TYPE;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.FamilyByAdminFlag;
import com.mivaro.homemanagermodule.ui.homemaneger.event.RefreshFamilyEvent;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 家庭列表
 */

@Route(path = "/homemanagermodule/ui/homemaneger/HomeListActivity")
public class HomeListActivity extends MyBaseActivity {


    private static final String TAG = "HomeManagerListActivity";

    private RecyclerView home_list_create;
    private FamilyByAdminFlagAdapter familyByAdminFlagAdapter;

    /**
     * May be null when the extra is missing; dealFamilyListByFlag then returns early and shows no
     * rows.
     */
    private List<Family> list;//家庭列表数据

    /**
     * Flag values already met in the current pass, used only to decide where a title row goes.
     */
    private List<String> faminlyTypeList = new ArrayList<>();

    /**
     * Rows backing the adapter, which was given this same list object, so it is cleared and
     * refilled rather than replaced.
     */
    private List<FamilyByAdminFlag> familyByAdminFlags = new ArrayList<>();

    /**
     * Request code for the create screen, matched in onActivityResult.
     */
    private static final int FINISH_ACTIVITY_CODE = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemanagerlist);
        setStatusBar(R.color.white);
        initTitle();
        if (getIntent() != null) {
            list = getIntent().getParcelableArrayListExtra("mFamilyList");
        }
        home_list_create = (RecyclerView) findViewById(R.id.home_list_create);
        home_list_create.setLayoutManager(new LinearLayoutManager(this));
        familyByAdminFlagAdapter = new FamilyByAdminFlagAdapter(this, familyByAdminFlags);
        home_list_create.setAdapter(familyByAdminFlagAdapter);

        familyByAdminFlagAdapter.setOnItemClickListener(new FamilyByAdminFlagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position counts title rows as well, and a title row carries the family that
                // introduced its flag, so tapping a title opens that family.
                if (familyByAdminFlags.get(position) != null) {
                    gotoHomeManager(familyByAdminFlags.get(position).getmFamily());
                }
            }
        });

        dealFamilyListByFlag(list);
    }

    /**
     * 按照adminflag进行排序
     *
     * @param list
     */
    private void dealFamilyListByFlag(List<Family> list) {

        // Null or empty input returns before clearing, so rows from an earlier pass stay on
        // screen.
        if (ListUtils.isEmpty(list)) return;
        // Sorts the given list in place by Family's natural order. Titles are added only on a
        // flag's first appearance, so families with one flag share a single title only if this
        // order keeps them together.
        Collections.sort(list);

        if (faminlyTypeList != null) {
            faminlyTypeList.clear();
        } else {
            faminlyTypeList = new ArrayList<>();
        }
        if (familyByAdminFlags != null) {
            familyByAdminFlags.clear();
        } else {
            familyByAdminFlags = new ArrayList<FamilyByAdminFlag>();
        }
        // Example: sorted flags "1","0","0" give title(A), row(A), title(B), row(B), row(C), which
        // is five rows for three families.
        for (int i = 0; i < list.size(); i++) {
            // Null families add no row and no title.
            if (list.get(i) == null) continue;
            String flag = list.get(i).getAdminFlag();
            if (!faminlyTypeList.contains(flag)) {
                faminlyTypeList.add(flag);
                FamilyByAdminFlag familyByAdminFlag = new FamilyByAdminFlag(FAMILY_ITEM_TYPE.ITEM_TYPE_FAMILY_TITLE.ordinal(), list.get(i));
                familyByAdminFlags.add(familyByAdminFlag);
            }
            FamilyByAdminFlag familyByAdminFlag = new FamilyByAdminFlag(FAMILY_ITEM_TYPE.ITEM_TYPE_FAMILY_CONTACT.ordinal(), list.get(i));
            familyByAdminFlags.add(familyByAdminFlag);
        }
        familyByAdminFlagAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        TextView title_tv = findViewById(R.id.title);
        title_tv.setText("家庭管理");

        TextView tvRight = findViewById(R.id.btn_right_tv);
        tvRight.setText("新建");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeListActivity.this, HomeManagerActivity.class);
                intent.putExtra("isFromCommon", true);
                startActivityForResult(intent, FINISH_ACTIVITY_CODE);
            }
        });

        ImageButton imageButton = findViewById(R.id.btn_left);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 判断该用户是否为管理员，如果是，则进入家庭管理页面
     */
    public void gotoHomeManager(Family family) {
        if (family == null) {
            return;
        }
        // The flag is compared as the string "1". Any other value, including null, goes to the
        // common-user page, which receives only the family id.
        if (StringUtil.equals("1", family.getAdminFlag())) {//0:成员 1:管理员
            ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/HomeManagerActivity")
                    .withString("familyId", family.getId() + "")
                    .withString("deviceNum", family.getDeviceNum() + "")
                    .navigation();
        } else {
            ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/CommonUserHomeManagerActivity")
                    .withString("familyId", family.getId() + "")
                    .navigation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FINISH_ACTIVITY_CODE && resultCode == RESULT_OK) {
            // Only a result carrying isFinish=true also closes this list.
            if (data != null && data.getBooleanExtra("isFinish", false)) {
                finish();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFamilyEvent event) {
        // An empty event list keeps the current list and just regroups it. A non-empty one is
        // copied, so the sort does not reorder the event's own list.
        if (!ListUtils.isEmpty(event.getFamilyList())) {
            list = new ArrayList<>();
            list.addAll(event.getFamilyList());
        }
        dealFamilyListByFlag(list);
    }
}
