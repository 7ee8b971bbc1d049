package com.galtebex.venue.cabinremote.ui.button.osd_monitor;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * View for the OSD monitor button.
 */
public class Button_OSD_MONITOR_View extends NodeBaseView implements View.OnClickListener
{
   Button_OSD_MONITOR mButton;

   /**
    * Constructor.
    *
    * @param context Application context
    * @param resId Id of the layout of the view
    * @param mBacktype Back button type
    * @param button Button
    */
   public Button_OSD_MONITOR_View(Context context, int resId, BackType mBacktype, Button_OSD_MONITOR button)
   {
      super(context, resId);

      this.mBacktype = mBacktype;
      this.mButton = button;

      // Only a click listener is registered. Unlike the moving map view, this view has no
      // long-press detection.
      this.setOnClickListener(this);
   }

   @Override
   public void onClick(View v)
   {
      mButton.getButtonHandler().onClick(v);
   }
}
