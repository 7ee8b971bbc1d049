/*
 * Builds the moving-map source node: the constructor records the layout id and attaches its
 * handler. buildNodeView later inflates the monitor-map layout into a view whose back style comes
 * from the device kind in the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.movingmap;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * MovingMap node.
 */
public class Button_MOVINGMAP extends SourceNode
{
   /**
    * Constructor.
    *
    * @param widgetInfo The info of the node
    * @param layoutId The configuration id of the layout
    */
   public Button_MOVINGMAP(WidgetInfo widgetInfo, int layoutId)
   {
      super(widgetInfo);
      // Called before the mLayoutId test below, which reads the layout id this call records.
      this.setLayoutIdInt(layoutId);
      // Both branches create the same handler, so the layout id does not change click handling.
      if (mLayoutId != 1)
      {
         mHandler = new Button_MOVINGMAP_Handler(this);
      }
      else
      {
         mHandler = new Button_MOVINGMAP_Handler(this);
      }
   }

   @Override
   public NodeBaseView buildNodeView(Context context)
   {
      // Both branches use the same layout, and getViewBackType gives the same result for any
      // layout id.
      if (mLayoutId != 1)
      {
         mNodeView = new Button_MOVINGMAP_View(context, R.layout.button_monitormap_layout, getViewBackType(mLayoutId),
               this);
      }
      else
      {
         mNodeView = new Button_MOVINGMAP_View(context, R.layout.button_monitormap_layout, getViewBackType(mLayoutId),
               this);
      }
      return mNodeView;
   }

   @Override
   public Button_MOVINGMAP_Handler getButtonHandler()
   {
      // The cast holds because the constructor assigns a Button_MOVINGMAP_Handler to mHandler in
      // both branches.
      return (Button_MOVINGMAP_Handler) mHandler;
   }

   /**
    * Returns the BacktypeType concerned by the device.
    *
    * @return BackType
    */
   private BackType getViewBackType(int layoutId)
   {
      TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
      // Phones get SLIDE and phablets or tablets get POPOVER whatever the layoutId; any other
      // device kind falls through to null.
      if (deviceType == TargetDeviceKind.PHONE)
      {
         if (layoutId != 1)
         {
            return BackType.SLIDE;
         }
         return BackType.SLIDE;
      }
      if (deviceType == TargetDeviceKind.PHABLET || deviceType == TargetDeviceKind.TABLET)
      {
         if (layoutId != 1)
         {
            return BackType.POPOVER;
         }
         return BackType.POPOVER;
      }
      return null;
   }

}
