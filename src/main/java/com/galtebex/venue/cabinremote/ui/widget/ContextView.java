/*
 * Draws tappable cabin areas over a layout image, either as localized text labels or as images,
 * and reports taps on them to a context action. setCoords fills the area list from comma-separated
 * rectangles, fitXY hands each rectangle to the base view's scaling, and onDraw paints every area
 * on each pass, highlighting the one whose id matches the context manager's active context. The
 * touch handlers record the pressed and selected areas so that drawContext can draw their labels
 * in black. A static previousContext keeps the last selected title across instances until
 * clearPreviousContext runs. setColorSetting and setAction must be called before drawing and
 * tapping, because both are read without a null check.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.ViewOrientation;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BitmapUtil;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.action.Action;
import com.galtebex.venue.cabinremote.ui.action.ActionImpl;
import com.galtebex.venue.cabinremote.ui.action.ContextAction;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;
import com.galtebex.venue.cabinremote.ui.data.Contexts;
import com.galtebex.venue.cabinremote.ui.datatypes.ContextData;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ContextView extends LopaBaseView
{
    /**
     * Preference key under which a tapped area's id is saved; its upper-case form, "SEAT", also
     * keeps any title containing it from being drawn as text.
     */
    public static final String KEY = "seat";

    /**
     * Ordered store of the areas, keyed by id; drawing and hit testing both walk it in the same
     * order.
     */
    private final Contexts mContexts = new Contexts();

    private final Paint mRectPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    /**
     * Static, so it is shared by every ContextView: it holds the title of the last selected area
     * and keeps it highlighted when nothing is selected or pressed.
     */
    private static String previousContext;
    /**
     * Stored as Action but always read through getAction, which casts it to ContextAction.
     */
    private Action mContextAction;
    /**
     * The area hit by the last confirmed tap, or null if that tap missed every area;
     * cancelAuthenticationRequest uses it.
     */
    private ContextData mContextData;
    /**
     * The area chosen through updateContext, whose label is drawn in black.
     */
    private ContextData mSelectedRect;

    /**
     * The area under the finger between touch down and touch up, drawn in black while pressed.
     */
    private ContextData mDownRect;
    /**
     * Image cache keyed by image name, filled lazily by getBitmap.
     */
    private Map<String, Bitmap> mBitMaps;
    /**
     * Per-area info keyed by area id; when it is null or empty, every area falls back to the text
     * or blank branch of drawContext.
     */
    private Map<String, AreaInfo> mAreaInfoIdMap;

    private DrawMode mDrawMode = DrawMode.TEXT;
    private ColorSetting mColorSetting;

    public enum DrawMode
    {
        IMAGE,
        TEXT
    }

    public ContextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContexts.clear();

        mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(
                mContext.getResources().getDimensionPixelSize(R.dimen.context_label_text_size));

        mBitMaps = new HashMap<String, Bitmap>();
    }

    public void setActivity(Activity activity)
    {
        this.getAction().setActivity(activity);
    }

    public void setDrawMode(DrawMode mode)
    {
        mDrawMode = mode;
    }

    public void updateAreaInfo(Map<String, AreaInfo> areaInfoIdMap)
    {
        mAreaInfoIdMap = areaInfoIdMap;
    }


    /**
     * Parses "left,top,right,bottom"; for example, "10,20,110,60" becomes a 100-by-40 rectangle.
     * Input without exactly four parts is ignored, and a non-numeric part makes parseFloat throw.
     */
    public void setCoords(String coords, String name, String elementId)
    {
        if(coords == null)
        {
            return;
        }

        String[] s = coords.split(",");

        if (s.length == 4)
        {
            float n0 = Float.parseFloat(s[0]);
            float n1 = Float.parseFloat(s[1]);
            float n2 = Float.parseFloat(s[2]);
            float n3 = Float.parseFloat(s[3]);

            //seat elements get a blank name
            if( (elementId.length() >= 4) && (elementId.substring(0, 4).equals("SEAT")))
            {
                name = "";
            }

            RectF rect = new RectF(n0, n1, n2, n3);

            ContextData contextData = new ContextData(rect, name, elementId);

            mContexts.addContext(contextData);
        }
    }

    @Override
    public void clearView()
    {
        mContexts.clear();

        super.clearView();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The loop below draws onto mCanvas rather than the canvas passed in here.
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        float imageWidth = getImageBitMap().getWidth();
        float imageHeight = getImageBitMap().getHeight();

        float horizontalRatio = width / imageWidth;
        float verticalRatio = height / imageHeight;

        // Matched case-insensitively against each area id to choose the active styling.
        String activeId = CabinRemote.getApp().getCabinProxy().getContextManager().getActiveContext();

        Iterator<NodeKey> it = mContexts.getIterator();
        while (it.hasNext())
        {
            ContextData contextData = (ContextData) it.next();

            drawContext(contextData, activeId.equalsIgnoreCase(contextData.getId()), horizontalRatio, verticalRatio);
        }
    }

    private void drawContext(ContextData contextData, boolean active, float horizontalRatio, float verticalRatio)
    {
        // The area rectangle is filled transparent, so only the label or image is visible.
        mRectPaint.setColor(Color.TRANSPARENT);
        mTextPaint.setColor(mColorSetting.getFgColor());

        // Default image filter: RGB is multiplied by the foreground colour and then white is
        // added.
        LightingColorFilter colorFilter = new LightingColorFilter(mColorSetting.getFgColor(), Color.WHITE);

        // With nothing selected or pressed, the remembered previousContext title stays black.
        if (mSelectedRect == null && mDownRect == null)
        {
            if (previousContext != null)
            {
                if (previousContext.equals(contextData.getTitle()))
                {
                    mTextPaint.setColor(Color.BLACK);
                }
            }
        }

        if (mSelectedRect != null)
        {
            if (contextData.getTitle().equals(mSelectedRect.getTitle()))
            {
                mTextPaint.setColor(Color.BLACK);

                // Recording the title here is what keeps the highlight after mSelectedRect is
                // later cleared.
                previousContext = contextData.getTitle();
            }
        }

        if (mDownRect != null)
        {
            if (contextData.getTitle().equals(mDownRect.getTitle()))
            {
                mTextPaint.setColor(Color.BLACK);
            }
        }

        float left = contextData.getRectF().left;
        float top = contextData.getRectF().top;
        float right = contextData.getRectF().right;
        float bottom = contextData.getRectF().bottom;

        //for all areas
        mCanvas.drawRect(contextData.getRectF().left, contextData.getRectF().top, contextData.getRectF().right,
                contextData.getRectF().bottom, mRectPaint);

        // mBoundRect receives the unlocalized title's bounds at the current text size; both the
        // offsets and the wrap width below come from it.
        mTextPaint.getTextBounds(contextData.getTitle(), 0, contextData.getTitle().length(), mBoundRect);

        float textX = contextData.getRectF().left + contextData.getRectF().width() / 2F;
        float textY = contextData.getRectF().top + contextData.getRectF().height() / 2F;

        // the canvas is rotated around the centre of the area
        float pivotX = textX;
        float pivotY = textY;

        //do the row item text rotating
        if (rotatedAngle != 0)
        {
            if (rotatedAngle == 90)
            {
                textX += (mBoundRect.bottom - mBoundRect.top) / 2;
            }
            else if (rotatedAngle == 180)
            {
                textY -= (mBoundRect.bottom - mBoundRect.top) / 2;
            }
            else if (rotatedAngle == 270)
            {
                textX -= (mBoundRect.bottom - mBoundRect.top) / 2;
            }
        }
        else
        {
            textY += (mBoundRect.bottom - mBoundRect.top) / 2;
        }

        //change text alignment based on the bounding box
        if (rotatedAngle == 90 || rotatedAngle == 270)
        {
            // On a rotated view that is narrower than it is tall, labels are left-aligned instead
            // of centred.
            if (mMeasuredWidth < mMeasuredHeight)
            {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            }
            else
            {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
        else
        {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        // Keeps the text from running past the left edge: with textX 20 and a bound width of 60,
        // xMinusHalfWidth is -10, so textX becomes 30.
        float xMinusHalfWidth = textX - mBoundRect.width() / 2;
        if (xMinusHalfWidth < 0)
        {
            textX = textX - xMinusHalfWidth;
        }

        // The save and restore pair keeps the rotation and the StaticLayout translate from
        // carrying over to the next area.
        mCanvas.save();

        mCanvas.rotate(-rotatedAngle, pivotX, pivotY);

        AreaInfo areaInfo = null;
        String img = null;

        if (mAreaInfoIdMap != null && !mAreaInfoIdMap.isEmpty())
        {
            areaInfo = mAreaInfoIdMap.get(contextData.getId());
            if (areaInfo != null)
            {
                if (areaInfo.mActiveItem != null)
                {
                    img = areaInfo.mActiveItem.getImg();
                }
            }
        }

        // Image mode with an active-item image scales that image to the area rectangle; otherwise
        // the area view's own image is used at its natural size; with neither, the text label is
        // drawn.
        if (mDrawMode == DrawMode.IMAGE && img != null)
        {
            Paint paint = new Paint();

            paint.setColorFilter(colorFilter);

            Bitmap seatImage = this.getBitmap(img);

            seatImage = BitmapUtil.createScaledBitmap(seatImage, contextData.getRectF());

            if (seatImage != null)
            {
                float offsetY = 0;
                float offsetX = 0;
                float scaledWidth = seatImage.getWidth();
                float scaledHeight = seatImage.getHeight();

                if (seatImage.getWidth() < contextData.getRectF().width())
                {
                    // Centres a smaller image: an area 80 wide with an image 60 wide gives offsetX
                    // 10.
                    offsetX = (contextData.getRectF().width() - scaledWidth) / 2.0f;
                }

                if (seatImage.getHeight() < contextData.getRectF().height())
                {
                    offsetY = (contextData.getRectF().height() - scaledHeight) / 2.0f;
                }

                if (active == true)
                {
                    // A multiply of 0 plus an added warning colour paints the image's RGB flat in
                    // that colour; LightingColorFilter leaves alpha alone, so the shape is kept.
                    colorFilter = new LightingColorFilter(0, mColorSetting.getMenuWarningColor());
                    paint.setColorFilter(colorFilter);
                }

                mCanvas.
                        drawBitmap(seatImage, contextData.getRectF().left + offsetX,
                                contextData.getRectF().top + offsetY, paint);
            }
        }
        else if (areaInfo != null && (areaInfo.mAreaView.getImg() != null && !areaInfo.mAreaView.getImg().equals("")))
        {
            Paint paint = new Paint();
            // A multiply of 1 almost zeroes the source RGB, so the image is drawn nearly flat in
            // the foreground colour.
            colorFilter = new LightingColorFilter(1, mColorSetting.getFgColor());

            paint.setColorFilter(colorFilter);

            Bitmap seatImage = this.getBitmap(areaInfo.mAreaView.getImg());

            seatImage = seatImage == null ? null : Bitmap.createScaledBitmap(seatImage, seatImage.getWidth(), seatImage.getHeight(), false);

            if (seatImage != null)
            {
                float offsetY = 0;
                float offsetX = 0;
                float scaledWidth = seatImage.getWidth();
                float scaledHeight = seatImage.getHeight();

                if (seatImage.getWidth() < contextData.getRectF().width())
                {
                    offsetX = (contextData.getRectF().width() - scaledWidth) / 2.0f;
                }

                if (seatImage.getHeight() < contextData.getRectF().height())
                {
                    offsetY = (contextData.getRectF().height() - scaledHeight) / 2.0f;
                }

                if (active == true)
                {
                    colorFilter = new LightingColorFilter(0, mColorSetting.getMenuWarningColor());
                    paint.setColorFilter(colorFilter);
                }

                mCanvas.
                        drawBitmap(seatImage, contextData.getRectF().left + offsetX,
                                contextData.getRectF().top + offsetY, paint);
            }
        }
        else
        {
            // Titles containing "SEAT" get no label at all.
            if (!contextData.getTitle().contains(KEY.toUpperCase(Locale.ENGLISH)))
            {
                TextPaint tp = new TextPaint(mTextPaint);

                // Active labels use the warning colour in bold, four pixels larger when the title
                // has at most 9 characters.
                if (active)
                {
                    tp.setColor(mColorSetting.getMenuWarningColor());
                    tp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    if (contextData.getTitle().length() > 9)
                    {
                        tp.setTextSize(mTextPaint.getTextSize() + 0);
                    }
                    else
                    {
                        tp.setTextSize(mTextPaint.getTextSize() + 4);
                    }

                    tp.setStrokeWidth(10);
                }

                // Localized titles longer than 9 characters wrap within the measured title width.
                // The layout is then translated so that its middle lines up with textY.
                if (Localization.localize(contextData.getTitle()).length() > 9)
                {
                    StaticLayout staticLayout;
                    // StaticLayout.Builder exists from API 23; older devices use the constructor
                    // that is deprecated there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        staticLayout = StaticLayout.Builder.
                                obtain(Localization.localize(contextData.getTitle()), 0, Localization.localize(contextData.getTitle()).length(), tp, mBoundRect.width()).build();
                    }
                    else
                    {
                        staticLayout = new StaticLayout(Localization.localize(contextData.getTitle()), tp, mBoundRect.width(),
                                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    }

                    mCanvas.translate(textX, textY - staticLayout.getHeight() / 2F);
                    staticLayout.draw(mCanvas);
                }
                else
                {
                    mCanvas.drawText(Localization.localize(contextData.getTitle()), textX, textY, tp);
                }
            }
        }


        mCanvas.restore();
    }

    @Override
    protected void singleTapConfirmed(MotionEvent e)
    {
        // Adding the scroll offsets converts the touch to content coordinates before the hit test.
        float x = e.getX() + this.getScrollX();
        float y = e.getY() + this.getScrollY();

        mContextData = getTouchedContext(x, y);

        if (mContextData != null)
        {
            // Saves the tapped area's id, then asks the action to handle access to it.
            CabinRemote.getApp().putPrefString(KEY, mContextData.getId());

            this.getAction().handleContextAccess(mContextData.getId());
        }

        super.singleTapConfirmed(e);
    }

    /**
     * Cancels the pending request for the last tapped area; after a missed tap, mContextData is
     * null and nothing happens.
     */
    public void cancelAuthenticationRequest()
    {
        if (mContextData != null)
        {
            this.getAction().cancelContextRequest(mContextData.getId());
        }
    }

    @Override
    protected void fitXY()
    {
        // The stored rectangle objects are passed directly, so any change scaleX and scaleY make
        // lands in the areas used for drawing and hit testing.
        Iterator<NodeKey> it = mContexts.getIterator();
        while (it.hasNext())
        {
            ContextData rect = (ContextData) it.next();
            scaleX(rect.getRectF());
            scaleY(rect.getRectF());
        }
    }

    public void setAction(ActionImpl allianceAction)
    {
        mContextAction = allianceAction;
    }

    /**
     * Throws ClassCastException if the action that was set is not a ContextAction.
     */
    public ContextAction getAction()
    {
        return (ContextAction) mContextAction;
    }

    public void updateContext(String id)
    {
        // Selects the area with this id and redraws it, so its label turns black and becomes
        // previousContext.
        mSelectedRect = mContexts.get(id);

        invalidate();
    }

    @Override
    protected void touchActionDown(MotionEvent e)
    {
        float x = e.getX();
        float y = e.getY();

        // Uses raw view coordinates without the scroll offset, unlike singleTapConfirmed.
        mDownRect = getTouchedContext(x, y);

        invalidate();
    }

    @Override
    protected void touchActionUp(MotionEvent e)
    {
        mDownRect = null;

        invalidate();
    }

    private Bitmap getBitmap(String imgName)
    {
        // On a miss, the image is fetched as a portrait button image and cached. A null result is
        // cached too, and the next call asks the resource manager again.
        Bitmap bitMap = mBitMaps.get(imgName);
        if (bitMap == null)
        {
            bitMap =
                    mResourceManager.getImageBitmap(imgName, ImageKind.BUTTON, ViewOrientation.PORTRAIT);

            mBitMaps.put(imgName, bitMap);
        }
        return bitMap;
    }

    public boolean wasImageLoaded(String imgName)
    {
        // True only once the cache holds a non-null bitmap for this name.
        return (mBitMaps.get(imgName) != null);
    }

    /**
     * Returns the first area, in store order, whose rectangle contains the point, so earlier areas
     * win where areas overlap; returns null when none does.
     */
    private ContextData getTouchedContext(float x, float y)
    {
        ContextData touched = null;

        Iterator<NodeKey> it = mContexts.getIterator();
        while (it.hasNext())
        {
            ContextData rect = (ContextData) it.next();

            if (rect.getRectF().contains(x, y))
            {
                touched = rect;

                break;
            }
        }

        return touched;
    }

    public void setColorSetting(ColorSetting colors)
    {
        mColorSetting = colors;
    }

    public static void clearPreviousContext()
    {
        previousContext = null;
    }
}
