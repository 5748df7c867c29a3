/*
 * Provisions devices by encoding a Wi-Fi SSID and password into the destination addresses of UDP
 * multicast packets, then listens for UDP replies that announce devices. startConnection opens a
 * sender client and a receiving socket, then starts a send thread and a receive thread. Both
 * threads run until the shared isFastConfigDone flag is set or 60 seconds pass. Whichever thread
 * stops first sets the flag, which ends the other. The receive thread posts each newly seen device
 * to mHander, which calls the caller's callback on the handler's looper thread. stopFastProvision
 * ends a run at any time by setting the flag and closing both sockets.
 */
package com.mivaro.smarthome.fastprovision;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.UDPSocketClient;
import com.mivaro.deviceconfignetwork.configuremode.fastprovision.FastProvisionModuleInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class FastProvisionManipulator {

     private final String TAG = "FastProvision";

    /**
     * Destination UDP port for every multicast packet the send loop sends.
     */
    private static final int SM_PORT = 28100;

    /**
     * Scratch holder for the multicast address being built; in the code shown, only the send loop
     * writes it.
     */
    private static String ip;

    protected DatagramSocket mFastProvisionSocket;

    public static int PORT_RECEIVE_SMART_CONFIG = 49999;

    /**
     * Run length in milliseconds for both loops; each loop checks it against its own start time.
     */
    protected int mTimeoutPeriod = 60000;
    
    private FastProvisionCallback mCallback;
    
    private UDPSocketClient mSocketClient = null;
    
    /**
     * Shared stop flag. Either thread sets it when it finishes, and stopFastProvision sets it too;
     * only startConnection clears it.
     */
    private AtomicBoolean isFastConfigDone = new AtomicBoolean(false);

    /**
     * MACs already reported in the current run. It drops duplicate replies and, on timeout,
     * decides whether an error is reported.
     */
    private HashSet<String> mDeviceMacs = new HashSet<String>();
    
    /**
     * The holder class creates the instance when getInstance is first called, under the JVM's
     * class initialisation lock.
     */
    private static class InstanceHolder {
        static FastProvisionManipulator instance = new FastProvisionManipulator();
    }

    public static FastProvisionManipulator getInstance() {
        return InstanceHolder.instance;
    }

    public void startConnection(Context activity, String ssid, String password, FastProvisionCallback callback) {
        this.mCallback = callback;
        // Ends any previous run first, closing its sockets so port 49999 is free to bind again.
        stopFastProvision();
        
        try {
            mSocketClient = new UDPSocketClient();
            mFastProvisionSocket = new DatagramSocket(PORT_RECEIVE_SMART_CONFIG);
            // A 1.2 s receive timeout makes receive return regularly, so the loop can recheck the
            // stop flag and the 60 s limit.
            mFastProvisionSocket.setSoTimeout(1200);
        } catch (SocketException e) {
            Log.d(TAG, "Error in creating socket client and server");
            stopFastProvision();
            // Socket setup failed, so the run ends with an empty error message and no threads are
            // started.
            if (mCallback != null) {
                mCallback.onConnectError("");
            }
            return;
        }
        
        // Cleared after the stop call above, so the new threads start in the running state.
        isFastConfigDone.set(false);
        try {
            Log.d(TAG, "Trigger fastprovision send loop....................");
            // Both loops only start threads, so startConnection returns at once and results arrive
            // later through mHander.
            fastProvisionExecuteLoop(ssid,password);
        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
        }

        try {
            Log.d(TAG, "Trigger fastprovision recv loop....................");
            fastProvisonReceiveLoop();
        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
        }
    }
    
    /**
     * 在主线程中把配网结果回调给调用方
     */
    private Handler mHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 1 carries one newly found module. It may arrive several times per run, once per
			// distinct MAC.
			case 1:
				if (mCallback != null) {
					FastProvisionModuleInfo module = (FastProvisionModuleInfo) msg.obj;
                    mCallback.onConnectSuccess(module);
                }
				break;
			// What 2 is the send loop's timeout. It becomes an error only when no device replied,
			// so a run that found devices ends with no further callback.
			case 2:
                if (mCallback != null) {//超时直接结束
                	if(mDeviceMacs.isEmpty()){
                        mCallback.onConnectError("");
                	}                
                }
				break;
			}
		}
    	
    };
    

    private void fastProvisonReceiveLoop() {
        // Captures the current socket, so a later run that replaces the field does not change
        // which socket this thread reads.
        final DatagramSocket socket = mFastProvisionSocket;
        Thread mReceiveThread = new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "Execute recv loop start");
                // Each run starts with an empty MAC set, so a device found in an earlier run is
                // reported again.
                mDeviceMacs.clear();
                byte[] recvByte = new byte[1024];
                DatagramPacket mReceviePacket = new DatagramPacket(recvByte, recvByte.length);
                long startTime = System.currentTimeMillis();
                while (!isFastConfigDone.get()) {
                    //超时中断退出
                    long curTime = System.currentTimeMillis();
                    if(isFastConfigDone.get() || curTime - startTime > mTimeoutPeriod){
                    	break;
                    }                    
                    try {
                        socket.receive(mReceviePacket);
                        // Copies only the received bytes, because the 1024-byte buffer is reused
                        // for every packet.
                        byte[] recvContent = Arrays.copyOf(mReceviePacket.getData(), mReceviePacket.getLength());
                        Log.d(TAG, "received len : " + recvContent.length);
                        // A reply no longer than the 12-character prefix cannot carry a MAC, so it
                        // is skipped.
                        if (recvContent.length <= "smart_config".length()) {
                            continue;
                        }
                        
                        // isNotEmpty stays true only when every byte equals 5, and such packets
                        // are ignored.
                        boolean isNotEmpty = true;
                        for (int i = 0; i < recvContent.length; i++) {
                            if (recvContent[i] != 5) {
                                isNotEmpty = false;
                                break;
                            }
                        }
                        
                        if (!isNotEmpty) {
                            String strRecvContent = new String(recvContent);
                            Log.d(TAG, "Received: " + strRecvContent);
                            if (strRecvContent.startsWith("smart_config")) {
                            	// The rest of the reply must hold exactly three space-separated
                            	// fields. For example, "smart_config AABBCC 42 1" yields mac
                            	// AABBCC and model 42. Any other field count leaves macId null,
                            	// and the packet is skipped.
                            	String macIdStr = strRecvContent.replace("smart_config", "").trim();
                            	String macId = null,gateWay = null,deviceType = null;
                            	String[] macIds = macIdStr.split(" ");
                            	if (macIds.length > 0) {
                            		if(macIds.length ==3){
                            			macId = macIds[0];
                                		deviceType = macIds[1];
                                		gateWay = macIds[2];
                            		}
                                    
                                }
                            	if(macId == null || macId.length() ==0){continue;}
                            	
                            	// A MAC repeated within the same run is dropped, so each device is
                            	// reported once.
                            	if(mDeviceMacs.contains(macId)){
                            		continue;
                            	}
                            	mDeviceMacs.add(macId);
                            	FastProvisionModuleInfo info =  new FastProvisionModuleInfo();
                            	info.setMac(macId);
                            	info.setModelId(deviceType);
                            	mHander.sendMessage(mHander.obtainMessage(1, info));                            	
                            }
                        }
                    } catch (IOException e) {
                        // A receive timeout just loops again. An IOException on a closed socket
                        // means stopFastProvision ran, so the thread exits.
                        if (socket.isClosed()) {
                            return;
                        }
                    }
                }
                // Reached on timeout or when the flag was set elsewhere; setting the flag here
                // also stops the send loop.
                isFastConfigDone.set(true);
                socket.close();
            }
        };
        mReceiveThread.start();
    }

    private void fastProvisionExecuteLoop(final String ssidStr, final String pwdStr) {
        final UDPSocketClient client = mSocketClient;
        Thread mSendThread = new Thread() {
        	
            @Override
            public void run() {
            	// Each array defaults to one zero byte if the encoding lookup fails.
            	byte[] ssidArray = {0};
            	byte[] pwdArray = {0};
                try {
                	ssidArray = ssidStr.getBytes("UTF-8");
                	pwdArray = pwdStr.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int ssidLength = ssidArray.length;
                int pwdLength = pwdArray.length;
                Random rand = new Random();
                Log.d(TAG, "Execute send loop start");

                long startTime = System.currentTimeMillis();
                //超时中断退出
                while (!isFastConfigDone.get()) {
                    long curTime = System.currentTimeMillis();
                    if(isFastConfigDone.get() || curTime - startTime > mTimeoutPeriod){
                    	// Only this loop posts the timeout message, and only if no stop was
                    	// requested in the meantime.
                    	if (!isFastConfigDone.get()) {
                    		mHander.sendEmptyMessage(2);
                    	}
                    	break;
                    }               
                   // seqno restarts at 1 each round. The five header packets raise it to 6, so the
                   // length packet always uses 6 and the data packets count up from 7.
                   char seqno = 1;
                   for (int i = 0; i < 5; i++) {
                       ip = "239.120.1.0";
                       mSocketClient.sendData(1, ip, SM_PORT, 10);
                       seqno++;
                   }
                   
                   // index is 10..98, so index/10 is a tens digit 1..9 and index%10 a units digit
                   // 0..9; both are added as offsets. For example, index 37, password length 8 and
                   // SSID length 5 give 239.11.6.12.
                   int index = rand.nextInt(89) + 10;
            	   ip = "239."+ ((index/10 + pwdLength) & 0xFF) + "." + (seqno & 0xFF) + "." + ((index%10 + ssidLength) & 0xFF);
                   mSocketClient.sendData(index, ip, SM_PORT, 10);
                   seqno++;
                   
                   // SSID bytes go two per packet in the second and fourth octets, each plus an
                   // offset from index, with seqno in the third octet. For example, "ab" (97, 98)
                   // with index 42 gives 239.101.7.100. An odd last byte is paired with the units
                   // offset alone. The & 0xFF masks wrap sums and negative UTF-8 bytes into
                   // 0..255.
                   for (int i = 0; i < ssidLength; i = i+2) {
                   	   index = rand.nextInt(89) + 10;
                       if(i + 2 > ssidLength){
                    	   ip = "239."+ ((ssidArray[i] + index/10) & 0xFF) + "." + (seqno & 0xFF) + "." + ((index%10+0) & 0xFF);
                       }else{
                    	   ip = "239."+ ((ssidArray[i] + index/10) & 0xFF) + "." + (seqno & 0xFF) + "." + ((ssidArray[i+1] + index%10) & 0xFF);
                       }
                       mSocketClient.sendData(index, ip, SM_PORT, 10);
                       seqno++;
                    }
                    
                    // The password uses the same scheme and continues seqno after the SSID; a
                    // seqno above 255 wraps in the address through & 0xFF.
                    for (int i = 0; i < pwdLength; i = i+2) {
	                    index = rand.nextInt(89) + 10;
	                    if(i + 2 > pwdLength){
	                    	ip = "239."+ ((pwdArray[i] + index/10) & 0xFF) + "." + (seqno & 0xFF) + "." + ((index%10+0) & 0xFF);
	                    }else{
	                    	ip = "239."+ ((pwdArray[i] + index/10) & 0xFF) + "." + (seqno & 0xFF) + "." + ((pwdArray[i+1] + index%10) & 0xFF);
	                    } 
	                    mSocketClient.sendData(index, ip, SM_PORT, 10);
	                    seqno++;
                    }
                }
                // Ending the send loop ends the run, because the receive loop sees the flag on its
                // next pass.
                isFastConfigDone.set(true);
                client.close();
            }
        };
        mSendThread.start();
    }
    
    /**
     * Works when either socket is absent. Closing the receive socket makes a blocked receive
     * throw, which ends the receive thread.
     */
    public synchronized void stopFastProvision() {
        isFastConfigDone.set(true);
        if (mSocketClient != null) {
            mSocketClient.interrupt();
            mSocketClient.close();
        }
        
        if (mFastProvisionSocket != null) {
            mFastProvisionSocket.close();
            mFastProvisionSocket.disconnect();
            // Set to null so a repeated stop skips this block.
            mFastProvisionSocket = null;
        }
    }
   
}
