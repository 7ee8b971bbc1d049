/*
 * Draws a circular color selector of equal pie slices, one per item given to setColorInfoList,
 * with a center disc in the selected color, a white ring, and a white triangle pointing at the
 * current angle. Every selection path (dragging, moveToNext, moveToPrevious, updateColor, restore)
 * sets mAngle in radians and runs it through calculateColor, which yields the slice index, item
 * and color. It then passes the color to setNewCenterColor, which repaints and notifies listeners.
 * The change listener hears each new color at once, while the selection listener gets the item key
 * only after changes pause for thresholdInMillis. Until a list is set, no slices are drawn and the
 * computed color is 0.
 */
package com.galtebex.venue.cabinremote.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType.ItemList.Item;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;

import java.util.List;

public class ColorPicker extends View {
	private static final String STATE_PARENT = "parent";
	private static final String STATE_ANGLE = "angle";

	public interface OnColorChangedListener {

		public void onColorChanged(int color);
	}
	
	public interface OnColorSelectedListener {

		public void onColorSelected(String colorKey);
	}

	/**
	 * Last color passed to onColorChanged; it starts at 0, so a first color of 0 is not reported.
	 */
	private int oldChangedListenerColor;

	private OnColorChangedListener onColorChangedListener;
	
	private OnColorSelectedListener onColorSelectedListener;

	private Paint mColorWheelPaint;
	private Paint mPointerHaloPaint;
	private Paint mCenterNewPaint;
	private Paint mCenterHaloPaint;
	/**
	 * Last successfully parsed slice color; calculateColor returns it unchanged when an item's
	 * value fails to parse.
	 */
	private int mColor;
	private int mCenterNewColor;

	private int mColorWheelRadius;
	/**
	 * Preferred radii keep the configured sizes; onMeasure rescales the working radii against
	 * them.
	 */
	private int mPreferredColorWheelRadius;
	private int mColorCenterRadius;
	private int mPreferredColorCenterRadius;
	private int mColorCenterHaloRadius;
	private int mPreferredColorCenterHaloRadius;
	/**
	 * Pointer angle in radians, clockwise from the positive x axis because screen y grows
	 * downward.
	 */
	private float mAngle;
	/**
	 * Slice index under mAngle, written as a side effect of calculateColor and read by moveToNext
	 * and moveToPrevious.
	 */
	private int colorIndex;
	private float mSlopX;
	private float mSlopY;
	private float mTranslationOffset;
	private int mColorPointerHaloRadius;
	
	List<Item> mColorInfoList;
	
	/**
	 * Degrees per slice, 360 divided by the item count; 8 items give 45 degrees each.
	 */
	private float mUnitAngle;
	/**
	 * Item under the pointer, set by calculateColor; the delayed selection runnable reads it when
	 * it runs, not when it is posted.
	 */
	private DataMapType.ItemList.Item currentItem;

	/**
	 * Oval for composing the Color Wheel.
	 */
	private RectF mColorWheelRectangle = new RectF();

	/**
	 * Oval for composing the center color.
	 */
	private RectF mCenterRectangle = new RectF();

	private boolean mUserIsMovingPointer = false;
	private boolean mTouchAnywhereOnColorWheelEnabled = true;
	/**
	 * True after ACTION_UP, false after ACTION_CANCEL; callers read and reset it through the
	 * getter and setter.
	 */
	private Boolean IsColorValueChanged = false;
	
	private String TAG = this.getClass().getName();
	private Paint ring_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler mHandler;
	/**
	 * Debounce delay for the selection listener; at the default 0 the callback is still posted
	 * rather than called directly.
	 */
	private int thresholdInMillis;
	
	public ColorPicker(Context context) {
		super(context);
		init(null, 0);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	public int getmTranslationOffset() {
		return (int) mTranslationOffset;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.onColorChangedListener = listener;
	}

	public OnColorChangedListener getOnColorChangedListener() {
		return this.onColorChangedListener;
	}
	
	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.onColorSelectedListener = listener;
	}
	
	public OnColorSelectedListener getOnColorSelectedListener() {
		return this.onColorSelectedListener;
	}

