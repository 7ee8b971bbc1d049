/*
 * Applies status responses, chosen per control id, to source nodes in the active source list. Ids
 * 10, 230 and 322 carry a JSON mapping list. Each entry whose main source and device key match a
 * node moves the active-source marker from the previous node to that node, updating any stack
 * parent and repainting both. Ids 91, 231 and unlisted ids store the response value as node status
 * and then notify the node, while 244 only notifies. The list reference is refreshed from the desk
 * at the start of each public method.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.cabin.SatTvStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.SatTvStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

import java.util.List;

public class SourcesProcessor extends EventProcessor
{
    private static final String TAG = "SourcesProcessor";

    /**
     * Reassigned at the start of each public method from the desk's current output list; between
     * calls it keeps the last list seen.
     */
    private SourcesByCat mSourcesByCat = null;

    public SourcesProcessor()
    {
    }

    @Override
    public void processStatusEvent(final ReceivedStatusEvent statusEvent)
    {
        mSourcesByCat = CabinDesk.getInst().getSourcesByOutput().getActiveSourcesByCat();

        final StatusResponse response = statusEvent.response;
        // The control id picks the branch below; ids 10, 230 and 322 run the same mapping steps.
        int id = response.getControlIdInt();

        switch (id)
        {
            case 10:

                try
                {
                    String maps = response.getValue();
                    // A null or empty value makes fromJson return null, so size() throws and the
                    // catch logs it without changing any node.
                    final List<AVMappingInfo> mappings = mGson.fromJson(maps, mAVMappings);

                    for (int i = 0; i < mappings.size(); i++)
                    {
                        AVMappingInfo mappingInfo = mappings.get(i);
                        String key = IdValue.toWidgetKey(mappingInfo.devId, mappingInfo.devInst);
                        // The lookup needs both the mapping's main source and the output widget
                        // key. An entry that matches no node is skipped, and the current active
                        // source stays as it is.
                        SourceNode node = mSourcesByCat.getSourceNodeByOutputId(mappingInfo.mainSource, key);

                        if (node != null)
                        {
                            // Deactivating comes before activating. If the old and new nodes share
                            // a stack parent, the parent ends active with the new node's label,
                            // because the second setStackedNodeActive call runs last. If the
                            // matched node is already the active one, it is switched off and back
                            // on, ending active.
                            if (mSourcesByCat.getActiveSource() != null)
                            {
                                SourceNode activeSource = mSourcesByCat.getActiveSource();
                                setStackedNodeActive(activeSource, false);
                                activeSource.setActive(false);

                                // Repaints with the sender's background, active-menu and
                                // disabled-menu colors when a sender is attached; otherwise the
                                // helper's default overload is used.
                                if (activeSource.getMessageSender() != null)
                                {
                                    WidgetHelper.updateBackground(activeSource, activeSource.getMessageSender().getColorSettings().getBgColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuActiveColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuDisabledColor());
                                }
                                else
                                {
                                    WidgetHelper.updateBackground(activeSource);
                                }
                            }

                            node.setActive(true);
                            setStackedNodeActive(node, true);

                            // With several matching entries, each becomes active in turn, so the
                            // last match in the list wins. For example, entries A then B leave B
                            // active and A cleared.
                            mSourcesByCat.setActiveSource(node);

                            if (node.getMessageSender() != null)
                            {
                                WidgetHelper.updateBackground(node, node.getMessageSender().getColorSettings().getBgColor(),
                                        node.getMessageSender().getColorSettings().getMenuActiveColor(),
                                        node.getMessageSender().getColorSettings().getMenuDisabledColor());
                            }
                            else
                            {
                                WidgetHelper.updateBackground(node);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Catches every exception and logs one fixed message; nodes switched before
                    // the failure stay switched.
                    Log.error(TAG, "IllegalStateException Exception");
                }

                break;

            // The braces scope node to this case so the default label below can declare its own.
            case 91:
            {
                // Single-widget responses are found by widget instance key, not through the
                // mapping list.
                SourceNode node = mSourcesByCat.getSourceNodeById(response.getWidgetInstanceKey());

                if (node != null)
                {
                    // Stores the raw response value as status before the node is notified.
                    node.setStatus(response.getValue());
                    node.onStatusUpdate(response);
                }
            }
                break;

            // Same steps as id 10; the three mapping cases differ only in id.
            case 230:

                try
                {
                    String maps = response.getValue();
                    final List<AVMappingInfo> mappings = mGson.fromJson(maps, mAVMappings);

                    for (int i = 0; i < mappings.size(); i++)
                    {
                        AVMappingInfo mappingInfo = mappings.get(i);
                        String key = IdValue.toWidgetKey(mappingInfo.devId, mappingInfo.devInst);
                        SourceNode node = mSourcesByCat.getSourceNodeByOutputId(mappingInfo.mainSource, key);

                        if (node != null)
                        {
                            if (mSourcesByCat.getActiveSource() != null)
                            {
                                SourceNode activeSource = mSourcesByCat.getActiveSource();
                                setStackedNodeActive(activeSource, false);
                                activeSource.setActive(false);

                                if (activeSource.getMessageSender() != null)
                                {
                                    WidgetHelper.updateBackground(activeSource, activeSource.getMessageSender().getColorSettings().getBgColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuActiveColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuDisabledColor());
                                }
                                else
                                {
                                    WidgetHelper.updateBackground(activeSource);
                                }
                            }

                            node.setActive(true);
                            setStackedNodeActive(node, true);
                            mSourcesByCat.setActiveSource(node);

                            if (node.getMessageSender() != null)
                            {
                                WidgetHelper.updateBackground(node, node.getMessageSender().getColorSettings().getBgColor(),
                                        node.getMessageSender().getColorSettings().getMenuActiveColor(),
                                        node.getMessageSender().getColorSettings().getMenuDisabledColor());
                            }
                            else
                            {
                                WidgetHelper.updateBackground(node);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.error(TAG, "IllegalStateException Exception");
                }

                break;

            // Same handling as id 91: store the value as status, then notify.
            case 231:
            {
                SourceNode node = mSourcesByCat.getSourceNodeById(response.getWidgetInstanceKey());

                if (node != null)
                {
                    node.setStatus(response.getValue());
                    node.onStatusUpdate(response);
                }
            }
                break;

            // Unlike 91 and 231, the value is not stored as status; the node is only notified.
            case 244:
            {
                SourceNode node = mSourcesByCat.getSourceNodeById(response.getWidgetInstanceKey());

                if (node != null)
                {
                    node.onStatusUpdate(response);
                }
            }
                break;

            // Same steps as ids 10 and 230.
            case 322:

                try
                {
                    String maps = response.getValue();
                    final List<AVMappingInfo> mappings = mGson.fromJson(maps, mAVMappings);

                    for (int i = 0; i < mappings.size(); i++)
                    {
                        AVMappingInfo mappingInfo = mappings.get(i);
                        String key = IdValue.toWidgetKey(mappingInfo.devId, mappingInfo.devInst);

                        SourceNode node = mSourcesByCat.getSourceNodeByOutputId(mappingInfo.mainSource, key);

                        if (node != null)
                        {
                            if (mSourcesByCat.getActiveSource() != null)
                            {
                                SourceNode activeSource = mSourcesByCat.getActiveSource();
                                setStackedNodeActive(activeSource, false);
                                activeSource.setActive(false);

                                if (activeSource.getMessageSender() != null)
                                {
                                    WidgetHelper.updateBackground(activeSource, activeSource.getMessageSender().getColorSettings().getBgColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuActiveColor(),
                                            activeSource.getMessageSender().getColorSettings().getMenuDisabledColor());
                                }
                                else
                                {
                                    WidgetHelper.updateBackground(activeSource);
                                }
                            }

                            node.setActive(true);
                            setStackedNodeActive(node, true);
                            mSourcesByCat.setActiveSource(node);

                            if (node.getMessageSender() != null)
                            {
                                WidgetHelper.updateBackground(node, node.getMessageSender().getColorSettings().getBgColor(),
                                        node.getMessageSender().getColorSettings().getMenuActiveColor(),
                                        node.getMessageSender().getColorSettings().getMenuDisabledColor());
                            }
                            else
                            {
                                WidgetHelper.updateBackground(node);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.error(TAG, "IllegalStateException Exception");
                }

                break;

            // Unlisted ids get the same store-and-notify handling as 91 and 231, and a key with no
            // node is ignored.
            default:
                SourceNode node = mSourcesByCat.getSourceNodeById(response.getWidgetInstanceKey());

                if (node != null)
                {
                    node.setStatus(response.getValue());
                    node.onStatusUpdate(response);
                }

                break;
        }
    }

    /**
     * Mirrors a child's state onto its stack parent, if it has one. It sets the parent's active
     * flag, copies the child's text as the parent's active-child label even when deactivating, and
     * repaints the parent with its sender's colors or the default. A node without a stack parent
     * is left untouched.
     */
    private void setStackedNodeActive(SourceNode node, boolean active)
    {
        if (node.getStackParent() != null)
        {
            node.getStackParent().setActive(active);
            node.getStackParent().setActiveChildLabel(node.getText());

            if (node.getStackParent().getMessageSender() != null)
            {
                WidgetHelper.updateBackground(node.getStackParent(),
                        node.getStackParent().getMessageSender().getColorSettings().getBgColor(),
                        node.getStackParent().getMessageSender().getColorSettings().getMenuActiveColor(),
                        node.getStackParent().getMessageSender().getColorSettings().getMenuDisabledColor());
            }
            else
            {
                WidgetHelper.updateBackground(node.getStackParent());
            }
        }
    }

    /**
     * Refreshes the active source list from the desk. Neither SATTV_ACTIVE nor SATTV_AVAILABLE
     * changes any node.
     */
    public void processSatTvEvent(final SatTvStatusEvent satTvEvent)
    {
        mSourcesByCat = CabinDesk.getInst().getSourcesByOutput().getActiveSourcesByCat();

        SatTvStatus.SatTvStatusItem item = satTvEvent.item;

        switch (item)
        {
            case SATTV_ACTIVE:

                break;

            case SATTV_AVAILABLE:

                break;
        }
    }

}
