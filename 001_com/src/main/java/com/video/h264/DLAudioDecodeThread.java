/*
 * Runs a loop that takes audio frames from a shared list, decodes each one by its codec id into
 * PCM and writes it to a mono 16-bit AudioTrack created from the first accepted frame. Other
 * threads steer it through the public flags: isRunning stops the loop, isPause skips work, and
 * onlyFramesDecodeExit makes it stop and notify its listener once the list is drained. A decoder
 * is created on first use for its codec, and the AMR-NB, G.711 and aacDecode decoders are replaced
 * after a failed decode. When the loop ends, the aacDecode and AMR decoders, the track and the
 * scratch buffer are released.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.Player.Source.FileStartCallback;
import com.audio.aacDecode;
import com.audio.adpcmdec;
import com.audio.amrnbdec;
import com.audio.amrwbdec;
import com.audio.g711adec;
import com.audio.junjiadpcmdec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 音频解码线程
 */
public class DLAudioDecodeThread extends Thread{

    private AudioTrack audioTrack;
    /**
     * Volatile, so a stop written by another thread is seen by the next loop check.
     */
    public volatile boolean isRunning = true;
    /**
     * When set, the loop ends only after the list is empty and then calls the listener.
     */
    public boolean onlyFramesDecodeExit;
    public boolean isPause;
    /**
     * Shared with the producer, which adds frames; frames are taken from index 0, so the oldest
     * frame is played first.
     */
    private List<FileStartCallback> H264Queue;
    private OnlyFrameDecodeExitListener onlyFrameDecodeExitListener;
    public interface  OnlyFrameDecodeExitListener{
        void onFrameLoadFinished();
    }
    /**
     * Output buffer of 57600 bytes reused by every decoder call, and set to null once the loop
     * ends.
     */
    private ByteBuffer decodedBuffer = ByteBuffer.allocate(57600);
    private aacDecode aacdec;
    private amrnbdec amrnbdec;
    private amrwbdec amrwbdec;
    private g711adec g711adec;
    private adpcmdec adpcmdec;
    private junjiadpcmdec junjiadpcmdec;
    private final String logTag = DLVideoDecodeThread.class.getSimpleName();


