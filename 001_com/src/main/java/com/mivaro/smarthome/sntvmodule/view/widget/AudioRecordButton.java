/*
 * A hold-to-talk button that records audio while pressed and reports the result to an
 * AudioFinishRecorderListener. ACTION_DOWN starts RecordHelper and posts a prepared message.
 * mStateHandler handles that message on the main thread: it shows the record dialog, sets
 * isRecording and starts mGetVoiceLevelRunnable on a pool thread. That runnable counts mTime in
 * 0.1 s steps and posts countdown and auto-stop messages back. Moving outside the button switches
 * to the cancel state. Lifting the finger either delivers the file, discards it, or shows a
 * too-short warning. reset() returns every flag to idle after each gesture.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivaro.lamelib.RecordHelper;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.DialogManager;
import com.mivaro.smarthome.sntvmodule.util.AudioFileUtils;
import com.mivaro.shlinepush.utils.ThreadPoolProxyFactory;

/**
 * Function:录音按钮
 */
public class AudioRecordButton extends AppCompatTextView {

    /**
     * Visual states chosen by changeState: each one sets a background and button text, and may
     * switch the dialog.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * 手指滑动距离，判定是否取消录音
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Volatile because the main thread sets it and the pool-thread timer loop reads it; clearing
     * it ends that loop.
     */
    private volatile boolean isRecording = false;
    private DialogManager mDialogManager;
    /**
     * Seconds recorded so far. The timer thread increments it and the main thread reads it, so it
     * is volatile.
     */
    private volatile float mTime = 0;
    /**
     * Set on ACTION_DOWN and cleared by reset(). An ACTION_UP that finds it false only resets.
     * This happens, for example, after an auto-stop has already finished the recording.
     */
    private boolean mReady;
    /**
     * 是否长按超时
     */
    private boolean isOverTime = false;
    /**
     * 超时的时间
     */
    private int mMaxRecordTime = 30;
    /**
     * Message codes for mStateHandler. The timer thread posts only MSG_VOICE_CHANGE and
     * MSG_VOICE_STOP; the other two come from onTouchEvent.
     */
    private static final int MSG_AUDIO_PREPARED = 16;
    private static final int MSG_VOICE_CHANGE = 17;
    private static final int MSG_VOICE_STOP = 4;
    private static final int MSG_DIALOG_DIMISS = 18;

