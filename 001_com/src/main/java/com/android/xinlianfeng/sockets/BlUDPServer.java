/*
 * Runs a background thread that receives UDP datagrams on a bound port and queues their bytes. On
 * the way in, each 0xf4 0xfb pair and the two bytes after it are handled specially. Read and
 * ReadLine take line-delimited chunks back out of the queue, polling every 100 ms until TIME_OUT
 * runs out. The synchronized InsideRead and copyToBuffer serialize access to the queue. For
 * packets of 30 bytes or more, the receiver also reads one line and records it under the sender's
 * IP in clientMap. WriteLine sends CR LF terminated lines back on the same port.
 */
package com.android.xinlianfeng.sockets;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * @description:  udp服务端工具类
 */
 public class BlUDPServer extends Thread {
	
	/**
	 * Server服务器
	 */
    private DatagramSocket socketClient = null;

	/**
	 *端口
	 */
    private int socketPort = 0;

	/**
	 * 缓冲数据队列
	 */
    private Queue<Byte> buffer = new LinkedList<Byte>(); 
	
	/**
	 * 启动标识
	 */
	private volatile boolean isStart = false;
	
	/**
	 * 超时设置，默认为2秒，单位毫秒
	 */
	public int TIME_OUT = 2000;
	
	/**
	 * 连接的客户机列表
	 */
    private HashMap<String, String> clientMap = new HashMap<String, String>();


	/**
	 * 初始化服务器端，以指定的端口
	 * @param port 端口号
	 * @throws IOException throws
	 */
	public BlUDPServer(int port) throws IOException {
		
		this.socketPort = port;
		if(socketClient == null){
			socketClient = new DatagramSocket(socketPort);
		}
		// The flag is set before start() so the run loop does not exit at once; the thread begins
		// receiving as soon as construction ends.
		isStart = true;
		start();
	}

	/**
	 * 以已经创建的DatagramSocket对象，来初始化对象
	 * @param client DatagramSocket对象
	 * @throws IOException throws
	 */
	public BlUDPServer(DatagramSocket client) throws IOException {
    	
    	this.socketClient = client;
    	this.socketPort = client.getLocalPort();
    	
		isStart = true;
		start();
	}
	
	/**
	 * 内部从缓存里读数据
	 * @param _byte 字符数组
	 * @return 长度
	 */
	private synchronized int InsideRead(byte[] _byte) {
		
		int bufSize = this.buffer.size();
		// An empty queue gives 0 at once, and Read/ReadLine treat that as "wait and retry".
		if (bufSize < 1) {
			return 0;
		}
		
		int i = 0;
		// Bytes are consumed in pairs, so a single queued byte waits for more data. For example,
		// the queue "ab\r\n" yields a and b, then the pair \r\n stops the loop, returning 2.
		while(this.buffer.size() > 1 && i + 1 < _byte.length) {
			
			Byte b1 = this.buffer.poll();
			Byte b2 = this.buffer.poll();
			if(b1 == 13 && b2 == 10//\r\n 
					|| b1 == 10 && b2 == 13) {//\n\r 
				break;
			} else if(b2 == 13 //单字节\r
					|| b2 == 10//单字节\n
					) {
				// If the second byte of a pair is a terminator, the first is kept and the line
				// ends. With "abc\r\n", c and \r are taken and \n stays queued for the next call.
				_byte[i++] = b1;
				break;
			}
			
			// A CR or LF in the first slot is dropped, such as the \n left behind by the previous
			// read.
			if(b1 != 13 && b1 != 10) {//尾部丢弃\r\n
				_byte[i++] = b1;
			}
			if(b2 != 13 && b2 != 10) {
				_byte[i++] = b2;
			}
		}
		
		return i;
	}
	
	/**
	 * 把字节数组，中0xf4 0xfb 特殊转义处理，放入队列
	 * @param b 字符数组
	 * @param size 长度
	 */
	private synchronized void copyToBuffer(byte[] b, int size) {
		
		/**
		 * 字节0xf4 0xfb 特殊转义处理，处理断回车换行
		 */
		for(int i = 0; i < size; i++) {
			
			if(b[i] == (byte) 244 //0xf4 
					&& b[i + 1] == (byte) 251//0xfb
					) {
				
				this.buffer.offer(b[i]);
				this.buffer.offer(b[++i]);
				// i now points at the first byte after the marker pair.
				i++;
				
				//后面两位主要处理 "\r\n"
				if((b[i] == 13 && b[i + 1] == 10) //0x0d 0x0a
						|| (b[i] == 10 && b[i + 1] == 13)//0x0a 0x0d
						) {//遇到正常\r\n或\n\r，不转义
					this.buffer.offer(b[i]);
					this.buffer.offer(b[++i]);
				}else {//替换为\r\n，并跳过当前字节
					// The byte after the marker is replaced, because the loop's own increment
					// skips it. For example, f4 fb 41 42 is queued as f4 fb 0d 0a 42.
					this.buffer.offer( (byte) 13 );//0x0d  
					this.buffer.offer( (byte) 10 );//0x0a  
				}
			} else {
				this.buffer.offer(b[i]);
			}
		}
	}
	
	
	/**
	 * Demo that reads 100 lines from port 10000, printing an empty line for each timeout, then
	 * closes.
	 */
	public static void main(String[] args) {
		try {
			BlUDPServer server = new BlUDPServer(10000);
			
			for(int i = 0;i < 100;i++) {
				System.out.println(server.ReadLine());
			}
			server.Close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 从通道中读字节数组，并放入缓存中
	 * @throws IOException throws
	 */
	private void readBytes() throws IOException {
		
		byte[] bytes = new byte[4096];
		DatagramPacket rPacket = new DatagramPacket(bytes, bytes.length);
		// Blocks until a datagram arrives, and only its first n bytes are queued.
		this.socketClient.receive(rPacket);
		int n = rPacket.getLength();
		this.copyToBuffer(bytes, n);
		
		// Short packets are only queued and never recorded as clients.
		if(n < 30)//不足30字节的数据包，不记录客户机
			return;
		
		String ClientId = rPacket.getAddress().getHostAddress();
		// This consumes whatever line is first in the shared queue, so callers of ReadLine never
		// see it. An empty string after a timeout records nothing.
		String ClientName = ReadLine();
		if(ClientName.length() == 0) {
			return;
		}
		if(ClientId != null && ClientId.length() > 0
				&& !clientMap.containsKey(ClientId)) {
			// Only the first name seen for an IP is kept.
			clientMap.put(ClientId, ClientName);
		}
	}

	/**
	 * 写数据到通道中
	 * @param IP client IP
	 * @param bytes byte数据
	 * @throws IOException throws
	 */
	private void writeBytes(String IP, byte[] bytes) throws IOException {
		
		InetSocketAddress toclient;
		// An empty IP means broadcast, and the destination port is always the port this server is
		// bound to.
		if(IP.length() == 0)//广播消息
			toclient = new InetSocketAddress(com.mivaro.deviceconfignetwork.util.LanHost.of("255.255.255.255"), socketPort);
		else
			toclient = new InetSocketAddress(IP, socketPort);
		
		DatagramPacket sPacket = new DatagramPacket(bytes, bytes.length, toclient.getAddress(), socketPort);
		this.socketClient.send(sPacket);
	}
	
	
	
	
	
	
	/**
	 * 清空连接
	 */
	public void CleanClient() {
		// The map is replaced rather than cleared, so a map obtained earlier from getClientList
		// keeps its entries.
		this.clientMap = new HashMap<String, String>();
	}
	
	
	/**
	 * 关闭客户端
	 * @throws IOException throws
	 */
	public void Close() throws IOException {
		
		// Clearing the flag ends the run loop. Closing the socket makes a blocked receive throw so
		// the loop can see the flag, and interrupt wakes the sleep.
		this.isStart = false;
		
		System.out.println(this.buffer.size());
		
		if(socketClient != null)
			this.socketClient.close();
		
		this.interrupt();
	}
	
	
	
	/**
	 * 维持长度不变的读
	 * @param _byte 字符数组
	 * @return 长度
	 */
	public int Read(byte[] _byte) {
		int n = 0;
		// Number of 100 ms polls. The default 2000 gives 20 tries, and a TIME_OUT under 100 gives
		// none, returning 0 at once.
		int i = TIME_OUT/100;
		for(int r = 0; r < i; r++) {
			if( (n = this.InsideRead(_byte)) == 0) {
			 try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			} else {
				// A trailing CR LF or LF CR is not counted in the returned length.
				if(n >= 2 
						&& (_byte[n-2] == 13
						&& _byte[n-1] == 10//\r\n
						||_byte[n-2] == 10
						&& _byte[n-1] == 13//\n\r
						)) {
					return n - 2;
				}	
				return n;
			}
			
		}
		return 0;
	}
	
	/**
	 * 维持字符串长度不变的读
	 * @return String数据
	 */
	public String ReadLine(){
		// Returned when nothing arrives within TIME_OUT.
		String result = "";
		int n = 0;
		int i = TIME_OUT/100;
		byte[] b = new byte[4096];
		for(int r = 0; r < i; r++) {
			if( (n = this.InsideRead(b)) == 0) {
			 try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			} else {
				// Decoded with the platform default charset.
				return new String(b, 0, n);
			}
			
		}
		return result;
	}
	
	/**
	 * 指定IP写入一行
	 * @param IP client IP，为空时广播
	 * @param line 数据
	 * @throws IOException throws
	 */
	public void WriteLine(String IP, String line) throws IOException {
		// Blank lines and bare terminators are not sent.
		if ( line == null || line.length() == 0 ||
				line.equals("\r\n") || line.equals("\r") ||
				line.equals("\n") || line.equals("\n\r") )
			return;
		// Lines already ending in CR LF are sent unchanged; the others get CR LF appended.
		if (line.endsWith("\r\n"))
			this.writeBytes(IP, line.getBytes());
		else {
			StringBuilder l = new StringBuilder(line);
			l.append("\r\n");
			this.writeBytes(IP, l.toString().getBytes());
		}
	}
	
	public HashMap<String,String> getClientList(){
		// Returns the live map, which the receiver thread keeps adding to.
		return this.clientMap;
	}
	
	@Override
	public void run() {
		
		// IOExceptions are printed and receiving continues, with a 100 ms pause between datagrams.
		while(isStart) {
			
			try {
				this.readBytes();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * @param timeout 超时时间，单位毫秒
	 */
	public void setTimeOut(int timeout) {
		// Takes effect on the next Read or ReadLine call.
		this.TIME_OUT = timeout;
	}

}
