package com.video.h264;

import java.nio.ByteBuffer;

/**
 * Spreads YUV-to-RGB565 conversion over up to four worker threads and hands results back in
 * round-robin order.
 */
public class Yuv2RGBThreads {

	public int threadCount = 2;
	public int currentThreadIndex = 0;
	public DecodeTread[] decodeThreads;
	public boolean isStopDecode = false;
	
	public Yuv2RGBThreads(int threadcount){
		setThreads(threadcount);
	}
	
	/**
	 * The input goes to the first idle worker, and a worker started by this call yields null. The
	 * result is read from the worker at currentThreadIndex, which need not be the one just fed.
	 */
	public byte[] decode (byte[] yuvData,int videoWidth,int videoHeight){
		if (decodeThreads==null) return null;
		int i;
		boolean isCreate;
		for (i=0;i<decodeThreads.length;i++){
			if (decodeThreads[i]==null){
				decodeThreads[i]=new DecodeTread();
				decodeThreads[i].start();
				isCreate=true;
			}else{
				isCreate = false;
			}
			if (decodeThreads[i].inputData==null && decodeThreads[i].isDecoding()==false){
				decodeThreads[i].inputData = yuvData;
				decodeThreads[i].width = videoWidth;
				decodeThreads[i].height = videoHeight;
				if (isCreate){
					return null;
				}
				break;
			}
		}
			
		byte[] yuvData1 ;
		// This is the worker's own buffer array, overwritten by its next conversion, so callers
		// must use it before that worker is fed again.
		yuvData1 =  decodeThreads[currentThreadIndex].outputBuffer.array();
		// 等待输出数据，停止解码时退出
		for(;;){
			if (yuvData1==null){
				try {
					if (isStopDecode) return null;
					Thread.sleep(5);
					continue;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				break;
			}
			break;
		}
		if (yuvData1!=null){
			decodeThreads[currentThreadIndex].clearData();
			// With two workers the index runs 0, 1, 0, 1.
			if (currentThreadIndex==threadCount-1) currentThreadIndex=0; else currentThreadIndex++;
			String tmpStr = "yuvData : "+currentThreadIndex;
		}else{
			yuvData1=null;
		}
			
	return  yuvData1;
	}
	
	public void setThreads(int threadcount){
		// Counts above 4 become 4. A second call is ignored until stopDecode clears the array.
		if (decodeThreads !=null) return ; 
		if (threadcount>4) threadcount=4;
		threadCount = threadcount;
		decodeThreads = new DecodeTread[threadcount];
	}
	
	public void stopDecode (){
		if (decodeThreads==null) return;
		for (int i=0;i<decodeThreads.length;i++){
			if (decodeThreads[i]!=null){
				decodeThreads[i].stopDecode();
				decodeThreads[i] = null;
			}
		}
		// From here on decode returns null at once, since the array is null.
		isStopDecode = true;
		decodeThreads = null;		
	}
	
	public class DecodeTread extends Thread{
		public byte[] inputData;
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
						// The buffer is sized once from the first frame as 6 x height x (width +
						// 10) bytes, so 352 x 288 gives 625,536. Later frames reuse it.
						outputBuffer = ByteBuffer.allocateDirect((height * 3 * (width+10))<<1);   //分配存储空间
					}
						outputBuffer.position(0);
							ret = LysH264Decode.yuv420PDecodeToRGB565(inputData, outputBuffer.array(), width, height);
							if (outputBuffer!=null) {
								String tmpStr = "yuvThreads.decode : " + outputBuffer.capacity() + ",ret=" + ret;
							}
							// A worker counts as idle for decode only once both of these are
							// cleared.
							isDecoding = false;
							inputData = null;
						}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			isDecoding = false;
		}
	
		public void stopDecode (){
			// The worker leaves its loop after the current conversion or within one 10 ms poll.
			running = false;
			isDecoding = false;
		}
	}
}
