/*
 * Shows one feedback record in detail and lets the user urge it, add to it, cancel it or mark it
 * solved. onCreate binds the views, starts a load through the presenter and wires the buttons. The
 * presenter reports back through showView with a numeric type. A successful load (type 0) stores
 * the record id in id_2 and hands the bean to setUiData, which decides which rows, buttons, media
 * and replies are visible. The urge, cancel and solved actions all send id_2, so they act on
 * whichever record was last loaded, and a retry or a successful supplement reloads it.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.adapter.FeedbackDetailReplyAdapter;
import com.mivaro.smarthome.mytabmodule.adapter.FeedbackImageAdapter;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.mytabmodule.presenter.FeedbackDetailPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mytabmodule/app/FeedbackDetailActivity")
public class FeedbackDetailActivity extends MyBaseActivity<IBaseView, FeedbackDetailPresenter> {

    private LinearLayout mLlChoiseDevices;
    private TextView mTvDeviceName;
    private LinearLayout mLlProblemType;
    private TextView mTvProblemType;
    private LinearLayout mLlContactUs;
    private TextView mTvContactWay;
    private TextView mTvProblemDesc;
    private TextView mSupplementTv, mSolvedTv, mCancelTv, mNotificationText;
    private RelativeLayout mSupplementLayout;
    private FeedbackDetailReplyAdapter mAdapter;
    /**
     * Id of the last successfully loaded record. It is set only in showView type 0 and stays null
     * until then; it is read by the urge, cancel and solved actions and by the supplement
     * navigation.
     */
    private String id_2;
    private CardView mNotificationView;
    private LinearLayout mResponseLayout;
    private RecyclerView mRvImageList;
    private NestedScrollView mScrollView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(com.mivaro.smarthome.mytabmodule.R.color.white);
        setContentView(com.mivaro.smarthome.mytabmodule.R.layout.mytabmodule_activity_feedback_detail);
        displayBackBtn(this);
        setSwipeBackEnable(false);
        initView();
        getFeedbackData();
        clickEvent();
    }

    @Override
    public void reRequest() {
        // Re-runs the same loading sequence as onCreate when the base class asks for a retry.
        super.reRequest();
        getFeedbackData();
    }

    private void initView() {
        mLlChoiseDevices = findViewById(com.mivaro.smarthome.mytabmodule.R.id.ll_choise_devices);
        mLlProblemType = findViewById(com.mivaro.smarthome.mytabmodule.R.id.ll_problem_type);
        mLlContactUs = findViewById(com.mivaro.smarthome.mytabmodule.R.id.ll_contact_way);
        mTvDeviceName = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_device_name);
        mTvProblemType = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_problem_type);
        mTvContactWay = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_contact_way);
        mTvProblemDesc = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_problem_desc);
        mNotificationView = findViewById(com.mivaro.smarthome.mytabmodule.R.id.layout_notification);
        mNotificationText = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_notification);
        mResponseLayout = findViewById(com.mivaro.smarthome.mytabmodule.R.id.response_layout);
        mRvImageList = findViewById(com.mivaro.smarthome.mytabmodule.R.id.rv_image_list);

        // 图片列表 3列
        int spanCount = 3;
        // Media thumbnails are laid out three per row. The adapter for this list is only created
        // later, in setUiData, once the record's media lists are known.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        mRvImageList.setLayoutManager(gridLayoutManager);
        mRvImageList.setHasFixedSize(true);

        mSupplementTv = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_supplement);
        mSolvedTv = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_finish);
        mCancelTv = findViewById(com.mivaro.smarthome.mytabmodule.R.id.tv_cancel_feedback);
        mSupplementLayout = findViewById(com.mivaro.smarthome.mytabmodule.R.id.supplement_layout);
        RecyclerView mReplyRecyclerview = findViewById(com.mivaro.smarthome.mytabmodule.R.id.reply_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mReplyRecyclerview.setLayoutManager(linearLayoutManager);
        mReplyRecyclerview.setHasFixedSize(true);
        // Nested scrolling is turned off so the reply list does not scroll on its own and instead
        // moves with the enclosing NestedScrollView.
        mReplyRecyclerview.setNestedScrollingEnabled(false);
        // The reply adapter is created once and reused; each later load only replaces its data in
        // setUiData.
        if (mAdapter == null) {
            mAdapter = new FeedbackDetailReplyAdapter();
        }
        mReplyRecyclerview.setAdapter(mAdapter);
        mScrollView = findViewById(com.mivaro.smarthome.mytabmodule.R.id.scroll_view);
        // Registers the empty-state view anchored at anchor_view. showView type 1 reveals it and
        // type 0 hides it again.
        initNoDataView(findViewById(com.mivaro.smarthome.mytabmodule.R.id.anchor_view), com.mivaro.smarthome.mytabmodule.R.drawable.icon_common_no_data, "无数据", "重新获取");
    }

    @Override
    public FeedbackDetailPresenter createPresenter() {
        return new FeedbackDetailPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(int type, Object data) {
        // Posting to the UI thread lets the presenter report from any thread. Each type code
        // stands for one presenter outcome and is handled on its own.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:// 无数据
                        hideLoading();
                        showNoDataView();
                        TipToast.tip("获取数据失败");
                        // With no record loaded there is nothing to urge, so the urge card is
                        // removed.
                        notificationNotClick();
                        break;

                    case 0: //获取反馈信息成功
                        // A null payload returns before hideLoading, so the loading indicator and
                        // the previous content stay as they were.
                        if (data == null) return;
                        hideLoading();
                        hideNoDataView();
                        hideNoNetView();
                        mScrollView.setVisibility(View.VISIBLE);
                        FeedbackRecordBean bean = (FeedbackRecordBean) data;
                        id_2 = bean.getId();
                        setUiData(bean);
                        break;

                    case 2: //催单成功
                        TipToast.tip("催单成功");
                        // After a successful urge the card is hidden and the record is reloaded,
                        // so setUiData decides again from the fresh urge flag whether to show it.
                        notificationNotClick();
                        getFeedbackData();
                        break;

                    case 3: //催单失败
                        TipToast.tip("催单失败");
                        // On failure the card is shown again so the user can retry the urge.
                        notificationCanClick();
                        break;

                    case 4: //取消反馈成功
                        TipToast.tip("反馈取消成功");
                        // A successful cancel or solved request closes the screen; the matching
                        // failure cases only show a toast and leave the screen in its current
                        // state.
                        finish();
                        break;

                    case 5: //取消反馈失败
                        TipToast.tip("反馈取消失败");
                        break;

                    case 6: //已解决
                        TipToast.tip("已解决处理成功");
                        finish();
                        break;

                    case 7: //已解决处理失败
                        TipToast.tip("已解决处理失败");
                        break;

                }
            }
        });
    }

    /**
     * 获取反馈详情数据
     */
    private void getFeedbackData() {
        // Shows the loading indicator, then asks the presenter to send the read message before
        // fetching the record. The result arrives later in showView as type 0 or type 1.
        showLoading();
        basePresenter.sendReadMsg();
        basePresenter.getData();
    }

    /**
     * 点击事件
     */
    private void clickEvent() {
        // 催单按钮
        mNotificationView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Urging and marking as solved share sendNotification. The value true here
                        // selects the urge request, and its result comes back as showView type 2
                        // or type 3.
                        basePresenter.sendNotification(id_2, true);
                    }
                }
        );

        // 补充信息
        mSupplementTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the supplement page for the current record; its result is handled
                        // in onActivityResult.
                        gotoFeedbackSupplement(id_2);
                    }
                }
        );

        // 已解决
        mSolvedTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(false);
                    }
                }
        );

        // 取消反馈
        mCancelTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(true);
                    }
                }
        );
    }

    /**
     * 是否取消反馈和确认问题已解决共用一个 Dialog
     *
     * @param isCancel true 为取消反馈，false 为确认问题已解决
     */
    private void showDialog(final boolean isCancel) {
        // The same dialog serves both actions. Only the 是 callback acts: it calls cancelFeedback,
        // or it calls sendNotification with false to mark the record solved.
        String tips = isCancel ? "是否确定取消反馈" : "是否确认问题已解决";
        // 点击事件
        CommonDialog.showDialog(mContext, "", tips, "", "否", "是",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        //点击 否 按钮，不做处理
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        // 点击 是 按钮
                        if (isCancel) { //取消反馈
                            basePresenter.cancelFeedback(id_2);
                        } else { //发送已解决请求
                            basePresenter.sendNotification(id_2, false);
                        }
                    }
                });
    }


    /**
     * 催单按钮可以点击效果
     */
    private void notificationCanClick() {
        // Despite its name, this shows the urge card and then animates its label away. After a
        // 2000 ms delay the text fades from alpha 1 to 0 over 1000 ms, then its width shrinks from
        // the measured width to 0 over 500 ms.
        if (mNotificationView == null || mNotificationText == null) return;
        mNotificationView.setVisibility(View.VISIBLE);
        // Posted so that getWidth runs after layout. Read earlier, the width could still be 0, and
        // the width animation would then have nothing to shrink.
        mNotificationText.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animatorSizeText = ValueAnimator.ofInt(mNotificationText.getWidth(), 0);
                animatorSizeText.setInterpolator(AnimationUtils.loadInterpolator(FeedbackDetailActivity.this, android.R.interpolator.accelerate_quad));
                animatorSizeText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animationValue = (Integer) animation.getAnimatedValue();
                        mNotificationText.setWidth(animationValue);
                    }
                });
                animatorSizeText.setDuration(500);

                ValueAnimator aphaAnimation = ValueAnimator.ofFloat(1f, 0.0f);
                aphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(FeedbackDetailActivity.this, android.R.interpolator.accelerate_cubic));
                aphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float aphaAnimationValue = (Float) animation.getAnimatedValue();
                        mNotificationText.setAlpha(aphaAnimationValue);
                    }
                });
                aphaAnimation.setDuration(1000);

                AnimatorSet animatorSet = new AnimatorSet();
                // play(size).after(alpha) runs the fade first and the width collapse second.
                // setStartDelay applies to the whole set, so the fade starts 2000 ms after start.
                animatorSet.play(animatorSizeText).after(aphaAnimation);
                animatorSet.setStartDelay(2000);
                animatorSet.start();
            }
        });
    }

    /**
     * 催单按钮不可以点击
     */
    private void notificationNotClick() {
        if (mNotificationView == null) return;
        // GONE rather than INVISIBLE, so the card takes no space in the layout.
        mNotificationView.setVisibility(View.GONE);
    }

    /**
     * 跳转 问题补充 页面
     *
     * @param questionId 问题 Id
     */
    private void gotoFeedbackSupplement(String questionId) {
        // Request code 0 ties this launch to the check in onActivityResult. The question id passes
        // through StringUtil.getNotNullStr before it is put into the extras.
        ARouter.getInstance().build("/mytabmodule/app/FeedbackSupplementActivity")
                .withString("questionId", StringUtil.getNotNullStr(questionId))
                .navigation(this, 0);
    }

    /**
     * 设置反馈详情数据
     *
     * @param bean
     */
    private void setUiData(FeedbackRecordBean bean) {
        if (bean == null) return;
        // The page title is set only once a record has arrived, not in onCreate.
        setSubPageTitle("反馈详情");

        //问题设备
        if (StringUtil.isBlank(bean.getDeviceName()) || "未知".equals(bean.getDeviceName())) {
            // The device row is removed both for a blank name and for the literal placeholder
            // "未知".
            mLlChoiseDevices.setVisibility(View.GONE);
        } else {
            mLlChoiseDevices.setVisibility(View.VISIBLE);
            mTvDeviceName.setText(StringUtil.getNotNullStr(bean.getDeviceName()));
        }

        //问题类型
        if (StringUtil.isBlank(bean.getErrorType())) {
            mLlProblemType.setVisibility(View.GONE);
        } else {
            mLlProblemType.setVisibility(View.VISIBLE);
            mTvProblemType.setText(StringUtil.getNotNullStr(bean.getErrorType()));
        }

        //联系方式
        if (StringUtil.isNotBlank(bean.getPhoneNum())) {
            mLlContactUs.setVisibility(View.VISIBLE);
            mTvContactWay.setText(bean.getPhoneNum());
        } else {
            mLlContactUs.setVisibility(View.GONE);
        }

        // 问题描述
        mTvProblemDesc.setText(StringUtil.getNotNullStr(bean.getErrorMsg()));

        // 底部按钮
        if (bean.getState() == 0) { // 新反馈，取消
            mCancelTv.setVisibility(View.VISIBLE);
            mSupplementLayout.setVisibility(View.GONE);
        } else if (3 == bean.getState()) { // 未解决，流程中展示
            mCancelTv.setVisibility(View.GONE);
            mSupplementLayout.setVisibility(View.VISIBLE);
        } else { // 新反馈、未解决以外的状态
            mCancelTv.setVisibility(View.GONE);
            mSupplementLayout.setVisibility(View.GONE);
        }

        // 催单按钮
        if (1 == bean.getUrge() && (bean.getState() == 0 || 3 == bean.getState())) { // 可点击
            notificationCanClick();
        } else {
            notificationNotClick();
        }

        // 反馈图片/视频列表
        List<String> imageUrls = bean.getImgUrls();
        List<String> videoUrls = bean.getVideoUrls();

        // Images take precedence: when a record has both images and videos, only the images are
        // listed. A new adapter is built on each load and replaces the previous one.
        if (!ListUtils.isEmpty(imageUrls)) {
            mRvImageList.setVisibility(View.VISIBLE);
            final FeedbackImageAdapter adapter = new FeedbackImageAdapter(mContext);
            adapter.setIsVideo(false);
            mRvImageList.setAdapter(adapter);
            adapter.setNewData(imageUrls);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ListUtils.isEmpty(adapter.getData())) return;
                    // The click handler reads the list back from the adapter rather than the
                    // captured imageUrls. It passes the tapped position so the preview opens on
                    // that item.
                    ArrayList<String> list = (ArrayList) adapter.getData();
                    previewImage(list, position);
                }
            });
        } else if (!ListUtils.isEmpty(videoUrls)) {
            mRvImageList.setVisibility(View.VISIBLE);
            final FeedbackImageAdapter adapter = new FeedbackImageAdapter(mContext);
            adapter.setIsVideo(true);
            mRvImageList.setAdapter(adapter);
            adapter.setNewData(videoUrls);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ListUtils.isEmpty(adapter.getData())) return;
                    ArrayList<String> list = (ArrayList) adapter.getData();
                    // Same flow as the image branch, but the adapter is flagged as video and a tap
                    // opens the online video preview.
                    previewVideo(list, position);
                }
            });
        } else {
            mRvImageList.setVisibility(View.GONE);
        }

        // 回执列表
        if (bean.getFeedbackQuestionLogInfos() == null || ListUtils.isEmpty(bean.getFeedbackQuestionLogInfos())) {
            // A null list and an empty list both hide the whole reply section.
            mResponseLayout.setVisibility(View.GONE);
        } else {
            mResponseLayout.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                // setData replaces the replies, and notifyDataSetChanged then redraws the whole
                // list.
                mAdapter.setData(mContext, bean.getFeedbackQuestionLogInfos());
                mAdapter.notifyDataSetChanged();
            }
        }

        //滚动最新回执
        if (null != mScrollView) {
            // Posted so the scroll runs after the new content is laid out. pageScroll with
            // FOCUS_DOWN moves the view one page toward the bottom.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.pageScroll(View.FOCUS_DOWN);
                }
            });
        }

    }


    /**
     * 在线图片预览
     *
     * @param imageUrls
     */
    private void previewImage(ArrayList<String> imageUrls, int position) {
        // Hands the full list and the tapped index to ModuleManager, with 0 and false as the other
        // arguments.
        ModuleManager.gotoPreviewDeleteImageActivity(0, position, false, imageUrls);
    }

    /**
     * 在线视频预览
     * @param videoUrls
     * @param position
     */
    private void previewVideo(ArrayList<String> videoUrls, int position) {
        // Same call shape as previewImage, but it goes to the online video preview with a first
        // argument of 2.
        ModuleManager.gotoPreviewVideoOnlineActivity(2, position, false, videoUrls);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 0 from gotoFeedbackSupplement, and result code 0. The record is
        // reloaded only when the result carries supplement_success set to true. A missing intent
        // or a missing flag leaves the screen as it is.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null) {
                return;
            }
            boolean isSuccess = data.getBooleanExtra("supplement_success", false);//是否补充成功
            if (isSuccess) getFeedbackData();
        }
    }
}
