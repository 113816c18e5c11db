/*
 * Renders text as a square QR code bitmap. ZXing's QRCodeWriter builds a bit matrix from the UTF-8
 * content with a one-module margin, and each set bit becomes a black pixel and each clear bit a
 * white one.
 */
package com.ixraria.base.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：白底黑码，边长 size 像素
 */
public final class QrCodeEncoder {

	private final int size;

	public QrCodeEncoder(int size) {
		this.size = size;
	}

	/**
	 * 内容为空时返回 null
	 */
	public Bitmap encodeAsBitmap(String contents) throws WriterException {
		if (contents == null || contents.length() == 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		// The bitmap takes the matrix's own width and height, which ZXing may make larger than
		// size when the code needs more room.
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are row-major: pixel (x, y) sits at y*width + x, which matches the stride
			// later passed to setPixels.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
