/*
 * Sends Wi-Fi credentials to a device over UDP by placing each value in the last octet of a
 * multicast destination address. It then looks for the device with a broadcast packet and answers
 * its reply with a bind packet. ConfigDeviceThread repeats configDevice every 100 ms while
 * isConfigDevice holds. FindDeviceThread sends the 12-byte discovery packet every 3 seconds
 * through mFindDeviceSocket. mRunnableRecv waits 20 seconds and reads one reply on that same
 * socket; when the reply is type 2 it clears both loop flags and starts UdpSendSecondPacketThread
 * toward the replying address. Results go to the FastenConfigObser the caller sets.
 */
package com.mivaro.smarthome.ezconnectchanghong;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * UDP发消息
 * */
public class CHUdpSender {

	private static final String TAG = "CHUdpSender";
	/**
	 * Values written at header byte 5 by sendPacketData; a reply is accepted by mRunnableRecv only
	 * when its byte 5 is 2.
	 */
	public static int SEND_PACKET_TYPE_BC = 1;// 配置WIFI信息包
	public static int SEND_PACKET_TYPE_BIND = 3;// 设备绑定包,绑定成功,发现回应包
	private FastenConfigObser configObser;
	public static String BroadcastSendIp = "255.255.255.255";// 广播地址
	/**
	 * The first %d is one of the status codes below, the second the running packet index, the
	 * third the value being sent; the first sync packet goes to 239.101.1.1.
	 */
	protected static String MulticastSendIp = "239.%d.%d.%d";// 组播地址
	/**
	 * Destination port of the discovery and bind packets; config packets go to port 38000 instead.
	 */
	protected static int port = 8765;// 端口号
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_START = 0;
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC = 101; // IN_SYNC IP
	// 239.101.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN = 102;// IN_DATA_LEN
	// IP
	// 239.102.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD = 103;// IP 239.103.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN = 111;// IP
	// 239.111.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN = 112;// IP
	// 239.112.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD = 113; // IP
	// 239.113.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID = 114; // IP 239.114.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD = 115; // IP 239.115.x.x
	protected int I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM = 126; // IP 239.126.x.x
	// 包头内容
	protected String strHeaderAppend = "SNDL"; // len = 4
	protected String jsonDeviceInfo;// 发现回应包的json
	protected String deviceIP;// 发现回应包的deviceip
	// 发送的ssid
	protected String mSsid = "";
	// 发送的wifi密码
	protected String mPwd = "";

	private DatagramSocket mFindDeviceSocket = null;// 发现广播Socket
	private MulticastSocket mConfigSocket = null;
	private DatagramSocket mRecvSecondPacketSocket = null;// 接收二次包Socket

	/**
	 * Volatile because the config and discovery loops read these flags while other threads clear
	 * them.
	 */
	private volatile boolean isConfigDevice = false;// 是否配置设备
	private ConfigDeviceThread mConfigDeviceThread = null;
	private volatile boolean isFindDeviceSendThread = false;// 是否发现广播的线程
	private FindDeviceThread mFindDeviceThread = null;
	private Thread mFindDeviceRecvThread = null;

	public void setFastenConfigObser(FastenConfigObser configObser) {
		this.configObser = configObser;
	}

	public void setSsid(String ssid) {
		this.mSsid = ssid;
	}

	public void setWifiPwd(String pwd) {
		this.mPwd = pwd;
	}

