/*
 * Binds the family circle feed and picks a layout for each card from its item type: 1 is text, 2
 * is text with a three-column image grid, 3 is a voice clip and 4 is a video. Each card first gets
 * the shared header from initCommonView: avatar, nickname, time, and a delete action that appears
 * only on the current user's own posts. Per-card UI state is kept on the bean itself (isExpansion,
 * isPlay), so a recycled row rebuilds its look from that state on every bind. The presenter
 * receives delete requests and the hide/show calls made when a video enters or leaves full screen.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.family;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.jzvd.JzvdSn;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyShareList;
import com.mivaro.smarthome.sntvmodule.presenter.familyline.FamilyLinePresenterV2;
import com.mivaro.smarthome.sntvmodule.view.activity.familyline.FamilyLineMainActivityV2;
import com.mivaro.smarthome.sntvmodule.view.widget.JzvdFamily;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * description：家庭圈
 */

public class FamilyLineListAdapter extends BaseMultiItemQuickAdapter<FamilyShareList.DataBean.CardListBean, BaseViewHolder> {
    /**
     * Can be null; every use below checks it first.
     */
    public FamilyLinePresenterV2 mFamilyLinePresenterV2;

    public FamilyLineListAdapter(FamilyLinePresenterV2 familyLinePresenterV2) {
        // Starts with no data; the item list is supplied later through the base adapter.
        super(null);
        this.mFamilyLinePresenterV2 = familyLinePresenterV2;
        // The type numbers must match the values the card beans report as their item type, because
        // convert switches on the same numbers.
        addItemType(1, R.layout.sntvmodule_item_familyline_text);
        addItemType(2, R.layout.sntvmodule_item_familyline_image);
        addItemType(3, R.layout.sntvmodule_item_familyline_audio);
        addItemType(4, R.layout.sntvmodule_item_familyline_video);

    }

