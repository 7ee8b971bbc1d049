package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.ui.core.UpdateEvent;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.ListFactory;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Source available from a system.
 */
public class Sources extends NodeList
{

  /**
   * Cleared back to false by clear(), so a refilled list reports unprepared until
   * setPrepared(true) is called again.
   */
  private boolean mIsPrepared = false;
  private final UpdateEvent sourceUpdateEvent = new UpdateEvent();

  /**
   * Number of nodes seen per type id from getTypeId(). It drives threshold stacking, and nodes
   * placed on a LOPA panel are never counted.
   */
  private final Map<String,Integer> mWidgetTypeMap = new HashMap<String,Integer>();
  /**
   * Stacked parent node for each type id once that type has passed the stacking threshold.
   */
  private final Map<String,SourceNode> mStackedSourceNodeMap = new HashMap<String,SourceNode>();
  private final Map<String,SourceNode> mAvailableSources = new HashMap<String,SourceNode>();
  /**
   * Read once when the list is built, so a later settings change does not affect an existing list.
   */
  private final int mStackingThreshold = CabinRemote.getApp().getAppSettings().getStackingThreshold();

  // Stacked parent node for each LOPA panel, keyed by the panel's lopa reference
  private HashMap<String,SourceNode> mLopaSources = new HashMap<String,SourceNode>();

  /**
   * Keys that are not SourceNode instances are ignored without error.
   */
  public void addSourceNode(NodeKey sourceNode)
  {
    if ( sourceNode instanceof SourceNode) {
      SourceNode source = (SourceNode) sourceNode;
      super.add(source);
      // The node must already be in mList before organizing, because stacking scans mList and
      // moves this node into the stack along with the others.
      organizeSourceNodes(source);
    }
  }

  public void addOrgSourceNode(SourceNode sourceNode)
  {
    super.add(sourceNode);
    organizeSourceNodes(sourceNode);
  }

  public void organizeAvailableSourceNodes(){
    // With a single available source nothing is stacked and only its type count is recorded. With
    // several, each source on a LOPA panel is grouped under that panel's lopaRef.
    for (SourceNode availableSource : mAvailableSources.values()){
      //if one source we don't need to add it into to a stack. It will get added individually after this call
      if(mAvailableSources.size() == 1){
        addWidgetTypeCount(getTypeId(availableSource), 1);
        break;
      }
      if(availableSource.getOutputView() != null && availableSource.getOutputView().getSourceList() != null){
        for(OutputViewType.SourceList.Source source : availableSource.getOutputView().getSourceList().getSource()){
          // Only the Source entry that refers to this widget decides its LOPA panel.
          if (availableSource.getWidgetId().equals(source.getWidgetRef())){
            if(source.getLopaPanel() != null){
              if(mLopaSources.containsKey(source.getLopaPanel().getLopaRef())){
                addToLopaStackedNode(availableSource, source.getLopaPanel());
              }else {
                addLopaStackedNode(availableSource, source.getLopaPanel());
              }
            }
          }
        }
      }
    }

  }
  
  /**
   * LOPA panel grouping takes precedence over type stacking. A node that belongs to a panel
   * returns early and never reaches the type count.
   */
  private void organizeSourceNodes(SourceNode sourceNode)
  {
    // Find number of source nodes with same type and
    // add a stacked node once the stacking threshold is reached
    String id = getTypeId(sourceNode);
    if(sourceNode.getOutputView() != null && sourceNode.getOutputView().getSourceList() != null){
      for(OutputViewType.SourceList.Source source : sourceNode.getOutputView().getSourceList().getSource()){
        if (sourceNode.getWidgetId().equals(source.getWidgetRef())){
          if(source.getLopaPanel() != null){
            if(mLopaSources.containsKey(source.getLopaPanel().getLopaRef())){
              Log.error("TEST123", "Sources.organizeSourceNodes() adding sourceNode " + sourceNode.getWidgetId() + " to addToLopaStackedNode" );
              addToLopaStackedNode(sourceNode, source.getLopaPanel());
            }else {
              Log.error("TEST123", "Sources.organizeSourceNodes() adding sourceNode " + sourceNode.getWidgetId() + " to addLopaStackedNode" );
              addLopaStackedNode(sourceNode, source.getLopaPanel());
            }
            return;
          }
        }
      }
    }
    // Example with a threshold of 3: the first three nodes of a type only raise the count to 1, 2
    // and 3. The fourth sees 3, so one stack is built holding all four, and the count becomes 4.
    // The fifth and later nodes join that stack.
    Integer count = mWidgetTypeMap.get(id); // Get current Count
    if (count == null) {
      addWidgetTypeCount(id, 1);
    } else {
      // If count is greater than threshold then we must have already added
      if (count == mStackingThreshold) {
        // Threshold reached for this type, create the stacked node
        addStackedNode(sourceNode);
        addWidgetTypeCount(id, count + 1);
      } else if (count > mStackingThreshold) {
        // Add to already existing node
        addToStackedNode(sourceNode);
        addWidgetTypeCount(id, count + 1);
      } else {
        // Count found but less that threshold, so just increment
        addWidgetTypeCount(id, count + 1);
      }
    }
  }

