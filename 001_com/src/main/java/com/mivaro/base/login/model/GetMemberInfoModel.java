/*
 * Posts a request with no headers and no parameters to the member base-info URL from
 * LoginConfigManage, passing the reply to the given ICallBack.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;

/**
 * 获取会员信息
 */

public class GetMemberInfoModel implements IGetMemberInfoModel {
    @Override
    public void getMemberInfo(final ICallBack callBack) {
        HttpHelper.obtain().post(LoginConfigManage.getInstance().memberBaseInfoUrl(), null, null, callBack);
    }
}
