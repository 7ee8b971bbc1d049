/*
 * Chooses a background style (BackType) for widgets and paints each node button's icon background
 * from that style and the node's active, disabled or hidden state, using button bitmaps from the
 * resource manager. The updateBackground overloads store the resource manager in a static field,
 * then dispatch on the view's own BackType to one handler per style. Each handler draws the
 * style's "normal" bitmap tinted with the active color, then swaps in an active or disabled
 * bitmap, or sets visibility, depending on node state. setBackgroundBitmaps reads the same static
 * field, so an updateBackground call must run first. The id helpers compare only the first
 * dot-separated segment of a widget id.
 */
package com.galtebex.venue.cabinremote.ui.helper;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.BackGroundBitmaps;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

import java.util.regex.Pattern;

public class WidgetHelper {
    /**
     * Assigned at the start of both colour-painting updateBackground overloads, before their null
     * checks. The handlers, the two setImageBackground helpers and setBackgroundBitmaps all read
     * it, so it is null until one of those overloads has run once.
     */
    private static ResourceManager mResourceManager;

    /**
     * Tests run in order and the first match wins, so an id named in two tests, such as SATTV,
     * gets the earlier result (SLIDE). A null widgetId throws NullPointerException on the first
     * equals call.
     */
    public static BackType getWidgetBackType(String widgetId) {
        if (widgetId.equals("SATTV") || widgetId.equals("MONITORMAP"))
            return BackType.SLIDE;

        if (widgetId.equals("LIGHT"))
            return BackType.POPOVER;

        if (widgetId.equals("SHADES"))
            return BackType.POPOVER;

        if (widgetId.equals("TEMPERATURE"))
            return BackType.POPOVER;

        if (widgetId.equals("SYSTEM"))
            return BackType.MSTEP;

        if (widgetId.equals("WATER_TANK") || widgetId.equals("MONITOR") || widgetId.equals("SPEAKERS") || widgetId.equals("AUDIO_OUTPUT") || widgetId.equals("SATTV"))
            return BackType.SIMPLE;

        if (widgetId.equals("BLUETOOTH") || widgetId.equals("MAPMODE") )
            return BackType.POPOVER;

        // Ids not matched above fall back on the device kind from the app settings: PHONE gives
        // SLIDE, and PHABLET or TABLET give POPOVER.
        TargetDeviceKind targetDeviceKind =  CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        if (targetDeviceKind == TargetDeviceKind.PHONE)
            return BackType.SLIDE;
        else if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET)
            return BackType.POPOVER;

