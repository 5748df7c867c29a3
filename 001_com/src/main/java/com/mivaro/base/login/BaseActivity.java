/*
 * Abstract base screen whose onCreate reads intent extras, builds the content view, creates a
 * DialogManager and then runs the subclass hooks in a fixed order. A subclass supplies its view
 * directly through bindView, or returns null there and gives a layout id through bindLayout.
 * Clicks on any view that uses this activity as its listener are passed to widgetClick. The
 * progress-dialog helpers wrap the shared DialogManager, and the startActivity overloads build
 * explicit Intents from a class and an optional Bundle.
 */
package com.mivaro.base.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.base.login.ui.view.dialog.DialogManager;
import com.mivaro.base.login.utils.LogX;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Uses the runtime class, so each subclass logs under its own simple name rather than the base
     * class name.
     */
    public final String TAG = getClass().getSimpleName();
    private View mContextView = null;
    public DialogManager mDialogManager;

    /**
     * Returning null here makes onCreate inflate bindLayout instead, so a subclass must give a
     * valid layout id in that case.
     */
    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initParms(Bundle parms);

    public abstract void initView(final View view);

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    /**
     * Does nothing if called before onCreate has created mDialogManager.
     */
    public void displayProgressDialog(String message) {
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(message);
        }
    }

    public void hideProgressDialog() {
        // On Android P and later, the current time is logged and compared with 1000; below that,
        // the hide is posted 500 ms later on a Handler bound to the calling thread's looper,
        // otherwise it runs at once. Earlier versions always hide at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            long nowtime = System.currentTimeMillis();
            LogX.e("nowtime:", "" + nowtime);
            if (nowtime < 1000) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogManager != null) {
                            mDialogManager.hideProgressDialog();
                        }
                    }
                }, 500);
            } else {
                if (mDialogManager != null) {
                    mDialogManager.hideProgressDialog();
                }
            }
        } else {
            if (mDialogManager != null) {
                mDialogManager.hideProgressDialog();
            }
        }
    }


    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras returns null when the intent carries no extras, so initParms must accept
            // null. It runs before any view exists, so it cannot touch views.
            initParms(intent.getExtras());
        }

        // 获得view
        mContextView = bindView();

        if (mContextView == null) {
            // 通过inflate获得view
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        // The inflate call passes a null parent, so layout params on the root element of the
        // layout are not applied to the content view.
        setContentView(mContextView);
        // Created after setContentView and before initView and doBusiness, so those hooks can
        // already show or hide progress dialogs.
        mDialogManager = new DialogManager(this);
        // Views are set up before listeners are attached, and doBusiness runs last, once both are
        // in place.
        initView(mContextView);// 控件初始化
        setListener();// 设置监听
        // 数据初始化
        doBusiness(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }


    /**
     * A null bundle sends the intent without extras; the result comes back through
     * onActivityResult with the same requestCode.
     */
    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
