/*
 * Supplies a sticky-header grid of alarm thumbnails for one device, grouped under a date header
 * per alarm-id prefix. The alarm list passed in is held as-is, so deletions here also shrink the
 * caller's list. mOperateAlarmList is the edit-mode selection: clicks and selectAllAlbumList
 * change it, and every change that goes through the adapter's own methods is reported as the live
 * list via OnClickListener.onSelectOperateImage. mReadAlarmList remembers alarms opened from the
 * grid so their unread dot stays hidden. Each thumbnail goes through loadImage, which picks a
 * plain load, a placeholder or a decrypting decoder.
 */
package com.mivaro.smarthome.ezcamera.ui.warning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.util.DataManager;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.mivaro.smarthome.ezcamera.util.EZUtils;
import com.mivaro.smarthome.ezcamera.util.VerifyCodeInput;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarningAlbumStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private String mDeviceSerial;
	/**
	 * Alarm entries shown in the grid, stored by reference. getCount treats null as empty, but
	 * getItem, getView and the header methods index it directly.
	 */
	private List<EZAlarmInfo> hasHeaderIdList;
	/**
	 * Current selection. It is emptied on an edit-mode switch, after delete and after mark-read,
	 * and it is filled by clicks or by select-all.
	 */
	private List<EZAlarmInfo> mOperateAlarmList;
	/**
	 * Alarms opened through a cell click. Entries are only ever added, and getView hides the red
	 * dot for them whatever their isRead flag says.
	 */
	private List<EZAlarmInfo> mReadAlarmList;
	private boolean isEditStatus;
	private OnClickListener onClickListener;
	private LinearLayout.LayoutParams mLayoutParams;

	public WarningAlbumStickyGridAdapter(Context context, String deviceSerial, List<EZAlarmInfo> list) {
		this.mContext = context;
		this.mDeviceSerial = deviceSerial;
		this.hasHeaderIdList = list;
		this.mInflater = LayoutInflater.from(context);
		this.mOperateAlarmList = new ArrayList<>();
		this.mReadAlarmList = new ArrayList<>();

		float screenWidth = ScreenUtils.getScreenWidth(this.mContext);
		float screenDensity = ScreenUtils.getScreenDensity(this.mContext);
		// Four columns share the screen width minus 36 dp. Example: 1080 px wide at density 3
		// gives (1080 - 108) / 4 = 243 px wide and 182 px high (243 * 0.75, truncated), with 3 px
		// side margins.
		int viewWidth = (int) ((screenWidth - screenDensity * 36) / (float) 4.0);
		int viewHeight = (int) (viewWidth * 0.75);
		this.mLayoutParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		int margin = (int) (screenDensity * 1.0F);
		this.mLayoutParams.leftMargin = margin;
		this.mLayoutParams.rightMargin = margin;
	}

	/**
	 * Any selection is dropped before redrawing, so switching mode never leaves stale checks, and
	 * the listener is told the selection is now empty.
	 */
	public void notifyDataSetChanged(boolean isEditStatus) {
		this.mOperateAlarmList.clear();
		this.isEditStatus = isEditStatus;
		notifyDataSetChanged();
		if (onClickListener != null) {
			onClickListener.onSelectOperateImage(this.mOperateAlarmList);
		}
	}

	public void deleteAlbumList() {
		if (hasHeaderIdList != null) {
			// Removes every entry equal to a selected one. The listener then receives the same
			// list object, already cleared.
			hasHeaderIdList.removeAll(this.mOperateAlarmList);
			notifyDataSetChanged();
			mOperateAlarmList.clear();
			if (onClickListener != null) {
				onClickListener.onSelectOperateImage(this.mOperateAlarmList);
			}
		}
	}

	public void markReadAlbumList() {
		if (this.mOperateAlarmList != null) {
			Iterator<EZAlarmInfo> iterator = this.mOperateAlarmList.iterator();
			while (iterator.hasNext()) {
				// Marks the selected objects in place, so the getIsRead check in getView hides
				// their dot on the next bind.
				iterator.next().setIsRead(1);
			}
			notifyDataSetChanged();
			this.mOperateAlarmList.clear();
			if (onClickListener != null) {
				onClickListener.onSelectOperateImage(this.mOperateAlarmList);
			}
		}
	}

	public void selectAllAlbumList() {
		this.mOperateAlarmList.clear();
		// Copies every alarm into the selection. The ten-item limit that clicks enforce is not
		// checked here.
		this.mOperateAlarmList.addAll(hasHeaderIdList);
		notifyDataSetChanged();
		if (onClickListener != null) {
			onClickListener.onSelectOperateImage(this.mOperateAlarmList);
		}
	}

	/**
	 * Matches by alarm id and removes only the first match. The loop breaks right after remove, so
	 * the iterator is never advanced past a structural change.
	 */
	public void deleteAlbum(EZAlarmInfo ezAlarmInfo) {
		if (hasHeaderIdList != null) {
			Iterator<EZAlarmInfo> iterator = hasHeaderIdList.iterator();
			while (iterator.hasNext()) {
				EZAlarmInfo next = iterator.next();
				if (next.getAlarmId().equals(ezAlarmInfo.getAlarmId())) {
					hasHeaderIdList.remove(next);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return this.hasHeaderIdList == null ? 0 : this.hasHeaderIdList.size();
	}

	public Object getItem(int position) {
		return this.hasHeaderIdList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a delete.
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View mView;
		final ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			mView = this.mInflater.inflate(R.layout.grid_item, parent, false);
			mViewHolder.mImageLayout = (RelativeLayout) mView.findViewById(R.id.image_layout);
			mViewHolder.mImageView = (ImageView) mView.findViewById(R.id.image_view);
			mViewHolder.mVideoLabel = (ImageView) mView.findViewById(R.id.video_label);
			mViewHolder.mCoverView = mView.findViewById(R.id.cover_view);
			mViewHolder.mCheckBox = (CheckBox) mView.findViewById(R.id.check_box);
			mViewHolder.mRedDotView = mView.findViewById(R.id.message_unread);
			mViewHolder.mFooterView = mView.findViewById(R.id.footer_view);
			// All cells share this one LayoutParams instance, sized in the constructor.
			mViewHolder.mImageLayout.setLayoutParams(this.mLayoutParams);
			mView.setTag(mViewHolder);
		} else {
			mView = convertView;
			mViewHolder = (ViewHolder) mView.getTag();
		}
		final EZAlarmInfo mEzAlarmInfo = this.hasHeaderIdList.get(position);
		// Verify-code errors from grid thumbnails are ignored.
		loadImage(this.mContext, mViewHolder.mImageView, mEzAlarmInfo.getAlarmPicUrl(), this.mDeviceSerial, new VerifyCodeInput.VerifyCodeErrorListener() {
			public void verifyCodeError() {
			}
		});
		mViewHolder.mVideoLabel.setVisibility(View.VISIBLE);
		// A recycled view may still carry the previous item's state, so the check box and cover
		// are set explicitly in both branches.
		if (this.mOperateAlarmList.contains(mEzAlarmInfo)) {
			mViewHolder.mCheckBox.setChecked(true);
			if (mViewHolder.mCoverView.getVisibility() == View.GONE) {
				mViewHolder.mCoverView.setVisibility(View.VISIBLE);
			}
		} else {
			mViewHolder.mCheckBox.setChecked(false);
			if (mViewHolder.mCoverView.getVisibility() == View.VISIBLE) {
				mViewHolder.mCoverView.setVisibility(View.GONE);
			}
		}
		// The red dot is hidden for alarms opened here. Otherwise it shows only when getIsRead()
		// is 0.
		boolean isRead = false;
		if (this.mReadAlarmList.contains(mEzAlarmInfo)) {
			isRead = true;
		}
		if (isRead) {
			if (mViewHolder.mRedDotView.getVisibility() == View.VISIBLE) {
				mViewHolder.mRedDotView.setVisibility(View.GONE);
			}
		} else {
			View redDotView = mViewHolder.mRedDotView;
			int visibility;
			if (mEzAlarmInfo.getIsRead() == 0) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.GONE;
			}
			redDotView.setVisibility(visibility);
		}
		// Only the last cell shows the footer, and recycled cells get it hidden again.
		if (position == this.hasHeaderIdList.size() - 1) {
			if (mViewHolder.mFooterView.getVisibility() == View.GONE) {
				mViewHolder.mFooterView.setVisibility(View.VISIBLE);
			}
		} else if (mViewHolder.mFooterView.getVisibility() == View.VISIBLE) {
			mViewHolder.mFooterView.setVisibility(View.GONE);
		}
		final int finalPosition = position;
		// In edit mode a click toggles the selection and updates this holder's views directly,
		// without a full redraw. Outside edit mode it opens the viewer.
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isEditStatus) {
					if (mOperateAlarmList.contains(mEzAlarmInfo)) {
						mViewHolder.mCheckBox.setChecked(false);
						mOperateAlarmList.remove(mEzAlarmInfo);
						if (mViewHolder.mCoverView.getVisibility() == View.VISIBLE) {
							mViewHolder.mCoverView.setVisibility(View.GONE);
						}
					} else if (mOperateAlarmList.size() == 10) {
						if (onClickListener != null) {
							onClickListener.onSelectMaxCount();
						}
						return;
					} else {
						mViewHolder.mCheckBox.setChecked(true);
						mOperateAlarmList.add(mEzAlarmInfo);
						if (mViewHolder.mCoverView.getVisibility() == View.GONE) {
							mViewHolder.mCoverView.setVisibility(View.VISIBLE);
						}
					}
					if (onClickListener != null) {
						onClickListener.onSelectOperateImage(mOperateAlarmList);
					}
				} else if (onClickListener != null) {
					// The viewer gets the whole list plus this position. The alarm is recorded as
					// read only when a listener is set, and its dot disappears on the next rebind.
					onClickListener.onStartMessageImageActivity(hasHeaderIdList, finalPosition);
					if (!mReadAlarmList.contains(mEzAlarmInfo)) {
						mReadAlarmList.add(mEzAlarmInfo);
					}
				}
			}
		});
		return mView;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View mView;
		HeaderViewHolder mHeaderViewHolder;
		if (convertView == null) {
			mHeaderViewHolder = new HeaderViewHolder();
			mView = this.mInflater.inflate(R.layout.sticky_header, parent, false);
			mHeaderViewHolder.mTextView = (TextView) mView.findViewById(R.id.header);
			mView.setTag(mHeaderViewHolder);
		} else {
			mView = convertView;
			mHeaderViewHolder = (HeaderViewHolder) mView.getTag();
		}
		String alarmStartTime = this.hasHeaderIdList.get(position).getAlarmStartTime();
		// Fixed offsets need a start time of at least 10 characters laid out as yyyy?MM?dd, which
		// gives "yyyy年MM月dd日". A shorter string throws StringIndexOutOfBoundsException.
		mHeaderViewHolder.mTextView.setText(alarmStartTime.substring(0, 4) + "年" + alarmStartTime.substring(5, 7) + "月" + alarmStartTime.substring(8, 10) + "日");
		return mView;
	}

	public long getHeaderId(int position) {
		// The first 8 characters of the alarm id are parsed as the group key, so consecutive items
		// with the same prefix share one header. A non-numeric prefix throws
		// NumberFormatException.
		return Long.parseLong(this.hasHeaderIdList.get(position).getAlarmId().substring(0, 8));
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * There are three paths: an unencrypted URL loads normally; an encrypted URL without a stored
	 * verify code shows a lock placeholder; an encrypted URL with a code is fetched and decrypted
	 * by a custom decoder.
	 */
	private void loadImage(Context mContext, ImageView imageView, final String url, String deviceSerial, final VerifyCodeInput.VerifyCodeErrorListener verifyCodeErrorListener) {
        // Looked up once per call and captured by the decoder below.
        final String verifyCode = DataManager.getInstance().getDeviceSerialVerifyCode(deviceSerial);
        if (!EZUtils.isEncrypt(url)) {
            // Plain images skip the disk cache entirely.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable,
                    R.drawable.event_list_fail_pic, DiskCacheStrategy.NONE, url, imageView);
        } else if (TextUtils.isEmpty(verifyCode)) {
            // No request is made; the listener is told that the code is missing.
            imageView.setImageResource(R.drawable.alarm_encrypt_image_mid);
            if (verifyCodeErrorListener != null) {
                verifyCodeErrorListener.verifyCodeError();
            }
        } else {
            // RESOURCE caching keeps the decoded bitmap, so cache hits skip decryption.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.grey_drawable,
                    R.drawable.event_list_fail_pic, url, DiskCacheStrategy.RESOURCE, imageView,
                    new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to its default failure handling,
                            // showing the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the bitmap on the target itself.
                            return false;
                        }
                    }, new ResourceDecoder<InputStream, Bitmap>() {
                        @Override
                        public boolean handles(InputStream source, Options options) {
                            // Accepts every stream, so all data for this request passes through
                            // decode.
                            return true;
                        }

                        @Override
                        public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) throws IOException {
                            // The whole response is buffered in memory because decryption works on
                            // the complete byte array.
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int len;

                            while ((len = source.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.flush();
                            outputStream.close();
                            byte[] data = outputStream.toByteArray();

                            // An empty response yields null, so no bitmap is produced.
                            if (data == null || data.length <= 0) {
                                LogUtil.d("EZUTils", "图片加载错误！");
                                return null;
                            }

                            Bitmap bitmap = null;

                            if (!EZUtils.isEncrypt(url)) {
                                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            } else {
                                // The buffered bytes are decrypted with the captured verify code.
                                // A null or empty result is taken as a wrong code: the error
                                // listener fires and bitmap stays null.
                                byte[] item = EZOpenSDKManager.getOpenSDK().decryptData(outputStream.toByteArray(), verifyCode);
                                if (item == null || item.length <= 0) {
                                    LogUtil.d("EZUTils", "verifyCodeError！");
                                    if (verifyCodeErrorListener != null) {
                                        verifyCodeErrorListener.verifyCodeError();
                                    }
                                } else {
                                    bitmap = BitmapFactory.decodeByteArray(item, 0, item.length);
                                }
                            }

                            if (bitmap != null) {
                                // Wrapping in BitmapResource with the shared pool lets Glide reuse
                                // the bitmap's memory when it is released.
                                return new BitmapResource(bitmap, DataManager.getInstance().getBitmapPool(mContext));
                            }
                            return null;
                        }

                        public String getId() {
                            return url;
                        }
                    });
        }
    }

	private static class HeaderViewHolder {
		private TextView mTextView;

		private HeaderViewHolder() {
		}
	}

	private static class ViewHolder {
		private CheckBox mCheckBox;
		private View mCoverView;
		private View mFooterView;
		private RelativeLayout mImageLayout;
		private ImageView mImageView;
		private View mRedDotView;
		private ImageView mVideoLabel;

		private ViewHolder() {
		}
	}

	/**
	 * Lets the hosting screen react to the selection limit, to selection changes and to opening an
	 * alarm.
	 */
	public interface OnClickListener {
		void onSelectMaxCount();

		void onSelectOperateImage(List<EZAlarmInfo> list);

		void onStartMessageImageActivity(List<EZAlarmInfo> list, int position);
	}
}
