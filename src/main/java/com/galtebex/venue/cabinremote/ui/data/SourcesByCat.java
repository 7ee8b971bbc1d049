package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Sources grouped by key
 */
public class SourcesByCat extends KeyList
{
  public static final Integer STACKED_COUNT = 2;
  private SourceNode mActiveSource;
  
  /**
   * Add a Sources list
   */
  public void put(String key, Sources value)
  {
    // With a typed parameter this check only rejects null, so a null value is never stored.
    if ( value instanceof Sources) {
      super.put(key, value);
    }
  }

  /**
   * Get keys
   */
  public Set<String> keys() { return super.keys(); }

  /**
   * Get entry set
   */
  public Set<Map.Entry<String, Object>> entrySet() { return super.entrySet(); }

  /**
   * Get the Sources stored under a key
   */
  public Sources get( String key )
  {
    return (Sources) super.get(key);
  }

  /**
   * Remove the Sources stored under a key
   */
  public Sources remove( String key )
  {
    return (Sources) super.remove(key);
  }
  
  /**
   * Get a SourceNode by Id
   */
  public SourceNode getSourceNodeById(String sourceIdRef)
  {
    // Categories are searched in key iteration order, and the first match wins. Returns null when
    // no category holds the id.
    Iterator<String> outputIter = keys().iterator();
    while (outputIter.hasNext()) {
      SourceNode sourceNode = get(outputIter.next()).getSourceNode(sourceIdRef);
      if (sourceNode != null) {
        return sourceNode;
      }
    }
    
    return null;
  }
  
  /**
   * Get a SourceNode by id and output ref
   */
  public SourceNode getSourceNodeByOutputId(String sourceIdRef, String outputRef)
  {
    Iterator<String> outputIter = keys().iterator();
    while (outputIter.hasNext()) {
      SourceNode sourceNode = get(outputIter.next()).getSourceNode(sourceIdRef);
      // The same source id can appear in several categories. The output instance id picks the one
      // for the requested output, but only the node getSourceNode returns in each category is
      // checked.
      if ((sourceNode != null) && (sourceNode.getOutputInstId().equals(outputRef))) {
        return sourceNode;
      }
    }
    
    return null;
  }
  
  public void setActiveSource( SourceNode sourceNode ) {
    mActiveSource = sourceNode;
  }
  
  public SourceNode getActiveSource() {
    return mActiveSource;
  }

  public void groupNodesByType()
  {
  }
}
