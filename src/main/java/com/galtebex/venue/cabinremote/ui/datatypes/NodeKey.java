package com.galtebex.venue.cabinremote.ui.datatypes;

/**
 * Simple interface for finding the node with the given key. Subclasses should keep some unique data that helps identify
 * their instances when they're maintained in lists of type NodeKey.
 */
public interface NodeKey
{
	/**
	 * The returned value is the lookup key, so two nodes in one list with the same id cannot be
	 * told apart.
	 */
	public String getId();
}
