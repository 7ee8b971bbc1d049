/*
 * Shows the scene list for one widget instance and keeps it in step with status events. Matching
 * events are parsed into scene items, sorted by numeric ID and handed to a SceneListAdapter, which
 * draws the rows and sends selections and renames as control messages. The adapter is created only
 * in attachWidgetInfo, so setColorSetting and setControlMessageSender must come first. The event,
 * edit-mode and keyboard callbacks need attachWidgetInfo to have run.
 */
package com.galtebex.venue.cabinremote.ui.widget.bescene;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidgetExt;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BesceneLayout2 extends LinearLayout implements ActionAwareWidgetExt {

    private ListView mListView;
    private SceneListAdapter mAdapter;
    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private ActionMessageSender mActionMessageSender;

    public BesceneLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public BesceneLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BesceneLayout2(Context context) {
        super(context);

        init();
    }

    /**
     * Inflates the list layout into this view. On tablet and phablet targets the list's existing
     * layout params are resized to the fixed cabin-colour dimensions; other targets keep the
     * inflated size.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_view, this, true);
        mListView = findViewById(R.id.list);
        if( CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET || CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET) {
            LinearLayout.LayoutParams lp = (LayoutParams) mListView.getLayoutParams();
            lp.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_width);
            lp.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent ev) {
        Gson gson = new Gson();
        Type targetClass = new TypeToken<Collection<SceneItem>>() {
        }.getType();
        // Only events for widget type "37" that carry this widget's own instance id are handled;
        // anything else is ignored.
        if ("37".equals(ev.response.getWidgetTypeId()) && getWidgetInfo().getInstanceIdInt() == ev.response.getInstanceIdInt()) {
            if (ev.response.getControlIdInt() == 320) {

                // The value is a JSON array of objects with NAME and ID fields, decoded through
                // the TypeToken above.
                Collection<SceneItem> readList = gson.fromJson(ev.response.getValue(), targetClass);
                List<SceneItem> list = new ArrayList(readList);
                // Sorting uses SceneItem.compareTo, so IDs "10", "2", "5" come out as 2, 5, 10;
                // the adapter then treats the first four as fixed rows.
                Collections.sort(list);
                mAdapter.setListItem(list);
            }
            // Control 321 carries the ID of the active scene, which the adapter marks with the row
            // icon outside edit mode.
            if (ev.response.getControlIdInt() == 321) {
                mAdapter.setCurrentSelectedId(ev.response.getValue());
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        // The sender and colour setting are read here, and setting either one afterwards does not
        // reach this adapter. A null colour setting fails on the selector tint below.
        mAdapter = new SceneListAdapter(getContext(),mActionMessageSender,getWidgetInfo());
        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);
        mListView.getSelector().setColorFilter(mColorSetting.getMenuActiveColor(), PorterDuff.Mode.SRC_ATOP);
        // The adapter doubles as the click listener, so row taps go to its onItemClick.
        mListView.setOnItemClickListener(mAdapter);
        mListView.setDivider( new ColorDrawable( mColorSetting.getMenuActiveColor() ) );
        mListView.setDividerHeight( 1 );
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onEditModeChanged(boolean isInEditMode) {
        mAdapter.setEditMode(isInEditMode);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        // A null setting is stored but leaves the background unchanged.
        if( mColorSetting != null ) {
            mListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    @Override
    public void onEditModeChanged(boolean isInEditMode,OnClickListener mOnClickListener) {
        mAdapter.setEditMode(isInEditMode,mOnClickListener);
    }

    @Override
    public void onKeyboardAppear(int keyboardHeight, boolean appeared) {
        // Width is reset and height shrinks by the keyboard height. For example, with a 600 px
        // dimension and a 250 px keyboard the list gets 350 px, and it returns to 600 px when the
        // keyboard hides.
        LinearLayout.LayoutParams lp = (LayoutParams) mListView.getLayoutParams();
        lp.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_width);
        if( appeared ) {
            lp.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height) - keyboardHeight;
        } else {
            lp.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.cabincolors_height);
        }
         mListView.setLayoutParams(lp);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
