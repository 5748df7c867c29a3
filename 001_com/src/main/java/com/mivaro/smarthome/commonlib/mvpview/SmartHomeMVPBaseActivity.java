/*
 * An abstract base activity that wires one MVP presenter to one view. onCreate sets the layout
 * from getLayoutId, asks the subclass for the presenter and the view, and attaches them. onDestroy
 * detaches the presenter, then calls the removeInterface hook. Subclasses must supply showView,
 * createPresenter and createView. Because the class is abstract, concrete subclasses must also
 * implement showLoading and hideLoading. The fullScreen helpers let content draw under a
 * transparent status bar.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;

public abstract class SmartHomeMVPBaseActivity<V extends IBaseView,P extends BasePresenter<V>> extends SwipeBackActivity implements IBaseView, LoadingInterface {
    public P basePresenter;
    public V baseView;
    public String TAG = this.getClass().getName();
    public Context mContext;


    private long time = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();
        mContext = this;
        // A layout id of 0 means the subclass sets its own content, and the base skips
        // setContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // These run after setContentView, so the factories can look up views. If either returns
        // null, nothing is attached, and the presenter's baseView stays null.
        basePresenter = createPresenter();
        baseView = createView();
        if (basePresenter != null && baseView != null) {
            basePresenter.attachView(baseView);
        }
    }

    public void removeInterface(){

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            // Detaching clears the presenter's weak reference, so callbacks that finish later find
            // no view and do nothing.
            basePresenter.detachView();
        }
        removeInterface();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 按 tag 查找 fragment
     *
     * @param title fragment tag
     */
    public void setFunctionForFragment(String title) {
        SmartHomeMVPBaseFragment fragment = (SmartHomeMVPBaseFragment) getSupportFragmentManager().findFragmentByTag(title);
    }


    /**
     * Null-safe: if either argument is null, the TextView keeps its current text. An empty string
     * is still applied.
     */
    public void setViewText(TextView textView, String string) {
        if (textView == null) {
            return;
        }
        if (string == null) {
            return;
        }
        textView.setText(string);
    }


    /**
     * 将主题设置成全屏
     */
    public void fullScreen(Activity activity) {
        // On API 21 and above, content is laid out under a transparent status bar. Below that,
        // only the translucent-status window flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
    }

    /**
     * 将主题设置成全屏，isBtm 为 true 时（API 23 及以上）状态栏文字为深色
     */
    public void fullScreen(Activity activity, boolean isBtm) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            if (sdk >= Build.VERSION_CODES.M && isBtm) {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            } else {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 21, isBtm has no effect and only the translucent status flag is applied.
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);
        }
    }

    @Override
    public abstract void showView(int pageId, Object message);

    public abstract P createPresenter();

    public abstract V createView();

    /**
     * The default of 0 tells onCreate not to call setContentView.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns this activity, so shared code can ask for the activity the same way here as on a
     * presenter.
     */
    public Activity getActivity() {
        return this;
    }



}
