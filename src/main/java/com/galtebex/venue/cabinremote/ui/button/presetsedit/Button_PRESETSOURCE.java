/*
 * Builds one preset-source button node. The constructor stores the layout id and back type and
 * then picks a handler, and buildNodeView later creates the matching Button_PRESETSOURCE_View.
 * Layout id 6 gets Button_PRESETSOURCE_HandlerLayout6, which toggles the source on click. Every
 * other id gets Button_PRESETSOURCE_Handler, which opens the source in the PresetSourceFragment.
 * The handler is chosen after setLayoutIdInt because the choice reads mLayoutId. getButtonHandler
 * casts the stored handler to the base handler type, which holds for both choices.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;

public class Button_PRESETSOURCE extends PresetSourceNode {

    /**
     * Constructor for Button_PRESETSOURCE
     *
     * @param widgetInfo
     *            supplies device register info of this control button
     * @param layoutType
     *            supply layout id
     * @param backType
     *            supply back type
     */
    public Button_PRESETSOURCE(final WidgetInfo widgetInfo,
                               final int layoutType,
                               final BackType backType) {
        super(widgetInfo);
        setLayoutIdInt(layoutType);
        setBackType(backType);

        // mLayoutId is read here, so setLayoutIdInt must already have run; for example, layoutType
        // 6 yields the layout-6 handler, while 2 or 14 yield the plain handler.
        if (mLayoutId == 6) {
            mHandler = new Button_PRESETSOURCE_HandlerLayout6(this);
        } else {
            mHandler = new Button_PRESETSOURCE_Handler(this);
        }

    }

    /**
     * construct presetSource node view according its layout type and return it
     *
     * @param context
     *            supplies node's context
     * @return Button_PRESETSOURCE's specific view
     */
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // Every branch inflates the same button_output_layout; only the back type handed to the
        // view differs, and it is chosen here from mLayoutId alone.
        switch (mLayoutId) {
            case 2:
            case 19:
            case 76:
            case 33:
            case 42:
            case 43:
            case 36:
            case 37:
            case 38:
            case 39:
                // For this group the back type depends on the device kind in the app settings:
                // SLIDE on a phone, POPOVER on any other kind.
                if (CabinRemote.getApp().getAppSettings()
                        .getTargetDeviceKind() == TargetDeviceKind.PHONE) {
                    mNodeView = new Button_PRESETSOURCE_View(
                            context,
                            R.layout.button_output_layout,
                            BackType.SLIDE, this);
                } else {
                    mNodeView = new Button_PRESETSOURCE_View(
                            context,
                            R.layout.button_output_layout,
                            BackType.POPOVER, this);
                }
                break;
            // Ids 14 and 34 get POPOVER whatever the device kind.
            case 14:
            case 34:
                mNodeView = new Button_PRESETSOURCE_View(context,
                        R.layout.button_output_layout,
                        BackType.POPOVER, this);
                break;
            case 6:
                mNodeView = new Button_PRESETSOURCE_View(context,
                        R.layout.button_output_layout,
                        BackType.SIMPLE, this);
                break;
            // Any id not listed above gets SIMPLE, the same as id 6.
            default:
                mNodeView = new Button_PRESETSOURCE_View(context,
                        R.layout.button_output_layout,
                        BackType.SIMPLE, this);
                break;
        }
        return mNodeView;
    }

    /**
     * implements abstract method to get node's handler.
     *
     * @return Button_PRESETSOURCE_Handler
     */
    @Override
    public Button_PRESETSOURCE_Handler getButtonHandler() {
        // The cast holds for both handlers set in the constructor, since
        // Button_PRESETSOURCE_HandlerLayout6 extends Button_PRESETSOURCE_Handler.
        return (Button_PRESETSOURCE_Handler) mHandler;
    }

}
