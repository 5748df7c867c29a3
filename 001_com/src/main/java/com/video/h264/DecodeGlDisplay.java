/*
 * Plays a live or recorded audio/video stream and handles snapshots, MP4 recording and
 * push-to-talk. Play starts a video thread running videoLoop and an audio thread running
 * audioLoop; both pull TSourceFrame objects from the shared PlayGlCore, decode them and send the
 * output to a GL view, a frame listener or an AudioTrack. Both loops run while ThreadisTrue is
 * set, and Stop clears it, then polls the done flags before it tears down the decoders and the
 * track. Recording is driven from videoLoop by the core's snap-video flag, and StopVideRecord or
 * ChangeTootherMP4 finalize the MP4make instance. StartRecordAudio runs a microphone thread that
 * encodes PCM and sends it through the core until StopRecordAudio clears IsPPTaudio.
 */
package com.video.h264;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.Player.Core.PlayGlCore;
import com.Player.Source.OnFrameListenter;
import com.Player.Source.TSourceFrame;
import com.GalroMex.Jni.qyGLView;
import com.audio.aacDecode;
import com.audio.adpcmdec;
import com.audio.amrnbdec;
import com.audio.amrwbdec;
import com.audio.g711adec;
import com.audio.junjiadpcmdec;
import com.mp4.maker.MP4Thread;
import com.mp4.maker.MP4make;
import com.video.VideoFrameInfor;
import com.video.mjpg.JpgDecode;
import com.valvilin.glDisplay.GlDisplayView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds no lock of its own around its fields: the video, audio and record threads share them
 * through plain reads and writes, and a few spots synchronize on the decoder objects.
 */
public class DecodeGlDisplay {
	/**
	 * Size of the last frame reported by the decoder; it is passed to listeners and returned by
	 * GetFrameWidth/GetFrameHeight, starting at 352x288 until the first decode.
	 */
	private int frameWidth=352;
	private int frameHeight=288;
	private GLSurfaceView glView;
	private PlayGlCore playCore;

	private int initWidth=352;
	private int initHeight=288;	
	/**
	 * Size the current rgbBuffer and decoder were set up for; videoLoop compares each decoded
	 * picture against it to detect a resolution change.
	 */
	private int prevWidth=352;
	private int prevHeight=288;	
	/**
	 * Direct Y, U and V plane buffers filled by fillYuvPlanes; they are allocated lazily and set
	 * back to null by Stop or when the resolution grows, so the next frame reallocates them.
	 */
	public  ByteBuffer[] yuvPlanes;	
	private H264DecodeInterface decoder=null;

	private YuvDecode yuvDecoder=null;
	
	private JpgDecode jpgDecoder=null;
	
	/**
	 * Created in Play on the calling thread and passed to LysH264Decode.createDecodeByType when
	 * videoLoop builds its first decoder.
	 */
	private Handler handler=null;
	
	private long lastTickTime=0;
	private Bitmap snapBitmap=null;

	
	/**
	 * Run flag for all worker loops; Play sets it and Stop clears it, and the record thread also
	 * checks it.
	 */
	public boolean ThreadisTrue = false;
	public static int frameCounter = 0;
	public static int H264Type = 2;
	public AudioTrack.OnPlaybackPositionUpdateListener mAudioTrackListener;
	
	/**
	 * Set false while the matching loop runs and true when it exits; Stop polls these every 30 ms,
	 * so they must start true or Stop would block without any thread running.
	 */
	private  boolean  videoLoopDone=true;
	private  boolean  audioLoopDone=true;
	private  boolean  threadDone=true;

	/**
	 * Adaptive pacing target used only in play model 1, kept between 3 and 25 frames per second by
	 * videoLoop.
	 */
	private int targetFps=15;
	/**
	 * Number of frames displayed in the last window of more than one second, returned by
	 * GetPlayFrameRate.
	 */
	private int playFrameRate=0;

	/**
	 * Decoder output buffer sized (w*h*3)>>1 for one planar YUV 4:2:0 picture; for 352x288 that is
	 * 152064 bytes.
	 */
	private ByteBuffer rgbBuffer=null;
	/**
	 * Play position shown to callers: the frame's dwPlayPos when positive, otherwise its PTS, or
	 * the file's total time once the source reports end or error.
	 */
	private int currentPlayTime=0;
	
	private int currentTime=0;//当前时间
	private MP4Thread mp4Thread=null;
	private MP4make mp4Maker=null;
	
	private AudioTrack audioTrack=null;
	private amrnbdec amrNbDecoder=null;
	private amrwbdec amrWbDecoder=null;
	private adpcmdec adpcmDecoder=null;
	private junjiadpcmdec junjiaDecoder=null;
	
	private g711adec g711Decoder=null;
	private aacDecode aacDecoder=null;
	
	/**
	 * pcmBuffer holds decoded PCM and is at least 5760*10 = 57600 bytes; encodeBuffer is 1440*20 = 28800
	 * bytes.
	 */
	private ByteBuffer pcmBuffer=ByteBuffer.allocate(5760*10);
	private ByteBuffer encodeBuffer=ByteBuffer.allocate(1440*20);//用于对讲的编码后数据
	/**
	 * True while no microphone capture loop is running; StopRecordAudio spins on it, so each exit
	 * path of ThreadRecordAudio sets it back to true.
	 */
	private boolean     recordIdle=true;
	/**
	 * Running total of video payload bytes passed to the decoder since Play reset it.
	 */
	public long         dataCount=0;
	public int 		    playStartCount=0;
	private int lastAudioPts=0;
	private boolean mp4Ready=true;
	private int mp4FrameIndex=0;
	public int audioMinBufferSize = 0;

	public int recordPosition=0;
	/**
	 * Counts consecutive skipped frames after the rgbBuffer allocation ran out of memory;
	 * rgbOutOfMemory enables that skip-and-retry path in videoLoop.
	 */
	public boolean stalled=false;
	public int rgbOomCount=0;
	public boolean rgbOutOfMemory=false;
	private boolean firstAudioFrame =true; //第一音频帧
	/**
	 * Reset to true by Stop and set false by videoLoop after each successfully decoded frame.
	 */
	public boolean bHaveDisplay=true;
	/**
	 * Encode type the current video decoder was built for; a frame with a different type makes
	 * videoLoop rebuild the decoder.
	 */
	public int decoderType=0;

	public OnFrameListenter onFrameListenter;

	/**
	 * The listener is optional; every call site checks it for null before use.
	 */
	public DecodeGlDisplay(OnFrameListenter onFrameListenter) {
		this.onFrameListenter = onFrameListenter;
	}

	/**
	 * Must be called before Play, because both loops and snapPicture dereference playCore without
	 * a null check.
	 */
	public void SetParam(PlayGlCore playCore, GLSurfaceView glView){
		this.playCore=playCore;
		this.glView=glView;
	}
	
	/**
	 * Resets counters and the pacing target, then releases any AudioTrack left over from a
	 * previous session so audioLoop builds a fresh one with the current sample rate.
	 */
	public void Play(){
		playStartCount=0;
		dataCount=0;
		targetFps=9;
		playFrameRate=0;
		lastTickTime=System.currentTimeMillis();
		ThreadisTrue = true;
		if(audioTrack!=null)
		{
			audioTrack.release();
			audioTrack=null;
		}
		
		// The video thread clears videoLoopDone on entry and sets it on exit; in GL display mode 0
		// it also tells the GlDisplayView renderer to stop once decoding ends.
		Thread videoThread = new Thread(new Runnable(){
			public synchronized void run() {
				videoLoopDone=false;
				videoLoop();
				videoLoopDone=true;
				if(playCore.glYuvDisplayMode == 0){
					((GlDisplayView)glView)._currentDisplay.setStop(true);
				}

			}});
		// Video decoding runs one step below normal priority, so audio playback gets preference.
		videoThread.setPriority(Thread.NORM_PRIORITY - 1);
		videoThread.start();

		
		Thread audioThread = new Thread(new Runnable(){
			public synchronized void run() {
				audioLoopDone=false;
				audioLoop();
				audioLoopDone=true;
			}});
		audioThread.setPriority(Thread.NORM_PRIORITY);
		audioThread.start();
		
		// new Handler() binds to the Looper of the thread that called Play, so Play must run on a
		// thread that has one, normally the UI thread.
		handler=new Handler();
	}
	
