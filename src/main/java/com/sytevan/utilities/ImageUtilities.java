/*
 * Scales a bitmap uniformly so it covers a target width and height, centres it, and draws it into
 * a new ARGB_8888 bitmap of exactly that size, cropping whatever overflows.
 */
package com.sytevan.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageUtilities {

	public static Bitmap getCenterCropImage(Bitmap bitmap, int vheight,
			int vwidth) {
		final Bitmap image = bitmap;
		int dwidth = image.getWidth();
		int dheight = image.getHeight();
		float dx = 0, dy = 0;
		Matrix drawMatrix = new Matrix();

		float scale;

		// Cross-multiplied aspect test, so no division is needed. For example, 200x100 into
		// 100x100 gives 200*100 > 100*100, so scale is 1.0 and dx is -50, which crops 50 pixels
		// from each side.
		if (dwidth * vheight > vwidth * dheight) {
			scale = (float) vheight / (float) dheight;
			dx = (vwidth - dwidth * scale) * 0.5f;
		} else {
			scale = (float) vwidth / (float) dwidth;
			dy = (vheight - dheight * scale) * 0.5f;
		}

		drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((int) (dx + 0.5f),(int) (dy + 0.5f));
        
        Bitmap newImage = Bitmap.createBitmap(vwidth, vheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newImage);
        canvas.drawBitmap(image, drawMatrix, null);
		return newImage;
	}

}
