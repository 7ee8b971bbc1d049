/*
 * Drives a headset output button from status updates. onStatusUpdate handles control id 322 by
 * finding the output's main source node and refreshing its disable and hidden flags. With a
 * stacked fragment it then only records the source in MediaFragment's static now-playing map;
 * otherwise it draws the source icon, active and disabled state, background and label. Control id
 * 15 only recomputes whether the button is enabled. For sources of widget type 11, 21 or 101,
 * registerNowPlayingWidget subscribes the handler so that onStatusMessageArrived can fill the
 * now-playing text, and that subscription is removed when the source changes or goes away. onClick
 * passes the last shown source to a MediaFragment before the shared click handling runs.
 */
package com.galtebex.venue.cabinremote.ui.button.headset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.List;

/**
 * "Handler" of EntertainmentNode in composite pattern
 *
 */

public class Button_HEADSET_Handler extends OutputButtonNodeHandler implements ButtonNodeHandler {

    private static String BLURAY = "BluRay";
    private static String DVD = "DVDVideo";
    private static String CD = "CDDA";
    private static String NODISC = "NoDisc";

    /*TextView for now playing string*/
    private TextView nowPlayingText;
    /*TextView for source string*/
    private TextView mSourceText;
    /**
     * The source icon view is injected by Button_HEADSET_View. While it is null, control 322 takes
     * the no-source branch even when a source node exists.
     */
    private ImageView mSource;
    /**
     * Set together with EventBus and mCabinProxy registration and cleared together with
     * unregistration. While it is null, onStatusMessageArrived ignores every event.
     */
    private SourceNode nowPlayingSourceNode;
    /**
     * Holds the source last drawn on the button in the non-stacked path, or null when none is
     * shown. onClick passes it to MediaFragment.
     */
    private SourceNode mMediaNowPlayingSource;