    @Override
    public void convert(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                initTextItem(helper, item);
                break;
            case 2:
                initImageItem(helper, item);
                break;
            case 3:
                initAudioItem(helper, item);
                break;
            case 4:
                initVideoItem(helper, item);
                break;
        }
    }

    /**
     * 设置视频item
     *
     * @param helper
     * @param item
     */
    private void initVideoItem(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        if (item == null) {
            return;
        }
        initCommonView(helper, item);
        // Only the first file is played. If that entry is missing or blank, the player is left
        // without a source.
        if (!ListUtils.isEmpty(item.getFileList()) && !StringUtil.isBlank(item.getFileList().get(0))) {
            JzvdFamily jzvdFamily = helper.getView(R.id.video_player);
            // Going full screen hides the feed's RecyclerView through the presenter, and returning
            // to normal size shows it again.
            jzvdFamily.setmFullScreenListener(new JzvdFamily.FullScreenChangeListener() {
                @Override
                public void onFullScreen() {
                    if (mFamilyLinePresenterV2 != null) {
                        mFamilyLinePresenterV2.hideRecycleView();
                    }
                }

                @Override
                public void onNormalScreen() {
                    if (mFamilyLinePresenterV2 != null) {
                        mFamilyLinePresenterV2.showRecycleView();
                    }
                }
            });
            JZDataSource jzDataSource = new JZDataSource(item.getFileList().get(0), "");
            // The clip restarts by itself when it ends.
            jzDataSource.looping = true;
            // The cover is center-cropped with 5 dp rounded corners, and video_default_image is
            // shown while loading and on error.
            RequestOptions options = new RequestOptions().
                    transform(new CenterCrop(), new RoundedCorners(ViewUtils.Dp2Px(5))).
                    diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy).
                    priority(Priority.NORMAL).
                    placeholder(R.drawable.video_default_image).
                    error(R.drawable.video_default_image);

            // Uses the dedicated cover URL when there is one; otherwise the video URL itself is
            // handed to the image loader for the thumbnail.
            if (!StringUtil.isBlank(item.getVideoCoverUrl())) {
                ImageLoaderUtil.getInstance().displayImage(mContext, options, item.getVideoCoverUrl(), jzvdFamily.thumbImageView);
            } else {
                ImageLoaderUtil.getInstance().displayImage(mContext, options, item.getFileList().get(0), jzvdFamily.thumbImageView);
            }

            jzvdFamily.setUp(jzDataSource, 0);
        }
    }

    /**
     * 设置语音item
     *
     * @param helper
     * @param item
     */
    private void initAudioItem(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        if (item == null) {
            return;
        }
        initCommonView(helper, item);
        String duration = item.getDuration();
        if (!StringUtil.isBlank(duration)) {
            try {
                // Keeps only the part before the first dot and adds two single quotes, so "12.5"
                // shows as 12''. A value like "." splits into an empty array; the exception is
                // caught and logged, and the text is left unchanged.
                String[] split = duration.split("\\.");
                helper.setText(R.id.tv_voice_duration, split[0] + "''");
            } catch (Exception e) {
                LogX.e(TAG, e.toString());
            }
        }
        ImageView ivPlay = (ImageView) helper.getView(R.id.iv_play);
        ImageView ivVoice = helper.getView(R.id.iv_voice);
        // The voice icon's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivVoice.getBackground();
        // Restores the play icon and animation from the bean, so a row scrolled back into view
        // matches the clip's saved state.
        if (item.isPlay()) {
            ivPlay.setImageResource(R.drawable.sntvmodule_icon_pause_black);
            animationDrawable.start();
        } else {
            ivPlay.setImageResource(R.drawable.sntvmodule_icon_play_black);
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }

        JzvdSn jzvdSn = helper.getView(R.id.video_player);
        // The player is set up only when the file list has at least one entry. The click handler
        // below checks it again before playing.
        if (!ListUtils.isEmpty(item.getFileList())) {
            jzvdSn.setUp(new JZDataSource(item.getFileList().get(0), ""), 0);
        }
        // This is the player's own start control; it is clicked from code below to begin playback,
        // while the player view itself is not tapped directly.
        View viewStart = jzvdSn.findViewById(R.id.start);

        View bgVoice = helper.getView(R.id.bg_voice);
        bgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(item.getFileList()) && !StringUtil.isBlank(item.getFileList().get(0))) {
                    // If the clip is marked playing, this resets the icon and animation, clears
                    // the flag and releases every Jzvd player, not only this one.
                    if (item.isPlay()) {
                        ivPlay.setImageResource(R.drawable.sntvmodule_icon_play_black);
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                        item.setPlay(false);
                        Jzvd.releaseAllVideos();
                    } else {
                        // The listener is set before the start click so that the icon, the
                        // animation and isPlay follow the player's real start and stop. isPlay
                        // only turns true once onStart fires.
                        jzvdSn.setOnPlayStateListener(new JzvdSn.OnPlayStateListener() {
                            @Override
                            public void onStart() {
                                ivPlay.setImageResource(R.drawable.sntvmodule_icon_pause_black);
                                animationDrawable.start();
                                item.setPlay(true);
                            }

                            @Override
                            public void onStop() {
                                ivPlay.setImageResource(R.drawable.sntvmodule_icon_play_black);
                                animationDrawable.selectDrawable(0);
                                animationDrawable.stop();
                                item.setPlay(false);
                            }
                        });
                        if (viewStart != null) {
                            viewStart.performClick();
                        }
                    }
                }

            }
        });
    }

    /**
     * 设置图片item
     *
     * @param helper
     * @param item
     */
    private void initImageItem(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        if (item == null) {
            return;
        }
        // Goes through initTextItem, so image cards also get the header and the expandable text.
        initTextItem(helper, item);
        RecyclerView rvImg = helper.getView(R.id.rv_img);
        // A new inner adapter is built on every bind, holding this card's file list.
        ImgAdapter imgAdapter = new ImgAdapter(mContext, item.getFileList());
        // Images are laid out three to a row.
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImg.setAdapter(imgAdapter);
    }

    /**
     * 设置文字item
     *
     * @param helper
     * @param item
     */
    private void initTextItem(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        if (item == null) {
            return;
        }
        initCommonView(helper, item);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvOpenClose = helper.getView(R.id.tv_open_close);

        // The expanded state comes from the bean: collapsed text is capped at 4 lines and the
        // toggle reads 全文, while expanded text is unlimited and the toggle reads 收起.
        if (item.isExpansion()) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvOpenClose.setText("收起");
        } else {
            tvContent.setMaxLines(4);
            tvOpenClose.setText("全文");
        }
        tvContent.setText(item.getLeaveWord());
        // 在layout完成后，获取layout的行数
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the line check runs only once per bind.
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Text of exactly 4 lines also shows the toggle.
                if (tvContent.getLineCount() >= 4) { // 此时可以获取行数
                    tvOpenClose.setVisibility(View.VISIBLE);
                } else {
                    tvOpenClose.setVisibility(View.GONE);
                }
                // Returning false cancels this drawing pass, so the next pass draws with the
                // toggle's new visibility.
                return false;
            }
        });
        tvOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which way to switch is decided by the toggle's current label. The new state is
                // saved on the bean so the next bind restores it.
                if ("全文".equals(tvOpenClose.getText().toString())) {
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvContent.invalidate();
                    tvOpenClose.setText("收起");
                    item.setExpansion(true);
                } else if ("收起".equals(tvOpenClose.getText().toString())) {
                    tvContent.setMaxLines(4);
                    tvContent.invalidate();
                    tvOpenClose.setText("全文");
                    item.setExpansion(false);
                }
            }
        });

        // Empty content hides the text view. The toggle's visibility is still decided by the line
        // check above.
        if (StringUtil.isBlank(item.getLeaveWord())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }

    }

    private void initCommonView(BaseViewHolder helper, FamilyShareList.DataBean.CardListBean item) {
        // 显示头像
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.default_load_image, item.getHeadUrl(), ivHead);
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_date, DateUtil.getMessageTime(item.getCreateTime()));

        TextView tvDelete = helper.getView(R.id.tv_delete);
        // 仅本人发布的内容可删除
        if (ApplicationUtils.getInstance().readPreferencesString("usrId", "").equals(item.getUserId())) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog only opens when the presenter's activity is a
                    // FamilyLineMainActivityV2.
                    if (mFamilyLinePresenterV2 != null && mFamilyLinePresenterV2.getActivity() != null && mFamilyLinePresenterV2.getActivity() instanceof FamilyLineMainActivityV2) {
                        // The first callback belongs to 取消 and does nothing; the second belongs to
                        // 删除 and asks the presenter to delete the post.
                        CommonDialog.showDialog(mFamilyLinePresenterV2.getActivity(), "删除该家庭圈？", "", "", "取消", "删除", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                mFamilyLinePresenterV2.deleteFamilyShare(String.valueOf(item.getLeaveId()), item.getFileType());
                            }
                        });
                    }
                }
            });
        } else {
            tvDelete.setVisibility(View.GONE);
            // The listener is cleared because holders are recycled, so a row reused for someone
            // else's post cannot keep an earlier delete action.
            tvDelete.setOnClickListener(null);
        }
    }

    /**
     * Inner grid adapter for one card's images; tapping an image opens the preview screen at that
     * image.
     */
    public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ImgHolder> {
        private List<String> mImgList;
        private Context mContext;

        public ImgAdapter(Context context, List<String> imgList) {
            mContext = context;
            mImgList = imgList;
        }

        @Override
        public int getItemCount() {
            // Gives zero rows when the list is empty.
            return ListUtils.isEmpty(mImgList) ? 0 : mImgList.size();
        }

        @NonNull
        @Override
        public ImgAdapter.ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's mLayoutInflater, which is why this adapter is an
            // inner class.
            return new ImgAdapter.ImgHolder(mLayoutInflater.inflate(R.layout.sntvmodule_item_familyline_image_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImgAdapter.ImgHolder holder, int position) {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, mImgList.get(position), holder.iv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ListUtils.isEmpty(mImgList)) {
                        // Passes the position captured at bind time. The list is cast to
                        // ArrayList, so the card's file list has to be an ArrayList.
                        ModuleManager.gotoPreviewDeleteImageActivity(0, position, false, (ArrayList<String>) mImgList);
                    }
                }
            });
        }


        public class ImgHolder extends RecyclerView.ViewHolder {
            public ImageView iv;

            public ImgHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.iv_album_content_image);
            }
        }
    }

}
