/*
 * Keeps a long-lived TCP connection to a push server that speaks an XMPP-style XML stream, and
 * turns incoming message elements into notification calls. The inner MessageThread can use a
 * blocking Socket (run with connectPushServer, socket type 2) or a non-blocking SocketChannel with
 * a Selector (clientRun with connect, type 1). On either path it connects, opens the stream,
 * registers the app with a signed auth element, and then heartbeats and reconnects through
 * checkShakeHand. Received text goes through onRecvicePackage, which dispatches auth replies and
 * messages. The static token, message-id ring and stop flag are shared by all instances, and app
 * records are stored in the "PushMessage" preferences.
 */
package com.ixralin.app.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.ixralin.Encrypt.MD5;
import com.ixralin.app.Util.SharePreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 推送服务类（初始化）
 *
 */
public class ServerPushServiceBase extends Service {

	/**
	 * Cached push token, filled lazily by getPushTokenId from preferences or freshly generated;
	 * static, so every instance and thread sees the same value.
	 */
	public static String sTokenId = "";
	/**
	 * Ring of recent message ids that OnReceiveMessage checks so a redelivered message is dropped;
	 * ten slots, shared statically.
	 */
	public static String[] msgIdList = new String[10];
	/**
	 * Slot of the most recently stored id in msgIdList; OnReceiveMessage advances it before each
	 * store, so slot 0 is first written only after a compaction.
	 */
	public static int idIndex = 0;
	/**
	 * Global stop flag read by the blocking run loop between steps; set through setStop.
	 */
	public static boolean isStop = false;
	/**
	 * 消息监听线程
	 */
	private MessageThread messageThread = null;
	/**
	 * Comma-joined ids of messages whose report attribute was "1"; run sends them back as one
	 * receipt and then sets this to null.
	 */
	public String msgIds = "";
	
	/**
	 * Selects the transport that registerApp writes to: 1 for the SocketChannel path
	 * (clientRun/connect), 2 for the blocking Socket path (run/connectPushServer).
	 */
	public int m_nSocketType = 0;
	
	/**
	 * 初始化线程监听对象
	 *
	 */
	public class MessageThread extends Thread {
		
		/**
		 * 是否调试
		 */
		public static final boolean isDebug = true;
		
		/**
		 * Selector and channel are used only on the non-blocking path; closeSocket and connect
		 * recreate them for each connection.
		 */
		public Selector mSelector;
		public SocketChannel mChannel;
		public ServerPushServiceBase mService;
		/**
		 * 通知列表
		 */
		private List<PushNotificationBuilder> notificationList = Collections
				.synchronizedList(new ArrayList<PushNotificationBuilder>());
		/**
		 * 企业列表
		 */
		private List<PushAppInfo> corpList = Collections.synchronizedList(new ArrayList<PushAppInfo>());
		/**
		 * 通知ID
		 */
		private int messageNotificationID = 0;
		
		/**
		 * Times of the last receive and send, read by checkShakeHand for the silence timeout and
		 * heartbeat pacing; null means the window has not started yet.
		 */
		private Date  mRecvDate = null;
		private Date  mSendDate = null;
		
		/**
		 * Registration state: 0 not registered, 1 auth sent and awaiting reply, 2 accepted (reply
		 * has result="0"), 3 any other reply; checkShakeHand re-registers on 0 or 3.
		 */
		private int   m_nPhyStatus = 0;
		
		/**
		 * Unparsed tail of the previous read, prepended to the next one so an element split across
		 * reads still parses; cleared on every connect and close.
		 */
		private String m_sBuffer = "";
		
		/**
		 * Time the last auth element was sent; checkShakeHand uses it to resend when no reply
		 * arrives.
		 */
		private Date mLiginDate = null;

		public PushNotificationBuilder mDefaultNotify = null;
		/**
		 * Volatile so userStop, called from another thread, ends the loops at their next check.
		 */
		public volatile boolean mRuning  = false;
		public Socket    mSocket = null;
		public String  mAddress = "";
		
		/**
		 * Only stores its arguments; the address is parsed again on each connect, so a bad address
		 * fails per attempt rather than here.
		 */
		public MessageThread(ServerPushServiceBase service, String address) {
			mService = service;
			mAddress = address;
		}
		
		/**
		 * Each resource is closed in its own try, so a failure closing one still closes the
		 * others; the carry-over buffer is cleared because a partial element cannot continue on a
		 * new connection.
		 */
		private void closeSocket(){
			if (null != mChannel)
				try{
					mChannel.close();
					mChannel = null;
				}catch (Exception e) {e.printStackTrace();}
			if (null != mSocket)
				try {mSocket.close();mSocket = null;} catch (Exception e) {e.printStackTrace();}
			if (null != mSelector)
				try {mSelector.close();mSelector = null;} catch (Exception e) {e.printStackTrace();}
			
			m_sBuffer = "";
		}
		
