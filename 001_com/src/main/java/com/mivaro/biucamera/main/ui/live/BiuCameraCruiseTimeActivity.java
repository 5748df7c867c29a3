/*
 * Lets the user view, add, edit and delete the camera's automatic cruise times through the device
 * SDK. Every change is sent to the device first, and the list is then reread with
 * getAutoCruiseConfig, which replaces mCruiseTimeList and hands it to setAdapter; the screen never
 * edits the list locally. Adding and editing both go through showTimeSelectDialog, which checks
 * the 10-minute spacing rule in isMoreThanTenMinutes before calling addCruiseTime. An edit adds
 * the new time and then deletes the old one, and the mEdit fields carry the old values across that
 * call. A dark cover view fades in and out with the time picker, and its animator also blocks
 * reopening the picker mid-fade.
 */
package com.mivaro.biucamera.main.ui.live;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.view.ChioseTimeWheelView;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.preset.AutoTourConfigCallBack;
import com.garlaza.order.preset.CuriseTime;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BiuCameraCruiseTimeActivity extends BiuCameraBaseActivity {
    private final String TAG = BiuCameraCruiseTimeActivity.class.getSimpleName();
    private View mBlackCoverView;
    private ValueAnimator animator;
    private RelativeLayout rootview;
    private SwipeMenuRecyclerView biucameraSwipeRecyclerview;
    private CruiseTimeAdapter adapter;
    /**
     * Times as last read from the device. The list is replaced rather than changed on each reload,
     * and it is shared with the adapter by reference.
     */
    private List<CuriseTime> mCruiseTimeList = new ArrayList<>();
    private DecimalFormat df = new DecimalFormat("00");

    private final int EDITOR_CODE = 0x001A;
    private final int ADD_CODE = 0x001B;
    /**
     * Old name and time of the entry being edited. They are set just before the add and read by
     * addCruiseTime, so the follow-up delete targets the old entry.
     */
    private String mEditName;
    private int mEditHour;
    private int mEditMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_cruise_time);
        displayBackBtn(this);
        setSubPageTitle("巡航时间设置");
        initRightBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Caps the list at 20 entries. An empty list goes straight to the picker, which
                // opens in add mode at 0:00.
                if (!ListUtils.isEmpty(mCruiseTimeList) && ListUtils.getSize(mCruiseTimeList) >= 20) {
                    TipToast.tip("最多只能添加20个自动巡航时间");
                } else {
                    showTimeSelectDialog(false, "开始时间", 0, 0);
                }
            }
        });

        getAutoCruiseConfig();
        mBlackCoverView = findViewById(R.id.cover_view);
        biucameraSwipeRecyclerview = (SwipeMenuRecyclerView) findViewById(R.id.biucamera_swipe_recyclerview);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        biucameraSwipeRecyclerview.setLayoutManager(linearLayoutManager);
        initNoDataView(rootview, "未设置巡航时间~", R.drawable.icon_common_empty_view);
        // Only setAdapter hides this empty view, when a reload returns at least one time.
        showNoDataView();
    }

    /**
     * 删除巡航时间
     */
    private void deleteCruiseTime(final String name, int hour, int minute) {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // Both callbacks reload from the device, and that reload hides this progress dialog. The
        // list then matches the device whether or not the delete worked.
        showProgressDialog();
        BiuSdkManager.getInstance().tourDeleteAutoTourTime(hour, minute, new ResultCallBack() {
            @Override
            public void onFail() {
                TipToast.tip("删除" + name + "失败");
                LogX.e(TAG, "删除巡航时间失败");
                getAutoCruiseConfig();
            }

            @Override
            public void onSuccess() {
                LogX.e(TAG, "删除巡航时间成功");
                getAutoCruiseConfig();
                setResult();
            }
        });
    }

    /**
     * Sets RESULT_OK with an empty intent so the opening screen can tell the times changed. It is
     * called only after a successful add or delete.
     */
    private void setResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    /**
     * 确认是否删除巡航时间
     */
    private void confirmDeleteDialog(final String name, final int hour, final int minute) {
        // The cancel button's callback does nothing; only the delete button starts
        // deleteCruiseTime with the row's time.
        CommonDialog.showDialog(getActivity(), "删除" + name + "？", "", "", "取消", "删除", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                deleteCruiseTime(name, hour, minute);
            }
        });
    }

    private void getAutoCruiseConfig() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        showProgressDialog();
        // Row names in the adapter come from position, so they follow the order in which the
        // device returns times here.
        BiuSdkManager.getInstance().tourGetAutoTourConfigAscendingOrder(new AutoTourConfigCallBack() {
            @Override
            public void onConfig(int hour, CuriseTime[] curiseTimes) {
                // A fresh list is built on each call. A null or empty array leaves it empty, and
                // setAdapter then shows the empty view.
                mCruiseTimeList = new ArrayList<>();
                if (curiseTimes != null && curiseTimes.length > 0) {
                    for (CuriseTime curiseTime : curiseTimes) {
                        mCruiseTimeList.add(curiseTime);
                    }
                }
                setAdapter();
                hideProgressDialog();
            }
        });
    }


    /**
     * Returns true when the new time is a real change and at least 10 minutes from every other
     * saved time. The entry matching the old time is left out, so an edited entry is not checked
     * against itself. Example: with 08:00 and 09:00 saved, editing 09:00 to 08:08 gives 488
     * against 480, a gap of 8, so it returns false; 08:10 gives exactly 10 and passes.
     */
    private boolean isMoreThanTenMinutes(int hour, int minute, int oldHour, int oldMinute) {
        int newTime = hour * 60 + minute;
        // Saving an edit without changing the time is refused, which shows the spacing toast.
        if (hour == oldHour && minute == oldMinute) {
            return false;
        }
        if (!ListUtils.isEmpty(mCruiseTimeList)) {
            List<CuriseTime> curiseTimes = new ArrayList<>();
            for (int i = 0; i < ListUtils.getSize(mCruiseTimeList); i++) {
                // Skips every entry equal to the old time, so in add mode nothing is skipped.
                if (oldHour == mCruiseTimeList.get(i).getHour() && oldMinute == mCruiseTimeList.get(i).getMinute()) {

                } else {
                    curiseTimes.add(mCruiseTimeList.get(i));
                }
            }
            for (int j = 0; j < ListUtils.getSize(curiseTimes); j++) {
                int time = (curiseTimes.get(j).getHour() * 60 + curiseTimes.get(j).getMinute());
                // Compares the absolute gap in minutes since midnight; any gap under 10 rejects
                // the new time.
                if (newTime > time) {
                    if (newTime - time < 10) {
                        return false;
                    }
                } else {
                    if (time - newTime < 10) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * The first non-empty result creates the adapter and wires its row callbacks to this screen.
     * Later results only swap the adapter's list and redraw.
     */
    private void setAdapter() {
        if (ListUtils.isEmpty(mCruiseTimeList)) {
            showNoDataView();
        } else {
            hideNoDataView();
            if (adapter == null) {
                adapter = new CruiseTimeAdapter(mContext, mCruiseTimeList);
                adapter.setOnDeleteListener(new CruiseTimeAdapter.OnDeleteListener() {
                    @Override
                    public void onDelete(String name, int hour, int minute) {
                        confirmDeleteDialog(name, hour, minute);
                    }
                });
                adapter.setOnClickListener(new CruiseTimeAdapter.OnClickListener() {
                    @Override
                    public void onClick(String name, int hour, int minute) {
                        showTimeSelectDialog(true, name, hour, minute);
                    }
                });
                biucameraSwipeRecyclerview.setAdapter(adapter);
            } else {
                adapter.setData(mCruiseTimeList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加巡航时间
     */
    private void addCruiseTime(int hour, int minute, boolean isEdit) {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // Copies the pending edit values now. The delete in onSuccess then uses the entry this
        // call was made for, even if the fields are set again before the callback runs.
        final String editName = mEditName;
        final int editHour = mEditHour;
        final int editMinute = mEditMinute;
        // Adds first. On failure nothing is reloaded, and when editing, the old time is kept.
        BiuSdkManager.getInstance().tourAddAutoTourTime(hour, minute, new ResultCallBack() {
            @Override
            public void onFail() {
                LogX.e(TAG, "设置巡航时间失败");
                TipToast.tip("设置巡航时间失败");
            }

            @Override
            public void onSuccess() {
                LogX.e(TAG, "设置巡航时间成功");
                // In edit mode the list is not reloaded here. The old time is deleted now, and
                // that delete reloads it from either of its callbacks.
                if (!isEdit) {
                    getAutoCruiseConfig();
                    TipToast.tip("设置巡航时间成功");
                } else {
                    TipToast.tip("编辑巡航时间成功");
                    deleteCruiseTime(editName, editHour, editMinute);
                }
                setResult();
            }
        });
    }

    private void showTimeSelectDialog(boolean isEdit, String title, int hour, int minute) {
        // Ignores the request while the cover is still fading, so a running fade is not restarted.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Initial value for the picker without padding; for example, 8 and 5 give "8:5".
        String time = hour + ":" + minute;
        ChioseTimeWheelView timeWheel = new ChioseTimeWheelView(this, time, title, new ChioseTimeWheelView.OnClickListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onConfirm(int newHour, int newMinute) {
                int oldHour = hour;
                int oldMinute = minute;
                // When adding, the pair -1, -1 matches no saved time.
                if (!isEdit) {
                    oldHour = -1;
                    oldMinute = -1;
                }
                if (isMoreThanTenMinutes(newHour, newMinute, oldHour, oldMinute)) {
                    // An edit is an add of the new time followed by a delete of the old one. The
                    // delete starts only after the add succeeds.
                    if (isEdit) {
                        mEditName = title;
                        mEditHour = hour;
                        mEditMinute = minute;
                    }
                    addCruiseTime(newHour, newMinute, isEdit);
                } else {
                    TipToast.tip("两次巡航时间请间隔10分钟以上");
                }

            }

            @Override
            public void onDismiss() {
                startBackgroundAnim();
            }
        });
        // Shows the picker over the window's decor view and starts fading the cover in. onDismiss
        // calls the same method, which then fades the cover back out.
        timeWheel.setAnimationStyle(R.style.AnimBottom);
        timeWheel.showPop(getWindow().getDecorView(), this);
        startBackgroundAnim();
    }

    /**
     * Picks its direction from the cover's current alpha: exactly 0 fades in to 1, and anything
     * else fades out to 0, over 350 ms at a linear rate. The new animator is stored in the field
     * so showTimeSelectDialog can see whether it is still running.
     */
    public void startBackgroundAnim() {
        if (mBlackCoverView.getAlpha() == 0f) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                android.R.interpolator.linear));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBlackCoverView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
