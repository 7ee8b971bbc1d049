/*
 * NodeList of MainNodeBase entries with a title, a prepared flag and a separately held active
 * node. Additions and removals by node check for MainNodeBase, and getters and update cast to it,
 * while getMainNodesAsList exposes the underlying list. clear empties the list and resets the flag
 * but leaves the title and the active node in place.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

import java.util.ArrayList;
import java.util.Iterator;

public class MainNodes extends NodeList
{
    private boolean mIsPrepared = false;
    private String mTitle;

    public MainNodes()
    {
        super();
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getTitle()
    {
        return mTitle;
    }

    //Convenience getters and setters
    public void addMainNode(NodeKey node)
    {
        // Nodes that are not MainNodeBase, and null, are dropped silently.
        if (node instanceof MainNodeBase)
            super.add((MainNodeBase)node);
    }

    public MainNodeBase getMainNode(String key)
    {
        return get(key);
    }

    public boolean removeMainNode(NodeKey node)
    {
        if (node instanceof MainNodeBase)
            return super.remove(node);

        return false;
    }

    public MainNodeBase removeMainNode(int position) throws ArrayIndexOutOfBoundsException
    {
        // Negative positions give null; out-of-range positive ones are left to NodeList.
        if (position >= 0)
            return (MainNodeBase)super.remove(position);
        else
            return null;
    }

    public MainNodeBase updateMainNode(MainNodeBase updatedNode) throws ArrayIndexOutOfBoundsException
    {
        return (MainNodeBase)super.update(updatedNode);
    }

    @Override
    public MainNodeBase set(int position, NodeKey newNode) throws ArrayIndexOutOfBoundsException
    {
        // Accepts any NodeKey and casts NodeList's result to MainNodeBase.
        return (MainNodeBase)super.set(position, newNode);
    }

    @Override
    public Iterator<NodeKey> getIterator()
    {
        return super.getIterator();
    }

    //Exposing the list as a list of the super type.
    public ArrayList<NodeKey> getMainNodesAsList()
    {
        // Returns the inherited list field itself, so changes made through it act on this
        // collection directly.
        return mList;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public void setPrepared(boolean isPrepared) {
        mIsPrepared = isPrepared;
    }

    @Override
    public void clear() {
        super.clear();
        setPrepared(false);
    }

    //Return the type that makes sense for this object.
    @Override
    public MainNodeBase get(int position)
    {
        return (MainNodeBase)super.get(position);
    }

    //Return the type that makes sense for this object.
    @Override
    public MainNodeBase get(String key) {
        return (MainNodeBase) super.get(key);
    }

    public void setActiveMainNode(MainNodeBase mainNode){
        // The active node is only a reference: it need not be in the list and is not dropped by
        // removeMainNode or clear.
        mActiveEntNode = mainNode;
    }

    public MainNodeBase getActiveEntNode()
    {
        return  mActiveEntNode;
    }

    private MainNodeBase mActiveEntNode;

}
