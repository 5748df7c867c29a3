/*
 * Shows a swipeable pager of album entries (photos, and videos shown by their image) passed in the
 * intent, starting at a given index, with an "n/total" title. Each page loads its file from the
 * album directory and shows a source and time, read from EXIF for photos or parsed from the file
 * name for videos. Video pages also offer a play button that opens RecordPlayActivity. Deletion
 * runs through deleteAlbum, which removes the entry from the list shared with the adapter,
 * refreshes the pager and title, and broadcasts the removal to the album list screen. The same
 * method handles delete broadcasts sent by RecordPlayActivity, through a local receiver registered
 * in onCreate and unregistered in onDestroy.
 */
package com.mivaro.smarthome.ezcamera.ui.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.util.Constants;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 显示大图界面
 */
@SuppressWarnings("deprecation")
public class ShowBigImageActivity extends RootActivity {
	/** 从哪个位置开始查看 */
	private int mCurPos;
	/** 实况截图标记位 */
	private boolean isFromRealPlay;
	/** 要浏览的图片集合 */
	private List<AlbumBean> mAlbumList;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	private BigImagesPaperAdapter mBigImagesPaperAdapter;
	/** 图片显示的大小 */
	private int mImageWidth, mImageHeight;

	/** 广播接收者 */
	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/** 参数 */
	private RelativeLayout.LayoutParams mLayoutParams;

