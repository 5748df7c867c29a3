/*
 * Handles the result of the Wi-Fi connection that comes before GET_BASE_INFORMATION by driving the
 * shared BindDeviceManager state: each outcome sets manager.step and then calls runStep or
 * handleFailure. It reads and writes the manager's package-private step, cancelled and retryCount
 * fields directly.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

final class BindDeviceManager$13
  implements RequestCallback<Bundle>
{
  final BindDeviceManager manager;

  BindDeviceManager$13(BindDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Bundle data)
  {
    String ssid = data.getString("ssid");
    LogUtils.i("ConfigureManager", "connect midea ap success : " + ssid);
    // reportProgress clears retryCount, so the next step starts with a fresh retry budget.
    manager.reportProgress();
    manager.step = BindDeviceStep.GET_BASE_INFORMATION;
    manager.runStep();
  }

  @Override
  public void onError(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "connect midea ap failed :" + error.toString());
    // Only error 4017 is retried, and that retry restarts the whole flow from ENABLE_WIFI; any
    // other error goes straight to handleFailure.
    if (error.getErrorCode() == 4017)
    {
      manager.step = BindDeviceStep.ENABLE_WIFI;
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
    manager.handleFailure(error);
  }
}
