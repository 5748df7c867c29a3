/*
 * Runs a background loop that takes encoded frames from a shared list, picks or rebuilds a native
 * decoder by codec id, decodes each frame and converts it to RGBA in a reusable ByteBuffer. It
 * then posts the decoded size to a main-looper Handler, which copies that buffer into a Bitmap and
 * shows it on an ImageView. The thread and the handler share pRGBBuffer and bm, taking
 * synchronized blocks on those objects. The loop ends when isRunning is cleared, on interrupt, or
 * when onlyFramesDecodeExit is set and the list is empty. Message 0 then clears the view and
 * recycles the bitmap, and the thread destroys the decoder.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;
import java.util.List;

/**解码线程*/
public class DLVideoDecodeThread extends Thread {

    /**
     * Volatile so a false written by another thread is seen here; the loop stops at its next check
     * and the cleanup after the loop runs.
     */
    public volatile boolean isRunning = true;

    /**
     * Replaced whenever a frame's codec id differs from iCodeId, and also used as the lock around
     * decoding and conversion.
     */
    private LysH264Decode m_pOBDecode = null;
    /**
     * Holds the RGBA output read by the handler; allocated on the first decoded picture, grown
     * when the picture area grows, never shrunk.
     */
    private ByteBuffer pRGBBuffer ;
    private int iCodeId = 0;
    /**
     * After a failed first allocation, the next nine calls return false without trying; from the
     * tenth on, each call retries until one succeeds and resets both fields.
     */
    private boolean rgbBufferOutOfMemory;
    private int rgbOutOfMemoryCount;

    /**
     * Size the buffer was last sized for; the defaults are only compared once a buffer exists.
     */
    private int m_iFrameWidth = 352, m_iFrameHeight = 288;
    /**
     * Passed unchanged to Yuv2Rgb for every frame.
     */
    private int m_iVideoResolution = 4;
    private final String TAG = DLVideoDecodeThread.class.getSimpleName();
    private List<FileStartCallback> list;
    private Bitmap bm ;
    /**
     * Decoded size sent to the handler as arg1 and arg2; set to zero when conversion returns null.
     */
    private int m_iDecodedWidth;
    private int m_iDecodedHeight;
    private ImageView imageView;
    /**
     * When true, the thread exits once the list is drained instead of waiting for more frames.
     */
    public boolean onlyFramesDecodeExit;

    private OnlyFrameDecodeExitListener exitListener;

    public DLVideoDecodeThread(List<FileStartCallback> list , ImageView imageView, OnlyFrameDecodeExitListener exitListener) {
        this.list = list;
        this.imageView = imageView;
        this.exitListener = exitListener;
    }

    /**
     * 根据整形 数值获取响应的解码对象
     *
     * @param iVideoCodec
     * @return LysH264Decode
     */
    public static LysH264Decode createDecodeByType(int iVideoCodec) {
        // Codec 1 maps to initEx(0), 2 to initEx(1), 3 to 3 and 4 to 4; any other id returns a
        // decoder on which initEx was never called.
        LysH264Decode tmpDecodeObj = new LysH264Decode();

        if (iVideoCodec == 1) {
            tmpDecodeObj.initEx(0);
        } else if (iVideoCodec == 4) {
            tmpDecodeObj.initEx(4);
        } else if (iVideoCodec == 3) {
            tmpDecodeObj.initEx(3);
        } else if (iVideoCodec == 2) {
            tmpDecodeObj.initEx(1);
        }
        return tmpDecodeObj;
    }