		/**
		 * Blocking-path connect: resets parse and registration state, connects with a 10-second
		 * timeout, then runs the stream handshake. Any failure closes everything and returns
		 * false, which makes run wait 5 seconds and try again.
		 */
		private Boolean connectPushServer(){
			try {
				m_sBuffer = "";
				m_nPhyStatus = 0;
				m_nSocketType = 2;
				
				closeSocket();
				StringBuilder HostBuffer = new StringBuilder();
				int nPort = ParseAddress(mAddress, HostBuffer);
				if (nPort<=0) return Boolean.valueOf(false);
				
				mSocket = new Socket();
				mSocket.connect(new InetSocketAddress(HostBuffer.toString(), nPort),
						10000);

				if (!mSocket.isConnected()){
					closeSocket();
					return Boolean.valueOf(false);
				}
				// Seeding both times keeps checkShakeHand from treating the fresh connection as
				// silent.
				mRecvDate = new Date();
				mSendDate = new Date();
				if (!loginPushServer()){
					closeSocket();
					return Boolean.valueOf(false);
				}
			}catch (Exception e) {
				e.printStackTrace();
				closeSocket();				
			    return Boolean.valueOf(false);
			}
			
			return Boolean.valueOf(true);
		}
		
		private int ParseAddress(String sAddress, StringBuilder HostBuffer){
			int nPort = 0;
			String sHost = "";
			String sAddr = sAddress;
			if (sAddress.substring(0, 7).equalsIgnoreCase("http://")){
				sAddr = sAddress.substring(7);
				String[] sList = sAddr.split(":");
				if (sList.length<=1){
					nPort = PushIConstants.PushPort;
					sHost = getIPByHost(sAddr);
				}else{
				   nPort = Integer.parseInt(sList[1]);
				   sHost = getIPByHost(sList[0]);
				}
				if (null == sHost || sHost.length()==0 )
					return 0;
				
			}else if (sAddress.substring(0, 6).equalsIgnoreCase("tcp://")){
				sAddr = sAddress.substring(6);
				String[] sList = sAddr.split(":");
				if (sList.length<=1){
					nPort = 12131;
					sHost = sAddr;
				}else{
				   nPort = Integer.parseInt(sList[1]);
				   sHost = sList[0];
				}				
			}else{
				String[] sList = sAddr.split(":");
				if (sList.length<=1){
					nPort = 12131;
					sHost = sAddr;
				}else{
				   nPort = Integer.parseInt(sList[1]);
				   sHost = sList[0];
				}				
			}
			
			HostBuffer.append(sHost);
			
			return nPort;
		}
		
		/**
		 * DNS lookup returning the textual IP, or "" on any failure, which ParseAddress turns into
		 * port 0.
		 */
		private String getIPByHost(String hostName){
			String sAddress = "";
			try {
				sAddress = InetAddress.getByName(hostName).getHostAddress();
			}catch (Exception e) {
				return "";
			}
			return sAddress;
		}
		
		/**
		 * Writes the stream opening tag and waits up to 30 seconds for any reply; only the reply's
		 * arrival is checked and its bytes are discarded. Because onRecvicePackage never sees that
		 * reply on this path, registration starts later in checkShakeHand, which finds
		 * m_nPhyStatus still 0.
		 */
		private Boolean loginPushServer(){		
			 String loginInfo ="<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" to=\"example.com\" version=\"1.0\">"; 
			 DataOutputStream dos;
			 try {
				 dos=new DataOutputStream(mSocket.getOutputStream());
				 byte[] bMsg = loginInfo.getBytes("UTF-8");
				 dos.write(bMsg, 0, bMsg.length);
				 // This 30-second timeout stays on the socket until run sets its own 15-second
				 // read timeout.
				 mSocket.setSoTimeout(30000);
				 byte[] bLoginRecvBuffer = new byte[1024]; 			 
				 InputStream input = mSocket.getInputStream();
				 DataInputStream dis = new DataInputStream(input);
				 int nRecvLen = dis.read(bLoginRecvBuffer,0, bLoginRecvBuffer.length);
				 if (nRecvLen<=0){
					return Boolean.valueOf(false);
				 }
			 }catch (IOException e) {
				e.printStackTrace();
				return Boolean.valueOf(false);
			 }
				
			return Boolean.valueOf(true);
		}
		
