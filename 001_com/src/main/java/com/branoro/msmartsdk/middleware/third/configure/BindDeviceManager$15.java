/*
 * Handles the information reply sent during GET_AO_INFORMATION. A reply whose body is a
 * DataBodyDevGetInformationResponse supplies the sub-type and protocol version stored on
 * manager.targetDevice, and the flow then moves to WRITE_WIFI_CONFIGURE. A reply with another body
 * type, or an error other than 4008, retries the same step up to five times on the shared
 * retryCount unless cancelled. Error 4008 is not retried: the step counts as done with zero
 * defaults.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

final class BindDeviceManager$15
  implements RequestCallback<Bundle>
{
  final BindDeviceManager manager;

  BindDeviceManager$15(BindDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Bundle data)
  {
    DataMessageAppliances response = (DataMessageAppliances)data.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.i("ConfigureManager", "get a0 information success : response = " + response.toString());
    try
    {
      // A body of another type throws ClassCastException here, before any field of targetDevice is
      // changed, so a retry starts from unchanged state.
      DataBodyDevGetInformationResponse body = (DataBodyDevGetInformationResponse)response.mDataBody;
      manager.targetDevice.setSubType(body.mDeviceSubType);
      manager.targetDevice.setProtocolVersion(response.mDeviceProtocol);
      manager.reportProgress();
      manager.step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
      manager.runStep();
      return;
    }
    catch (ClassCastException e)
    {
      LogUtils.e("ConfigureManager", "getA0Information failed : " + e.toString());
      manager.step = BindDeviceStep.GET_AO_INFORMATION;
      // The cast failure is given error code 4008, which the caller sees if the five retries run
      // out.
      MSmartError error = new MSmartError(4008);
      if (manager.cancelled)
      {
        LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
        return;
      }
      if (manager.retryCount >= 5)
      {
        manager.handleFailure(error);
        return;
      }
      manager.retryCount++;
      LogUtils.i("ConfigureManager", "retry :" + manager.step + "  times:" + manager.retryCount);
      manager.runStep();
    }
  }

  @Override
  public void onError(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "get a0 information failed : " + error.toString());
    if (error.getErrorCode() == 4008)
    {
      LogUtils.i("ConfigureManager", "a0 has no response,set value by default(0)");
      // Zeros are written so WRITE_WIFI_CONFIGURE can still build its message header from
      // targetDevice's protocol version and sub-type.
      manager.targetDevice.setSubType((short)0);
      manager.targetDevice.setProtocolVersion((byte)0);
      manager.reportProgress();
      manager.step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
      manager.runStep();
      return;
    }
    manager.step = BindDeviceStep.GET_AO_INFORMATION;
    if (manager.cancelled)
    {
      LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
      return;
    }
    if (manager.retryCount >= 5)
    {
      manager.handleFailure(error);
      return;
    }
    manager.retryCount++;
    LogUtils.i("ConfigureManager", "retry :" + manager.step + "  times:" + manager.retryCount);
    manager.runStep();
  }
}
