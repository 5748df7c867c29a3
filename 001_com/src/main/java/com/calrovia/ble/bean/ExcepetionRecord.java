/*
 * Error record built from an error code, a firmware version and a model number. The constructor
 * derives errorCategoryCode from errorCode through ErrorCategory.fromCode, and toString prints all
 * four fields.
 */
package com.calrovia.ble.bean;

import android.annotation.SuppressLint;

import com.calrovia.ble.internal.report.error.ErrorCategory;

/**
 * 异常信息记录
 *
 */
@SuppressLint("DefaultLocale")
public class ExcepetionRecord{
	
	public int errorCode;
	
	public int errorCategoryCode;
	
	public String firmwareVersion;
	
	public String modelNumber;

	public ExcepetionRecord(int errorCode, String firmwareVersion, String modelNumber){
		this.errorCode = errorCode;
		this.firmwareVersion = firmwareVersion;
		this.modelNumber = modelNumber;
		// The category is computed only here, so changing errorCode afterwards does not update
		// errorCategoryCode.
		errorCategoryCode = ErrorCategory.fromCode(errorCode).getCode();
	}
	
	public String toString() {
		return "ExcepetionRecord [errorCode=" + errorCode + ", errorCategoryCode=" + errorCategoryCode + ", firmwareVersion=" + firmwareVersion
				+ ", modelNumber=" + modelNumber + "]";
	}
	
}
