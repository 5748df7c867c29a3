/*
 * Generic marker interface, typed by view, implemented by the presenters.
 */
package com.mivaro.base.login.presenter;

import com.mivaro.base.login.ui.IMvpView;

public interface IPresenter<V extends IMvpView> {
}
