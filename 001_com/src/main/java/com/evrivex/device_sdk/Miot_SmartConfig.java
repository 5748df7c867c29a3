/*
 * Provisions a device onto Wi-Fi and then runs a step-by-step configuration exchange with it.
 * setMiot_SmartConfig starts one of three broadcasters for the SSID and password, resets state,
 * hooks the shared handler into Tools and starts a MyThread that ticks about once a second. When
 * the handler receives a valid mac, it stops broadcasting and sets isPlatform, so the thread
 * resends the current configDatas step each tick until its ack advances index. After the last ack
 * the thread sends fc_complete, then fc_complete_fin, and the handler reports success. The handler
 * and the thread share the flags, index, mac, failCode and configAck.
 */
package com.evrivex.device_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mediatek.elian.ElianNative;
import com.miot.android.smart.SmartConfigAndMulticase;
import com.miot.android.smart.SmartConfigAndSmartConfigMulticase;
import com.miot.android.socket.Tools;
import com.evrivex.device_sdk.entity.FirstData;
import com.evrivex.device_sdk.entity.Evrivex_NoFormatConsts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one instance is kept through getInstance, but the public constructor also allows more.
 */
public class Miot_SmartConfig {
	public static Miot_SmartConfig instance;
	private Context context = null;// 上下文变量
	private int failCode = 0;// 错误编码
	private int type = 0;//
	private MiotSmartResult miotSmartResult = null;// 结果
	/**
	 * Timeout in thread ticks; each tick sleeps 1000 ms, so 180 gives about three minutes.
	 */
	private int time = 180;// 配网超时检测
	public static final int TIMEOUT = 1010;
	private boolean isPlatform = false;
	private boolean isComplete = false;// 判断发送fc_complete是否收到返回
	private boolean isCompleteFin = false;
	/**
	 * Position in configDatas of the step currently being sent and waited on.
	 */
	private int index = 0;
	private String mac = "";
	private boolean isRunning = true;
	private MyThread myThread = null;
	private SmartConfigAndMulticase smartConfigAndMulticase = null;
	private SmartConfigAndSmartConfigMulticase smart_4004_Config = null;
	private List<FirstData> configDatas = null;
	private String fcResult = "";
	private String lastResult = "";
	private String configAck = "";// 错误提醒
	private ElianNative elian = null;// 组件
	private String platform = "";
	// 获取properties传递的特征值
	private Map<String, String> mapValue = null;
	private String uartdata = "";
	/**
	 * Built without a Looper argument, so it runs on the thread that creates this object; Tools
	 * posts provisioning events to it by the what codes below.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 收到配置应答，推进下标
			case 1002: {
				String smartLinkResult = msg.obj.toString();
				String[] f = smartLinkResult.split("&");
				// Takes the value after "=" in the first "&" segment, e.g.
				// "CodeName=fc_uart_ack&mac=x" gives "fc_uart_ack"; limit -1 makes "CodeName="
				// yield an empty value.
				fcResult = f[0].split("=", -1)[1].toString();
				if (fcResult.equals("") || fcResult == null) {
					break;
				}
				FirstData firstData = configDatas.get(index);
				if (firstData == null) {
					return;
				}
				// Ignores a repeated ack that matches the one that just advanced index.
				if (fcResult.equals(lastResult) && !"".equals(lastResult)) {
					break;
				}
				if (fcResult.equals(firstData.getContentAck_CodeName())) {
					// On the final step's ack, sending of steps stops and the completion handshake
					// begins; otherwise the next step is sent on the next tick.
					if (index + 1 == configDatas.size()) {
						isPlatform = false;
						isComplete = true;
					} else {
						index++;
						failCode = 2;
						lastResult = fcResult;
					}
				}
				break;
			}
			case 1003:
				// A non-empty fc_complete reply lets the thread send fc_complete_fin.
				if ((msg.obj.toString()).equals("")) {
					break;
				}
				isComplete = false;
				isCompleteFin = true;
				break;
			// Sent by the thread on timeout; failCode and configAck report the last stage reached.
			case 1004:
				if (miotSmartResult != null) {
					try {
						miotSmartResult.smart_fail(failCode, configAck);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				stopMiotSmartConfig();
				break;
			case 1001: {
				try {
					Map<String, String> properties = (HashMap<String, String>) msg.obj;
					if (properties != null) {
						mapValue = properties;
						if (!properties.containsKey("mac")) {
							miotSmartResult
									.smart_fail(failCode, "mac is no");
							stopMiotSmartConfig();
							break;
						}
						if (properties.get("mac").toString() != null) {
							// Only the first mac is accepted; later announcements are ignored
							// until initData clears mac.
							if (!"".equals(mac)) {
								break;
							}
							mac = properties.get("mac").toString();
							if (MacUtil.isMacAddress(mac)) {
								if (miotSmartResult != null) {
									try {
										miotSmartResult.link_route(true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								failCode = 1012;
								if (miotSmartResult != null) {
									miotSmartResult.smart_fail(failCode,
											"mac is error");
								}
								stopMiotSmartConfig();
								break;
							}
							// Broadcasting stops once the device is found, but the thread and
							// Tools handlers stay active for the step exchange.
							stopSmartConfig();
							isPlatform = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 1005:
				if (miotSmartResult != null) {
					try {
						if (mapValue == null) {
							mapValue = new HashMap<String, String>();
							mapValue.put("", "");
						}
						// CodeName is removed so the result holds only the device properties;
						// success is reported first with the map and then with the mac.
						mapValue.remove("CodeName");
						miotSmartResult.smart_success(mapValue);
						miotSmartResult.smart_success(mac);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				stopMiotSmartConfig();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Creates the instance lazily; later calls return it unchanged and ignore their context.
	 */
	public static Miot_SmartConfig getInstance(Context context) {
		if (instance == null)
			instance = new Miot_SmartConfig(context);
		return instance;
	}

