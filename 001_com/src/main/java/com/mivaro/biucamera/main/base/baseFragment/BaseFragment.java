/*
 * Base fragment that builds its view in a fixed order and passes loading and load-state display to
 * helpers. onCreateView inflates the layout id from bindLayout(), creates the DialogManager if it
 * is missing, and then calls initView before doBusiness. The progress dialog is shown by the host
 * activity, and only when that host is a MyBaseActivity. Loading, content, empty and error states
 * go to an LceViewImpl. initLceView must run before any showLce* or set* call, because those
 * methods use mLceViewImpl without checking it for null. A click on the error view calls
 * onErrorClick.
 */
package com.mivaro.biucamera.main.base.baseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivaro.biucamera.main.base.Ice.ILceAnimator;
import com.mivaro.biucamera.main.base.Ice.ILceView;
import com.mivaro.biucamera.main.base.Ice.LceViewImpl;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.view.dialog.DialogManager;

public abstract class BaseFragment extends Fragment implements IBaseFragment, ILceView {

    public DialogManager mDialogManager;

    private View mContextView;
    //lce
    public LceViewImpl mLceViewImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; attaching it here as well would add it twice.
        mContextView = inflater.inflate(bindLayout(), container, false);
        // The fragment instance can outlive its view, so the null check keeps one DialogManager
        // per fragment across view recreations.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(getActivity());
        }
        // initView finds the widgets in the new root first, so doBusiness can use them.
        initView(mContextView);
        doBusiness();
        return mContextView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showLoading() {
        displayProgressDialog("正在加载");
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 展示loading
     *
     * @param message 内容
     */
    public void displayProgressDialog(String message) {
        // Does nothing when the fragment is detached (getActivity() is null) or when the host is
        // some other activity type.
        if (getActivity() != null && getActivity() instanceof MyBaseActivity) {
            ((MyBaseActivity) getActivity()).displayProgressDialog(message);
        }
    }

    /**
     * 隐藏 loading
     */
    public void hideProgressDialog() {
        if (getActivity() != null && getActivity() instanceof MyBaseActivity) {
            ((MyBaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * 初始化 lce 视图，错误视图点击时回调 onErrorClick()
     */
    public void initLceView(ViewGroup root, View childView) {
        // A second call keeps the existing impl and binds it to the new root and child view.
        if (mLceViewImpl == null) {
            mLceViewImpl = new LceViewImpl();
        }
        mLceViewImpl.initLceView(getActivity(), root, childView);
        mLceViewImpl.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorClick();
            }
        });
    }

    @Override
    public void showLceContent() {
        mLceViewImpl.showLceContent();
    }

    @Override
    public void showLceEmpty() {
        mLceViewImpl.showLceEmpty();
    }

    @Override
    public void showLceError() {
        mLceViewImpl.showLceError();
    }

    @Override
    public void showLceLoading(boolean isFirst) {
        mLceViewImpl.showLceLoading(isFirst);
    }

    public void setErrorImg(int errorRes) {
        mLceViewImpl.setErrorImg(errorRes);
    }

    public void setErrorMsg(String error) {
        mLceViewImpl.setErrorMsg(error);
    }

    public void setEmptyImg(int errorRes) {
        mLceViewImpl.setEmptyImg(errorRes);
    }

    public void setEmptyMsg(String error) {
        mLceViewImpl.setEmptyMsg(error);
    }

    public void setLoadingMsg(String msg) {
        mLceViewImpl.setLoadingMsg(msg);
    }

    public void setErrorMsg(int resId) {
        mLceViewImpl.setErrorMsg(resId);
    }

    public void setEmptyMsg(int resId) {
        mLceViewImpl.setEmptyMsg(resId);
    }

    public void setLoadingMsg(int resId) {
        mLceViewImpl.setLoadingMsg(resId);
    }

    public void setLceAnimator(ILceAnimator animator) {
        mLceViewImpl.setLceAnimator(animator);
    }

    /**
     * Empty by default; subclasses override it to react to a click on the error view, for example
     * by reloading.
     */
    public void onErrorClick() {

    }
}
