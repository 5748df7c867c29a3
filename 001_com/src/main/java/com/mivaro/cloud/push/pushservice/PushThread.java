/*
 * Runs one push connection on its own thread. A non-blocking SocketChannel connects to the server
 * IP and port from PushSettings, and a Selector loop first completes the connect, then reads
 * frames. Each frame is a 4-byte big-endian length followed by that many bytes of UTF-8 text,
 * which is decoded into a DeviceMessage and dispatched. Other threads hand outgoing messages to
 * queueMsg and stop the loop with setQuitFlag; both wake the selector so the loop sends from the
 * queue or checks the flag. Failures reset the connecting state on PushConnManager and call its
 * handleException.
 */
package com.mivaro.cloud.push.pushservice;

import android.os.Build;
import android.os.PowerManager;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

class PushThread extends Thread {
	/** log 打印标志 */
	private final static String TAG = PushThread.class.getSimpleName();

	/**
	 * 表示状态可以监听分组信息了
	 */
	private final int STATE_READ_LEN = 0;
	/**
	 * 表示读取分组数据状态
	 */
	private final int STATE_READ_DATA = 1;

	/**
	 * Read state kept across readMsg calls. In STATE_READ_LEN, mTotalLen is 4 and mOffset counts
	 * length bytes received; in STATE_READ_DATA, mTotalLen is the body length. This lets a frame
	 * split over several reads resume where it stopped.
	 */
	private int mState = STATE_READ_LEN;

	/** 信息的总长度 4个字节 */
	private int mTotalLen = 4;

	/** 当前的位置信息 */
	private int mOffset = 0;

	/**
	 * 请求退出传送信息和读取信息标志
	 */
	private volatile boolean mQuitFlag = false;

	/**
	 * Holds the part of the current length prefix or body received so far; it is reallocated at
	 * the start of each phase, when mOffset is 0.
	 */
	private byte[] mBytes;

	/**
	 * Filled by queueMsg from any thread and drained one message per loop pass by sendMsg on this
	 * thread; LinkedBlockingQueue makes the add and take thread-safe.
	 */
	private LinkedBlockingQueue<DeviceMessage> mMsgQueue = new LinkedBlockingQueue<DeviceMessage>(); // 用来存要发送的消息

	/** PushConnManager对象 */
	private PushConnManager mPushConnManager;

	/**
	 * 用来表示是否需要唤醒通道
	 */
	private Selector mSelector;

	/**
	 * 保持软件的运行
	 */
	private PowerManager.WakeLock mPartialWakeLock;

	/**
	 * @param connManager
	 */
	PushThread(PushConnManager connManager) {
		mPushConnManager = connManager;
		// Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while held; reads,
		// queueMsg and setQuitFlag each acquire and release it around their work.
		mPartialWakeLock = ((PowerManager) mPushConnManager.getContext().getSystemService("power")).newWakeLock(1, "Push");
		this.setName("PushService-PushThread");
	}