		/**
		 * Decodes the bytes as UTF-8, prepends any carried tail, and walks the text from each '<'.
		 * It dispatches on the tag name: stream opener, message, iq, auth, or anything else. When
		 * an element is incomplete the scan breaks, and the rest is kept in m_sBuffer for the next
		 * call. Returns false when the tail reaches 4096 characters or an exception occurs, and
		 * callers close the connection on false.
		 */
		private boolean onRecvicePackage(byte[] sMsg,int nStart, int nLen){
			String xml = "";
			try {
				int sNow = 0;
				mRecvDate = new Date();
				xml = new String(sMsg, 0, nLen, "UTF-8");
				
				if (m_sBuffer.length()>0){
					xml = m_sBuffer + xml;
				}
				
				m_sBuffer = "";
				String sTmp = "";
				nLen = xml.length();
				sNow = 0;
				int nTmpLen = 0;
				while (sNow<nLen){
					// Skips text between elements one character at a time.
					if (!(xml.substring(sNow, sNow+1).equals("<")) ){
						sNow++;
						continue;
					}
					int nTmpStart = sNow+1;
					// The name ends at the next space; '>' is used only when no space remains at
					// all. The name can therefore run past '>', which is why the stream and
					// message checks match by prefix.
					int nTmpEnd   = xml.indexOf(" ", sNow);
					if (nTmpEnd < 0){
						nTmpEnd = xml.indexOf(">", sNow);
						if (nTmpEnd <= 0){
							sNow = nLen;
							break;
						}
					}
					
					sTmp = xml.substring(nTmpStart, nTmpEnd);
					//流建立后注册应用
					if (sTmp.indexOf("stream:stream")==0 || sTmp.indexOf("stream")==0){
						nTmpEnd = xml.indexOf(">", sNow);
						if (nTmpEnd < 0){
							break;
						}
						sNow = nTmpEnd+1;
						registerApp();
					}
					else if (sTmp.indexOf("message")==0){
						// A message is handled only once its closing tag is in the buffer;
						// otherwise the scan stops and waits for more data.
						int nDataEnd = xml.indexOf("</message>",sNow);
						if (nDataEnd<0){
							break;
						}
						nTmpEnd = xml.indexOf(">", sNow);
						if (nTmpEnd<0)
						   break;
						// Keeps only the body between the opening tag's '>' and "</message>",
						// prefixed with an XML declaration, for OnReceiveMessage to pick fields
						// from.
						sTmp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+xml.substring(nTmpEnd+1, nDataEnd);
						OnReceiveMessage(sTmp);
						// 10 is the length of "</message>".
						sNow = nDataEnd+ 10;
					}
					else if (sTmp.equalsIgnoreCase("iq")){
						// iq elements (heartbeat traffic) are skipped: past "</iq>" (5 characters)
						// or past the next "/>" (2 characters).
						int nDataEnd = xml.indexOf("</iq>", sNow);
						if (nDataEnd<0){
							nDataEnd = xml.indexOf("/>", sNow);
							if (nDataEnd<0)
							   break;
							sNow = nDataEnd+2;
						}else{
						    sNow = nDataEnd+5;
						}
					}
					else if (sTmp.equalsIgnoreCase("auth")){
						// An auth reply is passed whole, tags included, to OnRegisterAppResponse;
						// 7 is the length of "</auth>", and a self-closing reply ends after "/>".
						int nDataEnd = xml.indexOf("</auth>",sNow);
						if (nDataEnd<0){
							nTmpEnd = xml.indexOf("/>", sNow);
							if (nTmpEnd<0)
							   break;
							nTmpEnd+=2;
						}else{
							nTmpEnd = nDataEnd + 7;
						}
		
						sTmp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+xml.substring(sNow, nTmpEnd);
						OnRegisterAppResponse(sTmp);
						sNow = nTmpEnd;				
					}else{
						// Any other element is skipped to its closing tag or to the next "/>".
						// sNow then lands inside that closing tag, and the scan resumes at the
						// following '<'.
						int nDataEnd = xml.indexOf("</"+sTmp+">", sNow);
						if (nDataEnd<0){
							nDataEnd = xml.indexOf("/>", sNow);
							if (nDataEnd<0)
							   break;
						}
						sNow = nDataEnd+sTmp.length();
					}
					
				}
				// Whatever follows the point where the scan stopped is carried over; the
				// 4096-character cap keeps a never-completed element from growing without bound.
				nTmpLen = nLen - sNow;
				if (nTmpLen>0){
					if (nTmpLen>=4*1024) return false;
				    m_sBuffer = xml.substring(sNow);
				}

			} catch (IOException e) {
				System.out.println(e.getMessage());
				m_sBuffer = "";
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				m_sBuffer = "";
				return false;
			}
			
			return true;
		}
		
		/**
		 * Non-blocking client loop. The heartbeat timer is 1.5 times the select period, so a
		 * period of 60000 ms gives 90000 ms. While disconnected it waits 40 seconds without
		 * network or 60 seconds after a failed connect. After connecting it sends the stream
		 * opener; the server's reply then triggers registerApp inside onRecvicePackage. Returns 1
		 * once mRuning is cleared, or -1 only if an exception escapes the inner handler.
		 */
		public int clientRun(int nTimerPeriod){
			int nReturn = 0;
			String sTmp = "";
			ByteArrayOutputStream byteBuffer;
			
			try {
				ByteBuffer recvBuffer = ByteBuffer.allocate(256);
				m_nSocketType = 1; //pull
				int nHeartBeatTimer = nTimerPeriod / 2 + nTimerPeriod;
				while (mRuning){
					try {
						if (mChannel==null || !mChannel.isConnected() || !mChannel.isOpen()){
							if (!isNetworkAvailable()){
								Thread.sleep(1000*40);
								continue;
							}
							
							if (!connect()){
								Thread.sleep(1000*60);
								continue;
							}
							
							// Clearing the receive time makes checkShakeHand restart the silence
							// window for this connection.
							mRecvDate = null;
							
							recvBuffer.clear();
							sTmp = "<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" to=\"example.com\" version=\"1.0\">";
							// The opener must fit the 256-byte buffer allocated above.
							recvBuffer.put(sTmp.getBytes());
							recvBuffer.flip();

							mChannel.write(recvBuffer);
							mSendDate = new Date();
						}
						
						int nRecvlen = 0;
						
						// Zero ready keys means the period passed with no data, which is the
						// moment to check registration and heartbeat.
						if (mSelector.select(nTimerPeriod)==0){
							checkShakeHand(nHeartBeatTimer, 1);	
							continue;
						}
						
						Set<SelectionKey> keys = mSelector.selectedKeys();
						Iterator<SelectionKey> iterator = keys.iterator();						
						while(iterator.hasNext()){
							SelectionKey key =  (SelectionKey)iterator.next();
							// The selector does not clear its selected set itself; without this
							// removal the same key would be handled again on the next pass.
							iterator.remove();
							if (key.isReadable()){
								SocketChannel socketChannel = (SocketChannel)key.channel();
								ByteBuffer readByteBuffer = ByteBuffer.allocate(1024);
								byte[] readData = null;
								byteBuffer = new ByteArrayOutputStream();
								// Reads until the non-blocking channel returns 0 (drained) or -1
								// (closed), collecting every chunk into one array.
								while ((nRecvlen = socketChannel.read(readByteBuffer))>0){
									byteBuffer.write(readByteBuffer.array(), 0, nRecvlen);
									readByteBuffer.clear();
								}
								if (byteBuffer.size()>0){
									mRecvDate  = new Date();
									readData = byteBuffer.toByteArray();
									if (!onRecvicePackage(readData, 0, readData.length)){
										closeSocket();
										break;
									}
								}else{
									// Nothing read on a readable key means the peer closed;
									// closing lets the outer loop reconnect.
									closeSocket();
								}
								byteBuffer.reset();
							}
						}
						    

					}catch (Exception e) {
						e.printStackTrace();
						closeSocket();
					}
				}
				nReturn = 1;
			}catch (Exception e) {
				nReturn = -1;
				e.getMessage();
			}
			
			return nReturn;
		}
		
