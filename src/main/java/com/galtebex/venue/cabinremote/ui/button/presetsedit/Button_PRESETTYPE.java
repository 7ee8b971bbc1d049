package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;

/**
 * Preset-type button node. Every layout id ends up with a Button_PRESETTYPE_Handler.
 */
public class Button_PRESETTYPE extends PresetTypeNode {

    /**
     * Constructor for Button_PRESETTYPE
     *
     * @param widgetInfo
     *            supplies device register info of this control button
     * @param layoutType
     *            supply layout id
     * @param backType
     *            supply back type
     */
    public Button_PRESETTYPE(final WidgetInfo widgetInfo,
                             final int layoutType,
                             final BackType backType) {
        super(widgetInfo);
        setLayoutIdInt(layoutType);
        setBackType(backType);

        // Whatever the layout id, the handler is a Button_PRESETTYPE_Handler, so the cast in
        // getButtonHandler holds.
        switch(mLayoutId){
            case 1:
                mHandler = new Button_PRESETTYPE_Handler(this);
                break;
            case 2:
                mHandler = new Button_PRESETTYPE_Handler(this);
            default:
                mHandler = new Button_PRESETTYPE_Handler(this);
                break;
        }
    }

    /**
     * construct presetType node view according its layout type and return it
     *
     * @param context
     *            supplies node's context
     * @return Button_PRESETTYPE's specific view
     */
    @Override
    public NodeBaseView buildNodeView(Context context) {
        // All branches inflate the same layout resource. Layout 2 slides back, while layout 1 and
        // any other id use the simple back type.
        switch (mLayoutId) {
            case 1:
                mNodeView = new Button_PRESETTYPE_View(context,
                        R.layout.button_output_layout,
                        BackType.SIMPLE, this);
                break;
            case 2:
                mNodeView = new Button_PRESETTYPE_View(context,
                        R.layout.button_output_layout,
                        BackType.SLIDE, this);
                break;
            default:
                mNodeView = new Button_PRESETTYPE_View(context,
                        R.layout.button_output_layout,
                        BackType.SIMPLE, this);
                break;
        }
        return mNodeView;
    }

    /**
     * implements abstract method to get node's handler.
     *
     * @return Button_PRESETTYPE_Handler
     */
    @Override
    public Button_PRESETTYPE_Handler getButtonHandler() {
        // The cast holds because the constructor only ever sets this handler type.
        return (Button_PRESETTYPE_Handler) mHandler;
    }

}
