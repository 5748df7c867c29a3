package com.mivaro.smarthome.bean.share;

import com.mivaro.smarthome.bean.http.HttpBaseBean;

/** The cloud's answer to handing a device's control to another user: ret "0" when done, else msg. */
public class TransferControlBean extends HttpBaseBean {
}