  /**
   * Add widget count by source node type
   */
  private void addWidgetTypeCount(String id, Integer value)
  {
    mWidgetTypeMap.put(id, value);
  }

  /**
   * Get id that should be used to group widgets
   */
  private String getTypeId(SourceNode sourceNode)
  {
    // Nodes with a subtype are grouped by subtype name, so different subtypes of one widget type
    // stack separately.
    return sourceNode.getWidgetInfo().hasSubType() ?
            sourceNode.getWidgetInfo().getSubTypeInfo().getName() : sourceNode.getWidgetTypeRef();
  }

  /**
   * Moves every node in mList whose widget id appears in the panel's area views under a new LOPA
   * parent. The parent is then stored under the panel's lopaRef and appended to the list.
   */
  private void addLopaStackedNode(SourceNode sourceNode, LopaAreaViewType lopaAreaViewType)
  {
    Iterator<NodeKey> iterator = mList.iterator();
    Sources stackedList = ListFactory.buildSources();
    SourceNode stackedNode = NodeFactory.buildSourceNodeForStack(sourceNode.getWidgetInfo());
    SourceNode sourceNode2;
    // Removal goes through the iterator; removing from mList directly inside this loop would throw
    // ConcurrentModificationException.
    while (iterator.hasNext()) {
      // Iterate over list to find items to stack
      sourceNode2 = (SourceNode) iterator.next();
      for (LopaAreaViewType.AreaView areaView : lopaAreaViewType.getAreaView()){
        if (areaView.getWidgetRef().equals(sourceNode2.getWidgetId())) {
            stackedNode.setStackedList(stackedList);
            stackedNode.setBackType(BackType.LOPA_STACK);
            sourceNode2.setStackParent(stackedNode);
            // Now-playing-only nodes still get the parent but are left out of the parent's visible
            // list.
            if(!sourceNode2.isShowOnNowPlayingOnly()){
              stackedNode.getStackedList().add(sourceNode2);
            }
            iterator.remove();
        }
      }
    }
    mLopaSources.put(lopaAreaViewType.getLopaRef(),stackedNode);
    super.add(stackedNode);
  }


  private void addToLopaStackedNode(SourceNode sourceNode, LopaAreaViewType lopaAreaViewType)
  {
    // check if we already have a parent to this node, in all cases you should since we added it in the "addLopaStackedNode" method
    // but need to check incase something funny happens
    SourceNode sourceParent = mLopaSources.get(lopaAreaViewType.getLopaRef());

    if (sourceParent == null) {
      addLopaStackedNode(sourceNode,lopaAreaViewType);
    }

    sourceNode.setStackParent(sourceParent);

    if(!sourceNode.isShowOnNowPlayingOnly()){
      sourceParent.getStackedList().add(sourceNode);
    }

    // The caller had added the node to the top-level list, and it now lives only under its LOPA
    // parent.
    mList.remove(sourceNode);
  }

  /**
   * This method adds a SourceNode which is essentially a Stacked Source Node
   * Items of the same type are moved from the normal list of sources into
   * the stacked node's list and get the stacked node as their parent
   */
  private void addStackedNode(SourceNode sourceNode)
  {
    // Get the source nodes and create a new Parent
    Iterator<NodeKey> iterator = mList.iterator();
    Sources stackedList = ListFactory.buildSources();
    SourceNode stackedNode = NodeFactory.buildSourceNodeForStack(sourceNode.getWidgetInfo());
    SourceNode sourceNode2;
    // Find items with the same type
    while (iterator.hasNext()) {
      // Iterate over list
      sourceNode2 = (SourceNode) iterator.next();

      // This also matches sourceNode itself, since it was added to mList before organizing.
      if (getTypeId(sourceNode2).equals(getTypeId(sourceNode))) {
        // Found an item of this type, put it into the stacked node
        stackedNode.setStackedList(stackedList);
        stackedNode.setBackType(BackType.STACK); // Must be after "setStackedList"

        // Add Parent to items
        sourceNode2.setStackParent(stackedNode);
        // Add items to parent
        if(!sourceNode2.isShowOnNowPlayingOnly() && !sourceNode2.isShowOnNowPlayingOnlyNull()){
          stackedNode.getStackedList().add(sourceNode2);
        }
        // Remove the item from the normal list
        iterator.remove();
      }
    }

    // Add a new stacked node
    mStackedSourceNodeMap.put(getTypeId(stackedNode), stackedNode);
    super.add(stackedNode);
  }

