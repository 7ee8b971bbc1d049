/*
 * Shows a pop-up list of remote-control keys and, when a row is tapped, sends a fixed key code and
 * name through the attached ActionMessageSender. The constructors inflate the layout and wire the
 * list to onItemClick. Subclasses override init to supply the row labels through the inner
 * ListAdapter. The host must call setColorSetting before attachWidgetInfo and before any row is
 * drawn, because both read mColorSetting. A custom touch listener highlights a row, fires the item
 * click itself on release and fades the highlight out, and on tablets the pop-up measures itself
 * to a fixed 300 by 400 dp.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class SattvLayoutPopUpControlsBase extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener {
    /**
     * Found in init, where its item clicks are routed to onItemClick; its adapter is set by the
     * subclasses.
     */
    protected ListView          mSattvControlsListView;
    protected ActionMessageSender mActionMessageSender;
    protected ColorSetting      mColorSetting;
    protected WidgetInfo        mWidgetInfo;
    /**
     * The base class never assigns this; the subclasses do in their init overrides.
     */
    protected ListAdapter       mControlListAdapter;
    /**
     * Read once in init from the app settings; onMeasure uses it to decide on the fixed tablet
     * size.
     */
    private TargetDeviceKind    deviceType;
    protected ResourceManager   mResourceManager;
    /**
     * Captured from the parent in getView so the touch listener can turn a row back into a
     * position; it stays null until the first row is built.
     */
    private ListView            mlistView;

    public SattvLayoutPopUpControlsBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SattvLayoutPopUpControlsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SattvLayoutPopUpControlsBase(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The -1 only fills the defStyle slot; init reads neither attrs nor defStyle.
        this.init(attrs, -1);
    }

    /**
     * Runs from the constructors, so an override executes before any subclass field initializers;
     * the shown subclasses call super first and touch only inherited fields.
     */
    protected void init(AttributeSet attrs, int defStyle){
        LayoutInflater.from(getContext()).inflate(R.layout.view_sattv_sub_control_popup, this, true);
        mResourceManager    = CabinRemote.getApp().getResourceManager();
        mSattvControlsListView    = (ListView) findViewById(R.id.listView_sattv_tablet_control);
        mSattvControlsListView.setOnItemClickListener(this);
        deviceType  =   CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    /**
     * Status events are ignored; this list only sends key codes.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo    = widgetInfo;
        // Reads mColorSetting, so setColorSetting must have run first or this throws a
        // NullPointerException.
        findViewById(R.id.sattv_popup_container).setBackgroundColor(mColorSetting.getMenuBgColor());
        mSattvControlsListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));
        // dipToPixels returns a float that the int cast truncates; at density 4.0 the 0.25 dp
        // divider comes to exactly 1 px.
        mSattvControlsListView.setDividerHeight((int)dipToPixels(getContext(),0.25f));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // viewLocation is ignored; the colors are read later by attachWidgetInfo, by getView for
        // each row and by the touch listener.
        this.mColorSetting  = colorSetting;
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first. On a tablet this view's own size is then replaced by
        // a fixed 300 by 400 dp, while other device kinds keep the size super computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(deviceType ==  TargetDeviceKind.TABLET)
        this.setMeasuredDimension (getTotalWidthOfListView(), getTotalHeightOfListView());
    }

    private int getTotalHeightOfListView() {
        // 400 dp scaled by screen density, for example 800 px at density 2.0.
        int totalHeight = (int)dipToPixels(getContext(), 400);
        return totalHeight;
    }
    private int getTotalWidthOfListView() {
        // 300 dp scaled by screen density, for example 600 px at density 2.0.
        int totalWidth = (int)dipToPixels(getContext(), 300);
        return totalWidth;
    }

    private float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For dip units applyDimension multiplies by metrics.density, so 300 dp at density 1.5
        // gives 450.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 8 match no case, keep controlId 0 and still reach the sender.
        int controlId   = 0;
        String data     = "";
        // Maps the list position to the remote key code and its name
        switch (position) {
            // The code depends on position alone, so a subclass string array must list its labels
            // in this order; row 3, for instance, always sends 216 with "TV", whatever its label
            // says.
            case 0:
                controlId   = 202;
                data        = "INFO";
                break;
            case 1:
                controlId   = 203;
                data        = "LANGSEL";
                break;
            case 2:
                controlId   = 221;
                data        = "TRANSINFO";
                break;
            case 3:
                controlId   = 216;
                data        = "TV";
                break;
            case 4:
                controlId   = 217;
                data        = "RADIO";
                break;
            case 5:
                controlId   = 156;
                data        = "DISP";
                break;
            case 6:
                controlId   = 220;
                data        = "DEL";
                break;
            case 7:
                controlId   = 263;
                data        = "MOSAIC";
                break;
            case 8:
                controlId   = 264;
                data        = "ASPECTRATIO";
                break;
        }
        // Clicks that arrive before setControlMessageSender are dropped.
        if(mActionMessageSender != null){
            mActionMessageSender.onReceive(this.mWidgetInfo, controlId, data, ButtonStatus.NONE);
        }
    }

    /**
     * Builds the rows from component_sattv_listitem. The Context passed in must be an Activity,
     * because getView casts it to get a layout inflater.
     */
    class ListAdapter extends ArrayAdapter<String> {
        private final Context   context;
        private final String[]  values;
        public ListAdapter(Context context, String[] values) {
            super(context, R.layout.component_sattv_listitem, values);
            this.context    = context;
            this.values     = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Records the ListView so itemTouchListener can map a touched row back to its
            // position.
            if ( parent instanceof  ListView )
                mlistView   =   (ListView) parent ;
            // Reuses a recycled row when one is given. Text, color and the touch listener are
            // bound again on every call, so a reused row shows its current position.
            if(convertView == null){
                LayoutInflater  layoutInflater   = ((Activity) context).getLayoutInflater();
                convertView     = layoutInflater.inflate(R.layout.component_sattv_listitem, null);
            }
            TextView txtItem        = (TextView) convertView.findViewById(R.id.sattv_listitem_txt);
            // Labels pass through Localization.localize before display.
            txtItem.setText(Localization.localize(values[position]));
            txtItem.setTextColor(mColorSetting.getFgColor());
            convertView.setOnTouchListener(itemTouchListener);
            return convertView;
        }

        /**
         * One listener instance is shared by all rows of this adapter and takes over the list's
         * own tap handling.
         */
        private View.OnTouchListener itemTouchListener  = new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A new animator from the active color to the menu background is built on every
                // touch event, but only the one from ACTION_UP is started.
                final ValueAnimator pressAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mColorSetting.getMenuActiveColor(), mColorSetting.getMenuBgColor());
                pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int valColor    = (int) pressAnimator.getAnimatedValue();
                        v.setBackgroundColor(valColor);
                    }

                });
                pressAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the fade ends the row is left transparent, so the container
                        // background set in attachWidgetInfo shows through.
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                pressAnimator.setRepeatCount(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Highlights the row while it is pressed; ACTION_MOVE has no case, so the
                        // highlight stays until up or cancel.
                        v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    {
                        // A cancelled touch only restores the background and sends nothing.
                        v.setBackgroundColor(mColorSetting.getMenuBgColor());
                        break;

                    }
                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundColor(mColorSetting.getMenuBgColor());
                        // mlistView is null until getView has built a row, and then no click can
                        // be performed.
                        if ( mlistView != null )
                        {
                            // getPositionForView returns INVALID_POSITION for a view that is not
                            // currently in the list.
                            final   int position = mlistView.getPositionForView(v);
                            // performItemClick calls onItemClick, the listener set in init.
                            // ArrayAdapter's getItemId returns the position itself as the id.
                            if ( position != AdapterView.INVALID_POSITION )
                                mlistView.performItemClick(v,position,getItemId(position));
                        }
                        // The fade back to the menu background starts only after the click has
                        // been dispatched.
                        pressAnimator.start();
                        pressAnimator.setDuration(500);
                        break;
                    }
                }
                // Returning true consumes every event, so the row's default click handling never
                // runs. The click reaches onItemClick only through performItemClick above.
                return true;
            }
        };
}
}
