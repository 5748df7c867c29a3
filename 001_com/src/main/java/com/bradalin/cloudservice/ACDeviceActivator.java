/*
 * Runs a Wi-Fi provisioning round. startAbleLink sends the SSID and password through FTC_Service
 * and listens on UDP port 8689 for device announcements. Each 64-byte packet is decoded into
 * domain ids and a physical device id. Packets whose major domain id equals domainId become
 * ACDeviceBind messages. A Handler built on the calling thread receives every result or error,
 * calls stopAbleLink first and then reports to the PayloadCallback.
 */
package com.bradalin.cloudservice;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.mxchip.ftc_service.FTC_Listener;
import com.mxchip.ftc_service.FTC_Service;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class ACDeviceActivator {

	public static final String TAG = "ACDeviceActivator";
	public static final int DEVICE_WM = 6;
	public static final int DEVICE_MX = 2;
	public FTC_Service service;
	public Context context;
	public long domainId;
	public int deviceType;
	public Handler handler;

	private boolean flag = false;
	private WifiManager mWifiManager;
	private String mConnectedSsid;
	private boolean isAbleLink = false;
	public Thread connection;
	public Receive receive;

	/**
	 * Android returns the SSID in double quotes; they are stripped, so "\"Home\"" becomes Home.
	 * With Wi-Fi off, the last stored value is returned, which is null before any successful read.
	 */
	public String getSSID() {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			mConnectedSsid = ssid;
			int prefix = ssid.length();
			if (mConnectedSsid.startsWith("\"")
					&& mConnectedSsid.endsWith("\"")) {
				mConnectedSsid = mConnectedSsid.substring(1, prefix - 1);
			}
		}
		return mConnectedSsid;
	}

	public ACDeviceActivator(Context context, long domainId, int devieType) {
		this.context = context;
		this.domainId = domainId;
		this.deviceType = devieType;
		service = new FTC_Service();
	}

	public boolean isAbleLink() {
		return isAbleLink;
	}

	/**
	 * Must be called on a thread with a Looper, because the Handler created here binds to it.
	 * TimeOut is in milliseconds and serves both as the socket read timeout and as the total
	 * listening window.
	 */
	public void startAbleLink(final String SSID, final String Password, int TimeOut, final PayloadCallback callback) {

		final List<ACDeviceBind> deviceList = new ArrayList<ACDeviceBind>();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Any message, success or error, ends the round first: transmission stops and the
				// socket closes.
				stopAbleLink();
				switch (msg.what) {
				case 1:
					ACDeviceBind device = (ACDeviceBind) msg.obj;
					String string = "Receive device:" + device.toString();
					// A device whose physical id is already in the list is dropped without calling
					// back.
					for (ACDeviceBind acDeviceBind : deviceList) {
						if (acDeviceBind
								.getPhysicalDeviceId()
								.equals(device.getPhysicalDeviceId())) {
							return;
						}
					}
					deviceList.add(device);
					callback.success(deviceList);
					break;
				case 0:
					Exception error = (Exception) msg.obj;
					callback.error(error);
					break;
				}
			}

		};

		flag = false;
		receive = new Receive(TimeOut, SSID, Password);
		connection = new Thread(receive);
		this.isAbleLink = true;
		connection.start();
	}

	/**
	 * isAbleLink is cleared before the socket is closed, so the SocketException that close causes
	 * in the receive loop is not reported as an error.
	 */
	public void stopAbleLink() {
		isAbleLink = false;
		try {
			service.stopTransmitting();
			if (connection != null)
				receive.closeSocket();
		} catch (Exception e) {
		}
	}

	public class Receive implements Runnable {

		private int SERVERPORT = 8689;
		public DatagramSocket datagramSocket = null;
		private int TimeOut;
		private String SSID;
		private String Password;

		public void closeSocket() {
			if (datagramSocket != null)
				datagramSocket.close();
		}

		public Receive(int timeout, String ssid, String password) {
			this.TimeOut = timeout;
			this.SSID = ssid;
			this.Password = password;
		}

		@Override
		public void run() {
			long lastTime = System.currentTimeMillis();
			try {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// The phone's current IPv4 address, as Android's int form, is passed to
				// FTC_Service with the credentials.
				int ipAdd = wifi.getConnectionInfo().getIpAddress();
				service.transmitSettings(SSID, Password, ipAdd,
						new FTC_Listener() {
							@Override
							public void onFTCfinished(Socket socket,
													  String status) {

							}
						});

				// Address reuse is set before binding so the port can be rebound across rounds.
				if (datagramSocket == null) {
					datagramSocket = new DatagramSocket(null);
					datagramSocket.setReuseAddress(true);
					datagramSocket.bind(new InetSocketAddress(SERVERPORT));
				}
				datagramSocket.setSoTimeout(TimeOut);
				byte[] message = new byte[64];
				DatagramPacket datagramPacket = new DatagramPacket(message,
						message.length);

				do {
					datagramPacket.setLength(message.length);
					datagramSocket.receive(datagramPacket);
					// A packet shorter than 64 bytes is skipped; continue jumps to the loop's time
					// check.
					if (datagramPacket.getLength() < message.length) {
						continue;
					}
					String string = "C: Received:\n"
							+ ACMessageHead.getZMessageHead(message).toString();

					// Bytes 8 to 13 are a 48-bit big-endian major domain id and bytes 14 to 15 a
					// 16-bit sub domain id. For example, bytes 00 00 00 00 01 02 give 258.
					byte[] params = new byte[8];
					System.arraycopy(message, 8, params, 0, 8);
					long majorDomainId, subDomainId = 0;
					majorDomainId = ((long) (params[0] & 0xff)) << 40;
					majorDomainId |= ((long) (params[1] & 0xff)) << 32;
					majorDomainId |= ((long) (params[2] & 0xff)) << 24;
					majorDomainId |= ((long) (params[3] & 0xff)) << 16;
					majorDomainId |= ((long) (params[4] & 0xff)) << 8;
					majorDomainId |= (long) (params[5] & 0xff);
					subDomainId |= ((long) (params[6] & 0xff)) << 8;
					subDomainId |= (long) (params[7] & 0xff);

					string = "C: majorDomainId:" + majorDomainId + "   subDomainId:" + subDomainId;

					params = new byte[16];
					// Bytes 16 to 31 become the physical device id using the platform default
					// charset, trailing padding included.
					System.arraycopy(message, 16, params, 0, 16);
					String physicalDeviceId = new String(params);
					string = "C: physicalDeviceId:" + physicalDeviceId;

					// Bytes 32 to 63 are only turned into a local string and are not passed on.
					params = new byte[32];
					System.arraycopy(message, 32, params, 0, 32);
					string = "C: bindCode:" + new String(params);

					if(majorDomainId == domainId){
						flag = true;
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = new ACDeviceBind(majorDomainId, subDomainId, physicalDeviceId);
						handler.sendMessage(msg);
					}
				} while (System.currentTimeMillis() - lastTime <= TimeOut);
				// When the window elapses without a read timeout, throwing this routes the exit
				// through the same timeout handling.
				throw new SocketTimeoutException();
			} catch (SocketTimeoutException e) {
				// A time-out error is sent only if no matching device was seen during the round.
				if (!flag) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = new Exception("time out");
					handler.sendMessage(msg);
				}
			}catch (SocketException e) {
				e.toString();
				if (isAbleLink) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}catch (Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	}
}
