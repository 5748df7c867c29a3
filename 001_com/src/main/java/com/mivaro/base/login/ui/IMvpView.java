package com.mivaro.base.login.ui;

/**
 * View side of an MVP pair, which receives its presenter of type T.
 */
public interface IMvpView<T> {
    void setPresenter(T presenter);
}
