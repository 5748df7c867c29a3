/*
 * Performs one blocking request and response over TCP. Each sendMsg opens a new socket, writes the
 * message, reads until the peer closes the connection, then closes the streams and the socket.
 * Failures of any kind come back as an empty string rather than as an exception.
 */
package com.mivaro.smarthome.utils.socket;

import com.mivaro.smarthome.utils.LogX;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * ClassName: SocketClient
 * 
 * @description Socket请求处理
 */
public class SocketClient {
	private static final String TAG = "SocketClient";
	private int port;
	private String host;

	public SocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String sendMsg(String msg) {
		Socket socket = new Socket();
		try {
			// A failure to set these options is only logged, and the exchange goes on with
			// whatever options were already applied.
			socket.setSoTimeout(15000);
			socket.setTcpNoDelay(true);
			socket.setKeepAlive(true);
			socket.setSoLinger(true, 15);
		} catch (SocketException e) {
			LogX.e(TAG, "sendMsg:e=" + e);
		}
		InetSocketAddress socketAddress = new InetSocketAddress(host, port);
		BufferedWriter bw = null;
		BufferedReader br = null;
		String response = "";
		try {
			// The connect waits up to 15 seconds, and so does each read. A timeout throws and is
			// turned into the empty reply below.
			socket.connect(socketAddress, 15000);
			bw = new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream()));
			br = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			bw.write(msg);
			bw.flush();
			// 读取服务器返回的数据，直到连接关闭
			char[] buffer = new char[1024];
			int i;
			// The reply carries no length or delimiter, so reading stops only when the server
			// closes the connection. A server that keeps the connection open runs into the read
			// timeout.
			while ((i = br.read(buffer)) != -1) {
				String char2string = new String(buffer).substring(0, i);
				response += char2string;
			}
			LogX.d(TAG, "sendMsg:response=" + response);
		} catch (IOException e) {
			LogX.e(TAG, "sendMsg:e=" + e);
			// Any text already read is dropped, so callers see "" for every failure.
			response = "";
		} catch (Exception e) {
			LogX.e(TAG, "sendMsg:e=" + e);
			response = "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					LogX.e(TAG, "sendMsg:e=" + e);
				}
			}
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					LogX.e(TAG, "sendMsg:e=" + e);
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					LogX.e(TAG, "sendMsg:e=" + e);
				}
			}
		}
		return response;
	}
}
