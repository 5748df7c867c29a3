/*
 * Provisions a Wi‑Fi device by one of two routes and reports progress, failure (null) or the found
 * device through OnboardingManager. In the multicast route, startMulticastOnboarding binds a reply
 * socket in MulticastSearcher. A worker thread then builds a CRC-tagged, XOR-masked payload of
 * phone IP, reply port, SSID and password and sends it byte by byte, each byte carried in the
 * destination address of an empty multicast datagram; when that sequence ends, the searcher
 * broadcasts search packets. In the direct route, startDirectOnboarding joins the device's access
 * point and GatewaySender delivers the credentials; on acceptance NetworkSwitcher rejoins the home
 * network and searches the same way. In both routes a valid reply triggers repeated
 * acknowledgements, the device info reaches the listener after three quiet seconds, and a
 * 60‑second timer reports null otherwise; the fields stopped, arcPending, lastArcTime and the
 * sockets are shared by all these threads.
 */
package net.alnetro.linkus.sdk.onboarding;

import com.mivaro.deviceconfignetwork.util.LanHost;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配网
 */
public final class DeviceOnboarder {

	static {
		// The declaration below has no initializer, so the value assigned in this block survives
		// class initialization.
		logger = CollarRegistry.getInstance(DeviceOnboarder.class.getSimpleName());
	}

	private static CollarRegistry logger;
	/**
	 * The third octet carries a payload index and the fourth the payload byte, so index 3 holding
	 * 0x9A is sent to 238.33.3.154.
	 */
	private static String magicHostPattern = "238.33.%s.%s"; // 配网IP地址头格式
	private static int magicPort = 4333; // 配网端口
	/**
	 * Both group patterns take the total payload length as their last octet; sendActivateSequence
	 * alternates between them.
	 */
	private final static String groupAddressA = "238.55.33.%s"; //组播头A
	private final static String groupAddressB = "238.55.44.%s"; //组播头B
	/**
	 * Deadline used by both start methods, after which the listener receives null and everything
	 * is stopped.
	 */
	private static int timeoutMillis = 60000; // 超时时间one min.

	private String deviceMacSuffix; // 设备MAC后6位
	private byte[] activateData; // 激活数据
	private MulticastSocket multicastSocket; // 组播socket，用于发送组播UDP数据
	private Timer timeoutTimer; // 超时定时器
	private Timer configTimeoutTimer; // 设备配置超时定时器
	private Thread configThread; // 设备配网线程
	private Thread activateThread;// 设备激活线程
	private Thread searcherThread; // 设备搜索线程
	/**
	 * Busy-wait gap between datagrams; sendConfigPacket sets it to 1000 / payload length, so the
	 * data packets of one pass span about a second.
	 */
	private int sendIntervalMs = 5; // 发送间隔，动态计算
	/**
	 * Starts at 42000 and is bumped by MulticastSearcher.createSocket until a bind succeeds; the
	 * final value is written into the config payload as the reply port.
	 */
	private int bindPort = 42000; // my device listen address port
	private OnboardingManager onboardingManager = null;
	private MulticastSearcher multicastSearcher; // 设备搜索对象
	private GatewaySender gatewaySender; // 网关发送对象
	private NetworkSwitcher networkSwitcher;// 切换热点操作
	/**
	 * Becomes true when sendActivateSequence finishes or stopDeviceActivate runs; the searcher's
	 * watcher thread treats it as the signal to start broadcasting. Nested classes declare their
	 * own stopped, which shadows this one inside them.
	 */
	private boolean stopped = false; // 停止条件判断
	private Context context = null; // app contenxt，use to get WiFi info.
	private int devicePort = 41200; // 设备UDP侦听端口地址
	private DatagramSocket udpSocket; // udp传输套接字
	/**
	 * Port of udpSocket in the direct route; NetworkSwitcher.createSocket increments it while
	 * binding fails.
	 */
	private int localPort;// udp传送数据时的本地port
	private WifiHelper wifiHelper;// wifi操作类
	/**
	 * Refreshed on every valid device reply; the timeout thread delivers the result once
	 * arcTimeoutMs passes with no newer reply.
	 */
	private long lastArcTime;// 最后发送arc的时间
	/**
	 * True until the first valid reply starts the ARC and timeout threads, so later replies only
	 * refresh lastArcTime; MulticastSearcher and NetworkSwitcher set it back to true before
	 * listening.
	 */
	private Boolean arcPending = true;// 是否发送arc标记
	private int arcTimeoutMs = 3000; // 发送超时时间
	private String localIP;

