/*
 * Handles the reply to the mode-switch request sent during SWIFT_AP_TO_STA. A reply body whose
 * mode is 2 reports progress, resets the TcpManager connection and moves the flow to
 * CONNECT_ROUTER_AP; any other mode fails with code 4013 without retry. Errors retry the same step
 * up to five times on the manager's shared retryCount unless the task was cancelled.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

final class BindDeviceManager$2
  implements RequestCallback<Bundle>
{
  final BindDeviceManager manager;

  BindDeviceManager$2(BindDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Bundle data)
  {
    DataMessageAppliances response = (DataMessageAppliances)data.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.i("ConfigureManager", "swift ap to sta complete : response = " + response.toString());
    DataBodyNetSwitchWifiModeResponse body = (DataBodyNetSwitchWifiModeResponse)response.mDataBody;
    // The request built in runStep sets mode 2, so success means a reply carrying that same mode.
    if (body.mode == 2)
    {
      LogUtils.i("ConfigureManager", "swift ap to sta success");
      manager.reportProgress();
      // The TCP link is reset after progress is reported and before CONNECT_ROUTER_AP moves the
      // phone to the router network.
      TcpManager.getInstance().reset(null);
      manager.step = BindDeviceStep.CONNECT_ROUTER_AP;
      manager.runStep();
      return;
    }
    LogUtils.e("ConfigureManager", "write wifi configure failed : mode = " + body.mode);
    manager.handleFailure(new MSmartError(4013));
  }

  @Override
  public void onError(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "swift ap to sta failed");
    if (error.getErrorCode() == 4008)
    {
      manager.step = BindDeviceStep.SWIFT_AP_TO_STA;
      // Error 4008 and a wrong mode both end as 4013 once the retries are used up.
      error = new MSmartError(4013);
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
    manager.step = BindDeviceStep.SWIFT_AP_TO_STA;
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
