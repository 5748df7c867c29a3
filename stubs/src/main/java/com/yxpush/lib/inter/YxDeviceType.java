package com.yxpush.lib.inter;

/** Stands in for the Yunxin push SDK's YxDeviceType: which vendor push channel the app maps each phone brand to. */
public interface YxDeviceType {
    enum YxDevice { MI, HUAWEI, OPPO, VIVO, MEIZU, UMENG }

    YxDevice miDevice();

    YxDevice hwDevice();

    YxDevice oppoDevice();

    YxDevice vivoDevice();

    YxDevice mzDevice();

    YxDevice umDevice();
}
