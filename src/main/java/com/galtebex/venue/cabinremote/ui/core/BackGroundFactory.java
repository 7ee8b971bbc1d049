/*
 * Builds drawables for widget backgrounds. Most methods load a named button bitmap from assets
 * through the resource manager and wrap it in a new BitmapDrawable. Two others derive a drawable:
 * a transparent copy of the simple normal background and a one-pixel drawable of a single colour.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;

/**
 * Provides the factory methods to the Background of Widget.
 * 
 */
public class BackGroundFactory {

	private BackGroundFactory() {

	}

	public static BitmapDrawable getSimpleNormal(Context context) {

		return getBitmapDrawableFromAsset(context, "back_simple_normal");
	}

	public static BitmapDrawable getSimpleNormalTransparent(Context context) {

        BitmapDrawable buttonDrawable = getSimpleNormal(context);

        // SRC_IN with a fully transparent colour gives every pixel an alpha of zero, so the
        // drawable keeps the size of the simple background but draws nothing.
        buttonDrawable.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);

        return buttonDrawable;
	}

    public static BitmapDrawable getSimpleNormalEmpty(Context context, int color) {
        // RGB_565 has no alpha channel, so any transparency in the given colour is dropped; the
        // one pixel is scaled to the bounds when drawn.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);

        canvas.drawColor(color);
        BitmapDrawable buttonDrawable = new BitmapDrawable(context.getResources(), bmp);

        return buttonDrawable;
    }

	public static BitmapDrawable getSimpleActive(Context context) {

		return getBitmapDrawableFromAsset(context, "back_simple_active");
	}

	public static BitmapDrawable getSlideNormal(Context context) {

		return getBitmapDrawableFromAsset(context, "back_slide_normal");
	}

	public static BitmapDrawable getPopOverNormal(Context context) {

		return getBitmapDrawableFromAsset(context, "back_popover_normal");
	}

	public static BitmapDrawable getPopOverActive(Context context) {
		return getBitmapDrawableFromAsset(context, "back_popover_active");
	}

	public static BitmapDrawable getSlideActive(Context context) {

		return getBitmapDrawableFromAsset(context, "back_slide_active");
	}

	public static BitmapDrawable getBitmapDrawableFromAsset(Context context,
			String id) {

		CabinRemote.getApp();
		// Every asset background is looked up with ImageKind.BUTTON, whatever the widget type.
		Bitmap mBitmap = CabinRemote.getResourceManager().getBitmapFromAssets(id, ImageKind.BUTTON);

		return new BitmapDrawable(context.getResources(), mBitmap);
	}

}
