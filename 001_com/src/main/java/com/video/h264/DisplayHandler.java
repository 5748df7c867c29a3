/*
 * Shows decoded video frames in an ImageView on the handler's thread. A message with what 0 clears
 * the view. Any other message carries the frame width in arg1, the height in arg2 and a Boolean
 * record flag in obj. For each frame the bitmap is created when missing or when the size changes,
 * filled from pRGBBuffer and shown while playerCore.ThreadisTrue holds. A failed bitmap allocation
 * recycles the bitmap, stops the player core and holds back frame messages until
 * outOfMemoryRetryCount reaches 10. Listeners hear of the first frame once and of each size
 * change.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.Player.Source.SetRecodeVideoListener;

import java.nio.ByteBuffer;

public class DisplayHandler extends Handler
{
	/**
	 * Frame bitmap, replaced when the size changes and recycled on clear or on allocation failure;
	 * each access in this class is guarded by synchronizing on the bitmap itself.
	 */
	public Bitmap bm; //位图
	/**
	 * RGB pixels copied into bm for each frame; nothing in this class assigns it, and frames are
	 * dropped while it is null.
	 */
	public ByteBuffer pRGBBuffer = null;
	/**
	 * Set after an OutOfMemoryError while allocating bm. While it is set, each frame message
	 * increments outOfMemoryRetryCount and returns until the count reaches 10, and both are reset
	 * after a successful allocation.
	 */
	public boolean bitmapOutOfMemory = false; // bitmap 分配内存不够标志
	public int outOfMemoryRetryCount = 0; // 内存不够尝试次数

	private PlayerCore playerCore;
	private OnFrameChangeListener frameChangeListener;  // 帧变化回调

	private ImageView imageView;
	/**
	 * Size of the current bitmap, compared with each frame's size to decide whether to recreate
	 * it; it is set before allocation, so a failed allocation still records the new size.
	 */
	private int lastWidth = 352;
	private int lastHeight = 288;
	/**
	 * Size as reported in the last frame message, stored before the 242-to-240 adjustment and the
	 * range check; display mode 1 sizes its bitmap from these.
	 */
	public int VideoWidth = 352;
	public int VideoHeight = 288;

	private boolean firstFrameArrived = false; // 防止多次回调第一帧

	public DisplayHandler(PlayerCore playerCore, ImageView imageView)
	{
		this.playerCore = playerCore;
		this.imageView = imageView;
	}

	public static PlayerCore getPlayerCore(DisplayHandler displayHandler){
		return displayHandler.playerCore;
	}

	/**
	 * Requests a garbage collection on a new thread so the handler's thread does not wait for it.
	 */
	public void RealeaseGC()
	{
		Thread ThreadRealeaseGC = new Thread( new Runnable()
		{

			public synchronized void run()
			{
				try
				{
					Log.e("ThreadRealeaseGC", "ThreadRealeaseGC run");
					System.gc();
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		ThreadRealeaseGC.start();
	}

	/**
	 * Stops the player core on a new thread, so this call returns at once and the stop runs off
	 * the handler's thread.
	 */
	public void StopPlayerCore()
	{
		Thread ThreadStopPlayerCore = new Thread( new Runnable()
		{

			public synchronized void run()
			{
				try
				{
					Log.e("ThreadStopPlayerCore", "ThreadStopPlayerCore run");
					getPlayerCore(DisplayHandler.this).Stop();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		ThreadStopPlayerCore.start();
	}
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			firstFrameArrived = false;  // ✅ 清屏时重置标记
			// The reset above happens even when this early return leaves the last picture on
			// screen, so the next frame shown fires onFirstFrameArrived again.
			if (playerCore.bCleanLastView == false)
				return;

			if (imageView != null)
			{
				imageView.setImageBitmap(null);
			}

			if (imageView != null)
			{
				imageView.postInvalidate();
			}

			if (bm != null)
			{
				// Recycling under the bitmap's lock keeps it from being freed while another holder
				// of that lock is drawing or copying into it.
				synchronized (bm)
				{
					if (bm.isRecycled() == false)
					{
						bm.recycle();
						bm = null;
					}
				}
			}
		}
		else
		{
			boolean enableRecodeVideo = false;
			int tmpVideoWidth = msg.arg1;
			int tmpVideoHeight = msg.arg2;
			try
			{
				// A null or non-Boolean obj throws here and is caught, leaving recording off.
				enableRecodeVideo = (Boolean) msg.obj;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			this.VideoWidth = tmpVideoWidth;
			this.VideoHeight = tmpVideoHeight;

			if (imageView != null)
			{
				imageView.invalidate();
			}

			// Height 242 is treated as 240 for the range check and for bitmaps sized from
			// tmpVideoHeight, but VideoHeight keeps 242.
			if (tmpVideoHeight == 242)
				tmpVideoHeight = 240;

			// Width and height must each be 1 to 4500; otherwise the frame is skipped and the
			// current bitmap stays.
			if ((tmpVideoWidth <= 0) || (tmpVideoHeight <= 0) || (tmpVideoWidth > 4500) || (tmpVideoHeight > 4500))
			{
				Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
				return;
			}

			boolean sizeChanged = false;  // ✅ 标记分辨率是否发生变化

			try
			{
				// Recreate on the first frame or on a size change; for example a 352x288 bitmap
				// followed by a 704x576 frame is recycled and a 704x576 one allocated.
				if (bm == null || ((lastWidth != tmpVideoWidth) || (lastHeight != tmpVideoHeight)))
				{
					if (bm != null)
					{
						synchronized (bm)
						{
							if (bm.isRecycled() == false)
								bm.recycle();

							bm = null;
							RealeaseGC();

							lastWidth = tmpVideoWidth;
							lastHeight = tmpVideoHeight;

							String tmpStr = "tmpVideoWidth is: " + tmpVideoWidth + " tmpVideoHeight is:" + tmpVideoHeight;
							// Display mode 1 uses RGB_565 at the unadjusted reported size;
							// otherwise FMT_RGB 1 picks RGB_565 and any other value ARGB_8888.
							if (playerCore.DisplayMode == 1)
							{
								bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
							}
							else
							{
								if (playerCore.FMT_RGB == 1)
								{
									bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
								}
								else
								{
									bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
								}
							}
						}
					}
					else
					{
						// After an allocation failure, frames are dropped while the incremented
						// counter is below 10, then allocation is tried again.
						if (bitmapOutOfMemory)
						{
							if (++outOfMemoryRetryCount < 10)
							{
								Log.e("BmpOutOfMemoryIndex", "BmpOutOfMemoryIndex is " + outOfMemoryRetryCount);
								return;
							}
						}

						lastWidth = tmpVideoWidth;
						lastHeight = tmpVideoHeight;

						if (playerCore.DisplayMode == 1)
						{
							bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
						}
						else
						{
							if (playerCore.FMT_RGB == 1)
							{
								bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
							}
							else
							{
								bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
							}
						}

						outOfMemoryRetryCount = 0;
						bitmapOutOfMemory = false;
					}

					sizeChanged = true;  // ✅ 分辨率首次或变化，标记为 true
				}
			}
			catch (OutOfMemoryError e)
			{
				// On failure the bitmap and view are cleared, playback is stopped and later frames
				// are held back by the retry counter; if this cleanup throws, both errors are
				// printed and the method goes on to the pixel copy.
				Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");

				try
				{
					if (bm != null)
					{
						synchronized (bm)
						{
							if (bm.isRecycled() == false)
							{
								bm.recycle();
								Log.e("bm.recycle()", "bm.recycle()");
							}

							bm = null;
						}
					}

					if (imageView != null)
					{
						imageView.setImageBitmap(null);
					}

					StopPlayerCore();
					RealeaseGC();
					bitmapOutOfMemory = true;
					return;
				}
				catch (Exception ex)
				{
					ex.printStackTrace(); // 打印可能的异常
					e.printStackTrace();  // 打印原始 OOM
				}
			}
			
			if (pRGBBuffer == null)
			{
				return;
			}
			
			synchronized (pRGBBuffer)
			{
				if (pRGBBuffer == null)
				{
					return;
				}
				
				// Checked again inside the lock; position 0 is needed because copyPixelsFromBuffer
				// reads from the buffer's current position.
				pRGBBuffer.position(0);

				if (bm != null && pRGBBuffer != null)
				{
					bm.copyPixelsFromBuffer(pRGBBuffer);
				}
			}

			// 解码成功并更新帧大小回调
			if (bm != null)
			{
				synchronized (bm)
				{
					// Nothing is shown or reported once the player core's thread flag is cleared,
					// even though the pixels were already copied.
					if (!bm.isRecycled() && playerCore.ThreadisTrue)
					{
						if (imageView != null)
						{
							imageView.setImageBitmap(bm);
						}

						// ✅ 回调首帧（只触发一次）
						if (frameChangeListener != null && !firstFrameArrived)
						{
							frameChangeListener.onFirstFrameArrived();
							firstFrameArrived = true;
						}

						// ✅ 回调帧大小（只有在尺寸发生变化时才回调）
						if (frameChangeListener != null && sizeChanged)
						{
							frameChangeListener.onFrameSizeChanged(tmpVideoWidth, tmpVideoHeight);
						}

						if (enableRecodeVideo)
						{
							SetRecodeVideoListener setRecodeVideoListener = playerCore.setRecodeVideoListener;
							if (setRecodeVideoListener != null)
							{
								// Recording gets the same bitmap that is shown, while its lock is
								// still held.
								setRecodeVideoListener.record(true, bm);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 设置帧变化监听器
	 */
	public void setOnFrameChangeListener(OnFrameChangeListener listener)
	{
		this.frameChangeListener = listener;
	}

}
