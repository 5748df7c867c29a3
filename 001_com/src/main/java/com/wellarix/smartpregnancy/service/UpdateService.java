/*
 * Downloads the update APK named by the ApkUpdateInfo in the start intent and shows its progress
 * in a custom notification. If that version's APK is already in the SD card update folder, it
 * offers to install the file instead. The download callbacks share the notification fields that
 * createNotification fills, so it has to run first. Success opens an install dialog over the
 * current activity. Failure deletes the file and turns the notification into a retry that restarts
 * this service. Installing launches the package installer, finishes all activities and kills the
 * process.
 */
package com.wellarix.smartpregnancy.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.HomeActivity;
import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;
import com.wellarix.smartpregnancy.sp.SPUtils;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.mivaro.smarthome.R;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateService extends Service{
	private PendingIntent pendingIntent;
	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews contentView;
	private Intent updateIntent;
	/**
	 * One id for every notify and cancel, so progress, retry and install prompts all replace the
	 * same notification.
	 */
	private int notificationId = 0;
	/**
	 * Only overwritten when the start intent carries extras, so a start without a bundle reuses
	 * the previous start's value.
	 */
	private ApkUpdateInfo updateInfo;
	private Dialog dialog;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, such as on a sticky restart, skips all work.
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				updateInfo = (ApkUpdateInfo) bundle.getSerializable("updateInfo");
			}
			if(updateInfo != null){
				// Only the SD card folder is searched, so with no SD card a fresh download always
				// starts.
				File file = isFlieExist(updateInfo.version_name);
				if(file == null){
					// Must run before downLoadApk, because onLoading and onFailure use the
					// notification, contentView and notificationManager set here.
					createNotification();
					downLoadApk(updateInfo);
				}else{
					showInstallHint(file);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载文件
	 * @param updateInfo
	 */
	protected void downLoadApk(final ApkUpdateInfo updateInfo) {
		FinalHttp finalHttp = new FinalHttp();
		// getDir builds the target path and creates the SD card folder if needed, giving the same
		// file name that isFlieExist looks for.
		finalHttp.download(updateInfo.version_url, getDir(updateInfo.version_name).getPath(), new AjaxCallBack<File>() {

			@Override
			public void onSuccess(final File file) {
				super.onSuccess(file);
				// Writes 0 under APKUpdateKey on success; onFailure writes 1 to the same key.
				SPUtils.setPreference(UpdateService.this,
						"APKUpdateKey",
						0);
				// The dialog is tied to the activity ActivityUtil reports as current, since a
				// service has no window for it.
				dialog = new Dialog(ActivityUtil.getInstance()
						.getCurrentActivity(), R.style.CustomProgressDialog);
				View view = View.inflate(UpdateService.this,
						R.layout.activity_webview_control, null);
				TextView tv_dialog_title = (TextView) view
						.findViewById(R.id.tv_dialog_title);
				TextView tv_dialog_content = (TextView) view
						.findViewById(R.id.tv_dialog_content);
				Button tv_dialog_cancel = (Button) view
						.findViewById(R.id.tv_dialog_cancel);
				Button tv_dialog_confirm = (Button) view
						.findViewById(R.id.tv_dialog_confirm);
				tv_dialog_title.setText("下载完成提示");
				tv_dialog_content.setText("最新安装包已下载完成,请安装体验尝鲜!");
				tv_dialog_cancel.setText("取消");
				tv_dialog_confirm.setText("确认");
				tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel keeps the update: it points the notification at the installer for
						// the downloaded file and sets it to clear itself when tapped.
						Uri uri = Uri.fromFile(file);
						Intent it = new Intent(Intent.ACTION_VIEW);  
						it.addCategory(Intent.CATEGORY_DEFAULT);
						it.setDataAndType(uri, "application/vnd.android.package-archive");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, it, 0);
						notification.contentIntent = pendingIntent;
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(notificationId, notification);
						dialog.dismiss();
					}
				});
				tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.fromFile(file);
						Intent it = new Intent(Intent.ACTION_VIEW);   
						it.addCategory(Intent.CATEGORY_DEFAULT);
						it.setDataAndType(uri, "application/vnd.android.package-archive");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The notification is cleared before the installer starts; killProcess
						// then ends everything, so nothing in this process runs after it.
						notificationManager.cancel(notificationId);
						UpdateService.this.startActivity(it);
						ActivityUtil.getInstance().finishAllActivity();
						dialog.dismiss();
						stopService(new Intent(UpdateService.this,UpdateService.class));
						Process.killProcess(Process.myPid());
					}
				});
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
				window.setWindowAnimations(R.style.mDialogStyle); // 添加动画
				dialog.setContentView(view);
				DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸像素
				d = getResources().getDisplayMetrics();
				WindowManager.LayoutParams p = window.getAttributes();
				// The dialog is 80% of the screen width, e.g. 1080 px becomes 864 px.
				p.width = (int) (d.widthPixels * 0.8);
				window.setAttributes(p);
				dialog.show();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				int progress = 0;
				// A finished download is forced to 100 and labelled done. Otherwise the percent
				// comes from a float division, e.g. 3,500,000 of 7,000,000 bytes gives 50. With
				// both values 0 the division gives NaN, which casts to 0.
				if (current == count && current != 0) {
					contentView.setTextViewText(R.id.tv_down_prompt, "下载完成!");
					progress = 100;
				} else {
					progress = (int)(((float) current / count) * 100);
				}
				contentView.setTextViewText(R.id.tv_down_count,progress + "%");
				contentView.setProgressBar(R.id.pb_apk_update, 100, progress,false);
				// Re-posting under the same id makes the changed RemoteViews show.
				notificationManager.notify(notificationId, notification);
			}


			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Removes the file at the download path, so isFlieExist will not later take a
				// partial download for a finished APK.
				getDir(updateInfo.version_name).delete();
				SPUtils.setPreference(UpdateService.this,
						"APKUpdateKey",
						1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("updateInfo", updateInfo);
				Intent updateIntent = new Intent(UpdateService.this, UpdateService.class);
				updateIntent.putExtras(bundle);
				// Tapping the failure notification starts this service again with the same
				// updateInfo, which repeats the download through onStartCommand.
				pendingIntent = PendingIntent.getService(UpdateService.this,0, updateIntent, 0);
				notification.setLatestEventInfo(UpdateService.this, "Hi妈妈",
						UpdateService.this.getString(R.string.app_update_prompt), pendingIntent);
				notification.defaults |= Notification.DEFAULT_SOUND;  
				notificationManager.notify(notificationId, notification);
			}
		});
	}

	/**
	 * Same dialog as after a download, but cancel only dismisses it, since no notification exists
	 * on this path.
	 */
	private void showInstallHint(final File file) {
		final Dialog dialog = new Dialog(ActivityUtil.getInstance().getCurrentActivity(), R.style.CustomProgressDialog);
		View view = View.inflate(UpdateService.this,R.layout.activity_webview_control, null);
		final TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
		Button tv_dialog_cancel = (Button) view.findViewById(R.id.tv_dialog_cancel);
		Button tv_dialog_confirm = (Button) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_title.setText("下载完成提示");
		tv_dialog_content.setText("最新安装包已下载完成,请安装体验尝鲜!");
		tv_dialog_cancel.setText("取消");
		tv_dialog_confirm.setText("确认");
		tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.fromFile(file);
				Intent it = new Intent(Intent.ACTION_VIEW);   
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.setDataAndType(uri, "application/vnd.android.package-archive");
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UpdateService.this.startActivity(it);
				ActivityUtil.getInstance().finishAllActivity();
				dialog.dismiss();
				stopService(new Intent(UpdateService.this,UpdateService.class));
				Process.killProcess(Process.myPid());
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mDialogStyle); // 添加动画
		dialog.setContentView(view);
		DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸像素
		d = getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (d.widthPixels * 0.8);
		window.setAttributes(p);
		dialog.show();
	}

	/**
	 * Builds the APK path from a fixed prefix plus versionName plus ".apk". With an SD card it
	 * goes under azs/UpdateFile, creating the folder if missing. Otherwise it goes in the app's
	 * update data folder, where changeFileMode is applied to the path and any IOException is only
	 * printed.
	 */
	public File getDir(String versionName) {
		File file = null;
		if (CommonUtil.isSDcardExist()) {
			File sdFile = CommonUtil.getSDCard();
			File dir = new File(sdFile + "/azs/UpdateFile/");
			if(!dir.exists()){
				dir.mkdirs();
			}
			file = new File(dir,"hi妈妈"+versionName+".apk");
		}else{
			File dir = CommonUtil.getDataUpdateDir(UpdateService.this);
			file = new File(dir,"hi妈妈"+versionName+".apk");
			try {
				CommonUtil.changeFileMode(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Scans the folder listing for an exact name match. It returns null when there is no SD card,
	 * no folder, an unreadable listing, or no match.
	 */
	private File isFlieExist(String versionName) {
		File f = null;
		String fileName = "hi妈妈"+ versionName+ ".apk";
		if (CommonUtil.isSDcardExist()) {
			// sdcard存在的情况
			File sdFile = CommonUtil.getSDCard();
			File dir = new File(sdFile + "/azs/UpdateFile/");
			if (dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (fileName.equals(files[i].getName())) {
							f = files[i];
							break;
						}
					}
				}
			}
		}
		return f;
	}

	/**
	 * 创建通知
	 */
	public void createNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// The progress layout starts at 0% on a 0–100 bar, which onLoading then updates in place.
		contentView = new RemoteViews(getPackageName(),R.layout.activity_safe_poisearch);
		contentView.setTextViewText(R.id.tv_down_prompt,getResources().getString(R.string.updating_app));
		contentView.setTextViewText(R.id.tv_down_count, "0%");
		contentView.setProgressBar(R.id.pb_apk_update, 100, 0, false);
		notification.contentView = contentView;
		notification.icon = R.drawable.bg_city;
		updateIntent = new Intent(UpdateService.this, HomeActivity.class);
		// SINGLE_TOP makes a tap during download reuse HomeActivity when it is already on top
		// rather than stacking a new one.
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(UpdateService.this,0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId,notification);
	}
}
