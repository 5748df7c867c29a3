/*
 * Turns text into a barcode or QR code bitmap with ZXing, optionally with the text printed
 * underneath. creatBarcode trims the input and calls encodeAsBitmap, which turns the ZXing bit
 * matrix into black and white pixels. When text is wanted, creatCodeBitmap renders a TextView into
 * a bitmap and mixtureBitmap stacks it under the code. The Context given to the constructor is
 * used only to build that TextView, and the format chosen there applies to every creatBarcode
 * call.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 条形码和二维码生成工具类
 */
public class BarcodeCreater {
	private static final String TAG = BarcodeCreater.class.getSimpleName();
	private Context mContext;
	private final static int COLOR_BLACK = 0xff000000;
	private final static int COLOR_WHITE = 0xffffffff;
	/**
	 * Highest char value that still gets the GBK hint; any char above it switches the hint to
	 * UTF-8.
	 */
	private final static int MAGICNUM = 255;
	/**
	 * Horizontal margin in pixels: the code is drawn this far from the left edge, and the text
	 * strip is twice this much wider than the code.
	 */
	private final static int MARGINW = 20;
	private BarcodeFormat mBarcodeFormat;

	public BarcodeCreater(Context context, BarcodeFormat format) {
		this.mContext = context;
		if (format == null) {
			this.mBarcodeFormat = BarcodeFormat.QR_CODE;
		} else {
			this.mBarcodeFormat = format;
		}
	}

	/**
	 * Scans every char, e.g. "AB12" gives GBK, while a single char above 255 anywhere gives UTF-8.
	 */
	private String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > MAGICNUM) {
                return "UTF-8";
            }
        }
        return "GBK";
    }

	/**
	 * 生成条形码或者二维码
	 *
	 * @param barcode
	 *            待生成的条形码或者二维码
	 * @param codeWidth
	 *            条形码或者二维码的宽(像素)
	 * @param codeHeight
	 *            条形码或者二维码的高(像素)
	 * @param isWithText
	 *            是否在码的下方附加文字
	 * @return 生成好的条形码或者二维码
	 */
	public Bitmap creatBarcode(String barcode, int codeWidth, int codeHeight, boolean isWithText) {
		// Trimming first makes whitespace-only input count as empty, so it returns null instead of
		// being encoded.
		if (barcode != null) {
			barcode = barcode.trim();
		}
		if (TextUtils.isEmpty(barcode)) {
			return null;
		}
		
		if(isWithText){
			Bitmap bitmap = encodeAsBitmap(barcode, mBarcodeFormat, codeWidth, codeHeight);
			
			// The text strip is 2 × MARGINW wider than the code, e.g. a 300 px code gives a 340 px
			// strip, placed at y = codeHeight under the code; if encoding failed, bitmap is null
			// and mixtureBitmap returns null.
			Bitmap codebitmap = creatCodeBitmap(barcode, codeWidth + (MARGINW * 2), codeHeight);
			PointF point = new PointF(0, codeHeight);
			return mixtureBitmap(bitmap, codebitmap, point);
		}else {
			return encodeAsBitmap(barcode, mBarcodeFormat, codeWidth, codeHeight);
		}
	}

	/**
	 * 生成文字的bitmap
	 *
	 * @param code
	 *            the code
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @return the bitmap
	 */
	public Bitmap creatCodeBitmap(String code, int width, int height) {
		// Renders the text off-screen: measuring and laying out at the measured size lets the
		// drawing cache be built without attaching the view to a window.
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutParams);
		tv.setText(code);
		tv.setHeight(height);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setWidth(width);
		tv.setDrawingCacheEnabled(true);
		tv.setTextColor(Color.BLACK);
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		tv.buildDrawingCache();
		Bitmap bitmapCode = tv.getDrawingCache();
		return bitmapCode;
	}

	/**
	 * Returns null if ZXing throws WriterException; otherwise the bitmap takes the matrix's own
	 * width and height rather than the requested ones.
	 */
	public Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) {
		final int WHITE = COLOR_WHITE;
		final int BLACK = COLOR_BLACK;
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = null;
		try {
			String encoding = guessAppropriateEncoding(contents);
			LogX.d(TAG, "encodeAsBitmap: msg = " + contents);
			LogX.d(TAG, "guessAppropriateEncoding(msg)" + encoding);
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>(2);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
			result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
		} catch (WriterException e) {
			LogX.e(TAG, e.getMessage());
			return null;
		}

		int width = result.getWidth();
		int height = result.getHeight();
		// Row-major buffer: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a 100-wide matrix
		// is index 203.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/********************
	 * 将两个Bitmap合并成一个
	 *
	 * @param first
	 * @param second
	 * @param point
	 *            第二个Bitmap开始绘制的起始位置（相对于第一个Bitmap）
	 *
	 *
	 * @return 合并后的Bitmap，任一参数为空时返回null
	 */
	public Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF point) {
		if (first == null || second == null || point == null) {
			return null;
		}

		// Width is first + second + MARGINW and height is the two stacked, e.g. a 300×300 code and
		// a 340×40 strip give a 660×340 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(first.getWidth() + second.getWidth() + MARGINW,
				first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		// Offsetting the code by MARGINW centres it over a strip drawn at x 0 that is 2 × MARGINW
		// wider.
		canvas.drawBitmap(first, MARGINW, 0, null);
		canvas.drawBitmap(second, point.x, point.y, null);
		canvas.save();
		canvas.restore();

		return bitmap;
	}

}
