/*
 * Monitor map widget that keeps the base class's view setup and fills value labels from Otto
 * status messages. It handles only widget type 23 messages whose instance key matches this
 * widget's key, ignoring case. Control ids 1, 2 and 3 set the language, time and units labels. Id
 * 4 carries a language list, which is passed unchanged to the base class's
 * processLanguageListJSON. Other ids are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.monmap;

import android.content.Context;
import android.util.AttributeSet;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.squareup.otto.Subscribe;

public class MonitorMapLayout4 extends MonitorMapLayoutBase {

  public MonitorMapLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  public MonitorMapLayout4(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MonitorMapLayout4(Context context) {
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
      if(mWidgetInfo.getWidgetInstanceKey().equalsIgnoreCase(msg.getWidgetInstanceKey())) {
        final int controlId = msg.getControlIdInt();
        // Starts empty, so a missing map or an unmatched value clears the label.
        String strVal = "";
        switch(controlId)
        {
        case 1: // language
          if(mLanguageArrayList != null) 
          {
            // Language entries are compared ignoring case and the first matching key supplies the
            // text.
            for (DataMapType.ItemList.Item item : mLanguageArrayList) 
            {
              if(item.getKey().compareToIgnoreCase(msg.getValue()) == 0)
              {
                strVal = item.getValue();
                Log.debug("MAP_LANG", "MonitorMapLayout4 received language string "+strVal);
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
            // The raw message value is the lookup key, with "" passed as the default.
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
        // Unlike ids 1 to 3, this case sets no label here; the raw JSON text goes straight to the
        // base class.
        case 4: // language list
          Log.debug("MAP_LANG", "MonitorMapLayout4 received LANG_LIST "+msg.getValue());
          processLanguageListJSON(msg.getValue());
          break;
        }
      }
    }
  }
}
