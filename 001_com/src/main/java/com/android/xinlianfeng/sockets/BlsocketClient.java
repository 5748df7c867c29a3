/*
 * Connects a TCP socket and runs a background thread that reads the socket's input stream into a
 * shared byte queue. Each 0xf4 0xfb pair is handled as it arrives, with bounds checks against the
 * chunk size. Callers pull line-delimited chunks with Read or ReadLine, which poll the queue every
 * 100 ms until TIME_OUT runs out. WriteLine sends lines that always end in CR LF. Every
 * constructor starts the thread, while run sets isStart itself. The input and output streams are
 * fetched lazily on first use and released in Close.
 */
package com.android.xinlianfeng.sockets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

public class BlsocketClient extends Thread {
	
	/**
	 * Socket客户端
	 */
	private Socket socketClient = null;
	
	/**
	 * 数据输入
	 */
	private InputStream IN = null;
	

	/**
	 * 数据输出
	 */
	private OutputStream OUT = null;
	
	
	/**
	 * 缓冲数据队列
	 */
    private Queue<Byte> buffer = new LinkedList<Byte>(); 
	
	/**
	 * 启动标识
	 */
	private boolean isStart = false;
	
	/**
	 * 超时设置，默认为2秒，单位毫秒
	 */
	public int TIME_OUT = 2000;
	
	
	/**
	 * 初始化客户端
	 * @param host IP地址
	 * @param port 端口号
	 * @throws IOException throws
	 */
	public BlsocketClient(String host, int port) throws IOException {
		
		// "localhost" in any case is mapped to the loopback address.
		if(host != null && host.equalsIgnoreCase("localhost"))
			host = "127.0.0.1";
		
		if(socketClient == null){
			InetAddress address = InetAddress.getByName(host);
			// This Socket constructor already connects, so the isConnected check below is true on
			// this path.
			socketClient = new Socket(address, port);
		}
		
		if (!socketClient.isConnected())
			socketClient.connect(socketClient.getRemoteSocketAddress());
		
		// isStart is set inside run, not here.
		start();
	}
	
	/**
	 * 以已经连接的Socket对象，来初始化对象
	 * @param client Socket对象
	 * @throws IOException throws
	 */
	public BlsocketClient(Socket client) throws IOException {
    	
    	this.socketClient = client;
    	// connect runs only if the passed socket is not yet connected.
    	if (!socketClient.isConnected())
    		socketClient.connect(socketClient.getRemoteSocketAddress());
    	
		start();
	}
	
	/**
	 * 从指定的服务器地址（IP:端口）初始化客户端
	 * @param address 连接对象
	 * @throws NumberFormatException
	 * @throws IOException
	 */
	public BlsocketClient(String address) throws NumberFormatException, IOException {
		
		String[] adds = address.trim().split(":");
		if(adds[0].trim().equalsIgnoreCase("localhost"))
			adds[0] = "127.0.0.1";
		
		if(socketClient == null){
			InetAddress Inetadd = InetAddress.getByName(adds[0]);
			socketClient = new Socket(Inetadd, Integer.parseInt(adds[1]));
		}
		
		if (!socketClient.isConnected())
			socketClient.connect(socketClient.getRemoteSocketAddress());
		
		start();
	}
	
