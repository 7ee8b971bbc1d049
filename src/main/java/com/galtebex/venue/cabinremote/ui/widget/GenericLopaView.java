/*
 * Draws a configured set of icon areas on top of the base image in LopaBaseView and reports single
 * taps on those areas. updateAreaInfo loads each area's rectangle from its coordinate string,
 * fitXY scales the rectangles and makes them square, and onDraw paints each icon rotated against
 * the view rotation. On a tap, the touched area is found in content coordinates, and the area's
 * centre is mapped back to screen coordinates for the rotation. That point goes, as a zero-size
 * Rect relative to the popup container, to the AreaTouchListener.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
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

public class GenericLopaView extends LopaBaseView {
    /**
     * Shared by every icon draw; drawArea replaces its colour filter with each area's own filter,
     * so the filter set in the constructor only lasts until the first area is drawn.
     */
    protected final Paint mBitMapPaint = new Paint();
    protected  List<AreaInfo> mAreInfoList;
    /**
     * Icon cache keyed by image name; null results are stored too.
     */
    protected  Map<String,Bitmap> mImageMap;
    protected AreaInfo lastTouchAreaInfo;
    protected View mPopupWindowContainer;
    protected AreaTouchListener areaTouchListener;

    public GenericLopaView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mContext = paramContext;
        mImageMap = new HashMap<>();
        mBitMapPaint.setTextAlign(Paint.Align.CENTER);
        mBitMapPaint.setStyle(Paint.Style.FILL);
        mBitMapPaint.setAntiAlias(true);
        mBitMapPaint.setFilterBitmap(true);
        mBitMapPaint.setDither(true);
        ColorFilter colorFilter = new LightingColorFilter(6344575 ,1);
        mBitMapPaint.setColorFilter(colorFilter);
    }



    @Override
    public void setScaleFactor(float scaleFactor){
        super.setScaleFactor(scaleFactor);
    }

    /**
     * Each rectangle is scaled, then the longer side is cut to the shorter one so the icon is
     * square and keeps its top-left corner; for example, width 40 and height 60 gives bottom = top
     * + 40. mFitXY becomes true only when a list is present.
     */
    @Override
    public void fitXY() {
        if(mAreInfoList!=null){
            for(AreaInfo areaInfo :mAreInfoList) {
                scaleX(areaInfo.mRectF);
                scaleY(areaInfo.mRectF);

                float lWidth = (areaInfo.mRectF.right - areaInfo.mRectF.left);
                float lHeight = (areaInfo.mRectF.bottom - areaInfo.mRectF.top);

                int result = Float.compare(lWidth, lHeight);

                if (result < 0){
                    areaInfo.mRectF.bottom = areaInfo.mRectF.top + lWidth;
                }else if(result > 0){
                    areaInfo.mRectF.right = areaInfo.mRectF.left + lHeight;
                }

            }
            mFitXY = true;
        }else {
            mFitXY = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Areas are drawn only once the base image bitmap is available.
        if(getImageBitMap() != null){
            drawArea(canvas);
        }
    }

    private void drawArea(Canvas canvas) {
        if(mAreInfoList != null){
            for(int i = 0 ;i<mAreInfoList.size();i++){
                AreaInfo areaInfo = mAreInfoList.get(i);
                String img = areaInfo.img;
                Bitmap bitmap;
                RectF rect = areaInfo.mRectF;
                mBitMapPaint.setColorFilter(areaInfo.mColorFilter);
                bitmap = getBitMap(img);
                if(bitmap == null){
                    continue;
                }
                // save and restore keep each area's rotation from carrying over to the next area.
                canvas.save();
                float cx = rect.left + rect.width() / 2;
                // The pivot's y is the area centre shifted down by half the height of mBoundRect.
                float cy = rect.top + rect.height() / 2+ ((mBoundRect.bottom - mBoundRect.top)/2);
                canvas.rotate(-rotatedAngle,cx,cy);
                canvas.drawBitmap(bitmap, null, rect, mBitMapPaint);
                canvas.restore();
            }
        }
    }

    protected Bitmap getBitMap(String image){
        // containsKey is used instead of a null check, so an image that loaded as null is not
        // requested again.
        if(mImageMap.containsKey(image)){
            return mImageMap.get(image);
        }
        Bitmap bitmap =mResourceManager.getImageBitmap(image, ImageKind.ICON);
        mImageMap.put(image,bitmap);
        return  bitmap;
    }

    @Override
    public void updateAreaInfo(List<AreaInfo> areaInfo){
        // The list is kept by reference and its rectangles are changed in place.
        mAreInfoList = areaInfo;
        for(int i = 0 ; i <mAreInfoList.size(); i++){
            AreaInfo area = mAreInfoList.get(i);
            if(area.mArea != null){
                String coords = area.mArea.getCoords();
                String[] coordTab = coords.split(",");
                // Coordinates must be exactly four comma-separated values: left, top, right,
                // bottom. Any other count leaves that area's rectangle unchanged.
                if(coordTab.length == 4){
                    float left = IdValue.toFloatValue(coordTab[0]);
                    float top =IdValue.toFloatValue(coordTab[1]);
                    float right = IdValue.toFloatValue(coordTab[2]);
                    float bottom = IdValue.toFloatValue(coordTab[3]);
                    area.mRectF.left =left;
                    area.mRectF.top =top;
                    area.mRectF.right =right;
                    area.mRectF.bottom =bottom;
                }
            }

        }
        // Rectangles now hold raw coordinates again, so fitXY must run before they match the drawn
        // image.
        mFitXY = false;
    }

    /**
     * Returns the index of the first area, in list order, whose rectangle contains the point.
     * Returns -1 when none does or no list is set.
     */
    protected int findTouchAreaIndex(float eventx,float eventy){
        if(mAreInfoList != null){
            for(int i = 0; i< mAreInfoList.size();i++){
                AreaInfo areaInfo = mAreInfoList.get(i);
                RectF rectF = areaInfo.mRectF;
                if(rectF.contains(eventx,eventy)){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void singleTapConfirmed(MotionEvent event){
        // Scroll offsets turn view coordinates into the content coordinates that the area
        // rectangles use.
        float x = event.getX()+getScrollX();
        float y = event.getY()+getScrollY();
        int index = findTouchAreaIndex(x,y);
        if(index !=-1){
            lastTouchAreaInfo = mAreInfoList.get(index);
        }else{
            lastTouchAreaInfo = null;
        }

        if(lastTouchAreaInfo !=null) {
            // Offset from the touch point to the area centre. For example, a centre x of 100 and a
            // touch at 90 gives 10, so at rotation 0 the popup x is rawX + 10.
            float detalX=lastTouchAreaInfo.mRectF.centerX()-x;
            float detalY=lastTouchAreaInfo.mRectF.centerY()-y;
            float dx,dy;
            if(rotatedAngle == 0||rotatedAngle == 180){
                if(rotatedAngle==0){
                    dx = event.getRawX() + detalX;
                    dy = event.getRawY() + detalY;
                }else{
                    dx = event.getRawX() - detalX;
                    dy = event.getRawY() - detalY;
                }
            }else{
                if(rotatedAngle==90){
                    dx = event.getRawX() - detalY;
                    dy = event.getRawY() + detalX;
                }else{
                    dx = event.getRawX() + detalY;
                    dy = event.getRawY() - detalX;
                }
            }
            // Multi-touch taps are not reported.
            if(areaTouchListener !=null && event.getPointerCount() <=1) {
                areaTouchListener.onTouch(lastTouchAreaInfo,getRectforPopupWindow(dx,dy));
            }
        }

    }

    /**
     * Builds a zero-size Rect at the given screen point, made relative to the popup container's
     * left and top. On phablets the header height is also subtracted. The container must be set
     * before a tap reaches this method.
     */
    protected Rect getRectforPopupWindow(float x, float y){
        float dx = x - mPopupWindowContainer.getLeft();
        float dy = y - mPopupWindowContainer.getTop();
        if(CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET){
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
            dy =dy - actionBarHeight;
        }
        return  new Rect((int) dx, (int) dy, (int) dx, (int) dy);
    }


    public void setPopupWindowContainer(View mPopupWindowContainer) {
        this.mPopupWindowContainer = mPopupWindowContainer;
    }

    public void setAreaTouchListener(AreaTouchListener areaTouchListener){
        this.areaTouchListener =areaTouchListener;
    }

}
