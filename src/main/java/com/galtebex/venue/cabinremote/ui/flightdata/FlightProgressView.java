/*
 * Draws a flight progress arc with the aircraft's position on it. onSizeChanged builds a cubic
 * curve from near the bottom left, up toward the top edge, to near the bottom right, and measures
 * its length. updateProgress stores a fraction of the flight and triggers a redraw. onDraw paints
 * the full curve in the foreground color and the flown part over it in the background color. It
 * then draws the aircraft bitmap centred on the current point, or a red circle if no bitmap was
 * loaded. init must run before the first draw because it creates the paint and the work buffers.
 */
package com.galtebex.venue.cabinremote.ui.flightdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.ViewOrientation;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

public class FlightProgressView extends View
{

	private RectF bmpPos;
	private ColorSetting colorSetting;

	/**
	 * Opaque red in ARGB, used only for the circle drawn when no aircraft bitmap is loaded.
	 */
	private final int nCircleColor = 0xffff0000;
	private final Paint.Style styleArc = Paint.Style.STROKE;
	private final Paint.Style styleCircle = Paint.Style.FILL_AND_STROKE;
	private final float fStrokeWidthArc = 8.0f;
	private final float fStrokeWidthCircle = 4.0f;

	private float fStartX;
	private float fStartY;
	private float fEndX;

	private float fCtrl1x;
	private float fCtrl1y;
	private float fCtrl2x;
	private float fCtrl2y;

	private float fPctProgress;

	/**
	 * Receives the x and y of the current point on the curve from PathMeasure.getPosTan.
	 */
	private float[] fPosTan;

	private Path path;
	private Path partialPath;

	private Paint paint;

	private Bitmap bmpAircraft = null;

	private PathMeasure pathMeasure;

	private float fPathLen;

	private enum PaintConfig
	{
		Arc, Circle
	};

	/**
	 * Half the aircraft bitmap's width and height, used to centre it and to inset the curve; both
	 * stay 0 when no bitmap is loaded.
	 */
	private float nBmpOffsetX;
	private float nBmpOffsetY;

	public FlightProgressView(Context context)
	{
		super(context);
	}

	public FlightProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FlightProgressView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Without setWillNotDraw(false) onDraw would not be called for this View.
	 */
	public void init(final ColorSetting colorSetting, final String aircraftImage)
	{
		this.colorSetting = colorSetting;

		this.fPosTan = new float[2];
		this.bmpPos = new RectF();

		this.partialPath = new Path();

		this.paint = new Paint();

		this.paint.setAntiAlias(true);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setColor(this.colorSetting.getFgColor());
		this.paint.setStyle(this.styleArc);
		this.paint.setStrokeWidth(this.fStrokeWidthArc);
		this.fPctProgress = 0.0f;

		this.setWillNotDraw(false);

		Bitmap bmp = CabinRemote.getApp().getResourceManager().getImageBitmap(aircraftImage, ImageKind.BUTTON, ViewOrientation.PORTRAIT);
		if (null != bmp)
		{
			this.bmpAircraft = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
			// Integer division, so an odd width of 41 gives an offset of 20.
			nBmpOffsetX = bmpAircraft.getWidth() / 2;
			nBmpOffsetY = bmpAircraft.getHeight() / 2;
		}
	}

	/**
	 * 
	 * @param pctProgress a value in the range [0.0, 1.0] indicating percent progress of the aircraft.
	 */
	public void updateProgress(final float pctProgress)
	{
		this.fPctProgress = pctProgress;
		this.invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The curve is rebuilt only when the size really changes.
		if ((w == oldw) && (h == oldh))
			return;

		// Example: w=400, h=200 and a 40x30 bitmap give offsets 20 and 15, startX=40, startY=185
		// and endX=360. Then ctrl1x = 40 + 320 * 0.24 = 116.8 and ctrl2x = 360 - 116.8 = 243.2,
		// with both control points at y=0.
		this.fStartX = this.nBmpOffsetX * 2;
		this.fStartY = h - nBmpOffsetY;
		this.fEndX = w - this.nBmpOffsetX * 2;

		this.fCtrl1x = this.fStartX + (fEndX - this.fStartX) * 0.24f;
		this.fCtrl1y = 0.0f;

		this.fCtrl2x = fEndX - fCtrl1x;
		this.fCtrl2y = 0.0f;

		this.path = new Path();
		this.path.moveTo(this.fStartX, this.fStartY);
		this.path.cubicTo(fCtrl1x, fCtrl1y, fCtrl2x, fCtrl2y, fEndX, this.fStartY);

		// create pathmeasure
		this.pathMeasure = new PathMeasure(this.path, false);

		// get pathlen
		this.fPathLen = this.pathMeasure.getLength();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		this.paint.setColor(this.colorSetting.getFgColor());
		canvas.drawColor(this.colorSetting.getMenuBgColor());
		canvas.drawPath(this.path, this.paint);

		// Progress is measured along the curve's length, so 0.5 places the aircraft halfway along
		// the arc, not halfway across the width.
		float diff = this.fPathLen * this.fPctProgress;

		this.pathMeasure.getPosTan(diff, this.fPosTan, null);

		// At zero progress no flown segment is drawn; only the position is used.
		if (0.0 < diff)
		{
			this.partialPath.reset();
			this.pathMeasure.getSegment(0, diff, partialPath, true);

			this.partialPath.rLineTo(0, 0);

			// The flown part is stroked in the background color with the arc stroke width and
			// style, over the full curve.
			this.paint.setColor(colorSetting.getBgColor());

			canvas.drawPath(this.partialPath, this.paint);
		}

		if (null == this.bmpAircraft)
		{
			// The circle has radius 8. configPaint(Arc) afterwards restores the stroke style, and
			// the next onDraw resets the color to the foreground.
			this.configPaint(PaintConfig.Circle);
			canvas.drawCircle(this.fPosTan[0], this.fPosTan[1], 8.0f, this.paint);
			this.configPaint(PaintConfig.Arc);
		}
		else
		{
			// Builds a destination rectangle centred on the current point, so the bitmap's centre
			// sits on the curve.
			this.bmpPos.left = this.fPosTan[0] - this.nBmpOffsetX;
			this.bmpPos.top = this.fPosTan[1] - this.nBmpOffsetY;
			this.bmpPos.right = this.fPosTan[0] + this.nBmpOffsetX;
			this.bmpPos.bottom = this.fPosTan[1] + this.nBmpOffsetY;

			canvas.drawBitmap(this.bmpAircraft, null, bmpPos, this.paint);
		}
	}

	private void configPaint(final PaintConfig config)
	{
		switch (config)
		{
			case Arc:
				this.paint.setColor(this.colorSetting.getBgColor());
				this.paint.setStyle(this.styleArc);
				this.paint.setStrokeWidth(this.fStrokeWidthArc);
				break;
			case Circle:
				this.paint.setColor(this.nCircleColor);
				this.paint.setStyle(this.styleCircle);
				this.paint.setStrokeWidth(this.fStrokeWidthCircle);
				break;
		}
	}
}
