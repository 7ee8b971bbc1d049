/*
 * NodeList wrapper for EntertainmentNode entries: addEntNode and removeEntNode ignore other node
 * types, and the getters, update and set cast results to EntertainmentNode. A prepared flag
 * records whether the list has been filled and is reset by clear.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

public class Entertainments extends NodeList
{
    private boolean mIsPrepared = false;

    public Entertainments()
    {
        super();
    }

    //Convenience getters and setters
    public void addEntNode(NodeKey node)
    {
        // Other node types and null are dropped without error.
        if (node instanceof EntertainmentNode)
            super.add((EntertainmentNode)node);
    }

    public EntertainmentNode getEntNode(String key)
    {
        return (EntertainmentNode)get(key);
    }

    public boolean removeEntNode(NodeKey node)
    {
        if (node instanceof EntertainmentNode)
            return super.remove(node);

        return false;
    }

    public EntertainmentNode removeEntNode(int position) throws ArrayIndexOutOfBoundsException
    {
        // Negative positions give null rather than reaching NodeList.
        if (position >= 0)
            return (EntertainmentNode)super.remove(position);
        else
            return null;
    }

    public EntertainmentNode updateEntNode(EntertainmentNode updatedNode) throws ArrayIndexOutOfBoundsException
    {
        return (EntertainmentNode)super.update(updatedNode);
    }

    /**
     * Overloads rather than overrides the inherited set, so a call passing a plain NodeKey goes to
     * NodeList's version without this cast.
     */
    public EntertainmentNode set(int position, EntertainmentNode newNode) throws ArrayIndexOutOfBoundsException
    {
        return (EntertainmentNode)super.set(position, newNode);
    }

    //Return the type that makes sense for this object.
    @Override
    public EntertainmentNode get(int position) throws ArrayIndexOutOfBoundsException
    {
        return (EntertainmentNode)super.get(position);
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
}
