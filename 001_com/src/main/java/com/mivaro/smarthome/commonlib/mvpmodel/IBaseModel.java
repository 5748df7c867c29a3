package com.mivaro.smarthome.commonlib.mvpmodel;

/** A model of the MVP screens; it answers through a CallBack. */
public interface IBaseModel {

    interface CallBack<T> {
        void success(T t);

        void fail(Object o);
    }
}
