/*
 * Builds a popover that shows the extra preset nodes in a grid and sizes it to its content within
 * screen limits. At construction it inflates the popover, measures one preset cell offscreen and
 * creates the adapter. It then works out the columns, rows and pixel height, capping the height at
 * 75% of the parent height minus the header. setColorSetting must run after construction, because
 * it is the step that attaches the adapter to the grid. setmMesssageSender forwards the fragment
 * to the adapter.
 */
package com.galtebex.venue.cabinremote.ui.widget.preset;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PresetsAdapter;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;

public class PresetLayout extends LinearLayout {

    private LayoutInflater mInflater;
    /**
     * A value of -1 means no height was given, so init falls back to the display height.
     */
    private int parentHeight = -1;
    private GridView gridView;
    private PresetsAdapter mPresetsAdapter;
    private LinearLayout gridViewLayout;
    private CabinRemote mContext;
    private Fragment mMesssageSender;

    private ColorSetting mColorSetting;
    public PresetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PresetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The parentHeight given here takes the place of the display height when init caps the popover
     * height.
     */
    public PresetLayout(Context context, int parentHeight) {
        super(context);
        this.parentHeight = parentHeight;
        init();
    }
    private void init(){
        mInflater = LayoutInflater.from(getContext());
        mContext = CabinRemote.getApp();
        mInflater.inflate(R.layout.grid_view_popover,
                this, true);

        // This cell is inflated only so getViewSize can measure it; it is not added to the grid.
        View presetView = mInflater.inflate(R.layout.button_preset_layout, null);

        gridView = (GridView) findViewById(R.id.grid_popover);
        gridViewLayout = (LinearLayout) findViewById(R.id.grid_view_layout);
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) gridViewLayout.getLayoutParams();
        if(mPresetsAdapter==null) {
            mPresetsAdapter = new PresetsAdapter(mContext, CabinDesk.getInst().getExtraNodes() , true);
        }
        // At construction mMesssageSender is still null, so setmMesssageSender must pass the real
        // fragment later.
        mPresetsAdapter.setmMessageSender(mMesssageSender);
        int count = mPresetsAdapter.getCount();
        Point size = this.getViewSize(presetView);
        gridView.setColumnWidth(size.x);

        ViewGroup.LayoutParams params_grid = gridView.getLayoutParams();

        // set the dimensions for the GridView
        params.width = percentOf(mContext.getResources().getDisplayMetrics().widthPixels, 95);
        if (parentHeight == -1) {
            // get from context
            parentHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        int popover_header_height = mContext.getResources().getDimensionPixelSize(R.dimen.popup_header_height);
        int f = percentOf(parentHeight, 75) - popover_header_height;
        int item_width = size.x + gridView.getPaddingLeft() + gridView.getPaddingRight();
        // Worked example: on a 1000 px wide screen params.width is 950. Cells of 200 px with 10 px
        // padding on each side give item_width 220, so noc is floor(950/220) = 4. Ten presets then
        // need ceil(10/4) = 3 rows.
        int noc = (int) Math.floor(params.width / (double)item_width);
        int nol = (int) Math.ceil((count) / (double)noc);
        // Continuing the example, rows 100 px tall with 10 px top and bottom padding give 3*100+20
        // = 320, plus 10 is 330. With a 1600 px parent and a 100 px header, f is 1200-100 = 1100,
        // so the height stays 330.
        int height = nol * size.y + gridView.getPaddingBottom() + gridView.getPaddingTop();
        height += 10;
        int width = count * item_width;

        // The grid is narrowed only when all items fit in one row; in the example 10*220 = 2200 is
        // not below 950, so the width is left as it is.
        if (width < params.width) {
            params_grid.width = width;
        }

        if (height > f) {
            // set fixed size
            params.height = f;
        } else {
            // set var size
            params.height = height;
        }
        // The params object read from gridViewLayout is also set as this view's own layout params,
        // so both views hold the same instance.
        setLayoutParams(params);
        // The grid gets the same capped height, so it scrolls when the rows exceed it.
        params_grid.height = params.height;
        gridView.setLayoutParams(params_grid);
    }


    /**
     * Measures a view by briefly placing it in a throwaway FrameLayout with wrap-content params.
     * It then removes the view again so it can be reused. Each raw spec of 1000 has no mode bits,
     * so View.MeasureSpec reads it as UNSPECIFIED.
     */
    public Point getViewSize(View v1) {

        FrameLayout mFrameLayout = new FrameLayout(mContext);

        android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mFrameLayout.addView(v1, params);

        v1.forceLayout();
        v1.measure(1000, 1000);
        int realWidth = v1.getMeasuredWidth();
        int realHeight = v1.getMeasuredHeight();
        mFrameLayout.removeAllViews();
        Point dim = new Point(realWidth, realHeight);
        return dim;
    }

    public PresetsAdapter getPresetAdapter(){
        return this.mPresetsAdapter;
    }

    public ColorSetting getColorSetting() {
        return mColorSetting;
    }



    /**
     * Besides colouring, this attaches the adapter to the grid, so the grid shows no presets until
     * it is called.
     */
    public void setColorSetting(ColorSetting colorSetting) {
        this.mColorSetting = colorSetting;
        this.mPresetsAdapter.setColorSettings(colorSetting);
        this.mPresetsAdapter.fillBgColor(true);
        this.gridView.setAdapter(this.mPresetsAdapter);
        this.gridView.setBackgroundColor(android.R.color.transparent);
        this.gridViewLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    public Fragment getmMesssageSender() {
        return mMesssageSender;
    }

    /**
     * Also forwards the fragment to the adapter, replacing the null that init passed.
     */
    public void setmMesssageSender(Fragment mMesssageSender) {
        this.mMesssageSender = mMesssageSender;
        this.mPresetsAdapter.setmMessageSender(mMesssageSender);
    }
    /**
     * Truncates toward zero after float scaling; for example, percentOf(1080, 95) gives 1026.
     */
    public int percentOf(int num, int percent) {

        return (int) (num * (percent/100f));
    }
}
