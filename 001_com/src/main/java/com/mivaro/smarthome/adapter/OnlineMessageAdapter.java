/*
 * Backs a chat list by turning appended Msg objects into rows, choosing the row layout by the
 * message's direction ("custormer" or "own") and then what to show by its msgType: plain or
 * face-decorated text, a single face image, or a picture. Face names come from two maps:
 * localFaces, taken from the hosting OnlineServerActivity, maps whole message contents to asset
 * base names, and faces, built from the PNG files under the "face" asset folder, drives inline
 * replacement in handleMsg. Both face paths decode "face/<name>.png" through decodeAsset. Own rows
 * also show a send-status indicator, and lifting a finger from it while the message is failed
 * ("-1") calls the registered OnCallback.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.myTab.Msg;
import com.mivaro.smarthome.ui.myTab.OnlineServerActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineMessageAdapter extends BaseAdapter {

	private Context context;
	private List<Msg> messages;
	/**
	 * Replaced in the constructor by the activity's map; keys are whole message contents, values
	 * are asset base names without ".png".
	 */
	private Map<String, String> localFaces = new HashMap<String, String>();
	/**
	 * Key and value are both the asset file name with ".png" removed, so "smile.png" gives the
	 * entry smile -> smile.
	 */
	private Map<String, String> faces = new HashMap<String, String>();
	private AssetManager assetManager;
	/**
	 * Used only as templates: each row gets its own copy through getConstantState().newDrawable(),
	 * so rows do not share one drawable instance.
	 */
	private Drawable progressDrawable, retryDrawable;
	private OnCallback onCallback;

	/**
	 * The context must be an OnlineServerActivity, because it is cast to reach getLocalFaces; any
	 * other Context throws ClassCastException here.
	 */
	public OnlineMessageAdapter(Context context) {
		this.context = context;
		this.localFaces = ((OnlineServerActivity) context).getLocalFaces();
		this.assetManager = this.context.getAssets();
		this.progressDrawable = this.context.getResources().getDrawable(R.drawable.icon_message_progress);
		this.retryDrawable = this.context.getResources().getDrawable(R.drawable.icon_message_retry);

		initFace();
	}

	/**
	 * If listing the folder throws, list stays the empty ArrayList, faces stays empty and
	 * handleMsg then adds no image spans.
	 */
	private void initFace() {

		String[] files = null;
		List<String> list = new ArrayList<String>();
		try {
			files = context.getAssets().list("face");
			list = Arrays.asList(files);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String name : list) {
			// replace removes every ".png" occurrence, not only a suffix; names without it are
			// stored unchanged.
			name = name.replace(".png", "");
			this.faces.put(name, name);
		}
	}

	/**
	 * A null argument is ignored; the list is created on first use and new messages are appended
	 * after existing ones, duplicates included, then the list view is told to rebind.
	 */
	public void addMessages(List<Msg> msgs) {
		if (msgs != null) {

			if (this.messages == null) {
				this.messages = new ArrayList<Msg>();
			}

			this.messages.addAll(msgs);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Returns 0 until the first addMessages call, so getItem is not reached while the list is
		// still null.
		return this.messages != null ? this.messages.size() : 0;
	}

	@Override
	public Msg getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted above.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Msg message = getItem(position);

		String direction = message.direction;
		// The constant is compared first, so a null direction falls through both branches without
		// a NullPointerException.
		if ("custormer".equals(direction)) {

			// Unlike the own branch, this holder is not stored as the row's tag.
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_custormer, null);

			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.faceImageRootView = (RelativeLayout) convertView.findViewById(R.id.face_image_root);
			holder.faceImageView = (ImageView) convertView.findViewById(R.id.face_image);
			holder.messageImageRootView = (RelativeLayout) convertView.findViewById(R.id.message_image_root);
			holder.messageImageView = (ImageView) convertView.findViewById(R.id.message_image);
			holder.messageImageFrameView = (ImageView) convertView.findViewById(R.id.message_image_frame);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);

			// Customer rows mirror own rows: the icon and bubble margins here are given on the
			// opposite side (20 and 15/115 here against 20 and 115/15 there).
			ViewUtils.setViewSize(80, 80, holder.iconView);
			ViewUtils.setViewMargin(20, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.iconView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageView);
			ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageView);
			int horizontal = ViewUtils.getWidthSize(25);
			int vertical = ViewUtils.getHightSize(20);
			int bottom = ViewUtils.getHightSize(15);
			holder.messageView.setPadding(horizontal, vertical, horizontal, bottom);
			int spacing = ViewUtils.getHightSize(12);
			holder.messageView.setLineSpacing(spacing, 1f);
			ViewUtils.setFontSize(28, holder.messageView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.faceImageRootView);
			ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.faceImageRootView);
			ViewUtils.setViewSizeWidthEqual(48, holder.faceImageView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.faceImageView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageRootView);
			ViewUtils.setViewMargin(15, 115, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.messageImageRootView);
			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.messageImageView);
			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageFrameView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.messageImageFrameView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.timeView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.timeView);
			ViewUtils.setFontSize(20, holder.timeView);

			// 时间
			String timeStr = message.custormTime;
			// A null or empty time hides the label; otherwise CommonUtils.formatDate renders it as
			// hours and minutes, e.g. "HH:mm".
			if (!TextUtils.isEmpty(timeStr)) {
				ViewUtils.setVisibility(holder.timeView, View.VISIBLE);
				timeStr = CommonUtils.formatDate(timeStr, "HH:mm");
				holder.timeView.setText(timeStr);
			} else {
				ViewUtils.setVisibility(holder.timeView, View.GONE);
			}

			String type = message.msgType;
			// Text or Freeface
			if ("100".equals(type)) {

				String msgCentent = message.msgCentent;
				// A message whose whole content is a localFaces key is drawn as one large face
				// image; any other content goes through handleMsg, which turns face names inside
				// the text into inline images.
				if (this.localFaces.containsKey(msgCentent)) {
					// 单本地表情
					String faceName = localFaces.get(msgCentent);
					String faceImage = "face/" + faceName + ".png";

					ViewUtils.setVisibility(holder.messageView, View.GONE);
					ViewUtils.setVisibility(holder.messageImageRootView, View.GONE);

					ViewUtils.setVisibility(holder.faceImageRootView, View.VISIBLE);

					Bitmap bitmap = null;
					try {
						bitmap = decodeAsset(faceImage);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// When the asset cannot be opened or decoded, faceImageView keeps whatever
					// image the layout gave it.
					if (bitmap != null) {
						holder.faceImageView.setImageBitmap(bitmap);
					}

					RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
					// Aligning the time view's left and right edges to the face block keeps the
					// label under that block.
					timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.faceImageRootView.getId());
					timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.faceImageRootView.getId());
				}

				else {
					// 文本内容（含表情）
					ViewUtils.setVisibility(holder.faceImageRootView, View.GONE);
					ViewUtils.setVisibility(holder.messageImageRootView, View.GONE);
					ViewUtils.setVisibility(holder.messageView, View.VISIBLE);

					// handleMsg returns a SpannableStringBuilder, so inline faces appear only in
					// customer text; own text at 314 is set as plain text.
					holder.messageView.setText(handleMsg(msgCentent));

					RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
					timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.messageView.getId());
					timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.messageView.getId());
				}
			} else if ("101".equals(type)) {
				// image

				String msgCentent = message.msgCentent;

				ViewUtils.setVisibility(holder.faceImageRootView, View.GONE);
				ViewUtils.setVisibility(holder.messageView, View.GONE);
				ViewUtils.setVisibility(holder.messageImageRootView, View.VISIBLE);

				// The message content is passed to ImageUtils.loadImage as the image source.
				ImageUtils.loadImage(holder.messageImageView, msgCentent);

				RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
				timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.messageImageRootView.getId());
				timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.messageImageRootView.getId());
			} else if ("105".equals(type)) {

				// Types 105, 102 and 104 are only logged; no content view's visibility is changed,
				// so the inflated layout's defaults remain.
				LogX.d("OnlineMessageAdapter", "getView:FILE");
			} else if ("102".equals(type)) {

				LogX.d("OnlineMessageAdapter", "getView:OPINION");
			} else if ("104".equals(type)) {

				LogX.d("OnlineMessageAdapter", "getView:TRANSCAHT");
			}

		} else if ("own".equals(direction)) {

			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_own, null);

			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.faceImageRootView = (RelativeLayout) convertView.findViewById(R.id.face_image_root);
			holder.faceImageView = (ImageView) convertView.findViewById(R.id.face_image);
			holder.messageImageRootView = (RelativeLayout) convertView.findViewById(R.id.message_image_root);
			holder.messageImageView = (ImageView) convertView.findViewById(R.id.message_image);
			holder.messageImageFrameView = (ImageView) convertView.findViewById(R.id.message_image_frame);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.progressView = (ProgressBar) convertView.findViewById(R.id.progress);
			// Only own rows attach the holder as the view's tag.
			convertView.setTag(holder);

			ViewUtils.setViewSize(80, 80, holder.iconView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, 20, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.iconView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageView);
			ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageView);
			int horizontal = ViewUtils.getWidthSize(25);
			int vertical = ViewUtils.getHightSize(20);
			int bottom = ViewUtils.getHightSize(15);
			holder.messageView.setPadding(horizontal, vertical, horizontal, bottom);
			int spacing = ViewUtils.getHightSize(12);
			holder.messageView.setLineSpacing(spacing, 1f);
			ViewUtils.setFontSize(28, holder.messageView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.faceImageRootView);
			ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.faceImageRootView);
			ViewUtils.setViewSizeWidthEqual(48, holder.faceImageView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.faceImageView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageRootView);
			ViewUtils.setViewMargin(115, 15, Integer.MIN_VALUE, Integer.MIN_VALUE,
					holder.messageImageRootView);
			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.messageImageView);
			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.messageImageFrameView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.messageImageFrameView);

			ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.timeView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.timeView);
			ViewUtils.setFontSize(20, holder.timeView);

			// The status indicator is sized from one width value (34) for both dimensions via
			// setViewSizeWidthEqual.
			ViewUtils.setViewSizeWidthEqual(34, holder.progressView);
			ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holder.progressView);

			// 时间
			String timeStr = message.custormTime;
			if (!TextUtils.isEmpty(timeStr)) {
				ViewUtils.setVisibility(holder.timeView, View.VISIBLE);
				timeStr = CommonUtils.formatDate(timeStr, "HH:mm");
				holder.timeView.setText(timeStr);
			} else {
				ViewUtils.setVisibility(holder.timeView, View.GONE);
			}

			String type = message.msgType;
			if ("100".equals(type)) {
				// Text MSG

				String msgCentent = message.msgCentent;

				ViewUtils.setVisibility(holder.faceImageRootView, View.GONE);
				ViewUtils.setVisibility(holder.messageImageRootView, View.GONE);
				ViewUtils.setVisibility(holder.messageView, View.VISIBLE);
				holder.messageView.setText(msgCentent);

				RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
				timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.messageView.getId());
				timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.messageView.getId());

				RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) holder.progressView.getLayoutParams();
				// The indicator sits to the left of the visible content, so it follows the
				// bubble's width.
				progressParams.addRule(RelativeLayout.LEFT_OF, holder.messageView.getId());
			} else if ("own_image".equals(type)) {
				// Image MSG

				String msgCentent = message.msgCentent;

				ViewUtils.setVisibility(holder.messageView, View.GONE);
				ViewUtils.setVisibility(holder.faceImageRootView, View.GONE);
				ViewUtils.setVisibility(holder.messageImageRootView, View.VISIBLE);

				// Own images are read from the content value and resized through ImageUtils to 410
				// width units before display.
				Bitmap bitmap = ImageUtils.resizeImage(msgCentent, ViewUtils.getWidthSize(410));
				holder.messageImageView.setImageBitmap(bitmap);

				RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
				timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.messageImageRootView.getId());
				timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.messageImageRootView.getId());

				RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) holder.progressView.getLayoutParams();
				progressParams.addRule(RelativeLayout.LEFT_OF, holder.messageImageRootView.getId());
			} else if ("own_face".equals(type)) {
				// Free face MSG

				String faceName = message.msgCentent;
				// Here the content is always looked up in localFaces to get the asset base name,
				// without the containsKey check used for customer rows.
				faceName = localFaces.get(faceName);
				String faceImage = "face/" + faceName + ".png";

				ViewUtils.setVisibility(holder.messageView, View.GONE);
				ViewUtils.setVisibility(holder.messageImageRootView, View.GONE);
				ViewUtils.setVisibility(holder.faceImageRootView, View.VISIBLE);

				Bitmap bitmap = null;
				try {
					bitmap = decodeAsset(faceImage);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null) {
					holder.faceImageView.setImageBitmap(bitmap);
				}

				RelativeLayout.LayoutParams timeViewParams = (RelativeLayout.LayoutParams) holder.timeView.getLayoutParams();
				timeViewParams.addRule(RelativeLayout.ALIGN_LEFT, holder.faceImageRootView.getId());
				timeViewParams.addRule(RelativeLayout.ALIGN_RIGHT, holder.faceImageRootView.getId());

				RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) holder.progressView.getLayoutParams();
				progressParams.addRule(RelativeLayout.LEFT_OF, holder.faceImageRootView.getId());
			}

			// 消息状态
			final String status = message.status;
			// "0" shows the progress drawable, "-1" the retry drawable; "1" and any other value,
			// null included, hide the indicator.
			if ("0".equals(status)) {
				ViewUtils.setVisibility(holder.progressView, View.VISIBLE);
				holder.progressView.setIndeterminateDrawable(this.progressDrawable.getConstantState().newDrawable());
			} else if ("-1".equals(status)) {
				ViewUtils.setVisibility(holder.progressView, View.VISIBLE);
				holder.progressView.setIndeterminateDrawable(this.retryDrawable.getConstantState().newDrawable());
			} else if ("1".equals(status)) {
				ViewUtils.setVisibility(holder.progressView, View.GONE);
			} else {
				ViewUtils.setVisibility(holder.progressView, View.GONE);
			}

			// Made clickable so it receives the touch sequence the listener below reacts to.
			ViewUtils.setClickable(holder.progressView, true);

			// Dims the indicator to half alpha while pressed and restores it on release. Returning
			// false leaves the event unconsumed.
			holder.progressView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ViewUtils.setAlpha(v, 0.5f);
						break;
					case MotionEvent.ACTION_UP:
						ViewUtils.setAlpha(v, 1.0f);
						v.performClick();
						// status, position and message are captured when the row is bound, so the
						// retry reports the values from that bind, and only a row bound with
						// status "-1" calls back.
						if ("-1".equals(status)) {
							if (OnlineMessageAdapter.this.onCallback != null) {
								OnlineMessageAdapter.this.onCallback.onRetry(position, message);
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					return false;
				}
			});
		}

		return convertView;
	}

	/**
	 * Finds every occurrence of every faces key in msg and covers each with an image span of that
	 * face. Positions are gathered first, keyed by start index, then spans are applied in
	 * ascending start order.
	 */
	private SpannableStringBuilder handleMsg(String msg) {

		SpannableStringBuilder spannable = new SpannableStringBuilder(msg);

		// Empty text skips the search and the builder comes back holding the text unchanged.
		if (!TextUtils.isEmpty(msg)) {
			// Both arrays are keyed by match start; put replaces an existing entry, so when two
			// keys start at the same index, the one reached later in HashMap iteration is the one
			// kept.
			SparseIntArray indexs = new SparseIntArray(1);
			SparseArray<String> array = new SparseArray<String>(1);
			for (String key : this.faces.keySet()) {

				int index = msg.indexOf(key);
				if (index >= 0) {
					indexs.put(index, key.length());
					array.put(index, key);
					// Each later search starts just past the previous match. For key "smile" in
					// "ab smile smile": the first index is 3, from = 8, " smile".indexOf gives 1,
					// so index = 9; next from = 14 finds nothing and the loop ends.
					while (true) {
						// search the rest after the previous match, keeping positions absolute
						int from = index + key.length();
						int next = msg.substring(from).indexOf(key);
						if (next < 0) {
							break;
						}
						index = from + next;
						indexs.put(index, key.length());
						array.put(index, key);
					}
				}
			}

			// SparseIntArray keeps keys sorted, so keyAt(i) walks matches from left to right.
			for (int i = 0; i < indexs.size(); i++) {
				int start = indexs.keyAt(i);
				int length = indexs.get(start);
				String name = array.get(start);
				Bitmap bitmap;
				try {
					bitmap = decodeAsset("face/" + name + ".png");
					BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
					// Every inline face is drawn as a square 48 width units on each side, whatever
					// the PNG's own size.
					bitmapDrawable.setBounds(0, 0, ViewUtils.getWidthSize(48), ViewUtils.getWidthSize(48));
					ImageSpan imageSpan = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
					spannable.setSpan(imageSpan, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return spannable;
	}

	/**
	 * Opens a path relative to the assets root; a missing file throws IOException to the caller.
	 * BitmapFactory.decodeStream returns null for data it cannot decode.
	 */
	private Bitmap decodeAsset(String path) throws IOException {
		InputStream in = this.assetManager.open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed in finally, so it is released even when decoding throws.
			in.close();
		}
	}

	/**
	 * Holds the views found in one inflated row; progressView is filled only for own rows.
	 */
	class ViewHolder {
		public ImageView iconView;
		public TextView messageView;
		public TextView timeView;
		public RelativeLayout faceImageRootView;
		public ImageView faceImageView;
		public RelativeLayout messageImageRootView;
		public ImageView messageImageView;
		public ImageView messageImageFrameView;
		public ProgressBar progressView;
	}

	/**
	 * Only one callback is kept; a later call replaces it, and null stops retry notifications.
	 */
	public void setOnCallback(OnCallback onCallback) {
		this.onCallback = onCallback;
	}

	public interface OnCallback {
		/**
		 * Receives the row position and the Msg that were bound when the failed indicator was
		 * released.
		 */
		public void onRetry(int position, Msg msg);
	}
}
