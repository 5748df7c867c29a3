/*
 * Runs the device side of provisioning on one background thread. It opens a BlUDPServer, records
 * the clients already present, broadcasts the router credentials through BestLink, then polls
 * every five seconds for exactly one newly seen client. That client's SSID field and IP are read
 * from its UDP payload, and configCdn sends it AT commands over a socket to set the model type and
 * server. A shared stop flag and the static thread reference let Close end a run, and configMoudle
 * calls Close first so that only the latest run keeps going.
 */
package com.android.xinlianfeng.control;

import android.content.Context;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.sockets.BlUDPServer;
import com.android.xinlianfeng.sockets.BlsocketClient;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * BestLink 实现
 * */
public class SuningBestLinkLogic {

	/**
	 * This is the single shared instance; getInstance ignores its Context argument.
	 */
	private static SuningBestLinkLogic instance = null;
	private BlUDPServer udpServer = null;
	private static String moduleSsid="";
	private String module_version = "";
	private static String moduleMac="";
	private static String moduleIp="";
	/**
	 * The polling loop exits as soon as this is true; Close sets it, and each new run clears it.
	 */
	private boolean stop = false;
	private static Thread getmoduleinfo ; 
	
	/**
	 * 单例
	 */
	public static SuningBestLinkLogic getInstance(Context context){
		if (null == instance)
			instance = new SuningBestLinkLogic();
		return instance;
	}
	
	public void Close(){
		stop = true;
		if(getmoduleinfo != null){
			getmoduleinfo.interrupt();
		}
		
		
	}
		
	/**
	 * Any existing server is closed first, so the restart after a loop exception replaces both the
	 * server and its client list.
	 */
	public void StartUDPServer() throws IOException{
		if(udpServer!=null){
			udpServer.Close();
			udpServer=null;
		}
		udpServer = new BlUDPServer(10000);
	}
	
	public void StopUDPServer() throws IOException{
		if(udpServer != null){
			udpServer.Close();
			udpServer = null;
		}
	}
	
