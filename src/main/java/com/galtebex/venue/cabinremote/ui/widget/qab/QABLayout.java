/*
 * Hosts a popover list of quick-access items: each constructor inflates the list with default
 * colours, and a host may call initWithColorSettings again to recolour it. After the adapter is
 * set, the list's size is worked out from the height of its items, or from a share of the screen
 * that depends on the configured device kind. Window attach and detach are passed on to the
 * adapter. The fields are replaced on every init call, so they always refer to the list that is
 * currently inflated.
 */
package com.galtebex.venue.cabinremote.ui.widget.qab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.QuickAccessAdapter;

public class QABLayout extends LinearLayout {
    /**
     * App object from CabinRemote.getApp(); used here only to read the screen's display metrics in
     * pixels.
     */
    private CabinRemote mContext;
    private ListView mListView;
    private QuickAccessAdapter mAdapter;

    /**
     * Every constructor builds the full content, so the view works even if the host never calls
     * initWithColorSettings itself.
     */
    public QABLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithColorSettings(null);
    }

    public QABLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithColorSettings(null);
    }

    public QABLayout(Context context) {
        super(context);
        initWithColorSettings(null);
    }

    /**
     * A null argument falls back to ColorSetting.newIntance(). With attachToRoot true, inflate
     * returns this layout, so the background colour is set on this view. A second call (the host's,
     * after the constructor's) replaces the list instead of adding another.
     */
    public void initWithColorSettings(ColorSetting colorSettings) {
        if (colorSettings == null) {
            colorSettings = ColorSetting.newIntance();
        }
        removeAllViews();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_view_popover, this, true);
        view.setBackgroundColor(colorSettings.getBgColor());

        // These fields are assigned after inflation, so they point at the newly inflated list
        // rather than the one removed above.
        mContext = CabinRemote.getApp();
        mListView = view.findViewById(R.id.list_popover);
        mAdapter = new QuickAccessAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mListView.setBackgroundColor(colorSettings.getMenuBgColor());
        // Must run after setAdapter, because the sizing reads the adapter back from the list; with
        // no adapter it changes nothing.
        setListViewHeightBasedOnItems(mListView);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwards the attach to the adapter; it is paired with detachFromWindows in
        // onDetachedFromWindow.
        if (mAdapter != null) {
            mAdapter.attachedToWindows();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null) {
            mAdapter.detachFromWindows();
        }
    }

    /**
     * Percentage of the screen width for each device kind: phone 85, tablet 30, phablet 60. Any
     * other kind, including null, gives 0, so percentOf returns a width of 0 pixels.
     */
    private int widthPercentage() {
        TargetDeviceKind tdk = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if (tdk == TargetDeviceKind.PHONE)
            return 85;
        else if (tdk == TargetDeviceKind.TABLET)
            return 30;
        else if (tdk == TargetDeviceKind.PHABLET)
            return 60;
        return 0;
    }

    /**
     * Percentage of the screen height for each device kind: phone 75, tablet 70, phablet 50. Any
     * other kind, including null, gives 0.
     */
    private int heightPercentage() {
        TargetDeviceKind tdk = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if (tdk == TargetDeviceKind.PHONE)
            return 75;
        else if (tdk == TargetDeviceKind.TABLET)
            return 70;
        else if (tdk == TargetDeviceKind.PHABLET)
            return 50;

        return 0;
    }

    /**
     * Measures every item at its natural height and adds up the heights, the dividers and the
     * vertical padding. If that total is taller than the screen, a device-kind share of the screen
     * height is used instead. The width is always a share of the screen width. The adapter must be
     * a QuickAccessAdapter or the cast throws.
     */
    public void setListViewHeightBasedOnItems(ListView listView) {
        QuickAccessAdapter listAdapter = (QuickAccessAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int adapterCount = listAdapter.getCount();
            for (int size = 0; size < adapterCount; size++) {
                // A null convertView makes the adapter build a fresh item for each position; the
                // item is used only to be measured.
                View listItem = listAdapter.getView(size, null, listView);

                try {
                    listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                } catch (Exception ex) {
                    // If any item fails to measure, content sizing is abandoned: both dimensions
                    // become device-kind shares of the screen, and the method returns early.
                    android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                    params.width = percentOf(mContext.getResources().getDisplayMetrics().widthPixels, widthPercentage());
                    params.height = percentOf(mContext.getResources().getDisplayMetrics().heightPixels, heightPercentage());
                    listView.setLayoutParams(params);
                    listView.requestLayout();
                    return;
                }

                totalHeight += listItem.getMeasuredHeight();
            }

            // n items have n-1 dividers between them. For example, 4 items of 100px, a 2px divider
            // and 10px padding at top and bottom give 400+6+20 = 426. With no items, this term is
            // minus one divider height.
            int totalDividerHeight = listView.getDividerHeight() * (adapterCount - 1);
            int padding = listView.getPaddingTop() + listView.getPaddingBottom();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + totalDividerHeight + padding;
            // For example, a phone with a 1920px-tall screen and content of 2000px gets 75% of
            // 1920, which is 1440px.
            if (mContext.getResources().getDisplayMetrics().heightPixels < params.height) {
                params.height = percentOf(mContext.getResources().getDisplayMetrics().heightPixels, heightPercentage());
            }
            // The width does not depend on the content; it is set for every device kind, whatever
            // height was chosen.
            params.width = percentOf(mContext.getResources().getDisplayMetrics().widthPixels, widthPercentage());
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * The float product is truncated toward zero by the int cast: percentOf(1081, 85) is about
     * 918.85, which becomes 918.
     */
    public int percentOf(int screenMeasure, int percentage) {
        return (int) (screenMeasure * (percentage / 100f));
    }
}
