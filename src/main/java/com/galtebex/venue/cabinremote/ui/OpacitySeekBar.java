/*
 * A SeekBar that snaps to a fixed list of labelled stops and reports the chosen label.
 * setOpacityValues stores the labels. On the first draw or first setOpacity, setIntervalMarker
 * spreads one progress mark per label evenly from 0 to getMax(), and onDraw paints a tick for each
 * label across the padded width. While the user drags, only the progress is recorded. On release,
 * the nearest mark is chosen, progress jumps to it and the listener receives that label.
 * setOpacityValues must be called before drawing or setOpacity, since both read its data.
 */
package com.galtebex.venue.cabinremote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class OpacitySeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener{

    /**
     * mOpacityValues and intervalMark are parallel lists: label i goes with progress mark i.
     */
    static class OpacityWithCoordinate {
        public List<String> mOpacityValues = new ArrayList<String>(0);
        public List<Integer> intervalMark = new ArrayList<Integer>(0);
        public List<Integer> coordinateMark = new ArrayList<Integer>(0);


        // Index of the interval mark closest to value, or -1 if there are none.
        public int getMarkerIndex(int dividyBy, int value) {
            int arrayIndex = -1;
            int diff = 99999;

            for(int i=0; i< intervalMark.size(); i++){
                int newDiff = Math.abs(intervalMark.get(i)-value);
                // Strict less-than keeps the earlier mark on a tie. For example, with marks 0, 50
                // and 100, a value of 25 gives index 0.
                if(newDiff < diff){
                    diff = newDiff;
                    arrayIndex = i;
                }
            }
            return arrayIndex;
        }
    }

    private OpacityWithCoordinate opacityWithCoordinate;
    int progressChanged = 0;
    int intervalValueGap = 0;
    private OpacityChangeListener opacityChangeListener;
    private MarkerInfo markerInfo = new MarkerInfo();
    private int maximumWidthOfEachInterval;
    private final Paint mMarkerPaint = new Paint();
    private Drawable mThumb;

    public static class MarkerInfo {
        public int width = 2;
        public int height = 10;
        public  int color = Color.BLACK;
    }

    public interface OpacityChangeListener {
        void onOpacityChange(String value);
    }

    public int pxToDp(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics());
    }

    // Java constructor
    public OpacitySeekBar(Context context)
    {
        super(context);
        init(null);
    }

    // Layout constructor
    public OpacitySeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public OpacitySeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        this.mMarkerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.setOnSeekBarChangeListener(this);
    }

    public void setOpacityValues(List<String> opacityLabels){
        opacityWithCoordinate=new OpacityWithCoordinate();
        opacityWithCoordinate.mOpacityValues = opacityLabels;

        // The size is only a capacity hint; the list starts empty until setIntervalMarker appends
        // to it.
        opacityWithCoordinate.intervalMark = new ArrayList<>(opacityWithCoordinate.mOpacityValues.size());

        // The integer division runs before Math.round, so with 3 labels 100/3 gives 33 and
        // rounding leaves 33.
        intervalValueGap = Math.round(100/opacityLabels.size());
        // Reset so the marks are rebuilt at the next draw or setOpacity, using getMax() at that
        // time.
        intervalSet = false;
    }


    private void drawIntervalsInBetween(Canvas canvas, int maximumWidthOfEachInterval) {
        // pxToDp uses COMPLEX_UNIT_DIP, so the MarkerInfo numbers act as dp and come out in
        // pixels; for example, height 10 at density 2 becomes 20.
        int width = pxToDp(markerInfo.width);
        int height = pxToDp(markerInfo.height);
        int top = ((this.getHeight() / 2) - pxToDp(markerInfo.height)/2);
        int bottom = ((this.getHeight() / 2) + pxToDp(markerInfo.height)/2);

        this.mMarkerPaint.setColor(markerInfo.color);

        int count = this.getPaddingLeft();
        for(int i=0; i<opacityWithCoordinate.mOpacityValues.size(); i++){
            // The tick position is ceil(i/(n-1) * track) + left padding. For example, with 3
            // labels, width 300 and padding 10 on each side, the track is 280 and the ticks fall
            // at 10, 150 and 290.
            int x = (int)Math.ceil((i / (double)(opacityWithCoordinate.mOpacityValues.size()-1)) * (double)(this.getWidth()- this.getPaddingRight()-this.getPaddingLeft())) + this.getPaddingLeft();
            canvas.drawRect(x, top, x+width, bottom, mMarkerPaint);
        }
    }

    boolean intervalSet = false;
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if(!intervalSet){
            setIntervalMarker();
            intervalSet = true;
        }

        // Needs at least two labels, because the divisor is the label count minus one.
        maximumWidthOfEachInterval = (this.getWidth() - this.getPaddingRight() - this.getPaddingLeft())/(opacityWithCoordinate.mOpacityValues.size()-1);

        drawIntervalsInBetween(canvas, maximumWidthOfEachInterval);
        // Ticks are drawn before super.onDraw, so the track and thumb paint over them.
        super.onDraw(canvas);
    }

    /**
     * Appends rather than replaces, so it relies on intervalSet to run only once per label list.
     */
    public void setIntervalMarker(){
        for(int i=0; i<opacityWithCoordinate.mOpacityValues.size(); i++){
            // With max 100 and 4 labels, the marks are ceil of 0, 33.3, 66.7 and 100, giving 0,
            // 34, 67 and 100.
            int x = (int)Math.ceil((i / (double)(opacityWithCoordinate.mOpacityValues.size()-1)) * (double)(this.getMax())) ;
            opacityWithCoordinate.intervalMark.add(x);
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
        // With marks 0, 50 and 100, a release at 70 picks index 1 (a difference of 20 beats 30).
        // Progress becomes 50 and the listener gets the second label.
        int markerIndex = opacityWithCoordinate.getMarkerIndex(intervalValueGap, progressChanged) ;
        if(markerIndex != -1){

            setProgress(opacityWithCoordinate.intervalMark.get(markerIndex));
            if(opacityChangeListener!=null){
                opacityChangeListener.onOpacityChange(opacityWithCoordinate.mOpacityValues.get(markerIndex));
            }
        }
    }


    public void setMarkerInfo(MarkerInfo markerInfo) {
        this.markerInfo = markerInfo;
        invalidate();
    }

    public void setOpacity(String text) {
            // Builds the marks here too, because setOpacity can run before the first draw.
            if(!intervalSet){
                setIntervalMarker();
                intervalSet = true;
            }

        // The text must match a label exactly; indexOf gives -1 for an unknown label and get(-1)
        // then throws. Unlike a drag release, this path does not call the listener.
        int position = opacityWithCoordinate.mOpacityValues.indexOf(text);
        setProgress(opacityWithCoordinate.intervalMark.get(position));
    }

    public void setOpacityChangeListener(OpacityChangeListener opacityChangeListener) {
       this.opacityChangeListener =  opacityChangeListener;
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Keeps its own reference so that getSeekBarThumb returns the last drawable passed here.
        this.mThumb = thumb;
    }

    public Drawable getSeekBarThumb(){
        return mThumb;
    }
}
