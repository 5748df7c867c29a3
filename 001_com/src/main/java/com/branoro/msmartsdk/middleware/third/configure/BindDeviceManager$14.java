/*
 * Handles the reply to the device-ID write sent during WRITE_DEVICE_ID. On success it copies the
 * returned ID into manager.targetDevice, reports progress and moves to GET_AO_INFORMATION. Every
 * error sends the flow back to GET_BASE_INFORMATION so the device is found again, retrying at most
 * five times on the manager's shared retryCount unless the task was cancelled.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

final class BindDeviceManager$14
  implements RequestCallback<Bundle>
{
  final BindDeviceManager manager;

  BindDeviceManager$14(BindDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Bundle data)
  {
    DataMessageAppliances response = (DataMessageAppliances)data.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.i("ConfigureManager", "write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());
    // Later TCP messages are built from targetDevice's hex device ID, so this value has to be set
    // before GET_AO_INFORMATION runs.
    manager.targetDevice.setDeviceId(response.mDeviceID);
    manager.reportProgress();
    manager.step = BindDeviceStep.GET_AO_INFORMATION;
    manager.runStep();
  }

  @Override
  public void onError(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "write deviceId failed : " + error.toString());
    if (error.getErrorCode() == 4008)
    {
      manager.step = BindDeviceStep.GET_BASE_INFORMATION;
      // Error 4008 reaches the caller as 4010 if the retries run out; other errors keep their own
      // code.
      error = new MSmartError(4010);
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
      return;
    }
    manager.step = BindDeviceStep.GET_BASE_INFORMATION;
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
