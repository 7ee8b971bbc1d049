/*
 * Shows a pop-up list of item values taken from control 157 of the attached widget, and sends the
 * value the user picks back out as control 157. init inflates the layout and wires the list's
 * click listener. setColorSetting has to come before attachWidgetInfo, because attachWidgetInfo
 * reads mColorSetting to style the list and then loads the item list. The list is filled only when
 * onControlMessageReceived sees a matching status event for control 157. A tap on a row then goes
 * through onItemClick to mActionMessageSender. On tablets the view is given a fixed 300 × 400 dp
 * size.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class SattvLayoutPopUpTuning extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener {

    /**
     * Set by setControlMessageSender; while it is null, onItemClick sends nothing.
     */
    protected ActionMessageSender mActionMessageSender;

    protected ResourceManager mResourceManager;

    protected WidgetInfo mWidgetInfo;

    protected ColorSetting mColorSetting;

    private ListView mSattvZoneListView;

    private SattvZoneListAdapter mSattvZoneListAdapter;

    private ArrayAdapter<String> mSattvZoneListArrayAdapter;

    private ControlInfo mControlInfo;

    /**
     * Data map items of control 157, loaded by attachWidgetInfo; when that control has no data map
     * info this stays null and the list is never filled.
     */
    private List<DataMapType.ItemList.Item> mItem;

    /**
     * Read once in init; onMeasure uses it to decide whether the fixed tablet size applies.
     */
    private TargetDeviceKind mDeviceType;

    public SattvLayoutPopUpTuning(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SattvLayoutPopUpTuning(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SattvLayoutPopUpTuning(Context context) {
        super(context);
        init(null);
    }

    /**
     * The style value is only passed along; init reads neither attrs nor defStyle.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this layout, which the
        // findViewById call below depends on.
        inflate.inflate(R.layout.view_sattv_sub_tuning_popup, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        mSattvZoneListView = (ListView) findViewById(R.id.listView_sattv_tablet_tuning);
        mSattvZoneListView.setOnItemClickListener(this);

        mDeviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        mSattvZoneListAdapter = new SattvZoneListAdapter(getContext());
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // The && short-circuits, so mWidgetInfo is read only for widget type "14" events and must
        // by then have been set by attachWidgetInfo; the instance id check drops events meant for
        // other instances of the same widget type.
        if ("14".equals(event.response.getWidgetTypeId()) &&
                mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()){
            int control_id = event.response.getControlIdInt();
            if (157 == control_id) {
                // Each matching event rebuilds the list adapter from mItem, replacing whatever
                // rows were shown before.
                getSelectedSattvZoneList();
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        mSattvZoneListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        mSattvZoneListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));
        // The int cast truncates, so 0.25 dp gives 0 px at density 2.0 and 1 px at density 4.0.
        mSattvZoneListView.setDividerHeight((int) dipToPixels(getContext(), 0.25F));
        // The result is dereferenced on the next line, so the widget must define control 157.
        mControlInfo = mWidgetInfo.getControlInfo(157);
        if (mControlInfo.getDataMapInfo() != null) {
            mItem = mControlInfo.getDataMapInfo().getItemList();
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo ;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        mSattvZoneListAdapter.setColorSettings(mColorSetting);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mDeviceType == TargetDeviceKind.TABLET) {
            // The requested measure specs are ignored here; at density 2.0 the view measures 600 ×
            // 800 px. Other device kinds keep the size computed by super.
            setMeasuredDimension(getTotalWidthOfListView(), getTotalHeightOfListView());
        }
    }

    private int getTotalHeightOfListView() {
        int totalHeight = (int) dipToPixels(getContext(), 400.0F);
        return totalHeight;
    }

    private int getTotalWidthOfListView() {
        int totalWidth = (int) dipToPixels(getContext(), 300.0F);
        return totalWidth;
    }

    private float dipToPixels(Context context, float dipValue) {
        // Converts dp to px with the display density, e.g. 300 dp at density 1.5 gives 450.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // mSattvZoneListArrayAdapter exists only after the first matching status event has filled
        // the list; row i holds the i-th item value.
        String selectedItem = mSattvZoneListArrayAdapter.getItem(i);
        if(mActionMessageSender != null){
            // The chosen value string travels as the payload of control 157 with a PRESSED status.
            mActionMessageSender.onReceive(mWidgetInfo, 157, selectedItem, ButtonStatus.PRESSED);
        }

    }

    private void getSelectedSattvZoneList() {
        if (mItem != null) {
            // Values keep the order of mItem, and duplicates are kept.
            ArrayList<String> sattvZonelist = new ArrayList<String>();
            for (DataMapType.ItemList.Item items : mItem) {
                String value = items.getValue();
                sattvZonelist.add(value);
            }
            mSattvZoneListArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, sattvZonelist) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView text = (TextView) view.findViewById(android.R.id.text1);
                    // The colour is read from mColorSetting each time a row is bound;
                    // setTextSize(float) takes sp units.
                    text.setTextColor(mColorSetting.getFgColor());
                    text.setTextSize(18.0F);
                    return view;
                }
            };
            mSattvZoneListView.setAdapter(mSattvZoneListArrayAdapter);
        }
    }

    /**
     * Array adapter over a fixed String array that renders rows with the component_sattv_listitem
     * layout.
     */
    class ListAdapter extends ArrayAdapter<String> {

        private final Context context;
        private String[] values;

        public ListAdapter(Context context, String[] values) {
            super(context, R.layout.component_sattv_listitem, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {
                // The cast requires the adapter's context to be an Activity.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(R.layout.component_sattv_listitem, null);
                TextView textView = (TextView) rowView.findViewById(R.id.sattv_listitem_txt);
                // Text and colour are set only when a row is newly inflated; a recycled
                // convertView is returned unchanged.
                textView.setText(Localization.localize(values[position]));
                textView.setTextColor(mColorSetting.getFgColor());
            }

            return rowView;
        }
    }
}