        // Any other device kind yields null, so callers must cope with a null BackType.
        return null;
    }

    /**
     * Unboxing a null isTextOnly throws NullPointerException. The text-only path touches no
     * bitmaps; it passes the view's own background, active and disabled colours to updateStatus,
     * and node must be non-null there. Otherwise it falls through to the default-colour overload.
     */
    public static void updateBackground(AbstractNode node, Boolean isTextOnly){
        if ( isTextOnly ){
            if ( node.getNodeView() != null )
                node.getNodeView().updateStatus(node,
                                                            node.getNodeView().getColorSettings().getBgColor(),
                                                            node.getNodeView().getColorSettings().getMenuActiveColor(),
                                                            node.getNodeView().getColorSettings().getMenuDisabledColor());
        } else
            updateBackground(node);
    }

    /**
     * Paints with the view's menu active colour as the normal tint, 0 for the background and
     * disabled colours, and updateColors false.
     */
    public static void updateBackground(AbstractNode node) {
        CabinRemote.getApp();
        // Refreshed on every call, even when node turns out to be null, so later static helpers
        // see the current manager.
        mResourceManager = CabinRemote.getResourceManager();

        if (node == null) {
            return;
        }

        NodeBaseView view = node.getNodeView();

        if (view == null)
            return;

        // The view's BackType, not the widget id, picks the handler, and each base style shares a
        // handler with its SINGLE_STACK variant (STACK shares with LOPA_STACK). A BackType not
        // listed here leaves the view untouched.
        if (view != null && (view.getBackType() == BackType.SIMPLE || view.getBackType() == BackType.SINGLE_STACK_SIMPLE)) {
            handleSimple(node, 0, node.getNodeView().getColorSettings().getMenuActiveColor(), 0, false);

        } else if (view != null && (view.getBackType() == BackType.POPOVER || view.getBackType() == BackType.SINGLE_STACK_POPOVER)) {
            handlePopover(node, 0, node.getNodeView().getColorSettings().getMenuActiveColor(), 0, false);

        } else if (view != null && (view.getBackType() == BackType.SLIDE || view.getBackType() == BackType.SINGLE_STACK_SLIDE)) {
            handleSlide(node, 0, node.getNodeView().getColorSettings().getMenuActiveColor(), 0, false);

        } else if (view != null && (view.getBackType() == BackType.STACK || view.getBackType() == BackType.LOPA_STACK)) {
            handleStack(node, 0, node.getNodeView().getColorSettings().getMenuActiveColor(), 0, false);

        } else if (view != null && (view.getBackType() == BackType.MSTEP)) {
            handleMstep(node, 0, node.getNodeView().getColorSettings().getMenuActiveColor(), 0, false);

        } else if (view != null && (view.getBackType() == BackType.NO_BACK)) {
            // INVISIBLE hides the icon background but keeps its layout space, and the whole view
            // is disabled.
            view.getIconBackground().setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }
    }



    /**
     * Same dispatch as the default overload, but the caller supplies all three colours and
     * updateColors is true.
     */
    public static void updateBackground(AbstractNode node, int backgroundColor, int activeColor, int disabledColor) {
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        if (node == null) {
            return;
        }

        NodeBaseView view = node.getNodeView();

        if (view == null)
            return;

        if (view != null && (view.getBackType() == BackType.SIMPLE || view.getBackType() == BackType.SINGLE_STACK_SIMPLE)) {
            handleSimple(node, backgroundColor, activeColor, disabledColor, true);

        } else if (view != null && (view.getBackType() == BackType.POPOVER || view.getBackType() == BackType.SINGLE_STACK_POPOVER)) {
            handlePopover(node, backgroundColor, activeColor, disabledColor, true);

        } else if (view != null && (view.getBackType() == BackType.SLIDE || view.getBackType() == BackType.SINGLE_STACK_SLIDE)) {
            handleSlide(node, backgroundColor, activeColor, disabledColor, true);

        } else if (view != null && (view.getBackType() == BackType.STACK || view.getBackType() == BackType.LOPA_STACK)) {
            handleStack(node, backgroundColor, activeColor, disabledColor, true);

        } else if (view != null && (view.getBackType() == BackType.MSTEP)) {
            handleMstep(node, backgroundColor, activeColor, disabledColor, true);

        } else if (view != null && (view.getBackType() == BackType.NO_BACK)) {
            view.getIconBackground().setVisibility(View.INVISIBLE);
            view.setEnabled(false);
        }
    }


    /**
     * Active wins over disabled, and disabled wins over hidden. For example, a node that is both
     * active and hidden stays VISIBLE with the active bitmap, because the hidden branch is never
     * reached.
     */
    private static void handleStack(AbstractNode node, int backgroundColor, int activeColor, int disabledColor, boolean updateColors){
        NodeBaseView view = node.getNodeView();

        if (view != null) {
            // setImageBitmap replaces the drawable, so the tint below must follow it. This normal
            // bitmap stays only when the node is neither active nor disabled.
            view.getIconBackground().setImageBitmap(mResourceManager.getBitmapFromAssets("back_stack_normal", ImageKind.BUTTON));
            view.getIconBackground().setTag(true);
            view.getIconBackground().getDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);

            if (node.isActive()) {
                // The active bitmap replaces the tinted normal one, so the tint is reapplied, this
                // time with backgroundColor. With the default overload that colour is 0.
                setImageBackgroundActive(view, "back_stack_active", 0);
                view.getIconBackground().setTag(true);
                view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

            } else if (node.isDisable()) {
                // The disabled bitmap replaces the tinted one and gets no colour filter in this
                // class; the view stays visible but is disabled.
                setImageBackgroundDisabled(view, "back_stack_disable", disabledColor, updateColors);

            } else if (node.isHidden()) {
                // GONE also removes the view from layout, unlike the INVISIBLE used for NO_BACK.
                view.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        }
    }


    /**
     * Same flow as handleStack with the mstep assets: normal bitmap tinted, then active, disabled
     * or hidden handling in that precedence.
     */
    private static void handleMstep(AbstractNode node, int backgroundColor, int activeColor, int disabledColor, boolean updateColors){
        NodeBaseView view = node.getNodeView();

        if (view != null) {
            view.getIconBackground().setImageBitmap(mResourceManager.getBitmapFromAssets("back_mstep_normal", ImageKind.BUTTON));
            view.getIconBackground().setTag(true);
            view.getIconBackground().getDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);

            if (node.isActive()) {
                setImageBackgroundActive(view, "back_mstep_active", 0);
                view.getIconBackground().setTag(true);
                view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

            } else if (node.isDisable()) {
                setImageBackgroundDisabled(view, "back_mstep_disable", disabledColor, updateColors);

            } else if (node.isHidden()) {
                view.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        }
    }

    /**
     * Unlike stack and mstep, this returns early when the view has no icon background. Here
     * disabled wins over active: an active, disabled node shows the disabled bitmap, stays visible
     * and is not enabled.
     */
    private static void handlePopover(AbstractNode node, int backgroundColor, int activeColor, int disabledColor, boolean updateColors){
        NodeBaseView view = node.getNodeView();

        if (view != null) {
            ImageView background = view.getIconBackground();
            if ( background == null )
                return;

            background.setImageBitmap(mResourceManager.getBitmapFromAssets("back_popover_normal", ImageKind.BUTTON));
            view.getIconBackground().setTag(true);
            background.getDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);

            if (node.isActive()) {
                if ( node.isDisable() ){
                    setImageBackgroundDisabled(view, "back_popover_disable", disabledColor, updateColors);
                } else {
                    setImageBackgroundActive(view, "back_popover_active", 0);
                    view.getIconBackground().setTag(true);
                    view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                }
            } else if (node.isDisable()) {
                if ( node.isActive() ) {
                    setImageBackgroundActive(view, "back_popover_active", 0);
                    view.getIconBackground().setTag(true);
                    view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                } else {
                    setImageBackgroundDisabled(view, "back_popover_disable", disabledColor, updateColors);
                }
            } else if (node.isHidden()) {
                view.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        }

    }


    /**
     * Same state handling as handlePopover with the simple assets, but without the null check on
     * the icon background.
     */
    private static void handleSimple(AbstractNode node, int backgroundColor, int activeColor, int disabledColor, boolean updateColors){
        NodeBaseView view = node.getNodeView();

        if (view != null) {
            view.getIconBackground().setImageBitmap(mResourceManager.getBitmapFromAssets("back_simple_normal", ImageKind.BUTTON));
            view.getIconBackground().setTag(true);
            view.getIconBackground().getDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);

            if (node.isActive()) {
                if ( node.isDisable() ){
                    setImageBackgroundDisabled(view, "back_simple_disable", disabledColor, updateColors);
                } else {
                    setImageBackgroundActive(view, "back_simple_active", 0);
                    view.getIconBackground().setTag(true);
                    view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                }
            } else if (node.isDisable()) {
                if ( node.isActive() ) {
                    setImageBackgroundActive(view, "back_simple_active", 0);
                    view.getIconBackground().setTag(true);
                    view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                } else {
                    setImageBackgroundDisabled(view, "back_simple_disable", disabledColor, updateColors);
                }
            } else if (node.isHidden()) {
                view.setVisibility(View.GONE);

            } else {
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        }
    }

    /**
     * Returns early when the view or its icon background is null. Disabled wins over active, as in
     * the popover and simple handlers.
     */
    private static void handleSlide(AbstractNode node, int backgroundColor, int activeColor, int disabledColor, boolean updateColors){
        NodeBaseView view = node.getNodeView();

        if (view == null)
            return;

        ImageView background = view.getIconBackground();

        if ( background == null )
            return;

        background.setImageBitmap(mResourceManager.getBitmapFromAssets("back_slide_normal", ImageKind.BUTTON));
        view.getIconBackground().setTag(true);
        view.getIconBackground().getDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);

        if (node.isActive()) {
            if (node.isDisable()) {
                setImageBackgroundDisabled(view, "back_slide_disable", disabledColor, updateColors);
            } else {
                setImageBackgroundActive(view, "back_slide_active", backgroundColor);
                view.getIconBackground().setTag(true);
                view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (node.isDisable()) {
            if ( node.isActive() ) {
                setImageBackgroundActive(view, "back_slide_active", backgroundColor);
                view.getIconBackground().setTag(true);
                view.getIconBackground().getDrawable().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            } else {
                setImageBackgroundDisabled(view, "back_slide_disable", disabledColor, updateColors);
            }
        }
        else if (node.isHidden()){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }
    }

    /**
     * Swaps in the named bitmap and makes the view visible and enabled. Callers re-tint afterwards
     * because the swap drops any earlier colour filter.
     */
    private static void setImageBackgroundActive(NodeBaseView view, String name, int color) {
        view.getIconBackground().setImageBitmap(mResourceManager.getBitmapFromAssets(name, ImageKind.BUTTON));
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }

    /**
     * Swaps in the named bitmap and keeps the view visible but disabled. The Boolean tag set
     * earlier on the icon background is left as it was.
     */
    private static void setImageBackgroundDisabled(NodeBaseView view, String name, int color, boolean updateColors) {
        view.getIconBackground().setImageBitmap(mResourceManager.getBitmapFromAssets(name, ImageKind.BUTTON));
        view.setVisibility(View.VISIBLE);
        view.setEnabled(false);
    }

    /**
     * Fills both the normal and invert bitmaps for the style, with the same type pairings as the
     * updateBackground dispatch. NO_BACK and unlisted types leave the holder unchanged, and
     * mResourceManager must already have been set by an updateBackground call.
     */
    public static void setBackgroundBitmaps(BackType type, BackGroundBitmaps bitmaps) {
        if (type == BackType.SIMPLE || type == BackType.SINGLE_STACK_SIMPLE) {
            bitmaps.bitmapNormal = mResourceManager.getBitmapFromAssets("back_simple_normal", ImageKind.BUTTON);
            bitmaps.bitmapInvert = mResourceManager.getBitmapFromAssets("back_simple_invert", ImageKind.BUTTON);

        } else if (type == BackType.POPOVER || type == BackType.SINGLE_STACK_POPOVER) {
            bitmaps.bitmapNormal = mResourceManager.getBitmapFromAssets("back_popover_normal", ImageKind.BUTTON);
            bitmaps.bitmapInvert = mResourceManager.getBitmapFromAssets("back_popover_invert", ImageKind.BUTTON);

        } else if (type == BackType.SLIDE || type == BackType.SINGLE_STACK_SLIDE) {
            bitmaps.bitmapNormal = mResourceManager.getBitmapFromAssets("back_slide_normal", ImageKind.BUTTON);
            bitmaps.bitmapInvert = mResourceManager.getBitmapFromAssets("back_slide_invert", ImageKind.BUTTON);

        } else if (type == BackType.STACK || type == BackType.LOPA_STACK) {
            bitmaps.bitmapNormal = mResourceManager.getBitmapFromAssets("back_stack_normal", ImageKind.BUTTON);
            bitmaps.bitmapInvert = mResourceManager.getBitmapFromAssets("back_stack_invert", ImageKind.BUTTON);

        } else if (type == BackType.MSTEP) {
            bitmaps.bitmapNormal = mResourceManager.getBitmapFromAssets("back_mstep_normal", ImageKind.BUTTON);
            bitmaps.bitmapInvert = mResourceManager.getBitmapFromAssets("back_mstep_invert", ImageKind.BUTTON);
        }
    }

    /**
     * True when the id's first dot segment is exactly "23". For example, "23.4" matches but "230"
     * does not.
     */
    public static boolean isMonitorMap(String widgetId){
        return equalsWidgetId(widgetId, "23");
    }

    /**
     * True when the id's first dot segment is exactly "76". For example, "76.1" matches.
     */
    public static boolean isMapMode(String widgetId){
        return equalsWidgetId(widgetId, "76");
    }

    /**
     * Compares only the part before the first dot, so "76.1.2" splits to ["76","1","2"] and
     * matches "76". A null id returns false.
     */
    public static boolean equalsWidgetId(String widgetId, String expectedId) {
        if (widgetId != null) {
            // split takes a regex, and a bare "." would match every character, so the dot is
            // quoted to split on literal dots.
            String[] ids = widgetId.split(Pattern.quote("."));
            // split drops trailing empty strings, so an id of "." yields an empty array. This
            // guard then returns false instead of indexing past the end.
            if (ids.length > 0){
                return ids[0].equals(expectedId);
            }
        }

        return false;
    }


}