	/**
	 * Reads the four radii from styled attributes, falling back to dimension resources. The start
	 * angle -π/2 points the pointer straight up, and calculateColor returns 0 here because no list
	 * is set yet.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		
		setSoftwareLayerEnable();
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ColorPicker, defStyle, 0);

		final Resources b = getContext().getResources();

		mPreferredColorWheelRadius = mColorWheelRadius = a.getDimensionPixelSize(
				R.styleable.ColorPicker_color_wheel_radius,
				b.getDimensionPixelSize(R.dimen.color_wheel_radius));

		mPreferredColorCenterRadius = mColorCenterRadius = a
				.getDimensionPixelSize(
						R.styleable.ColorPicker_color_center_radius,
						b.getDimensionPixelSize(R.dimen.color_center_radius));

		mPreferredColorCenterHaloRadius = mColorCenterHaloRadius = a
				.getDimensionPixelSize(
						R.styleable.ColorPicker_color_center_halo_radius,
						b.getDimensionPixelSize(R.dimen.color_center_halo_radius));

		mColorPointerHaloRadius = a.getDimensionPixelSize(
				R.styleable.ColorPicker_color_pointer_halo_radius,
				b.getDimensionPixelSize(R.dimen.color_pointer_halo_radius));

		a.recycle();

		mAngle = (float) (-Math.PI / 2);

		mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mColorWheelPaint.setStyle(Paint.Style.FILL);

		mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPointerHaloPaint.setColor(Color.BLACK);
		mPointerHaloPaint.setAlpha(0x50);

		mCenterNewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterNewPaint.setColor(calculateColor(mAngle));
		mCenterNewPaint.setStyle(Paint.Style.FILL);

		mCenterHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterHaloPaint.setColor(Color.WHITE);
		
		ring_paint.setColor(Color.WHITE);
		ring_paint.setAntiAlias(true);
		ring_paint.setStyle(Paint.Style.STROKE);
		ring_paint.setStrokeCap(Paint.Cap.ROUND);
		ring_paint.setStrokeWidth(getResources().getDimension(R.dimen.color_ring_strock_size));
		// Handler() binds to the looper of the constructing thread, so the selection callback runs
		// on that thread.
		mHandler = new Handler();
		IsColorValueChanged = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Moves the origin to the wheel center; the offset equals the wheel radius set in
		// onMeasure.
		canvas.translate(mTranslationOffset, mTranslationOffset);

		// Draw the color wheel.
		drawColorWheelCircle(canvas, mColorWheelRectangle, mColorWheelPaint);
		// Draw the pointer's "halo"
		drawPointerTriangle(calculatePointerPosition(mAngle),
				canvas);

		// Draw the center new color

		canvas.drawArc(mCenterRectangle, 0, 360, true, mCenterNewPaint);
		// The ring starts at 105 degrees and sweeps 330, leaving a 30-degree gap centered at the
		// bottom, since canvas angles run clockwise from 3 o'clock.
		canvas.drawArc(mCenterRectangle, 105, 330, false, ring_paint);
	}

	@SuppressLint("NewApi")
	private void setSoftwareLayerEnable() {
		// Disable Hardware Acceleration for this view.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Slice i spans i*mUnitAngle to (i+1)*mUnitAngle clockwise from 3 o'clock, the same mapping
	 * calculateColor uses, so the slice drawn under the pointer is the one selected. A slice whose
	 * value fails to parse is still drawn, in the paint's previous color.
	 */
	private void drawColorWheelCircle(Canvas canvas, RectF rectangle,
			Paint paint) {
		float startangle = 0;
		
		if(mColorInfoList == null) {
			return;
		}
		
		for (int i = 0; i < mColorInfoList.size(); i++) {
			Item item = mColorInfoList.get(i);
			try {
				paint.setColor(ColorValue.parseValue(item.getValue()));
			} catch (ConfigException e) {
				Log.debug(TAG, "Color Exception:"+ mColorInfoList.get(i).getKey());
			}
			// The sweep is half a degree wider than the step, so each slice overlaps the start of
			// the next and no gap shows between anti-aliased edges.
			canvas.drawArc(rectangle, startangle, (float)(mUnitAngle+0.5), true,
					paint);
			startangle += mUnitAngle;
		}
	}