    /**
     * Created by Button_HEADSET's constructor with the node it serves.
     */
    protected Button_HEADSET_Handler(EntertainmentNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        if (mNode != null) {

            switch (response.getControlIdInt()) {
                case 322:
                    // Looks up the source set registered for this button's output widget, then
                    // picks the entry matching the node's main source instance id. The result can
                    // be null.
                    SourceNode sourceNode = CabinDesk.getInst().getSourcesByOutput().get(getNode().getOutputView().
                            getWidgetRef()).getSourceNodeById(getNode().getMainSourceInstId());
                    boolean isMediaSource = inMediaSources(sourceNode);
                    if (null != sourceNode) {
                        // The disable and hidden flags are recomputed on every update, so the
                        // checks further down see the current state.
                        sourceNode.setDisable(processDisable(sourceNode));
                        sourceNode.setHidden(processHidden(sourceNode));
                    }

                    // With a stacked fragment, only the shared map keyed by output widget ref is
                    // updated, and nothing is drawn on the button.
                    if (getNode().getMessageSender() instanceof StackedFragment) {
                        if ((getSource() != null) && (sourceNode != null)) {
                            MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().
                                    getWidgetRef(), sourceNode.getId());
                        } else {
                            MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().
                                    getWidgetRef());
                        }
                    } else {
                        if ((getSource() != null) && (sourceNode != null)) {
                            // The foreground color from the sender's color settings tints the
                            // source icon.
                            int fgColor = getNode().getMessageSender().getColorSettings().getFgColor();
                            mResourceManager.setImageBitmap(getSource(), sourceNode.getImgId(),
                                    ImageKind.BUTTON, fgColor);


                            // Output Fragment button feedback
                            OutputFragmentHelper currFragment = (OutputFragmentHelper) getNode().getMessageSender();
                            // In SELECTION mode the node becomes active only when its source id
                            // matches the fragment's current source; otherwise its active state is
                            // left as it was.
                            if (currFragment.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {

                                if (currFragment.getCurrentSourceNode().getId().equals(sourceNode.getId())) {
                                    getNode().setActive(true);
                                }

                            } else if (currFragment.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
                                // CLICK mode always clears the active state first. Then, for a
                                // media node outside the standard role whose sender is a
                                // MediaFragment, it publishes now-playing and refreshes the panel.
                                getNode().setActive(false);
                                if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                                    if (getNode().getMessageSender() instanceof
                                            com.galtebex.venue.cabinremote.ui.fragment.MediaFragment) {
                                        MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(), sourceNode.getId());
                                        MediaFragment mediaFragment = (MediaFragment) getNode().getMessageSender();
                                        mediaFragment.updateNowPlayingPanel();

                                        // The button is enabled only when the source is enabled,
                                        // visible, a media source and not marked
                                        // show-on-now-playing-only. For example, a hidden source
                                        // leaves the button disabled.
                                        if (!sourceNode.isDisable() && !sourceNode.isHidden() && isMediaSource && !sourceNode.isShowOnNowPlayingOnly())
                                            getNode().setDisable(false);
                                        else
                                            getNode().setDisable(true);
                                    }
                                }
                            }

                            // background with default color setting
                            int bgColr = getNode().getMessageSender().getColorSettings().getBgColor();
                            int defColr = getNode().getMessageSender().getColorSettings().getMenuActiveColor();
                            int disabledColr = getNode().getMessageSender().getColorSettings()
                                    .getMenuDisabledColor();
                            // Runs after the active and disable flags are set, so the background
                            // reflects the final state.
                            WidgetHelper.updateBackground(getNode(), bgColr, defColr, disabledColr);

                            // Starts or drops the now-playing subscription before the source is
                            // stored and its localized name is shown.
                            registerNowPlayingWidget(sourceNode);
                            mMediaNowPlayingSource = sourceNode;
                            getSourceText().setText(Localization.localize(sourceNode.getText()));
                        } else {
                            // The no-source branch. It assumes, as the branch above does, that a
                            // non-stacked sender is an OutputFragmentHelper. In CLICK mode it
                            // removes the map entry and refreshes the panel.
                            if (((OutputFragmentHelper) getNode().getMessageSender()).getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
                                if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                                    if (getNode().getMessageSender() instanceof
                                            com.galtebex.venue.cabinremote.ui.fragment.MediaFragment) {
                                        MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
                                        MediaFragment mediaFragment = (MediaFragment) getNode().getMessageSender();
                                        mediaFragment.updateNowPlayingPanel();
                                    }
                                }
                            }
                            // Cleared so that a later click passes null to MediaFragment.
                            mMediaNowPlayingSource = null;
                            // Tears down any now-playing subscription: unregisters the widget from
                            // the proxy, blanks the text, leaves the EventBus and clears the
                            // field.
                            if (nowPlayingSourceNode != null) {
                                mCabinProxy.unregister(nowPlayingSourceNode.getWidgetInfo());
                                if (getNowPlayingText() != null)
                                    getNowPlayingText().setText("");
                                EventBus.unregister(this);
                                nowPlayingSourceNode = null;
                            }
                        }


                    }
                    break;
                // Only recomputes enablement. The button is enabled when the source is non-null,
                // enabled, visible and a media source; unlike 322, it does not check
                // show-on-now-playing-only. A null source disables the button.
                case 15: {
                    SourceNode sourceNode1 = CabinDesk.getInst().getSourcesByOutput().get(getNode().getOutputView().
                            getWidgetRef()).getSourceNodeById(getNode().getMainSourceInstId());
                    boolean isMediaSource1 = inMediaSources(sourceNode1);

                    if (null != sourceNode1) {
                        sourceNode1.setDisable(processDisable(sourceNode1));
                        sourceNode1.setHidden(processHidden(sourceNode1));
                    }
                    if ((null != sourceNode1) && (!sourceNode1.isDisable()) && (!sourceNode1.isHidden()) && isMediaSource1) {
                        getNode().setDisable(false);
                    } else {
                        getNode().setDisable(true);
                    }
                    break;
                }
            }


        }
        return true;
    }

    /**
     * Widget types 11, 21 and 101 get a now-playing subscription; any other type drops the current
     * one. For example, switching from a type 11 source to a type 5 source unregisters the old
     * widget and blanks the text.
     */
    private void registerNowPlayingWidget(SourceNode sourceNode) {
        if (sourceNode.getWidgetInfo().getTypeIdInt() == 11 || sourceNode.getWidgetInfo().getTypeIdInt() == 21 || sourceNode.getWidgetInfo().getTypeIdInt() == 101) {
            // Assigned before the registration calls, so onStatusMessageArrived already sees a
            // non-null source when events arrive.
            nowPlayingSourceNode = sourceNode;
            EventBus.register(this);
            mCabinProxy.register(nowPlayingSourceNode.getWidgetInfo());
        } else if (nowPlayingSourceNode != null) {
            mCabinProxy.unregister(nowPlayingSourceNode.getWidgetInfo());
            if (getNowPlayingText() != null)
                getNowPlayingText().setText("");
            EventBus.unregister(this);
            nowPlayingSourceNode = null;
        }
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        if (nowPlayingSourceNode==null) return;

        StatusResponse response = event.response;
        switch (response.getControlIdInt()) {
            // For widget type 101 the value is a JSON list of AVMappingInfo. Each entry whose
            // devId and devInst form a key equal to the source id, ignoring case, updates the
            // text.
            case 257:
                if(response.getWidgetTypeIdInt() == 101) {
                    Gson gson = JsonTool.newGson();
                    Type collectionType = new TypeToken<List<EventProcessor.AVMappingInfo>>(){}.getType();
                    List<EventProcessor.AVMappingInfo> AVMappingInfoList = gson.fromJson(response.getValue(), collectionType);
                    for(int i = 0; i < AVMappingInfoList.size(); i++) {
                        if(nowPlayingSourceNode.getId().equalsIgnoreCase(IdValue.toWidgetKey(AVMappingInfoList.get(i).devId, AVMappingInfoList.get(i).devInst))) {
                            if(getNowPlayingText() != null) {
                                //update the textView with status
                                if(!(getNowPlayingText().getText().toString().equalsIgnoreCase(AVMappingInfoList.get(i).nowPlayingStatus)))
                                    getNowPlayingText().setText(Localization.localize(AVMappingInfoList.get(i).nowPlayingStatus));
                            }
                        }
                    }
                }
                break;

            case 326:
                // For widget type 11 the value itself is the status text, matched by widget
                // instance key ignoring case. The text is replaced only when it differs from what
                // is shown.
                if(response.getWidgetTypeIdInt() == 11) {
                    if(nowPlayingSourceNode.getId().equalsIgnoreCase(event.response.getWidgetInstanceKey())) {
                        if(getNowPlayingText() != null) {
                            //update the textView with status
                            if(!(getNowPlayingText().getText().toString().equalsIgnoreCase(response.getValue())))
                                getNowPlayingText().setText(Localization.localize(response.getValue()));
                        }
                    }
                }
                break;
        }

    }

    @Override
    public boolean onClick(View v) {
        // The current source is set first so that handleClick, and anything it triggers, sees the
        // source shown on this button, which may be null.
        if (CabinDesk.isMediaNode && !CabinDesk.isStdRole && getNode().getMessageSender() instanceof MediaFragment) {
            ((MediaFragment) (getNode().getMessageSender())).setCurrentSourceNode(mMediaNowPlayingSource);
        }
        handleClick(v);
        return true;
    }


    @Override
    protected EntertainmentNode getNode() {
        // The node passed to the constructor is assumed to be an EntertainmentNode.
        return (EntertainmentNode) mNode;
    }

    public ImageView getSource() {
        return mSource;
    }

    public void setSource(ImageView source) {
        mSource = source;
    }

    /**
     * Null until Button_HEADSET_View injects the view; the code above checks for null before
     * writing to it.
     */
    public TextView getNowPlayingText() {

        return nowPlayingText;
    }

    public void setNowPlayingText(TextView nowPlayingText) {
        this.nowPlayingText = nowPlayingText;
    }

    public TextView getSourceText() {
        return mSourceText;
    }

    public void setSourceText(TextView sourceText) {
        mSourceText = sourceText;
    }

}
