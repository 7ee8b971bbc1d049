/*
 * Shows a pop-up list of presets that is filled from status messages and sends the chosen preset
 * number back through the ActionMessageSender. A status event with widget type "14", this widget's
 * instance id and control id 300 carries a JSON list of PresetData. getPresetsData parses that
 * list into SattvPresetsAdapter and attaches the adapter to the list. Tapping a row sends control
 * id 302 with that row's preset number. setColorSetting must come before attachWidgetInfo, which
 * reads the colors, and attachWidgetInfo must come before any status event, which reads the widget
 * info.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.data.PresetData;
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
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.List;

public class SattvLayoutPopUpPresets extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener{
    protected ActionMessageSender mActionMessageSender;
    protected ColorSetting        mColorSetting;
    protected WidgetInfo          mWidgetInfo;
    private ListView            mSattvPresetsListView;
    protected ResourceManager     mResourceManager;
    /**
     * Created in init but attached to the list only when the first preset message arrives, so the
     * list stays empty until then.
     */
    private SattvPresetsAdapter mSattvPresetsAdapter;
    /**
     * Read once in init; onMeasure uses it to decide on the fixed tablet size.
     */
    private TargetDeviceKind deviceType;

    public SattvLayoutPopUpPresets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SattvLayoutPopUpPresets(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SattvLayoutPopUpPresets(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The -1 only fills the defStyle slot; init reads neither attrs nor defStyle.
        this.init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle){
        LayoutInflater.from(getContext()).inflate(R.layout.view_sattv_sub_presets_popup, this, true);
        mResourceManager    = CabinRemote.getApp().getResourceManager();
        mSattvPresetsListView    = (ListView) findViewById(R.id.listView_sattv_tablet_presets);
        mSattvPresetsListView.setOnItemClickListener(this);
        mSattvPresetsAdapter    = new SattvPresetsAdapter(getContext());
        deviceType  =   CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    }
    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender   = actionMessageSender;
    }

    /**
     * Putting the constant first keeps a null widget type id from throwing. mWidgetInfo is
     * dereferenced, so attachWidgetInfo must have run before any event arrives. Events for other
     * instances or other control ids are ignored.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Preset list update for this widget instance
        if("14".equals(event.response.getWidgetTypeId()) && this.mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt() && event.response.getControlIdInt() == 300){
            getPresetsData(event.response.getValue());
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo    = widgetInfo;
        // Reads mColorSetting, so setColorSetting must have run first.
        mSattvPresetsListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        mSattvPresetsListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));
        // The float result is truncated by the int cast; at density 4.0 the 0.25 dp divider comes
        // to exactly 1 px.
        mSattvPresetsListView.setDividerHeight((int)dipToPixels(getContext(),0.25f));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting  = colorSetting;
        // Also passes the colors to the adapter, which already exists because init created it;
        // viewLocation is ignored.
        mSattvPresetsAdapter.setColorSettings(mColorSetting);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first. On a tablet this view's size is then fixed at 300 by
        // 400 dp, for example 600 by 800 px at density 2.0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(deviceType ==  TargetDeviceKind.TABLET)
        this.setMeasuredDimension (getTotalWidthOfListView(), getTotalHeightOfListView());
    }

    private int getTotalHeightOfListView() {
        int totalHeight = (int)dipToPixels(getContext(), 400);
        return totalHeight;
    }
    private int getTotalWidthOfListView() {
        int totalWidth = (int)dipToPixels(getContext(), 300);
        return totalWidth;
    }

    private float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after getPresetsData has set the adapter, so the position indexes the
        // last preset list received.
        SattvPresetsAdapter.SattvPresetsName    presetsName =   mSattvPresetsAdapter.getItem(position);
        if(mActionMessageSender != null){
            // Sends control id 302 with the preset number as data and ButtonStatus.PRESSED; clicks
            // before setControlMessageSender are dropped.
            mActionMessageSender.onReceive(this.mWidgetInfo, 302, presetsName.mPresetNo, ButtonStatus.PRESSED);
        }
    }

    /**
     * Builds rows from component_sattv_listitem, each showing a localized label in the foreground
     * color. Its Context must be an Activity for the inflater cast.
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
            if(convertView == null){
                LayoutInflater  layoutInflater   = ((Activity) context).getLayoutInflater();
                convertView     = layoutInflater.inflate(R.layout.component_sattv_listitem, null);
                TextView txtItem        = (TextView) convertView.findViewById(R.id.sattv_listitem_txt);
                txtItem.setText(Localization.localize(values[position]));
                txtItem.setTextColor(mColorSetting.getFgColor());
            }
            return convertView;
        }
    }

    private void getPresetsData(String data){
        // The TypeToken keeps the generic List<PresetData> type that erasure would lose, so Gson
        // builds PresetData elements. Malformed JSON throws here, before the adapter changes.
        List<PresetData>    preset  = (List<PresetData>)JsonTool.newGson().fromJson(data, new TypeToken<List<PresetData>>(){}.getType());
        mSattvPresetsAdapter.setPresetsName(preset);
        // Setting the adapter again after each update makes the list rebuild all its rows from the
        // new presets.
        mSattvPresetsListView.setAdapter(mSattvPresetsAdapter);

    }
}