    private RecordHelper mRecordHelper;
    private AudioFinishRecorderListener mListener;
    /**
     * 当前的触摸事件，用于判断是否已经松开
     */
    private int mCurAction = -1;
    /**
     * 剩余时间不超过该值时显示提示
     */
    private int mRemainedTime = 10;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(context);
        mRecordHelper = new RecordHelper();
    }

    /**
     * Does nothing when the state is unchanged, so repeated ACTION_MOVE events do not keep
     * reloading the background or re-showing dialogs.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.sntvmodule_selector_voice_normal);
                    setText("按住 说话");
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.sntvmodule_selector_voice_touch);
                    setText("松开 结束");
                    // On ACTION_DOWN isRecording is still false, so the record dialog is shown
                    // later by MSG_AUDIO_PREPARED. Here it only comes back when the finger returns
                    // from the cancel zone.
                    if (isRecording) {
                        mDialogManager.showRecordDialog();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.sntvmodule_selector_voice_normal);
                    setText("松开手指，取消发送");
                    mDialogManager.showCancelDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after every finished, cancelled or auto-stopped gesture. The next ACTION_DOWN starts
     * from zero time and the normal look.
     */
    private void reset() {
        isRecording = false;
        isOverTime = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        // Only drops the runnable if it is still queued. A loop that is already running exits
        // because isRecording was cleared above.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(mGetVoiceLevelRunnable);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mStateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // mCurAction holds the last touch action. If the finger was already lifted or
                    // cancelled before this message ran, the started recording is released and no
                    // timer starts.
                    if (mCurAction == MotionEvent.ACTION_UP || mCurAction == MotionEvent.ACTION_CANCEL) {
                        mRecordHelper.release();
                        return;
                    }
                    mDialogManager.showRecordDialog();
                    isRecording = true;
                    // The timer only starts once isRecording is true; otherwise its while loop
                    // would exit at once.
                    ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(mGetVoiceLevelRunnable);
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    break;
                // The timer passed mMaxRecordTime. The recording is finished and delivered as if
                // the user had released, then reset() clears mReady so the eventual ACTION_UP does
                // nothing more.
                case MSG_VOICE_STOP:
                    isOverTime = true;
                    mDialogManager.dismissDialog();
                    mRecordHelper.release();
                    // release() comes before getMp3FilePath(), the same order the ACTION_UP path
                    // uses.
                    mListener.onFinished(mTime, mRecordHelper.getMp3FilePath());
                    reset();
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void showRemainedTime() {
        // The value is truncated to whole seconds. With the default 30 s limit and 10 s threshold:
        // mTime 19.5 gives 10 and shows the text, 20.3 gives 9, and 19.0 gives 11, which shows
        // nothing.
        int remainedTime = (int) (mMaxRecordTime - mTime);
        if (remainedTime <= mRemainedTime) {
            mDialogManager.setRemainTimeText(remainedTime + " 秒后录制结束");
        }
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 100 ms, adds 0.1 s and posts a countdown update. The limit is
            // checked before sleeping, so the stop message is sent on the first pass after mTime
            // exceeds 30, just past 30 seconds.
            while (isRecording) {
                try {
                    if (mTime > mMaxRecordTime) {
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        break;
                    }
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 判断何种情况下需要取消录音
     */
    private boolean wantToCancel(int x, int y) {
        // Coordinates are relative to the button. Horizontally any point outside the width counts
        // as cancel, but vertically there is 50 px of slack. With a height of 120, y = 160 keeps
        // recording and y = 175 cancels.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Stored before the switch so a pending MSG_AUDIO_PREPARED can tell whether the gesture
        // already ended.
        mCurAction = action;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mReady = true;
                try {
                    String filePath = AudioFileUtils.getAppRecordDir(getContext()).toString();
                    mRecordHelper.startRecord(filePath);
                    // If startRecord throws, this message is never sent and isRecording stays
                    // false. The later ACTION_UP then takes the warning branch.
                    mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                changeState(STATE_RECORDING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until recording has really started, so the cancel state cannot
                // appear before the prepared message.
                if (!isRecording) {
                    break;
                }
                if (wantToCancel(x, y)) {
                    changeState(STATE_WANT_TO_CANCEL);
                } else if (!isOverTime) {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The recording is interrupted only if this gesture began with ACTION_DOWN here;
                // reset() runs either way.
                if (mReady) {
                    mRecordHelper.interrupt();
                    mDialogManager.dismissDialog();
                }
                reset();
                break;
            case MotionEvent.ACTION_UP:
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Recording never became active, or lasted under one second. An example is a
                // release at mTime 0.6 after six timer ticks. The clip is interrupted and a
                // warning dialog is shown.
                if (!isRecording || mTime < 1f) {
                    mDialogManager.showWarningDialog();
                    mRecordHelper.interrupt();
                    // The warning is dismissed 1300 ms later through the handler rather than right
                    // away, so it stays readable.
                    mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                } else if (mCurrentState == STATE_RECORDING) {
                    if (isOverTime) {
                        break;
                    }
                    mDialogManager.dismissDialog();
                    mRecordHelper.release();
                    if (mListener != null) {
                        // The listener is optional here and receives the recorded seconds and the
                        // MP3 path.
                        mListener.onFinished(mTime, mRecordHelper.getMp3FilePath());
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    // Releasing in the cancel zone discards the recording and reports nothing.
                    mRecordHelper.interrupt();
                    mDialogManager.dismissDialog();
                }
                // Every branch that reaches here returns the button to its idle state before the
                // super call.
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives finished recordings, both from a normal release and from the timeout stop.
     */
    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

}
