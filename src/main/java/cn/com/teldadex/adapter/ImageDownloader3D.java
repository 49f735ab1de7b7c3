package cn.com.teldadex.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Makes a cover for the cover flow: the picture with its fading reflection below it.
 */
public class ImageDownloader3D {
	private static final int GAP = 4;

	public static Bitmap bitmapFor3D(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, flip, false);
		Bitmap result = Bitmap.createBitmap(width, height + height / 2 + GAP, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + GAP, null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, height, 0, result.getHeight() + GAP,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight() + GAP, fade);
		return result;
	}
}
