/*
 * A base MVP presenter that holds its view through a WeakReference, so the presenter does not keep
 * an activity or fragment alive. attachView must run before any other method, because until then
 * baseView is null and every accessor throws a NullPointerException. getActivity and getContext
 * resolve the host from the view, whether it is an Activity or an androidx Fragment. The UI
 * helpers act through them and do nothing when the view is gone. pageSize is a shared default of
 * 20 for subclasses.
 */
package com.mivaro.smarthome.commonlib.mvppresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.SmartHomeMVPBaseActivity;
import com.mivaro.smarthome.commonlib.myException.CheckNullException;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IBaseView> {
    public WeakReference<V> baseView;
    public String TAG = this.getClass().getName();
    public int pageSize = 20;

    /**
     * Throws CheckNullException with a message that tells apart "never attached" from "view
     * already collected".
     */
    private void checkNull() {
        if (baseView == null) {
            throw new CheckNullException("baseView is null");
        } else if (baseView.get() == null) {
            throw new CheckNullException("baseView.get() is null");
        }
    }

    /**
     * afterAttach runs after the reference is stored, so overrides can already call getView.
     */
    public void attachView(V baseView) {
        this.baseView = new WeakReference<>(baseView);
        afterAttach();
    }

    public void afterAttach() {

    }

    /**
     * Clears only the referent and keeps the WeakReference. After this, getView returns null
     * instead of throwing, and the helpers become no-ops.
     */
    public void detachView() {
        baseView.clear();
    }

    /**
     * Returns the view itself when it is an Activity, and the fragment's host when it is a
     * Fragment, which is null when the fragment is not attached. Any other view type gives null.
     */
    public Activity getActivity() {

        if (baseView.get() != null) {
            if (baseView.get() instanceof Activity) {
                return (Activity) baseView.get();
            } else if (baseView.get() instanceof Fragment) {
                return ((Fragment) baseView.get()).getActivity();
            } else if (baseView.get() instanceof Fragment) {
                return ((Fragment) baseView.get()).getActivity();
            }
        }
        return null;
    }

    public Context getContext() {

        if (baseView.get() != null) {
            if (baseView.get() instanceof Activity) {
                return (Context) baseView.get();
            } else if (baseView.get() instanceof Fragment) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return ((Fragment) baseView.get()).getContext();
                } else {
                    return ((Fragment) baseView.get()).getContext();
                }
            } else if (baseView.get() instanceof Fragment) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return ((Fragment) baseView.get()).getContext();
                } else {
                    return ((Fragment) baseView.get()).getContext();
                }
            }
        }
        return null;
    }

    public V getView() {
        return baseView.get();
    }

    /**
     * Loading is shown only when the resolved activity is a SmartHomeMVPBaseActivity. A fragment's
     * presenter therefore uses its host activity's indicator.
     */
    public void hideLoading() {
        if(getActivity() != null && (getActivity() instanceof  SmartHomeMVPBaseActivity)){
            ((SmartHomeMVPBaseActivity) getActivity()).hideLoading();
        }
    }

    public void showLoading() {
        if(getActivity() != null &&(getActivity() instanceof  SmartHomeMVPBaseActivity)){
            ((SmartHomeMVPBaseActivity) getActivity()).showLoading();
        }
    }

    public void showView(int pageId, Object data) {
        if (getView() != null) {
            getView().showView(pageId, data);
        }
    }

    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * s must not be null, since s.toString() is called on it.
     */
    public void toast(String s) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "" + s.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as showView(pageId, data) with data passed as null.
     */
    public void showView(int pageID) {
        if (getView() != null) {
            getView().showView(pageID, null);
        }
    }



}
