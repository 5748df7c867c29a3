/*
 * Spreads YUV420P-to-RGB565 conversion over up to four worker threads used as a ring. Each decode
 * call hands its frame to the worker at currentThreadIndex and returns the output of the next
 * worker. Results therefore lag the input, and the first calls return null until every worker has
 * been fed. Waits go through waitIdle, which gives up once stopDecode drops the worker array.
 */
package com.video.h264;

import java.nio.ByteBuffer;

public class Yuv2RGBThreads {

	public int threadCount = 2;
	public int currentThreadIndex = 0;
	public volatile DecodeTread[] decodeThreads;
	public boolean isStopDecode = false;
	
	public Yuv2RGBThreads(int threadcount){
		setThreads(threadcount);
	}
	
	/**
	 * The input goes to the worker at currentThreadIndex once it is idle, and the result is read
	 * from the next worker in turn, which yields null until it has been fed.
	 */
	public byte[] decode (byte[] yuvData,int videoWidth,int videoHeight){
		DecodeTread[] threads = decodeThreads;
		if (threads==null) return null;
		// Example with two workers: the first call feeds worker 0, finds worker 1 unset and
		// returns null; the second feeds worker 1 and returns worker 0's RGB data for the first
		// frame.
		int i = currentThreadIndex;
		boolean isCreate;
		DecodeTread feedThread = threads[i];
		if (feedThread==null){
			feedThread=new DecodeTread();
			feedThread.start();
			threads[i]=feedThread;
			isCreate=true;
		}else{
			isCreate = false;
		}
		if (!waitIdle(feedThread, threads)) return null;
		feedThread.width = videoWidth;
		feedThread.height = videoHeight;
		feedThread.inputData = yuvData;
		// The index wraps on threadCount, which setThreads keeps equal to the array length.
		if (currentThreadIndex==threadCount-1) currentThreadIndex=0; else currentThreadIndex++;
		DecodeTread readThread = threads[(i+1)%threads.length];
		if (readThread==null) return null;
			
		byte[] yuvData1 ;
		// 等待输出数据，停止解码时退出
		if (!waitIdle(readThread, threads) || readThread.outputBuffer==null) return null;
		// The returned array backs the worker's own buffer and is written over the next time that
		// worker converts.
		yuvData1 =  readThread.outputBuffer.array();
		readThread.clearData();
		String tmpStr = "yuvData : "+currentThreadIndex;
			
	return  yuvData1;
	}
	
	/**
	 * Polls every 5 ms until the worker has no pending input and is not converting; returns false
	 * if the worker array was replaced or dropped meanwhile, or on interruption.
	 */
	private boolean waitIdle(DecodeTread t, DecodeTread[] threads){
		for (;;){
			if (decodeThreads!=threads) return false;
			if (t.inputData==null && t.isDecoding()==false) return true;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * Only the first call has any effect; counts above 4 are cut to 4.
	 */
	public void setThreads(int threadcount){
		if (decodeThreads !=null) return ; 
		if (threadcount>4) threadcount=4;
		threadCount = threadcount;
		decodeThreads = new DecodeTread[threadcount];
	}
	
	/**
	 * Stops every worker and drops the array, which makes any decode call waiting in waitIdle
	 * return null.
	 */
	public void stopDecode (){
		if (decodeThreads==null) return;
		for (int i=0;i<decodeThreads.length;i++){
			if (decodeThreads[i]!=null){
				decodeThreads[i].stopDecode();
				decodeThreads[i] = null;
			}
		}
		isStopDecode = true;
		decodeThreads = null;		
	}
	
	public class DecodeTread extends Thread{
		public volatile byte[] inputData;
		public ByteBuffer outputBuffer;
		public boolean running = true;
		public int width;
		public int height;
		public boolean isDecoding = false;
		public void clearData(){
			inputData = null;
		}
		
		public void inputYuv(byte[] yuv){
			inputData = yuv;
		}
		
		public boolean isDecoding(){
			return isDecoding;
		}
		
		
		@Override
		public void run() {
			int ret;
			try {
				while (running) {
					if (inputData == null) {
						Thread.sleep(10);
						continue;
					}

					isDecoding = true;
					if (outputBuffer == null){
						// Sized once, from the dimensions of the first frame this worker receives;
						// 352x288 gives 288*3*362*2 = 625536 bytes.
						outputBuffer = ByteBuffer.allocateDirect((height * 3 * (width+10))<<1);   //分配存储空间
					}
						outputBuffer.position(0);
							ret = LysH264Decode.yuv420PDecodeToRGB565(inputData, outputBuffer.array(), width, height);
							if (outputBuffer!=null) {
								String tmpStr = "yuvThreads.decode : " + outputBuffer.capacity() + ",ret=" + ret;
							}
							// inputData is cleared last, so waitIdle sees the worker idle only
							// after the output is complete.
							isDecoding = false;
							inputData = null;
						}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			isDecoding = false;
		}
	
		/**
		 * The loop ends at its next check of running, after any conversion in progress.
		 */
		public void stopDecode (){
			running = false;
			isDecoding = false;
		}
	}
}