	/**
	 * Action listened for by the receiver here and sent by RecordPlayActivity when it deletes a
	 * video that was opened from an album entry.
	 */
	public static final String DELETE_LOCAL_ALBUM_ACTION = "com.mivaro.smarthome.ezcamera.ui.album.ShowBigImageActivity.DELETE_LOCAL_ALBUM_ACTION";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		initData();
		initView();
		setListener();
		initReceivce();
	}

	private void initData() {
		// The start index defaults to 0. album_list must be present, because initView calls size()
		// on it.
		mCurPos = getIntent().getIntExtra("cur_pos", 0);
		mAlbumList = getIntent().getParcelableArrayListExtra("album_list");
		isFromRealPlay = getIntent().getBooleanExtra("is_from_real_play", false);
		mImageWidth = (int) ScreenUtils.getScreenWidth(mContext);
		// Pages are sized 16:9 from the screen width, e.g. 1080 wide gives 607 high.
		mImageHeight = (int) (mImageWidth * 9.0f / 16);

		int statusBar = ScreenUtils.getStatusBarHeight(mContext);
		int headerBar = getResources().getDimensionPixelSize(R.dimen.header_height);
		// The top margin puts the info block at the bottom edge of an image centred in the area
		// below the status and header bars. Example: screen 1920, status 72, header 144, image 607
		// gives (1920 - 72 - 144 + 607) / 2 = 1155.5, truncated to 1155.
		int marginTop = (int) ((ScreenUtils.getScreenHeight(mContext) - statusBar - headerBar + mImageHeight) / 2.0f);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. This one params object is
		// shared by every page's info layout.
		mLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		mLayoutParams.topMargin = marginTop;
	}

	private void initView() {
		// Shows a 1-based position out of the current list size.
		setSubPageTitle((mCurPos + 1) + "/" + mAlbumList.size());
		displayBackBtn(this);
		mInflater = getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mBigImagesPaperAdapter = new BigImagesPaperAdapter(mAlbumList);
		mViewPager.setAdapter(mBigImagesPaperAdapter);
		mViewPager.setCurrentItem(mCurPos);
	}

	private void setListener() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setSubPageTitle((position + 1) + "/" + mAlbumList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 删除
		findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayAlertDialog(R.string.confirm_delete_image, R.string.confirm, R.string.common_dialog_cancel_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks the entry of the page that is visible at the moment the delete is
						// confirmed.
						AlbumBean album = mAlbumList.get(mViewPager.getCurrentItem());
						// For live-view snapshots the file is deleted from disk and the screen
						// closes, without updating the list or broadcasting. Every other case goes
						// through deleteAlbum.
						if (isFromRealPlay) {
							FileHelper.deleteFile(Constants.ALBUM_DIR + album.getPath());
							displayToast(R.string.delete_success);
							finish();
						} else {
							deleteAlbum(album);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		});
	}

	private void initReceivce() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The entry arrives as a parceled copy. List.remove matches by equals, so whether
				// it is found depends on how AlbumBean compares.
				AlbumBean album = intent.getParcelableExtra("delete_album");
				deleteAlbum(album);
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DELETE_LOCAL_ALBUM_ACTION);
		this.mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private void deleteAlbum(AlbumBean album) {
		// The adapter holds this same list, so this removal changes the pages it reports.
		mAlbumList.remove(album);
		mBigImagesPaperAdapter.notifyDataSetChanged(mAlbumList);
		// The title is rebuilt from the current item after the refresh, because the total has
		// dropped by one.
		setSubPageTitle((mViewPager.getCurrentItem() + 1) + "/" + mAlbumList.size());

		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
		// This method deletes no file itself; it passes the entry to whatever receives the album
		// list's delete action.
		Intent intent = new Intent("com.mivaro.smarthome.ezcamera.ui.album.AlbumActivity.DELETE_LOCAL_ALBUM_ACTION");
		intent.putExtra("delete_album", album);
		lbm.sendBroadcast(intent);
		// The screen closes only once the last entry has been removed.
		if (mAlbumList.size() == 0) {
			displayToast(R.string.delete_success);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}
	}

	private class BigImagesPaperAdapter extends PagerAdapter {
		private List<AlbumBean> imgs;

		public BigImagesPaperAdapter(List<AlbumBean> imgs) {
			this.imgs = imgs;
		}

		public void notifyDataSetChanged(List<AlbumBean> imgs) {
			this.imgs = imgs;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return imgs == null ? 0 : imgs.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			final AlbumBean albumBean = imgs.get(position);

			View view = mInflater.inflate(R.layout.big_image_item, null);
			final ImageButton playButton = (ImageButton) view.findViewById(R.id.record_play_loading_play_btn);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			final TextView fromText = (TextView) view.findViewById(R.id.photo_from);
			final TextView timeText = (TextView) view.findViewById(R.id.photo_time);
			final View imageInfoLayout = view.findViewById(R.id.photo_info_layout);
			// The shared layout params place the source and time block just below the image area.
			imageInfoLayout.setLayoutParams(mLayoutParams);

			photoView.setMaxScale(3.0f);
			if (albumBean.isVideo()) {
				try {
					// A video file name is read as a 14-digit yyyyMMddHHmmss prefix and shown as
					// yyyy-MM-dd HH:mm:ss. A shorter name makes substring throw, and the catch
					// then leaves the time blank.
					String dateStr = albumBean.getPath().substring(0, 14);
					StringBuilder dateSbr = new StringBuilder();
					dateSbr.append(dateStr.substring(0, 4)).append("-").append(dateStr.substring(4, 6)).append("-").append(dateStr.substring(6, 8)).append(" ").append(dateStr.substring(8, 10)).append(":").append(dateStr.substring(10, 12)).append(":").append(dateStr.substring(12, 14));
					timeText.setText(dateSbr.toString());
					fromText.setText("萤石摄像头");
				} catch (Exception e) {
					e.printStackTrace();
					fromText.setText("萤石摄像头");
					timeText.setText("");
				}
			} else {
				try {
					ExifInterface exif = new ExifInterface(Constants.ALBUM_DIR + albumBean.getPath());
					// The EXIF Make value is URL-decoded as UTF-8. A missing tag returns null and
					// decode throws, as does an unreadable file, and both fall back to the default
					// source text.
					String from = exif.getAttribute("Make");
					String time = exif.getAttribute("DateTime");
					fromText.setText(URLDecoder.decode(from, "UTF-8"));
					timeText.setText(time);
				} catch (Exception e) {
					e.printStackTrace();
					fromText.setText("萤石摄像头");
					timeText.setText("");
				}
			}

			photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
				@Override
				public void onMatrixChanged(RectF rect) {
					// The info block shows only at scale 1 (unzoomed) and is hidden while the
					// photo is zoomed.
					if (photoView.getScale() == 1) {
						imageInfoLayout.setVisibility(View.VISIBLE);
					} else {
						imageInfoLayout.setVisibility(View.GONE);
					}
				}
			});

			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes only the entry, and RecordPlayActivity resolves its file under the
					// album directory.
					Intent intent = new Intent(mContext, RecordPlayActivity.class);
					intent.putExtra("albumBean", albumBean);
					startActivity(intent);
				}
			});

			// 加载本地相册图片，占位图和错误图均为透明图
			ImageLoaderUtil.getInstance().displayImage(
					mContext,
					R.drawable.transparence,
					R.drawable.transparence,
					mImageWidth,
					mImageHeight,
					DiskCacheStrategy.NONE,
					Constants.ALBUM_DIR + albumBean.getPath(),
					photoView,
					new RequestListener<Drawable>() {
						// Success and failure do the same thing: hide the spinner, show the image,
						// and show the play button only for videos. Returning false leaves Glide
						// to set the loaded image, or the error drawable, on the view.
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							photoView.setVisibility(View.VISIBLE);
							if (albumBean.isVideo()) {
								playButton.setVisibility(View.VISIBLE);
							} else {
								playButton.setVisibility(View.GONE);
							}
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							photoView.setVisibility(View.VISIBLE);
							if (albumBean.isVideo()) {
								playButton.setVisibility(View.VISIBLE);
							} else {
								playButton.setVisibility(View.GONE);
							}
							return false;
						}
					});
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager discard and rebuild every page on
			// notifyDataSetChanged, so the pages after a deleted entry move down correctly.
			return POSITION_NONE;
		}
	}
}
