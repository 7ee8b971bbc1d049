/*
 * Monitor map widget that keeps the base class's view setup and fills three value labels from
 * status messages. onStatusMessageArrived is registered as an Otto subscriber. It acts only on
 * messages with widget type 23 whose instance key matches this widget's key, ignoring case. The
 * control id then picks the label: 1 is language, 2 is time and 3 is units. Any other id is
 * ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.monmap;

import android.content.Context;
import android.util.AttributeSet;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.squareup.otto.Subscribe;

public class MonitorMapLayout3 extends MonitorMapLayoutBase {

  public MonitorMapLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
   
  }
  public MonitorMapLayout3(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MonitorMapLayout3(Context context) {
    super(context);
    
  }
  protected void setUpView() {
    super.setUpView();
  }
  @Subscribe
  @Override
  public void onStatusMessageArrived(ReceivedStatusEvent event) {
       
    final StatusResponse msg = event.response;
    // 23: monitor map widget type
    if (msg.getWidgetTypeIdInt() == 23) {
      // mWidgetInfo must already be attached when a message arrives, since its key is read here.
      if(mWidgetInfo.getWidgetInstanceKey().equalsIgnoreCase(msg.getWidgetInstanceKey())) {
        final int controlId = msg.getControlIdInt();
        // Starts empty, so if no entry matches or a map is absent the label is cleared instead of
        // keeping stale text.
        String strVal = "";
        switch(controlId){
        case 1: // language
          if(mLanguageArrayList != null) 
          {
            // Language keys are compared ignoring case and the first match wins; for example, a
            // value "EN" matches an item key "en".
            for (DataMapType.ItemList.Item item : mLanguageArrayList) {
              if(item.getKey().compareToIgnoreCase(msg.getValue()) == 0)
              {
                strVal = item.getValue();
                Log.debug("MAP_LANG", "MonitorMapLayout3 received language string "+strVal);
                break;
              }
            }
          }
          if(mTextViewLanguageValue != null)
          {
            mTextViewLanguageValue.setText(strVal);
          }
          break;
        case 2: // time
          if(mTimeDataMap != null)
          {
            // Time and units are looked up in their data maps by the raw message value, with ""
            // passed as the default.
            strVal = mTimeDataMap.getItemValueString(msg.getValue(), "");
          }
          if(mTextViewTimeValue != null)
          {
            mTextViewTimeValue.setText(strVal);
          }
          break;
        case 3: // units
          if(mUnitDataMap != null)
          {
            strVal = mUnitDataMap.getItemValueString(msg.getValue(), "");
          }
          if(mTextViewUnitsValue != null)
          {
            mTextViewUnitsValue.setText(strVal);
          }
          break;
        }
      }
    }
  }
}