	public Miot_SmartConfig(Context context) {
		this.context = context;
	}

	/**
	 * Rebuilds the step list from Evrivex_NoFormatConsts and appends the platform step, then the
	 * uart step. The uart step is numbered "3" after a platform step and "2" without one, and the
	 * thread sends a step only when its index matches its 1-based position.
	 */
	private void initConfigData() {
		configDatas = null;
		if (0 == 0) {
			configDatas = Evrivex_NoFormatConsts.getInstance();
			if (!this.platform.equals("")) {
				configDatas.add(Evrivex_NoFormatConsts.getDataMode("2",
						this.platform, "fc_user_platform_ack", "0"));
				if (!uartdata.equals("")) {
					configDatas.add(Evrivex_NoFormatConsts.getDataMode("3",
							uartdata, "fc_uart_ack", "0"));
				}
			} else {
				if (!uartdata.equals("")) {
					configDatas.add(Evrivex_NoFormatConsts.getDataMode("2",
							uartdata, "fc_uart_ack", "0"));
				}
			}
		}
	}

	/**
	 * Runs after the broadcaster starts and resets every per-run field, so leftover state from an
	 * earlier run is cleared. Until a mac arrives, a timeout reports 1011 "mac is not find".
	 */
	private void initData() {
		mapValue = null;
		Tools.initial(context, 2);
		Tools.smartConnectedHandler(handler);
		Tools.fcAllDataHandler(handler);
		Tools.fcCompleteHandler(handler);
		Tools.searchHandler(handler);
		initConfigData();
		fcResult = "";
		lastResult = "";
		configAck = "";
		mac = "";
		isPlatform = false;
		isComplete = false;
		isCompleteFin = false;
		isRunning = true;
		failCode = 1011;
		configAck = "mac is not find";
	}

	/**
	 * Stops only the broadcasters; stopMiotSmartConfig also ends the thread and detaches the
	 * handlers.
	 */
	private void stopSmartConfig() {
		if (smartConfigAndMulticase != null) {
			smartConfigAndMulticase.isStop();
			smartConfigAndMulticase = null;
		}
		if (smart_4004_Config != null) {
			smart_4004_Config.isStop();
			smart_4004_Config = null;
		}
		if (elian != null) {
			elian.StopSmartConnection();
		}
	}

	public void setMiotSmartResult(MiotSmartResult miotSmartResult) {
		this.miotSmartResult = miotSmartResult;
	}

	/**
	 * type 1 and 4 use multicast broadcasters and type 2 uses ElianNative; any other type starts
	 * no broadcast but still starts the timer. A time of 0 keeps the previous timeout.
	 */
	public void setMiot_SmartConfig(int type, String ssid, String password,
			int time) {
		this.type = type;
		if (time != 0)
			this.time = time;

		switch (type) {
		case 1:
			smartConfigAndMulticase = SmartConfigAndMulticase
					.getInstance(context);
			smartConfigAndMulticase.sendData(ssid, password);
			break;
		case 2:
			elian = new ElianNative();
			elian.InitSmartConnection("", 1, 0);
			elian.StartSmartConnection(ssid, password, "");
			break;
		case 4:
			smart_4004_Config = SmartConfigAndSmartConfigMulticase
					.getInstance(context);
			smart_4004_Config.sendData(ssid, password);
			break;

		default:
			break;
		}
		initData();
		myThread = new MyThread();
		myThread.start();
	}

