/*
 * Lets the user pick a scene background from a two-column grid and hands the pick back to the
 * caller. The caller supplies the current icon URL and the list of default icons. doBg preselects
 * the entry that matches the URL, and back returns whichever entry the adapter marks as selected,
 * on a grid tap or on the title back button.
 */
package com.mivaro.smarthome.ui.housescene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.scene.SceneDefaultIconData;
import com.mivaro.smarthome.scenemodule.R;

import java.util.List;

public class SceneBgActivity extends MyBaseActivity {

    private SceneBgAdapter mSceneBgAdapter;
    private static final String TAG = "SceneBgActivity";
    private RecyclerView mSceneListView;
    private String mSceneIconUrl;
    /**
     * Default icons from the caller; if null, the grid shows no cells.
     */
    public List<SceneDefaultIconData> datas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_house_scene_bg);
        // initData must run before doBg, which reads mSceneIconUrl and datas.
        initData();
        setSubPageTitle("场景图片");
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        mSceneListView = (RecyclerView) findViewById(R.id.bg_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mSceneListView.setLayoutManager(layoutManager);
        mSceneBgAdapter = new SceneBgAdapter(this);
        mSceneListView.setAdapter(mSceneBgAdapter);
        mSceneBgAdapter.setOnClickListener(new SceneBgAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                mSceneBgAdapter.setPosition(position);
                mSceneBgAdapter.notifyDataSetChanged();
                // A tap both marks the item and closes the screen, so the choice is returned at
                // once.
                back();
            }
        });
        doBg();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSceneIconUrl = intent.getStringExtra("data");
            datas = (List<SceneDefaultIconData>) intent.getSerializableExtra("sceneDefaultIconData");
        }
    }

    private void doBg() {
        // -1 marks no selection; getSelectedData treats it as nothing chosen.
        int position = -1;
        if (TextUtils.isEmpty(mSceneIconUrl) || datas == null || datas.size() <= 0) {
            mSceneBgAdapter.setData(datas);
            mSceneBgAdapter.setPosition(position);
            mSceneBgAdapter.notifyDataSetChanged();
            return;
        } else {
            for (int i = 0; i < datas.size(); i++) {
                // Matches on the full icon URL, not the small one the grid shows, and the first
                // equal entry wins. Example: with three icons and the URL equal to the third
                // one's, position becomes 2 and that cell is highlighted.
                if (mSceneIconUrl.equals(datas.get(i).getSceneIconUrl())) {
                    position = i;
                    mSceneBgAdapter.setData(datas);
                    mSceneBgAdapter.setPosition(position);
                    mSceneBgAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // no match: show the list with nothing selected
            mSceneBgAdapter.setData(datas);
            mSceneBgAdapter.setPosition(position);
            mSceneBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets RESULT_OK with the selected icon only when one exists; otherwise finish leaves the
     * result unset, which the caller sees as RESULT_CANCELED. Pressing back with a preselected
     * icon still returns that icon.
     */
    private void back() {
        SceneDefaultIconData data = mSceneBgAdapter.getSelectedData();
        if (data != null) {
            Intent outData = new Intent();
            outData.putExtra("data", data);
            setResult(Activity.RESULT_OK, outData);
        }
        finish();
    }
}