    public DLAudioDecodeThread(List<FileStartCallback> H264Queue,OnlyFrameDecodeExitListener onlyFrameDecodeExitListener){
        this.H264Queue = H264Queue;
        this.onlyFrameDecodeExitListener = onlyFrameDecodeExitListener;
    }
    @Override
    public void run(){
        // Audio priority cuts scheduling delay between writes to the track.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        while(isRunning){
            if(onlyFramesDecodeExit && H264Queue.isEmpty()){
                isRunning = false;
                if(onlyFrameDecodeExitListener!=null){
                    onlyFrameDecodeExitListener.onFrameLoadFinished();
                }
                break;
            }
            try {
                if (isPause) {
                    continue;
                }
                // A 10 ms pause per frame; an interrupt during it ends the loop through the
                // InterruptedException catch.
                sleep(10);

                // On an empty list this throws, and the generic catch at the bottom swallows it,
                // so an empty list just means another pass after the next sleep.
                FileStartCallback obj = this.H264Queue.remove(0);
                // Only codec ids 1 to 8 are handled, and null entries are dropped; ids 3, 5 and 8
                // reach the raw pass-through branch below.
                if(obj!=null && obj.iAudioCodecId>=1 && obj.iAudioCodecId<=8){
                    // The sample rate field is multiplied by 1000 before use, e.g. a value of 8
                    // gives 8000 Hz.
                    int iMinBufSize = AudioTrack.getMinBufferSize(obj.iAudioSampleRate*1000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
                    if(iMinBufSize == AudioTrack.ERROR_BAD_VALUE ||iMinBufSize ==  AudioTrack.ERROR){
                        Log.e("AudioTrack", "AudioTrack error----------------------------->iMinBufSize:"+iMinBufSize);
                    }
                    // The track is built once, from the first accepted frame's rate; later frames
                    // reuse it whatever their rate.
                    if(audioTrack==null){
                        try{
                            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,obj.iAudioSampleRate*1000,AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,iMinBufSize, AudioTrack.MODE_STREAM);
                        }catch (OutOfMemoryError e){
                            Log.e("AudioDecode ", "new AudioTrack OutOfMemoryError.........");
                            e.printStackTrace();
                            // The frame is dropped, and the next accepted frame tries again to
                            // create the track.
                            continue;
                        }

                        this.audioTrack.play();
                    }
                    // The decoder reads a copy of the frame bytes, limited to in_dwBufLen, rather
                    // than the queued frame's own array.
                    ByteBuffer in_bBuffer = ByteBuffer.wrap(obj.in_pBuffer.clone(), 0, obj.in_dwBufLen);
                    ((Buffer) in_bBuffer).position(0);
                    int out_dwSize = 0;
                    // Points at the shared scratch buffer unless the pass-through branch replaces
                    // it.
                    ByteBuffer outBuffer = this.decodedBuffer;

                    if (obj.iAudioCodecId == 6) {		// AMR_NB音频编码
                        if (this.amrnbdec==null){
                            amrnbdec = new amrnbdec();
                        }
                        out_dwSize = amrnbdec.DecodeOneFrame(in_bBuffer, this.decodedBuffer);
                    } else if(obj.iAudioCodecId == 2){      //G.711音频编码
                        if (this.g711adec==null){
                            g711adec = new g711adec();
                        }
                        synchronized (g711adec){
                            out_dwSize = g711adec.DecodeOneFrame(in_bBuffer, this.decodedBuffer);
                        }
                    } else if(obj.iAudioCodecId == 4){
                        if (this.adpcmdec==null){
                            adpcmdec = new adpcmdec();
                        }
                        synchronized (adpcmdec){
                            out_dwSize = adpcmdec.DecodeOneFrame(in_bBuffer, this.decodedBuffer);
                        }
                    } else if(obj.iAudioCodecId == 7){
                        if (this.junjiadpcmdec==null){
                            junjiadpcmdec = new junjiadpcmdec();
                        }
                        synchronized (junjiadpcmdec){
                            out_dwSize = junjiadpcmdec.DecodeOneFrame(in_bBuffer, this.decodedBuffer);
                        }
                    } else if (obj.iAudioCodecId == 1) {
                        if (this.aacdec == null) {
                            aacdec = new aacDecode();
                        }
                        synchronized (aacdec){
                            out_dwSize = aacdec.DecodeOneFrame(in_bBuffer, this.decodedBuffer, 1024 * 10);
                        }
                    }else{
                        // Ids 3, 5 and 8 send the frame's raw bytes to the track unchanged.
                        Log.e(this.logTag, "audio code not accepted: " + obj.iAudioCodecId);
                        out_dwSize = obj.in_dwBufLen;
                        outBuffer = ByteBuffer.wrap(obj.in_pBuffer,0,out_dwSize);
                    }

                    // A positive size copies that many bytes from the start of outBuffer into a
                    // new array for AudioTrack.write.
                    if (out_dwSize > 0) {
                        ((Buffer) outBuffer).position(0);
                        byte[] out_pBuffer = new byte[out_dwSize];
                        outBuffer.get(out_pBuffer, 0, out_dwSize);
                        if(audioTrack==null){
                            return;
                        }
                        audioTrack.write(out_pBuffer, 0, out_dwSize);
                    } else {
                        // A zero or negative size counts as a failed decode: the amrnbdec,
                        // g711adec and aacDecode decoders are replaced with fresh ones, while
                        // adpcmdec and junjiadpcmdec are kept.
                        if (obj.iAudioCodecId == 6) {		// AMR_NB音频编码
                            if(amrnbdec!=null){
                                synchronized (amrnbdec){
                                    // Cleanup runs under the decoder's lock before the reference
                                    // is dropped.
                                    amrnbdec.Cleanup();
                                    amrnbdec= null;
                                }
                            }
                            this.amrnbdec = new amrnbdec();
                        } else if(obj.iAudioCodecId==2){
                            this.g711adec=null;
                            this.g711adec = new g711adec();
                        } else if (obj.iAudioCodecId == 1) {
                            if (this.aacdec != null) {
                                synchronized (aacdec) {
                                    aacdec.Cleanup();
                                    aacdec = null;
                                }
                            }
                            this.aacdec = new aacDecode();
                        }
                        Log.e("Audiodecode statu", "Audiodecode fail.........");
                    }
                }
            } catch (IllegalArgumentException e) {
                // Argument and state errors from the track or a decoder cost only this frame, and
                // the loop goes on.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // an interrupt ends decoding
                e.printStackTrace();
                break;
            } catch (OutOfMemoryError e){
                // Logged only, and the loop goes on with the next frame.
                e.printStackTrace();
                Log.e("AudioDecode ", "AudioDecode OutOfMemoryError.........");
            }catch (Exception e){
            }
        }

        // Each release takes the object's lock and checks for null again inside it before cleaning
        // up.
        if(this.aacdec!=null){
            synchronized (aacdec){
                if(this.aacdec!=null){
                    this.aacdec.Cleanup();
                    this.aacdec = null;
                }
            }
        }
        if(this.amrnbdec!=null){
            synchronized (amrnbdec){
                if(this.amrnbdec!=null){
                    this.amrnbdec.Cleanup();
                    this.amrnbdec = null;
                }
            }
        }
        if(this.amrwbdec!=null){
            synchronized (amrwbdec){
                if(this.amrwbdec!=null){
                    this.amrwbdec.Cleanup();
                    this.amrwbdec = null;
                }
            }
        }
        if(this.audioTrack!=null){
            synchronized (audioTrack){
                if(this.audioTrack!=null){
                    try {
                        // Stop can throw IllegalStateException on a track that is not initialised;
                        // it is ignored so that release still runs.
                        this.audioTrack.stop();
                    } catch(IllegalStateException e) {}
                    this.audioTrack.release();
                    this.audioTrack = null;
                }
            }
        }
        // Drops the scratch buffer once decoding is over.
        if(this.decodedBuffer!=null){
            ((Buffer) this.decodedBuffer).clear();
            this.decodedBuffer = null;
        }
    }
}
