/*
 * Draws a seek bar whose track carries evenly spaced marker bars, one per inner entry of a
 * caller-supplied value list, and snaps the thumb to the nearest mark when a drag ends.
 * setOpacityValues must run before the first draw: it stores the list and clears intervalSet, so
 * the next onDraw or setTempIntervalValue computes the mark progresses once through
 * setIntervalMarker. The view listens to itself: onProgressChanged keeps the latest progress, and
 * onStopTrackingTouch picks the nearest mark with getMarkerIndex, moves there and passes that
 * progress as text to the registered TemperatureChangeListener.
 */
package com.galtebex.venue.cabinremote.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TemperatureSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Latest progress reported through onProgressChanged; read when a drag ends to find the
     * nearest mark.
     */
    int progressChanged = 0;
    int intervalValueGap = 0;
    /**
     * Maps each rounded-up mark progress to its exact fractional value, filled by
     * setIntervalMarker.
     */
    SparseArray<Double> intervalMarksMap = new SparseArray<>();
    private TemperatureIntervalValueAndMarks temperartureWithCoordinate;
    private MarkerInfo markerInfo = new MarkerInfo();
    private Drawable mThumb;
    private final Paint mMarkerPaint = new Paint();
    private TemperatureChangeListener temperatureChangeListener;
    private int maximumWidthOfEachInterval;
    /**
     * False until the mark progresses have been computed for the current value list;
     * setOpacityValues resets it.
     */
    boolean intervalSet = false;

    /**
     * Treats the argument as dp and returns device pixels, truncated to int; for example 14 at a
     * density of 2 gives 28.
     */
    public int pxToDp(int px) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, metrics);
        return dp;
    }

    public TemperatureSeekBar(Context context) {
        super(context);
        init(null);
    }

    public TemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mMarkerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setOnSeekBarChangeListener(this);
    }

    public void setOpacityValues(List<String> temeraturesOpacity) {
        temperartureWithCoordinate = new TemperatureIntervalValueAndMarks();
        temperartureWithCoordinate.temperatureValues = temeraturesOpacity;
        // Starts empty; setIntervalMarker appends one progress per value later.
        temperartureWithCoordinate.intervalMarks = new ArrayList<Integer>(temperartureWithCoordinate.temperatureValues.size());

        // Integer division happens before Math.round, so 3 values give 33 and 6 give 16; the
        // result is only passed on to getMarkerIndex.
        intervalValueGap = Math.round(100 / temeraturesOpacity.size());
        intervalSet = false;
    }

    public TemperatureIntervalValueAndMarks getOPacityValues() {
        return temperartureWithCoordinate;
    }

    private void drawIntervalsInBetween(Canvas canvas, int maximumWidthOfEachInterval) {
        int height = pxToDp(markerInfo.height);

        // Centres the bar vertically in the view, with its height converted from dp.
        int top = (getHeight() / 2) - (pxToDp(markerInfo.height) / 2);
        int bottom = (getHeight() / 2) + (pxToDp(markerInfo.height) / 2);

        mMarkerPaint.setColor(markerInfo.color);

        int x1 = 0;
        int paddingLeft = getPaddingLeft();

        // Only interior positions get a bar and both ends of the track stay unmarked, so 2 values
        // draw none.
        for (int intervalIndex = 1; intervalIndex < temperartureWithCoordinate.temperatureValues.size() - 1; intervalIndex++) {
            if (temperartureWithCoordinate.temperatureValues.size() - 1 != 0) {

                // Position is the fraction index/(count-1) of the track width inside the padding,
                // rounded up; with 5 values and a 400 px track, index 1 lands 100 px right of the
                // left padding.
                x1 = ((int) (Math.ceil(((double) intervalIndex / ((double) temperartureWithCoordinate.temperatureValues.size() - 1)) * (getWidth() - getPaddingRight() - getPaddingLeft()))));
                x1 += paddingLeft;
                int x2 = x1 + pxToDp(markerInfo.width);

                canvas.drawRect(x1, top, x2, bottom, mMarkerPaint);
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Marks depend on getMax and the value list, so they are computed lazily on the first
        // draw.
        if (!intervalSet) {
            setIntervalMarker();
            intervalSet = true;
        }

        // Divides by count minus one, so at least two values must be set before the view is drawn.
        int maximumWidthOfEachInterval = (getWidth() - getPaddingRight() - getPaddingLeft()) / (temperartureWithCoordinate.temperatureValues.size() - 1);
        this.maximumWidthOfEachInterval = maximumWidthOfEachInterval;
        drawIntervalsInBetween(canvas, maximumWidthOfEachInterval);

        // The superclass draws after the bars, so track and thumb paint over them.
        super.onDraw(canvas);
    }

    public void setIntervalMarker() {
        for (int intervalIndex = 0; intervalIndex < temperartureWithCoordinate.temperatureValues.size(); intervalIndex++) {
            if (temperartureWithCoordinate.temperatureValues.size() - 1 != 0) {
                // Mark i sits at i/(count-1) of getMax, rounded up: with 4 values and max 100 the
                // marks are 0, 34, 67 and 100.
                double markerCoordinateProgress = (double) ((double) intervalIndex / ((double) (temperartureWithCoordinate.temperatureValues.size() - 1))) * (double) (getMax()) ;
                temperartureWithCoordinate.intervalMarks.add(Integer.valueOf((int) Math.ceil(markerCoordinateProgress)));
                intervalMarksMap.put((int) Math.ceil(markerCoordinateProgress), markerCoordinateProgress);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressChanged = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With marks 0, 34, 67, 100 and release at 50, |34-50|=16 beats |67-50|=17, so the thumb
        // snaps to 34.
        int markerIndex = temperartureWithCoordinate.getMarkerIndex(intervalValueGap, progressChanged);
        if (markerIndex != -1) {
            Integer markerValue = temperartureWithCoordinate.intervalMarks.get(markerIndex);
            // setProgress triggers onProgressChanged again, which updates progressChanged to the
            // snapped value.
            setProgress(markerValue);
            // The listener gets the mark's progress value as text, not the entry from the value
            // list.
            if (temperatureChangeListener != null)
                temperatureChangeListener.onChange(String.valueOf(markerValue));
        }
    }

    public void setMarkerInfo(MarkerInfo info) {
        markerInfo = info;
        // Redraws so the new marker size and colour take effect.
        invalidate();
    }

    /**
     * Writes 0 into the given TextView and moves the thumb to the value parsed as a number and
     * rounded up, so 33.2 gives progress 34; a non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    public void setTempIntervalValue(String value, TextView currentValue) {
        if (!intervalSet) {
            setIntervalMarker();
            intervalSet = true;
        }
        currentValue.setText("0");
        double tempVal = Double.parseDouble(value);
        setProgress((int) Math.ceil(tempVal));
    }

    public void setOpacityChangeListener(TemperatureChangeListener temperatureChangeListener) {
        this.temperatureChangeListener = temperatureChangeListener;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Keeps its own reference so getSeekBarThumb can return the drawable.
        mThumb = thumb;
    }

    public Drawable getSeekBarThumb() {
        return mThumb;
    }

    public SparseArray<Double> getIntervalMarksMap() {
        return intervalMarksMap;
    }


    public static class TemperatureIntervalValueAndMarks {
        public List<String> temperatureValues = new ArrayList<>(0);
        public List<Integer> intervalMarks = new ArrayList<>(0);
        public List<Integer> coordinateMark = new ArrayList<>(0);


        /**
         * Returns the index of the interval mark nearest to the given progress, or -1 if there are no marks.
         */
        public int getMarkerIndex(int intervalValueGap, int progressChanged) {
            // Only a strictly smaller distance replaces the best, so on a tie the earlier mark
            // wins.
            int diff = 99999;
            int index = -1;
            for (int i = 0; i < intervalMarks.size(); i++) {
                int diffNow = Math.abs(intervalMarks.get(i) - progressChanged);
                if (diffNow < diff) {
                    index = i;
                    diff = diffNow;
                }
            }

            return index;
        }


    }


    public interface TemperatureChangeListener {
        /**
         * Receives the snapped progress value as a decimal string.
         */
        public void onChange(String temeraturesOpacity);
    }

    /**
     * Marker Information
     */
    public static class MarkerInfo {
        /**
         * The marker width
         */
        public int width = 2;
        /**
         * The marker Height
         */
        public int height = 14;
        /**
         * The marker colors
         */
        public int color = Color.BLACK;
    }
}
