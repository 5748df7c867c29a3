/*
 * Extracts a zip file into a folder on a worker thread and reports the result to a Handler.
 * initParams reads the zip and the destination from the bundle and prepares a Message with the
 * caller's control code. run unzips and then deletes the zip. On success it sends arg1 10091 with
 * the original bundle; on IOException it sends arg1 10092 with no data.
 */
package com.mivaro.smarthome.manager.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.utils.FileHelper;

import java.io.File;
import java.io.IOException;

public class UnzipTask implements Runnable {
	private Handler mHandler;
	private File zipFile;
	private String folderPath;

	private Message message;
	private Bundle bundle;

	public void initParams(Handler handler, int messageControl, Bundle bundle) {
		this.bundle = bundle;
		zipFile = (File) bundle.getSerializable("zip");
		folderPath = bundle.getString("destPath");
		message = new Message();
		mHandler = handler;
		message.what = messageControl;
	}

	@Override
	public void run() {
		// 10092: unzip failed, 10091: unzip succeeded
		message.arg1 = 10092;
		try {
			FileHelper.unzipFile(zipFile, folderPath);
			// The zip is deleted only after a successful unzip; if extraction throws, the file
			// stays on disk.
			zipFile.delete();
			message.arg1 = 10091;
			message.setData(bundle);

		} catch (IOException e) {
			e.printStackTrace();
		}
		// When obtainMessage yields a message, the stored message's fields and data are copied
		// into a new Message, and that copy is the one sent.
		if (mHandler.obtainMessage(message.what, message.arg1, message.arg2) != null) {
			Message newMsg = new Message();
			newMsg.copyFrom(message);
			message = newMsg;
		}
		mHandler.sendMessage(message);
	}
}
