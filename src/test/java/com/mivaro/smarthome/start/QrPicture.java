package com.mivaro.smarthome.start;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * A device's QR code as a picture for the start's gallery (-Dstart.picture): arguments TEXT FILE [CODE]. With a CODE
 * (a vehicle's MAC and four more characters) the text ends with it ciphered as the vehicle's label carries it
 * (EncryptAndSignUtils.getEncrypt under the key VehicleBindTipsActivity reads it with).
 */
public class QrPicture {

    public static void main(String[] args) throws Exception {
        String text = args.length > 2 ? args[0] + EncryptAndSignUtils.getEncrypt(args[2], "AES_KEY_PLACEHOLDER") : args[0];
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage picture = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(picture, "png", new File(args[1]));
        System.out.println(text);
    }
}
