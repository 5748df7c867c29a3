/*
 * Handles the reply to the router credentials written during WRITE_WIFI_CONFIGURE. A reply whose
 * body result is 0 reports progress and moves to SWIFT_AP_TO_STA; any other result fails the task
 * at once with code 4012, without retry. Errors retry the same step up to five times on the
 * manager's shared retryCount unless the task was cancelled.
 */
package com.branoro.msmartsdk.middleware.third.configure;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

final class BindDeviceManager$16
  implements RequestCallback<Bundle>
{
  final BindDeviceManager manager;

  BindDeviceManager$16(BindDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onComplete(Bundle data)
  {
    DataMessageAppliances response = (DataMessageAppliances)data.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.i("ConfigureManager", "write wifi configure complete : response = " + response.toString());
    DataBodyNetConfigWifiResponse body = (DataBodyNetConfigWifiResponse)response.mDataBody;
    // Only a result of exactly 0 counts as success; a result of 1, for example, goes to
    // handleFailure even though a reply arrived.
    if (body.result == 0)
    {
      LogUtils.i("ConfigureManager", "write wifi configure success");
      manager.reportProgress();
      manager.step = BindDeviceStep.SWIFT_AP_TO_STA;
      manager.runStep();
      return;
    }
    LogUtils.e("ConfigureManager", "write wifi configure failed : result = " + body.result);
    manager.handleFailure(new MSmartError(4012));
  }

  @Override
  public void onError(MSmartError error)
  {
    LogUtils.e("ConfigureManager", "write wifi configure failed ：" + error.toString());
    if (error.getErrorCode() == 4008)
    {
      manager.step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
      // Error 4008 is replaced by 4011, which handleFailure reports once five retries are used;
      // other errors are reported unchanged.
      error = new MSmartError(4011);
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
    // A retry resends the same credentials, because WRITE_WIFI_CONFIGURE rebuilds its message from
    // the manager's stored router fields.
    manager.step = BindDeviceStep.WRITE_WIFI_CONFIGURE;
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