	public void SetCurrentPlayTime(int _currentPlayTime)
	{
		this.currentPlayTime=_currentPlayTime;
	}

	public int GetCurrentPlayTime()
	{
		return currentPlayTime;
	}

	/**
	 * Sets IsPPTaudio before the thread starts, because ThreadRecordAudio's loop condition needs
	 * it to be true.
	 */
	public void StartRecordAudio()
	{
		playCore.IsPPTaudio=true;		
		Thread recordThread = new Thread(new Runnable(){
			public synchronized void run() {
				ThreadRecordAudio();					
			}
		});		
		recordThread.setPriority(Thread.NORM_PRIORITY);
		recordThread.start();
		
	}
	
	/**
	 * Blocks the caller in 20 ms steps until the capture thread releases the microphone; if no
	 * capture ever ran, recordIdle is still true and this returns at once.
	 */
	public void StopRecordAudio()
	{
		try {			
			playCore.IsPPTaudio=false;
			while(!recordIdle)
			{
				Thread.sleep(20);											
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Captures 16-bit mono PCM at the core's RecordSamplingRate and, for each read, encodes or
	 * forwards it according to audioppttype. Type 1 uses G.711A and type 4 the junjia ADPCM
	 * encoder, both sent with flag 1; any other type sends raw PCM with flag 0. The loop ends when
	 * IsPPTaudio or ThreadisTrue is cleared.
	 */
	public void ThreadRecordAudio()
	{
		AudioRecord audioRecord = null;
		try {
			
			int samplerate=playCore.RecordSamplingRate;
			// The recorder is given ten times the platform minimum buffer, so short stalls in the
			// send path do not overflow the capture buffer.
			int iMinBufSize = AudioRecord.getMinBufferSize(samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			Log.e("", "录音缓冲区大小"+iMinBufSize);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplerate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iMinBufSize*10);				
			audioRecord.startRecording();
			// Each read asks for RecordVocSize bytes into this 3200-byte array, so RecordVocSize
			// must not exceed 3200 or the read fails and lands in the catch block.
			byte[] audioData = new byte[3200];
			int read=0;
			recordIdle=false;
				while (playCore.IsPPTaudio&&ThreadisTrue) {	
					if(playCore.audioppttype==1)
					{	
						read = audioRecord.read(audioData, 0, playCore.RecordVocSize);//平台对讲录音数据
						// Only even byte counts go on, because a 16-bit PCM sample is two bytes;
						// an odd or failed read is dropped and the loop sleeps and tries again.
						if(read>0&&read%2==0)//是大于0，和可以被2整除的
						{
							String text = "录音数据 长度是：" + read;
							ByteBuffer 	inBuffer= ByteBuffer.wrap(audioData,0,read);
							inBuffer.position(0);
							if(g711Decoder==null)
							{
								g711Decoder=new g711adec();
							}
							// The encoder writes into the shared encodeBuffer, and Len bytes of it
							// are what gets sent.
							int Len=g711Decoder.EncodeOneFrame(inBuffer, encodeBuffer);
							if(playCore.GetOpenLog())
							{
								String text2 = "压缩后的录音数据 长度是：" + Len;								
							}
							playCore.SendPPTAudio(encodeBuffer, Len,1);//编码为g711A,发送
						}
					}					
					else if(playCore.audioppttype==4)
					{
						read = audioRecord.read(audioData, 0, playCore.RecordVocSize);//平台对讲录音数据
						if(read>0&&read%2==0)//是大于0，和可以被2整除的
						{
							ByteBuffer 	inBuffer= ByteBuffer.wrap(audioData,0,read);
							inBuffer.position(0);
							if(junjiaDecoder==null)
							{
								junjiaDecoder=new junjiadpcmdec();
							}
							int Len=0;
							// Locks the junjia codec because audioLoop may decode with the same
							// instance on the playback thread at the same time.
							synchronized(junjiaDecoder)
							{
								Len=junjiaDecoder.EncodeOneFrame(inBuffer, encodeBuffer);
							}
							if(playCore.GetOpenLog())
							{
								String text2 = "压缩后的录音数据 长度是：" + Len;								
							}
							playCore.SendPPTAudio(encodeBuffer, Len,1);
						}
					}					
					else
					{
						read = audioRecord.read(audioData, 0, playCore.RecordVocSize);//平台对讲录音数据
						if(read>0&&read%2==0)//是大于0，和可以被2整除的
						{
							ByteBuffer inBuffer= ByteBuffer.wrap(audioData,0,read);
							inBuffer.position(0);
							if(playCore.GetOpenLog())
							{
								String text2 = "压缩后的录音数据 长度是：" + read;								
							}
							// Raw PCM goes out uncompressed, so the sent length is the byte count
							// that was read.
							playCore.SendPPTAudio(inBuffer, read,0);
						}
					}
					
					// A 10 ms pause between reads keeps the loop from spinning when read returns
					// nothing.
					Thread.sleep(10);					
				}
				// Normal shutdown releases the recorder before setting recordIdle, so
				// StopRecordAudio returns only after the microphone is free.
				audioRecord.stop();
				audioRecord.release();
				recordIdle=true;
				playCore.IsPPTaudio=false;
		} catch (Exception e) {
				e.printStackTrace();
				// On any failure the recorder is released, if it was created, and recordIdle is
				// set true so a waiting StopRecordAudio does not hang.
				if(audioRecord!=null)
				{
					audioRecord.release();
				}
				recordIdle=true;
		}
   }

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public long getDataCount() {
		return dataCount;
	}

	public void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}



	/**
	 * Reads /data/g711a.data in 324-byte blocks until end of file and discards the data; it always
	 * returns 0, and a missing file only prints a stack trace.
	 */
	public int testG711adecode() throws Exception
	{
		File file = new File("/data/g711a.data");
		try 
		{
			InputStream  inStream = new FileInputStream(file);
			ByteBuffer in_mag=ByteBuffer.allocate(324);
			in_mag.position(0);
			int datacount=inStream.read(in_mag.array(),in_mag.position(),324);
			while (datacount>0)
			{
				in_mag.position(0);

				datacount=inStream.read(in_mag.array(),in_mag.position(),324);
			}
			inStream.close();

		} catch (Exception e) {  
			e.printStackTrace();  
		}

		return 0;
	}
	
	/**
	 * Opens /data/test.mp4, reads at most one 10240-byte block, builds a timing string and returns
	 * 0 whether or not data was read.
	 */
	public int testMpeg4decode() throws Exception
	{
		File file = new File("/data/test.mp4");
		try 
		{
			InputStream  inStream = new FileInputStream(file);
			ByteBuffer in_mag=ByteBuffer.allocate(10240);
			in_mag.position(0);
			int datacount=inStream.read(in_mag.array(),in_mag.position(),10240);
			if(datacount>0)
			{
				in_mag.position(0);
				long testStartTime=System.currentTimeMillis();
				String tmpstr="Mpeg4Decode cost time is"+(System.currentTimeMillis()-testStartTime);
				inStream.close();
				return 0;
			}
			inStream.close();

		} catch (Exception e) {  
			e.printStackTrace();  
		}	

		return 0;
	}	

	/**
	 * Runs on each videoLoop pass and does nothing unless the core's snap-picture flag is set. In
	 * GL mode 1 it captures the qyGLView contents; in other modes it uses whatever snapBitmap
	 * already holds. When no bitmap is available it returns with the flag still set, so the next
	 * pass retries.
	 */
	public void snapPicture() {
		if(!playCore.GetIsSnapPicture())
		{
			return;
		}
		// Capturing needs a view that is attached and visible; otherwise it returns and the flag
		// stays set.
		if(glView==null||!(glView.getVisibility()==View.VISIBLE))
		{
			Log.e("mImageView", "mImageView is null");
			return;
		}
		
		if(playCore.glYuvDisplayMode==1)
		{
			qyGLView gl = (qyGLView) glView;
			gl.setCapture();
			snapBitmap = gl.capture();
		}

		if(snapBitmap==null)
		{
			return;
		}
		
		try {

			File fileFloder = new File(playCore.ALBUM_PATH);
			if (!(fileFloder.exists()))
			{
				fileFloder.mkdirs();
			}
			String fileName;
			// A PictureName shorter than two characters falls back to a name built from
			// FilenamePrefix plus a yyyyMMddHHmmssSSS timestamp, for example prefix +
			// 20240101120000123 + .jpeg.
			if(playCore.PictureName.length()<2)
			{
				Date nowTime = new Date();
				SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
				String time1 = time.format(nowTime); 
				fileName=playCore.ALBUM_PATH+playCore.FilenamePrefix+time1+".jpeg";			
				File file = new File(fileName);				
				if (!file.exists()) // 判断文件是否存在
				{
					file.createNewFile();
				}

				// The bitmap is written as JPEG at quality 80, and the stream is closed in finally
				// even if compression throws.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

				try {
					snapBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);// 把位图的压缩信息写入到一个指定的输出流中
					bos.flush();// 刷新此缓冲区的输出流
				} finally {
					bos.close();// 关闭此输出流并释放与此流有关的所有系统资源
				}
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri localUri = Uri.fromFile(file);
				mediaScanIntent.setData(localUri);
				if(playCore.mContext!=null)
				{
					playCore.mContext.sendBroadcast(mediaScanIntent);
				}
				
				if(playCore.mContext!=null)
				{
					Uri localUri2 = Uri.parse("file://"+ fileName); 
					Intent localIntent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri2); 
					playCore.mContext.sendBroadcast(localIntent2); 
				}				
			}
			else
			{
				fileName=playCore.ALBUM_PATH+playCore.PictureName;
				File file = new File(fileName);				
				if (!file.exists()) // 判断文件是否存在
				{
					file.createNewFile();
				}

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

				try {
					snapBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
				} finally {
					bos.close();
				}
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri localUri = Uri.fromFile(file);
				mediaScanIntent.setData(localUri);
				if(playCore.mContext!=null)
				{
					playCore.mContext.sendBroadcast(mediaScanIntent);
				}
				if(playCore.mContext!=null)
				{
					Uri localUri2 = Uri.parse("file://"+ fileName); 
					Intent localIntent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri2); 
					playCore.mContext.sendBroadcast(localIntent2); 
				}				
				
			}
			// The snap flag is cleared after success and after an I/O error, so one request yields
			// at most one file attempt.
			playCore.SetSnapPicture(false);
			
		} catch (FileNotFoundException e) {
			playCore.SetSnapPicture(false);
			e.printStackTrace();
		} catch (IOException e) {
			playCore.SetSnapPicture(false);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Clears the snap-video flag first so videoLoop stops feeding frames, then writes the
	 * collected frames to disk. A recorder with zero frames is kept and nothing is written.
	 */
	public void StopVideRecord()
	{
		try {
			playCore.SetSnapVideo(false);
			if(mp4Maker==null)
			{
				return;
			}
			String tmpcount=""+mp4Maker.getMP4FrameSize();

			if(mp4Maker.getMP4FrameSize() <= 0)
			{
				return ;
			}
			File fileFloder = new File(playCore.VIDEO_PATH);
			if (!(fileFloder.exists()))
			{
				fileFloder.mkdirs();
			}
			// The file name is TempVideoName + .mp4 when a temporary name is set, otherwise
			// FilenamePrefix plus a millisecond timestamp and .mp4.
			String fileName=playCore.VIDEO_PATH+playCore.FilenamePrefix;

			if(!TextUtils.isEmpty(playCore.TempVideoName))
			{
				fileName=playCore.VIDEO_PATH+playCore.TempVideoName+".mp4";
			}
			else
			{
				Date nowTime = new Date();
				SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
				String time1 = time.format(nowTime); 
				fileName+=time1+".mp4";
			}
			
			if(mp4Maker!=null)
			{
				if(mp4Maker.getMP4FrameSize() <= 0)
				{
					return;
				}
				// Dropping the recorder after WriteMP4 makes the next recording build a new
				// MP4make, which videoLoop only does on a keyframe.
				mp4Maker.WriteMP4(fileName);
				mp4Maker=null;
			}
			
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri localUri = Uri.fromFile(new File(fileName));
			mediaScanIntent.setData(localUri);
			if(playCore.mContext!=null)
			{
				playCore.mContext.sendBroadcast(mediaScanIntent);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Used for cyclic recording: hands the frames collected so far to a new timestamped file and
	 * keeps the same MP4make, so recording continues without waiting for a new keyframe.
	 */
	public void ChangeTootherMP4()
	{
		try {
			if(mp4Maker==null){
				return;
			}
			String tmpcount=""+mp4Maker.getMP4FrameSize();
			if(mp4Maker.getMP4FrameSize() <= 0)
			{
				return;
			}
			File fileFloder = new File(playCore.VIDEO_PATH);
			if (!(fileFloder.exists()))
			{
				fileFloder.mkdirs();
			}
			Date nowTime = new Date();
			SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String time1 = time.format(nowTime);
			String fileName = playCore.VIDEO_PATH + playCore.FilenamePrefix + time1 + ".mp4";
			if (mp4Maker != null) {
				if (mp4Maker.getMP4FrameSize() <= 0) {
					return;
				}
				mp4Maker.ChangeTootherMP4(fileName);
			}

			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri localUri = Uri.fromFile(new File(fileName));
			mediaScanIntent.setData(localUri);
			if(playCore.mContext!=null) {
				playCore.mContext.sendBroadcast(mediaScanIntent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int GetFrameWidth(){
		
		return frameWidth;
	}
	
	public int GetFrameHeight(){
		
		return frameHeight;
	}		
	
	/**
	 * Milliseconds per frame using integer division, for example 15 fps gives 66 ms; a FrameRate
	 * of 0 throws ArithmeticException, which is why videoLoop clamps targetFps to at least 3
	 * before calling it.
	 */
	public int GetFrameTime(int  FrameRate)
	{
		int frame=1000/FrameRate;
		return frame;
	}
	
	/**
	 * Shutdown order matters: ThreadisTrue is cleared first so both loops exit, then Stop waits
	 * for their done flags, and only after that destroys decoders and the AudioTrack that those
	 * loops might still be using.
	 */
	public void Stop() throws InterruptedException
	{
		ThreadisTrue = false;
		currentPlayTime=0;
		targetFps=9;
		firstAudioFrame=true;
		playFrameRate=0;
		
		yuvPlanes = null;

		
		try {
			// Each wait polls every 30 ms with no timeout, so Stop blocks as long as a loop is
			// stuck inside a decoder or source call.
			while(!videoLoopDone)
			{
				Thread.sleep(30);											
			}
			while(!audioLoopDone)
			{
				Thread.sleep(30);											
			}
			while(!threadDone)
			{
				Thread.sleep(30);											
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null frame tells the listener that video has stopped, with the last known size.
		if(onFrameListenter !=null){
			onFrameListenter.onFrameYUVDisplay(null,frameWidth,frameHeight);
		}

		rgbOomCount=0;
		rgbOutOfMemory=false;
		if(decoder!=null)
		{
			decoder.destroy();
			decoder=null;
		}
		if(jpgDecoder!=null)
		{
			jpgDecoder.Cleanup();
			jpgDecoder=null;
		}
		// Locks each audio decoder before cleanup so an in-flight DecodeOneFrame on the audio
		// thread finishes first; the inner null check repeats the test once the lock is held.
		if(aacDecoder!=null)
		{
			synchronized(aacDecoder)
			{
				if(aacDecoder!=null)
				{
					aacDecoder.Cleanup();
					aacDecoder=null;
				}

			}
		}
		if(amrNbDecoder!=null)
		{
			synchronized(amrNbDecoder)
			{
				if(amrNbDecoder!=null)
				{
					amrNbDecoder.Cleanup();
					amrNbDecoder=null;
				}

			}
		}
		if(amrWbDecoder!=null)
		{
			synchronized(amrWbDecoder)
			{
				amrWbDecoder.Cleanup();
				amrWbDecoder=null;

			}
		}		
		if(audioTrack!=null)
		{
			synchronized(audioTrack)
			{
				audioTrack.stop();
				audioTrack.release();
				audioTrack=null;	
			}
	
		}
		///重置isWriteMp4Data为false
		playCore.isWriteMp4Data = false;
		// Any MP4 still in progress is finalized, and push-to-talk capture is stopped and waited
		// for.
		StopVideRecord();
		StopRecordAudio();
		bHaveDisplay=true;

		// Dropping the output buffer and the recorder state makes the next Play allocate for
		// whatever resolution arrives first.
		rgbBuffer = null;
		mp4Thread = null;
		mp4Ready=true;
		mp4FrameIndex=0;

		// Garbage collection is requested on a separate thread so Stop does not wait for it.
		RealeaseGC();
	}
	
	/**
	 * Stops the player core on a new thread so the caller, here videoLoop after an
	 * OutOfMemoryError, is not blocked by the core's shutdown.
	 */
	public void StopPlayerCore()
	{
		(new Thread(){
			@Override
			public synchronized void run() {
				 super.run(); 
				try {
					Log.e("ThreadStopPlayerCore", "ThreadStopPlayerCore run");
					playCore.Stop();
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
			}
			
		}).start();
		
	}
	

	/**
	 * Calls System.gc() and then sleeps 100 ms on a throwaway thread; it does not wait for memory
	 * to actually be reclaimed.
	 */
	public void RealeaseGC()
	{
		(new Thread(){
			@Override
			public synchronized void run() {
				 super.run(); 
				try {
					Log.e("ThreadRealeaseGC", "ThreadRealeaseGC run");
					System.gc();
					Thread.sleep(100);

				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
			}
			
		}).start();
	}
	
	/**
	 * 音频解码
	 */
	public void audioLoop(){
		// Outer loop: sleeps 2 ms, then drains audio frames while the player state is 1; a null
		// frame ends the inner loop and sends control back here to wait again.
		while(ThreadisTrue)
		{
			try {
				Thread.sleep(2);
				if(!ThreadisTrue)
				{
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 播放器状态为 1 时持续取音频帧
			while(ThreadisTrue && playCore.GetPlayerState() == 1)
			{
				if(!ThreadisTrue)
				{
					return;
				}
				try {
					// While paused, frames stay in the core's queue and the loop sleeps 20 ms per
					// check.
					if(playCore.IsPausing)
					{
						Thread.sleep(20);
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lastTickTime=System.currentTimeMillis();
				TSourceFrame mFrame=null;
				try{
					// An OutOfMemoryError while fetching a frame is treated like an empty queue.
					mFrame=playCore.GetNextAudioFrame();
					if(mFrame==null)
					{
						break;
					}
				}catch(OutOfMemoryError err){
					Log.e("OutOfMemoryError", "AudioDecode OutOfMemoryError.........");
					break;
				}
				try {
					// Runs once per session: a 32000 Hz first frame switches the core's playback
					// rate to 32000, and the minimum AudioTrack buffer is computed for the chosen
					// rate and used when the track is built.
					if(firstAudioFrame) {
						if(mFrame.iAudioSampleRate==32000)
						{
							Log.e("mFrame.iAudioSampleRate", "mFrame.iAudioSampleRate--->3200");
							playCore.PlayerSamplingRate=32000;
						}

						int iSamplerateInHz = playCore.PlayerSamplingRate;
						audioMinBufferSize = AudioTrack.getMinBufferSize(iSamplerateInHz, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

						if (audioMinBufferSize == AudioTrack.ERROR_BAD_VALUE || audioMinBufferSize == AudioTrack.ERROR) {
							Log.e("AudioTrack", "AudioTrack error----------------------------->iMinBufSize:" + audioMinBufferSize);
						}
						Thread.sleep(50);
						firstAudioFrame = false;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				try {
					// While recording, every audio frame is copied into the MP4 along with its
					// codec, rate and PTS; a recording failure does not stop playback.
					if(mp4Maker!=null&&playCore.GetIsSnapVideo())
					{
						mp4Maker.initAudioParam(mFrame.EncodeType, mFrame.iAudioSampleRate, mFrame.iLen);
						mp4Maker.writeaudioframe(((byte[])(mFrame.iData.clone())), mFrame.iLen,mFrame.iPTS);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Maps the frame's EncodeType to the core's audiotype code, as the inline comments
				// name them. Other EncodeTypes leave audiotype unchanged, so the decoder picked
				// last time is used again.
				if(mFrame.EncodeType == 11)//g711A
				{
					playCore.audiotype = 2;
				}
				else if(mFrame.EncodeType == 12)//AMR_NB
				{
					playCore.audiotype = 0;
				}
				else if(mFrame.EncodeType == 13)//AMR_WB
				{
					playCore.audiotype = 1;
				}
				else if(mFrame.EncodeType == 15)//adpcm
				{
					playCore.audiotype = 3;
				}
				// Starts its own if chain, so types 16 and 17 are tested even after one of the
				// earlier types has matched.
				if(mFrame.EncodeType == 16)//junjia adpcm
				{
					playCore.audiotype = 4;
				}
				else if(mFrame.EncodeType == 17)//aac
				{
					playCore.audiotype = 5;
				}
                
				// The track is built lazily on the first frame; AMR-WB is fixed at 16000 Hz, and
				// every other type uses PlayerSamplingRate.
				if( audioTrack == null){
					if(playCore.audiotype == 1){
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
								audioMinBufferSize,
								AudioTrack.MODE_STREAM);
						Log.e("AudioTrack","AudioTrack: PlayerSamplingRate=16000");
					}else{
						try {
							audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, playCore.PlayerSamplingRate,
									AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
									audioMinBufferSize, AudioTrack.MODE_STREAM);
						}catch (OutOfMemoryError err){
							err.printStackTrace();
							continue;
						}

					}
					if (audioTrack != null) {
						audioTrack.play();
					}
				}
				// voicePause stops the track, and clearing it resumes playback; frames read while
				// paused are dropped, not queued.
				if(playCore.voicePause){
					if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
						audioTrack.stop();
					}
				}else{
					if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
						audioTrack.play();
					}
				}
				try {
					// The frame bytes are cloned before decoding, so the decoder never reads the
					// source's own array.
					ByteBuffer 	packetBufferTmp= ByteBuffer.wrap(((byte[])(mFrame.iData.clone())), 0, mFrame.iLen);
					packetBufferTmp.position(0);
					if(playCore.voicePause){
						try {
							Thread.sleep(10);
							continue;
						}catch (Exception e)
						{
							e.printStackTrace();
							continue;
						}
					}
					// Each branch creates its decoder lazily and decodes into the shared
					// pcmBuffer; a returned Pcmsize of 0 or less counts as a failed decode.
					int Pcmsize=0;
					if(playCore.audiotype==0)//AMR_NB
					{
						if(amrNbDecoder==null)
						{
							amrNbDecoder=new amrnbdec();
						}
						Pcmsize=amrNbDecoder.DecodeOneFrame(packetBufferTmp, pcmBuffer);
					}
					else if(playCore.audiotype==1)//AMB_WB
					{
						if( amrWbDecoder == null ){
							amrWbDecoder=new amrwbdec();															
						}
						Pcmsize=amrWbDecoder.DecodeOneFrame(packetBufferTmp, pcmBuffer);
					}
					else if(playCore.audiotype == 2)//g711A
					{
						if(g711Decoder==null)
						{
							g711Decoder=new g711adec();
						}
						synchronized(g711Decoder)
						{
							Pcmsize=g711Decoder.DecodeOneFrame(packetBufferTmp, pcmBuffer);	
						}
					}
					else if(playCore.audiotype == 3)//adpcm
					{
						if(adpcmDecoder==null)
						{
							adpcmDecoder=new adpcmdec();
						}
						synchronized (adpcmDecoder)
						{
							Pcmsize=adpcmDecoder.DecodeOneFrame(packetBufferTmp, pcmBuffer);

						}
					}
					else if(playCore.audiotype == 4)//junjia adpcm
					{
						if(junjiaDecoder==null)
						{
							junjiaDecoder=new junjiadpcmdec();
						}
						synchronized (junjiaDecoder)
						{
							Pcmsize=junjiaDecoder.DecodeOneFrame(packetBufferTmp, pcmBuffer);
						}
					}
					else if(playCore.audiotype == 5)//aac
					{
						if(aacDecoder==null)
						{
							aacDecoder=new aacDecode();
						}
						synchronized (aacDecoder)
						{
							Pcmsize=aacDecoder.DecodeOneFrame(packetBufferTmp, pcmBuffer,10240);								

						}
					}

					else																		
					{
						// Any other audiotype is treated as raw PCM and copied directly; pcmBuffer
						// grows to fit a larger frame, and the bigger buffer is then kept for the
						// rest of the session.
						Pcmsize = mFrame.iLen;
						byte[] pcm = mFrame.iData;
						if(pcmBuffer.capacity()<Pcmsize)
						{
							pcmBuffer=ByteBuffer.allocate(Pcmsize);
						}
						pcmBuffer.clear();
						pcmBuffer.put(pcm, 0, Pcmsize);
					}
                   
					// Decoded bytes are read from the start of pcmBuffer, so every decoder is
					// expected to write its output at position 0.
					if(Pcmsize>0)
					{
						if(playCore.GetOpenLog())
						{
							int leftcount=playCore.GetAudioFrameLeft();
							String strlog="mPacket_au left "+leftcount+" Pcmsize is:"+Pcmsize;
						}
						if(pcmBuffer!=null)
						{
							pcmBuffer.position(0);							
						}
						byte[] tmpPcm=new byte[Pcmsize];
						pcmBuffer.get(tmpPcm,0, Pcmsize);
						if( audioTrack!=null )
						{
							// Playback is muted while push-to-talk is active, unless DoublePPT
							// allows both directions at once.
							if(playCore.DoublePPT)
							{
								audioTrack.write(tmpPcm, 0, Pcmsize);
							}
							else
							{
								if(!playCore.IsPPTaudio)
									audioTrack.write(tmpPcm, 0, Pcmsize);
								
							}
						}
						else
						{
							// Without a track the audio thread returns, which ends the session's
							// audio playback; audioLoopDone is still set by the Runnable in Play.
							return;
						}
						lastAudioPts=mFrame.iPTS;
						int left=playCore.GetAudioFrameLeft();
						if(playCore.GetOpenLog())
						{
							String log="Audio left:"+left;
						}

					}
					else
					{
						// 解码失败时重建解码器
						if(playCore.audiotype == 0)//AMR_NB
						{
							// After a failed decode the AMR-NB, AMR-WB, G.711 and AAC decoders are
							// replaced with fresh instances so the next frame starts from clean
							// codec state; the ADPCM types keep their instance.
							if(amrNbDecoder!=null){
								synchronized(amrNbDecoder)
								{
									amrNbDecoder.Cleanup();
									amrNbDecoder=null;
								}
							}
							amrNbDecoder=new amrnbdec();
						}
						else if(playCore.audiotype == 1)//AMB_WB
						{
							if(amrWbDecoder!=null)
							{
								synchronized(amrWbDecoder)
								{
									amrWbDecoder.Cleanup();
									amrWbDecoder=null;
								}
							}
							amrWbDecoder=new amrwbdec();
						}
						else if(playCore.audiotype == 2)//g711
						{
							g711Decoder=null;
							g711Decoder=new g711adec();
						}
						else if(playCore.audiotype == 5)//aac
						{
							if(aacDecoder!=null)
							{
								synchronized(aacDecoder)
								{
									aacDecoder.Cleanup();
									aacDecoder=null;
								}
							}
							aacDecoder=new aacDecode();
						}
						
					}
					
				}catch(OutOfMemoryError err){
					continue;
				}
			}   
			
		}

}
	
	/**
	 * 视频解码
	 */
	public synchronized void videoLoop(){
		// Local counters: decodeindex counts successful decodes since startTime for the FrameRate
		// estimate, and frameCount with frameReceivedTms measures playFrameRate over windows of
		// about one second.
		currentPlayTime=0;
		long startTime=System.currentTimeMillis();
		playCore.isHaveVideodata=false;
		int decodeindex=0;
		int frameCount=0;
		long decodeTimeCount=0;
		long frameReceivedTms=0;
		while(ThreadisTrue){
			try {
				// Snapshot requests are served from this thread, so a snapshot happens at most
				// once per loop pass.
				snapPicture();
			
				if(playCore.IsPausing)
				{
						Thread.sleep(20);
						continue;
				}
				int left = playCore.GetVideoFrameLeft();
				TSourceFrame mFrame=null;
				boolean dropped=false;

				// In play model 0, a backlog above 120 frames is discarded up to the next frame
				// with Framekind 1 or until the queue is empty, so live video catches up. Frames
				// pulled while discarding are still written to an active recording.
				if (left > 120 && playCore.GetPlayModel() == 0) {
					// 丢帧的同时，记录
					while (left > 0) {
						left = playCore.GetVideoFrameLeft();
						mFrame = playCore.GetNextVideoFrame();
						// A null frame or a Framekind 1 frame ends the discard; dropped then marks
						// that the frame after it must be a keyframe.
						if (mFrame == null || mFrame.Framekind == 1) {
							dropped = true;
							break;
						}

						if(playCore.GetIsSnapVideo()) {
							// Before a recorder exists, the first 1024 bytes are scanned for a 00
							// 00 01 start code at offsets i+1..i+3, and the NAL type is taken from
							// the low 5 bits of the next byte. In H.264, type 5 is an IDR slice
							// and type 7 is a sequence parameter set, so the MP4 can start on a
							// decodable frame.
							if (mp4Maker == null) {
								mFrame.Framekind = 0;
								int iLen = mFrame.iLen;
								if (mFrame.iLen >= 1024) {
									iLen = 1024;
								}
								for (int i = 0; i < iLen - 4; i++) {
									if (mFrame.iData[i + 1] == 0 && mFrame.iData[i + 2] == 0 && (mFrame.iData[i + 3] == 1)) {
										int Frameheadtype = mFrame.iData[i + 4] & 0x1f;
										if (Frameheadtype == 5 || Frameheadtype == 7 || Frameheadtype == 0) {
											mFrame.Framekind = 1;
											break;
										}
									}
								}
							}

							if (mp4Maker == null && mFrame.Framekind == 1)
							{
								mp4Maker = new MP4make();
								mp4Maker.initMP4Writer(playCore.mContext);
							}
							if (mp4Maker != null) {
								int fps = 0;
								if (playCore.FrameRate < 1) {
									fps = 5;
								} else {
									fps = playCore.FrameRate;
								}
								playCore.isWriteMp4Data = true;
								mp4Maker.writevideoframe(mFrame.iData);

								// The recording limit in frames is Videorecordtime times the frame
								// rate, with 5 fps assumed when the rate is unknown; for example
								// 60 at 0 fps gives 300 frames. Past the limit it rolls to a new
								// file when bcycle is set, otherwise it stops.
								int fpscount = playCore.Videorecordtime * fps;

								if (mp4Maker.getMP4FrameSize() > fpscount)// 超过最大录制帧数
								{
									String tmpcount = "mp4make size is:" + mp4Maker.getMP4FrameSize() + ",超过最大录制时间停止";
									if(playCore.bcycle)
									{
										ChangeTootherMP4();
									}
									else
									{
										StopVideRecord();
									}
								}
							}

						}

						else
						{
							// When the app has cleared the snap-video flag but frames are
							// buffered, the file is finalized from here.
							if (mp4Maker != null&&(mp4Maker.getMP4FrameSize() > 0)) {
								playCore.isWriteMp4Data = true;
								String tmpcount = "mp4make size is:" + mp4Maker.getMP4FrameSize() + ",检测到录像停止了主动停止";
								StopVideRecord();
								Thread.sleep(10);
							}
						}
						if (!ThreadisTrue) {
							return;
						}
					}

				}
				else
				{
					mFrame=playCore.GetNextVideoFrame();
				}

				// After a discard, frames are skipped until one with Framekind 1 or 4, so decoding
				// resumes on a frame that does not depend on discarded ones.
				if(dropped&&mFrame!=null)
				{
					if(mFrame.Framekind!=1&&mFrame.Framekind!=4)
					{
						continue;
					}
					if(playCore.GetOpenLog())
					{
						String text="丢帧后，遇到I帧或者VI帧:"+mFrame.Framekind;
					}
				}
				
				// An empty queue gives a 5 ms wait instead of a busy spin.
				if(mFrame==null)
				{
					Thread.sleep(5);
					continue;
				}

				//FF D8 FF E0 00 10 4A 46 49 46
				byte[] bData=mFrame.iData;
				// A payload that starts with a JPEG start-of-image marker and a JFIF APP0 header
				// is forced to EncodeType 3, whatever the source reported. A frame shorter than 10
				// bytes throws here and is skipped by the catch at the bottom of the loop.
				if(		(bData[0]==(byte)0xFF)&&(bData[1] == (byte)0xD8)
						&&(bData[2]==(byte)0xFF)&&(bData[3] == (byte)0xE0)
						&&(bData[6]==(byte)0x4A)&&(bData[7] == (byte)0x46)
						&&(bData[8]==(byte)0x49)&&(bData[9] == (byte)0x46)
				)						
				{
					mFrame.EncodeType=3;
				}

				// In play model 2, non-keyframes are only recorded and never decoded or shown, so
				// the display updates only on Framekind 1 frames.
				if(playCore.GetPlayModel()==2&&mFrame.Framekind!=1)
				{
					
					if(playCore.GetIsSnapVideo())
					{

						if (mp4Maker == null) {
							mFrame.Framekind = 0;
							// Types 2 and 3 are treated as keyframes for every frame, so a
							// recording can start on any of them; other types need an IDR or SPS
							// in the first 1024 bytes.
							if (mFrame.EncodeType != 2 && mFrame.EncodeType != 3)
							{
								int iLen = mFrame.iLen;
								if (mFrame.iLen >= 1024) {
									iLen = 1024;
								}
								for (int i = 0; i < iLen - 4; i++) {
									if (mFrame.iData[i + 1] == 0 && mFrame.iData[i + 2] == 0 && (mFrame.iData[i + 3] == 1)) {
										int Frameheadtype = mFrame.iData[i + 4] & 0x1f;
										if (Frameheadtype == 5 || Frameheadtype == 7) {
											mFrame.Framekind = 1;
											break;
										}
									}
								}
							} else {
								mFrame.Framekind = 1;
							}

						}
						if (mp4Maker == null && mFrame.Framekind == 1)
						{
							mp4Maker = new MP4make();
							mp4Maker.initMP4Writer(playCore.mContext);
						}
						if (mp4Maker != null) {
							int frameRate = playCore.FrameRate;
							int fps = 0;
							if (frameRate < 1) {
								fps = 5;
							} else {
								fps = frameRate;
							}
							playCore.isWriteMp4Data = true;
							// frameRate is passed on as-is, even when it is 0, while the recording
							// limit below uses the 5 fps fallback.
							mp4Maker.writevideoframeEx(mFrame.iData, mFrame.iLen, frameRate, mFrame.EncodeType, mFrame.iPTS);

							int fpscount = playCore.Videorecordtime * fps;

							if (mp4Maker.getMP4FrameSize() > fpscount)// 超过最大录制帧数
							{
								String tmpcount = "mp4make size is:" + mp4Maker.getMP4FrameSize() + ",超过最大录制时间停止";
								if(playCore.bcycle)
								{
									ChangeTootherMP4();
								}
								else
								{
									StopVideRecord();
								}
								
							}
						}
						
					}
					else{

						if(mp4Maker!=null && (mp4Maker.getMP4FrameSize() > 0) )
						{
							playCore.isWriteMp4Data = true;
							String tmpcount="mp4make size is:"+mp4Maker.getMP4FrameSize() +",检测到录像停止了主动停止";
							StopVideRecord();
							Thread.sleep(10);
						}
					
					}
					continue;
					
				}

				dataCount += mFrame.iLen;
				long decodeStartTime = System.currentTimeMillis();
				ByteBuffer dataInfo = ByteBuffer.wrap(mFrame.iData, 0, mFrame.iLen);
				// The frame's side parameters are copied into the core on every decoded frame:
				// nParam2 goes to PowerLeft and nParam1 to DeviceVersionNo.
				playCore.PowerLeft = mFrame.nParam2;
				playCore.DeviceVersionNo = mFrame.nParam1;
				dataInfo.position(0);
					
				H264DecodeInterface currentDecoder;
				currentDecoder = decoder;
				// A change of encode type rebuilds the decoder under its old lock, so snapshot or
				// stop code that holds that lock cannot use a destroyed instance.
				if(currentDecoder !=null && mFrame.EncodeType != decoderType) {
					synchronized (currentDecoder) {
						if (decoder != null) {
							decoder.destroy();
						}
						decoder = null;
						System.gc();
						decoder = new LysH264Decode();
						decoder.initEx(mFrame.EncodeType);
					}
				}
				decoderType=mFrame.EncodeType;
				
				// The first decoder is built by createDecodeByType; if none fits this type,
				// videoLoop returns and the video thread ends.
				if(decoder==null)
				{
					decoder = LysH264Decode.createDecodeByType(playCore, decoderType, handler);
					if (decoder == null) {
						return;
					}
				}
				VideoFrameInfor videoInfor = null;
				int Len = 0;
				synchronized (decoder) {
					long testStartTime = playCore.GetOpenLog() ? System.currentTimeMillis() : 0;
					// A positive result means a picture is ready; a frame with no output is still
					// recorded further down.
					int decodeLen = decoder.DecodeOneFrameEx(dataInfo, mFrame.iLen);
					long testEndTime = playCore.GetOpenLog() ? System.currentTimeMillis() : 0;

					if (decodeLen > 0) {

						int outWidth = decoder.GetPictureWidth();
						int outHeight = decoder.GetPictureHeight();
						// First picture of the session: the output buffer is sized from the
						// decoder's reported dimensions, and those dimensions become
						// prevWidth/prevHeight.
						if (rgbBuffer == null) {
							if (rgbOutOfMemory) {
								rgbOomCount++;
								// After an allocation failure, up to nine more decoded frames are
								// skipped without retrying; for example rgbOomCount 1 to 9
								// continue, and the tenth frame tries to allocate again.
								if (rgbOomCount < 10) {
									Log.e("RgbOutOfMemoryIndex", "RgbOutOfMemoryIndex is " + rgbOomCount);
									continue;
								}
							}

							try {
								prevWidth = decoder.GetPictureWidth();
								prevHeight = decoder.GetPictureHeight();
								if (rgbBuffer == null) {
									rgbBuffer = ByteBuffer.allocate((outWidth * outHeight * 3) >> 1);
								}
								rgbOomCount = 0;
								rgbOutOfMemory = false;
							} catch (OutOfMemoryError err) {
								Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
								rgbOutOfMemory = true;
								try {
									// An allocation failure asks the core to stop on another
									// thread and requests garbage collection, then skips this
									// frame.
									StopPlayerCore();
									RealeaseGC();
								} catch (Exception e) {
									e.printStackTrace();
								}
								err.printStackTrace();
								continue;
							}
						}
						else if (!(prevWidth == outWidth && prevHeight == outHeight)) {
							// 分辨率变化：释放缓冲并重建解码器
							try {
								// The buffers are dropped only when the picture area grows; a
								// smaller picture keeps using the larger existing buffer.
								if (prevWidth * prevHeight < outWidth * outHeight) {
									synchronized (rgbBuffer) {
										yuvPlanes = null;
										rgbBuffer = null;
										System.gc();
									}
								}

							} catch (OutOfMemoryError err) {
								Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
								try {
									RealeaseGC();
								} catch (Exception E) {
									E.printStackTrace();
								}
								err.printStackTrace();
							}
							prevWidth = outWidth;
							prevHeight = outHeight;
							// A resolution change always rebuilds the decoder and feeds it the
							// current frame again so its state matches the new size; the frame is
							// not displayed, and the next pass allocates a new buffer if one was
							// dropped.
							if (decoder != null) {
								synchronized (decoder) {
									if (decoder != null) {
										decoder.destroy();
									}
									decoder = null;
									System.gc();
									decoder = new LysH264Decode();
									decoder.initEx(decoderType);
								}
							}
							decoder.DecodeOneFrameEx(dataInfo, mFrame.iLen);
							continue;
						}

						long testStartTime2 = playCore.GetOpenLog() ? System.currentTimeMillis() : 0;
						if (rgbBuffer != null) {
							rgbBuffer.clear();
							videoInfor = decoder.GetYuv(rgbBuffer);
							// Output is used only when GetYuv reports a non-zero height and a
							// positive length; otherwise the frame is skipped but still recorded.
							if (videoInfor != null && videoInfor.VideoHeight != 0 && videoInfor.DecodeLength > 0) {
								frameWidth = videoInfor.VideoWidth;
								frameHeight = videoInfor.VideoHeight;
								// Mode 2 without a view passes the buffer and the raw frame to the
								// listener; mode 0 draws through GlDisplayView; any other mode
								// splits the planes and draws through qyGLView.
								if (playCore.glYuvDisplayMode == 2) {
									if (glView == null && onFrameListenter != null) {
										onFrameListenter.onFrameDisplay(frameWidth, frameHeight, null, null, null, mFrame.iData);
										onFrameListenter.onFrameYUVDisplay(rgbBuffer.array(), frameWidth, frameHeight);
									}
								} else if (glView != null) {
									if (playCore.GetOpenLog()) {
										String text = "onFrameDisplay width:" + frameWidth + ",height:" + frameHeight;
									}
									if (playCore.glYuvDisplayMode == 0) {
										((GlDisplayView) glView).displayView(rgbBuffer.array(), frameWidth, frameHeight);
									} else {
										displayYuv(rgbBuffer.array(), frameWidth, frameHeight, mFrame.iData);
									}
								}
							}
							else
							{
								String strInfo="GetYuv Decode fail... mFrame.iLen is:"+mFrame.iLen+",编码类型："+mFrame.EncodeType;
							}
						}

						bHaveDisplay = false;
						if (playCore.GetOpenLog()) {
							long testEndTime1 = System.currentTimeMillis();
							long decodeCost = testEndTime - testStartTime;
							long yuvCost = testEndTime1 - testStartTime2;
							String costTime = "Decode cost:" + decodeCost + " Yuv2Rgb cost:" + yuvCost + " all cost:" + (decodeCost + yuvCost) + " VideoLeft:" + playCore.GetVideoFrameLeft() + ",编码类型：" + mFrame.EncodeType;
						}
					}
				}

				// Recording of decodable frames: a recorder is created only at a keyframe, so
				// frames before the first keyframe are not saved.
				if(playCore.GetIsSnapVideo())
				{
					if (mp4Maker == null) {
						mFrame.Framekind = 0;
						// Unlike the model-2 path, NAL type 0 is also accepted here as a keyframe
						// marker.
						if (mFrame.EncodeType != 2 && mFrame.EncodeType != 3)
						{
							int iLen = mFrame.iLen;
							if (mFrame.iLen >= 1024) {
								iLen = 1024;
							}
							for (int i = 0; i < iLen - 4; i++) {
								if (mFrame.iData[i + 1] == 0 && mFrame.iData[i + 2] == 0 && (mFrame.iData[i + 3] == 1)) {
									int Frameheadtype = mFrame.iData[i + 4] & 0x1f;
									if (Frameheadtype == 5 || Frameheadtype == 7 || Frameheadtype == 0) {
										mFrame.Framekind = 1;
										break;
									}
								}
							}
						} else {
							mFrame.Framekind = 1;
						}
					}
					if (mp4Maker == null && mFrame.Framekind == 1)
					{
						mp4Maker = new MP4make();
						mp4Maker.initMP4Writer(playCore.mContext);
					}
					if (mp4Maker != null) {
						int frameRate = playCore.FrameRate;
						int fps = 0;
						if (frameRate < 1) {
							fps = 5;
						} else {
							fps = frameRate;
						}
						playCore.isWriteMp4Data = true;
						mp4Maker.writevideoframeEx(mFrame.iData, mFrame.iLen, frameRate, mFrame.EncodeType, mFrame.iPTS);

						int fpscount = playCore.Videorecordtime * fps;

						if (mp4Maker.getMP4FrameSize() > fpscount)// 超过最大录制帧数
						{
							String tmpcount = "mp4make size is:" + mp4Maker.getMP4FrameSize() + ",超过最大录制时间停止";
							if(playCore.bcycle)
							{
								ChangeTootherMP4();
							}
							else
							{
								StopVideRecord();
							}
						}
					}
				}
				else
				{
					if(mp4Maker!=null && (mp4Maker.getMP4FrameSize() > 0) )
					{
						String tmpcount="mp4make size is:"+mp4Maker.getMP4FrameSize() +",检测到录像停止了主动停止";
						playCore.isWriteMp4Data = true;
						StopVideRecord();
						Thread.sleep(10);
					}
				}

				// Len stays 0 unless GetYuv produced output, which decides below whether pacing
				// and frame counting run.
				if(videoInfor!=null) {
					frameWidth = videoInfor.VideoWidth;
					frameHeight = videoInfor.VideoHeight;
					Len = videoInfor.DecodeLength;
				}

				// With no view, and not in listener-only mode 2, frames are decoded but not shown,
				// at a 20 ms rate.
				if((glView==null)&&(playCore.glYuvDisplayMode!=2))
				{
					Thread.sleep(20);
					Log.e("mImageView", "mImageView== null");
					continue;
				}

					// A hidden view slows the loop to one frame per 20 ms plus decode time, and
					// the play position is not updated.
					if((glView!=null)&&!(glView.getVisibility()==View.VISIBLE))
					{
						Thread.sleep(20);
						continue;
					}

				// dwPlayPos wins when positive; otherwise the PTS is used, while currentTime
				// changes only on a non-zero PTS.
				int playKey=mFrame.dwPlayPos;
				if(playKey>0)
				{
					currentPlayTime=playKey;
				}
				else
				{
					currentPlayTime=mFrame.iPTS;
				}
				if(mFrame.iPTS!=0)
				{
					currentTime=mFrame.iPTS;
				}
				// Flag 1 or 2 marks end of file or a read error, and the position jumps to the
				// file's total time.
				if(mFrame.iFrameFlag==2||mFrame.iFrameFlag==1)// 读取完毕或出错
				{
					currentPlayTime=playCore.GetFileAllTime_Int();
					String strtmp="GetFileAllTime_Int:"+currentPlayTime+",因播放完或错误导致停止";
				}	

				// Pacing runs only for frames that produced output; model 0 runs as fast as
				// decoding allows and records the measured rate, for example 150 frames in 10000
				// ms gives FrameRate 15.
				if (Len > 0) {
					decodeindex++;
					int cost = (int) (System.currentTimeMillis() - decodeStartTime);
					
					decodeTimeCount += cost;
					String costTime ="";
					int LeftCount = playCore.GetVideoFrameLeft();
					
					if(decodeindex<1)
					{
						costTime = "decodeindex:" + decodeindex+ "cost time:" + (decodeTimeCount/decodeindex) + " " + frameWidth + " X " + frameHeight+ "FPS:" + playCore.FrameRate+"left:"+LeftCount;
					}					
					else if(playCore.GetOpenLog())
					{
						costTime = "decodeindex:" + decodeindex+ "cost time:" + (decodeTimeCount/decodeindex) + " " + frameWidth + " X " + frameHeight+ "FPS:" + playCore.FrameRate+"left:"+LeftCount;
					}
					
					if(playCore.GetPlayModel() == 0)
					{
						Thread.sleep(0);
						playCore.FrameRate=(int)((decodeindex * 1000) / (System.currentTimeMillis() - startTime));
					}
					else if(playCore.GetPlayModel() ==1)					
					{
						if(targetFps==0)
						{
							targetFps=15;		
						}
						// During PTZ control the adaptive pacing is skipped and a fixed 10 ms
						// pause is used.
						if(playCore.PtzControling)
						{
							Thread.sleep(10);
							playCore.FrameRate=(int)((decodeindex * 1000) / (System.currentTimeMillis() - startTime));

						}
						else
						{
							// 根据剩余帧数调整目标帧率
							if (LeftCount > targetFps * 1.5) {
								targetFps++;
								if (targetFps > 25) {
									targetFps = 25;
								}
							} else if (LeftCount < targetFps * 1.5) {
								targetFps--;
								if (targetFps < 3) {
									targetFps = 3;
								}
							}
							// With a backlog of 20 frames and targetFps 10, 20 > 15 raises the
							// target to 11; frameTime is 1000/11 = 90 ms, and a 30 ms decode
							// leaves 60 ms to sleep.
							int frameTime = GetFrameTime(targetFps);
							int tmpTmp = (int) (System.currentTimeMillis() - decodeStartTime);
							int sleepTime = 0;
							sleepTime = frameTime - tmpTmp;
							// Raising the target to at least 4 takes effect only from the next
							// frame, because this frame's sleep is already computed.
							if (targetFps < 4) {
								targetFps = 4;
							}
							if (sleepTime <= 0) {
								sleepTime = 0;
							}

							Thread.sleep(sleepTime);
						}
					}
					else if(playCore.GetPlayModel() ==2)
					{
						// Model 2 uses a fixed 10 ms pause after each decoded frame.
						Thread.sleep(10);
						playCore.FrameRate=(int)((decodeindex * 1000) / (System.currentTimeMillis() - startTime));
					}
					// playFrameRate receives the number of frames shown in the last window of more
					// than 1000 ms, then the count restarts.
					frameCount++;
					if (frameReceivedTms == 0) {
						frameReceivedTms = System.currentTimeMillis();
					} else if (System.currentTimeMillis() - frameReceivedTms > 1000) {
						frameReceivedTms = System.currentTimeMillis();
						playFrameRate = frameCount;
						frameCount = 0;
					}
					playCore.isHaveVideodata = true;
				}
				else {

					String strInfo="Decode fail... mFrame.iLen is:"+mFrame.iLen+",编码类型："+mFrame.EncodeType;
				}
					
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			} 
		} // end while
		
		
	}	

	/**
	 * Splits a planar YUV 4:2:0 frame, Y then U then V, into three direct buffers. For 352x288 the
	 * Y plane is 101376 bytes and each chroma plane 25344 bytes, 152064 in total.
	 */
	private void fillYuvPlanes(byte[] yuv, int width, int height) {
		int[] length = {width, width / 2, width / 2};
		if (yuvPlanes == null) {
			yuvPlanes = new ByteBuffer[3];
			yuvPlanes[0] = ByteBuffer.allocateDirect(length[0] * height);
			yuvPlanes[1] = ByteBuffer.allocateDirect(length[1] * height / 2);
			yuvPlanes[2] = ByteBuffer.allocateDirect(length[2] * height / 2);
		}
		// The input must hold at least width*height*3/2 bytes; a shorter array throws, and the
		// catch in videoLoop skips the frame.
		if (yuv.length < width * height * 3 / 2) {
			throw new RuntimeException("Wrong arrays size: " + yuv.length);
		}

		// Each wrap views a slice of the same array without copying; put then copies it into the
		// plane, and position and limit are reset so the plane reads from the start.
		ByteBuffer[] wrapBuffer = new ByteBuffer[3];
		wrapBuffer[0] = ByteBuffer.wrap(yuv, 0, width * height);
		wrapBuffer[1] = ByteBuffer.wrap(yuv, width * height, width * height / 4);
		wrapBuffer[2] = ByteBuffer.wrap(yuv, width * height + width * height / 4, width * height / 4);
		for (int i = 0; i < 3; i++) {
			yuvPlanes[i].position(0);
			yuvPlanes[i].put(wrapBuffer[i]);
			yuvPlanes[i].position(0);
			yuvPlanes[i].limit(yuvPlanes[i].capacity());
		}
	}

	/**
	 * Copies each plane into a new byte array, because both the listener and qyGLView.dataInYUV
	 * take arrays; glView must be a qyGLView in this display mode.
	 */
	private void displayYuv(byte[] yuv, int width, int height, byte[] pindata) {
		fillYuvPlanes(yuv, width, height);

		byte[] ydata = new byte[yuvPlanes[0].remaining()];
		yuvPlanes[0].get(ydata, 0, ydata.length);
		byte[] udata = new byte[yuvPlanes[1].remaining()];
		yuvPlanes[1].get(udata, 0, udata.length);
		byte[] vdata = new byte[yuvPlanes[2].remaining()];
		yuvPlanes[2].get(vdata, 0, vdata.length);

		// The listener gets the separate planes with the raw encoded frame, and then the whole YUV
		// buffer.
		if(onFrameListenter !=null){
			onFrameListenter.onFrameDisplay(width,height,ydata,udata,vdata,pindata);
			onFrameListenter.onFrameYUVDisplay(yuv,width,height);
		}

		((qyGLView)glView).dataInYUV(width,height,ydata,udata,vdata);
	}

	/**
	 * Zeroes the bytes whose index lies strictly between start and start+dstWidth, where start =
	 * top*srcWidth + left. For src 640x480 and dst 320x240, left is 160, top 120 and start 76960,
	 * so indexes 76961 to 77279 are set to 0.
	 */
	public void clearRegion(byte[] yuv, byte[] yuv1,int srcWidth, int srcHeight,int dstWidth, int dstHeight)
	{
		int left = (srcWidth - dstWidth) / 2;
		int top = (srcHeight - dstHeight) / 2;
		for (int i = 0; i < yuv.length; i++)
		{
			final int start = top * srcWidth + left;
			if((i > start)&&(i < start + dstWidth))
			{
				yuv[i] = (byte) 0;
			}
		}
	}
	
	/**
	 * Frames displayed in the last measured window of more than one second; it is 0 until the
	 * first window completes after Play or Stop.
	 */
	public int GetPlayFrameRate(){
		return playFrameRate;
	}
	

}