	@Override
	public void run() {
		SocketChannel channel = null;
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(false);

			LogUtil.e(TAG, "正在进行服务器连接:IP " + PushSettings.getSocketServer());

			// The send timeout is cleared and the node IP connect timer is armed before connect,
			// so the timer covers the whole attempt.
			mPushConnManager.removeSendTimeoutRunnable();
			mPushConnManager.scheduleNodeIpConnTimeoutRunnable();
			// On a non-blocking channel, connect normally returns at once; completion is reported
			// later as OP_CONNECT and finished in handleConn.
			channel.connect(new InetSocketAddress(PushSettings.getSocketServer(), PushSettings.getSocketPort()));
			try {

				/** 修复android 2.2使用socket产生java.net.SocketException: Bad address family的异常 */
				if (Build.VERSION.SDK_INT < 10) {
					LogUtil.d(TAG, "修复android 2.2使用socket产生java.net.SocketException: Bad address family的异常");
					System.setProperty("java.net.preferIPv6Addresses", "false");
				}

				mSelector = Selector.open();
				// 把SocketChannel注册到Selector上,监听OP_CONNECT事件 这个只有客户端才会有的一个事件,
				channel.register(mSelector, SelectionKey.OP_CONNECT);
				// Holds the result of the last connect or read handler in this select pass; false
				// ends the loop once all selected keys have been handled.
				boolean isReady = true;
				while (true) {
					LogUtil.i(TAG, "正在监听连接信息...");
					// 会阻塞直到有channel将事件注册到Selector里面
					// 如果socket的读出缓冲区已经有数据，也会触发selector的select方法不会阻塞，当然读出要全部读出，否则也会出现不阻塞的问题
					if (mSelector.select() > 0) {
						LogUtil.i(TAG, "监听到连接回应..");
						/*
						 * 假如一次select可以返回多个事件，select动作将会把所有被触发的事件都返回。那么首先，我们拿到被触发的事件的集合（Set）
						 */
						Iterator<SelectionKey> iterator = mSelector.selectedKeys().iterator();

						while (iterator.hasNext()) {
							SelectionKey key = iterator.next();
							// 找到OP_CONNECT事件或OP_READ事件的时候，我们就可以获得对应的SocketChannel，其实就是Selector帮我们维护监听的事件清单
							if (key.isConnectable()) {
								SocketChannel sc = (SocketChannel) key.channel();
								isReady = handleConn(sc);
								if (isReady) {
									/** 需要重新注册监听的对象 */
									key.interestOps(SelectionKey.OP_READ);
								}
							} else if (key.isReadable()) {
								// The wake lock is held only while the read and any resulting
								// dispatch run.
								mPartialWakeLock.acquire();
								LogUtil.i(TAG, "正在读取信息...");
								SocketChannel sc = (SocketChannel) key.channel();
								isReady = readMsg(sc);
								key.interestOps(SelectionKey.OP_READ);
								mPartialWakeLock.release();
							}
							// SelectionKey从Selector中remove，实际就是通知Selector，我们已经处理了，Selector，你可以把他从已触发事件清单中移除了
							iterator.remove();
						}

						// 错误处理
						if (!isReady) {
							LogUtil.i(TAG, "socket读取信息失败...");
							break;
						}
					}
					// Sending happens only on this thread, one queued message per pass; sendMsg
					// wakes the selector when more messages remain.
					if (hasMsg()) {
						isReady = sendMsg(channel);
						if (!isReady) {
							LogUtil.i(TAG, "socket发送信息失败...");
							break;
						}
					}

					if (mQuitFlag) {
						LogUtil.i(TAG, "正在退出连接...");
						break;
					}
				}

				LogUtil.e(TAG, "连接退出成功...");
				// Normal exit closes here; the finally block closes again, which has no effect on
				// NIO objects that are already closed.
				mSelector.close();
				channel.close();
			} catch (UnresolvedAddressException e) {
				LogUtil.e(TAG, "Connecting exception: " + e);
				mPushConnManager.setConnecting(false);
				// The inner catches cover failures inside the selector loop and the outer ones
				// cover failures while opening or connecting; both report to PushConnManager
				// without checking mQuitFlag.
				mPushConnManager.handleException();
			} catch (IOException e) {
				LogUtil.e(TAG, "Connecting exception: " + e);
				mPushConnManager.setConnecting(false);
				mPushConnManager.handleException();
			} catch (Exception e) {
				LogUtil.e(TAG, "Connecting exception: " + e);
				mPushConnManager.setConnecting(false);
				mPushConnManager.handleException();
			}
		} catch (UnresolvedAddressException e) {
			LogUtil.e(TAG, "Connecting exception: " + e);
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
		} catch (IOException e) {
			LogUtil.e(TAG, "Connecting exception: " + e);
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
		} finally {
			try {
				if (mSelector != null) {
					mSelector.close();
				}
			} catch (IOException e) {
				LogUtil.e(TAG, "close exception: " + e);
			}
			try {
				if (channel != null) {
					channel.close();
				}
			} catch (IOException e) {
				LogUtil.e(TAG, "close exception: " + e);
			}
		}

	}

	/**
	 * 读取socket信道中的信息
	 * 
	 * @param channel
	 * @return
	 */
	private boolean readMsg(SocketChannel channel) {
		try {
			// 读出消息的长度
			if (mState == STATE_READ_LEN) {
				// 如果刚开始读取信息
				ByteBuffer lenByteBuffer;
				byte[] bs;
				// Because mOffset survives a partial read, with 2 of 4 length bytes received the
				// next call reads into a 2-byte buffer and copies it in at offset 2.
				if (mOffset == 0) {
					// 保存字节流
					mBytes = new byte[mTotalLen];
				}
				// 读取剩余长度的4个字节
				lenByteBuffer = ByteBuffer.allocate(mTotalLen - mOffset);
				int len = channel.read(lenByteBuffer);

				// A return of -1 means the peer closed the stream; handleException is skipped when
				// the close was requested through setQuitFlag.
				if (len == -1) {
					LogUtil.d(TAG, "socket读取信息出错...,信息长度为-1");
					if (!mQuitFlag)// 判断是否退出连接
					{
						// 在这里异常处理的时候就会捕捉到连接的关闭提醒
						mPushConnManager.handleException();
					}
					return false;
				}

				lenByteBuffer.flip();
				LogUtil.i(TAG, "正在读取信息..." + mOffset + " " + len + " " + lenByteBuffer.remaining());

				// 将数据都拷到result的字节里面
				bs = new byte[len];
				lenByteBuffer.get(bs);
				System.arraycopy(bs, 0, mBytes, mOffset, len);
				mOffset = mOffset + len;
				// 读取完成了
				if (mOffset == mTotalLen) {
					// 获取信息的长度
					mTotalLen = ((mBytes[0] & 0xff) << 24) | ((mBytes[1] & 0xff) << 16) | ((mBytes[2] & 0xff) << 8) | (mBytes[3] & 0xff);
					LogUtil.d(TAG, "读取的信息长度是:" + mTotalLen);
					// Accepted lengths run from 0 to 2048 inclusive; any other value ends the
					// connection.
					if (mTotalLen < 0 || mTotalLen > 2048) {
						// 长度为负数或超出最大限制
						if (!mQuitFlag)// 判断是否退出连接
						{
							mPushConnManager.handleException();
						}
						return false;
					}
					mOffset = 0;
					mState = STATE_READ_DATA;
				}
			}
			// 读出消息的内容
			else if (mState == STATE_READ_DATA) {
				ByteBuffer msgByteBuffer = null;
				byte[] bs;
				if (mOffset == 0) {
					// 分配数据组
					mBytes = new byte[mTotalLen];
				}
				// 读取剩余的字节流
				msgByteBuffer = ByteBuffer.allocate(mTotalLen - mOffset);

				int len = channel.read(msgByteBuffer);

				if (len == -1) {
					LogUtil.d(TAG, "socket 连接已经关闭...");
					if (!mQuitFlag) {
						mPushConnManager.handleException();
					}
					return false;
				}
				msgByteBuffer.flip();

				// 将消息拷贝到result字节组中
				bs = new byte[len];
				msgByteBuffer.get(bs);
				System.arraycopy(bs, 0, mBytes, mOffset, len);
				mOffset = mOffset + len;
				// 读取信息结束
				if (mOffset == mTotalLen) {
					// The full body is decoded as UTF-8, then the send timeout armed for a
					// reply-expecting message is cancelled.
					String result = new String(mBytes, "UTF-8");

					mPushConnManager.removeSendTimeoutRunnable();

					/** 接收到数据表示连接建立成功 */
					if (result != null) {
						LogUtil.d(TAG, "收到信息:" + result.toString());
						DeviceMessage msg = DeviceMessage.decode(result);
						msg.dispatch();
						// A dispatched frame resets the PushConnManager retry counter to 0.
						mPushConnManager.setRetryTimes(0);
					}

					// Back to waiting for the next 4-byte length prefix.
					mTotalLen = 4;
					mOffset = 0;
					mState = STATE_READ_LEN;

				}
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "PushThread readMsg exception: " + e);
			if (!mQuitFlag)
			{
				mPushConnManager.handleException();
			}
			return false;
		}
		return true;
	}

	/**
	 * 往socket信道中发送信息
	 * 
	 * @param channel
	 * @return
	 */
	private boolean sendMsg(SocketChannel channel) {
		DeviceMessage msg = null;
		// isEmpty is checked first so take does not block the selector thread; an interrupt leaves
		// msg null, and nothing is sent.
		if (!mMsgQueue.isEmpty()) {
			try {
				msg = mMsgQueue.take();
			} catch (InterruptedException e) {
				LogUtil.e(e);
			}
		}

		if (msg != null) {
			try {
				// Messages that expect a reply restart the send timeout; readMsg cancels it when
				// the next full frame arrives.
				if (msg.isNeedReply()) {
					mPushConnManager.removeSendTimeoutRunnable();
					mPushConnManager.scheduleSendTimeoutRunnable();
				}
				byte[] contents = msg.encode().getBytes("utf-8");
				LogUtil.d(TAG, "正在发送信息:" + msg.toString() + " msg.content:" + new String(contents));
				int len = contents.length;

				LogUtil.i(TAG, "发送信息的长度是:" + len);
				// 用4个字节保存Json字符串的长度
				byte[] lenByte = { (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len };

				byte[] sendMsg = new byte[lenByte.length + contents.length];
				System.arraycopy(lenByte, 0, sendMsg, 0, lenByte.length);
				System.arraycopy(contents, 0, sendMsg, lenByte.length, contents.length);
				ByteBuffer buffer = ByteBuffer.wrap(sendMsg);
				// A non-blocking write may send only part of the buffer, so this loops until every
				// byte is written.
				while (buffer.hasRemaining()) {
					channel.write(buffer);
				}
			} catch (IOException e) {
				LogUtil.e(TAG, "sendMsg exception: " + e);
				if (!mQuitFlag)// 判断是否退出连接
				{
					mPushConnManager.handleException();
				}
				return false;
			}
		}

		if (!mMsgQueue.isEmpty()) {
			// 队列中还有消息，让下一次select立即返回
			mSelector.wakeup();
		}

		return true;
	}

	/**
	 * 处理连接响应
	 * 
	 * @param sc
	 * @return
	 */
	private boolean handleConn(SocketChannel sc) {
		try {
			// 判断是否已经连接完成
			if (sc.finishConnect()) {
				LogUtil.i(TAG, "连接成功:" + sc.socket().getLocalSocketAddress());
				mPushConnManager.removeSendTimeoutRunnable();
				// setConnected(true) runs before the handshake message is handed over, and
				// setConnecting(false) runs after it.
				mPushConnManager.setConnected(true);
				
				DeviceMessage deviceMessage = DeviceMessage.getMessage(DeviceMessage.Type.HS);
				// 连接成功后，发送一个消息验证合法性
				mPushConnManager.sendMsg(deviceMessage);
				
				mPushConnManager.setConnecting(false);
				// 需要重新监听事件
				return true;
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "PushThread conn exception: " + e);
			mPushConnManager.setConnecting(false);
			if (!mQuitFlag) {
				mPushConnManager.handleException();
			}
		}
		return false;
	}

	/**
	 * 检查消息
	 * 
	 * @return
	 */
	private boolean hasMsg() {
		if (!mMsgQueue.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 退出连接
	 */
	public void setQuitFlag() {
		mPartialWakeLock.acquire();
		// mQuitFlag is volatile so the loop thread sees the change. wakeup makes a blocked select
		// return so the quit check runs; if the selector is not open yet, the flag is still read
		// on the first loop pass.
		mQuitFlag = true;
		if (mSelector != null && mSelector.isOpen()) {
			mSelector.wakeup();
		}
		mPartialWakeLock.release();
	}

	/**
	 * 向队列中压入数据
	 * 
	 * @param msg
	 */
	public void queueMsg(DeviceMessage msg) {

		mPartialWakeLock.acquire();
		LogUtil.i(TAG, "向消息队列中压入要发送的信息:" + msg.toString());
		// wakeup lets a select blocked in run return so the loop reaches sendMsg; before the
		// selector exists, the message waits in the queue.
		mMsgQueue.add(msg);

		if (mSelector != null && mSelector.isOpen()) {
			LogUtil.i(TAG, "正在打开socket信道...");
			mSelector.wakeup();
		}

		mPartialWakeLock.release();
	}

}
