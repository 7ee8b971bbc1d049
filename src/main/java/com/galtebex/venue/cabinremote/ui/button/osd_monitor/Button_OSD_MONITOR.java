/*
 * Defines the generic-panel node for the OSD monitor: the constructor records the layout id and
 * attaches a Button_OSD_MONITOR_Handler. buildNodeView inflates the light-button layout into a
 * Button_OSD_MONITOR_View, with a back style chosen from the device kind in the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.osd_monitor;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * Generic Panel node for the OSD monitor.
 */
public class Button_OSD_MONITOR extends GenericPanelNode
{
   /**
    * Constructor.
    *
    * @param info The info of the node
    * @param layoutId The configuration id of the layout
    */
   public Button_OSD_MONITOR(WidgetInfo info, int layoutId)
   {
      super(info);
      this.setLayoutIdInt(layoutId);
      // Layout id 2 is the case tested here, but both branches create the same handler.
      if (mLayoutId != 2)
      {
         mHandler = new Button_OSD_MONITOR_Handler(this);
      }
      else
      {
         mHandler = new Button_OSD_MONITOR_Handler(this);
      }
   }

   public NodeBaseView buildNodeView(Context context)
   {
      // Layout 2 and every other id get the same layout resource and the same back-style call.
      if (mLayoutId != 2)
      {
         mNodeView = new Button_OSD_MONITOR_View(context, R.layout.button_light_layout, getViewBackType(mLayoutId), this);
      }
      else
      {
         mNodeView = new Button_OSD_MONITOR_View(context, R.layout.button_light_layout, getViewBackType(mLayoutId), this);
      }
      return mNodeView;
   }

   /**
    * Returns the BacktypeType concerned by the device.
    *
    * @return BackType
    */
   private BackType getViewBackType(int layoutId)
   {
      TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
      // Phones get SLIDE and phablets or tablets get POPOVER for any layoutId. Other device kinds
      // yield null, which the view constructor stores as its back type.
      if (deviceType == TargetDeviceKind.PHONE)
      {
         if (layoutId != 2)
         {
            return BackType.SLIDE;
         }
         return BackType.SLIDE;
      }
      if (deviceType == TargetDeviceKind.PHABLET || deviceType == TargetDeviceKind.TABLET)
      {
         if (layoutId != 2)
         {
            return BackType.POPOVER;
         }
         return BackType.POPOVER;
      }
      return null;
   }
}