	/**
	 * Opens both sockets up front. A failure is only logged and leaves the field null.
	 * mConfigSocket is replaced on every sendConfigInfo call, while mFindDeviceSocket is shared by
	 * the discovery sender and the reply receiver.
	 */
	public CHUdpSender(Context context) {
		// 配置包socket
		if (mConfigSocket == null) {
			try {
				mConfigSocket = new MulticastSocket();
				mConfigSocket.setTimeToLive(4);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		// 发现广播socket
		if (mFindDeviceSocket == null) {
			try {
				mFindDeviceSocket = new DatagramSocket();
			} catch (SocketException e2) {
				e2.printStackTrace();
			}
		}
	}

	/***
	 * 生成发现广播和二次包
	 * 
	 * @param sendPacketType
	 *            二次包:SEND_PACKET_TYPE_BIND,发现广播:SEND_PACKET_TYPE_BC
	 * @return 数据包
	 */
	private byte[] sendPacketData(int sendPacketType) {
		// Builds a 12-byte packet. Bytes 0-6 are fixed except byte 5, which is 1 for
		// SEND_PACKET_TYPE_BC, 3 for SEND_PACKET_TYPE_BIND and 0 for any other type. Byte 7 is the
		// low byte of the sum of the four header chars, and bytes 8-11 are those chars.
		char[] a = strHeaderAppend.toCharArray();
		char sum = (char) (a[0] + a[1] + a[2] + a[3]);
		byte sum_well = (byte) (sum & 0xFF);
		byte[] headerbuff = new byte[7 + a.length + 1];

		headerbuff[0] = 'S';
		headerbuff[1] = 'N';
		headerbuff[2] = 4;
		headerbuff[3] = 1;
		headerbuff[4] = 0;
		if (SEND_PACKET_TYPE_BC == sendPacketType) {
			headerbuff[5] = 1;// 发现广播
		} else if (SEND_PACKET_TYPE_BIND == sendPacketType) {
			headerbuff[5] = 3;// 二次包
		}
		headerbuff[6] = 0;
		headerbuff[7] = sum_well;

		// 包头内容 SNDL
		headerbuff[8] = (byte) a[0];
		headerbuff[9] = (byte) a[1];
		headerbuff[10] = (byte) a[2];
		headerbuff[11] = (byte) a[3];

		return headerbuff;
	}

	/***
	 * 配置设备
	 */
	public void configDevice() {

		// Each packet's payload is only a short flag string; the data sits in the address
		// 239.status.index.value. len is the running index, starting at 1 and raised after every
		// packet, and sum collects the values for the final checksum packet.
		int len = 0;// 数据帧包数
		int data_len = 0;// 数据长度
		int cmd = 0;// 命令
		int ssid_len = 0;// ssid长度
		int psd_len = 0;// pwd长度
		int secmod = 0;
		int sum = 0;// 累加和
		len = 1;

		// Five sync packets with value 1 at indexes 1 to 5; afterwards sum is 5 and len is 6.
		for (int i = 0; i < 5; i++) {
			sendConfigInfo(
					"1",
					String.format(MulticastSendIp,
							I_LINK_CONNECT_ONE_KEY_STATUS_IN_SYNC, len, 1),
					38000);
			len++;
			sum = sum + 1;
		}

		// The SSID is sent with a leading "2", so its length is one more than mSsid's.
		String cssid = "2" + mSsid;
		String cPwd = mPwd;

		data_len = 5;
		cmd = 0x5f;

		// For SSID "ab" and password "1234": cssid is "2ab", so data_len is 5 + 3 + 4 + 1 = 13.
		data_len = data_len + cssid.length() + cPwd.length() + 1;// SSID长度,PWD长度，分隔符
		sendConfigInfo(
				"2",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_DATA_LEN, len,
						data_len), 38000);
		len++;

		sendConfigInfo(
				"3",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_CMD, len, cmd), 38000);
		len++;

		LogX.d("CHUdpSender", "configDevice cssid:" + cssid);
		LogX.d("CHUdpSender", "configDevice cPwd length:" + cPwd.length());
		ssid_len = cssid.length();
		sendConfigInfo(
				"4",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID_LEN, len,
						ssid_len), 38000);
		len++;

