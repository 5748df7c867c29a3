/*
 * Reads an HLS stream through a native parser and queues its frames for playback. Initiaze builds
 * the instance, sets up native audio decoding and opens the parser, which fills mediaInfo. The
 * first GetNextVideoFrame or GetNextAudioFrame call starts a reader thread. While
 * playerCore.ThreadisTrue holds, that thread calls readNextFrame to fill separate video and audio
 * lists, which the getters drain from the front, and it releases the native handle when it ends.
 * Seek only records a target; the reader applies it, and both getters return null until it has.
 * End of stream or a read error queues a flagged frame and halts reading until the next Seek.
 */
package com.video.hls;

import com.Player.Core.PlayerCore;
import com.Player.Source.HlsMediaInfo;
import com.Player.Source.TSourceFrame;

import java.util.ArrayList;

public class HlsDecode {
	public native static int MediaAudioDecode_Init(int nCodecType);
	public native static long HlsParseCreate(String url,HlsMediaInfo hlsMediaInfo) ;
	public native static int HlsParseSeek(long h,int second);
	public native static int HlsParseRead(long h,int stream,TSourceFrame frame);
	public native static int HlsParseRelease(long h);
	
	/**
	 * Native parser handle; set to 0 once the reader thread releases it.
	 */
	private long nativeHandle = 0;
	
	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_SEEKING = 3;
	private static final int STATE_BUFFERING = 4;
	private static final int STATE_ENDED = 5;
	
	private static final int TYPE_NONE = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_AUDIO = 2;
	private static final int TYPE_SUBTITLE = 3;
	private static final int TYPE_DATA = 4;
	
	private HlsDecodeThread decodeThread;
	/**
	 * Set on end of stream or a read error; the reader thread only sleeps while it holds, and only
	 * Seek clears it.
	 */
	private volatile boolean endOfStream;
	/**
	 * Position in milliseconds: the PTS of the last video frame taken, or the seek target times
	 * 1000.
	 */
	private volatile int currentPtsMs; 
	private ArrayList<TSourceFrame> videoFrames = new ArrayList<TSourceFrame>();
	private ArrayList<TSourceFrame> audioFrames = new ArrayList<TSourceFrame>();
	private HlsMediaInfo mediaInfo = new HlsMediaInfo();
	/**
	 * Pending seek in seconds; Integer.MIN_VALUE means none, and any value of 0 or more makes both
	 * getters return null.
	 */
	private volatile int seekTarget = Integer.MIN_VALUE;
	
	public com.Player.Core.PlayerCore playerCore;
	
	public HlsDecode(com.Player.Core.PlayerCore playerCore){
		this.playerCore = playerCore;
	}
	
	static {
		// Both libraries load when the class is initialized, before any of its native methods can
		// run.
		System.loadLibrary("umffmpeg");
		System.loadLibrary("MediaAudioDecode");
	}
	
	
	/**
	 * A missing native audio init is only printed; the result is 0 in every case.
	 */
	public synchronized int init() {
		try{
			MediaAudioDecode_Init(1); 
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}
		return 0;
	}
	
	public static HlsDecode Initiaze(com.Player.Core.PlayerCore playerCore,String url){
		HlsDecode hlsDecode = new HlsDecode(playerCore);
		hlsDecode.init();
		hlsDecode.nativeHandle = HlsDecode.HlsParseCreate(url, hlsDecode.mediaInfo);
		return hlsDecode;
	}
	
	public static long setNativeHandle(HlsDecode hlsDecode,long handle){
		 hlsDecode.nativeHandle = handle;
		 return handle;
	 }
	
	public static long getNativeHandle(HlsDecode hlsDecode){
		 return hlsDecode.nativeHandle;
	 } 
	
	public static boolean isEndOfStream(HlsDecode hlsDecode){
		 return hlsDecode.endOfStream;
	 }
    
	
	public long GetHandle(){
		return nativeHandle;
	}
	
	public HlsMediaInfo GetMediaInfo(){
		return mediaInfo;
	}
	
