/*
 * Holds static entry points that check the inputs for configuring a module's network, start one of
 * three configuration modes, stop a run and broadcast its result, all sharing one stored Context.
 * Each start method runs the same argument checks, then requires the phone to be on Wi-Fi and to
 * hold a saved configuration for the target SSID before passing the arguments to
 * HisenseBestLinkLogic. Outcomes come back through SendSuccessMessage or SendErrorMessage, which
 * call Stop and then broadcast an Intent with result extras. SendLog broadcasts progress text.
 */
package com.android.xinlianfeng.control;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.wifis.XinLianFengWifiManager;

import java.io.IOException;

public class HisenseBestLinkConfig 
{
	//成功广播
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_SUCCESS = "hisense_beselink_success";
	/**
	 * Action of the broadcast sent when configuration fails.
	 */
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_ERROR = "hisense_beselink_error";

	/**
	 * Extra keys carried by the success broadcast.
	 */
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_MAC = "hisense_beselink_mac";
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_IP = "hisense_beselink_ip";
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_VERSION = "hisense_beselink_model_version";
	
	/**
	 * Extra key for the failure code, which is sent as a String rather than an int.
	 */
	public static final String HISENSE_BESTLINK_RESULT_MESSAGE_ERROR_CODE = "hisense_beselink_error_code";

	//日志广播
	public static final String PROCESS_LOG_MESSAGE = "processLog";
	/**
	 * Extra key holding the text of a log broadcast.
	 */
	public static final String LOG_TEXT_EXTRA = "logText";
	
	/**
	 * 1000 * 40 milliseconds, i.e. 40 seconds.
	 */
	public static final long OVER_TIME = 1000 * 40;

	/**
	 * Set by a start method only after its argument checks pass. The result methods call
	 * sendBroadcast on it without a null check, so a start method must have reached this
	 * assignment first.
	 */
	private static Context mContext = null;

	/**
	 * Only tested for null here, as proof that the phone has a saved network for the SSID.
	 */
	private static WifiConfiguration wifiConfig = null;
	
	//Best link 模组配网 接口
	public static int BestLinkStart(Context context,
			String module_id,
			String ap_ssid, 
			String ap_password,
			String server_address,
			int server_port) 
	{	
		// Checks run in order and the first failure returns -1. For example, password "12345"
		// passes the 24-character limit but fails the 6-character minimum. module_id must be
		// exactly 21 characters. On a first call these logs are dropped because mContext is still
		// null.
		if (context == null||ap_ssid == null||ap_password == null||module_id == null||server_address == null) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if (ap_ssid.length() == 0||server_address.length() == 0||module_id.length() == 0||ap_password.length() == 0) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if(ap_ssid.length() > 24||ap_password.length() > 24)
		{
			SendLog("路由器SSID和密码长度不能大于24。");
			return -1;
		}
		else if(ap_password.length() < 6 )
		{
			SendLog("路由器密码不能小于6个字符。");
			return -1;
		}
		else if(module_id.length() != 21)
		{
			SendLog("模块ID不符合规范。");
			return -1;
		}
		//处理过的参数
		mContext = context;

		//判断当前手机连接状态
		int isConnect = XinLianFengWifiManager.instance(mContext).isWifiConnected();

		//如果手机没有连接WIFI
		if(2 == isConnect)
		{
			// Reached when isWifiConnected returns 2; any other value goes on to the saved-network
			// lookup.
			SendLog("WIFI没有连接。");
			return -1;
		}

		//如果手机没有连接该路由
		wifiConfig = XinLianFengWifiManager.instance(mContext).getWifiConfig(ap_ssid);

		if(wifiConfig == null)
		{
			// A null config means the phone has no saved network for ap_ssid, so the module cannot
			// be set up for that router.
			SendLog("该手机没有连接过该路由器。");
			return -1;
		}

		//配网
		HisenseBestLinkLogic.getInstance(mContext).configBestlinkMoudle(module_id, ap_ssid, ap_password, server_address, server_port);

		// 0 only means the work was handed off; the real outcome arrives later by broadcast.
		return 0;
	}