    /**
     * Returns false only when the first allocation is skipped or fails. For example, 640x480
     * allocates (640+10)*480*4 = 1,248,000 bytes. A later size change reallocates only when the
     * area grows, and a failed regrowth is logged but still returns true with the old buffer.
     */
    public boolean createRGBBuffer(int iWidth, int iHeight) {
        if (null == pRGBBuffer) {
            if (rgbBufferOutOfMemory) {
                rgbOutOfMemoryCount++;
                if (rgbOutOfMemoryCount < 10) {
                    Log.e("RgbOutOfMemoryIndex", "RgbOutOfMemoryIndex is " + rgbOutOfMemoryCount);
                    return false;
                }
            }

            try {
                // The stored size comes from the decoder here; the caller passes these same
                // values.
                m_iFrameWidth = m_pOBDecode.GetPictureWidth();
                m_iFrameHeight = m_pOBDecode.GetPictureHeight();
                // RGBA buffer with 10 pixels of extra width per row
                pRGBBuffer = ByteBuffer.allocate((iWidth + 10) * iHeight
                        * 4);
            } catch (OutOfMemoryError e) {
                Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
                rgbBufferOutOfMemory = true;
                e.printStackTrace();
                return false;
            }
            rgbOutOfMemoryCount = 0;
            rgbBufferOutOfMemory = false;
        } else {
            if (m_iFrameWidth != iWidth || m_iFrameHeight != iHeight) {
                try {
                    // Going from 352x288 to 640x480 compares 101376 < 307200 and reallocates;
                    // going back keeps the larger buffer.
                    if (m_iFrameWidth * m_iFrameHeight < iWidth * iHeight) {
                        // Locks the old buffer so the handler cannot copy from it mid-swap; later
                        // locks use the new object.
                        synchronized (pRGBBuffer) {
                            pRGBBuffer = null;
                            System.gc();
                            pRGBBuffer = ByteBuffer.allocate((iWidth + 10)
                                    * iHeight * 4);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
                    e.printStackTrace();
                }
                // Recorded even when reallocation failed.
                m_iFrameWidth = iWidth;
                m_iFrameHeight = iHeight;
                return true;
            }
        }
        return true;
    }

    @Override
    public void run() {

        FileStartCallback mFrame = null;
        VideoFrameInfor videoFrameInfor = null;
        ByteBuffer mBuffer = null;
        while (isRunning) {
            videoFrameInfor = null;
            try {

                // Checked before the pause test, so a paused only-frames run still ends once the
                // list is empty.
                if(onlyFramesDecodeExit) {
                    if (list.isEmpty()) {
                        isRunning = false;
                        if(exitListener != null) {
                            exitListener.onFrameLoadFinished();
                        }
                        break;
                    }
                }
                // While paused, frames stay queued and nothing is decoded.
                if(isPause){
                    continue;
                }
                // Gives at least 10 ms between frames; an interrupt ends the loop and runs the
                // cleanup below.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            try {
                // On an empty list this throws and the outer catch swallows it, so the loop simply
                // tries again.
                mFrame = list.remove(0);

                // Only codec ids 1 to 4 are decoded; other frames are dropped.
                if (null == mFrame || (mFrame.iVideoCodecId < 1 || mFrame.iVideoCodecId > 4)) {
                    continue;
                }

                //check JPEG
                if ((mFrame.in_pBuffer[0] == (byte) 0xff) && (mFrame.in_pBuffer[1] == (byte) 0xd8)
                        && (mFrame.in_pBuffer[2] == (byte) 0xff) && (mFrame.in_pBuffer[3] == (byte) 0xe0)
                        && (mFrame.in_pBuffer[6]) == 0x4a && (mFrame.in_pBuffer[7] == 0x46) &&
                        (mFrame.in_pBuffer[8] == 0x49) && (mFrame.in_pBuffer[9] == 0x46)) {
                    // The JPEG start and APP0 markers followed by "JFIF" force codec 3 whatever id
                    // was declared; buffers shorter than ten bytes throw and are skipped.
                    mFrame.iVideoCodecId = 3;
                }


                // Limits the view to the frame's stated length so trailing array bytes are not
                // decoded.
                mBuffer = ByteBuffer.wrap(mFrame.in_pBuffer, 0, mFrame.in_dwBufLen);
                mBuffer.position(0);
                // Rewinds so the conversion writes from the start of the buffer.
                if (pRGBBuffer != null)
                    pRGBBuffer.position(0);

                int decodeLength = 0;

                if (m_pOBDecode != null) {
                    // A codec change destroys the current decoder; a new one for the new id is
                    // created just below.
                    if (mFrame.iVideoCodecId != iCodeId) {
                        synchronized (m_pOBDecode) {
                            if (m_pOBDecode != null) {
                                m_pOBDecode.destroy();
                                m_pOBDecode = null;
                            }
                            System.gc();
                        }
                    }
                }
                iCodeId = mFrame.iVideoCodecId;
                if (m_pOBDecode == null) {
                    m_pOBDecode = createDecodeByType(iCodeId);
                    if (m_pOBDecode == null)
                        return;
                }
                if (m_pOBDecode != null) {
                    synchronized (m_pOBDecode) {
                        // A positive result means a picture is ready; only then is the buffer
                        // ensured and the conversion run, under the decoder lock and then the same
                        // buffer lock the handler takes.
                        if (m_pOBDecode.DecodeOneFrameEx(mBuffer, mFrame.in_dwBufLen) > 0) {
                            if (!createRGBBuffer(m_pOBDecode.GetPictureWidth(), m_pOBDecode.GetPictureHeight())) {
                                // With no buffer the frame is dropped.
                                continue;
                            }
                            synchronized (pRGBBuffer) {
                                videoFrameInfor = m_pOBDecode.Yuv2Rgb(pRGBBuffer, m_iVideoResolution);
                            }
                        }
                    }

                    if (videoFrameInfor != null) {
                        m_iDecodedWidth = videoFrameInfor.VideoWidth;
                        m_iDecodedHeight = videoFrameInfor.VideoHeight;
                        decodeLength = videoFrameInfor.DecodeLength;
                    } else {
                        m_iDecodedWidth = 0;
                        m_iDecodedHeight = 0;
                    }


                }
                // The message carries only the size; the handler reads the pixels from pRGBBuffer
                // itself.
                if (decodeLength > 0) {
                    Message msg = Message.obtain();
                    msg.arg1 = m_iDecodedWidth;
                    msg.arg2 = m_iDecodedHeight;
                    msg.what = 1;
                    handler.sendMessage(msg);

                } else
                    Log.e("Decode statu", "Decode fail... mFrame.iLen is:" + mFrame.in_dwBufLen + ",编码类型：" + mFrame.iVideoCodecId);
            } catch (Exception e) {
            }
        }

        // Queued before the buffer is released so the main thread clears the view and recycles the
        // bitmap.
        handler.sendEmptyMessage(0);
        rgbOutOfMemoryCount = 0;
        rgbBufferOutOfMemory = false;

        // Cleared and nulled under its own lock so the handler's inner null check sees the change.
        if (pRGBBuffer != null) {
            synchronized (pRGBBuffer) {
                pRGBBuffer.clear();
                pRGBBuffer = null;
            }
        }

        if (m_pOBDecode != null) {
            synchronized (m_pOBDecode) {

                if (m_pOBDecode != null) {
                    m_pOBDecode.destroy();
                    m_pOBDecode = null;
                }
            }
        }
    }

    /**
     * Runs on the caller's thread and detaches the view and bitmap; it leaves isRunning unchanged.
     */
    public void shutDownNow() {

        if (imageView != null) {
            synchronized (imageView){
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    this.imageView = null;
                }
            }
        }

        if (bm != null) {
            synchronized (bm){
                if (bm != null && !bm.isRecycled()){
                    bm.recycle();
                    bm = null;
                }
            }
        }
    }


    /**
     * Called from the decode thread once, when an only-frames run finds the list empty.
     */
    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    /**
     * Bound to the main looper so every ImageView and Bitmap update happens on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (imageView != null) {
                    synchronized (imageView){
                        if (imageView != null) {
                            imageView.setImageBitmap(null);
                            imageView = null;
                        }
                    }
                }

                if (null != bm) {
                    synchronized (bm){
                        if (bm != null && !bm.isRecycled()){
                            bm.recycle();
                            bm = null;
                        }
                    }
                }

            } else if (msg.what == 1) {
                try {
                    int tmpVideoWidth = msg.arg1;
                    int tmpVideoHeight = msg.arg2;

                    // A height of 242 is sized as 240 for the bitmap.
                    if(tmpVideoHeight==242){
                        tmpVideoHeight = 240;
                    }

                    // Each side must be between 1 and 4500; otherwise the bitmap is left as is.
                    if(tmpVideoWidth > 0 && tmpVideoHeight > 0 &&
                            tmpVideoWidth <= 4500 && tmpVideoHeight <= 4500){
                        if (bm == null) {
                            bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                        } else {
                            // The bitmap is recreated only when the size changes, otherwise reused
                            // across frames.
                            if (tmpVideoWidth != bm.getWidth() || tmpVideoHeight != bm.getHeight()) {
                                synchronized (bm){
                                    if (bm != null && !bm.isRecycled()){
                                        bm.recycle();
                                    }
                                    bm = null;
                                    bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
                                }
                            }
                        }


                    } else {
                        Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
                    }


                } catch (OutOfMemoryError e) {
                    // On allocation failure the bitmap is dropped and the view cleared, so the
                    // copy below is skipped because bm is null.
                    Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");

                    if (null != bm) {
                        synchronized (bm){
                            if (bm != null && !bm.isRecycled()){
                                bm.recycle();
                                Log.e("bm.recycle()", "bm.recycle()");
                            }
                            bm = null;
                        }
                    }

                    if (imageView != null) {
                        synchronized (imageView){
                            if (imageView != null) {
                                imageView.setImageBitmap(null);
                            }
                        }
                    }
                    e.printStackTrace();
                }
                // 同步将解码数据copy 给新的存储区域。

                if (pRGBBuffer != null) {
                    synchronized (pRGBBuffer){
                        if (pRGBBuffer != null) {
                            // Rewound before copying; if the buffer holds fewer bytes than the
                            // bitmap needs, the platform throws and the failure is only logged.
                            pRGBBuffer.position(0);
                            if (bm != null && !bm.isRecycled()) {
                                synchronized (bm){
                                    if (bm != null && !bm.isRecycled()) {
                                        try {
                                            bm.copyPixelsFromBuffer(pRGBBuffer);
                                            Log.e(TAG, "copy buffer:" + pRGBBuffer.position());
                                        } catch (RuntimeException e) {
                                            Log.e(TAG, "copy buffer failed", e);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Shows the bitmap only while both view and bitmap are alive, checking each
                    // again under its lock.
                    if (imageView != null) {
                        synchronized (imageView){
                            if (imageView != null &&
                                    bm != null && !bm.isRecycled()) {
                                synchronized (bm){
                                    if (bm != null && !bm.isRecycled()){
                                        imageView.setImageBitmap(bm);
                                        Log.e(TAG,"display image");
                                    }
                                }
                            }
                        }
                    }
                }



            }

        }
    };




    /**
     * Set from outside to hold frames in the list without decoding them.
     */
    public boolean isPause;
}
