package com.mivaro.smarthome.fastprovision;

public interface FastProvisionCallback {
    
      /***
       * 添加回调接口
       *
       */

        public void onConnectSuccess(FastProvisionModuleInfo moduleInfo);

        public void onConnectError(String error);
}
