package com.galtebex.venue.cabinremote.ui.button.preset;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * This node is used to display preset button
 */
public class ButtonPreset extends ExtraNodeBase
{
   /**
    * Constructor.
    *
    * @param widgetInfo The node
    * @param theExtra The extra node
    */
   public ButtonPreset(WidgetInfo widgetInfo, DataMapType.ItemList.Item theExtra)
   {
      super(widgetInfo, theExtra);
      mHandler = new ButtonPresetHandler(this);
   }

   @Override
   public NodeBaseView buildNodeView(Context context)
   {
      // The null check runs first, so startsWith never sees a null extra; a null or non-scheme
      // extra takes the device-only branch.
      if (getExtra() != null && getExtra().startsWith("cabinremote2://"))
      {
         // A HomeFragment sender makes isExtra false, which requests SLIDE or POPOVER; any other
         // sender gives SIMPLE.
         boolean isExtra = getMessageSender() instanceof HomeFragment ? false : true;
         mNodeView = new ButtonPresetView(context, R.layout.button_preset_layout, getViewBackType(isExtra), this);
      }
      else
      {
         mNodeView = new ButtonPresetView(context, R.layout.button_preset_layout, getViewBackType(), this);
      }
      return mNodeView;
   }

   @Override
   public ButtonPresetHandler getButtonHandler()
   {
      return (ButtonPresetHandler) mHandler;
   }

   /**
    * Returns the BackTypeType concerned by the device.
    *
    * @return BackType
    */
   private BackType getViewBackType()
   {
      TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
      // Phones, phablets and tablets all get SIMPLE; any other device kind returns null.
      if (deviceType == TargetDeviceKind.PHONE)
      {
         return BackType.SIMPLE;
      }
      else if (deviceType == TargetDeviceKind.PHABLET || deviceType == TargetDeviceKind.TABLET)
      {
         return BackType.SIMPLE;
      }
      else
      {
         return null;
      }
   }

   /**
    * Returns the BackTypeType concerned by the device.
    *
    * @return BackType
    */
   private BackType getViewBackType(boolean isExtra)
   {
      BackType value = null;
      // When isExtra is true, the device kind is never read and the result is SIMPLE.
      if (!isExtra)
      {
         TargetDeviceKind deviceType = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

         if (deviceType == TargetDeviceKind.PHONE)
         {
            value = BackType.SLIDE;
         }
         else if (deviceType == TargetDeviceKind.PHABLET || deviceType == TargetDeviceKind.TABLET)
         {
            value = BackType.POPOVER;
         }
         else
         {
        	 value =  null;
         }
      }
      else
      {
    	  value = BackType.SIMPLE;
      }
      return value;
   }

   /**
    * Method to parse the query param.
    *
    * @param query extra
    * @return the value of the layoutref parameter.
    */
   private int getExtraLayoutId(String query)
   {
      // The text after the scheme prefix lands in params[1]; a query without the prefix gives a
      // one-element array, so params[1] throws ArrayIndexOutOfBoundsException.
      String[] params = query.split("cabinremote2://");
      Map<String,Integer> params_map = new HashMap<String,Integer>();
      String parts[] = params[1].split(",");
      for (String p : parts)
      {
    	  String ex[] = p.split("=");
    	  // pauseLink and playLink parts skip Integer.valueOf. Every other part must be
    	  // key=integer, or it throws NumberFormatException, or ArrayIndexOutOfBoundsException
    	  // when there is no '='.
    	  if(p.contains("pauseLink") || p.contains("playLink"))
    	  {
    		  continue;
    	  }
    	  else{
    		  params_map.put(ex[0], Integer.valueOf(ex[1]));
    	  }
      }

      return (Integer) params_map.get("layoutref");
   }
}
