/*
 * Seat view that draws each area's active item image, scaled to its rect, tinted with the area's
 * color filter and turned upright against the view rotation. Unlike the parent, fitXY only scales
 * the rects and does not square them, so images can fill non-square seats.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galtebex.venue.cabinremote.ui.BitmapUtil;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;

public class SeatMgmtView extends LopaMgmtView {

	public SeatMgmtView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The parent draws the base image first, so the seat images are drawn on top of it.
		super.onDraw(canvas);
			if(getImageBitMap() != null){
				drawArea(canvas);
			}
	}
	
	@Override
	public void fitXY() {
     	if ( mAreInfoList != null) {
         	for (AreaInfo info : mAreInfoList) {
         		scaleX(info.mRectF);
         		scaleY(info.mRectF);
         	}
 			mFitXY = true;
     	} else {
     		mFitXY = false;
     	}
	}
	
	private void drawArea(Canvas canvas) {
    	if (mAreInfoList != null) {
        	for (int i = 0; i < mAreInfoList.size(); i++) {
        		AreaInfo areaInfo = mAreInfoList.get(i);
        		// Only areas with an active item and a rect at least 1 px in each direction are
        		// drawn.
        		if(areaInfo.mActiveItem != null){
            		float left   =  0 ;
            		float top    =  0 ;
	            	int width 	 =  (int)areaInfo.mRectF.width();
	            	int height   =  (int)areaInfo.mRectF.height();
	            	if(width > 0 && height > 0){
		        		String img   =  areaInfo.mActiveItem.getImg();
	            		RectF rect 	 =  areaInfo.mRectF;
		        		// Replaces the paint's filter for each area, and the last area's filter
		        		// stays on the shared paint afterwards.
		        		mBitMapPaint.setColorFilter(areaInfo.mColorFilter);
	            		Bitmap target = getBitMap(img);
	            		canvas.save();
	            		Bitmap item = BitmapUtil.createScaledBitmap(target, rect);
	            		float leftAdjustValue = 0;
	            		float topAdjustValue = 0;
	            		// If the scaled bitmap overflows the rect, it is shifted by half the
	            		// overflow times the rect's relative distance from the image center. E.g.
	            		// image width 1000, rect left 100 and width 50, item width 70: (50-70)/2 =
	            		// -10, made +10 because the rect is left of center, times ratio 400/1000 =
	            		// 0.4, so the shift is +4.
	            		if (item.getWidth() > rect.width()) {
	            			float adhustLeftValue = (rect.width() - item.getWidth()) / 2;
							if (rect.left < getImageBitMap().getWidth()/2 ) {
								adhustLeftValue = -adhustLeftValue;
							}
							float ratio = (float) Math.abs(getImageBitMap().getWidth() / 2 - rect.left) / getImageBitMap().getWidth();
							leftAdjustValue = adhustLeftValue * (ratio);
						}
	            		
	            		// The vertical shift uses the same ratio with its own signs; e.g. image
	            		// height 800, rect top 100 and height 40, item height 60: (60-40)/2 = 10,
	            		// made -10 because the rect is above center, times 300/800 = 0.375, so the
	            		// shift is -3.75.
	            		if (item.getHeight() > rect.height()) {
	            			float adhustTopValue = (item.getHeight() - rect.height()) / 2;
							if (rect.top < getImageBitMap().getHeight()/2 ) {
								adhustTopValue = -adhustTopValue;
							}
							float ratio = (float) Math.abs(getImageBitMap().getHeight() / 2 - rect.top) / getImageBitMap().getHeight();
							topAdjustValue = adhustTopValue * ratio;
						}
	            		
	            		// Pivots on the center of the shifted bitmap; the integer halving of the
	            		// item size drops half a pixel on odd sizes.
	            		float pivotX = leftAdjustValue + rect.left + item.getWidth() / 2;
	            		float pivotY = topAdjustValue + rect.top + item.getHeight() / 2;
	            		// counter-rotate the item around its center so it stays upright
	            		canvas.rotate(-rotatedAngle,pivotX,pivotY);
	            		canvas.drawBitmap(item, left + leftAdjustValue + rect.left , top + topAdjustValue + rect.top, mBitMapPaint);
		        		// Restores the rotation saved above so it does not carry over to the next
		        		// area.
		        		canvas.restore();
	            	}
        		} 
        	}
    	}
	}
}
