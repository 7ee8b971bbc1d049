package com.galtebex.venue.cabinremote.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galtebex.venue.cabinremote.Log;

/**
 * This class is a utility class for drawing different bitmaps
 * these bitmaps are created dynamically
 */
public class BitmapUtil {
	
	// upper limit for the scale factor used in createScaledBitmap
	private static final float MAX_SCALE_FACTOR = 8;

	/**
	 * This method returns a line bitmap
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return the bitmap
	 */
	public static Bitmap getLineBitmap(int bitmapWidth, int bitmapHeight) {

		// The width and height must be positive, or Bitmap.createBitmap throws an
		// IllegalArgumentException; the same holds for every drawing method here.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);

		Path path = new Path();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setStyle(Style.STROKE);

		Canvas canvas = new Canvas(bitmap);

		// Integer division puts the line left of center on odd widths: a width of 5 draws at x =
		// 2. The 2 px stroke is centered on that x.
		int centerX = bitmapWidth / 2;

		path.moveTo(centerX, 0);
		path.lineTo(centerX, bitmapHeight);
		canvas.drawPath(path, paint);

		return bitmap;
	}
	
	/**
	 * This method returns a right arrow bitmap
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return the right arrow bitmap
	 */
	public static Bitmap getRightArowBitmap(int bitmapWidth, int bitmapHeight) {

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);

		Path path = new Path();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.STROKE);

		Canvas canvas = new Canvas(bitmap);

		// The tip sits a quarter of the width in from the right edge, and the arms reach back half
		// the width. A 40 x 20 bitmap gives a tip at (30, 10) and arms ending at (10, 0) and (10,
		// 20).
		float startX = bitmapWidth - bitmapWidth / 4;
		float startY = bitmapHeight / 2;
	
		path.moveTo(startX, startY);
		path.lineTo(startX - bitmapWidth / 2, startY - bitmapHeight / 2);

		// The second arm starts 2 px above the tip of the first, so the two arms don't share an
		// exact start point.
		path.moveTo(startX, startY - 2);
		path.lineTo(startX - bitmapWidth / 2, startY + bitmapHeight / 2);

		canvas.drawPath(path, paint);

		return bitmap;
	}

	/**
	 * This method returns a left arrow bitmap
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return the left arrow bitmap
	 */
	public static Bitmap getLefttArowBitmap(int bitmapWidth, int bitmapHeight) {

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);

		Path path = new Path();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.STROKE);

		Canvas canvas = new Canvas(bitmap);

		// This mirrors the right arrow. A 40 px width puts the tip at x = 10 and the arm ends at x
		// = 30.
		float startX = bitmapWidth / 4;
		float startY = bitmapHeight / 2;
	
		path.moveTo(startX, startY);
		path.lineTo(startX + bitmapWidth / 2, startY - bitmapHeight / 2);

		path.moveTo(startX, startY - 2);
		path.lineTo(startX + bitmapWidth / 2, startY + bitmapHeight / 2);

		canvas.drawPath(path, paint);

		return bitmap;
	}
	
	/**
	 * This method returns a circle bitmap cut into a crescent
	 * 
	 * @param radius width and height of the bitmap
	 * @return the circle bitmap
	 */
	public static Bitmap getCircleBitmap(int radius) {

		Paint paint;
	    // Despite the name, radius is the bitmap's side length, so the drawn circle has a radius
	    // of radius / 2.
	    Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(Color.WHITE);
	    paint.setAntiAlias(true);
	    paint.setStyle(Style.FILL);

	    Canvas canvas = new Canvas(bitmap);
	    canvas.drawCircle(radius/2, radius/2, radius/2, paint);
	    bitmap = getCrescent(bitmap);
		return bitmap;
	}
	
	/**
	 * Cuts a circle bitmap down to the part outside an oval. The oval overhangs the left, top and
	 * right edges by 5 px and stops 3 px above the bottom. With SRC_OUT only the source pixels
	 * where the oval is transparent remain, so just a thin lower edge of the circle is kept. The
	 * gray color only supplies the oval's alpha and never appears in the result.
	 */
	public static Bitmap getCrescent(Bitmap circleBitmap){
		Bitmap outBitmap = Bitmap.createBitmap(circleBitmap.getWidth(), circleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        final int color = 0xff424242;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(new RectF(-5, (-5), (circleBitmap.getWidth() + 5), circleBitmap.getHeight()-3), paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(circleBitmap, rect, rect, paint);
        
        return outBitmap;
	}
	
	/**
	 * This method returns the bottom part of a bitmap
	 * 
	 * @param bitmap
	 * @param height height of the part to keep
	 * @return the cropped bitmap
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int height) {

        int width = bitmap.getWidth();
        int bitmapImageHeight = bitmap.getHeight();
        // scaleX is 1, so the width is kept as it is.
        float scaleX = width / (float) width;
        float scaleY = height / (float) height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleX, scaleY);

        // The region starts bitmapImageHeight - height rows down. height must be between 1 and the
        // bitmap's height, or createBitmap throws.
        Bitmap bitmapImage = Bitmap.createBitmap(bitmap, 0, bitmapImageHeight - height, width, height, matrix, true);

		return bitmapImage;
	}
	
	/**
	 * This method returns a plus bitmap
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return the plus bitmap
	 */
	public static Bitmap getPlusBitmap(int bitmapWidth, int bitmapHeight) {

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);

		Path path = new Path();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.STROKE);

		Canvas canvas = new Canvas(bitmap);

		int centerX = bitmapWidth / 2;
		int centerY = bitmapHeight / 2;

		path.moveTo(centerX, 0);
		path.lineTo(centerX, bitmapHeight);

		path.moveTo(0, centerY);
		path.lineTo(bitmapWidth, centerY);

		canvas.drawPath(path, paint);

		return bitmap;
	}
	
	/**
	 * This method returns a minus bitmap
	 * 
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return the minus bitmap
	 */
	public static Bitmap getMinusBitmap(int bitmapWidth, int bitmapHeight) {

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);

		Path path = new Path();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.STROKE);

		Canvas canvas = new Canvas(bitmap);

		int centerY = bitmapHeight / 2;

		path.moveTo(0, centerY);
		path.lineTo(bitmapWidth, centerY);

		canvas.drawPath(path, paint);

		return bitmap;
	}

	/**
	 * Scales a Bitmap to specified width/height
	 * 
	 * @param bitmap
	 * @param destRect
	 * @return Bitmap scaled
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, RectF destRect) {

		// If bitmap is null, return null.
		if (bitmap == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float destWidth = destRect.width();
		float destHeight = destRect.height();

		// Figure out the correct scale factor to use. We always scale uniformly
		// on x and y.

		float scaleFactor = Math.min(destWidth / w, destHeight / h);
		
		// Make sure we don't have unusually large scale values set
		if( scaleFactor > MAX_SCALE_FACTOR) {
			Log.error("CabinRemote", "BitmapUtil scaleFactor " + scaleFactor + " is too large. Limiting to "
					+ MAX_SCALE_FACTOR);
			scaleFactor = MAX_SCALE_FACTOR;
		}

		// Casting truncates toward zero. A destRect much smaller than the bitmap can yield 0, and
		// createScaledBitmap throws for a zero size. With the cap, a 10 x 10 bitmap into 200 x 200
		// becomes 80 x 80, not 200 x 200.
		int scaledWidth = (int) (scaleFactor * w);
		int scaledHeight = (int) (scaleFactor * h);

		// Create the new bitmap
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
				scaledHeight, false);
			
		return scaledBitmap;
	}
}
