/*
 * Settings page for one scene, reached through the ARouter path below, where the scene can be
 * renamed or deleted. initData reads the extras "data" (a SceneBean), "name" and "configId". The
 * name row opens the shared edit-name screen with request 400, and onActivityResult puts the
 * returned name on screen. The back key sends the displayed name back under "back_edit_name".
 * Deleting follows one of two paths. With a "configId" extra, LinkageConfigDataModelImpl deletes
 * it and a RefreshDataEvent is posted. Without one, the presenter deletes mData and reports back
 * through showView with code 6.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.eventmodel.RefreshDataEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/housescene/SceneSettingActivity")
public class SceneSettingActivity extends MyBaseActivity<IBaseView, SceneFragmentPresenter> {

    /**
     * Set only when the intent has a "data" extra.
     */
    private SceneBean mData;
    private TextView name_tv;
    private RelativeLayout del_root_rl;
    private RelativeLayout mNameRootView;
    /**
     * Used only on the delete path taken when a "configId" extra is present.
     */
    public LinkageConfigDataModelImpl mLinkageConfigDataModelImpl = new LinkageConfigDataModelImpl();

    private void initData() {
        del_root_rl = (RelativeLayout) findViewById(R.id.del_root_rl);
        name_tv = (TextView) findViewById(R.id.name_tv);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("data")) {
                mData = intent.getParcelableExtra("data");
                name_tv.setText(mData.getSceneName());
            }
        }
        // Runs after the "data" branch, so a "name" extra overrides the scene's own name.
        if (getIntent().hasExtra("name")) {
            name_tv.setText(getIntent().getStringExtra("name"));
        }
        mNameRootView = (RelativeLayout) findViewById(R.id.name_root_rl);
        mNameRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 400 must match the check in onActivityResult. The current name is
                // passed as the starting text.
                ModuleManager.gotoCommonEditNameActivity(SceneSettingActivity.this, 400,
                        name_tv.getText().toString(), "场景名称", "请输入场景名称");
            }
        });
        del_root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a "configId" extra is present decides which delete path is used.
                if (getIntent().hasExtra("configId")) {
                    CommonDialog.showDialog(getActivity(), "删除该场景？", "", "",
                            "取消", "删除", new DialogInterface() {
                                @Override
                                public void invoke(Object... params) {

                                }
                            }, new DialogInterface() {
                                @Override
                                public void invoke(Object... params) {
                                    // On success, the event carries the displayed name, a toast is
                                    // shown and the page closes.
                                    mLinkageConfigDataModelImpl.deleteConfig(getIntent().getStringExtra("configId"), new IBaseModel.CallBack() {
                                        @Override
                                        public void success(Object data) {
                                            RefreshDataEvent Event = new RefreshDataEvent(name_tv.getText().toString());
                                            EventBus.getDefault().post(Event);
                                            TipToast.shortTip("删除成功");
                                            finish();
                                        }

                                        // On failure a message is shown and the page stays open.
                                        @Override
                                        public void fail(Object data) {
                                            TipToast.shortTip("删除失败");
                                        }
                                    });
                                }
                            });
                } else {
                    CommonDialog.showDialog(getActivity(), "删除该场景？", "", "",
                            "取消", "删除", new DialogInterface() {
                                @Override
                                public void invoke(Object... params) {

                                }
                            }, new DialogInterface() {
                                // The cancel callback above does nothing; only this one starts the
                                // delete.
                                @Override
                                public void invoke(Object... params) {
                                    // The outcome arrives later in showView as code 6.
                                    basePresenter.deleteScene(mData);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_setting);
        displayBackBtn(this);
        setSubPageTitle("场景设置");
        initData();
    }

    private void setName(String name) {
        name_tv.setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 400 with non-null data updates the name.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            if (data != null) {
                setName(data.getStringExtra("back_edit_name"));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, the displayed name, edited or not, is returned to the caller under
        // "back_edit_name".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("back_edit_name", name_tv.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public SceneFragmentPresenter createPresenter() {
        return new SceneFragmentPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(final int code, Object o) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception here is printed and not rethrown.
                try {
                    // Only code 6 is handled. It posts a RefreshEvent, returns the name under the
                    // "back" key, which differs from the back-key result, and closes the page.
                    if (code == 6) {
                        RefreshEvent Event = new RefreshEvent();
                        EventBus.getDefault().post(Event);
                        TipToast.shortTip("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("back", name_tv.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