	//Intranet 网关配网接口
	public static int IntranetStart(Context context,
			String module_id,
			String ap_ssid, 
			String ap_password,
			String server_address,
			int server_port)
	{
		// Same checks and preconditions as BestLinkStart; only the logic call differs, using
		// configIntranetMoudle.
		if (context == null||ap_ssid == null||ap_password == null||module_id == null||server_address == null) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if (ap_ssid.length() == 0||server_address.length() == 0||module_id.length() == 0||ap_password.length() == 0) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if(ap_ssid.length() > 24||ap_password.length() > 24)
		{
			SendLog("路由器SSID和密码长度不能大于24。");
			return -1;
		}
		else if(ap_password.length() < 6 )
		{
			SendLog("路由器密码不能小于6个字符。");
			return -1;
		}
		else if(module_id.length() != 21)
		{
			SendLog("模块ID不符合规范。");
			return -1;
		}
		//处理过的参数
		mContext = context;

		//判断当前手机连接状态
		int isConnect = XinLianFengWifiManager.instance(mContext).isWifiConnected();

		//如果手机没有连接WIFI
		if(2 == isConnect)
		{
			SendLog("WIFI没有连接。");
			return -1;
		}

		//如果手机没有连接该路由
		wifiConfig = XinLianFengWifiManager.instance(mContext).getWifiConfig(ap_ssid);

		if(wifiConfig == null)
		{
			SendLog("该手机没有连接过该路由器。");
			return -1;
		}

		//配网
		HisenseBestLinkLogic.getInstance(mContext).configIntranetMoudle(module_id, ap_ssid, ap_password, server_address, server_port);

		return 0;
	}

	//SoftAp 网关配网接口
	public static int SoftApStart(Context context,
			String module_id,
			String ap_ssid, 
			String ap_password,
			String server_address,
			int server_port) 
	{
		// Same checks again, ending in configSoftApMoudle.
		if (context == null||ap_ssid == null||ap_password == null||module_id == null||server_address == null) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if (ap_ssid.length() == 0||server_address.length() == 0||module_id.length() == 0||ap_password.length() == 0) 
		{
			SendLog("参数为空。");
			return -1;
		} 
		else if(ap_ssid.length() > 24||ap_password.length() > 24)
		{
			SendLog("路由器SSID和密码长度不能大于24。");
			return -1;
		}
		else if(ap_password.length() < 6 )
		{
			SendLog("路由器密码不能小于6个字符。");
			return -1;
		}
		else if(module_id.length() != 21)
		{
			SendLog("模块ID不符合规范。");
			return -1;
		}
		//处理过的参数
		mContext = context;

		//判断当前手机连接状态
		int isConnect = XinLianFengWifiManager.instance(mContext).isWifiConnected();

		//如果手机没有连接WIFI
		if(2 == isConnect)
		{
			SendLog("WIFI没有连接。");
			return -1;
		}

		//如果手机没有连接该路由
		wifiConfig = XinLianFengWifiManager.instance(mContext).getWifiConfig(ap_ssid);

		if(wifiConfig == null)
		{
			SendLog("该手机没有连接过该路由器。");
			return -1;
		}

		//配网
		HisenseBestLinkLogic.getInstance(mContext).configSoftApMoudle(module_id, ap_ssid, ap_password, server_address, server_port);

		return 0;
	}

	public static void Stop() 
	{
		// Stops the BestLink configuration before shutting down the UDP server.
		BestLink.stopbestLinkConfig(); 
		
		// An IOException from stopping or closing is only printed, so Stop always returns normally
		// and the result broadcast still goes out.
		try {
			SuningBestLinkLogic.getInstance(mContext).StopUDPServer();
			SuningBestLinkLogic.getInstance(mContext).Close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
	}

	public static void SendSuccessMessage(String mac, String ip, String version)
	{
		// Ends the running configuration before the result is reported.
		Stop();

		SendLog("测试成功!");

		Intent sendLogIntent = new Intent(HISENSE_BESTLINK_RESULT_MESSAGE_SUCCESS);

		// The MAC is lowercased, so "AA:BB" becomes "aa:bb"; mac must not be null.
		sendLogIntent.putExtra(HISENSE_BESTLINK_RESULT_MESSAGE_MAC, mac.toLowerCase());

		sendLogIntent.putExtra(HISENSE_BESTLINK_RESULT_MESSAGE_IP, ip);

		sendLogIntent.putExtra(HISENSE_BESTLINK_RESULT_MESSAGE_VERSION, version);

		mContext.sendBroadcast(sendLogIntent);
	}

	public static void SendErrorMessage( int errorcode)
	{
		Stop();

		SendLog("测试失败!");

		Intent sendLogIntent = new Intent(HISENSE_BESTLINK_RESULT_MESSAGE_ERROR);

		// For example, error code 3 is stored as "3".
		sendLogIntent.putExtra(HISENSE_BESTLINK_RESULT_MESSAGE_ERROR_CODE, String.valueOf(errorcode));

		mContext.sendBroadcast(sendLogIntent);
	}

	public static void SendLog(String log)
	{
		//参数校验失败时上下文可能尚未设置
		if (mContext == null)
		{
			// Drops the message with no broadcast, since there is no context to send it through.
			return;
		}
		Intent sendLogIntent = new Intent(PROCESS_LOG_MESSAGE);
		sendLogIntent.putExtra(LOG_TEXT_EXTRA, log);
		mContext.sendBroadcast(sendLogIntent);
	}
}
