package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *  SourceCat categorized by 'output' on a particular screen
 */
public class SourcesByOutput extends KeyList
{
  private SourcesByCat mActiveSourcesByCat = null;
  private Map<String,EntertainmentNodeType.EntertainmentScreen.OutputView> mOutputList = new HashMap<String,EntertainmentNodeType.EntertainmentScreen.OutputView>();

  /**
   * Add a SourcesByCat
   */
  public void put(String key, SourcesByCat value)
  {
    // With a typed parameter this check only rejects null, so a null value is never stored.
    if ( value instanceof SourcesByCat) {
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
   * Get the SourcesByCat stored under an output key
   */
  public SourcesByCat get( String key )
  {
    return (SourcesByCat) super.get(key);
  }

  /**
   * Remove the SourcesByCat stored under an output key
   */
  public SourcesByCat remove( String key )
  {
    return (SourcesByCat) super.remove(key);
  }
  
  public SourcesByCat getActiveSourcesByCat() {
    return mActiveSourcesByCat;
  }

  public void setActiveSourcesByCat( SourcesByCat activeSourcesByCat ) {
    mActiveSourcesByCat = activeSourcesByCat;
  }
  
  /**
   * Return the list of outputs that the source can support
   */
  public Map<String,EntertainmentNodeType.EntertainmentScreen.OutputView> getOutputListForSource( String sourceIdRef )
  {
    // The same map instance is cleared and returned on every call, so a result kept from an
    // earlier call is overwritten by the next one.
    mOutputList.clear();
    
    // Get a list of outputs that have a source
    Iterator<String> outputIter = keys().iterator();
    while (outputIter.hasNext()) {
      SourceNode sourceNode = get(outputIter.next()).getSourceNodeById(sourceIdRef);
      if (sourceNode != null) {
        // Keyed by output view widget ref. A later output with the same ref replaces an earlier
        // entry.
        mOutputList.put(sourceNode.getOutputView().getWidgetRef(), sourceNode.getOutputView());
      }
    }
    
    return mOutputList;
  }
}
