/*
 * A LinearLayout widget that shows three setting rows (language, time and units), each with an
 * icon, a label and a current value. The host must call setColorSetting before attachWidgetInfo,
 * because attachWidgetInfo stores the widget info, registers with the event bus and the cabin
 * proxy, and then runs setUpView, which reads control infos 1, 2 and 3 and the foreground colour.
 * Tapping a row advances its value to the next item in that row's list and sends the item's key
 * through the message sender. processLanguageListJSON can later replace the language items with a
 * list parsed from JSON.
 */
package com.galtebex.venue.cabinremote.ui.widget.monmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MonitorMapLayoutBase extends LinearLayout
        implements ActionAwareWidget,
        View.OnClickListener {
    protected final Gson mGson = JsonTool.newGson();
    /**
     * Captured through TypeToken so that Gson builds a List of LanguageData elements despite
     * erasure; a raw List type would give Gson no element type to map each JSON object to.
     */
    private static final Type languageDataListType = new TypeToken<List<LanguageData>>() {}.getType();

    /**
     * One element of the language JSON array. processLanguageListJSON copies code into an item's
     * key and name into its value.
     */
    static class LanguageData {
        @SerializedName("code")
        public String code;

        @SerializedName("name")
        public String name;
    }

    /**
     * Set by attachWidgetInfo. setUpView reads control infos 1 to 3 from it, and onClick passes it
     * to the sender with each selection.
     */
    protected WidgetInfo mWidgetInfo;
    /**
     * Must be non-null before attachWidgetInfo runs, because setUpView calls getFgColor on it for
     * every icon and text view.
     */
    protected ColorSetting mColorSetting;
    protected ResourceManager mResourceManager;

    /**
     * May stay null. onClick then skips sending but still updates the shown value.
     */
    protected ActionMessageSender mControlMessageSender;

    /**
     * Language items, taken from control 1's data map in setUpView and refilled by
     * processLanguageListJSON. It stays null if control 1 is absent.
     */
    protected ArrayList<DataMapType.ItemList.Item> mLanguageArrayList = null;
    protected LinearLayout mListItemLanguage = null;
    protected ImageView mIconLanguage = null;
    protected TextView mTextViewLanguageLabel = null;
    protected TextView mTextViewLanguageValue = null;

    /**
     * Time choices from control 2's data map, cycled through by onClick for the row tagged 2.
     */
    protected DataMapInfo mTimeDataMap = null;
    protected LinearLayout mListItemTime = null;
    protected ImageView mIconTime = null;
    protected TextView mTextViewTimeLabel = null;
    protected TextView mTextViewTimeValue = null;

    /**
     * Unit choices from control 3's data map, cycled through by onClick for the row tagged 3.
     */
    protected DataMapInfo mUnitDataMap = null;
    protected LinearLayout mListItemUnits = null;
    protected ImageView mIconUnits = null;
    protected TextView mTextViewUnitsLabel = null;
    protected TextView mTextViewUnitsValue = null;

    public MonitorMapLayoutBase(Context context) {
        super(context);
        init(null);
    }

    public MonitorMapLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MonitorMapLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this widget and
     * the findViewById lookups below resolve. Each lookup may return null, which later code checks
     * before use, so a layout may omit rows.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_monitormap_layout3, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        mListItemLanguage = (LinearLayout) findViewById(R.id.listItem_language);
        if (mListItemLanguage != null) {
            // The tag is the control id. Tag 1 links this row to getControlInfo(1) in setUpView
            // and to case 1 in onClick. Tag 3 on the units row and tag 2 on the time row follow
            // the same scheme.
            mListItemLanguage.setTag(Integer.valueOf(1));
            mListItemLanguage.setOnClickListener(this);
        }

        mIconLanguage = (ImageView) findViewById(R.id.iv_list_language_image);
        mTextViewLanguageLabel = (TextView) findViewById(R.id.tv_setting_language_title);
        mTextViewLanguageValue = (TextView) findViewById(R.id.tv_setting_language_value);

        mListItemUnits = (LinearLayout) findViewById(R.id.listItem_units);
        if (mListItemUnits != null) {
            mListItemUnits.setTag(Integer.valueOf(3));
            mListItemUnits.setOnClickListener(this);
        }

        mIconTime = (ImageView) findViewById(R.id.iv_list_time_image);
        mTextViewTimeLabel = (TextView) findViewById(R.id.tv_setting_time_title);
        mTextViewTimeValue = (TextView) findViewById(R.id.tv_setting_time_value);

        mListItemTime = (LinearLayout) findViewById(R.id.listItem_time);
        if (mListItemTime != null) {
            mListItemTime.setTag(Integer.valueOf(2));
            mListItemTime.setOnClickListener(this);
        }

        mIconUnits = (ImageView) findViewById(R.id.iv_list_units_image);
        mTextViewUnitsLabel = (TextView) findViewById(R.id.tv_setting_units_title);
        mTextViewUnitsValue = (TextView) findViewById(R.id.tv_setting_units_value);

        TargetDeviceKind mDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        // Nothing uses mDeviceKind

    }

    /**
     * Fills each row from its control info. The label is the localized control label, and the
     * value is the first item of the row's list, not any state reported by the device. Later
     * clicks cycle from whatever text is shown, so this first value is the starting point of each
     * row's cycle.
     */
    protected void setUpView() {
        ControlInfo mControlInfo = mWidgetInfo.getControlInfo(1);
        if (mControlInfo != null) {
            mLanguageArrayList = mControlInfo.getDataMapInfo().getItemArrayList();
        }
        ControlInfo mControlInfo2 = mWidgetInfo.getControlInfo(2);
        if (mControlInfo2 != null) {
            mTimeDataMap = mControlInfo2.getDataMapInfo();
        }
        ControlInfo mControlInfo3 = mWidgetInfo.getControlInfo(3);
        if (mControlInfo3 != null) {
            mUnitDataMap = mControlInfo3.getDataMapInfo();
        }

        mResourceManager.setImageBitmap(mIconLanguage, "app_showCoach", ImageKind.ICON, mColorSetting.getFgColor());
        mResourceManager.setImageBitmap(mIconTime, "app_time", ImageKind.ICON, mColorSetting.getFgColor());
        mResourceManager.setImageBitmap(mIconUnits, "app_units", ImageKind.ICON, mColorSetting.getFgColor());

        if (mTextViewLanguageLabel != null) {
            mTextViewLanguageLabel.setTextColor(mColorSetting.getFgColor());
            if (mControlInfo != null) {
                mTextViewLanguageLabel.setText(Localization.localize(mControlInfo.getLabel()));
            }
        }
        if (mTextViewLanguageValue != null) {
            mTextViewLanguageValue.setTextColor(mColorSetting.getFgColor());
            // Shows item 0 only when the list is non-empty; otherwise the layout's own text stays.
            if (this.mLanguageArrayList != null && this.mLanguageArrayList.size() > 0) {
                mTextViewLanguageValue.setText(mLanguageArrayList.get(0).getValue());
            }
        }
        if (mTextViewTimeLabel != null) {
            mTextViewTimeLabel.setTextColor(mColorSetting.getFgColor());
            if (mControlInfo2 != null) {
                mTextViewTimeLabel.setText(Localization.localize(mControlInfo2.getLabel()));
            }
        }
        if (mTextViewTimeValue != null) {
            mTextViewTimeValue.setTextColor(mColorSetting.getFgColor());
            // List elements are cast to Item here and in cycleDataItem because getItemList's
            // element type is not Item itself.
            if (mTimeDataMap != null && mTimeDataMap.getItemList().size() > 0) {
                mTextViewTimeValue.setText(((DataMapType.ItemList.Item) mTimeDataMap.getItemList().get(0)).getValue());
            }
        }
        if (mTextViewUnitsLabel != null) {
            mTextViewUnitsLabel.setTextColor(mColorSetting.getFgColor());
            if (mControlInfo3 != null) {
                mTextViewUnitsLabel.setText(Localization.localize(mControlInfo3.getLabel()));
            }
        }
        if (mTextViewUnitsValue != null) {
            mTextViewUnitsValue.setTextColor(mColorSetting.getFgColor());
            if (this.mUnitDataMap != null &&
                this.mUnitDataMap.getItemList().size() > 0) {
                mTextViewUnitsValue.setText(((DataMapType.ItemList.Item) mUnitDataMap.getItemList().get(0)).getValue());
            }

        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender mControlMessageSender) {
        this.mControlMessageSender = mControlMessageSender;
    }

    /**
     * The info is stored before proxy registration and setUpView, since both read mWidgetInfo.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        EventBus.register(this);
        CabinRemote.getApp().getCabinProxy().register(this.mWidgetInfo);
        setUpView();
    }

    /**
     * Pairs with the EventBus.register call in attachWidgetInfo. Registration happens only there,
     * so reattaching the view to a window does not register it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    /**
     * Empty, so incoming control status events leave the shown values unchanged.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent controlMessageEvent) {
    }

    public void onStatusMessageArrived(ReceivedStatusEvent event) {

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * Only the colours are kept; viewLocation is ignored.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * A view without an Integer tag gets -1 and matches no case. Example: the language row shows
     * "English" and the list is [en:English, fr:French]. cycleListItem returns the fr item, the
     * sender receives (mWidgetInfo, 1, "fr", PRESSED), and the text becomes "French". The sender
     * is called before the text changes.
     */
    @Override
    public void onClick(View v) {
        int clickedViewId = -1;
        if (v.getTag() instanceof Integer) {
            clickedViewId = (Integer) v.getTag();
        }
        DataMapType.ItemList.Item mItemSelected;
        switch (clickedViewId) {
            case 1:
                mItemSelected = cycleListItem(mLanguageArrayList, mTextViewLanguageValue);
                // Null means the list is missing or empty, the value view is absent, or the shown
                // text matches no item; in each of these cases nothing is sent.
                if (mItemSelected == null) break;
                if (mControlMessageSender != null) {
                    mControlMessageSender.onReceive(mWidgetInfo, 1, mItemSelected.getKey(), ButtonStatus.PRESSED);
                }
                if (mTextViewLanguageValue != null) {
                    mTextViewLanguageValue.setText(mItemSelected.getValue());
                }

                break;
            case 2:
                mItemSelected = cycleDataItem(mTimeDataMap, mTextViewTimeValue);
                if (mItemSelected == null) break;
                if (mControlMessageSender != null) {
                    mControlMessageSender.onReceive(mWidgetInfo, 2, mItemSelected.getKey(), ButtonStatus.PRESSED);
                }
                if (mTextViewTimeValue != null) {
                    mTextViewTimeValue.setText(mItemSelected.getValue());
                }
                break;
            case 3:
                mItemSelected = cycleDataItem(mUnitDataMap, mTextViewUnitsValue);
                if (mItemSelected == null) break;
                if (mControlMessageSender != null) {
                    mControlMessageSender.onReceive(mWidgetInfo, 3, mItemSelected.getKey(), ButtonStatus.PRESSED);
                }
                if (mTextViewUnitsValue != null) {
                    mTextViewUnitsValue.setText(mItemSelected.getValue());
                }
                break;

        }
    }

    // Returns the item following the one shown in the text view, wrapping around; null if none matches.
    private DataMapType.ItemList.Item cycleDataItem(DataMapInfo mDataMap, TextView mTextView) {
        // With no items or no text view there is no current value to advance from, so the result
        // is null.
        if (mDataMap == null || mDataMap.getItemList().size() == 0 || mTextView == null) {
            return null;
        }

        // A single item is returned whatever the text is, so clicking a one-item row resends the
        // same key.
        if (mDataMap.getItemList().size() == 1) {
            return (DataMapType.ItemList.Item) mDataMap.getItemList().get(0);
        }

        String currentSelection = mTextView.getText().toString();
        for (int i = 0; i < mDataMap.getItemList().size(); i++) {
            DataMapType.ItemList.Item mItemSelected = (DataMapType.ItemList.Item) mDataMap.getItemList().get(i);
            // The match ignores case, and the first match wins when values repeat. Example: items
            // [A, B, C] with "c" shown match C at i=2, which is the last index, so A is returned.
            if (mItemSelected.getValue().equalsIgnoreCase(currentSelection)) {
                if (i == mDataMap.getItemList().size() - 1) {
                    return (DataMapType.ItemList.Item) mDataMap.getItemList().get(0);
                }
                return (DataMapType.ItemList.Item) mDataMap.getItemList().get(i + 1);
            }
        }
        return null;
    }

    // Returns the item following the one shown in the text view, wrapping around; null if none matches.
    private DataMapType.ItemList.Item cycleListItem(ArrayList<DataMapType.ItemList.Item> inputList, TextView mTextView) {
        // Same rules as cycleDataItem, applied to the language ArrayList instead of a data map.
        if (inputList == null || inputList.isEmpty() || mTextView == null) {
            return null;
        }
        if (inputList.size() == 1) {
            return inputList.get(0);
        }

        String currentSelection =mTextView.getText().toString();
        for (int i = 0; i < inputList.size(); i++) {
            DataMapType.ItemList.Item mItemSelected = inputList.get(i);
            // Example: list [English, French, German] with "german" shown matches at i=2 and wraps
            // to English.
            if (mItemSelected.getValue().equalsIgnoreCase(currentSelection)) {
                if (i == inputList.size() - 1) {
                    return inputList.get(0);
                }
                return inputList.get(i + 1);
            }
        }
        return null;
    }

    /**
     * The exact string "{}", compared without regard to case, means no data; the method returns
     * early and leaves the current list and text untouched. Any other input is parsed as a JSON
     * array of code/name objects. mLanguageArrayList must already be non-null, which setUpView
     * ensures when control 1 exists, because it is cleared and refilled in the array's order.
     */
    protected void processLanguageListJSON(String mResultString) {
        if(mResultString.equalsIgnoreCase("{}")) {
            return;
        }
        List<LanguageData> languageDataList = mGson.fromJson(mResultString, languageDataListType);
        mLanguageArrayList.clear();
        for (LanguageData languageData : languageDataList) {
            DataMapType.ItemList.Item item = new DataMapType.ItemList.Item();
            item.setKey(languageData.code);
            item.setValue(languageData.name);
            mLanguageArrayList.add(item);
        }

        if (mTextViewLanguageValue != null &&
            mLanguageArrayList != null &&
            mLanguageArrayList.size() > 0) {
            // Keeps the shown language if it still appears in the new list, otherwise shows the
            // first entry. This check uses compareTo, so it is case-sensitive, unlike the cycling
            // methods. Example: with "Deutsch" shown and a new list [English, French], the text
            // becomes "English".
            boolean isOK = false;
            String mCurrentItemText = mTextViewLanguageValue.getText().toString();
            for (DataMapType.ItemList.Item mItem2 : mLanguageArrayList) {
                if (mItem2.getValue().compareTo(mCurrentItemText) == 0) {
                    isOK = true;
                    break;
                }
            }
            if (!isOK) {
                mTextViewLanguageValue.setText(mLanguageArrayList.get(0).getValue());
            }
        }
    }

}
