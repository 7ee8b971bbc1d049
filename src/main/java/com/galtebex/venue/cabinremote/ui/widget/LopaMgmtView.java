/*
 * Shows a set of tappable areas laid over a base image and reports taps on them. updateAreaInfo
 * loads each area's rect from its comma-separated coordinate string, and fitXY then scales the
 * rects with the base view's scaleX/scaleY and makes each one square. singleTapConfirmed hit-tests
 * a tap against those rects. On a hit it turns the area's center into a screen point that allows
 * for the view's rotation, and hands a zero-size rect relative to the popup container to the
 * registered AreaTouchListener. Area images are loaded once per name and kept in mImageMap.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LopaMgmtView extends LopaBaseView {

    /**
     * Shared paint for area bitmaps; the lighting filter set here stays until a subclass sets a
     * per-area filter on it.
     */
    protected final Paint mBitMapPaint;
    /**
     * Cache keyed by image name, filled lazily by getBitMap.
     */
    protected Map<String,Bitmap> mImageMap;
    protected List<AreaInfo> mAreInfoList;
    protected AreaTouchListener areaTouchListener;

    /**
     * Area hit by the most recent single tap, or null when the tap missed every rect.
     */
    protected AreaInfo lastTouchAreaInfo;
    protected View mPopupWindowContainer;

    public LopaMgmtView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitMapPaint = new Paint();
        mContext = context;

        mImageMap = new HashMap<String,Bitmap>();
        mBitMapPaint.setTextAlign(Paint.Align.CENTER);
        mBitMapPaint.setStyle(Paint.Style.FILL);
        mBitMapPaint.setAntiAlias(true);
        mBitMapPaint.setFilterBitmap(true);
        mBitMapPaint.setDither(true);
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0x60CF7F, 0x01);
        mBitMapPaint.setColorFilter(lightingColorFilter);

    }


    @Override
    public void fitXY() {
        if (mAreInfoList != null) {
            for (AreaInfo info : mAreInfoList) {
                scaleX(info.mRectF);
                // Both axes are scaled first, so the squaring below works in view coordinates
                // rather than raw image coordinates.
                scaleY(info.mRectF);
                /*
                 * shrink the longer side so that the rect area becomes square
                 */
                float width = info.mRectF.right - info.mRectF.left;
                float height = info.mRectF.bottom - info.mRectF.top;
                // A negative result means the rect is taller than wide, so the height is cut to
                // the width; e.g. 40x60 becomes 40x40. A positive result cuts the width instead,
                // and equal sides are left unchanged.
                int result = Float.compare(width, height);
                if (result < 0) {
                    info.mRectF.bottom = info.mRectF.top + width;
                } else if (result >= 1) {
                    info.mRectF.right = info.mRectF.left + height;
                }
            }
            // mFitXY records whether the rects are currently scaled; with no list there is nothing
            // to scale, so it stays false.
            mFitXY = true;
        } else {
            mFitXY = false;
        }
    }

	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		if(getImageBitMap() != null){
	        drawArea(canvas);
		}
    }

	private void drawArea(Canvas canvas) {
	}


    /**
     * Returns the cached bitmap for the name, or loads it as a BUTTON image and caches it; a null
     * result is cached too, since containsKey still finds the key.
     */
    protected Bitmap getBitMap(String img) {
        if (mImageMap.containsKey(img)) {
            return mImageMap.get(img);
        } else {
            Bitmap bitmap = mResourceManager.getImageBitmap(img, ImageKind.BUTTON);
            mImageMap.put(img, bitmap);
            return bitmap;
        }
    }

    @Override
    public void updateAreaInfo(final List<AreaInfo> areInfoList) {
    	this.mAreInfoList = areInfoList;
		// Expects a non-null list. Areas without mArea, or whose coordinates do not split into
		// exactly four parts, keep their previous rect.
		for(int i=0;i<mAreInfoList.size();i++) {
			AreaInfo areaInfo = mAreInfoList.get(i);
			if(areaInfo.mArea != null){
				String coordnate = areaInfo.mArea.getCoords();
				String[] temp = coordnate.split(",");
				if(temp != null && temp.length == 4){
					float left =  IdValue.toFloatValue(temp[0]);
					float top =  IdValue.toFloatValue(temp[1]);
					float right =  IdValue.toFloatValue(temp[2]);
					float bottom = IdValue.toFloatValue(temp[3]);
					areaInfo.mRectF.left = left;
					areaInfo.mRectF.top = top;
					areaInfo.mRectF.right = right;
					areaInfo.mRectF.bottom = bottom;
				}
		    }
		}
		// The rects now hold unscaled values, so they are flagged as not fitted until fitXY runs
		// again.
		mFitXY = false;
    }

    /*
     * return index into mAreInfoList, -1 : cannot find the rectF in the mAreInfoList
     */
    protected int findTouchAreaIndex(float log, float lat) {
        if (mAreInfoList != null) {
            for (int i = 0; i < mAreInfoList.size(); i++) {
                if (mAreInfoList.get(i).mRectF.contains(log, lat)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    protected void singleTapConfirmed(MotionEvent e) {
        // Adds the scroll offset so the touch is in the same content coordinates as the fitted
        // rects.
        float x = e.getX() + getScrollX();
        float y = e.getY() + getScrollY();
        int index = findTouchAreaIndex(x, y);
        if (index != -1) {
            lastTouchAreaInfo = mAreInfoList.get(index);
        } else {
            lastTouchAreaInfo = null;
        }

        // calculate the popup window position on screen, taking the rotation into account
        if (lastTouchAreaInfo != null) {
            // Offset from the touch to the area's center in view coordinates; adding it to the raw
            // screen position moves the popup anchor onto the center.
            float xPos = lastTouchAreaInfo.mRectF.centerX() - x;
            float yPos = lastTouchAreaInfo.mRectF.centerY() - y;

            float xPosForPopWindow = 0;
            float yPosForPopWindow = 0;

            // The view offset is mapped onto screen axes by rotation: unchanged at 0, negated at
            // 180, and with axes swapped otherwise. For example, at 90 a center 10 px right of the
            // touch (xPos 10, yPos 0) puts the anchor 10 px below the raw touch point.
            if (rotatedAngle == 0 || rotatedAngle == 180) {
                xPosForPopWindow = (float) (e.getRawX() + (rotatedAngle == 0 ? xPos : -xPos));
                yPosForPopWindow = (float) (e.getRawY() + (rotatedAngle == 0 ? yPos : -yPos));
            } else if (rotatedAngle == 90) {
                xPosForPopWindow = (float) (e.getRawX() + (-yPos));
                yPosForPopWindow = (float) (e.getRawY() + (xPos));
            } else {
                xPosForPopWindow = (float) (e.getRawX() + (yPos));
                yPosForPopWindow = (float) (e.getRawY() + (-xPos));

            }
            if (areaTouchListener != null) {
                // Multi-touch taps are ignored, so the listener fires only for one-finger taps.
                if (e.getPointerCount() <= 1) {
                    areaTouchListener.onTouch(lastTouchAreaInfo, getRectforPopupWindow(xPosForPopWindow, yPosForPopWindow));
                }
            }

        }

    }

    /**
     * Requires setPopupWindowContainer to have been called. Raw screen coordinates are made
     * relative to the container by subtracting its left and top offsets, then returned as a
     * zero-size rect at that point.
     */
    protected Rect getRectforPopupWindow(float x, float y) {
        x -= mPopupWindowContainer.getLeft();
        y -= mPopupWindowContainer.getTop();
        // for phablet, subtract the header height
        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET) {
        	y -=  this.getResources().getDimensionPixelSize(R.dimen.header_height);
        }
        Rect rc = new Rect();
        rc.left = rc.right = (int) x;
        rc.top = rc.bottom = (int) y;
        return rc;
    }

    public void setPopupWindowContainer(View popupWindowContainer) {
        this.mPopupWindowContainer = popupWindowContainer;
    }

    public void setAreaTouchListener(AreaTouchListener listener) {
        this.areaTouchListener = listener;
    }


}
