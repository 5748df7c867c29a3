/*
 * Base activity for scene screens that share a title bar. It caches Resources in onCreate,
 * attaches itself as click listener on the back area in onStart, and finishes the activity when
 * that area is tapped. Subclasses must set a content view containing titlebar_back_layout,
 * titlebar_title_tv and titlebar_save_layout before onStart and before calling the title helpers,
 * since each lookup is used without a null check.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public abstract class MenuBaseActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    /** 存储的resources */
    protected Resources mRes;

    /** 设置页面 */
    public abstract void initViews();

    /**
     * 设置title右侧组件可见.
     *
     * @param flag
     *            是否可见
     */
    public final void setRightVisible(boolean flag) {
        findViewById(R.id.titlebar_save_layout).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRes = getResources();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, after the subclass's onCreate has set the layout, so the back view can
        // be found.
        setSameViewClickListener();
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled here; other ids fall through, so subclasses override
        // onClick for their own views.
        switch (v.getId()) {
            // 左侧按钮点击后关闭当前页面
            case R.id.titlebar_back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 页面跳转.
     */
    @Override
    public void gotoActivity(Class<?> cls, Bundle bundle){
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity without extras.
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 给公共的view设置相同的点击事件.
     */
    public final void setSameViewClickListener() {
        findViewById(R.id.titlebar_back_layout).setOnClickListener(this);
    }

    /**
     * 设置页面标题.
     */
    public final void setTitlebarTile(int resId){
        ((TextView)findViewById(R.id.titlebar_title_tv)).setText(resId);
    }

    /**
     * 设置页面标题.
     */
    public final void setTitlebarTile(String title){
        ((TextView)findViewById(R.id.titlebar_title_tv)).setText(title);
    }
}