  /**
   * Add items to an existing Stacked Node
   */
  private void addToStackedNode(SourceNode sourceNode)
  {
    // check if we already have a parent to this node, in all cases you should since we added it in the "addStackedNode" method
    // but need to check incase something funny happens
    SourceNode sourceParent = mStackedSourceNodeMap.get(getTypeId(sourceNode));

    if (sourceParent == null) {
      addStackedNode(sourceNode);
      sourceParent = mStackedSourceNodeMap.get(getTypeId(sourceNode));
    }

    sourceNode.setStackParent(sourceParent);

    if(!sourceNode.isShowOnNowPlayingOnly()){
      // Compares by widget id so that a node with an id already in the stack is not listed twice.
      boolean foundNode = false;
      for (int x = 0; x < sourceParent.getStackedList().size(); x++){
        if (sourceParent.getStackedList().get(x).getWidgetId().equals(sourceNode.getWidgetId())){
          foundNode = true;
          break;
        }
      }
      if (!foundNode) {
        sourceParent.getStackedList().add(sourceNode);
      }
    }

    mList.remove(sourceNode);
  }

  /**
   * Get Source Node (Shortcut to get)
   */
  public SourceNode getSourceNode(String id)
  {
    return (SourceNode) get(id);
  }

  /**
   * Remove a source node
   * @param nodeKey the SourceNode to remove
   */
  public boolean removeSourceNode(NodeKey nodeKey)
  {
    if ( nodeKey instanceof SourceNode) {
      // The update is posted before removal and even when nothing is removed.
      notifyUpdate(((SourceNode) nodeKey).getCategory());
      return super.remove(nodeKey);
    }
    return false;
  }

  /**
   * Remove a source node by index
   * @param index the index of the list to be removed
   * @throws ArrayIndexOutOfBoundsException
   */
  public SourceNode removeSourceNode(int index)
    throws ArrayIndexOutOfBoundsException
  {
    SourceNode sourceNode = null;
    // A negative index leaves nothing removed.
    if (index >= 0){
      sourceNode = (SourceNode) super.remove(index);
    }
    notifyUpdate(sourceNode.getCategory());
    return sourceNode;
  }

  /**
   * Update a source node
   * @param nodeKey the SourceNode to be updated
   * @throws ArrayIndexOutOfBoundsException
   */
  public SourceNode updateSourceNode(SourceNode nodeKey)
    throws ArrayIndexOutOfBoundsException
  {
    super.update(nodeKey);
    notifyUpdate(nodeKey.getCategory());
    return nodeKey;
  }

  /**
   * Set a source node
   * @throws ArrayIndexOutOfBoundsException
   */
  public SourceNode set(int index, SourceNode object) throws ArrayIndexOutOfBoundsException
  {
    SourceNode oldNode = (SourceNode) super.set(index, object);
    notifyUpdate(oldNode.getCategory());
    return oldNode;
  }
  
  /**
   * Get a source node
   * @throws ArrayIndexOutOfBoundsException
   */
  @Override
  public SourceNode get(int index) throws ArrayIndexOutOfBoundsException
  {
    return (SourceNode) super.get(index);
  }

  /**
   * Check whether list of sources has been prepared for first time
   */
  public boolean isPrepared()
  {
    return mIsPrepared;
  }

  /**
   * Set whether list of sources has been prepared for first time
   */
  public void setPrepared(boolean prepared)
  {
    mIsPrepared = prepared;
  }

  /**
   * Post an update event for the given category
   */
  private void notifyUpdate(String category) {
    // The same event object is reused for every post, and only its category changes between posts.
    sourceUpdateEvent.setCategory(category);
    EventBus.post(sourceUpdateEvent);
  }

  @Override
  public void clear() {
    super.clear();
    mWidgetTypeMap.clear();
    mStackedSourceNodeMap.clear();
    mLopaSources.clear();
    setPrepared(false);
  }
}
