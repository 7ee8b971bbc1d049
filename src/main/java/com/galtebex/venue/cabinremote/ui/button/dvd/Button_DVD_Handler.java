/*
 * Reacts to DVD button events. Status responses for the disc-status control set or clear the badge
 * image, a tap selects the source and shows its panel, and a long press selects outputs. The view
 * supplies the badge and icon through the setters when it is built, and onLongClick sets the
 * long-press flag that onClick reads.
 */
package com.galtebex.venue.cabinremote.ui.button.dvd;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

/**
 * Device button used to represent a DVD device on panels.
 */
public class Button_DVD_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    /**
     * Set by Button_DVD_View; until then it is null, and onStatusUpdate leaves the badge alone.
     */
    private ImageView mBadge;
    private ImageView mIcon;
    
    /**
     * Disc status strings compared with the node's status by exact, case-sensitive equals.
     */
    private static String AVAILABLE     = "available";
    private static String UNAVAILABLE   = "unavailable";
    private static String SETTINGS      = "settings";
    
    private static String DVD           = "DVDVideo";
    private static String BLURAY        = "BluRay";
    private static String CD            = "CDDA";
    private static String NODISC        = "NoDisc";

    /**
     * Constructor
     * 
     * @param node
     */
    protected Button_DVD_Handler(SourceNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // 231 is the disc status control id
        if (mNode != null && response != null && response.getControlIdInt() == 231) {
            if (mBadge != null) {
                String discStatus = getNode().getStatus();
                if (discStatus != null) {
                    // "available" loads the badge bitmap, while "settings" and "unavailable" clear
                    // it. Any other value, or a null status, leaves the badge as it was.
                    if (discStatus.equals(AVAILABLE)) {
                        // show icon
                        mResourceManager.setImageBitmap(mBadge, "sts_available", ImageKind.BADGE, -1);

                    } else if (discStatus.equals(SETTINGS)) {
                        mBadge.setImageDrawable(null);
                        
                    } else if (discStatus.equals(UNAVAILABLE)) {
                        mBadge.setImageDrawable(null);
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean onClick(View button) {
        if (!isLongPress()) {
            // A media node outside the standard role launches the media panels. Otherwise the node
            // becomes the main source and the message sender, cast to SourceShowView, shows its
            // panel.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(button);
            } else {
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(button, getNode());
            }
        } else {
            // When the long-press flag is set, the click only makes the node the main source, and
            // only if it is already active.
            if (getNode().isActive()) {
                selectMainSource(getNode());
            }
        }
        return true;
    }
    
    public ImageView getBadge(){
        return mBadge;
    }
    
    public void setBadge(ImageView badge){
        mBadge = badge;
    }
    
    public ImageView getIcon(){
        return mIcon;
    }
    
    public void setIcon(ImageView icon){
        mIcon = icon;
    }
    
    @Override
    public boolean onLongClick() {
        // The flag is set before selectOutputs so that onClick, which checks it, takes the
        // long-press branch.
        setLongPress(true);
        selectOutputs();
        return true;
    }
}