	public TSourceFrame GetNextAudioFrame(){
		// While a seek is pending, the queue may still hold frames from before the seek, so none
		// are handed out.
		if(seekTarget >= 0){
			return null;
		}
		startDecodeThread();
		synchronized(audioFrames){
			if(audioFrames.isEmpty()){
				return null;
			}
			
			TSourceFrame tFrame = null;
			try{
				tFrame = audioFrames.remove(0);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return tFrame;
		}
	}
	
	public TSourceFrame GetNextVideoFrame(){
		
		if(seekTarget >= 0){
			// Also tells the player core that no video data is available during the seek.
			playerCore.isHaveVideodata = false;
			return null;
		}
		startDecodeThread();
		synchronized(videoFrames){
			if(videoFrames.isEmpty()){
				return null;
			}
			
			TSourceFrame tFrame = null;
			try{
				tFrame = videoFrames.remove(0);
				// Sets the position that GetiPTS reports.
				currentPtsMs = tFrame.iPTS;
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return tFrame;
		}
	}
	
	public int GetiPTS(){
		return currentPtsMs;
	}
	
	/**
	 * Starts a new reader if none exists or the previous one has ended.
	 */
	public synchronized void startDecodeThread() {
		if (decodeThread == null || !decodeThread.isAlive()) {
			decodeThread = new HlsDecodeThread();
			decodeThread.start();
		}
	}
	
	/**
	 * Shares this object's lock with the pending-seek check in readNextFrame, so a newer target is
	 * not lost. Example: Seek(12) sets the position to 12000 ms and lets reading resume after end
	 * of stream.
	 */
	public synchronized void Seek(int startTime){
		this.seekTarget = startTime;
		currentPtsMs = startTime * 1000;
		endOfStream = false;
	}
	public class HlsDecodeThread extends Thread{
		@Override
		public void run() {
			while (playerCore.ThreadisTrue) {
				// While paused or at end of stream, the thread only sleeps 20 ms per pass.
				if(playerCore.IsPausing || isEndOfStream(HlsDecode.this)){
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					readNextFrame();
				}
			}
			// Reached once the player core's thread flag goes false; the handle is 0 afterwards.
			HlsParseRelease(getNativeHandle(HlsDecode.this));
            setNativeHandle(HlsDecode.this,0);

		}
	}
	
	public int readNextFrame(){
		int target = seekTarget;
		// Queues are cleared only if the native seek returned 0, and the target is cleared only if
		// no newer Seek replaced it during the native seek.
		if(target >= 0){
			int ret = HlsParseSeek(nativeHandle, target);
			if(ret == 0){
				synchronized(videoFrames){ videoFrames.clear(); }
				synchronized(audioFrames){ audioFrames.clear(); }
			}
			synchronized(this){
				if(seekTarget == target){
					currentPtsMs = target * 1000; 
					seekTarget = Integer.MIN_VALUE;
				}
			}
		}
		
		TSourceFrame frame = new TSourceFrame();
		// Reads one frame; its EncodeType decides which queue it joins.
		int ret = HlsParseRead(nativeHandle,0,frame);
		if(ret == 0){
			if(frame.EncodeType == TYPE_VIDEO){
				// Parser codec ids become the player's encode types: video id 1 becomes 0, id 4
				// stays 4, and any other id keeps 1.
				if(mediaInfo.iVideoCodecId ==1){
					frame.EncodeType = 0;
				}else if(mediaInfo.iVideoCodecId ==4){
					frame.EncodeType = 4;
				}
				frame.iVideoFrameRate = mediaInfo.iVideoFrameRate;
				synchronized(videoFrames){ videoFrames.add(frame); }
			}else if(frame.EncodeType == TYPE_AUDIO){
				// Audio id 1 becomes 0x11, 2 becomes 0x0f, 3 becomes 0x0b and any other id 0x0a.
				if(mediaInfo.iAudioCodecId == 1){
					frame.EncodeType = 0x11;
				}else if(mediaInfo.iAudioCodecId == 2){
					frame.EncodeType = 0x0f;
				}else if(mediaInfo.iAudioCodecId == 3){
					frame.EncodeType = 0x0b;
				}else{
					frame.EncodeType = 0x0a;
				}
				frame.iAudioSampleRate = mediaInfo.iAudioSampleRate;
				synchronized(audioFrames){ audioFrames.add(frame); }
			}
		}else if(ret == 0xffff){
			// Result 0xffff is queued as a frame with iFrameFlag 2, and a frame with no type goes
			// to the video queue.
			frame.iFrameFlag = 2;
			frame.iStatue = ret;
			if(frame.EncodeType == TYPE_VIDEO){
				synchronized(videoFrames){ videoFrames.add(frame); }
			}else if(frame.EncodeType == TYPE_AUDIO){
				synchronized(audioFrames){ audioFrames.add(frame); }
			}else if(frame.EncodeType == TYPE_NONE){
				synchronized(videoFrames){ videoFrames.add(frame); }
			}
			endOfStream = true;
		}else{
			// Any other nonzero result queues a frame with iFrameFlag 1, drops it if it has no
			// type, and stops reading as at end of stream.
			frame.iFrameFlag = 1;
			frame.iStatue = ret;
			if(frame.EncodeType == TYPE_VIDEO){
				synchronized(videoFrames){ videoFrames.add(frame); }
			}else if(frame.EncodeType == TYPE_AUDIO){
				synchronized(audioFrames){ audioFrames.add(frame); }
			}
			endOfStream = true;
		}
		return ret;
	}
    
}
