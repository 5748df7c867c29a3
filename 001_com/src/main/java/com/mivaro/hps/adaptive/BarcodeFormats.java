/*
 * Fixed ZXing format groups: product codes, industrial one-dimensional codes, QR, and the
 * remaining two-dimensional codes. oneDFormats is a separate set built from the product and
 * industrial groups, while qrFormats and otherFormats are the very same set objects as
 * QR_CODE_FORMATS and OTHER_FORMATS. All are mutable EnumSets, so a change made by one user is
 * seen by every user.
 */
package com.mivaro.hps.adaptive;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * Groups of barcode formats a scan looks for.
 */
public final class BarcodeFormats {
    public static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Set<BarcodeFormat> OTHER_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);

    /** One-dimensional codes: the product and the industrial ones. */
    public static final Set<BarcodeFormat> oneDFormats = EnumSet.copyOf(PRODUCT_FORMATS);
    /**
     * Same object as QR_CODE_FORMATS, not a copy.
     */
    public static final Set<BarcodeFormat> qrFormats = QR_CODE_FORMATS;
    public static final Set<BarcodeFormat> otherFormats = OTHER_FORMATS;

    static {
        // Runs after the field initialisers above, so oneDFormats already holds its copy;
        // PRODUCT_FORMATS itself stays unchanged.
        oneDFormats.addAll(INDUSTRIAL_FORMATS);
    }

    private BarcodeFormats() {
    }
}
