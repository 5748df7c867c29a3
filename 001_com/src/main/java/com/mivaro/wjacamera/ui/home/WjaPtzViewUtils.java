/*
 * Turns presses on two sets of four direction buttons into pan-tilt commands for the camera in
 * mMacId, and handles a slide-guide prompt layout. Touching a button sends a one-step move and
 * highlights that direction. If the press becomes a system long press, a continuous move is sent.
 * On release, the matching stop goes out only when the press outlasted mClickFlag. The bottom
 * buttons are looked up and wired by initPtzView; the public cruise listeners are attached by
 * other code and need setWjaCuriseViewUtils first. Every handler acts only while the activity is
 * not finishing and isPlaySuccessTip() is true.
 */
package com.mivaro.wjacamera.ui.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.services.live.SwitchDirectionServices;
import com.mivaro.wjacamera.ui.WjaRealPlayActivity;

public class WjaPtzViewUtils {
    /**
     * Supplies mRlCruiseDirection, the background that the cruise touch listener highlights. It
     * must be set through setWjaCuriseViewUtils before that listener sees a cruise-button touch,
     * because the listener dereferences it without a null check.
     */
    private WjaCuriseViewUtils mWjaCuriseViewUtils;
    /**
     * Press length in ms that separates a tap from a hold, matching the system long-press timeout.
     * A release before it counts as a tap, so no stop is sent. A later release is a hold, so the
     * stop command goes out.
     */
    private int mClickFlag = ViewConfiguration.getLongPressTimeout();
    /**
     * Camera identifier passed to every SwitchDirectionServices call.
     */
    private String mMacId;
    private WjaRealPlayActivity mWjaRealPlayActivity;
    /**
     * Time of the last ACTION_DOWN on any of the four cruise buttons, which all share it; it is
     * read on the matching release to tell a tap from a hold.
     */
    private long mCruiseDownTime;
    /**
     * Same role for the four bottom buttons, kept separate so a press in one group does not
     * overwrite the other group's timing.
     */
    private long mCloudTerraceDownTime;
    /**
     * Bottom direction pad whose background shows the pressed direction; set in initPtzView.
     */
    private RelativeLayout mPtzControlLy;
    /**
     * On down it highlights the pressed direction and sends a one-step move. On up or cancel it
     * restores the plain background and, for a hold, sends the stop. It always returns false so
     * the view's own touch handling still runs, and that handling detects the long press which
     * fires mCruiseLongClickListener. Unlike mOnTouchListener, it does not consume events when the
     * activity is not ready, so the long-click listener repeats the readiness check itself.
     */
    public View.OnTouchListener mCruiseTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing() && mWjaRealPlayActivity.isPlaySuccessTip()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCruiseDownTime = System.currentTimeMillis();
                        int id = v.getId();
                        if (id == R.id.ibCruiseOperateTop) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_ptz_up_sel);
                            SwitchDirectionServices.top(mMacId);
                        } else if (id == R.id.ibCruiseOperateBottom) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_ptz_bottom_sel);
                            SwitchDirectionServices.bottom(mMacId);
                        } else if (id == R.id.ibCruiseOperateLeft) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_ptz_left_sel);
                            SwitchDirectionServices.left(mMacId);
                        } else if (id == R.id.ibCruiseOperateRight) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_ptz_right_sel);
                            SwitchDirectionServices.right(mMacId);
                        }
                        break;
                    // A cancel, such as a parent taking over the gesture, is treated like a
                    // release, so the highlight is cleared and a held move is still stopped.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int id1 = v.getId();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Example with a 400 ms timeout: down at 1000 and up at 1300 gives 300, a
                        // tap, so no stop is sent. Up at 1600 gives 600, a hold, so that
                        // direction's long-stop is sent.
                        boolean isClick = currentTimeMillis - mCruiseDownTime < mClickFlag;
                        if (id1 == R.id.ibCruiseOperateTop) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                            if (!isClick) {
                                SwitchDirectionServices.topLongStop(mMacId);
                            }
                        } else if (id1 == R.id.ibCruiseOperateBottom) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                            if (!isClick) {
                                SwitchDirectionServices.bottomLongStop(mMacId);
                            }
                        } else if (id1 == R.id.ibCruiseOperateLeft) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                            if (!isClick) {
                                SwitchDirectionServices.leftLongStop(mMacId);
                            }
                        } else if (id1 == R.id.ibCruiseOperateRight) {
                            mWjaCuriseViewUtils.mRlCruiseDirection.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                            if (!isClick) {
                                SwitchDirectionServices.rightLongStop(mMacId);
                            }
                        }
                        break;
                }
            }


            return false;
        }
    };
    /**
     * Fired by the view once a cruise button stays pressed past the long-press timeout; it starts
     * the continuous move that the later release stops. Returning true consumes the long press, so
     * no ordinary click follows the release.
     */
    public View.OnLongClickListener mCruiseLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing() && mWjaRealPlayActivity.isPlaySuccessTip()) {
                int id = v.getId();
                if (id == R.id.ibCruiseOperateTop) {
                    SwitchDirectionServices.topLong(mMacId);
                } else if (id == R.id.ibCruiseOperateBottom) {
                    SwitchDirectionServices.bottomLong(mMacId);
                } else if (id == R.id.ibCruiseOperateLeft) {
                    SwitchDirectionServices.leftLong(mMacId);
                } else if (id == R.id.ibCruiseOperateRight) {
                    SwitchDirectionServices.rightLong(mMacId);
                }
            }

            return true;
        }
    };
    /**
     * Starts the same continuous moves for the bottom buttons; setPtzListener attaches it to each
     * of them.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mWjaRealPlayActivity != null && !mWjaRealPlayActivity.isFinishing() && mWjaRealPlayActivity.isPlaySuccessTip()) {
                int id = v.getId();
                if (id == R.id.ibBottomOperateTop) {
                    SwitchDirectionServices.topLong(mMacId);
                } else if (id == R.id.ibBottomOperateBottom) {
                    SwitchDirectionServices.bottomLong(mMacId);
                } else if (id == R.id.ibBottomOperateLeft) {
                    SwitchDirectionServices.leftLong(mMacId);
                } else if (id == R.id.ibBottomOperateRight) {
                    SwitchDirectionServices.rightLong(mMacId);
                }
            }
            return true;
        }
    };
    /**
     * Bottom-button counterpart of mCruiseTouchListener, highlighting mPtzControlLy instead.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the activity is missing, finishing or not yet playing, the event is consumed by
            // returning true. The view then never starts long-press detection, so that press sends
            // no command at all.
            if (mWjaRealPlayActivity == null || mWjaRealPlayActivity.isFinishing() || mWjaRealPlayActivity.isPlaySuccessTip() == false) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCloudTerraceDownTime = System.currentTimeMillis();
                    int id = v.getId();
                    if (id == R.id.ibBottomOperateTop) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_ptz_up_sel);
                        SwitchDirectionServices.top(mMacId);
                    } else if (id == R.id.ibBottomOperateBottom) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_ptz_bottom_sel);
                        SwitchDirectionServices.bottom(mMacId);
                    } else if (id == R.id.ibBottomOperateLeft) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_ptz_left_sel);
                        SwitchDirectionServices.left(mMacId);
                    } else if (id == R.id.ibBottomOperateRight) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_ptz_right_sel);
                        SwitchDirectionServices.right(mMacId);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int id1 = v.getId();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Uses the same threshold as the long-press timeout that fires
                    // mLongClickListener, so a press held long enough to start a continuous move
                    // also lasts long enough to get its stop.
                    boolean isClick = currentTimeMillis - mCloudTerraceDownTime < mClickFlag;
                    if (id1 == R.id.ibBottomOperateTop) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                        if (!isClick) {
                            SwitchDirectionServices.topLongStop(mMacId);
                        }
                    } else if (id1 == R.id.ibBottomOperateBottom) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                        if (!isClick) {
                            SwitchDirectionServices.bottomLongStop(mMacId);
                        }
                    } else if (id1 == R.id.ibBottomOperateLeft) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                        if (!isClick) {
                            SwitchDirectionServices.leftLongStop(mMacId);
                        }
                    } else if (id1 == R.id.ibBottomOperateRight) {
                        mPtzControlLy.setBackgroundResource(R.drawable.wja_play_ptz_bg);
                        if (!isClick) {
                            SwitchDirectionServices.rightLongStop(mMacId);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets View.onTouchEvent run, and that is where the long press is
            // recognised.
            return false;
        }

    };
    private ImageButton ptzTopBtn;
    private ImageButton ptzBottomBtn;
    private ImageButton ptzLeftBtn;
    private ImageButton ptzRightBtn;
    /**
     * Slide-guide prompt layout. It stays null until initPtzView runs, so closePtzView and
     * openPtzView need that call first.
     */
    private LinearLayout mRealPlayFullPtzPromptLl;


    /**
     * Only stores the identifiers and looks up no views, so the bottom buttons do nothing until
     * initPtzView runs.
     */
    public WjaPtzViewUtils(String macId, WjaRealPlayActivity wjaRealPlayActivity) {
        this.mMacId = macId;
        this.mWjaRealPlayActivity = wjaRealPlayActivity;
    }


    /**
     * 设置监听
     */
    private void setPtzListener() {
        // Each bottom button gets both listeners: the touch listener for step moves and stops, and
        // the long-click listener for continuous moves.
        ptzTopBtn.setOnTouchListener(mOnTouchListener);
        ptzTopBtn.setOnLongClickListener(mLongClickListener);

        ptzBottomBtn.setOnTouchListener(mOnTouchListener);
        ptzBottomBtn.setOnLongClickListener(mLongClickListener);

        ptzLeftBtn.setOnTouchListener(mOnTouchListener);
        ptzLeftBtn.setOnLongClickListener(mLongClickListener);

        ptzRightBtn.setOnTouchListener(mOnTouchListener);
        ptzRightBtn.setOnLongClickListener(mLongClickListener);
    }


    /**
     * Hides the prompt only when it is visible; other visibility states are left as they are.
     */
    public void closePtzView() {
        if (mRealPlayFullPtzPromptLl.getVisibility() == View.VISIBLE) {
            mRealPlayFullPtzPromptLl.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the pad, prompt and four buttons in the given activity's layout, then wires the
     * listeners. The buttons must exist in that layout, or setPtzListener fails on a null button.
     */
    public void initPtzView(WjaRealPlayActivity wjaRealPlayActivity) {
        mPtzControlLy = wjaRealPlayActivity.findViewById(R.id.rlBottomOperateDirection);
        mRealPlayFullPtzPromptLl = wjaRealPlayActivity.findViewById(R.id.llPromptSlideGuide);

        this.ptzTopBtn = wjaRealPlayActivity.findViewById(R.id.ibBottomOperateTop);
        this.ptzBottomBtn = wjaRealPlayActivity.findViewById(R.id.ibBottomOperateBottom);
        this.ptzLeftBtn = wjaRealPlayActivity.findViewById(R.id.ibBottomOperateLeft);
        this.ptzRightBtn = wjaRealPlayActivity.findViewById(R.id.ibBottomOperateRight);
        setPtzListener();
    }

    public void openPtzView(Activity activity) {
        // A missing "usrId" preference yields an empty string, and that value is still passed on
        // to SPHelper.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        SPHelper.setFirstPtzPrompt(activity, userId, mRealPlayFullPtzPromptLl);
    }

    /**
     * Call before any cruise button can be touched; see mWjaCuriseViewUtils.
     */
    public void setWjaCuriseViewUtils(WjaCuriseViewUtils wjaCuriseViewUtils) {
        this.mWjaCuriseViewUtils = wjaCuriseViewUtils;
    }
}
