/*
 * Adapts a map screen configuration into a node whose image and label come from the constructor's
 * MapScreenType; mapScreen and panelType are plain slots that callers set and read.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import com.galtebex.venue.cabinremote.data.beans.config.MapScreenType;

public class MapScreenBase extends AbstractNode
{
   /**
    * Read by getImgId and getText; if it is null, both of them throw.
    */
   private final MapScreenType mapScreenType;

   private MapScreenType mapScreen;

   private String panelType;

   public MapScreenBase(MapScreenType mapScreenType)
   {
      super();
      this.mapScreenType = mapScreenType;
   }

   public void setMapScreen(MapScreenType mMapScreen)
   {
      this.mapScreen = mMapScreen;
   }

   public MapScreenType getMapScreen()
   {
      return mapScreen;
   }

   @Override
   public String getImgId()
   {
      return mapScreenType.getImg();
   }

   @Override
   public String getText()
   {
      return mapScreenType.getLabel();
   }

   public void setPanelType(String mPanelType)
   {
      panelType = mPanelType;
   }

   public String getPanelType()
   {
      return panelType;
   }
}
