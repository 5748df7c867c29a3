/*
 * Decodes QR codes from still bitmaps, either synchronously or on the ThreadPoolManager pool,
 * using one MultiFormatReader set up with the inherited decodeHints. Both entry points end in
 * decodeBitmap, which downsamples the image through scaleBitmap to stay near a pixel budget and
 * retries with a smaller budget while decoding keeps failing. The reader and the current budget
 * are instance fields shared by every call on the same decoder.
 */
package com.mivaro.hps.decode2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.scan.adaptive.decode.DecodeHelper;
import com.mivaro.hps.decode.impl.QRCodeDecoder;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.instrument.parameters.HPSLocalDecodeParams;
import com.mivaro.hps.instrument.services.HPSLocalDecodeService;
import com.mivaro.hps.util.HpsLog;
import com.mivaro.hps.util.ThreadPoolManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 本地图片的二维码解析器
 */
public class LocalQRDecoder extends QRCodeDecoder implements HPSLocalDecodeService {

	private MultiFormatReader reader;
	/**
	 * Pixel budgets tried in order: the first attempts use the larger one, later retries the
	 * smaller.
	 */
	private int[] pixelLimits;
	private int pixelLimit;

	public LocalQRDecoder() {
		pixelLimits = new int[]{640000, 160000};
		reader = new MultiFormatReader();
		reader.setHints(decodeHints);
	}

	@Override
	public HPSResponseBean<String> syncDecodeWithImage(HPSLocalDecodeParams params) {
		if (null == params) {
			throw new IllegalArgumentException("参数异常");
		}
		return toResponse(decodeBitmap(params.getDecodeData()));
	}

	@Override
	public void asyncDecodeWithImage(final HPSLocalDecodeParams params) {
		if (null == params) {
			throw new IllegalArgumentException("参数异常");
		}
		// The marker argument is ignored; passing null only selects the public constructor.
		final LocalDecodeTask task = new LocalDecodeTask(params.getDecodeData(), null);
		Future<?> submit = ThreadPoolManager.getInstance().submit(new Callable<Result>() {
			@Override
			public Result call() {
				// The callback runs on the main thread, and a failed task is reported as a null result.
				Result result;
				try {
					result = task.call();
				} catch (RuntimeException e) {
					result = null;
				}
				final Result decoded = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						notifyCallback(decoded, params.getCallback());
					}
				});
				return result;
			}
		});
	}

	private Result decodeBitmap(Bitmap bitmap) {
		// Up to eleven decode attempts, one here and ten in the loop. Retries 0 to 4 reuse the
		// 640000-pixel source, and from retry 5 onward the source is rebuilt at 160000 pixels on
		// each pass. ParserController is reset once the loop ends, whether or not a result was
		// found.
		pixelLimit = pixelLimits[0];
		ParserController.getInstance().startParsing(true);
		RGBLuminanceSource rgbSource = toLuminanceSource(bitmap);
		Result result = DecodeHelper.decode(reader, rgbSource);
		int i;
		for (i = 0; i < 10 && result == null; i++) {
			if (i > 4) {
				pixelLimit = pixelLimits[1];
				rgbSource = toLuminanceSource(bitmap);
			}

			HpsLog.logDebug("尝试重试解析次数 : " + ParserController.getInstance().getParserCount());
			result = DecodeHelper.decode(reader, rgbSource);
		}
		ParserController.getInstance().reset();
		return result;
	}

	private RGBLuminanceSource toLuminanceSource(Bitmap bitmap) {
		Bitmap scaled = scaleBitmap(bitmap);
		int width = scaled.getWidth();
		int height = scaled.getHeight();
		int[] pixels = new int[width * height];
		scaled.getPixels(pixels, 0, width, 0, 0, width, height);
		return new RGBLuminanceSource(width, height, pixels);
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		// Integer ratio of pixels to budget; each side is scaled by 1/sqrt(ratio). Example:
		// 2000x1500 is 3000000 pixels, ratio 4 at 640000, scale 0.5, giving 1000x750. A ratio of 0
		// or 1 returns the bitmap unscaled, and because the ratio is truncated the result can stay
		// somewhat above the budget.
		int ratio = bitmap.getWidth() * bitmap.getHeight() / pixelLimit;
		if (ratio <= 1) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) (1 / Math.sqrt(ratio)), (float) (1 / Math.sqrt(ratio)));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public class LocalDecodeTask implements Callable<Result> {

		private Bitmap bitmap;

		private LocalDecodeTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public LocalDecodeTask(Bitmap bitmap, LocalDecodeMarker marker) {
			this(bitmap);
		}

		@Override
		public Result call() {
			return decodeBitmap(bitmap);
		}
	}
}
