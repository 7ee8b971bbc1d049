package com.galtebex.venue.cabinremote.ui.button.movingmap;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

/**
 * View for the moving map button. A click is forwarded to the node's handler.
 */
public class Button_MOVINGMAP_View extends NodeBaseView implements View.OnClickListener
{
   private final Button_MOVINGMAP mButton;

   /**
    * Constructor.
    *
    * @param context The context
    * @param resId The id of the resource
    * @param mBacktype The type of the back
    * @param button the button
    */
   public Button_MOVINGMAP_View(Context context, int resId, BackType mBacktype, Button_MOVINGMAP button)
   {
      super(context, resId);
      mButton = button;
      this.mBacktype = mBacktype;

      // The background is taken from the node once, at construction.
      WidgetHelper.updateBackground(button);

      this.setOnClickListener(this);
   }

   @Override
   public void onClick(View v)
   {
      // The handler runs before the gesture detector is set up.
      mButton.getButtonHandler().onClick(v);
      // Managing long press with the GestureDetector.
      mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener()
      {

         @Override
         public void onLongPress(MotionEvent e)
         {
            // Media nodes get no long-press action. Their clicks go through
            // launchPanelsForMediaNode instead.
            if (!CabinDesk.isMediaNode)
            {
               mButton.getButtonHandler().onLongClick();
            }

         }

      });
   }

}
