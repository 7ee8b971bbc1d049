/*
 * Entertainment panel node built from widget config. It carries the panel's output view, main
 * source instance id, power, volume, mute and zone, all set by callers. It keeps its own fragment
 * reference for sending messages: setMessageSender stores it and getMessageSender casts it to
 * BaseFragmentImpl, overriding the base version that reads a separate field.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.MessageSender;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;

/**
 * Node model for Entertainment panels within the LOPA stacks view
 *
 */
public class EntertainmentNode extends AbstractNode implements MessageSender {

    private EntertainmentNodeType.EntertainmentScreen.OutputView mOutput;
    private String mMainSourceInstId = null;
    /**
     * Power, volume and mute are kept as strings and stay null until set.
     */
    private String mPower = null;
    private String mVolume = null;
    private String mIsMute = null;
    private String mZone;
    /**
     * Separate from the private field of the same name in AbstractNode, which this class cannot
     * reach.
     */
    private Fragment mMessageSender;

    /**
     * Constructor for entertainment node object
     *
     * @param widgetInfo panel data object
     */
    public EntertainmentNode(WidgetInfo widgetInfo) {
        super(widgetInfo);
        // Repeats the assignment the super constructor already made, leaving mWidgetInfo
        // unchanged.
        mWidgetInfo = widgetInfo;
    }

    public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView output) {
        mOutput = output;
    }

    public EntertainmentNodeType.EntertainmentScreen.OutputView getOutputView() {
        return mOutput;
    }

    public String getId() {
        return super.getId();
    }

    public String getMainSourceInstId() {
        return mMainSourceInstId;
    }

    public void setMainSourceInstId(String mainSourceInstId) {
        this.mMainSourceInstId = mainSourceInstId;
    }

    public String getPower() {
        return mPower;
    }

    public void setPower(String power) {
        this.mPower = power;
    }

    public String getVolume() {
        return mVolume;
    }

    public void setVolume(String volume) {
        this.mVolume = volume;
    }

    /**
     * Returns the stored string, not a boolean; null until setMute runs.
     */
    public String isMute() {
        return mIsMute;
    }

    public void setMute(String isMute) {
        this.mIsMute = isMute;
    }

    public void setZone(String zone) {
        mZone = zone;
    }

    public String getZone() {
        return mZone;
    }

    public void setNodeView(View v) {
        // Throws ClassCastException unless v is a NodeBaseView; the stored view is what
        // getNodeView returns.
        mNodeView = (NodeBaseView) v;
    }

    @Override
    public void setMessageSender(Fragment baseFragmentImplementation) {
        mMessageSender = baseFragmentImplementation;
    }

    @Override
    public BaseFragmentImpl getMessageSender() {
        // Returns null until setMessageSender runs; a fragment that is not a BaseFragmentImpl
        // throws ClassCastException here, not when it is stored.
        return (BaseFragmentImpl) mMessageSender;
    }

    @Override
    public ButtonNodeHandler getButtonHandler() {
        return mHandler;
    }

}
