/*
 * Lists the image and video files found under Config.UserImageDir in a grid, fills in thumbnails
 * afterwards, and deletes the files the user selects. Each onResume shows a blocking dialog and
 * starts LoadDataThread. That thread scans the directory off the UI thread and posts the item list
 * to MyHandler. The handler stores the list in the static data field, binds a new ImageAdapter and
 * then starts ImageLoadTask to build the thumbnails. Deleting copies the adapter's selection flags
 * into data, removes the files in ImageDeleteTask and scans again. The image viewer is handed only
 * a position into the static data list.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcImageViewer;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcVideoPlayback;
import com.mivaro.smarthome.rviewmodule.mkvsion.adapter.ImageAdapter;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Config;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.MediaListItem;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.LocalFile;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件浏览
 * 
 * 
 */
public class FgImageListActivity extends MyBaseActivity {
	private ImageAdapter adapter;
	private GridView list;
	public ShowProgress showProgress;
	private ProgressDialog dlgBusy;
	/**
	 * Static, so it outlives this activity instance; it is replaced on each INIT_LIST or
	 * CREATE_FAILE message and stays null until the first of them arrives.
	 */
	public static List<MediaListItem> data;
	/**
	 * Message codes that LoadMediaData posts to MyHandler: a scanned list, or a directory that
	 * could not be created.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;
	private Handler handler;
	private ImageButton back_btn, delete_btn;
	/**
	 * Only ever assigned false in this class, so the adapter is always put into non-edit mode.
	 */
	private boolean isEdit = false;
	private LinearLayout noDataLayout;
	/**
	 * Screen size in pixels, read once in initView and passed to every ImageAdapter that is built.
	 */
	private int wigth = 0;
	private int height = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rview_ac_image_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		initView();
		setListener();
	}

	private void initView() {
		mContext = this;
		back_btn = findViewById(R.id.back_btn);
		((TextView) findViewById(R.id.tv_title)).setText("媒体管理");
		noDataLayout =findViewById(R.id.noDataLayout);
		delete_btn = findViewById(R.id.more_btn);
		delete_btn.setImageResource(R.drawable.rview_delete_btn);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wigth = dm.widthPixels;
		height = dm.heightPixels;
		// The handler is created on the main thread, so messages sent from LoadDataThread are
		// handled on the UI thread; it must exist before onResume calls loadData.
		handler = new MyHandler();
	}

	private void setListener() {
		back_btn.setOnClickListener(new OnClick());
		delete_btn.setOnClickListener(new OnClick());
	}

	/**
	 * The grid is looked up only in the INIT_LIST branch, so after a CREATE_FAILE it may still be
	 * null, hence the null checks; INVISIBLE keeps the delete button's space in the layout.
	 */
	private void showEmptyView() {
		if (data == null || data.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (null != list)list.setVisibility(View.GONE);
			delete_btn.setVisibility(View.INVISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			if (null != list)list.setVisibility(View.VISIBLE);
			delete_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加一张图片
	 * 
	 * @param bmp
	 *            图片Bitmap
	 * @param fileName
	 *            全路径文件名
	 * @param description
	 *            描述文字
	 */
	public void AddPicture(Bitmap bmp, String fileName, String description,
			boolean isMp4) {
		// Appends to the shared data list, so a list message must already have been handled, or
		// data is null.
		MediaListItem item = new MediaListItem();
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = description;
		item.isVideo = isMp4;
		data.add(item);
	}

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_LIST:
				// msg.obj is the ArrayList built in LoadMediaData; the cast is unchecked.
				data = (List<MediaListItem>) msg.obj;
				// A new adapter is built on every reload, so selection flags held by the previous
				// adapter are dropped.
				adapter = new ImageAdapter(mContext, data, wigth, height);
				if (data.size() == 0) {
					Toast.makeText(mContext, R.string.rview_none_files,
							Toast.LENGTH_SHORT).show();
				}
				list = (GridView) findViewById(R.id.menu_gridView);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());
				adapter.setEdit(isEdit);
				// loadData always shows dlgBusy before the scan that leads to this message.
				dlgBusy.dismiss();
				showEmptyView();
				// Thumbnails are decoded only after the grid is bound, so rows first appear
				// without bitmaps.
				new ImageLoadTask().execute();
				break;
			case CREATE_FAILE:
				data = (List<MediaListItem>) msg.obj;
				showEmptyView();
				Toast.makeText(mContext, "无法创建访问SD卡内容", Toast.LENGTH_SHORT)
						.show();
				dlgBusy.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	// 异步加载图片的线程
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		public Bitmap tempBitmap;

		/**
		 * Captures the list when the task is created; if a later reload replaces data, this task
		 * keeps filling the old items.
		 */
		private final List<MediaListItem> items = data;

		@Override
		public Void doInBackground(Void... params) {
			MediaListItem item;
			for (int i = 0; i < items.size(); i++) {
				item = items.get(i);
				// A video whose file no longer exists keeps its bmp as it was, which is null
				// straight after a scan.
				if (item.isVideo) {
					File file = new File(item.fileName);
					if (file.exists()) {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
								item.fileName, 3);
						if (null == bitmap) {
							// The fallback drawable is decoded at most once per task and shared by
							// every video that yields no frame.
							if (null == tempBitmap) {
								tempBitmap = BitmapFactory.decodeResource(
										mContext.getResources(),
										R.drawable.rview_main_category_record);
							}
							item.bmp = tempBitmap;
						} else {
							item.bmp = bitmap;
						}
					}
				} else {
					item.bmp = Utility.GetThumbImage(item.fileName);
				}

				// One progress update per item, and each runs notifyDataSetChanged on the UI
				// thread, so the grid refreshes as thumbnails arrive.
				publishProgress();
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}
	}

	public class LoadDataThread extends Thread {
		@Override
		public void run() {
			LoadMediaData();
		}
	}

	public class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the clicked position, used as an index into data and passed to the viewer as
			// "position".
			if (!data.get(arg2).isVideo) {// 为图片
				Intent intent = new Intent(mContext, AcImageViewer.class);
				intent.putExtra("position", arg2);
				startActivity(intent);
			} else {
				OpenMp4(data.get(arg2).getFileName());// 为视频，直接使用原生播放器播放
			}
		}
	}

	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// more_btn acts as the delete button, since initView swaps in the delete image.
			if (id == R.id.more_btn) {
				boolean isSelect = false;

				// Copies the adapter's flags into data by index, which needs isSelected to be no
				// longer than data; isSelect turns true if any flag is set.
				if (adapter != null && adapter.isSelected != null
						&& adapter.isSelected.length > 0) {
					for (int i = 0; i < adapter.isSelected.length; i++) {
						String str = i + "isSelected:"
								+ adapter.isSelected[i];
						data.get(i).isSelected = adapter.isSelected[i];
						if (adapter.isSelected[i]) {
							isSelect = true;
						}
					}
				}
				if (isSelect) {
					new ImageDeleteTask().execute();
				} else {
					Toast.makeText(mContext, R.string.rview_tips_select,
							Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.back_btn) {
				finish();
			}

		}
	}

	public class ImageDeleteTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		public void onPreExecute() {

			if (showProgress == null) {
				showProgress = new ShowProgress(mContext);
			}
			showProgress.show();
			super.onPreExecute();
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// Deletes each selected file by index and ignores the result of delete; data is then
			// emptied until the reload in onPostExecute refills it.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isSelected) {
					delete(i);
				}
			}
			data.clear();
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {

			showProgress.dismiss();
			Toast.makeText(
					mContext,
					mContext.getString(R.string.rview_delete_success),
					Toast.LENGTH_SHORT).show();
			// Runs the directory scan on the UI thread without showing the busy dialog, and the
			// result still arrives through the handler.
			LoadMediaData();// 重新加载列表
			super.onPostExecute(result);
		}
	}

	/**
	 * 加载图片文件列表
	 */
	public void LoadMediaData() {
		// Results go back only through the handler; both early exits post an empty list so the UI
		// still leaves its loading state.
		List<MediaListItem> items = new ArrayList<>();
		if (!LocalFile.CreateDirectory(Config.UserImageDir)) {
			handler.obtainMessage(CREATE_FAILE, items).sendToTarget();
			return;
		}

		List<String> bmpFileNames = LocalFile
				.GetMatchExtFiles(Config.UserImageDir);
		if (bmpFileNames == null || bmpFileNames.size() <= 0) {
			handler.obtainMessage(INIT_LIST, items).sendToTarget();
			return;
		}

		// Walks the names backwards, so the last entry from GetMatchExtFiles comes first; e.g. [a,
		// b, c] becomes [c, b, a].
		for (int i = bmpFileNames.size() - 1; i >= 0; i--) {
			String fileName = bmpFileNames.get(i);

			// 倒序显示，以显示最新的图片
			MediaListItem item = new MediaListItem();
			item.bmp = null;
			item.fileName = fileName;
			// Keeps the text after the last slash, e.g. "/x/y/img1.jpg" gives "img1.jpg"; with no
			// slash, lastIndexOf returns -1 and the whole name is kept.
			item.description = fileName.substring(
					fileName.lastIndexOf("/") + 1);
			// Any path that contains "mp4" anywhere is treated as a video.
			item.isVideo = fileName.contains("mp4");
			items.add(item);
		}

		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		msg.obj = items;
		handler.sendMessage(msg);

	}

	public void OpenMp4(String fileName) {
		Intent intent = new Intent(mContext, AcVideoPlayback.class);
		intent.putExtra("fileName", fileName);
		startActivity(intent);
	}

	/**
	 * Returns false both when File.delete fails and when an exception is caught; pos must be a
	 * valid index into data.
	 */
	public boolean delete(int pos) {
		boolean flag = false;
		try {
			File file = new File(data.get(pos).fileName);
			flag = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the activity returns to the foreground, e.g. after a viewer or player
		// closes.
		loadData();
	}

	public void loadData() {

		// The dialog is built once and then reused; it is not cancelable, so the screen stays
		// blocked until MyHandler dismisses it.
		if (dlgBusy == null) {
			dlgBusy = new ProgressDialog(mContext);
			dlgBusy.setCancelable(false);
			dlgBusy.setTitle(getString(R.string.rview_loading_list));
			dlgBusy.setMessage(getString(R.string.rview_wait_list));
		}
		dlgBusy.show();
		new LoadDataThread().start();
	}

}
