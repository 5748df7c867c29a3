/*
 * Fetches storage status for one device serial on a background thread through the SDK and hands
 * the result to a listener on the main thread. doInBackground stores any BaseException's ErrorInfo
 * in a field. onPostExecute reads that field to choose between onError and onResult. onPreExecute
 * clears the field before each run. When the SDK returns null or an empty list, the result stays
 * null, so onResult can receive null.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist;

import android.os.AsyncTask;

import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyEZStorageStatus;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.List;

public class CheckStorageStatusAsyncTask extends AsyncTask<String, Void, List<MyEZStorageStatus>> {
   /**
    * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the other
    * for a single execution.
    */
   private ErrorInfo mErrorInfo;
   private CheckStorageStatusListener mCheckStorageStatusListener;

   public void setCheckStorageStatusListener(CheckStorageStatusListener checkStorageStatusListener) {
      this.mCheckStorageStatusListener = checkStorageStatusListener;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      mErrorInfo = null;
   }

   @Override
   protected List<MyEZStorageStatus> doInBackground(String... params) {
      // Execute must be called with the device serial as the first argument; with no arguments
      // this line throws ArrayIndexOutOfBoundsException.
      String deviceSerial = params[0];
      List<MyEZStorageStatus> myEZStorageStatusList = null;
      List<EZStorageStatus> ezStorageStatusList = null;
      try {
         ezStorageStatusList = EZOpenSDKManager.getOpenSDK().getStorageStatus(deviceSerial);
         // An empty SDK list is not converted, so the result stays null rather than becoming an
         // empty list.
         if (ezStorageStatusList != null && ezStorageStatusList.size() > 0) {
            myEZStorageStatusList = convertEZStorageStatusList(ezStorageStatusList);
         }
      } catch (BaseException e) {
         mErrorInfo = e.getErrorInfo();
      }
      return myEZStorageStatusList;
   }

   @Override
   protected void onPostExecute(List<MyEZStorageStatus> myEZStorageStatusList) {
      // No callback fires for a cancelled task.
      if (isCancelled()) {
         return;
      }
      if (mErrorInfo == null) {
         // The listener is optional; without one the result or error is dropped.
         if (mCheckStorageStatusListener != null) {
            mCheckStorageStatusListener.onResult(myEZStorageStatusList);
         }
      } else {
         if (mCheckStorageStatusListener != null) {
            mCheckStorageStatusListener.onError(mErrorInfo);
         }
      }
   }

   /**
    * Copies field by field, one entry per SDK item, keeping the SDK order. An empty or null input
    * yields an empty list.
    */
   private List<MyEZStorageStatus> convertEZStorageStatusList(List<EZStorageStatus> ezStorageStatusList) {
      List<MyEZStorageStatus> myEZStorageStatusList = new ArrayList<>();
      if (ezStorageStatusList != null && ezStorageStatusList.size() > 0) {
         for (EZStorageStatus ezStorageStatus : ezStorageStatusList) {
            MyEZStorageStatus myEZStorageStatus = new MyEZStorageStatus();
            myEZStorageStatus.setName(ezStorageStatus.getName());
            myEZStorageStatus.setFormatRate(ezStorageStatus.getFormatRate());
            myEZStorageStatus.setIndex(ezStorageStatus.getIndex());
            myEZStorageStatus.setStatus(ezStorageStatus.getStatus());
            myEZStorageStatusList.add(myEZStorageStatus);
         }
      }
      return myEZStorageStatusList;
   }

   /**
    * Both methods are called from onPostExecute, so they run on the main thread.
    */
   public interface CheckStorageStatusListener {
      void onResult(List<MyEZStorageStatus> myEZStorageStatuses);

      void onError(ErrorInfo errorInfo);
   }
}