	public DeviceOnboarder(OnboardingManager onboardingManager) {
		this.onboardingManager = onboardingManager;
	}

	/**
	 * Returns quickly: it reads the phone's IPv4 address, starts the searcher thread, then the
	 * config thread, and arms the timeout. If getConnectionInfo returns null, localIP stays unset
	 * and sendConfigPacket skips parsing it.
	 */
	public final void startMulticastOnboarding(Context context, String ssid, String password, String BSSID, String deviceIdSuffix) {
		this.context = context;
		stopped = false;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int ipAddress = 0;
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			ipAddress = wifiInfo.getIpAddress();
			localIP = ipToString(ipAddress);
		}
		// 开始搜索
		deviceMacSuffix = deviceIdSuffix;
		// The searcher must be built before the config thread starts, because its constructor
		// settles bindPort, which the payload embeds.
		multicastSearcher = new MulticastSearcher(wifiManager);
		searcherThread = new Thread(multicastSearcher);
		searcherThread.start();

		new WifiConfigThread(ssid, password, BSSID, deviceIdSuffix).start();
		// Notify the listener.
		onboardingManager.notifyOnBoardingListener(1);
		// Set timeout timer.
		timeoutTimer = new Timer();

		// Fires once; stopDeviceActivate cancels it when the first valid device reply arrives, so
		// a found device is not also reported as a timeout.
		timeoutTimer.schedule(new TimerTask() {
			@Override
			public final void run() {
				onboardingManager.notifyOnBoardingListener(null);
				stopOnboarding();
			}
		}, timeoutMillis);
	}

	// 发送激活数据
	private void sendActivateSequence() {
		// Sends the whole payload 20 times unless stopped. Each byte becomes one empty datagram to
		// 238.33.index.value, and at indices 0, 3, 6 and so on a length marker goes out first, to
		// group A when index % 6 == 0 and to group B otherwise. A 23-byte payload gives 23 data
		// packets and 8 markers per pass.
		final int dataLength = activateData.length;
		int dataMagicIp = 0; // 0-255
		int dataMagicPort = 0;
		String groupAddress = "";
		long lastSendTime = System.currentTimeMillis();
		for (int i = 0; i < 20 && !stopped; i++) {
			for (int j = 0; j < dataLength && !stopped; j++) {
				// 发送间隔保证
				long currentTime = System.currentTimeMillis();
				// Spins rather than sleeps so the gap is at least sendIntervalMs; an interval of 0
				// passes straight through.
				while (currentTime - lastSendTime < sendIntervalMs) {
					currentTime = System.currentTimeMillis();
				}
				//每3次发送组播数据
				if (j % 3 == 0) {
					int multicastLength = activateData.length;
					//组播网络IP 偶数时 A网
					if (j % 6 == 0) {
						groupAddress = String.format(groupAddressA, multicastLength);
					} else {
						groupAddress = String.format(groupAddressB, multicastLength);
					}
					logger.logDebug(String.format("sendDeviceActivateMagic, index=%s, host=%s, length=%s", j, groupAddress, multicastLength));
					sendMagicPacket(groupAddress);
					//发送间隔保证
					do {
						// After a marker, waits another interval so the marker and the following
						// data packet are also spaced apart.
						lastSendTime = System.currentTimeMillis();
					} while (lastSendTime - currentTime < sendIntervalMs);
				} else {
					lastSendTime = currentTime;
				}
				// send activate data.
				byte next = activateData[j];
				// 转化为无符号整数
				dataMagicIp = next & 0xff;
				dataMagicPort = j; // 地址第三段为索引
				// Generate ip address string.
				String multicastAddress = String.format(magicHostPattern, dataMagicPort, dataMagicIp);
				logger.logDebug(String.format("sendDeviceActivateData, index=%d, data[%d]=%s, host=%s", j, j, next, multicastAddress));
				// 发送包
				sendMagicPacket(multicastAddress);
			}
		}
		// Ending the sequence flips stopped, which the searcher's watcher polls to begin the
		// search broadcast.
		stopped = true;
	}

	/**
	 * Cleans up on a new thread and returns at once, so callers cannot assume the socket is closed
	 * or the timers cancelled when it returns. Cancelling both timers means no timeout fires after
	 * a device has answered.
	 */
	private void stopDeviceActivate() {
		logger.logError("-----stopDeviceActivate-----stopUDPSocket");
		new Thread() {
			public final void run() {
				if (!stopped) {
					stopped = true;
				}
				// 关闭发送
				if (multicastSocket != null && !multicastSocket.isClosed()) {
					multicastSocket.close();
				}
				multicastSocket = null;
				// cancel the timer
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
				if (configTimeoutTimer != null) {
					configTimeoutTimer.cancel();
					configTimeoutTimer = null;
				}
			}
		}.start();
	}

	/**
	 * Creates the multicast socket lazily; if creation fails, the error is logged and this call
	 * sends nothing.
	 */
	private void sendMagicPacket(String multicastAddress) {
		if (stopped) {
			return;
		}
		try {
			if (multicastSocket == null) {
				try {
					multicastSocket = new MulticastSocket();
				} catch (IOException e) {
					logger.logError(e);
				}
			}
			InetAddress group = InetAddress.getByName(LanHost.of(multicastAddress));
			byte[] buffer = "p".getBytes();
			// Length 0: the one-byte buffer is not transmitted, so the receiver learns only the
			// destination address and port.
			DatagramPacket dgPacket = new DatagramPacket(buffer, 0, group, magicPort);
			if (multicastSocket != null) {
				multicastSocket.send(dgPacket);
			}
		} catch (IOException e) {
			logger.logError(e);
		}
	}

	/**
	 * Handles only packets whose first byte is 0x01: byte 1 is skipped and the rest is trimmed,
	 * Base64-decoded and parsed as JSON. getData returns the whole 256-byte receive buffer, and
	 * trim drops the trailing NUL bytes beyond the packet. Returns null for other commands or for
	 * JSON that fails to parse.
	 */
	private DeviceQrInfo parseReceivedPacket(DatagramPacket packet) {
		logger.logError("接收到包");
		DeviceQrInfo info = null;
		byte[] received = packet.getData();
		if (received.length == 0) {
			return null;
		}
		byte cmd = received[0];

		if (cmd == 0x01) {
			logger.logError("接收到数据" + packet.getAddress() + packet.getSocketAddress());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			for (int i = 2; i < received.length; i++) {
				baos.write(received[i]);
			}
			String result = new String(baos.toByteArray()).trim();
			// android.util.Base64.decode throws IllegalArgumentException on malformed input, which
			// leaves this method and ends the caller's receive loop through its catch.
			byte[] base64 = Base64.decode(result, Base64.NO_WRAP);
			String json = new String(base64);

			DeviceQrInfo deviceInfo = null;
			try {
				deviceInfo = parseDeviceInfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (deviceInfo == null) {
				return null;
			}

			boolean deviceIdOk = false;
			// 匹配id规则
			String deviceId = deviceInfo.LID;
			// 校验MAC地址
			if (!(deviceMacSuffix != null && deviceMacSuffix.length() > 0 && deviceInfo.mac != null && deviceInfo.mac.length() > 0
					&& deviceMacSuffix.equalsIgnoreCase(deviceInfo.mac))) {
				deviceId = deviceInfo.LID;
			}
			if (!deviceIdOk && !deviceId.equals(deviceInfo.LID)) {
				return null;
			}
			info = deviceInfo;
			logger.logError("on boarding : " + info.LID);

		}
		return info;
	}

	// 查询设备：发送广播
	public final class MulticastSearcher implements Runnable {
		/**
		 * These flags are the searcher's own: found ends the search broadcast once a valid reply
		 * arrives, and stopped ends every loop here and is what stopOnboarding sets.
		 */
		private Boolean found = false;
		public Boolean stopped = false;
		public DatagramSocket socket;
		private WifiManager.MulticastLock multicastLock;

		public MulticastSearcher(WifiManager wifiManager) {
			// Acquired in the receive loop; on Android the app needs this lock to receive
			// multicast and broadcast packets over Wi‑Fi.
			multicastLock = wifiManager.createMulticastLock("UDPwifi");
			arcPending = true;
			// 创建套接字与端口
			socket = createSocket(bindPort);
		}

		/**
		 * Tries the port and, on any bind failure, recursively tries the next one while updating
		 * the outer bindPort; with 42000 busy and 42001 free, the result is 42001. Broadcast is
		 * enabled so the same socket can send to 255.255.255.255.
		 */
		private DatagramSocket createSocket(int port) {
			DatagramSocket newSocket = null;
			try {
				newSocket = new DatagramSocket(port);
				logger.logError("port" + port);
			} catch (Exception e) {
				// 端口占用时 递增
				bindPort = bindPort + 1;
				newSocket = createSocket(bindPort);
			}
			try {
				newSocket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}

			return newSocket;
		}

		/**
		 * Reports stage 2, then broadcasts the three-byte search command to port 41200 once a
		 * second until found is set or the searcher is stopped; an I/O error ends the loop.
		 */
		public final void sendSearch() {
			onboardingManager.notifyOnBoardingListener(2);

			logger.logError("UDP发送数据:search");
			byte[] dataByte = { 5, 1, 0 };

			InetAddress address = null;
			try {
				address = InetAddress.getByName(LanHost.of("255.255.255.255"));
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			DatagramPacket packet = new DatagramPacket(dataByte, dataByte.length, address, devicePort);
			try {
				int sendCount = 0;
				while (!stopped) {
					if (found == true) {
						break;
					}
					socket.send(packet);
					logger.logError("发送search，第" + sendCount + "次");
					sendCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Two activities share the socket. A watcher thread waits for the outer stopped flag and
		 * then runs sendSearch on its own thread. Meanwhile this thread receives replies until the
		 * searcher is stopped or the socket is closed; closing makes receive throw into the final
		 * catch.
		 */
		@Override
		public final void run() {
			//激活发送结束后开始搜索
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (!stopped) {
						// Refers to the outer flag, which is set when the multicast sequence ends
						// or activation is stopped.
						if (DeviceOnboarder.this.stopped) {
							found = false;
							sendSearch();
							return;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			byte[] buffer = new byte[256];
			logger.logError("socket--" + socket.getLocalAddress().getHostAddress() + "--ip--" + localIP + "--port:"
					+ socket.getLocalPort());
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {

				while (!stopped) {
					logger.logError("准备接收");
					multicastLock.acquire();
					socket.receive(packet);
					DeviceQrInfo info = parseReceivedPacket(packet);
					if (info != null) {
						found = true;
						// The same acknowledgement goes unicast to the replying address and also
						// as a broadcast to the sender's port.
						byte[] dataByte = { 0x02, 0x01, 0 };
						final DatagramPacket normalArcPacket = new DatagramPacket(dataByte, dataByte.length, packet.getAddress(),
								packet.getPort());
						final DatagramPacket bArcPacket = new DatagramPacket(dataByte, dataByte.length, InetAddress.getByName(LanHost.of("255.255.255.255")),
								packet.getPort());
						// 发送ARC中止后续操作通讯 发送arc 3秒之后给外部返回数据
						lastArcTime = System.currentTimeMillis();
						logger.logError("last_arc_time : " + lastArcTime);
						// Only the first valid reply stops the multicast sending and starts the
						// two helper threads.
						if (arcPending) {
							stopDeviceActivate();
							arcPending = false;
							// 发送arc
							new Thread(new Runnable() {

								@Override
								public void run() {
									int i = 0;
									// Repeats until the timeout thread sets stopped, with gaps of
									// 100–200 ms because nextInt(101) yields 0–100.
									while (!stopped) {
										try {
											logger.logError("send arc--" + i);
											i++;
											if (socket != null) {
												socket.send(normalArcPacket);
												socket.send(bArcPacket);
												Thread.sleep(new Random().nextInt(101) + 100);// 100-200毫秒
											}
										} catch (IOException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
							//检测超时
							new Thread(new Runnable() {

								@Override
								public void run() {
									while (!stopped) {
										long currentTime = System.currentTimeMillis();
										// Example: with the last reply at t = 10000 ms and checks
										// once a second, the result is delivered at the first
										// check at or after 13000 ms. Closing the socket here also
										// breaks the receive loop above.
										if (currentTime - lastArcTime >= arcTimeoutMs) {
											stopped = true;
											multicastLock.release();
											socket.close();
											socket = null;
											logger.logError("close  datagramSocket: " + currentTime);
											// The listener receives the info from the reply that
											// started this thread, not from later replies.
											onboardingManager.notifyOnBoardingListener(info);
											logger.logError("on boarding : " + info.LID);
										} else {
											try {
												Thread.sleep(1000);//睡眠
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}).start();

						}
					}

				}
			} catch (Exception e) {
				logger.logError(e);
			}
		}

	}

	// 自定义wifi配置线程 配网
	public final class WifiConfigThread extends Thread {

		private String ssid = null;
		private String password = null;
		private String bssid = null;
		private String deviceIdSuffix = null;

		public WifiConfigThread(String ssid, String password, String bssid, String deviceIdSuffix) {
			super();
			this.ssid = ssid;
			this.password = password;
			this.bssid = bssid;
			this.deviceIdSuffix = deviceIdSuffix;
		}

		/**
		 * Runs sendConfigPacket off the caller's thread, because the activation loop busy-waits
		 * through 20 passes.
		 */
		public void run() {
			super.run();
			sendConfigPacket(ssid, password, bssid, deviceIdSuffix);
		}
	}

	/**
	 * Builds two buffers. The CRC is computed over bos, which holds IP, reply port, SSID length
	 * byte, SSID, password, BSSID and device suffix. The sent payload holds the CRC and then IP,
	 * port, length byte, SSID and password, without BSSID or suffix. password must not be null.
	 */
	private void sendConfigPacket(String ssid, String password, String bssid, String deviceIdSuffix) {
		// 组装配网数据并发送
		ByteArrayOutputStream baosCrc = new ByteArrayOutputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ByteArrayOutputStream payload = new ByteArrayOutputStream();

			byte[] localIP = new byte[4];
			int i = 0;
			String ipText = this.localIP;
			if (ipText != null) {
				String[] octets = ipText.split("\\.");
				for (i = 0; i < 4; i++) {
					// Expects the dotted four-octet form produced by ipToString.
					localIP[i] = (byte) Integer.parseInt(octets[i]);
				}
				bos.write(localIP);
			}
			byte[] localPort = new byte[2];
			// Big-endian port: 42000 = 0xA410 gives the bytes 0xA4, 0x10.
			localPort[0] = (byte) (bindPort >>> 8);
			localPort[1] = (byte) (bindPort);
			bos.write(localPort);

			byte bSsid = 0;
			if (ssid != null) {
				i = ssid.getBytes("UTF8").length;
				// The high bit marks a present SSID and the low bits hold its UTF-8 length, so
				// "Home" gives 0x84; a null SSID writes 0 and no SSID bytes.
				bSsid = (byte) (0x80 | i);
			}
			bos.write(bSsid);
			if (ssid != null)
				bos.write(ssid.getBytes("UTF8"));

			bos.write(password.getBytes("UTF8"));
			if (bssid != null) {
				bos.write(bssid.getBytes("UTF8"));
			}
			if (deviceIdSuffix != null) {
				bos.write(deviceIdSuffix.getBytes("UTF8"));
			}

			// crc
			CRC32 crc = new CRC32();
			crc.update(bos.toByteArray());
			long value = crc.getValue();
			byte[] crcBytes = new byte[4];
			// The CRC32 value is stored big-endian in four bytes.
			crcBytes[0] = (byte) ((value >>> 24) & 0xff);
			crcBytes[1] = (byte) ((value >>> 16) & 0xff);
			crcBytes[2] = (byte) ((value >>> 8) & 0xff);
			crcBytes[3] = (byte) (value & 0xff);

			payload.write(crcBytes);

			payload.write(localIP);

			payload.write(localPort);

			payload.write(bSsid);
			if (ssid != null)
				payload.write(ssid.getBytes("UTF8"));

			payload.write(password.getBytes("UTF8"));

			i = payload.toByteArray().length;
			// Example: SSID "Home" and password "12345678" give 4+4+2+1+4+8 = 23 bytes and an
			// interval of 1000 / 23 = 43 ms. The payload has at least 11 bytes, so the divisor is
			// never zero.
			sendIntervalMs = 1000 / i;
			for (int k = 0; k < i; k++) {
				// Masks every byte with 0x55, so 0x84 is sent as 0xD1.
				byte data = (byte) (payload.toByteArray()[k] ^ 0x55);
				baosCrc.write(data);
			}

		} catch (IOException e) {
			logger.logError(e);
		}

		// If building failed before masking, activateData is empty, the sequence sends nothing and
		// still sets stopped, which starts the search.
		activateData = baosCrc.toByteArray();
		sendActivateSequence();
	}

	/**
	 * jid and devicetype are required, and a missing one throws JSONException. devid, devpass and
	 * mac are read in that order inside a swallowed try, so the first missing key leaves it and
	 * every later field unset. The MAC loses its colons and keeps its last six characters:
	 * "AA:BB:CC:DD:EE:FF" becomes "DDEEFF".
	 */
	private static DeviceQrInfo parseDeviceInfo(String json) throws JSONException {
		try {

			DeviceQrInfo deviceInfo = new DeviceQrInfo();
			JSONObject jsonObject = new JSONObject(json);
			deviceInfo.LID = jsonObject.getString("jid");
			deviceInfo.devicetype = jsonObject.getInt("devicetype");

			try {
				deviceInfo.deviceid = jsonObject.getString("devid");
				deviceInfo.password = jsonObject.getString("devpass");

				deviceInfo.mac = jsonObject.getString("mac");
				if (deviceInfo.mac != null) {
					deviceInfo.mac = deviceInfo.mac.replaceAll(":", "");
					int macLenth = deviceInfo.mac.length();
					if (macLenth > 6) {
						deviceInfo.mac = deviceInfo.mac.substring(macLenth - 6, macLenth);
					}
				}
			} catch (JSONException e) {
			}

			return deviceInfo;
		} catch (JSONException e) {
			throw e;
		}
	}

	/**
	 * Makes one attempt, then up to ten retries, each followed by a random 1000–3000 ms sleep on
	 * the calling thread, so a network that never connects blocks for roughly 10–30 s before false
	 * is returned.
	 */
	private boolean connectWifiWithRetry(Context context, final String ssid, final String password) {
		if (wifiHelper == null)
			wifiHelper = new WifiHelper(context);
		boolean result = wifiHelper.connect(ssid, password);
		int i = 10;
		while (!result && i > 0) {
			logger.logError("--start connect--");
			result = wifiHelper.connect(ssid, password);
			logger.logError("--connect--" + ssid + "--" + i);
			i--;
			Random rand = new Random();
			long sleep = rand.nextInt(2001) + 1000;
			// :1000-3000MS
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 切换网络
	public final class NetworkSwitcher implements Runnable {
		/**
		 * Counterpart of MulticastSearcher for the direct route; startActivateThread runs it once
		 * the device's gateway has accepted the credentials.
		 */
		private Boolean found = false;
		public Boolean stopped = false;
		private WifiManager.MulticastLock multicastLock;
		private String pwd, ssid;

		public NetworkSwitcher(WifiManager wifiManager, String ssid, String pwd) {
			multicastLock = wifiManager.createMulticastLock("UDPwifi");
			this.ssid = ssid;
			this.pwd = pwd;
		}

		/**
		 * Reuses udpSocket, which keeps the port advertised in ipport, and rebinds only if it was
		 * cleared. After rejoining the home network it starts the receive, ARC and timeout logic
		 * on a new thread and then searches on this thread. If the connection fails, run just
		 * returns and only the configuration timer can still end the process.
		 */
		@Override
		public final void run() {
			// 创建套接字与端口
			if (udpSocket == null)
				udpSocket = createSocket(localPort);
			// 切换网络
			if (connectWifiWithRetry(context, ssid, pwd)) {
				logger.logError("切换网络成功：--" + ssid);
				// 接收信息
				new Thread(new Runnable() {

					@Override
					public void run() {
						byte[] buffer = new byte[256];
						logger.logError("socket--" + udpSocket.getLocalAddress().getHostAddress()
								+ "--port:" + udpSocket.getLocalPort());
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						try {

							while (!stopped) {
								logger.logError("准备接收");
								multicastLock.acquire();
								udpSocket.receive(packet);
								DeviceQrInfo info = parseReceivedPacket(packet);
								if (info != null) {
									found = true;
									byte[] dataByte = { 0x02, 0x01, 0 };
									final DatagramPacket normalArcPacket = new DatagramPacket(dataByte, dataByte.length, packet.getAddress(),
											packet.getPort());
									final DatagramPacket bArcPacket = new DatagramPacket(dataByte, dataByte.length, InetAddress.getByName(LanHost.of("255.255.255.255")),
											packet.getPort());
									// 发送ARC中止后续操作通讯 发送arc 3秒之后给外部返回数据
									lastArcTime = System.currentTimeMillis();
									logger.logError("last_arc_time : " + lastArcTime);
									if (arcPending) {
										stopDeviceActivate();
										arcPending = false;
										// 发送arc
										new Thread(new Runnable() {
											@Override
											public void run() {
												int i = 0;
												while (!stopped) {
													try {
														logger.logError("send arc--" + i);
														i++;
														if (udpSocket != null) {
															udpSocket.send(normalArcPacket);
															udpSocket.send(bArcPacket);
															Thread.sleep(new Random().nextInt(101) + 100);// 100-200毫秒

														}
													} catch (IOException e) {
														e.printStackTrace();
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
											}
										}).start();
										//检查超时
										new Thread(new Runnable() {

											@Override
											public void run() {
												while (!stopped) {
													long currentTime = System.currentTimeMillis();
													if (currentTime - lastArcTime >= arcTimeoutMs) {
														stopped = true;
														multicastLock.release();
														udpSocket.close();
														udpSocket = null;
														logger.logError("close  datagramSocket: " + currentTime);
														onboardingManager.notifyOnBoardingListener(info);
														logger.logError("on boarding : " + info.LID);
													} else {
														try {
															Thread.sleep(1000);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}// 睡眠
													}
												}
											}
										}).start();

									}
								}

							}
						} catch (Exception e) {
							logger.logError(e);
						}
					}
				}).start();
				// Reset after the receiver thread starts: found re-enables the search loop, and
				// arcPending lets the first reply start the ARC threads, whatever the multicast
				// route left in it.
				found = false;
				arcPending = true;
				sendSearch();
			}
		}

		/**
		 * Same bind-and-increment scheme as MulticastSearcher.createSocket, but it advances
		 * localPort.
		 */
		private DatagramSocket createSocket(int port) {
			DatagramSocket newSocket = null;
			try {
				newSocket = new DatagramSocket(port);
				logger.logError("port" + port);
			} catch (Exception e) {
				// 端口占用时 递增

				localPort = localPort + 1;
				newSocket = createSocket(localPort);
			}
			try {
				// 设置为广播模式 可以发送广播包到：255.255.255.255/x.x.x.255
				newSocket.setBroadcast(true);
			} catch (SocketException e) {
				e.printStackTrace();
			}

			return newSocket;
		}

		// 搜索设备
		private void sendSearch() {
			// Same broadcast loop as MulticastSearcher.sendSearch, but it reports stage 5 and
			// sends from udpSocket.
			onboardingManager.notifyOnBoardingListener(5);
			logger.logError("UDP发送数据:search");
			byte[] dataByte = { 0x05, 0x01, 0 };

			InetAddress address = null;
			try {
				address = InetAddress.getByName(LanHost.of("255.255.255.255"));
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			// 创建广播数据包
			DatagramPacket packet = new DatagramPacket(dataByte, dataByte.length, address, devicePort);
			try {
				int sendCount = 0;
				while (!stopped) {
					if (found == true) {
						break;
					}
					// 发送广播包
					udpSocket.send(packet);
					logger.logError("发送search，第" + sendCount + "次");
					sendCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 向网关发送配网包
	public final class GatewaySender implements Runnable {
		/**
		 * Talks to the device's access point at the DHCP gateway address: run sends the
		 * credentials, then receiveResponses waits for acceptance and starts the network switch.
		 */
		private DatagramSocket socket;
		private InetAddress gatewayAddress = null;
		private String gateway;
		private String message;
		public Boolean finished = false;

		public GatewaySender(WifiManager wifiManager, String message) {
			// 获取网关ip
			gateway = ipToString(wifiManager.getDhcpInfo().gateway);
			logger.logError("gateway is " + gateway);
			socket = createSocket();
			this.message = message;

			try {
				gatewayAddress = InetAddress.getByName(LanHost.of(gateway));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Binds an ephemeral port; on failure the socket stays null.
		 */
		private static DatagramSocket createSocket() {
			DatagramSocket newSocket = null;
			try {
				newSocket = new DatagramSocket();
			} catch (Exception e) {
			}
			return newSocket;
		}

		/**
		 * 0x02 means the credentials were accepted without device info. 0x01 carries Base64 JSON
		 * and counts only if its MAC suffix equals deviceMacSuffix. Either way the socket is
		 * closed and startActivateThread launches NetworkSwitcher; other replies are ignored. A
		 * JSON error throws into the catch and ends listening without a result.
		 */
		private void receiveResponses() {
			byte[] buffer = new byte[256];
			logger.logError("socket--" + socket.getLocalAddress().getHostAddress() + "--port:" + socket.getLocalPort());
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {

				while (!finished) {
					logger.logError("准备接收");
					socket.receive(packet);
					byte[] received = packet.getData();
					if (received.length > 0) {
						if (received[0] == 0x02) {
							// 设备配网成功
							logger.logError("设备成功接收, 回复信息中不带设备信息");
							finished = true;
							socket.close();
							socket = null;
							startActivateThread();
						} else if (received[0] == 0x01) {
							// 设备配网成功
							logger.logError("设备成功接收, 并收到回复的设备信息");
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							for (int i = 2; i < received.length; i++) {
								baos.write(received[i]);
							}
							String result = new String(baos.toByteArray()).trim();
							byte[] base64 = Base64.decode(result, Base64.NO_WRAP);
							String json = new String(base64);

							DeviceQrInfo deviceInfo = null;
							deviceInfo = parseDeviceInfo(json);
							if (deviceInfo != null && deviceInfo.mac != null && deviceInfo.mac.equalsIgnoreCase(deviceMacSuffix)) {
								// 停止接收
								finished = true;
								socket.close();
								socket = null;
								startActivateThread();
							}
						}
					}

					logger.logError(packet.getAddress().getHostAddress().toString());
				}
			} catch (Exception e) {
				logger.logError(e);
			}
		}

		/**
		 * Frames the message as 0x03, one length byte and the Base64 text, and sends it to the
		 * gateway on port 41200 up to five times, 10 ms apart, stopping early if stopOnboarding
		 * set finished. It then listens on the same socket.
		 */
		@Override
		public final void run() {

			if (message != null) {
				logger.logError("UDP发送数据:" + "gateway:" + gateway);

				byte[] msg = message.getBytes();
				byte[] base64 = Base64.encode(msg, Base64.NO_WRAP);
				byte[] dataByte = new byte[2 + base64.length];
				dataByte[0] = 0x03;
				dataByte[1] = (byte) base64.length;// 数据长度
				for (int i = 2; i < dataByte.length; i++) {
					dataByte[i] = base64[i - 2];
				}

				DatagramPacket packet = new DatagramPacket(dataByte, dataByte.length, gatewayAddress, devicePort);

				try {
					int remaining = 5;
					do {
						socket.send(packet);
						remaining--;
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (remaining > 0 && !finished);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			receiveResponses();
		}

	}

	public static String ipToString(long i) {
		return String.format("%d.%d.%d.%d", i & 0xff, i >> 8 & 0xff, i >> 16 & 0xff, i >> 24 & 0xff);
	}

	/**
	 * Runs on the caller's thread and can block for tens of seconds in connectWifiWithRetry.
	 * webModel is both the access point SSID, joined with an empty password, and the source of the
	 * MAC suffix, so it needs at least six characters. The IP is read before switching networks,
	 * so ipport records the address reported before the switch.
	 */
	public final void startDirectOnboarding(Context context, String ssid, String password, String BSSID, final String webModel) {
		this.context = context;
		onboardingManager.notifyOnBoardingListener(3);
		// 去除MAC固定后6位
		deviceMacSuffix = webModel.substring(webModel.length() - 6, webModel.length());

		try {
			// This ephemeral port is advertised in ipport and later reused by NetworkSwitcher.
			udpSocket = new DatagramSocket();
			localPort = udpSocket.getLocalPort();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		if (wifiHelper == null)
			wifiHelper = new WifiHelper(context);
		long ip = wifiHelper.getIPAddress();
		String ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
		String ipport = ipString + ":" + localPort;
		//手机连接特定热点
		boolean success = connectWifiWithRetry(context, webModel, "");
		if (!success) {
			onboardingManager.notifyOnBoardingListener(null);
			stopOnboarding();
			return;
		}

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String gatewayIp = ipToString(wifiManager.getDhcpInfo().gateway);
		logger.logError("gateway is " + gatewayIp);
		// 数据包组装
		String message = "\"ssid\":\"" + ssid + "\",\"pwd\":\"" + password + "\",\"bssid\":\"" + BSSID + "\",\"ipport\":\"" + ipport;
		// 向网关发送配网信息
		gatewaySender = new GatewaySender(wifiManager, message);
		configThread = new Thread(gatewaySender);
		configThread.start();
		// 切换网络
		networkSwitcher = new NetworkSwitcher(wifiManager, ssid, password);
		// 超时检测
		configTimeoutTimer = new Timer();

		// stopDeviceActivate cancels this timer when the first device reply arrives; otherwise it
		// reports null after 60 s.
		configTimeoutTimer.schedule(new TimerTask() {
			@Override
			public final void run() {
				onboardingManager.notifyOnBoardingListener(null);
				stopOnboarding();
			}
		}, timeoutMillis);

	}

	/**
	 * Called from GatewaySender's receive thread; reports stage 4 and runs the networkSwitcher
	 * created in startDirectOnboarding.
	 */
	private void startActivateThread() {
		onboardingManager.notifyOnBoardingListener(4);
		activateThread = new Thread(networkSwitcher);
		activateThread.start();
	}

	/**
	 * Sets every helper's stop flag and closes udpSocket; multicast cleanup happens asynchronously
	 * through stopDeviceActivate. A loop blocked in receive on another socket sees its flag only
	 * after a packet arrives or that socket is closed.
	 */
	public final void stopOnboarding() {
		try {
			stopDeviceActivate();

			if (multicastSearcher != null) {
				multicastSearcher.stopped = true;
			}
			if (gatewaySender != null) {
				gatewaySender.finished = true;
			}

			if (networkSwitcher != null) {
				networkSwitcher.stopped = true;
			}
			if (udpSocket != null) {
				udpSocket.close();
				udpSocket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