	/**
	 * 内部从缓存里读数据
	 * @param _byte 字符数组
	 * @return 长度
	 */
	private synchronized int InsideRead(byte[] _byte) {
		
		int bufSize = this.buffer.size();
		if (bufSize < 1) {
			return 0;
		}
		
		int i = 0;
		// Bytes are taken in pairs; an odd last byte stays queued until more data arrives.
		while(this.buffer.size() > 1 && i + 1 < _byte.length) {
			
			Byte b1 = this.buffer.poll();
			Byte b2 = this.buffer.poll();
			if(b1 == 13 && b2 == 10 //\r\n
					|| b1 == 10 && b2 == 13//\n\r
					) {
				break;
			} else if(b2 == 13 //单字节\r
					|| b2 == 10//单字节\n
					) {
				// The first byte is kept and the line ends. For "ok\n", the pair o,k is written,
				// then \n is reached alone in a later pair.
				_byte[i++] = b1;
				break;
			}
			
			if(b1 != 13 && b1 != 10) {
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
			
			// The bounds checks keep the marker logic inside this chunk: a 0xf4 as the chunk's
			// last byte is queued on its own.
			if(b[i] == (byte) 244 //0xf4 
					&& i + 1 < size && b[i + 1] == (byte) 251//0xfb
					) {
				
				this.buffer.offer(b[i]);
				this.buffer.offer(b[++i]);
				// i now points past the marker pair, and may equal size if the pair ended the
				// chunk.
				i++;
				//后面两位主要处理 "\r\n"
				if((i + 1 < size && b[i] == 13 && b[i + 1] == 10) //0x0d 0x0a
						|| (i + 1 < size && b[i] == 10 && b[i + 1] == 13)//0x0a 0x0d
						) {//遇到正常\r\n或\n\r，不转义
					this.buffer.offer(b[i]);
					this.buffer.offer(b[++i]);
				}else {//替换为\r\n，并跳过当前字节
					// The byte after the marker is skipped by the loop's increment and replaced by
					// CR LF. A marker pair ending the chunk also gets CR LF, so trailing f4 fb
					// becomes f4 fb 0d 0a.
					this.buffer.offer( (byte) 13 );//0x0d  
					this.buffer.offer( (byte) 10 );//0x0a  
				}
			} else {
				this.buffer.offer(b[i]);
			}
			
		}
	}
	
	
	public static void main(String[] args) {
		try {
			BlsocketClient client = new BlsocketClient("127.0.0.1", 8888);

			for(int i = 0;i < 10;i++) {
				client.WriteLine("test"+i);
				System.out.println(client.ReadLine());
			}
			client.Close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 从通道中读字节数组
	 * @param bytes 字节数组
	 * @return 读取的长度
	 * @throws IOException throws
	 */
	private int readBytes(byte[] bytes) throws IOException {
		
		if(this.IN == null) {
			// The stream is fetched once and reused for every later read.
			this.IN = this.socketClient.getInputStream();
		}
		// Blocks until data arrives. The result is the byte count, or -1 at end of stream.
		return this.IN.read(bytes);
	}

	/**
	 * 写数据到通道中
	 * @param bytes byte数据
	 * @throws IOException throws
	 */
	private void writeBytes(byte[] bytes) throws IOException {
		
		if(this.OUT == null) {
			this.OUT = this.socketClient.getOutputStream();
		}
		
		this.OUT.write(bytes);
	}
	
	/**
	 * 关闭客户端
	 */
	public void Close() {
		
		// Closing the socket first makes a blocked read in run throw, so the loop can observe the
		// cleared flag.
		this.isStart = false;
		
		System.out.println(this.buffer.size());
		
		if(socketClient != null) {
			try {
				this.socketClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(this.IN != null) {
			try {
				this.IN.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(this.OUT != null) {
			try {
				this.OUT.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		this.interrupt();
	}
	
	
	
	/**
	 * 维持长度不变的读
	 * @param _byte 字符数组
	 * @return 长度
	 */
	public int Read(byte[] _byte) {
		int n = 0;
		// Number of 100 ms polls, so the default 2000 gives 20 tries and a TIME_OUT under 100
		// returns 0 at once.
		int i = TIME_OUT/100;
		for(int r = 0; r < i; r++) {
			if( (n = this.InsideRead(_byte)) == 0) {
			 try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			} else {
				// A trailing CR LF or LF CR is excluded from the returned length.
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
				// Decoded with the platform default charset; an empty string means TIME_OUT passed
				// with no data.
				return new String(b, 0, n);
			}
			
		}
		return result;
	}
	
	/**
	 * 写入一行
	 * @param line 数据
	 * @throws IOException throws
	 */
	public void WriteLine(String line) throws IOException {
		// Blank lines and bare terminators are not sent.
		if ( line == null || line.length() == 0 ||
				line.equals("\r\n") || line.equals("\r") ||
				line.equals("\n") || line.equals("\n\r") )
			return;
		// CR LF is appended unless the line already ends with it.
		if (line.endsWith("\r\n"))
			this.writeBytes(line.getBytes());
		else {
			StringBuilder l = new StringBuilder(line);
			l.append("\r\n");
			this.writeBytes(l.toString().getBytes());
		}
	}
	
	@Override
	public void run() {
		
		isStart = true;
		
		byte[] buffer = new byte[4096];
		// The loop stops on end of stream, a cleared flag, or a closed socket.
		while(isStart && !socketClient.isClosed()) {
			
			try {
				int n = this.readBytes(buffer);
				// -1 means the peer closed the connection, so reading stops for good.
				if (n < 0) {
					isStart = false;
					break;
				}
				this.copyToBuffer(buffer,n);
			} catch (IOException e) {
				// After Close the read throws, and the loop condition then sees the closed socket.
				e.printStackTrace();
			}
			
			try {
				// A 100 ms pause between reads; an interrupt only cuts the pause short.
				sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**设置请求超时
	 * @param timeout 超时时间，单位毫秒
	 */
	public void setTimeOut(int timeout) {
		// Takes effect on the next Read or ReadLine call.
		this.TIME_OUT = timeout;
	}

}
