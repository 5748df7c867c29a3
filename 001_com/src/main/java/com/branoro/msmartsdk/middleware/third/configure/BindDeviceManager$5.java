/*
 * Handles the HTTP reply of the bind request made in ACTIVE_DEVICE; the Type given to the
 * constructor lets the base handler parse the JSON. Success stores the result, replaces the device
 * ID with its virtual ID and finishes the run; failure goes to handleFailure without retry.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdDeviceBindResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class BindDeviceManager$5 extends BaseJsonHttpResponseHandler<ThirdDeviceBindResult>
{
  final BindDeviceManager manager;

  BindDeviceManager$5(BindDeviceManager manager, Type type)
  {
    super(type);
    this.manager = manager;
  }

  @Override
  public void onFailure(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "active device failed : " + error.toString());
    manager.handleFailure(error);
  }

  @Override
  public void onSuccess(String rawJsonResponse, BaseResult<ThirdDeviceBindResult> response)
  {
    manager.bindResult = response.getResult();
    manager.targetDevice.setDeviceId(response.getResult().getVirtualId());
    // configureFinished must be set before reportProgress, which then puts the bind result in the
    // bundle and resets the manager.
    manager.configureFinished = true;
    manager.reportProgress();
  }
}