		psd_len = cPwd.length();
		sendConfigInfo(
				"44",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD_LEN, len,
						psd_len), 38000);
		len++;

		secmod = 0x0a;
		sendConfigInfo(
				"444",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_SECMOD, len, secmod),
				38000);
		len++;

		// Adds the values sent at indexes 6 to 10. With the example above this gives 5 + 13 + 95 +
		// 3 + 4 + 10 = 130.
		sum = sum + data_len + cmd + ssid_len + psd_len + secmod;

		// One packet per cssid char with its char code as value; indexes continue from 11.
		char[] ssidBuff = cssid.toCharArray();
		for (int i = 0; i < cssid.length(); i++) {
			sendConfigInfo(
					"4444",
					String.format(MulticastSendIp,
							I_LINK_CONNECT_ONE_KEY_STATUS_IN_SSID, len,
							(int) ssidBuff[i]), 38000);
			len++;
			sum = sum + (int) ssidBuff[i];
		}

		char[] pwdbuff = cPwd.toCharArray();
		// An empty password is still sent as one packet with value 0, which leaves sum unchanged.
		if (TextUtils.isEmpty(mPwd)) {
			sendConfigInfo(
					"44444",
					String.format(MulticastSendIp,
							I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, len, 0),
					38000);
			len++;
			sum = sum + 0;
		} else {
			for (int i = 0; i < cPwd.length(); i++) {
				sendConfigInfo(
						"44444",
						String.format(MulticastSendIp,
								I_LINK_CONNECT_ONE_KEY_STATUS_IN_PWD, len,
								(int) pwdbuff[i]), 38000);
				len++;
				sum = sum + (int) pwdbuff[i];
			}
		}

		// Keeps the low byte of the total, so a sum of 300 is sent as 44; this is always the last
		// packet of a pass.
		int sumByte = sum % ((0xff) + 1);// 累加和取一个字节的值

		sendConfigInfo(
				"0",
				String.format(MulticastSendIp,
						I_LINK_CONNECT_ONE_KEY_STATUS_IN_SUM, len, sumByte),
				38000);
		len++;
		LogX.d("CHUdpSender", "configDevice configDevice finished....");
	}

	/****
	 * 发送UDP配置包
	 * 
	 * */
	public void sendConfigInfo(String flag, String strIP, int configSocketPort) {
		// The flag is the whole payload, so it must not be null or empty. For the ASCII flags used
		// here, its char count equals its byte count.
		if (TextUtils.isEmpty(flag)) {
			throw new IllegalArgumentException(
					"UDPSender send message is null or blank");
		}
		try {
			InetAddress ip = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(strIP));
			int length = flag.length();
			byte buff[] = flag.getBytes();
			DatagramPacket dp = new DatagramPacket(buff, length, ip,
					configSocketPort);
			if (dp != null && dp.getAddress() != null) {

				MulticastSocket socket = null;
				try {
					// Each send closes the previous mConfigSocket and opens a new multicast socket
					// with TTL 4. The finally block closes that socket again and clears the field,
					// so no config socket stays open between calls.
					MulticastSocket previous = mConfigSocket;
					if (previous != null) {
						previous.close();
					}
					socket = new MulticastSocket();
					mConfigSocket = socket;
					socket.setTimeToLive(4);
					socket.send(dp);
				} catch (IOException e) {
					// The error is reported through onChangHongFail, but configDevice goes on with
					// its next packet and the config loop keeps running.
					e.printStackTrace();
					if (configObser != null) {
						configObser.onChangHongFail();
					}
				} finally {
					// 关闭socket
					if (socket != null) {
						socket.close();
					}
					mConfigSocket = null;
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (configObser != null) {
				configObser.onChangHongFail();
			}
		}
	}

	/***
	 * 启动配置设备的线程
	 */
	public void startConfigDeviceThread() {

		// Does nothing while a thread is held; cancelConfigDeviceThread clears the field so a new
		// one can start.
		if (mConfigDeviceThread == null) {
			isConfigDevice = true;
			mConfigDeviceThread = new ConfigDeviceThread();
			mConfigDeviceThread.start();
		}
	}

	/**
	 * 启动发现设备的线程
	 * 
	 * @param sendPacketType
	 *            SEND_PACKET_TYPE_BIND 二次包，SEND_PACKET_TYPE_BC 发现广播
	 * @param strIP
	 *            二次包:设备发现回应包里的deviceip, 发现广播:BroadcastSendIp(255.255.255.255)
	 */
	public void startFindDeviceThread(int sendPacketType, String strIP) {
		// Ignored while a discovery thread is held; type and address are fixed for that thread's
		// lifetime.
		if (mFindDeviceThread == null) {
			isFindDeviceSendThread = true;
			mFindDeviceThread = new FindDeviceThread(sendPacketType, strIP);
			mFindDeviceThread.start();
		}
	}

	/***
	 * 启动接收设备发现回复线程
	 */
	public void startFindDeviceRecvThread() {
		// No running-thread check here; each call starts another receiver on mFindDeviceSocket.
		mFindDeviceRecvThread = new Thread(mRunnableRecv);
		mFindDeviceRecvThread.start();
	}

	/***
	 * 关闭配置设备的线程
	 */
	public void cancelConfigDeviceThread() {
		// Clearing isConfigDevice lets the loop end after its current configDevice pass, and
		// interrupt cuts short its 100 ms sleep.
		if (mConfigSocket != null) {
			mConfigSocket.close();
			mConfigSocket = null;
		}
		if (mConfigDeviceThread != null) {
			isConfigDevice = false;
			mConfigDeviceThread.interrupt();
			mConfigDeviceThread = null;
		}
	}

	/***
	 * 关闭发现设备的线程
	 */
	public void cancelFindDeviceThread() {
		if (mFindDeviceThread != null) {
			isFindDeviceSendThread = false;
			mFindDeviceThread.interrupt();
			mFindDeviceThread = null;
		}
	}

	/***
	 * 关闭接收设备发现回复线程
	 */
	public void stopFindDeviceRecvThread() {

		// 关闭socket
		if (mFindDeviceSocket != null) {
			// Closing the socket makes a blocked receive throw, and FindDeviceThread then skips
			// its sends because it checks the field for null.
			mFindDeviceSocket.close();
			mFindDeviceSocket = null;
		}

		if (mFindDeviceRecvThread != null) {
			mFindDeviceRecvThread.interrupt();
			mFindDeviceRecvThread = null;
		}
	}

	/**
	 * 启动二次包发送的线程
	 * 
	 * @param strIP
	 *            设备发现回应包deviceip 或 255.255.255.255
	 */
	public void startUdpSendSecondPacketThread(int secondSocketPort,
			String strIP) {
		// Called from mRunnableRecv with port 8765 and the replying device's address.
		secondThread = new UdpSendSecondPacketThread(secondSocketPort, strIP);
		secondThread.start();
	}

	/**
	 * 关闭二次包发送的线程
	 */
	public void stopUdpSendSecondPacketThread() {
		// Also called from the thread's own finally block, so its socket is closed once the
		// exchange ends or fails.
		if (secondThread != null) {
			secondThread.interrupt();
			secondThread = null;
		}

		// 关闭socket
		if (mRecvSecondPacketSocket != null) {
			mRecvSecondPacketSocket.close();
			mRecvSecondPacketSocket = null;
		}
	}

	private UdpSendSecondPacketThread secondThread = null;

	private class UdpSendSecondPacketThread extends Thread {
		private int port;
		private String strIP;

		public UdpSendSecondPacketThread(int SecondSocketPort, String strIP) {
			this.port = SecondSocketPort;
			this.strIP = strIP;
		}

		@Override
		public void run() {

			try {
				// Waits one second before sending the bind packet; an interrupt only shortens the
				// wait.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Sends one bind packet from a new socket, then blocks for a single reply of up to
			// 1024 bytes on that socket. The reply is only printed.
			byte[] packetBuff = sendPacketData(SEND_PACKET_TYPE_BIND);// 设备绑定包
			int packetLen = packetBuff.length;
			byte RecvPacketBuff[] = new byte[1024];
			try {
				InetAddress ip = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(strIP));
				DatagramPacket outPacket = new DatagramPacket(packetBuff,
						packetLen, ip, port);
				mRecvSecondPacketSocket = new DatagramSocket();
				mRecvSecondPacketSocket.send(outPacket);
				System.out.println("----22222----发送:" + packetBuff.toString());

				// 接收设备的绑定回应包
				DatagramPacket datp = new DatagramPacket(RecvPacketBuff,
						RecvPacketBuff.length);
				mRecvSecondPacketSocket.receive((datp));
				String recv = new String(datp.getData(), 0, datp.getLength());
				System.out.println("----22222----收到:" + recv);
			} catch (SocketException e1) {
				LogX.d(TAG, "------SocketException = " + e1.toString());
				e1.printStackTrace();
			} catch (IOException e1) {
				LogX.d(TAG, "------IOException = " + e1.toString());
				e1.printStackTrace();
			} finally {
				stopUdpSendSecondPacketThread();
			}
		}
	}

	/**
	 * 创建配置设备的线程
	 */
	private class ConfigDeviceThread extends Thread { // 配置WIFI包发送线程

		@Override
		public void run() {
			// The flag is checked only between passes, so a pass that has started always sends its
			// full packet sequence.
			while (isConfigDevice) {
				configDevice();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***
	 * 创建发现设备的线程
	 */
	private class FindDeviceThread extends Thread {
		private int sendType = 0;
		private String strIP = "";

		/**
		 * @param sendPacketType
		 *            SEND_PACKET_TYPE_BIND 二次包，SEND_PACKET_TYPE_BC 发现广播
		 * @param strIP
		 *            二次包:设备发现回应包里的deviceip, 发现广播:BroadcastSendIp(255.255.255.255)
		 */
		public FindDeviceThread(int sendPacketType, String strIP) {
			this.sendType = sendPacketType;
			this.strIP = strIP;
		}

		@Override
		public void run() {
			// The packet is built and addressed once, and the loop resends that same packet.
			byte[] packetBuff = sendPacketData(sendType);// 发现广播或二次包
			int packetLen = packetBuff.length;
			try {
				InetAddress ip = InetAddress.getByName(com.mivaro.deviceconfignetwork.util.LanHost.of(strIP));

				DatagramPacket outPacket = new DatagramPacket(packetBuff,
						packetLen, ip, port);

				try {
					// The 3-second sleep comes before each send, so the first packet leaves after
					// 3 seconds. A null socket skips the send but the loop keeps going. Any send
					// error ends the loop and reports onChangHongFail.
					while (isFindDeviceSendThread) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						DatagramSocket findSocket = mFindDeviceSocket;
						if (findSocket != null) {
							findSocket.send(outPacket);
						}
						System.out.println("--------发送:"
								+ packetBuff.toString());
					}
				} catch (SocketException e) {
					e.printStackTrace();
					if (configObser != null) {
						configObser.onChangHongFail();
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (configObser != null) {
						configObser.onChangHongFail();
					}
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				if (configObser != null) {
					configObser.onChangHongFail();
				}
			}
		}
	}

	/***
	 * 启动线程接收发现回复包
	 */
	private Runnable mRunnableRecv = new Runnable() {
		@Override
		public void run() {

			// 设备的回应包
			try {
				try {
					// If mFindDeviceSocket is null, no receive happens. The untouched zero-filled
					// 1024-byte buffer is examined instead, and since its byte 5 is 0 the failure
					// callback runs.
					Thread.sleep(20 * 1000);// 等待20秒后再接收回复包
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				byte RecvPacketBuff[] = new byte[1024];
				DatagramPacket dgpRecv = new DatagramPacket(RecvPacketBuff,
						RecvPacketBuff.length);
				if (mFindDeviceSocket != null) {
					mFindDeviceSocket.receive((dgpRecv));
				}
				String recv = new String(dgpRecv.getData(), 0,
						dgpRecv.getLength());
				if (!TextUtils.isEmpty(recv)) {
					System.out.println("--------收到:" + recv);
					// Byte 5 equal to 2 stops both send loops. The text from the first "{" on goes
					// to onChangHongSuccess, and a bind packet is sent back to the sender on port
					// 8765. A reply without "{" throws and lands in the catch below.
					if (2 == dgpRecv.getData()[5]) {// ProtocolType
						isConfigDevice = false;// 设备回复后,不再发送配置包
						isFindDeviceSendThread = false;// 设备回复后,立即停止发送发现广播
						jsonDeviceInfo = recv.substring(recv.indexOf("{"));
						if (!TextUtils.isEmpty(jsonDeviceInfo)) {
							LogX.d(TAG, "------FindDeviceThread jsonDeviceInfo = "
									+ jsonDeviceInfo);
							if (configObser != null) {
								configObser.onChangHongSuccess(jsonDeviceInfo);
							}
						}
						// The address text starts with "/" when no host name is set, and
						// substring(1) drops it.
						deviceIP = dgpRecv.getAddress().toString().substring(1);
						if (!TextUtils.isEmpty(deviceIP)) {
							LogX.d(TAG, "------FindDeviceThread deviceIP = "
									+ deviceIP);
						}
						startUdpSendSecondPacketThread(port, dgpRecv
								.getAddress().toString().substring(1));
					} else if (configObser != null) {
						configObser.onChangHongFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (configObser != null) {
					configObser.onChangHongFail();
				}
			} finally {
				// Runs after every outcome, so the receiver handles at most one reply before
				// closing mFindDeviceSocket.
				stopFindDeviceRecvThread();
			}
		}
	};

	/***
	 * 配置设备的回调接口
	 */
	public interface FastenConfigObser {
		/**
		 * Receives the JSON text of a type-2 reply; onChangHongFail can be called many times in
		 * one session, once per failed send.
		 */
		public void onChangHongSuccess(String info);

		public void onChangHongFail();
	}
}
