/*
 * An ImageView base that lets the user pan, pinch-zoom and rotate its image, with hooks for
 * subclasses to react to taps and draw extras. Each touch event goes first to a scale detector, a
 * gesture detector and a rotation detector, then to a drag-scroll switch. These parts share
 * mCurrentMode, mScaleFactor, rotatedAngle and the scroll limits: the mode decides which gesture
 * may act, and the scale and angle decide how far the view may scroll. Zoom is held between 1 and
 * 2, and a released rotation snaps to a quarter turn. Changes are animated over 500 ms and
 * reported to the two optional listeners.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.core.RotationGestureDetector;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;

import java.util.List;

public abstract class LopaBaseView extends ImageView{
	protected final Rect mBoundRect = new Rect();
	protected boolean mFitXY;
	protected int navigationBarHeight;
	/**
	 * Names the gesture now in control; drag-scrolling and performLopaRotate only act when it
	 * allows, and it is set back to NONE on ACTION_UP, pinch end, single tap and scale-animation
	 * end.
	 */
	private Mode mCurrentMode = Mode.NONE;
	/**
	 * Uniform scale that onDraw copies onto the view's scaleX and scaleY, except while a scale
	 * animation runs.
	 */
	public float mScaleFactor = 1.f; // to be update by external class

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	/**
	 * Drawable's intrinsic size times dpiScale, set in onMeasure and read by scaleX and scaleY; -1
	 * until the first measure.
	 */
	private float mWidth = -1, mHeight = -1;
	private float mWidthScaleFacator = -1, mHeightScaleFacator = -1;

	protected Canvas mCanvas;
	private String mCoords = "";
	protected Context mContext = null;
	protected ResourceManager mResourceManager;

	private boolean enableScaling = true;
	private boolean enableRotation = true;
	/**
	 * Point of the last ACTION_DOWN, kept so a tap can be told from a drag; mDx and mDy below hold
	 * the last move point for scroll deltas.
	 */
	protected float mDownX, mDownY;
	private float mDx, mDy;

	/**
	 * Resting rotation in degrees, without the part of a gesture still in progress.
	 */
	protected float rotatedAngle;

	/**
	 * Allowed scroll range per axis, set by updateScrollLimits; all start at 0, so dragging moves
	 * nothing until a zoom widens them.
	 */
	private float mMinScrollX, mMaxScrollX, mMinScrollY, mMaxScrollY;
	private RotationListener mRotationDector;
	protected float mMeasuredHeight = -1;
	protected float mMeasuredWidth = -1;
	private int dpiScale;
	protected int mCurrentMagnification;
	private LopaViewListener mLopaListener;
	private OnMagnificationChangedListener magnificationChangedListener;
	/**
	 * Distance in touch pixels, on either axis, past which a finger counts as having moved rather
	 * than tapped.
	 */
	private final float MIN_THRESHOLD = 30f;
	private Bitmap bm;
	/**
	 * True while the scale animation runs; touches are then ignored and onDraw leaves the scale
	 * alone.
	 */
	private boolean animInProg;

	private class RotationListener extends RotationGestureDetector{
		
		public RotationListener(View view) {
			super(view);
		}

		@Override
		public void onRotation(RotationGestureDetector rotationDetector) {
			// The live angle is the resting angle plus the gesture's angle, and setting ROTATING
			// keeps ACTION_MOVE from scrolling during the twist.
			float rotation = rotatedAngle + rotationDetector.getAngle();
			mCurrentMode = Mode.ROTATING;
			LopaBaseView.this.setRotation(rotation);
		}

		@Override
		public void onRotationEnd(RotationGestureDetector rotationDetector) {
			// Snap the released rotation to the nearest multiple of 90 degrees
			float nextRotation = rotationDetector.getAngle() + (rotationDetector.getAngle()%90f > 45f? (90f -rotationDetector.getAngle()%90f) :-(rotationDetector.getAngle()%90f));
			final float temp = rotatedAngle;
			// The gesture angle is snapped to a multiple of 90; for example, 140 degrees leaves 50
			// past 90, which is over 45, so it snaps to 180.
			rotatedAngle = rotatedAngle + nextRotation;
			// Starts from where the finger left the view and runs to the snapped angle, so the
			// view does not jump when released.
			ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(LopaBaseView.this, "rotation", temp + rotationDetector.getAngle(),  rotatedAngle).setDuration(500L);
			valueAnimator.start();
			// The stored angle is folded back into a single turn after the animator has its
			// target; for example, 450 becomes 90 and -90 becomes 270.
			if(rotatedAngle >=0){
				rotatedAngle = rotatedAngle % 360f;
			}else{
				rotatedAngle +=360f;
			}
			invalidate();
			// Zoom and scroll are reset only when the resting orientation changed, so a twist that
			// snaps back keeps the user's zoom.
			if(temp != rotatedAngle){
				resetUserAction(); //reset user actions including scaling and translations
			}
			if(mLopaListener != null){
				mLopaListener.onRotationEnd(rotatedAngle);
			}
			
		}

	}
	
	public LopaBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Detectors are built here so onTouchEvent can feed each event to them.
		mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
		mGestureDetector = new GestureDetector(mContext, new GestureListener());
		CabinRemote.getApp();
		mResourceManager = CabinRemote.getResourceManager();
		mRotationDector = new RotationListener(this);
	}

	public LopaBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LopaBaseView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Kept so getImageBitMap returns the last bitmap passed through this method.
		this.bm = bm;
	}
	
	public Bitmap getImageBitMap(){
		return bm;
	}

	/**
	 * Clearing the flag makes the next onDraw run fitXY again.
	 */
	public void clearView() {
		mFitXY = false;
		this.invalidate();
	}

	public void updateFitXY(boolean trueorfalse) {
		mFitXY = trueorfalse;
	}

	/**
	 * Converts a rectangle's top and bottom from image pixels to view pixels in place, inside the
	 * area above the navigation bar. For example, mHeight 2000, view height 1100 and bar 100 give
	 * a factor of 2, so a top of 400 becomes 50 + 200 = 250. It needs onMeasure to have set
	 * mHeight first.
	 */
	public void scaleY(RectF cr) {
		mHeightScaleFacator = mHeight / (getHeight()-navigationBarHeight);
		cr.top = navigationBarHeight/2+(cr.top/mHeightScaleFacator);
		cr.bottom = navigationBarHeight/2+(cr.bottom/mHeightScaleFacator);

	}

	/**
	 * Converts left and right from image pixels to view pixels in place; mWidth 1600 on an
	 * 800-wide view gives a factor of 2, so a left of 300 becomes 150.
	 */
	public void scaleX(RectF cr) {
		mWidthScaleFacator = mWidth / getWidth();
		cr.left = cr.left/mWidthScaleFacator;
		cr.right = cr.right/mWidthScaleFacator;
	}

	protected void fitXY()
	{}

	public String getCoords() {
		return mCoords;
	}

	public void setCoords(String coords) {
		mCoords = coords;
	}

	/**
	 * Records the measured size and the drawable's size. A drawable must already be set, since
	 * getDrawable() is used without a check.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mMeasuredHeight = getMeasuredHeight();
		mMeasuredWidth = getMeasuredWidth();
		DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
		dpiScale = 1;
		// Below 160 dpi the intrinsic sizes are doubled.
		if(metrics.densityDpi <160)
			dpiScale = 2;
		mHeight = getDrawable().getIntrinsicHeight()*dpiScale;
		mWidth = getDrawable().getIntrinsicWidth()*dpiScale;
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}
	
	public void updateAreaInfo(List<AreaInfo> areaInfo){
		//Empty implementation;
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas = canvas;
		// fitXY is a subclass hook run once per reset of mFitXY, on the first draw after
		// clearView.
		if (!mFitXY) {
			((LopaBaseView)(this)).fitXY();
			mFitXY = true;
		}
		// Skipped during the animation so the animated scale is not overwritten by the target
		// value every frame.
		if(!animInProg){
			this.setScaleX(mScaleFactor);
			this.setScaleY(mScaleFactor);
		}

	}
	
	private enum Mode{
		NONE, ZOOMING, SCROLLING, ROTATING
	}

	/**
	 * True when either axis moved past the threshold from the down point; down at (100,100) and up
	 * at (120,140) gives a Y move of 40, so true.
	 */
	private boolean isMetScrollThroshold(float x, float y){
		float deltaX = Math.abs(mDownX - x);
		float deltaY = Math.abs(mDownY - y);
		if(deltaX>MIN_THRESHOLD || deltaY>MIN_THRESHOLD){
			return true;
		}
		return false;

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(animInProg){
		return false;
	}
		// The detectors see the event before the switch below, so a pinch marks ZOOMING before
		// ACTION_MOVE would scroll.
		if(enableScaling){
			mScaleDetector.onTouchEvent(ev);
		}	
		mGestureDetector.onTouchEvent(ev);
		if(enableRotation){
			mRotationDector.onTouchEvent(ev);
		}
		
		final int action = ev.getAction();
		// The action is compared without masking, so secondary-pointer down and up events match no
		// case; ACTION_MOVE matches whatever the pointer count.
		switch(action){
		case MotionEvent.ACTION_DOWN: {
			mDx= mDownX = ev.getX();
			mDy= mDownY = ev.getY();
			touchActionDown(ev);
			break;
		}
		case MotionEvent.ACTION_UP:{
			touchActionUp(ev);
			mCurrentMode = Mode.NONE;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			// Do not scroll if we are zooming/rotating
			final float x = ev.getX();
			final float y = ev.getY();
			if(mCurrentMode!= Mode.ZOOMING && mCurrentMode!= Mode.ROTATING){
				mCurrentMode = Mode.SCROLLING;
				// The previous point minus the current one makes the content follow the finger; a
				// move from x 200 to 180 scrolls by +20.
				this.scrollBy((int)(mDx-x), (int)(mDy-y));
			}
			// Updated even while zooming or rotating, so the first scroll after the gesture does
			// not jump.
			mDx = x;
			mDy = y;
			break;
		}
		}
		return true;
	}

	protected void touchActionDown(MotionEvent ev) {
		// Method to be implemented by Sub class 
	}

	protected void touchActionUp(MotionEvent ev) {
		// Method to be implemented by Sub class 
	}

	/**
	 * Animates the scale to 1 and both scrolls to 0; with a scale of 1 the new limits also shrink
	 * to 0 when the angle is 0 or 180.
	 */
	private void resetUserAction(){
		setScaleFactor(1f);
		scaleWithAnimation();
		ObjectAnimator oaY = ObjectAnimator.ofInt(this, "scrollY", this.getScrollY(),  0).setDuration(500L);
		oaY.start();
		ObjectAnimator oaX = ObjectAnimator.ofInt(this, "scrollX", this.getScrollX(),  0).setDuration(500L);
		oaX.start();
		updateScrollLimits();
	}
	/**
	 * Allowed scroll is half of how far the scaled view exceeds its own size, each way. At scale
	 * 1.5 and width 800 the excess is 400, so X may range from -200 to 200.
	 */
	private void updateScrollLimits(){
		if(rotatedAngle != 270f && rotatedAngle !=90){

			final float verticalMargin = (mScaleFactor*getHeight()) - getHeight();
			final float horizontalMargin = (mScaleFactor*getWidth()) - getWidth();

			if(horizontalMargin > 0){
				mMinScrollX = -(horizontalMargin/2);
				mMaxScrollX = (horizontalMargin/2);
			}else{
				mMinScrollX = mMaxScrollX = 0f;
			}

			if(verticalMargin > 0){
				mMinScrollY = -(verticalMargin/2);
				mMaxScrollY = (verticalMargin/2);
			}else{
				mMinScrollY = mMaxScrollY = 0f;
			}
		}else{ // 90 or 270 is a special case of scrolling
			// At a quarter turn the view's width and height trade places on screen; for example,
			// width 800, height 1200 and scale 2 give a vertical excess of 800, so Y may range
			// over ±400, and X gets 0.
			float verticalMargin = (mScaleFactor*getHeight()) - (mScaleFactor*getWidth());
			final float horizontalMargin = (mScaleFactor*getWidth()) - (mScaleFactor*getHeight());

			if(horizontalMargin > 0){
				mMinScrollX = -(horizontalMargin/2);
				mMaxScrollX = (horizontalMargin/2);
			}else{
				mMinScrollX  = 0f;
				mMaxScrollX =  0f;
			}

			if(verticalMargin > 0){
				mMinScrollY = -(verticalMargin/2);
				mMaxScrollY = (verticalMargin/2);
			}else{
				mMinScrollY = 0f;
				mMaxScrollY = 0f;
			}
		}
	}

	/**
	 * Animates any scroll that lies outside the current limits back to the nearest limit; an axis
	 * already in range animates to itself. Limits are cast to int, which truncates toward zero.
	 */
	private void resetScroll(){
		int needReset =getScrollY();
		int needReset1 = getScrollX();

		if((getScrollY() < mMinScrollY)){
			needReset = (int) mMinScrollY;
		}else if(getScrollY() > mMaxScrollY){
			needReset =  (int) mMaxScrollY;
		}
		if((getScrollX() < mMinScrollX)){
			needReset1 = (int) mMinScrollX;
		}else if(getScrollX() > mMaxScrollX){
			needReset1 =  (int) mMaxScrollX;
		}

		ObjectAnimator oaY = ObjectAnimator.ofInt(this, "scrollY", this.getScrollY(),  needReset).setDuration(500L);
		oaY.start();
		ObjectAnimator oaX = ObjectAnimator.ofInt(this, "scrollX", this.getScrollX(),  needReset1).setDuration(500L);
		oaX.start();
	}

	/**
	 * Each axis keeps its step only if the result stays within limits, otherwise that whole step
	 * is dropped. For example, with a limit of 200, scrollX 190 and a step of 20, the result would
	 * be 210, so X does not move.
	 */
	@Override
	public void scrollBy(int x, int y) {
		final float dy = getScrollY() + y;
		final float dx = getScrollX() + x;
		x = ((dx >= mMinScrollX && dx <= mMaxScrollX)?x:0);
		y =  ((dy>=mMinScrollY && dy<=mMaxScrollY)?y:0);
		super.scrollBy(x, y);
	}

	/**
	 * Fires for every scroll change, animated ones included.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(mLopaListener!=null){
			mLopaListener.OnScrollChanged();
		}
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mCurrentMode = Mode.ZOOMING;
			return super.onScaleBegin(detector);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mCurrentMode = Mode.ZOOMING;
			// The factor multiplies per event and is held to [1, 2]; 1.8 times 1.25 gives 2.25,
			// which is held at 2. The view itself picks up the scale on the redraw.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.0f));
			LopaBaseView.this.setScaleFactor(mScaleFactor);
			updateScrollLimits();
			invalidate();
			return super.onScale(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Zooming out shrinks the limits, so scroll left outside them is eased back in.
			resetScroll();
			mCurrentMode = Mode.NONE;
			super.onScaleEnd(detector);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// With scaling off, a double tap is handled as a single tap.
			if(!enableScaling){ // Forward event to others due to no scaling
				singleTapConfirmed(e);
				return true;
			}

			// Any scale other than exactly 2 goes to 2, such as 1.5, and 2 goes back to 1.
			setScaleFactor(mScaleFactor == 2f?1:2f);
			updateScrollLimits();
			scaleWithAnimation();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap is passed on when no gesture is active or the finger stayed within the
			// threshold of its down point.
			if(mCurrentMode == Mode.NONE || !isMetScrollThroshold(e.getX(),e.getY())){
				singleTapConfirmed(e); // For child classes to override
			}
			mCurrentMode = Mode.NONE;
			return true;	
		}	   
	}

	protected void singleTapConfirmed(MotionEvent e) {
		// For child classes to override
	}

	/**
	 * Turns the view another 90 degrees, unless a gesture or scale animation is active, then
	 * resets zoom and scroll.
	 */
	public void performLopaRotate(){
		if(mCurrentMode != Mode.NONE){
			//Do not process rotation while on going any other action
			return;
		}
		final float temp = rotatedAngle;
		rotatedAngle = rotatedAngle + 90f;
		ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(this, "rotation", temp,  rotatedAngle).setDuration(500L);
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Reads the field when the animation ends, so the listener gets the angle after
				// 360 has been turned into 0.
				if(mLopaListener!=null){
					mLopaListener.onRotationEnd(rotatedAngle);
				}				
			}

			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		valueAnimator.start();

		rotatedAngle = rotatedAngle ==360f? 0:rotatedAngle;
		resetUserAction(); //reset user actions including scaling and translations
		invalidate();
	}

	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
		if(mLopaListener!=null){
			mLopaListener.OnRotation(rotation);
		}
	}

	private void scaleWithAnimation(){
		// Both axes run from their current scale to mScaleFactor; only the X animator has the
		// listener that sets and clears the animation flags.
		final ObjectAnimator oaX = ObjectAnimator.ofFloat(this, "scaleX", this.getScaleX(), mScaleFactor).setDuration(500L);
		final ObjectAnimator oaY = ObjectAnimator.ofFloat(this, "scaleY", this.getScaleY(), mScaleFactor).setDuration(500L);
		oaX.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				mCurrentMode = Mode.ZOOMING;
				animInProg = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentMode = Mode.NONE;
				animInProg = false;
				// Once the scale settles, the scroll is brought back within the limits for the new
				// scale.
				resetScroll();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		oaX.start();
		oaY.start();

	}
	
	/**
	 * Magnification is reported as the int of base magnification times scale; 10 at scale 1.5
	 * reports 15.
	 */
	public void setScaleFactor(float mScaleFactor) {
		this.mScaleFactor = mScaleFactor;
		if(magnificationChangedListener !=null){
			magnificationChangedListener.OnMagnificationChanged(this, (int) (mCurrentMagnification*this.mScaleFactor));
			magnificationChangedListener.onScaleChanged(this, mScaleFactor);
		}
	}

	public void setMagnificationChangedListener(
			OnMagnificationChangedListener magnificationChangedListener) {
		this.magnificationChangedListener = magnificationChangedListener;
	}
	
	public void setLopaViewListener(LopaViewListener lopaListener){
		mLopaListener = lopaListener;
	}

	//** Interface listeners **//

	public interface OnMagnificationChangedListener{
		public void OnMagnificationChanged(LopaBaseView viewer, int magnification);
		public void onScaleChanged(LopaBaseView viewer, float scale);
	}
	
	public interface LopaViewListener{
		/**
		 * OnScrollChanged fires on each scroll change, OnRotation with each rotation set, and
		 * onRotationEnd with the resting angle after a snap or a performLopaRotate.
		 */
		public void OnScrollChanged();
		public void OnRotation(float rotation);
		public void onRotationEnd(float rotation);
	}
	

	public void setEnableScaling(boolean enableScaling) {
		this.enableScaling = enableScaling;
	}

	public void setEnableRotation(boolean enableRotation) {
		this.enableRotation = enableRotation;
	}

	public int getCurrentMagnification() {
		return mCurrentMagnification;
	}

	public void setCurrentMagnification(int currentMagnification) {
		mCurrentMagnification = currentMagnification;
	}
	
	/**
	 * Returns {top, left} in that order: the image matrix's Y translation is index 5 and its X
	 * translation is index 2. Each has its padding and margin added; a Y translation of 40, top
	 * padding 8 and top margin 12 give 60. The layout params must be MarginLayoutParams.
	 */
	public int[] getBitmapOffset(){
		float[] values = new float[9];
		this.getImageMatrix().getValues(values);
		int[] bitmapOffset = new int[2];
		bitmapOffset[0] = (int) values[5];
		bitmapOffset[1] = (int) values[2];
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
		int topPadding = this.getPaddingTop();
		int leftPadding = this.getPaddingLeft();
		
		bitmapOffset[0] += (topPadding+lp.topMargin);
		bitmapOffset[1] += (leftPadding+lp.leftMargin);
		return bitmapOffset;
		
	}

	/**
	 * Read by scaleY, which keeps half of this height as a top offset.
	 */
	public void setNavigationBarHeight(int navigationBarHeight) {
		this.navigationBarHeight = navigationBarHeight;
	}
}
