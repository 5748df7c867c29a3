/*
 * Holds the binder interface to the external payment service between connect and disconnect.
 * PayHelper uses it to send orders and to tell whether a connection exists.
 */
package com.renbenix.sdk.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.renbenix.android.IRenbeNix;

public class PayServiceConnection implements ServiceConnection {
	
	public IRenbeNix service = null;
	
	public IRenbeNix getService() {
		return service;
	}


	/**
	 * 发送订单
	 */
	public void sendOrder(String orderInfo) {
		
		try {
			
			// Without a connection the order is not sent and nothing is reported; payViaService
			// calls this only after isServiceConnected.
			if(service != null) {
				service.processRequest(orderInfo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 清除回调
	 */
	public void clearCallback() {
		try {
			if(service != null) {
				service.unregisterCallback(null);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		SdkLog.logErrorWithTag("PayServiceConnection",
                "onServiceConnected");

		// Sets the service and notifies under PayHelper's resultLock, which wakes payViaService's
		// connection wait. A new callback object is registered on each connection.
		synchronized (PayHelper.getResultLock()) {
			service = IRenbeNix.Stub.asInterface(binder);
			
			try {
				service.registerCallback(new PayServiceCallback());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			PayHelper.getResultLock().notify();
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		SdkLog.logErrorWithTag("PayServiceConnection",
				"onServiceDisconnected");
		// Losing the service mid-flow stores a cancel result and wakes any waiter.
		service = null;
		PayHelper.getInstance().notifyCancelled();
	}

}
