/*
 * Builds a light button panel node in two steps. The constructor picks a status and click handler
 * by layout number and keeps it in mHandler. buildNodeView later builds the button view from one
 * shared layout resource, with a back type chosen by the same number, and keeps it in mNodeView.
 * The constructor must run first, because it is where the layout number is set. For layouts 8 and
 * 28 the view also gets a touch listener that tints the icon while pressed and sends press and
 * release commands through the cabin proxy. The two switches are separate tables, so a number can
 * have a handler case and no view case, or the reverse.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BackGroundBitmaps;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public class Button_LIGHT extends GenericPanelNode
{

    /**
     * Sent as both the value and the status argument of control 40 when layout 28 is pressed;
     * layout 8 instead sends an empty value with a ButtonStatus code.
     */
    private        String buttonPressed  = "pressed";
    /**
     * Counterpart of buttonPressed, sent by layout 28 both on release and on a cancelled gesture.
     */
    private        String buttonReleased = "released";
    /**
     * Fetched from the application once, when the node is built; both touch listeners send their
     * commands through it.
     */
    private final CabinProxy mCabinProxy = CabinRemote.getApp().getCabinProxy();

    public Button_LIGHT(final WidgetInfo info, final int layout)
    {
        super(info);
        // Runs before the switch, which reads mLayoutId to pick the handler; each handler
        // constructor receives this node.
        setLayoutIdInt(layout);

        // Several numbers share one handler class, and the class name need not match the number:
        // 23 and 47 get HandlerLayout1, 24 gets HandlerLayout4, 29 and 30 get HandlerLayout17, 31
        // and 32 get HandlerLayout27, and 45 and 46 get HandlerLayout29.
        switch( mLayoutId )
        {
            case 1:
            case 2:
            case 40:
                mHandler = new Button_LIGHT_HandlerLayout2(this);
                break;

            case 4:
            	mHandler = new Button_LIGHT_HandlerLayout4(this);
                break;

            case 5:
                mHandler = new Button_LIGHT_HandlerLayout5(this);
                break;

            case 6:
                mHandler = new Button_LIGHT_HandlerLayout6(this);
                break;
            case 7:
                mHandler = new Button_LIGHT_HandlerLayout7(this);
                break;

            case 8:
            	mHandler = new Button_LIGHT_HandlerLayout8(this);
            	break;

            case 10:
                mHandler = new Button_LIGHT_HandlerLayout10(this);
                break;
            case 11:
                mHandler = new Button_LIGHT_HandlerLayout11(this);
                break;
            case 12:
                mHandler = new Button_LIGHT_HandlerLayout12(this);
                break;

            case 15:
                mHandler = new Button_LIGHT_HandlerLayout15(this);
                break;

            case 16:
                mHandler = new Button_LIGHT_HandlerLayout16(this);
                break;
            case 17:
                mHandler = new Button_LIGHT_HandlerLayout17(this);
                break;

            // All of these share HandlerLayout19, but their views differ. buildNodeView gives 19,
            // 33, 36 to 39, 42, 43, 48 and 56 a back type that depends on the device kind. The
            // rest (25, 26, 34, 35, 49, 55 and 59) fall to its popover default.
            case 19:
            case 25:
            case 26:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 42:
            case 43:
            case 48:
            case 49:
            case 55:
            case 56:
            case 59:
                mHandler = new Button_LIGHT_HandlerLayout19(this);
                break;

            case 45:
            case 46:
                mHandler = new Button_LIGHT_HandlerLayout29(this);
                break;

            case 47:
                mHandler = new Button_LIGHT_HandlerLayout1(this);
                break;

            case 20:
                mHandler = new Button_LIGHT_HandlerLayout20(this);
                break;
            case 21:
                mHandler = new Button_LIGHT_HandlerLayout21(this);
                break;
            case 22:
                mHandler = new Button_LIGHT_HandlerLayout22(this);
                break;

            case 23:
                mHandler = new Button_LIGHT_HandlerLayout1(this);
                break;
            case 24:
                mHandler = new Button_LIGHT_HandlerLayout4(this);
                break;
            case 27:
                mHandler = new Button_LIGHT_HandlerLayout27(this);
                break;
            case 28:
            	mHandler = new Button_LIGHT_HandlerLayout28(this);
                break;
            case 29:
                mHandler = new Button_LIGHT_HandlerLayout17(this);
                break;
            case 30:
                mHandler = new Button_LIGHT_HandlerLayout17(this);
                break;
            case 31:
                mHandler = new Button_LIGHT_HandlerLayout27(this);
                break;
            case 32:
                mHandler = new Button_LIGHT_HandlerLayout27(this);
                break;

            // Any unlisted number gets HandlerLayout16, for example 41, 75 or 76. That handler and
            // its base class hold special status cases for exactly those three layouts.
            default:
                mHandler = new Button_LIGHT_HandlerLayout16(this);
                break;

        }
    }

    /**
     *  builds and returns the button's view
     * @param context Context to build the view in
     * @return the view with the button
     */
    @Override
    public NodeBaseView buildNodeView(final Context context)
    {
        // Every case inflates R.layout.button_light_layout, so the cases differ only in back type
        // and, for 8 and 28, an extra touch listener. Each result is also stored in mNodeView
        // before it is returned.
        switch( this.mLayoutId )
        {
            case 1:
            case 2:
               return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                        BackType.POPOVER,
                        this);
            case 6:
               return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                        BackType.SIMPLE,
                        this);
            case 7:
                return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                        BackType.POPOVER,
                        this);

            // The listener is attached only after the view exists, because it draws on this view's
            // icon background and is registered on the view itself.
            case 8:
            	mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                        BackType.SIMPLE,
                        this);
            	handleLayout8(mNodeView);
            	return mNodeView;

            // This list overlaps the constructor's HandlerLayout19 group but is not the same. It
            // adds 21, which has HandlerLayout21, and 60 and 76, which get the default
            // HandlerLayout16. It leaves out 25, 26, 34, 35, 49, 55 and 59. For example, layout 21
            // slides in on a phone and shows a popover on any other device kind.
            case 19:
            case 21:
            case 33:
            case 48:
            case 56:
            case 76:
            case 42:
            case 43:
            case 36:
            case 37:
            case 38:
            case 39:
            case 60:
                // phones slide the view in, other devices show a popover
                if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind
                        .PHONE)
                {
                    return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                            BackType.SLIDE,
                            this);
                } else
                {
                    return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                            BackType.POPOVER,
                            this);
                }

            // Builds the same SIMPLE view as layout 8. Its listener sends the pressed and released
            // strings instead of ButtonStatus codes.
            case 28:
            	   mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                           BackType.SIMPLE,
                           this);
            	   handleLayout28(mNodeView);
            	   return mNodeView;

            // Gives the same popover view as cases 1, 2 and 7, so those explicit cases and any
            // unlisted number, such as 4, 5 or 40, build identical views.
            default:
                return mNodeView = new Button_LIGHT_View(context, R.layout.button_light_layout,
                        BackType.POPOVER,
                        this);
        }
    }

    /**
     * Handles layout 8
     * @param nodeView Button that has to be handled
     */
    private void handleLayout8(final NodeBaseView nodeView)
    {
        // Takes over the view's touch handling so that a press and a release each send one
        // control-40 command, and the icon shows the pressed state while a finger is down.
        final View.OnTouchListener listener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View iv, final MotionEvent event)
            {
            	// A fresh bitmap set is built and filled for the SIMPLE back type on every touch
            	// event, moves included, before the action is checked.
            	final BackGroundBitmaps mBackGroundBitmaps = new BackGroundBitmaps();
                WidgetHelper.setBackgroundBitmaps(BackType.SIMPLE, mBackGroundBitmaps);


		       if( iv != null  )
		       {
               // Only down, up and cancel do anything; a move or any other action changes nothing
               // but is still consumed by the return below.
               switch( event.getAction() )
               {

                   case MotionEvent.ACTION_DOWN: // Send start of activity events
                       nodeView.getIconBackground().setImageBitmap(mBackGroundBitmaps
                               .bitmapInvert);
                       // SRC_IN keeps the inverted bitmap's shape and replaces its colours with
                       // the menu active colour from the message sender's colour settings.
                       nodeView.getIconBackground().setColorFilter(getMessageSender().getColorSettings()
                       .getMenuActiveColor(), PorterDuff.Mode.SRC_IN);
                       // Sends control 40 with an empty value and the PRESSED status code; the
                       // matching up and cancel branches send RELEASED.
                       mCabinProxy.control(getWidgetInfo(), 40,"",
                                           ButtonStatus.PRESSED.getValue());
                       break;

                   case MotionEvent.ACTION_UP:
                       nodeView.getIconBackground()
                               .setImageBitmap(mBackGroundBitmaps.bitmapNormal);
                       mCabinProxy.control(getWidgetInfo(), 40, "",
                                           ButtonStatus.RELEASED.getValue());
                       // Only an active node has its background repainted from the background,
                       // active and disabled colours after release. An inactive node is left with
                       // just the normal bitmap.
                       if (isActive())
                       {
                           WidgetHelper.updateBackground(
                               Button_LIGHT.this,
                               getMessageSender().getColorSettings().getBgColor(),
                               getMessageSender().getColorSettings().getMenuActiveColor(),
                               getMessageSender().getColorSettings().getMenuDisabledColor());
                       }
                       break;

                   // A cancelled gesture restores the bitmap and sends the release.
                   case MotionEvent.ACTION_CANCEL :
                       nodeView.getIconBackground().setImageBitmap(mBackGroundBitmaps.bitmapNormal);
                       // Unlike ACTION_UP, cancel does no background repaint, even for an active
                       // node.
                       mCabinProxy.control(getWidgetInfo(), 40, "",
                                           ButtonStatus.RELEASED.getValue());
                       break;
               }
		       }
		       // Every event returns true, even when iv is null. This consumes the whole gesture,
		       // so the later up or cancel events reach this listener and the view's own touch
		       // handling, such as click detection, is skipped.
		       return true;
		   }
        };

        nodeView.setOnTouchListener(listener);
    }


    /**
     * Same touch flow as handleLayout8, except the value and status arguments of control 40 are
     * the buttonPressed or buttonReleased string. The receiver therefore gets text rather than
     * ButtonStatus codes.
     */
    private void handleLayout28(final NodeBaseView nodeView)
    {
        final View.OnTouchListener listener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View iv, final MotionEvent event)
            {
            	final BackGroundBitmaps mBackGroundBitmaps = new BackGroundBitmaps();
                WidgetHelper.setBackgroundBitmaps(BackType.SIMPLE, mBackGroundBitmaps);


		       if( iv != null  )
		       {
               switch( event.getAction() )
               {

                   case MotionEvent.ACTION_DOWN: // Send start of activity events
                       nodeView.getIconBackground().setImageBitmap(mBackGroundBitmaps
                               .bitmapInvert);
                       nodeView.getIconBackground().setColorFilter(getMessageSender().getColorSettings()
                       .getMenuActiveColor(), PorterDuff.Mode.SRC_IN);
                       mCabinProxy.control(getWidgetInfo(), 40, buttonPressed,
                                buttonPressed);
                       break;

                   case MotionEvent.ACTION_UP:
                       nodeView.getIconBackground()
                               .setImageBitmap(mBackGroundBitmaps.bitmapNormal);
                       mCabinProxy.control(getWidgetInfo(), 40, buttonReleased,
                               buttonReleased);
                       if (isActive())
                       {
                           WidgetHelper.updateBackground(
                               Button_LIGHT.this,
                               getMessageSender().getColorSettings().getBgColor(),
                               getMessageSender().getColorSettings().getMenuActiveColor(),
                               getMessageSender().getColorSettings().getMenuDisabledColor());
                       }
                       break;

                   // Cancel sends the released strings but, as in layout 8, skips the repaint for
                   // an active node.
                   case MotionEvent.ACTION_CANCEL :
                       nodeView.getIconBackground().setImageBitmap(mBackGroundBitmaps.bitmapNormal);
                       mCabinProxy.control(getWidgetInfo(), 40, buttonReleased,
                               buttonReleased);
                       break;
               }
		       }
		       return true;
		   }
        };

        nodeView.setOnTouchListener(listener);
    }

}
