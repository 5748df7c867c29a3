/*
 * Captures mono 16-bit PCM from the microphone on whatever thread runs it, switching the audio
 * manager to communication mode with speakerphone and enabling echo cancellation and noise
 * suppression where the device offers them. Each read is reported as a decibel level through
 * decibelCallback and queued in a staging buffer, from which 2048-byte chunks are pushed to
 * MediaControl for the chosen protocol, zeroed when muted. stopRecording, called from another
 * thread, sets the volatile flags that end the loop. run then releases the recorder and effects
 * and resets both flags so the object can run again.
 */
package com.galsania.avlib.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Process;
import android.webkit.ValueCallback;

import com.galsania.avlib.basemedia.MediaControl;

import java.util.Arrays;

public class AudioAcquisition implements Runnable {
    public Context context;
    public AudioSamplingFrequencyType samplingType;
    public volatile boolean recording = false;
    private volatile boolean stopRequested = false;
    public boolean muted = false;
    public MediaControl.AgreementType agreementType;
    public long p2pId = 0;
    public ValueCallback<Integer> errorCallback;
    public ValueCallback<Double> decibelCallback;

    public AudioAcquisition(Context context, AudioSamplingFrequencyType type) {
        this(context, type, MediaControl.AgreementType.RTMP);
    }

    public AudioAcquisition(Context context, AudioSamplingFrequencyType type, MediaControl.AgreementType agreementType) {
        this.context = context;
        // A null type falls back to PUSH, which records at 44100 Hz.
        this.samplingType = type == null ? AudioSamplingFrequencyType.PUSH : type;
        this.agreementType = agreementType;
    }

    public void setErrorCallback(ValueCallback<Integer> callback) {
        errorCallback = callback;
    }

    public void setP2pId(long p2pId) {
        this.p2pId = p2pId;
    }


    public void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    /**
     * stop the audio recording
     */
    public void stopRecording() {
        // Setting stopRequested covers a stop that arrives before run reaches its loop; without it
        // run would set recording to true and ignore the stop.
        stopRequested = true;
        recording = false;
        // Mode and speakerphone are restored here at once, without waiting for run to leave its
        // loop.
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int minBufferSize = AudioRecord.getMinBufferSize(samplingType.getSamplingFrequencyType(),
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION
                , samplingType.getSamplingFrequencyType()
                , AudioFormat.CHANNEL_IN_MONO
                , AudioFormat.ENCODING_PCM_16BIT
                , minBufferSize);
        byte[] audio = new byte[minBufferSize];
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Music volume is set to 70% of the maximum, truncated; for example, a maximum of 15 gives
        // (int) 10.5 = 10.
        int vol = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        audioManager.setSpeakerphoneOn(true);
        AudioEffect echoCanceler = null;
        AudioEffect noiseSuppressor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                boolean aecFlag = false;
                boolean nsFlag = false;
                if (AcousticEchoCanceler.isAvailable()) {
                    echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    // The flag only records whether enabling returned SUCCESS and is used just for
                    // the log lines below.
                    aecFlag = echoCanceler.setEnabled(true) == AudioEffect.SUCCESS ? true : false;
                }

                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    nsFlag = noiseSuppressor.setEnabled(true) == NoiseSuppressor.SUCCESS ? true : false;
                }
                LogUtils.logDebug(aecFlag ? "AEC Support and open success" : "AEC Unsupported or failed to open");
                LogUtils.logDebug(nsFlag ? "NS Support and open success" : "NS Unsupported or failed to open");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            // Any exception while creating the effects or starting the recorder reports -1, and
            // the read loop below still starts.
            if (errorCallback != null)
                errorCallback.onReceiveValue(-1);
        }
        // Stays false if stopRecording already ran, so the loop is skipped and the cleanup runs
        // directly.
        recording = !stopRequested;
        byte[] buffer = new byte[204800];
        byte[] realBuffer = new byte[2049];
        int count = 0;
        while (recording) {
            int read = audioRecord.read(audio, 0, minBufferSize);
            //处理你的音频数据
            if (read > 0) {
                // The level is the mean absolute byte value over the bytes read, put on a 20·log10
                // scale; a mean of 100 gives 40 dB, and an all-zero read gives log10(0), which is
                // negative infinity.
                long sv = 0;
                //这段代码是通过音频数据来判断音量大小
                for (int i = 0; i < read; i++) {
                    sv += Math.abs(audio[i]);
                }
                double soundDB = (double) sv / read;
                double dbValue = 20 * Math.log10(soundDB);
                LogUtils.logDebug("Sound size" + soundDB + "DB size" + dbValue);
                if (decibelCallback != null)
                    decibelCallback.onReceiveValue(dbValue);
                System.arraycopy(audio, 0, buffer, count, read);
                count += read;
                //一次给的buf太小，所以这里缓存一下，到2048个字节时再传过去编码
                while (count > 2048) {
                    System.arraycopy(buffer, 0, realBuffer, 0, 2048);
                    // Shifts the leftover bytes to the front; System.arraycopy handles the
                    // overlapping ranges as if it copied through a temporary array.
                    System.arraycopy(buffer, 2048, buffer, 0, count - 2048);
                    count -= 2048;
                    if (muted) {
                        // Muting silences each chunk after it is taken from the queue, so chunks
                        // keep flowing, and the decibel level above is still measured from the
                        // real input.
                        Arrays.fill(realBuffer, (byte) 0);
                    }
                    // The p2pId is passed only for the P2P protocol, and 0 is passed otherwise.
                    MediaControl.getInstance().pushAudioData(realBuffer, 2048, agreementType, agreementType == MediaControl.AgreementType.P2P ? p2pId : 0);
                }
            }
        }
        // A final 0.0 tells listeners the input has ended.
        if (decibelCallback != null)
            decibelCallback.onReceiveValue(0.0);
        try {
            if (echoCanceler != null)
                echoCanceler.release();
            if (noiseSuppressor != null)
                noiseSuppressor.release();
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
            LogUtils.logObject(e);
        }

        // Resetting both flags lets the same instance be run again after a stop.
        recording = false;
        stopRequested = false;
    }

    /**
     * Sampling rates in Hz passed to AudioRecord: 44100, 8000 and 16000.
     */
    public enum AudioSamplingFrequencyType {
        PUSH(44100), Intercom(8000), Intercom_16(16000);

        private int samplingFrequencyType;

        AudioSamplingFrequencyType(int samplingFrequencyType) {
            this.samplingFrequencyType = samplingFrequencyType;
        }


        public int getSamplingFrequencyType() {
            return samplingFrequencyType;
        }
    }
}
