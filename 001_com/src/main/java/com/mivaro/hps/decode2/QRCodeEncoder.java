/*
 * Generates QR code bitmaps with ZXing's QRCodeWriter, optionally with a logo painted over the
 * centre. generateQRCode does all the work: encodeBitmap exposes it statically, syncCreateQRCode
 * wraps its outcome in an HPSResponseBean, and asyncCreateQRCode runs an EncodeTask on the
 * ThreadPoolManager pool that reports through the HPSEncodeCallback held in the params. Encoding
 * errors map to code 4005 and out-of-memory to 4006 on both the sync and async paths.
 */
package com.mivaro.hps.decode2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.hps.decode.impl.QRCodeDecoder;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSEncodeCallback;
import com.mivaro.hps.instrument.parameters.HPSEncodeParams;
import com.mivaro.hps.instrument.services.HPSEncodeService;
import com.mivaro.hps.util.HpsLog;
import com.mivaro.hps.util.ThreadPoolManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成类
 */
public class QRCodeEncoder extends QRCodeDecoder implements HPSEncodeService {

	private static Bitmap generateQRCode(HPSEncodeParams encodeParams) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// Defaults of error correction H and UTF-8 are set first, so a null error level or an
		// empty character set in the params leaves them in place; the margin always comes from the
		// space level.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, encodeParams.getSpaceLevel().getLevel());
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		if (!TextUtils.isEmpty(encodeParams.getCharacterSet())) {
			hints.put(EncodeHintType.CHARACTER_SET, encodeParams.getCharacterSet());
		}
		if (encodeParams.getErrorCorrectionLevel() != null) {
			hints.put(EncodeHintType.ERROR_CORRECTION, encodeParams.getErrorCorrectionLevel());
		}
		// The matrix is requested at size by size, and both pixel loops read it only within that
		// range.
		BitMatrix bitMatrix = new QRCodeWriter().encode(encodeParams.getContent(),
			BarcodeFormat.QR_CODE, encodeParams.getSize(), encodeParams.getSize(), hints);
		if (encodeParams.getLogo() == null) {
			// Without a logo each module becomes opaque black or opaque white, stored row-major
			// with a stride of size.
			int[] pixels = new int[encodeParams.getSize() * encodeParams.getSize()];
			for (int y = 0; y < encodeParams.getSize(); y++) {
				for (int x = 0; x < encodeParams.getSize(); x++) {
					if (bitMatrix.get(x, y)) {
						pixels[encodeParams.getSize() * y + x] = 0xff000000;
					} else {
						pixels[encodeParams.getSize() * y + x] = 0xffffffff;
					}
				}
			}
			return Bitmap.createBitmap(pixels, 0, encodeParams.getSize(), encodeParams.getSize(), encodeParams.getSize(), Bitmap.Config.ARGB_8888);
		} else {
			int size2 = bitMatrix.getWidth();
			int size = bitMatrix.getHeight();
			// The centres come from the matrix dimensions, while the loops below run over the
			// requested size.
			int center2 = size2/2;
			int center = size/2;

			//生成loge图，并设置logo图大小
			Matrix m = new Matrix();
			// The logo is rescaled to a 2*logoSize square so it fills the window centred on the
			// matrix centre.
			float sx = (float) 2 * encodeParams.getLogoSize()/encodeParams.getLogo().getWidth();
			float sy = (float) 2 * encodeParams.getLogoSize()/encodeParams.getLogo().getHeight();
			m.setScale(sx, sy);//设置缩放信息
			// The scaled logo replaces the one stored in the params, so encoding changes the
			// caller's params object.
			encodeParams.setLogo(Bitmap.createBitmap(encodeParams.getLogo(), 0, 0, encodeParams.getLogo().getWidth(), encodeParams.getLogo().getHeight(), m, false));//将logo图按照m中的缩放信息进行缩放
			//开始画二维码图
			int[] pixels = new int[encodeParams.getSize() * encodeParams.getSize()];
			for (int y = 0; y < encodeParams.getSize(); y++) {
				for (int x = 0; x < encodeParams.getSize(); x++) {
					// The window is open on both sides, so the logo offset x - center2 + logoSize
					// runs from 1 to 2*logoSize - 1 and stays inside the scaled logo. Example:
					// with size 400, logoSize 40 and centre 200, x from 161 to 239 reads logo
					// columns 1 to 79 of an 80-wide logo.
					if (x > center2 - encodeParams.getLogoSize() && x < center2 + encodeParams.getLogoSize()
						&& y > center - encodeParams.getLogoSize() && y < center + encodeParams.getLogoSize()) {
						pixels[y * encodeParams.getSize() + x] = encodeParams.getLogo().getPixel(x - center2 + encodeParams.getLogoSize(), y - center + encodeParams.getLogoSize());
					} else {
						if (bitMatrix.get(x, y)) {
							pixels[encodeParams.getSize() * y + x] = 0xff000000;
						} else {
							pixels[encodeParams.getSize() * y + x] = 0xffffffff;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(encodeParams.getSize(), encodeParams.getSize(), Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, encodeParams.getSize(), 0, 0, encodeParams.getSize(), encodeParams.getSize());
			return bitmap;
		}
	}

	/**
	 * 生成二维码Bitmap
	 *
	 * @throws WriterException 编码失败时抛出
	 */
	public static Bitmap encodeBitmap(HPSEncodeParams encodeParams) throws WriterException {
		return generateQRCode(encodeParams);
	}

	@Override
	public void asyncCreateQRCode(HPSEncodeParams encodeParams) {
		// The marker is ignored; null only selects the public constructor. run() calls the
		// callback directly, on whatever thread executes the task.
		EncodeTask task = new EncodeTask(encodeParams, null);
		ThreadPoolManager.getInstance().execute(task);
	}

	@Override
	public HPSResponseBean<Bitmap> syncCreateQRCode(HPSEncodeParams encodeParams) {
		HPSResponseBean<Bitmap> ret = null;
		try {
			Bitmap result = generateQRCode(encodeParams);
			ret = new HPSResponseBean<>(result);
		} catch (WriterException e) {
			// Failures return a bean with an error code instead of throwing, and the warning log
			// in finally runs on every outcome.
			ret = new HPSResponseBean<Bitmap>("4005", e.getMessage());
		} catch (OutOfMemoryError e) {
			ret = new HPSResponseBean<Bitmap>("4006", e.getMessage());
		} finally {
			HpsLog.logWarning("生成二维码结束!");
		}
		return ret;
	}

	/**
	 * 为{@link QRCodeEncoder}生成Runable
	 */
	public class EncodeTask implements Runnable {

		private HPSEncodeParams params;

		private EncodeTask(HPSEncodeParams params) {
			this.params = params;
		}

		public EncodeTask(HPSEncodeParams params, EncodeMarker marker) {
			this(params);
		}

		@Override
		public void run() {
			HPSEncodeCallback callback = params.getCallback();
			try {
				Bitmap bmp = encodeBitmap(params);
				// A null bitmap is reported as 4005, the same code as a WriterException.
				if (bmp == null) {
					callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4005", "二维码生成异常！"));
				} else callback.onEncodeSuccess(new HPSResponseBean<Bitmap>(bmp));
			} catch (WriterException e) {
				callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4005", e.getMessage()));
			} catch (OutOfMemoryError e) {
				callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4006", e.getMessage()));
			} finally {
				HpsLog.logWarning("生成二维码结束!");
			}
		}
	}
}
