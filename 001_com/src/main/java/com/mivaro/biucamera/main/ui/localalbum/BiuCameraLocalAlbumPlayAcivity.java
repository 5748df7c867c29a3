/*
 * Shows the shared album list from WjaCacheSession as a swipeable pager of full-width pages,
 * starting at the index passed in the launching Intent, and lets the user delete the page on
 * screen. Each page loads its file with Glide. For videos it also shows a play button that opens
 * RecordPlayActivity for a result. Both this screen's confirm dialog and a delete requested from
 * RecordPlayActivity end in removeCurrentFile, so the file, the shared list, the pager and the
 * "n/total" title change together. The shared list is read directly on every call rather than
 * copied, so its current contents decide the page count.
 */
package com.mivaro.biucamera.main.ui.localalbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.util.WjaCacheSession;
import com.mivaro.biucamera.main.util.WjaCameraUtils;
import com.mivaro.wjacamera.view.photoview.PhotoView;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.io.File;

public class BiuCameraLocalAlbumPlayAcivity extends BiuCameraBaseActivity {
    private LayoutInflater mInflater;
    /**
     * Zero-based index of the page to open first, shown to the user as mCurPos + 1.
     */
    private int mCurPos;
    private ViewPager mViewPager;
    private View mDeleteView;
    /**
     * Request code for RecordPlayActivity; onActivityResult acts only on replies carrying this
     * code.
     */
    private static final int REQUEST_RECORDPLAY_CODE = 0X1A;
    private WjaLocalAlbumPlayAdapter wjaLocalAlbumPlayAdapter;
    /**
     * Target decode size for Glide, computed once in initView and used by every page.
     */
    private int mImageWidth;
    private int mImageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_localalbum_play);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Defaults to the first item when the extra is absent; ViewPager clamps an
            // out-of-range index to the nearest existing page.
            mCurPos = mIntent.getIntExtra("currentIndex", 0);
        }
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Title reads position/total, e.g. index 2 in a 5-item list shows "3/5".
        setSubPageTitle(mCurPos + 1 + "/" + WjaCacheSession.getInstance().albumInfoList.size());
        displayBackBtn(BiuCameraLocalAlbumPlayAcivity.this);
        mDeleteView = findViewById(R.id.delete_tv);
        mViewPager = findViewById(R.id.wjaVP);
        mImageWidth = (int) ScreenUtils.getScreenWidth(mContext);
        // Height is width times 0.5625; a width of 1080 gives 607.5, truncated by the cast to 607.
        mImageHeight = (int) (mImageWidth * 0.5625f);
        wjaLocalAlbumPlayAdapter = new WjaLocalAlbumPlayAdapter();
        // The adapter is set before setCurrentItem so the pager has pages to jump to.
        mViewPager.setAdapter(wjaLocalAlbumPlayAdapter);
        mViewPager.setCurrentItem(mCurPos);
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title counter in step with swipes, in the same format as initView.
                setSubPageTitle(position + 1 + "/" + WjaCacheSession.getInstance().albumInfoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean for the visible page is captured as a final local, so the dialog
                // callback deletes that item even if the pager moves while the dialog is open.
                final WjaLocalAlbumBean mAlbumBean = WjaCacheSession.getInstance().albumInfoList.get(mViewPager.getCurrentItem());
                if (mAlbumBean == null) {
                    return;
                }
                // Confirmation text depends on whether the item is a video or an image.
                int mAction = mAlbumBean.isVideo() ? R.string.wja_confirm_delete_video : R.string.wja_confirm_delete_image;
                CommonDialog.showDialog(getActivity(),
                        getResources().getString(mAction),
                        "", "",
                        "取消",
                        "删除",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                            }
                        },
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                // Only this last callback deletes; the other is empty, so
                                // dismissing that way leaves the file in place.
                                removeCurrentFile(mAlbumBean);
                            }
                        });
            }
        });
    }

    /**
     * Pages read straight from the shared WjaCacheSession list, so the count and content follow
     * the list as soon as it changes.
     */
    public class WjaLocalAlbumPlayAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return WjaCacheSession.getInstance().albumInfoList == null ? 0 : WjaCacheSession.getInstance().albumInfoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its own root view, the same object instantiateItem
            // returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View mView = mInflater.inflate(R.layout.biucamera_adapter_localalbum_image_video, null);
            final ImageButton mPlayVideoButton = mView.findViewById(R.id.record_play_loading_play_btn);
            final PhotoView mPhotoView = (PhotoView) mView.findViewById(R.id.pvImage);
            final ProgressBar mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
            mPhotoView.setMaxScale(3.0f);
            WjaLocalAlbumBean albumBean = WjaCacheSession.getInstance().albumInfoList.get(position);
            final boolean isVideo = albumBean.isVideo();
            String path = albumBean.getPath();
            // A final copy of the bean, so the anonymous click listener can capture it.
            final WjaLocalAlbumBean albumBean1 = albumBean;
            mPlayVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the bean over as a Parcelable; RecordPlayActivity plays its path and
                    // may send it back under "delete_album" to request deletion.
                    Intent mIntent = new Intent(mContext, RecordPlayActivity.class);
                    mIntent.putExtra("albumBean", albumBean1);
                    startActivityForResult(mIntent, REQUEST_RECORDPLAY_CODE);
                }
            });
            // With no disk cache, each page decodes its file again. The error and placeholder
            // drawables cover failed and pending loads.
            RequestOptions options = new RequestOptions()
                    .override(mImageWidth, mImageHeight)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
                    .error(R.drawable.event_list_fail_pic)
                    .placeholder(R.drawable.transparence);
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both outcomes reveal the page the same way: hide the spinner, show the
                        // image view, and show the play button only for videos. A video whose
                        // thumbnail fails to load therefore stays playable.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            mProgressBar.setVisibility(View.GONE);
                            mPhotoView.setVisibility(View.VISIBLE);
                            if (isVideo) {
                                mPlayVideoButton.setVisibility(View.VISIBLE);
                            } else {
                                mPlayVideoButton.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide still place the error drawable into the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            mProgressBar.setVisibility(View.GONE);
                            mPhotoView.setVisibility(View.VISIBLE);
                            if (isVideo) {
                                mPlayVideoButton.setVisibility(View.VISIBLE);
                            } else {
                                mPlayVideoButton.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide set the loaded drawable into the
                            // PhotoView itself.
                            return false;
                        }
                    })
                    .into(mPhotoView);
            container.addView(mView, 0);
            return mView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild the current pages,
            // which is how a removed item disappears from the pager.
            return POSITION_NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK reply with data to the play request; RecordPlayActivity sends
        // one when the user confirms deleting a bean-backed video.
        if (RESULT_OK == resultCode && REQUEST_RECORDPLAY_CODE == requestCode && data != null) {
            WjaLocalAlbumBean mAlbumBean = data.getParcelableExtra("delete_album");
            // The file is deleted here rather than in RecordPlayActivity, so the shared list and
            // the pager are updated in the same place as an in-page delete.
            removeCurrentFile(mAlbumBean);
        }
    }

    private void removeCurrentFile(WjaLocalAlbumBean albumBean) {
        // There is nothing to remove from an absent or empty list.
        if (WjaCacheSession.getInstance().albumInfoList == null || WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
            return;
        }
        // The size is taken before deletion to tell whether this was the last item.
        int mSize = WjaCacheSession.getInstance().albumInfoList.size();
        String mPath = albumBean.getPath();
        if (FileHelper.deleteFile(mPath)) {
            // A media-scan broadcast for the deleted path lets the system media store notice that
            // the file is gone.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(mPath));
            intent.setData(uri);
            sendBroadcast(intent);
            TipToast.tip("删除成功");
            // Removing the last item clears the list and closes the screen, since no page would
            // remain.
            if (1 == mSize) {
                WjaCacheSession.getInstance().albumInfoList.clear();
                finish();
            } else {
                // remove(Object) matches by WjaLocalAlbumBean.equals, that is by path, so a
                // parceled copy returned from RecordPlayActivity still finds its entry.
                WjaCacheSession.getInstance().albumInfoList.remove(albumBean);
                wjaLocalAlbumPlayAdapter.notifyDataSetChanged();
                // The title is recomputed from the pager index after removal, e.g. deleting one
                // item of 5 leaves a total of 4.
                setSubPageTitle(mViewPager.getCurrentItem() + 1 + "/" + WjaCacheSession.getInstance().albumInfoList.size());

            }
        } else {
            // The list and pager stay unchanged when the file could not be deleted.
            TipToast.tip("删除失败,请稍后重试");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls setNavigationBarVisibility with true on exit, the same call RecordPlayActivity
        // makes in its own onDestroy.
        WjaCameraUtils.setNavigationBarVisibility(this, true);
    }
}