	/**
	 * Uses only corners A and B and tip C (indices 2 to 7) from calculatePointerPosition; the base
	 * point is not drawn.
	 */
	private void drawPointerTriangle(float[] pointerPoints,
			Canvas canvas) {
		
		// White replaces the semi-transparent black set in init, alpha included, so the pointer is
		// opaque.
		mPointerHaloPaint.setColor(Color.WHITE);
		float[] verts = { pointerPoints[2], pointerPoints[3], pointerPoints[4],
				pointerPoints[5], pointerPoints[6], pointerPoints[7],
				pointerPoints[2], pointerPoints[3] };

		// The count argument is the number of floats in verts (8); in TRIANGLES mode only the
		// first three points form a triangle.
		canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts,
				0, null, 0, null, 0, null, 0, 0, mPointerHaloPaint);

		Path pointerPath = new Path();
		pointerPath.moveTo(pointerPoints[2], pointerPoints[3]);
		pointerPath.lineTo(pointerPoints[4], pointerPoints[5]);
		pointerPath.lineTo(pointerPoints[6], pointerPoints[7]);

		canvas.drawPath(pointerPath, mPointerHaloPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Adds the pointer halo on each side: a preferred radius of 100 and a halo of 10 ask for
		// 220 pixels.
		int intrinsicSize = 2 * (mPreferredColorWheelRadius + mColorPointerHaloRadius);

		int measuredWidth = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int desiredHeight = 1;

		// Measure Width
		if (measuredWidth == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (measuredWidth == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = Math.min(intrinsicSize, widthSize);
		} else {
			// Be whatever you want
			width = intrinsicSize;
		}

		// Measure Height
		if (measuredHeight == MeasureSpec.EXACTLY) {
			// Must be this size
			desiredHeight = heightSize;
		} else if (measuredHeight == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			desiredHeight = Math.min(intrinsicSize, heightSize);
		} else {
			// Be whatever you want
			desiredHeight = intrinsicSize;
		}

		// The view is always square: use the smaller of both sizes
		int rectDim = Math.min(width, desiredHeight);

		setMeasuredDimension(rectDim, rectDim);

		// The wheel fills the whole square, so its radius is half the measured side, with no halo
		// margin.
		mColorWheelRadius = rectDim/2;
		mColorWheelRectangle.set(-mColorWheelRadius, -mColorWheelRadius,
				mColorWheelRadius, mColorWheelRadius);
		
		mTranslationOffset = mColorWheelRadius;

		// Scale the center radii in proportion to the actual wheel radius
		mColorCenterRadius = (int) (mPreferredColorCenterRadius * ((float)mColorWheelRadius / (float)mPreferredColorWheelRadius));
		mColorCenterHaloRadius = (int) (mPreferredColorCenterHaloRadius * ((float)mColorWheelRadius / (float)mPreferredColorWheelRadius));

		// With a preferred wheel radius of 100 and a center radius of 30, a 160-pixel side gives a
		// wheel radius of 80, a ratio of 0.8 and a center radius of 24.
		mCenterRectangle.set(-mColorCenterRadius, -mColorCenterRadius,
				mColorCenterRadius, mColorCenterRadius);
	}

	/**
	 * Converts to degrees, shifts negatives into 0..360 and divides by the slice width. With 4
	 * items, -π/2 gives -90, then 270, then index 3, and -π gives -180, then 180, then index 2. It
	 * also stores colorIndex, currentItem and mColor for later readers.
	 */
	private int calculateColor(float angle) {
		
		if(mColorInfoList == null) {
			return 0;
		}
		
		// in degrees
		float unit = (float) (angle * 180.0f / Math.PI);

		if (unit < 0) {
			unit += 360;
		}
		
		unit = Math.abs(unit);
		
		colorIndex = (int) (unit/mUnitAngle);
		
		// On a parse failure currentItem is still updated, but the previous mColor is returned.
		try {
			currentItem = mColorInfoList.get(colorIndex);
			mColor = ColorValue.parseValue(currentItem.getValue());
		} catch (ConfigException e) {
			e.printStackTrace();
		}

		return mColor;
	}

	public int getColor() {
		return mCenterNewColor;
	}

	/**
	 * Asks the parent not to intercept for the gesture and withdraws that request whenever a touch
	 * is rejected, so an enclosing scroller can take it.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Convert coordinates to our internal coordinate system

		getParent().requestDisallowInterceptTouchEvent(true);


		float x = event.getX() - mTranslationOffset;
		float y = event.getY() - mTranslationOffset;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// The center test is a square, not a circle. A down touch there is consumed but starts
			// no drag, so the moves that follow are rejected.
			boolean inCenter = (x >= -mColorCenterRadius)
					&& (x <= mColorCenterRadius)
					&& (y >= -mColorCenterRadius)
					&& (y <= mColorCenterRadius);

			// Both bounds must hold, so a drag starts only within mColorWheelRadius minus
			// mColorPointerHaloRadius of the center.
			boolean inColorWheel = (Math.sqrt(x * x + y * y) <= (mColorWheelRadius + mColorPointerHaloRadius))
					&& (Math.sqrt(x * x + y * y) <= (mColorWheelRadius - mColorPointerHaloRadius));

			// Touches outside the center are only handled on the color wheel
			if (!inCenter) {
				if (!inColorWheel || !mTouchAnywhereOnColorWheelEnabled) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				mUserIsMovingPointer = true;
				invalidate();
			} 
			break;

			case MotionEvent.ACTION_MOVE:	
				if (mUserIsMovingPointer) {
					// Direction from the center (shifted by mSlopX and mSlopY) picks the slice,
					// whatever the touch's distance.
					mAngle = (float) Math.atan2(y - mSlopY , x - mSlopX);
					mCenterNewColor = calculateColor(mAngle);
					setNewCenterColor(mCenterNewColor);
					break;
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				} 
								
			case MotionEvent.ACTION_UP:
				mUserIsMovingPointer = false;
				IsColorValueChanged = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				IsColorValueChanged = false;
				break;
			default:
				
				break;
		}
		return true;
		
	}

	/**
	 * Calculate the points of the pointer triangle around the center circle using trigonometry.
	 * @param angle The position of the pointer expressed as angle (in rad).
	 * @return x/y pairs of the base point, the two corners on the center circle and the tip,
	 *         in our internal coordinate system.
	 */
	private float[] calculatePointerPosition(float angle) {
		
		Log.debug(TAG, "angle:"+angle);
		
		// With a center radius of 40 and a halo radius of 50, the base lies at radius 60 and the
		// tip at 70, while A and B sit on the center circle 0.25 rad (about 14 degrees) either
		// side.
		float xBase = (float) ((mColorCenterRadius + 2*(mColorCenterHaloRadius - mColorCenterRadius))
				* Math.cos(angle));
		float yBase = (float) ((mColorCenterRadius +2*( mColorCenterHaloRadius - mColorCenterRadius))
				* Math.sin(angle));
		float xA = (float) (mColorCenterRadius * Math.cos(angle + 0.25));
		float yA = (float) (mColorCenterRadius * Math.sin(angle + 0.25));

		float xB = (float) (mColorCenterRadius * Math.cos(angle - 0.25));
		float yB = (float) (mColorCenterRadius * Math.sin(angle - 0.25));

		float xC = (float) ((mColorCenterRadius + 3*(mColorCenterHaloRadius - mColorCenterRadius))
				* Math.cos(angle));
		float yC = (float) ((mColorCenterRadius + 3*( mColorCenterHaloRadius - mColorCenterRadius))
				* Math.sin(angle));

		return new float[] { xBase, yBase, xA, yA, xB, yB, xC, yC };
	}

	/**
	 * Set the color shown in the center and notify the listeners.
	 * @param newColor The color shown in the center of the circle.
	 */
	public void setNewCenterColor(int newColor) {
		mCenterNewColor = newColor;
		mCenterNewPaint.setColor(newColor);

		// Removing before reposting debounces selection: calls closer together than
		// thresholdInMillis produce one onColorSelected, for the item current when the last delay
		// expires.
		mHandler.removeCallbacks(notifyselect);
		mHandler.postDelayed(notifyselect, thresholdInMillis);

		// Synchronous, and skipped when the color equals the last one reported.
		if (onColorChangedListener != null && mCenterNewColor != oldChangedListenerColor) {
			onColorChangedListener.onColorChanged(newColor);
			oldChangedListenerColor = newColor;
		}

		invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the parent state and the angle are saved; index, item and color are derived again
		// on restore.
		final Bundle state = new Bundle();
		state.putParcelable(STATE_PARENT, super.onSaveInstanceState());
		state.putFloat(STATE_ANGLE, mAngle);

		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState. Recomputing through setNewCenterColor
		// also notifies both listeners.
		final Bundle savedState = (Bundle) state;

		final Parcelable superState = savedState.getParcelable(STATE_PARENT);
		super.onRestoreInstanceState(superState);

		mAngle = savedState.getFloat(STATE_ANGLE);
		setNewCenterColor(calculateColor(mAngle));
	}

	public void setTouchAnywhereOnColorWheelEnabled(boolean enabled) {
		mTouchAnywhereOnColorWheelEnabled = enabled;
	}

	public boolean getTouchAnywhereOnColorWheel() {
		return mTouchAnywhereOnColorWheelEnabled;
	}

	public void moveToPrevious() {
		if(mColorInfoList!=null) {
			// Moves to the middle of the slice after colorIndex, wrapping to 0: with 4 slices and
			// colorIndex 3 the target is 45 degrees.
			int nextIndex = (colorIndex+1) % mColorInfoList.size() ;
			setColor(((mUnitAngle * nextIndex)+mUnitAngle/2)%360);
		}
	}
	
	public void moveToNext() {
		// Targets the middle of the slice before colorIndex, with +360 and modulo wrapping below
		// zero: with 4 slices, colorIndex 0 gives 315 (slice 3) and colorIndex 2 gives 135 (slice
		// 1).
		setColor((mUnitAngle * colorIndex - mUnitAngle/2 + 360)%360);
	}
	
	/**
	 * Maps 0..360 degrees into atan2's range, so values above 180 turn negative: 315 becomes about
	 * -0.785 rad, which calculateColor maps back to 315.
	 */
	private void setColor(float nextAngle) {
		if(nextAngle<=180) {
			float r = (float) Math.toRadians(nextAngle);
			mAngle = (float) r;
		} else {
			mAngle = -(float)(2*Math.PI - Math.toRadians(nextAngle));
		}
		setNewCenterColor(calculateColor(mAngle));
	}
	
	public void setColorInfoList(List<Item> colorValueList) {
		
		this.mColorInfoList = colorValueList;
		// Slice width depends on the list size, so a new list can change which item the current
		// angle selects; that angle is re-evaluated at once and listeners are notified.
		this.mUnitAngle = 360.0f/colorValueList.size();
		
		this.mCenterNewColor = calculateColor(mAngle);
		
		setNewCenterColor(this.mCenterNewColor);
	}

	public void setThresholdInMillis(int thresholdInMillis) {
		this.thresholdInMillis = thresholdInMillis;	
	}

	public int getThresholdInMillis() {
		return thresholdInMillis;
	}
	
	public void updateColor(String currentColorKey) {
		// Matches keys case-insensitively and takes the first match; an unknown key leaves the
		// selection unchanged. Index 1 of 4 moves the pointer to 135 degrees.
		if(currentColorKey == null || mColorInfoList ==null || mColorInfoList.size()<=0) {
			return;
		}
		int i = 0;
		boolean found = false;
		for(Item item : mColorInfoList) {
			if(currentColorKey.equalsIgnoreCase(item.getKey())) {
				found = true;
				break;
			}
			i++;
		}
		
		if(found) {
			setColor(((mUnitAngle * i)+mUnitAngle/2)%360);
		}
	}
	
	private Runnable notifyselect = new Runnable() {

		@Override
		public void run() {
			// Reports nothing until calculateColor has produced a current item from a list.
			if (onColorSelectedListener != null && currentItem != null) {
				onColorSelectedListener.onColorSelected(currentItem.getKey());
			}
		}
	};

	public Boolean getIsColorValueChanged() {
		return IsColorValueChanged;
	}
	public void setIsColorValueChanged(Boolean IsColorValueChanged) {
		this.IsColorValueChanged= IsColorValueChanged;
	}


}