	/**
	 * Returns true only when the AT+XMRS reply contains SUCCEED after its first character; finally
	 * closes the socket on every path. An empty read is retried once, since the reply may not have
	 * arrived after the 500 ms pause.
	 */
	public boolean configCdn(String sa_model_type,String ap_ssid, String ap_passwrd, String server_address, int server_port) throws InterruptedException{
		BlsocketClient blclient = null;
		try{
			String logTest = "Connect Socket:"+moduleIp+"\n";
			SuningBestLinkConfig.SendLog(logTest);
			blclient = new BlsocketClient(moduleIp, 8888);
			blclient.setTimeOut(5000);
			blclient.WriteLine("AT+XMV");
			Thread.sleep(500);
			String sockrt = blclient.ReadLine();
			if (sockrt.length() == 0){
				sockrt = blclient.ReadLine();
			}
			
			if (sockrt.length() > 0){
				if (sockrt.trim().contains("+XMV")){
					// This keeps the text after the colon, then after the last comma, then drops v
					// and V; for "+XMV:x,V3.6.5" that gives "3.6.5".
					int pos = sockrt.trim().indexOf(":");
					sockrt = sockrt.trim().substring(pos+1);
					pos = sockrt.lastIndexOf(",");
					if (pos != -1){
						sockrt = sockrt.substring(pos+1); 
					}
					sockrt = sockrt.replace("v", "").replace("V", "");
					// 模块版本为 3.6.5 时不进行配置
					if ("3.6.5".equals(sockrt)){
						blclient.Close();
						blclient = null;
						return false;
					}
				}
				logTest = "Get Module Version:"+sockrt+"\n";
				SuningBestLinkConfig.SendLog(logTest);
				module_version = sockrt;
			}else{
				blclient.Close();
				blclient = null;
				return false;
			}
					
			logTest = "Config SA Model Type:"+sa_model_type+"\n";
			SuningBestLinkConfig.SendLog(logTest);
			blclient.WriteLine("AT+WFSFID="+sa_model_type);
			Thread.sleep(500);
			logTest ="SA Return:"+blclient.ReadLine()+"\n";
			SuningBestLinkConfig.SendLog(logTest);
			
			
			logTest = "Config Server Address:"+server_address+":"+server_port+"\n";
			SuningBestLinkConfig.SendLog(logTest);
			blclient.WriteLine("AT+XMRS="+server_address+","+server_port);		
			Thread.sleep(500);
			String sa_return = blclient.ReadLine();
			if (sa_return.length() == 0)
				sa_return = blclient.ReadLine();
			logTest = "SA Return:"+sa_return+"\n";
			SuningBestLinkConfig.SendLog(logTest);

			if (sa_return.indexOf("SUCCEED") > 0){
				logTest = "Connect Server:"+server_address+"\n";
				SuningBestLinkConfig.SendLog(logTest);
				// AT+XMCR is written twice, and no reply is read before returning true.
				blclient.WriteLine("AT+XMCR");
				blclient.WriteLine("AT+XMCR");
				return true;
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (blclient != null){
				blclient.Close();
				blclient = null;
			}
		}
		return false;
	}
	
	public void configMoudle(final String sa_model_type,final String ap_ssid, final String ap_passwrd, final String server_address, final int server_port){		
		
		// Close stops any earlier run; the new thread clears stop itself, so the flag set here
		// does not cancel it.
		Close();
		getmoduleinfo =  new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				stop = false;
				
				HashMap<String, String> seed_list = null;
				try {

					StartUDPServer();
					// Clients seen during this 6.5-second wait, before credentials are sent,
					// become seed_list and are ignored later, so only a device that appears
					// afterwards counts.
					if (udpServer != null) udpServer.CleanClient();
					try {
						Thread.sleep(6500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						stop = true;
						SuningBestLinkConfig.SendLog("The Bestlink thread be cancled.\n");;
						SuningBestLinkConfig.SendErrorMessage(-1);
						return;
					}
					
					seed_list = udpServer.getClientList();
					
				} catch (IOException e) {
					e.printStackTrace();
					SuningBestLinkConfig.SendLog("UPD open fail:" + e.getMessage());
					SuningBestLinkConfig.SendErrorMessage(-1);
					stop = true;
					try {
						StopUDPServer();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return;
				}
						
				long starttime = System.currentTimeMillis();
					if (udpServer != null) udpServer.CleanClient();
				try{
					
					BestLink.bestLinkConfig(ap_ssid, ap_passwrd);
				}catch (Exception e) {
					e.printStackTrace();
					SuningBestLinkConfig.SendLog("BestLink Start fail:" + e.getMessage());
					SuningBestLinkConfig.SendErrorMessage(-1);;
					return;
				}
				
				// With OVER_TIME at 40000 ms and a 5000 ms sleep per pass, this loop polls about
				// eight times unless configCdn stretches a pass.
				while (!stop && System.currentTimeMillis() - starttime < SuningBestLinkConfig.OVER_TIME){								
					
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}

					try{
					HashMap<String, String> clientList = udpServer.getClientList();
					HashMap<String, String> clientList1 = new HashMap<String, String>();
					if (seed_list != null && seed_list.size() > 0){
						
						for(String key : clientList.keySet()){
							if (!seed_list.containsKey(key)){
								clientList1.put(key, clientList.get(key));
							}
						}
					}else{
						clientList1 = clientList;
					}
					
					// Exactly one new client gets configured; two or more end with error 2; with
					// none, the loop waits for the next pass.
					if (clientList1 != null && clientList1.size() == 1){
						JSONObject a = new JSONObject();
						
						for(String key : clientList1.keySet()){
							String result = clientList1.get(key);
							// pos+8 skips the eight characters of "ssid":" to take a 21-character
							// SSID, and characters 9 to 20 of that SSID, 12 in all, become the
							// MAC.
							int pos = result.lastIndexOf("\"ssid\":\"");
							a.put("ssid", result.substring(pos+8,pos+8+21));
							a.put("ip", key);
						}
						moduleSsid = a.getString("ssid");
						moduleMac =  moduleSsid.substring(9,21);
						moduleIp = a.getString("ip");
						SuningBestLinkConfig.SendLog("Get Model Info:"+moduleSsid+":"+moduleMac+":"+moduleIp+"\n");
						
						module_version = "";
						
						// If configCdn fails, polling continues, so the module is retried until
						// the timeout.
						if (configCdn(sa_model_type, ap_ssid, ap_passwrd, server_address, server_port)){
							SuningBestLinkConfig.SendSuccessMessage(moduleMac, moduleIp, module_version);
							return;
						}
						
					}else if (clientList1.size() > 1){
						SuningBestLinkConfig.SendErrorMessage(2);
						return;
					}
					
					}catch (Exception e){
						// An exception during or after Close, or an interrupt, ends the thread
						// quietly; any other exception restarts the UDP server and polling goes
						// on.
						if (stop || e instanceof InterruptedException) return;
						SuningBestLinkConfig.SendLog("Exception:"+e.getMessage());
						e.printStackTrace();
						try {
							StartUDPServer();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				// Error 0 is sent only when time ran out; a run ended by stop sends nothing here.
				if (System.currentTimeMillis() - starttime >=SuningBestLinkConfig.OVER_TIME){
					SuningBestLinkConfig.SendErrorMessage(0);
				}
				stop = true;
			}
		});
		getmoduleinfo.start();
	}
	
}