	/**
	 * 
	 * @param type
	 *            0=不设置平台，1=机智云,2=阿里云,4=中邮通
	 * @param address
	 *            (根据不同的平台传递参数)
	 * @param appkey
	 */
	public void setPlatform(int type, String address, String appkey) {
		// Type 0 returns early and leaves an earlier platform setting in place; an unrecognised
		// type clears it to "". Must be called before setMiot_SmartConfig, because initConfigData
		// reads platform there.
		String value = "";
		if (type == 0)
			return;
		switch (type) {
		case 1:// 机智云 （dev_port=appkey）
			value = "CodeName=fc_user_platform&service=1&dev_port=" + appkey
					+ "&";
			break;
		case 2:// 阿里云(pf_url=address，pf_port=appkey)
			value = "CodeName=fc_user_platform&service=2&pf_url=" + address
					+ "&pf_port=" + appkey + "&";
			break;
		case 4:// 中邮通(pf_url=address，pf_port=appkey)
			value = "CodeName=fc_user_platform&service=4&pf_url=" + address
					+ "&pf_port=" + appkey + "&";
			break;
		default:
			break;
		}
		this.platform = value;
	}

	/**
	 * 设置串口信息
	 * 
	 * @param baud
	 *            波特率
	 */
	public void setUart(String baud) {
		// An empty baud falls back to 9600, giving
		// "CodeName=fc_uart&uart_info=0`9600`8`0`1`256`100&"; call it before setMiot_SmartConfig.
		if (baud.equals("")) {
			baud = "9600";
		}
		String value = "CodeName=fc_uart&uart_info=0`" + baud + "`8`0`1`256`"
				+ "100&";
		uartdata = value;
	}

	/**
	 * 停止配网
	 */
	public void stopMiotSmartConfig() {
		// Clearing isRunning ends the thread loop at its next check; interrupt wakes it from
		// sleep, and the exception is caught inside run.
		isRunning = false;
		if (smartConfigAndMulticase != null) {
			smartConfigAndMulticase.isStop();
			smartConfigAndMulticase = null;
		}
		if (smart_4004_Config != null) {
			smart_4004_Config.isStop();
			smart_4004_Config = null;
		}
		if (elian != null) {
			elian.StopSmartConnection();
		}
		if (myThread != null) {
			myThread.interrupt();
			myThread = null;
		}
		// Detaching the handlers stops Tools from sending further events into this run.
		Tools.smartConnectedHandler(null);
		Tools.fcAllDataHandler(null);
		Tools.fcCompleteHandler(null);
		Tools.searchHandler(null);
	}

	/**
	 * Polls the shared flags once per tick, sends whichever messages the current stage needs, and
	 * counts ticks against time.
	 */
	public class MyThread extends Thread {
		private int timer = 0;// 已等待秒数

		@Override
		public void run() {
			try {
				while (isRunning) {
					if (timer >= time) {
						handler.sendEmptyMessage(1004);
						return;
					}
					if (isPlatform) {
						// Resends the current step every tick until the handler sees its ack;
						// failCode 1013 marks the unacknowledged step for a timeout report.
						FirstData firstData = configDatas.get(index);
						if (firstData != null
								&& firstData.getIndex().equals(
										new StringBuilder(
												String.valueOf(index + 1))
												.toString())) {
							failCode = 1013;
							configAck = firstData.getContentAck_CodeName()
									+ " no revice";
							String str = firstData.getContent().replace("&amp",
									"&");
							Tools.SmartConnectedAck(str + "mac=" + mac);
						}
					}
					// fc_complete is repeated each tick until the 1003 message sets isCompleteFin.
					if (isComplete) {
						isPlatform = false;
						Tools.SmartConnectedAck("CodeName=fc_complete&mac="
								+ mac);
						failCode = 1013;
						configAck = "fc_complete_ack no revice";
					}
					if (isCompleteFin) {
						isComplete = false;
						Tools.SmartConnectedAck("CodeName=fc_complete_fin&mac="
								+ mac);
						// fc_complete_fin is sent once, and the 1005 message then reports success
						// and stops the run.
						handler.sendEmptyMessage(1005);
						isCompleteFin = false;
					}
					timer++;
					sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}
	}

}