		/**
		 * Opens a channel to the parsed address, connecting in blocking mode, then switches it to
		 * non-blocking and registers it for reads. Addresses shorter than 10 characters are
		 * refused before parsing. Both times are reset so timing starts fresh.
		 */
		private boolean connect(){
			StringBuilder HostBuffer;
			int nPort = 0;
			
			m_sBuffer = "";
			m_nSocketType = 1;
			try {
				
				if (mAddress.length()<10){
				    return false;
				}
				
				HostBuffer = new StringBuilder();
				nPort = ParseAddress(mAddress, HostBuffer);
				if (nPort<=0) return false;
				
				if (mChannel != null){
					mChannel.close();
					mChannel = null;
				}
				
				if (mSelector !=null){
					mSelector.close();
					mSelector = null;
				}

				mSelector = Selector.open();
				
				mChannel   = SocketChannel.open(new InetSocketAddress(HostBuffer.toString(), nPort));
				if (mChannel == null)
					return false;
				
				mChannel.configureBlocking(false);
				mChannel.register(mSelector, SelectionKey.OP_READ);
				mSendDate = null;
				mRecvDate = null;
			
			} catch (Exception e) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Sends an iq heartbeat carrying the token as appkey over the channel for type 1, or over
		 * the blocking socket otherwise. A write failure closes the connection so the caller's
		 * loop reconnects; on success mSendDate is updated.
		 */
		public boolean sendShakeHand(int nSocketType){
			String loginInfo = "<iq from=\"amessage.de\" id=\"heart\" type=\"set\" latitude=\"0\" longitude=\"0\" appkey=\""+ getPushTokenId(ServerPushServiceBase.this)+"\">";
			String sAppInfo = loginInfo+"</iq>";
			
			if ( nSocketType == 1  ){
			    if (null == mChannel || !mChannel.isConnected() || !mChannel.isOpen() )
				   return false;
			    try {
					// The heartbeat bytes must fit in 512 bytes.
					ByteBuffer buffer = ByteBuffer.allocate(512);
					buffer.put(sAppInfo.getBytes());
					buffer.flip();
					mChannel.write(buffer);
				} catch (IOException e) {
					e.printStackTrace();
					closeSocket();
					return false;
				}
			
			}else{
				try{
					DataOutputStream out;
					if (mSocket ==null)
						return false;
					out = new DataOutputStream(mSocket.getOutputStream());
					byte[] bOut = sAppInfo.getBytes("UTF-8");
					out.write(bOut, 0, bOut.length);
				}catch (IOException ex) {
					closeSocket();					
					ex.printStackTrace();
					return false;
				}
			}
			mSendDate = new Date();
			
			return true;
		}

		/**
		 * Builds an auth element carrying the token and an app element signed as MD5(appId +
		 * corpId + MD5(PushKey) + stamp). For example, appId "A", corpId "C", key hash "K" and
		 * stamp "1000" sign the string "ACK1000". After a successful write it sets state 1 and
		 * records the time; OnRegisterAppResponse later moves the state to 2 or 3.
		 */
		private boolean registerApp(){
			String loginInfo = "<auth from=\"amessage.de\" id=\"register\" token=\""+ getPushTokenId(ServerPushServiceBase.this)+"\" >";
			PushAppInfo info = new PushAppInfo(PushIConstants.PushAppId,
					                           PushIConstants.PushCorpId,
					                           MD5.getMD5String(PushIConstants.PushKey),
					                           getPackageName(),
					                           "");
			// The stamp is the current epoch milliseconds as decimal text, so each registration
			// has a different signature.
			String stamp = new StringBuilder(String.valueOf(Calendar.getInstance().getTimeInMillis())).toString();
			String value = new StringBuilder(String.valueOf(info.mAppId)).append(info.mCorpId).append(info.mSign).append(stamp).toString();
			String sign = MD5.getMD5String(value);
			
			String sAppInfo = new StringBuilder(String.valueOf(loginInfo)).append("<app id=\"")
					.append(info.mAppId).append("\" ")
					.append("stamp=\"").append(stamp).append("\" ")
					.append("corpId=\"").append(info.mCorpId).append("\" ")
					.append("sign=\"").append(sign)
					.append("\"/>").toString();
			
			sAppInfo = new StringBuilder(String.valueOf(sAppInfo)).append("</auth>").toString();
			
			// The outer socket type, not a parameter, chooses the transport, so it must match the
			// path that opened the connection.
			if ( m_nSocketType == 1 ){
			    if (null == mChannel || !mChannel.isConnected() || !mChannel.isOpen() )
				   return false;
			    try {
					ByteBuffer buffer = ByteBuffer.allocate(512);
					buffer.put(sAppInfo.getBytes());
					buffer.flip();
					
					mChannel.write(buffer);
					m_nPhyStatus = 1;
					mLiginDate = new Date();
				} catch (IOException e) {
					e.printStackTrace();
					closeSocket();
					return false;
				}
			
			}else{
				try{
					if (mSocket == null)
						return false;
					DataOutputStream out;
					out = new DataOutputStream(mSocket.getOutputStream());
					byte[] bOut = sAppInfo.getBytes("UTF-8");
					out.write(bOut, 0, bOut.length);
					m_nPhyStatus = 1;
					mLiginDate = new Date();
				}catch (IOException ex) {
					closeSocket();					
					ex.printStackTrace();
					return false;
				}
			}
			
			mSendDate = new Date();
			
			return true;
		}

		/**
		 * 轮询，检测注册与心跳状态
		 */
		public boolean checkShakeHand(int nHeartBeatTimer, int nSocketType){
			Date now = new Date();
			if (m_nPhyStatus == 1){
				// A missing login time while awaiting a reply starts the wait window now instead
				// of failing.
				if (mLiginDate == null){
					mLiginDate = new Date();
				}else{
					if (now.getTime()-mLiginDate.getTime()>=nHeartBeatTimer*2){
						m_nPhyStatus = 0;
						registerApp();
						return true;
					}
				}
			}
			
			if (m_nPhyStatus ==0 || m_nPhyStatus ==3){
				registerApp();
				return true;
			}
			
			if (mRecvDate == null){
				mRecvDate = new Date();
			}else{
				if(now.getTime()-mRecvDate.getTime()>=nHeartBeatTimer*3){
					closeSocket();
					return false;
				}
				if (mSendDate != null && (now.getTime()-mSendDate.getTime())<=nHeartBeatTimer)
					return true;
			}
			
			return sendShakeHand( nSocketType);
		}
		
		
		/**
		 * Wraps the comma-joined ids in a receipt element, e.g. "a,b" gives <res rd="0"
		 * >a,b</res>.
		 */
		public String getReviceXml(String messageId){
			String sXML = "<res rd=\"0\" >"+messageId+"</res>";
			return sXML;
		}
		
		/**
		 * Returns the CDATA text of the first <name><![CDATA[...]]></name> in the text, e.g. "Hi"
		 * from <title><![CDATA[Hi]]></title>. Returns null when the start marker is absent; a
		 * missing end makes substring throw, which also yields null. No whitespace is allowed
		 * inside the markers.
		 */
		public String getXmlNameValue(String sName, String xml){
			String sData = "";
			String sTmp = "";
			int nLen = 0;
			try{
			    sTmp = "<"+sName+"><![CDATA[";
				String sStart = sTmp;
				sTmp = "]]></"+sName+">";
				String sEnd = sTmp;
				sTmp = "";
				
				int nStart = xml.indexOf(sStart);
				if (nStart<0)	
					return null;
				sData = xml.substring(nStart+sStart.length());
				nLen = sData.indexOf(sEnd);
				sData = sData.substring(0, nLen);
			}catch (Exception e) {
				return null;
			}
            return sData;
		}
		
		/**
		 * Returns the value of the first ` name="..."` anywhere in the text, e.g. "42" from
		 * msgId="42". The leading space is required, and a match in a nested element counts too;
		 * null when absent.
		 */
		public String getXmlNameValue2(String sName, String sXml){
			String sData = "";
			String sTmp = "";
			int nLen = 0;
			try{
			    sTmp = " "+sName+"=\"";
				String sStart = sTmp;
				sTmp = "\"";
				String sEnd = sTmp;
				sTmp = "";
				
				int nStart = sXml.indexOf(sStart);
				if (nStart<0)	
					return null;
				sData = sXml.substring(nStart+sStart.length());
				nLen = sData.indexOf(sEnd);
				sData = sData.substring(0, nLen);
			}catch (Exception e) {
				return null;
			}
            return sData;
			
		}
		
		/**
		 * Sets state 3, then 2 if the reply contains result="0"; the index test can use > 0
		 * because the prepended XML declaration is always at position 0. Always returns false, and
		 * the caller ignores the result.
		 */
		public boolean OnRegisterAppResponse(String sXml){
			try{
				m_nPhyStatus = 3;
				if (sXml.indexOf(" result=\"0\"")>0){
					m_nPhyStatus = 2;
				}
			}catch(Exception e){
				   e.getMessage();
			}
			
			return false;
		}
		
		/**
		 * Extracts the text fields and attributes, drops messages for another corp id or with a
		 * recently seen id, records the id, and queues a receipt when report is "1". It then
		 * forwards the fields to NotificatioMessage, which has an empty body in this class.
		 * Returns false for dropped messages or any exception.
		 */
		private boolean OnReceiveMessage(String sXmlMsg){
			String sTitle    = "";
			String sAbstract = "";
			String sContent  = "";
			String sCorpId = "";
			String sAppId = "";
			String sMsgId = "";
			String sFlag  = "";
			try{
				sTitle = getXmlNameValue("title",sXmlMsg);
				sAbstract = getXmlNameValue("abstract", sXmlMsg);
				sContent = getXmlNameValue("content", sXmlMsg);
				sCorpId = getXmlNameValue2("corpId", sXmlMsg);
				sAppId  = getXmlNameValue2("appId", sXmlMsg);
				sMsgId  = getXmlNameValue2("msgId", sXmlMsg);
				sFlag   = getXmlNameValue2("report", sXmlMsg);
				// A missing corpId attribute yields null, which also fails this match.
				if (!PushIConstants.PushCorpId.equals(sCorpId))  return false;
				
				// Scans every slot; empty slots are skipped, and a null id never counts as a
				// duplicate.
				int nLen = msgIdList.length;
				while ((--nLen)>=0){
					if ( msgIdList[nLen]!= null && msgIdList[nLen].equals(sMsgId)){
						return false;
					}
				}
				
				// When idIndex reaches 9, the newest four ids in slots 6..9 are moved to slots
				// 0..3 and idIndex becomes 4. Otherwise idIndex is simply advanced. The new id is
				// then written at idIndex, so the ring keeps the most recent ids after each
				// compaction.
				nLen = msgIdList.length - 1;
				if (idIndex>=nLen){
					nLen /= 2;
					idIndex = nLen;
					while (nLen>0){
						nLen--;
						msgIdList[nLen] = msgIdList[nLen + msgIdList.length - idIndex];
					}
				}else{
					idIndex++;
				}
				
				msgIdList[idIndex] = sMsgId;
				
				// Ids accumulate comma-separated until run sends the receipt.
				if (sFlag!=null && "1".equals(sFlag) ){
					if (msgIds!=null && !"".equals(msgIds)){
						msgIds = new StringBuilder(String.valueOf(msgIds)).append(",").append(sMsgId).toString();
					}else{
						msgIds = sMsgId;
					}
				}
				
				NotificatioMessage("", "", "", "", sCorpId, sAppId, sTitle, sAbstract, sContent,sMsgId);		
			}catch(Exception e){				
				return false;
			}
			
			return true;
		}
		
		/**
		 * 添加一个企业信息
		 * 
		 * @param info
		 *            通知对象
		 */
		public void addNotify(PushAppInfo info) {
			// Iterating a synchronized list needs a lock on the list itself; the check and add run
			// under that lock, so two equal entries (same app and corp id) cannot both be added.
			synchronized (corpList) {
				Iterator<PushAppInfo> it = corpList.iterator();
				while (it.hasNext()) {
					PushAppInfo tInfo = it.next();
					if (tInfo.mAppId.compareTo(info.mAppId) == 0 && tInfo.mCorpId.compareTo(info.mCorpId) == 0) {
						return;
					}
				}
				corpList.add(info);
			}
		}

		/**
		 * 添加通知对象
		 * 
		 * @param notify 通知对象
		 */
		public void addNotify(PushNotificationBuilder notify) {
			// Appends without checking for duplicates.
			notificationList.add(notify);
		}

		/**
		 * 用户停止
		 */
		public void userStop(){
			// Clearing the flag ends the loops at their next check, and closing the socket makes a
			// blocked read fail at once.
			mRuning = false;
			closeSocket();
			mService = null;
		}

		/**
		 * 设置默认通知
		 */
		public void setDefaultNotifyBuilder(PushNotificationBuilder notification){
			// Only stores the builder.
			mDefaultNotify = notification;
		}
		
		@Override
		public void run(){
			mRuning = true;
			// The token must be set before registerApp and sendShakeHand build their messages.
			getPushTokenId(ServerPushServiceBase.this); //必须

			// Epoch milliseconds cast to int keep only the low 32 bits.
			messageNotificationID = (int) (new Date().getTime());
			m_nSocketType = 2;
			int nReadLen = 0;
			byte[] sRecvBuffer = new byte[2048];
			while (mRuning){
				if (isStop) break;
				
				try {
					
					if (mSocket == null || mSocket.isClosed() || !mSocket.isConnected() ){
						if (!isNetworkAvailable()){
							Thread.sleep(1000*40);
							continue;
						}
						if (!connectPushServer()){
							Thread.sleep(1000*5);
							continue;
						}
					}
					
					if ( !checkShakeHand(5*60*1000, 2)){
						continue;
					}
					
					if (isStop)
						break;
					
					// Replaces the 30-second login timeout so the loop regains control regularly.
					mSocket.setSoTimeout(1000*15);
					DataInputStream dis = new DataInputStream( mSocket.getInputStream() );
					try {
						nReadLen = dis.read(sRecvBuffer, 0, sRecvBuffer.length);
					} catch (SocketTimeoutException e) {
						
						continue;
					}
					
					if (!mRuning)
						break;
					// A read of zero or less means the peer closed the stream.
					if (nReadLen<=0){
						closeSocket();
						continue;
					}
					
					mRecvDate = new Date();
					if (isStop)
						break;
					
					if (!onRecvicePackage(sRecvBuffer, 0, nReadLen)){
						closeSocket();
						continue;
					}
					
					// If the write throws, msgIds is not cleared and the ids are sent again on a
					// later pass.
					if (msgIds !=null && !"".equals(msgIds)){
						try {
							String sXml = null;
							DataOutputStream out = new DataOutputStream(mSocket.getOutputStream());
							sXml = getReviceXml(msgIds);
							byte[] bOut = sXml.getBytes("utf-8");
							out.write(bOut, 0, bOut.length);
							msgIds = null;
						}catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
				}catch (Exception e) {
					e.printStackTrace();
					closeSocket();
				}
			}
			
			closeSocket();
			updateStatus(false);
		}
	}

	/**
	 * 调用通知
	 * 
	 * @param builder
	 *            通知对象
	 * @param appID
	 *            appliction ID
	 * @param corpID
	 *            企业 ID
	 * @param receiptApk
	 *            apk名称
	 * @param appName
	 *            app name
	 * @param notificationID
	 *            通知ID
	 * @param Title
	 *            标题
	 * @param Abstract
	 *            消息提示
	 * @param Content
	 *            消息内容
	 */
	public void NotificatioMessage(String builder, String appID, String corpID, String receiptApk, String appName,
			String notificationID, String Title, String Abstract, String Content,String msgid) {
	}
	
	/**
	 * 启动Idelan推送通知给用户
	 * 
	 * @param notificationBuilder
	 *            通知对象
	 * @param appID
	 *            appliction ID
	 * @param corpID
	 *            企业ID
	 * @param receiptApk
	 *            apk名称
	 * @param appName
	 *            app name
	 * @param notificationID
	 *            通知ID
	 * @param Title
	 *            标题
	 * @param Abstract
	 *            消息提示
	 * @param Content
	 *            消息内容
	 */
	public void postNotifyMessage(int id, String notificationBuilder, String appID, String corpID, String receiptApk,
			String appName, String notificationID, String Title, String Abstract, String Content) {

	}

	/**
	 * 获得Push Token ID
	 * 
	 * @param context
	 *            上下文
	 * @return Token ID字符串
	 */
	public static String getPushTokenId(Context context) {
		// Looks in memory first, then in preferences under "DLToKenId". If both are empty it
		// creates a random UUID, hashes it with MD5 and a fixed second argument, and stores the
		// result. Later calls return the same token.
		if (sTokenId == null || "".equals(sTokenId)) {
			sTokenId = (String) SharePreferenceUtil.get(context, "DLToKenId", "");
		}
		if ("".equals(sTokenId)) {
			sTokenId = UUID.randomUUID().toString();
			sTokenId = MD5.getMD5String(sTokenId, "Ixralin-push-v1.0.1");
			SharePreferenceUtil.put(context, "DLToKenId", sTokenId);
		}
		return sTokenId;
	}

	/**
	 * 解析XML
	 * 
	 * @param xmlBuffer
	 *            要解析的样式XML
	 * @param start
	 *            开始位置
	 * @param len
	 *            文件长度
	 * @return XML Document
	 * @throws Exception
	 */
	public static Document getXmlDoc(byte[] xmlBuffer, int start, int len) throws Exception {
		// Parses len bytes of xmlBuffer starting at start into a DOM document. Entity expansion is
		// off, and DOCTYPE declarations are refused when the parser supports that feature. Parse
		// and stream errors are printed and rethrown as new SAXException or IOException instances.
		Document document = null;
		InputStream msgStream;
		DocumentBuilderFactory factory;
		DocumentBuilder builder = null;

		// 解析XML文档.获取到document对象.

		factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE与外部实体
		factory.setExpandEntityReferences(false);
		try {
			// A parser without this feature throws here; the error is ignored, leaving only the
			// entity-expansion setting.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}

		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// Reads only the slice xmlBuffer[start, start + len).
		msgStream = new ByteArrayInputStream(xmlBuffer, start, len);

		try {
			document = builder.parse(msgStream);
		} catch (SAXException e1) {
			e1.printStackTrace();
			throw new SAXException();
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new IOException();
		}

		try {
			msgStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		}

		return document;
	}
	
	/**
	 * 保存App基本信息
	 * @param appInfo App信息
	 */
	private void WriteAppInfo(PushAppInfo appInfo){
		// Stores an app record in the "PushMessage" preferences. "Keys" holds a comma list of
		// corpId@appId, and each such key maps to "corp&app&sign&logo&package". For example corp
		// "C" and app "A" give key "C@A" and value "C&A&S&L&P". loadAppInfo splits these values on
		// '&', so the round trip holds only for fields without '&'. Exceptions are swallowed.
		String sKeys = "";
		try {
			SharedPreferences prfs = getSharedPreferences("PushMessage", MODE_PRIVATE);
			if (prfs!=null){				
				sKeys = prfs.getString("Keys", "");
				if (sKeys==null) sKeys = "";
				String sKey = new StringBuilder(String.valueOf(appInfo.mCorpId)).append("@").append(appInfo.mAppId).toString();
				if (sKeys.length()==0){
					sKeys = sKey;
				}else{
					// Wrapping both sides in commas matches whole entries only, so ",C@AB," does
					// not count as containing ",C@A,".
					if (("," + sKeys + ",").indexOf("," + sKey + ",") >=0);
					else{
						sKeys = new StringBuilder(sKeys).append(",").append(sKey).toString();						
					}
				}
				String sVal = new StringBuilder(String.valueOf(appInfo.mCorpId)).append("&").append(appInfo.mAppId)
						.append("&").append(appInfo.mSign)
			 		   .append("&").toString();
				sVal = new StringBuilder(String.valueOf(sVal)).append(appInfo.mDefLogo)
						.append("&").append(appInfo.mPackageName).toString();
				SharedPreferences.Editor editor= prfs.edit();
				editor.putString("Keys", sKeys);
				editor.putString(sKey, sVal);
				editor.commit();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * 加载APP数据，检测符合的APP是否在前期预注定
	 * @param mAppInfoList 预回掉APPInfo对象
	 */
	private void loadAppInfo(List<PushAppInfo> mAppInfoList){
		
		String sTmp   = "";
		String sKey   = "";		
		String sCorp  = "";		
		String sApp   = "";
		String sLogo  = "";
		String sSign  = "";		
		String sPackage = "";
		PushAppInfo appInfo = null;
		
		try {
			SharedPreferences prfs = getSharedPreferences("PushMessage", MODE_PRIVATE);
			if (prfs!=null){
				String sKeys = prfs.getString("Keys", "");
				if (sKeys==null || sKeys.length()==0) return;
				String[] sKeyList = sKeys.split(",");
				if (sKeyList==null) return;
				for (int i=0; i<sKeyList.length; i++){
					sKey = sKeyList[i];
					if (sKey.length()==0) continue;
					int nPos= sKey.indexOf("@");
					if (nPos<=0)continue;
					sCorp  = sKey.substring(0,nPos);
					sApp   = sKey.substring(nPos+1);
					sTmp   = prfs.getString(sKey, "");
					if (sTmp==null || sTmp.length()==0) continue;
					String[] sVList =sTmp.split("&");
					if (sVList==null || sVList.length<5) continue;
					if (sCorp.compareTo(sVList[0].toString())==0 && sApp.compareTo(sVList[1].toString())==0){
						sSign = sVList[2].toString();
						sPackage = sVList[4].toString();
						sLogo = sVList[3].toString();
						appInfo = new PushAppInfo(sApp,sCorp,sSign,sPackage,sLogo);
						mAppInfoList.add(appInfo);
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 设置socket服务的全局停止
	 * @param bClose 是否停止服务
	 */
	public static void setStop(boolean bClose){
		// Static, so it affects the run loop of every MessageThread.
		isStop = bClose;
	}

	/**
	 * 更新状态
	 */
	private void updateStatus(boolean isRuning ){

		// Records in "PushMessage" under "IsRuning" whether the service is running; any error is
		// ignored.
		try {
			SharedPreferences prfs = getSharedPreferences("PushMessage", MODE_PRIVATE);
			if (prfs!=null){
				SharedPreferences.Editor editor= prfs.edit();
				editor.putBoolean("IsRuning", isRuning);
				editor.commit();
			}
		} catch (Exception e) {
		}
	
	}

	/**
	 * 是否启用服务
	 */
	public boolean isEanbled(){
		// Reads "OpenFlag", defaulting to enabled when the flag is absent or the preferences
		// cannot be read.
		boolean bState =true;
		try {
			SharedPreferences prfs = getSharedPreferences("PushMessage", MODE_PRIVATE);
			if (prfs!=null){
				bState = prfs.getBoolean("OpenFlag", true);
			}
		} catch (Exception e) {
		}
		
		return bState;
	}
	
	/**
	 * 检测网络状态
	 * @return 网络状态(true/false)
	 */
	public boolean isNetworkAvailable(){
		// True as soon as any network reports CONNECTED; false when the manager or the network
		// list is unavailable.
		ConnectivityManager mgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr!=null){
		    NetworkInfo[] info = mgr.getAllNetworkInfo();
		    if (info!=null){
		    	for (int i=0; i<info.length; i++){
		    		if (NetworkInfo.State.CONNECTED==info[i].getState())
		    			  return true;
		    	}
		    }else 
		    	return false;
		}else
		    return false;
		
		return false;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A disabled service asks to stop and records that it is not running.
		if (!isEanbled()){			
			this.stopSelf();
			updateStatus(false);	
		}
	}

	@Override
	public void onDestroy() {
		// The not-running status is written first, so it is recorded even if stopping the thread
		// throws. Exceptions from stopping are swallowed so super.onDestroy still runs.
		updateStatus(false);
		try{
		if (messageThread!=null){
			messageThread.userStop();
		    messageThread.stop();
		    messageThread = null;
		}
		}catch (Exception e) {
			
		}
		
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so it returns no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// With an "appInfo" extra, the record is saved and handed to the thread if one exists.
		// Without it, every stored record is handed to the thread. Any exception is swallowed.
		try{
		PushAppInfo appInfo;
		if (intent!=null && intent.hasExtra("appInfo")) {
			appInfo = (PushAppInfo)intent.getSerializableExtra("appInfo");
			if (appInfo != null){
				List<PushAppInfo> mAppInfoList = new ArrayList<PushAppInfo>();
				loadAppInfo(mAppInfoList);
				WriteAppInfo(appInfo);
				if (messageThread != null) {
					messageThread.addNotify(appInfo);
				}
			}
		} else if (messageThread != null) {
			List<PushAppInfo> mAppInfoList = new ArrayList<PushAppInfo>();
			loadAppInfo(mAppInfoList);
			for (PushAppInfo info:mAppInfoList){
				messageThread.addNotify(info);
			}
		}
		}catch (Exception e) {
			
		}		

		// START_STICKY asks the system to restart the service after it is killed, redelivering a
		// null intent, which takes the second branch above.
		return START_STICKY;
	}
}
