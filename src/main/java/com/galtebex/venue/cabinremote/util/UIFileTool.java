/*
 * Worked case at density 2.0: dpToPx(10) gives 20, and pxToDp(25) gives 12.5 truncated to 12. Both
 * conversions round toward zero.
 */
package com.galtebex.venue.cabinremote.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between dp and pixels for the display density, truncated to int.
 */
public class UIFileTool
{
	public static int dpToPx(Context context, int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int pxToDp(Context context, int px)
	{
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}
}
