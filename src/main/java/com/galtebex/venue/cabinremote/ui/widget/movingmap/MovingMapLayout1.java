/*
 * Shows the mode choices of control 100 as a list, sends the key of a tapped row as an action, and
 * marks the row that a status reply reports as current. init inflates and sizes the list view.
 * attachWidgetInfo then reads the mode items from the widget's control 100 and binds them through
 * the inner adapter, so the click handler and the adapter index the same list. Status events for
 * widget type "12" and this instance update the adapter's selected index and redraw the rows. A
 * non-null color setting must be set before attachWidgetInfo, because the divider and each new row
 * read its colors.
 */
package com.galtebex.venue.cabinremote.ui.widget.movingmap;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.List;

public class MovingMapLayout1 extends RelativeLayout implements ActionAwareWidget, AdapterView.OnItemClickListener {

    /**
     * Mode items of control 100, shared with the adapter; row positions in onItemClick index into
     * this same list.
     */
    private List<DataMapType.ItemList.Item> mItemList;
    protected ColorSetting mColorSetting;
    protected ActionMessageSender mActionMessageSender;

    private ModeListAdapter mModeListAdapter;

    protected ResourceManager mResourceManager;

    protected WidgetInfo mWidgetInfo;

    private ListView mMovingMapListView;
    private ControlInfo mModeInfo;

    public MovingMapLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public MovingMapLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MovingMapLayout1(Context context) {
        super(context);
        init(null);
    }

    /**
     * Used by the constructors that take no style attribute, passing -1 as the style value.
     */
    private void init(AttributeSet attrs){
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle){
        // Inflates the popover list layout into this view itself, so the list can only be looked
        // up after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_popover, this, true);
        mMovingMapListView = (ListView) findViewById(R.id.list_popover);
        // On devices other than phones the list gets a fixed pixel width and height from dimension
        // resources; phones keep the layout's own sizes.
        if( CabinRemote.getApp().getAppSettings().getTargetDeviceKind()!=TargetDeviceKind.PHONE){
            LayoutParams layoutParams = (LayoutParams) mMovingMapListView.getLayoutParams();
            layoutParams.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.monitormap_width);
            layoutParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
            mMovingMapListView.setLayoutParams(layoutParams);
        }

        mResourceManager = CabinRemote.getApp().getResourceManager();
        mMovingMapListView.setOnItemClickListener(this);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        final StatusResponse response = receivedStatusEvent.response;

        // Only replies for widget type "12" whose numeric instance id matches this widget pass;
        // any other reply is ignored. mWidgetInfo must already be attached, since it is read here.
        if (!"12".equals(response.getWidgetTypeId()) || mWidgetInfo.getInstanceIdInt() != response.getInstanceIdInt())
            return;

        // Control 100 is the mode. Its value is kept as a string and compared with row positions,
        // so a value of "2" marks the third row.
        if(response.getControlIdInt()==100){  //Ok for Mode
            mModeListAdapter.setModeListIndex(response.getValue());
            mModeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // The widget must define control 100 with a data map, or the item list cannot be read.
        mModeInfo = mWidgetInfo.getControlInfo(100);
        mItemList = mModeInfo.getDataMapInfo().getItemList();

        mModeListAdapter = new ModeListAdapter(getContext(), mItemList);
        mMovingMapListView.setAdapter(mModeListAdapter);

        // Reads the menu active color, so setColorSetting must already have been given a non-null
        // setting; dividers are one pixel high.
        mMovingMapListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mMovingMapListView.setDividerHeight(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        // A null setting is stored but leaves the list background unchanged.
        if (colorSetting != null) {
            mMovingMapListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the clicked row position, which lines up with the adapter because both use
        // mItemList; the item key, not its shown text, is sent for control 100 with no button
        // state.
        DataMapType.ItemList.Item item = mItemList.get(i);
        sendAction(100, item.getKey(), ButtonStatus.NONE);
    }

    /**
     * Binds each mode item to a row of text plus a selection icon; the icon is visible only on the
     * row whose position equals the stored index.
     */
    class ModeListAdapter extends ArrayAdapter<DataMapType.ItemList.Item> {

        private final List<DataMapType.ItemList.Item> modes;
        private String mModeIndex;
        private LayoutInflater mLayoutInflater;

        public ModeListAdapter(Context context, List<DataMapType.ItemList.Item> modes) {
            super(context, R.layout.component_movingmap_listitem, modes);
            this.modes = modes;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Both overrides read modes directly, so the count and items always follow the list passed
         * in.
         */
        @Override
        public DataMapType.ItemList.Item getItem(int i){
            return modes.get(i);
        }

        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New rows get their colors and a hidden icon once, then the holder is stored as the
            // tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_colors_row, null);
                convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
                holder = new ViewHolder();
                holder.setTextView((TextView) convertView.findViewById(R.id.tv_list_title));
                holder.setIcon((ImageView) convertView.findViewById(R.id.iv_right_selection));
                holder.getIcon().setVisibility(View.INVISIBLE);
                // Tints the icon's background with the foreground color, which expects the icon
                // view to have a background drawable.
                holder.getIcon().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                holder.getTextView().setTextColor(mColorSetting.getFgColor());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataMapType.ItemList.Item mode = modes.get(position);
            if(mode!=null){
                holder.getTextView().setText(Localization.localize(mode.getValue()));
            }

            // Until the first status reply sets an index, icons keep the state they were created
            // or last bound with. With index "1", position 1 shows its icon and every other row
            // hides it.
            if(mModeIndex!=null){
                if(mModeIndex.equals(Integer.toString(position))){
                    holder.getIcon().setVisibility(View.VISIBLE);
                }else{
                    holder.getIcon().setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        private void setModeListIndex(String modeIndex){
            mModeIndex = modeIndex;
        }
    }
    /**
     * Drops the action when no sender has been set.
     */
    private void sendAction(Integer controlId, String key, ButtonStatus status) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, key, status);
        }
    }
}
