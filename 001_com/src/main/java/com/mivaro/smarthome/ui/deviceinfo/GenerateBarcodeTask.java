/*
 * Renders text as a square QR, Aztec or PDF417 barcode off the UI thread and shows it in a given
 * ImageView. The constructor resolves the format string once, doInBackground sizes the image from
 * the screen width and hands drawing to BarcodeCreater, and onPostExecute applies the bitmap back
 * on the UI thread.
 */
package com.mivaro.smarthome.ui.deviceinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.mivaro.smarthome.utils.BarcodeCreater;

/**
 * Generate bar code task.
 */
public class GenerateBarcodeTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private BarcodeFormat barcodeFormat;
	private String content;
	private ImageView image;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            MyContext object
	 * @param text
	 *            Text
	 * @param format
	 *            Bar code format, one of follows( QR_code, Aztec, PDF417 ).
	 * @param image
	 *            Bar code image
	 */
	public GenerateBarcodeTask(Context context, String text, String format,
			ImageView image) {
		this.context = context;
		this.content = text;
		this.barcodeFormat = getBarcodeFormat(format);
		this.image = image;
	}

	/**
	 * Checks substrings in the order QR, Aztec, PDF417, and the first match wins; null or no match
	 * falls back to QR_CODE. Matching is case-sensitive, so "pdf417" stays QR_CODE while "PDF417"
	 * gives PDF_417.
	 */
	BarcodeFormat getBarcodeFormat(String format) {
		BarcodeFormat bcf = BarcodeFormat.QR_CODE;
		if (format != null) {
			if (format.indexOf("QR") >= 0) {
				bcf = BarcodeFormat.QR_CODE;
			} else if (format.indexOf("Aztec") >= 0) {
				bcf = BarcodeFormat.AZTEC;
			} else if (format.indexOf("PDF417") >= 0) {
				bcf = BarcodeFormat.PDF_417;
			}
		}
		return bcf;
	}

	/**
	 * Get bar code image.
	 * 
	 * @return Result Bar code bitmap.
	 */
	public Bitmap getBarCodeImage() {
		int size = 0;
		BarcodeCreater creater;
		int width = context.getResources().getDisplayMetrics().widthPixels;

		// Aztec and PDF417 get three quarters of the screen width, others three fifths, in integer
		// math: 1080 px gives 810 or 648. The same value is used for width and height.
		if (barcodeFormat == BarcodeFormat.AZTEC
				|| barcodeFormat == BarcodeFormat.PDF_417) {
			size = width * 3 / 4;
		} else {
			size = width * 3 / 5;
		}

		creater = new BarcodeCreater(context, barcodeFormat);
		Bitmap result = creater.creatBarcode(content, size, size, false);
		return result;
	}


	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null bitmap leaves whatever the ImageView already showed.
		if (result != null) {
			image.setImageBitmap(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return getBarCodeImage();
	}
}
