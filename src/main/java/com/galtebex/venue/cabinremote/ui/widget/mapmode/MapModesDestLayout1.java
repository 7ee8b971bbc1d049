/*
 * Builds a popup that shows one tappable map destination node per configured source, arranged in a
 * grid of rows. Callers first supply the sources, color setting, layout inflater and message
 * sender, then call init(TargetDeviceKind). That call sizes the grid from the display's aspect
 * ratio and builds a MapModeDestButtonLayout for each source. It then inflates an image-and-text
 * node for each button and adds the rows to the container inflated by the constructors. Buttons
 * are recorded during init, so setPopOverView reaches only the buttons built before it is called.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapModeDest;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

public class MapModesDestLayout1 extends MapLayoutBase implements MapNodeWidgetBase, ActionAwareWidget{
    public static final String WIDGET_TYPE_NAME = "MAPMODES_DEST";
    public static final String LAYOUT_MAPPING_KEY = "1.POPUP.MAPMODES_DEST";

    private ColorSetting mColorSetting;
    protected int progressValue;

    private WidgetInfo widgetInfo;
    private LayoutInflater mLayoutInflater = null;

    private List<MapWidgetViewType.Source> sourceList = new ArrayList<>();

    private List<MapModeDestButtonLayout> mButtonList = new ArrayList<>();

    /**
     * Each constructor ends in the same inflation of view_mapmodesdest_layout1 into this view, so
     * the row container exists before init(TargetDeviceKind) looks it up.
     */
    public MapModesDestLayout1(Context context) {
        super(context);
        init(null, -1);
    }

    public MapModesDestLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MapModesDestLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * defStyle and attrs are not read here; the only work is inflating the layout with this view
     * as parent.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(this.getContext(), R.layout.view_mapmodesdest_layout1, this);

    }

    /**
     * Must be set before init(TargetDeviceKind), since createMapDestNode inflates every node
     * through this inflater and the field starts as null.
     */
    public void setLayoutInflater(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setSources(List<MapWidgetViewType.Source> sources) {
        // Stores the caller's list itself, so later changes to that list show up in the next
        // init(TargetDeviceKind), which reads its size and iterates it.
        sourceList = sources;
    }

    @Override
    public List<MapWidgetViewType.Source> getSources() {
        return sourceList;
    }

    /**
     * Writes rows into dims[0] and columns into dims[1], so dims needs at least two slots; zero or
     * one item always yields a 1 x 1 grid.
     */
    private void CalculateNumRowsAndCols(int itemCount,
                                        int scrnWidth,
                                        int scrnHeight,
                                        int [] dims,
                                        boolean isPhone)
    {
        int rows = 0;
        int cols = 0;
        int _numRows = 0;
        // Width over height, so values of 1 or more mean landscape and the tablet branch below
        // tests exactly that.
        float screenAspectRatio = (float)scrnWidth / (float)scrnHeight;

        if (itemCount <= 1) {
            dims[0] = 1;
            dims[1] = 1;
            Log.debug("MapModesDestLayout1", String.format("%d items with %f a/r returns a %d x %d table",
                    itemCount, screenAspectRatio, dims[0], dims[1]));
            return;
        }
        else {
            if (isPhone) {
                // phones are limited to two columns
                cols = (int) Math.min(Math.round(Math.sqrt(itemCount * screenAspectRatio)), 2);
                rows = (int) (Math.ceil((double)itemCount / cols));
            } else {
                if (screenAspectRatio >= 1) {
                    // landscape
                    cols = (int) Math.min(Math.round(Math.sqrt(itemCount * screenAspectRatio)), 4);
                    rows = (int) (Math.ceil((double) itemCount / cols));
                } else {
                    // portrait
                    _numRows = (int) Math.ceil(Math.sqrt((double) itemCount / screenAspectRatio));
                    cols = (int) Math.ceil((double) itemCount / _numRows);
                    rows = (int) _numRows;
                }
            }
        }
        dims[0] = rows;
        dims[1] = cols;

        Log.debug("MapModesDestLayout1", String.format("%d items with %f a/r returns a %d x %d table",
                itemCount, screenAspectRatio, dims[0], dims[1]));
    }

    @Override
    public void init(TargetDeviceKind targetDeviceKind) {
        LinearLayout layout = this.findViewById(R.id.view_mapmodesdest_layout1);
        int rows = 0;
        int cols = 0;
        int [] dims = {0,0};
        // The grid follows the whole display's pixel size, not this view's measured size, so it
        // can be computed before layout.
        DisplayMetrics displaymetrics = CabinRemote.getApp().getApplicationContext().getResources().getDisplayMetrics();
        CalculateNumRowsAndCols(sourceList.size(), displaymetrics.widthPixels, displaymetrics.heightPixels,
                dims, targetDeviceKind == TargetDeviceKind.PHONE);
        rows = dims[0];
        cols = dims[1];

        List<View> buttonViewList = new ArrayList<>();

        for (MapWidgetViewType.Source source : sourceList) {
            // Each source names a widget by reference; its WidgetInfo drives the child button that
            // is built next.
            WidgetInfo childWidgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(source.getWidgetRef());
            MapModeDestButtonLayout destButtonLayout = new MapModeDestButtonLayout(CabinRemote.getApp().getApplicationContext());
            destButtonLayout.setColorSetting(this.mColorSetting, ViewLocation.POPUP);
            destButtonLayout.attachWidgetInfo(childWidgetInfo);
            destButtonLayout.setLayoutRef(layoutRef);
            destButtonLayout.setMessageSender(getMessageSender());
            // The child is configured with the popup color, layout ref and sender before its own
            // init, and getButton is only used after that init.
            destButtonLayout.init(targetDeviceKind);
            View dv = createMapDestNode(destButtonLayout.getButton());
            // Touches go to the button's node view and clicks go to the button layout, so the
            // inflated node forwards both kinds of input.
            dv.setOnTouchListener(destButtonLayout.getButton().getNodeView());
            dv.setOnClickListener(destButtonLayout);
            // Kept so setPopOverView can later pass the popover down to every child; calling init
            // again appends further buttons and rows.
            mButtonList.add(destButtonLayout);
            buttonViewList.add(dv);
        }

        // Views fill rows left to right in source order, and the break leaves a short last row
        // when items run out; e.g. 5 items in 3 x 2 gives rows of 2, 2 and 1.
        int buttonIndex = 0;
        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            LinearLayout linearlayout = new LinearLayout(getContext());
            RelativeLayout.LayoutParams LLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            LLParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            linearlayout.setLayoutParams(LLParams);
            for(int colIndex = 0; colIndex < cols; colIndex++) {
                if (buttonIndex < buttonViewList.size()) {
                    // Each node gets the same wrap-content, centered params instance that its row
                    // uses.
                    buttonViewList.get(buttonIndex).setLayoutParams(LLParams);
                    linearlayout.addView(buttonViewList.get(buttonIndex));
                    buttonIndex++;
                } else {
                    break;
                }
            }
            layout.addView(linearlayout);
        }
    }


    /**
     * Builds the visible node for one button: its image, its label and its enabled state.
     */
    private View createMapDestNode(Button_MapModeDest buttonInfo){
        //Inflate image and text into layout
        ImageView imageView;
        TextView textView;
        String destinationName;
        String [] splitStr;

        View convertView = mLayoutInflater.inflate( R.layout.button_map_layout, null);
        //Get button image, change to "_disabled" if button is disabled
        String imageId = null;
        // A disabled button loads its image id with "_disabled" appended, and the node itself is
        // disabled to match.
        if (buttonInfo.isDisable()){
            imageId = buttonInfo.getImgId()+"_disabled";
            convertView.setEnabled(false);
        } else {
            imageId = buttonInfo.getImgId();
            convertView.setEnabled(true);
        }

        imageView = convertView.findViewById(R.id.iv_grid_item);
        CabinRemote.getApp().getResourceManager().setImageBitmap(imageView, imageId, ImageKind.BUTTON, -1);

        textView = convertView.findViewById(R.id.tv_grid_item);
        // Text with a space shows only its first two words, split across two lines with an HTML
        // break and not localized. For example, "Flight Path Info" shows as "Flight" over "Path".
        // Single-word text is passed through Localization instead.
        splitStr = buttonInfo.getText().split(" ");
        if (splitStr.length > 1) {
            textView.setText(Html.fromHtml(splitStr[0] + "<br>" + splitStr[1]));
        } else {
            destinationName = Localization.localize(buttonInfo.getText());
            textView.setText(destinationName);
        }
        // The label color comes from the child's own color settings rather than this widget's
        // mColorSetting.
        textView.setTextColor(buttonInfo.getNodeView().getColorSettings().getTfColor());

        return convertView;
    }

    @Override
    public void setMessageSender(Fragment fragment) {
        super.setMessageSender(fragment);
    }

    /**
     * The popover reaches only the buttons already in mButtonList, so before
     * init(TargetDeviceKind) it is forwarded to none.
     */
    @Override
    public void setPopOverView(PopOverView popOverView) {
        super.setPopOverView(popOverView);
        for (MapModeDestButtonLayout destButton : mButtonList) {
            destButton.setPopOverView(popOverView);
        }
    }

    @Override
    public String getLayoutMappingKey() {
        return LAYOUT_MAPPING_KEY;
    }

    /**
     * Control senders are ignored; clicks go through the Fragment-based sender that init hands to
     * each child.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
    }

    @Override
    public boolean requiresFullMonty() {
        return false;
    }

    /**
     * The layout is itself the view that the host places.
     */
    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Status events need no handling here, because the nodes are fixed when init runs.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing layout. It pairs a name
     * and a control id with a list of mode items. The getter returns the live list, and the setter
     * replaces it without copying.
     */
    public class HeaderInfo {
        private ArrayList<MapModeDataItem> modeList = new ArrayList<MapModeDataItem>();
        private String name;
        private String controlId;

        public HeaderInfo (String name, String controlId) {
            this.name = name;
            this.controlId = controlId;
        }
        public String getControlId() {
            return controlId;
        }

        public void setControlId(String controlId) {
            this.controlId = controlId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<MapModeDataItem> getModeList() {
            return modeList;
        }

        public void setModeList(ArrayList<MapModeDataItem> modeList) {
            this.modeList = modeList;
        }
    }


}
