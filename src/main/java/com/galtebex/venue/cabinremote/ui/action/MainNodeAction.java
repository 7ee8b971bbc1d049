/*
 * Turns a tapped navigation node into a fragment shown in the home fragment container, with one
 * public perform method for each node kind: entertainment, generic, settings, map and presets
 * edit. Each method builds a fragment and hands it the node. If activity.isSameFragment reports
 * that the displayed fragment matches, nothing is swapped. Otherwise clearStack selects NAV_ANIM
 * and empties the back stack before replaceFragment, and LEFT_RIGHT is used when it is false.
 * Generic nodes go through phone or tablet helpers chosen by the configured target device kind,
 * and may first wait on a confirmation dialog whose buttons call those helpers. The entertainment
 * path also writes the static flags isMediaNode and isStdRole on CabinDesk.
 */
package com.galtebex.venue.cabinremote.ui.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.OutputBaseNodeFactory;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodeScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.RoomFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;

import java.util.List;

/**
 * An implementation of each node type's UI actions.  
 * This action is add as a default implementation for all nodes, it covers most scenarios
 * */
 public class MainNodeAction extends ActionImpl{

  /**
   * Chooses one of three fragments for an entertainment node. A SourcesFragment is used when some
   * screen skips output selection and has at least one output view. Otherwise a MediaFragment is
   * used for display mode SOURCE, and an OutputFragment for any other mode. The first qualifying
   * screen wins.
   */
  public void performEntAction(BaseActivityImpl activity, EntertainmentNodeType entNodeType, String contextName, boolean clearStack) {
	BaseFragmentImpl fragment = null;
	boolean isStdRole = false;
	
	// The display mode is compared ignoring case, so "source" also counts. The flag is stored
	// before the loop because both the title choice and the media branch below read it.
	if ("SOURCE".equalsIgnoreCase(entNodeType.getDisplayMode())) {
		CabinDesk.isMediaNode = true;//FOR MEDIA SOURCE SCREEN
	} else {
		CabinDesk.isMediaNode = false; //FOR SOURCE NODE
	}
		
	for (com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType.EntertainmentScreen ets : entNodeType.getEntertainmentScreen()) {
		// The size check also guards the get(0) below. For example, a screen that skips output
		// selection but has no output views is passed over, and the next screen is tried.
		if (ets.isSkipOutputSelection() && ets.getOutputView().size() > 0) {
			isStdRole = true;
			// This literal stays as the title only when the widget manager has no widget for the
			// reference.
			String widgetLabel = "Correct Me";
			EntertainmentNodeType.EntertainmentScreen.OutputView aView = (EntertainmentNodeType.EntertainmentScreen.OutputView) ets.getOutputView().get(0);
			String widgetRef = aView.getWidgetRef();
			// The widget is looked up twice, and this first lookup keeps the second from being
			// made on a null result.
			if (mWidgetManager.getWidgetById(widgetRef) != null) {
				widgetLabel = mWidgetManager.getWidgetById(widgetRef).getLabel();
			}

			// Media nodes are titled with the node's own label, and other nodes with the label of
			// the first output view's widget.
			SourcesFragment srcFragment = SourcesFragment.newInst((CabinDesk.isMediaNode)? entNodeType.getLabel(): widgetLabel, contextName);
			srcFragment.setOutputView(aView);
			srcFragment.setEntNode(entNodeType);
			// Every call sets this flag: true here when a screen qualifies, false in the block
			// below otherwise.
			CabinDesk.isStdRole = true;
			fragment = srcFragment;
			// Only the first screen that meets both conditions is used.
			break;
		} 
	}//WHEN "SKIP = YES"
	
	if(!isStdRole){ 	//WHEN "SKIP = NO"		
		CabinDesk.isStdRole= false;
		if(!CabinDesk.isMediaNode){ //NOT MEDIA			
			OutputFragment oFragment = OutputFragment.newInst(entNodeType.getLabel(), contextName);
			// The factory builds the output node from the whole entertainment node, while the
			// media branch below is given no output view at all.
			oFragment.setOutputNode(OutputBaseNodeFactory.createOutputBaseNode(entNodeType));
			oFragment.setEntNode(entNodeType);
			oFragment.setCurrentMode(OutputFragment.LaunchMode.CLICK);
			fragment = oFragment;			
		} else { //FOR MEDIA "NOT" USE OUTPUT NODE
			MediaFragment mFragment = MediaFragment.newInst(entNodeType.getLabel(), contextName);
			mFragment.setOutputView(null);//NULL BECAUSE "NOT" USE OUTPUT NODE
			mFragment.setEntNode(entNodeType);
			mFragment.setCurrentMode(OutputFragment.LaunchMode.CLICK);
			fragment = mFragment;			
		}
	}
	
	if(fragment == null){
		return;
	} else if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment)){
		return;
	} else {
		BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
		// Clearing the back stack before the replace makes the new fragment the root of
		// navigation, and that case uses the navigation animation.
		if(clearStack)
		{
			anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
			activity.clearBackStack();
		}
		activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
	}
	
  }

  /**
   * Opens a generic node. It first scans every screen, panel and widget view for a screen labelled
   * TEMPERATURE (any case) that holds a widget whose layout ref is "16". The first match shows a
   * yes/no dialog and returns, leaving navigation to the button handlers. Without a match,
   * navigation happens at once. The phone and tablet branches run the same scan and differ only in
   * which helpers they call.
   */
  public void performGeneAction(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final boolean clearStack) {
    List<GenericScreenType> screenTypes = genericNodeType.getScreen();
    
    if (mConfigManager.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
        final List<GenericScreenType> temp = screenTypes;
        if(screenTypes.size() > 0){
            for(GenericScreenType aScreenType : screenTypes){
                for(GenericPanelType aPanelType : aScreenType.getPanel()){
                    for(WidgetViewType aWidget : aPanelType.getView()){
                        // The test runs for each widget, so a TEMPERATURE screen matches as soon
                        // as any one of its widgets carries that layout ref.
                        if(aScreenType.getLabel().equalsIgnoreCase("TEMPERATURE") && aWidget.getLayoutRef().equalsIgnoreCase("16")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.Theme_AppCompat_Light_Dialog_Alert);
                            builder.setTitle(R.string.temp_adjust_confirm_title);
                            builder.setMessage(R.string.temp_adjust_confirm_message);
                            // Yes goes through the six-argument overload with fromDialog true.
                            // That flag reaches the screen fragment only when no screen has a
                            // settings panel.
                            builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   
                                        substituteSettingsFragment(activity, genericNodeType, contextName, clearStack, temp, true);
                                    
                                }
                            });
                            // No takes the same route as the case where nothing matched, using the
                            // five-argument overload.
                            builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    
                                        substituteSettingsFragment(activity, genericNodeType, contextName, clearStack, temp);
                                    
                                }
                            });
                            // The dialog is not cancelable, so back or an outside tap cannot
                            // dismiss it. Navigation happens only through one of the two buttons.
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // Returning stops both the scan and the direct navigation below, since
                            // the chosen button performs the navigation later.
                            return;
                        }
                    }
                }
            }
        }
        // Reached when the node has no screens or no widget matched the scan.
        substituteSettingsFragment(activity, genericNodeType, contextName, clearStack, temp);

    } else {
        // Tablet counterpart of the scan above. It shows the same dialog but routes to the tablet
        // helpers.
        final List<GenericScreenType> temp = screenTypes;
        if (screenTypes.size() > 0) {
            for (GenericScreenType aScreenType : screenTypes) {
                for (GenericPanelType aPanelType : aScreenType.getPanel()) {
                    for (WidgetViewType aWidget : aPanelType.getView()) {
                        if (aScreenType.getLabel().equalsIgnoreCase("TEMPERATURE") && aWidget.getLayoutRef().equalsIgnoreCase("16")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                            builder.setTitle(R.string.temp_adjust_confirm_title);
                            builder.setMessage(R.string.temp_adjust_confirm_message);
                            builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Yes hands fromDialog true to the tablet screen-fragment
                                    // factory through the six-argument overload.
                                    substituteSettingsFragmentTablet(activity, genericNodeType, contextName, clearStack, temp, true);

                                }
                            });
                            builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // No uses the plain tablet route, the same one used when
                                    // nothing matched.
                                    substituteSettingsFragmentTablet(activity, genericNodeType, contextName, clearStack, temp);
                                }
                            });
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            return;
                        }
                    }
                }
            }
       }
       // Reached when the node has no screens or no widget matched the scan.
       substituteSettingsFragmentTablet(activity, genericNodeType, contextName, clearStack, temp);    	
    }
  }
  
  /**
   * Shows a panel fragment for the first screen in the list, so temp must not be empty or get(0)
   * throws. It uses LEFT_RIGHT without checking the displayed fragment or touching the back stack.
   */
  private void generateGenericPanel(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final List<GenericScreenType> temp){
    GenericPanelFragment fragment = GenericPanelFragment.newInst(genericNodeType.getLabel(), contextName);
    fragment.setGenericScreen(temp.get(0));
    fragment.setGenericNode(genericNodeType);
    activity.replaceFragment(R.id.home_fragment_container, fragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
  }
  
  /**
   * Tablet navigation for a generic node. The first screen with a settings panel opens as a
   * settings fragment given that panel's setting views. Only when no screen has one does the node
   * open as a tablet screen fragment. For example, screens [A with no panel, B with a panel] open
   * B's settings, and later screens are never examined.
   */
  private void substituteSettingsFragmentTablet(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final boolean clearStack, final List<GenericScreenType> temp){
    boolean isLeaf = false;
    for(int i =0; i< temp.size(); i++){
      GenericScreenType screenType = temp.get(i);
      if(screenType.getSettingPanel() != null){
         GenericNodeTypeSettingsFragmentTablet mFragment = GenericNodeTypeSettingsFragmentTablet.newInst(genericNodeType.getLabel(), contextName);
         mFragment.setGenericNode(genericNodeType);
         mFragment.setSettingsViewList(screenType.getSettingPanel().getSettingView());
         // Marks the node as handled, so the screen-fragment fallback below is skipped after the
         // break.
         isLeaf = true;
         if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), mFragment))
           return;
         else {
           BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
           if(clearStack){
             anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
             activity.clearBackStack();
           }
           activity.replaceFragment(R.id.home_fragment_container, mFragment, anime);
         }
         // Only the first screen that has a settings panel is used.
         break;
      }
    }
    //settings panel are empty
    if(!isLeaf) {
      GenericScreenFragmentTablet fragment = GenericScreenFragmentTablet.newInst(genericNodeType.getLabel(), contextName);
      fragment.setGenericNode(genericNodeType);

      if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
        return;
      else {
        BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
        if(clearStack){
          anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
          activity.clearBackStack();
        }
        activity.replaceFragment(R.id.home_fragment_container, fragment, anime);

      }
    }
  }
  
  /**
   * Works like the five-argument tablet helper, except that the fallback screen fragment also
   * receives fromDialog. The settings-panel path ignores the flag.
   */
  private void substituteSettingsFragmentTablet(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final boolean clearStack, final List<GenericScreenType> temp, boolean fromDialog){
    boolean isLeaf = false;
    for(int i =0; i< temp.size(); i++){
      GenericScreenType screenType = temp.get(i);
      if(screenType.getSettingPanel() != null){
         GenericNodeTypeSettingsFragmentTablet mFragment = GenericNodeTypeSettingsFragmentTablet.newInst(genericNodeType.getLabel(), contextName);
         mFragment.setGenericNode(genericNodeType);
         mFragment.setSettingsViewList(screenType.getSettingPanel().getSettingView());
         isLeaf = true;
         if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), mFragment))
           return;
         else {
           BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
           if(clearStack){
             anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
             activity.clearBackStack();
           }
           activity.replaceFragment(R.id.home_fragment_container, mFragment, anime);
         }
         break;
      }
    }
    //settings panel are empty
    if(!isLeaf) {
      // This is the only place the flag is used: it is passed to the tablet screen fragment's
      // factory.
      GenericScreenFragmentTablet fragment = GenericScreenFragmentTablet.newInst(genericNodeType.getLabel(), contextName, fromDialog);
      fragment.setGenericNode(genericNodeType);

      if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
        return;
      else {
        BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
        if(clearStack){
          anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
          activity.clearBackStack();
        }
        activity.replaceFragment(R.id.home_fragment_container, fragment, anime);

      }
    }
  }
  
  /**
   * Phone navigation that uses the same first-settings-panel rule as the tablet helper, with one
   * addition. When no settings panel exists and the node has exactly one screen, a panel fragment
   * for that screen is shown instead of the screen list.
   */
  private void substituteSettingsFragment(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final boolean clearStack, final List<GenericScreenType> temp){
    boolean isLeaf = false;
    for(int i =0; i< temp.size(); i++){
      GenericScreenType screenType = temp.get(i);
      if(screenType.getSettingPanel() != null){

         GenericNodeTypeSettingsFragment mFragment = GenericNodeTypeSettingsFragment.newInst(genericNodeType.getLabel(), contextName);
         mFragment.setGenericNode(genericNodeType);
         mFragment.setSettingsViewList(screenType.getSettingPanel().getSettingView());
         isLeaf = true;
          if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), mFragment))
            return;
          else {
            BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
            if(clearStack){
              anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
              activity.clearBackStack();
            }
            activity.replaceFragment(R.id.home_fragment_container, mFragment, anime);
          }
          break;
      }
    }
    //settings panel are empty
    if(!isLeaf) {
        GenericScreenFragment fragment = GenericScreenFragment.newInst(genericNodeType.getLabel(), contextName);
        fragment.setGenericNode(genericNodeType);

        // The comparison is made with the screen-list fragment, even in the single-screen case
        // where the panel fragment is what gets shown.
        if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment)){
          return;
        } else {
          BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
          if(clearStack){
            anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
            activity.clearBackStack();
          }
          // With a single screen there is nothing to choose between, so its panel opens directly,
          // titled with the screen's label rather than the node's.
          if(temp.size() == 1) {
            GenericScreenType screened = temp.get(0);
            GenericPanelFragment newFragment = GenericPanelFragment.newInst(screened.getLabel(), contextName);
            newFragment.setGenericNode(genericNodeType);
            newFragment.setGenericScreen(screened);
            activity.replaceFragment(R.id.home_fragment_container, newFragment, anime);
          } else
            activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
        }
    }
  }
  
  /**
   * Dialog variant of the phone helper. It passes fromDialog to the screen fragment and has no
   * single-screen shortcut, so a node with one screen still opens the screen-list fragment.
   */
  private void substituteSettingsFragment(final BaseActivityImpl activity, final GenericNodeType genericNodeType, final String contextName, final boolean clearStack, final List<GenericScreenType> temp, boolean fromDialog){
    boolean isLeaf = false;
    for(int i =0; i< temp.size(); i++){
      GenericScreenType screenType = temp.get(i);
      if(screenType.getSettingPanel() != null){

         GenericNodeTypeSettingsFragment mFragment = GenericNodeTypeSettingsFragment.newInst(genericNodeType.getLabel(), contextName);
         mFragment.setGenericNode(genericNodeType);
         mFragment.setSettingsViewList(screenType.getSettingPanel().getSettingView());
         isLeaf = true;
          if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), mFragment))
            return;
          else {
            BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
            if(clearStack){
              anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
              activity.clearBackStack();
            }
            activity.replaceFragment(R.id.home_fragment_container, mFragment, anime);
          }
          break;
      }
    }
    //settings panel are empty
    if(!isLeaf) {
        GenericScreenFragment fragment = GenericScreenFragment.newInst(genericNodeType.getLabel(), contextName, fromDialog);
        fragment.setGenericNode(genericNodeType);

        if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
          return;
        else {
          BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
          if(clearStack){
            anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
            activity.clearBackStack();
          }
          activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
        }
    }
  }

  /**
   * On phones, a settings node with exactly one screen opens that screen's setting views directly
   * in a detail fragment, and any other screen count opens the settings list. Tablets open the
   * tablet settings fragment whatever the screen count.
   */
  public void performSettingsAction(final BaseActivityImpl activity, SettingsNodeType settingsNodeType, final String contextName, final boolean clearStack) {
      
    if (mConfigManager.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
        if(settingsNodeType.getScreen().size() == 1){
          // This direct path skips both the sameness check and clearStack, and always slides in
          // with LEFT_RIGHT.
          SettingsDetailFragment detailFragment = SettingsDetailFragment.newInst(settingsNodeType.getLabel(), contextName);
          // The cast relies on every screen entry of a settings node being a SettingsScreenType.
          detailFragment.setSettingsViewList(((SettingsScreenType) settingsNodeType.getScreen().get(0)).getPanel().getSettingView());
          detailFragment.setSettingsNode(settingsNodeType);
          activity.replaceFragment(R.id.home_fragment_container, detailFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
        } else {
          SettingsFragment fragment = SettingsFragment.newInst(settingsNodeType.getLabel(), contextName);
          fragment.setSettingsNode(settingsNodeType);

          if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
            return;
          else {
            BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
            if(clearStack){
              anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
              activity.clearBackStack();
            }
            activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
          }
        } 
    } else {
        SettingsFragmentTablet fragment = SettingsFragmentTablet.newInst(settingsNodeType.getLabel(), contextName);
        fragment.setSettingsNode(settingsNodeType);

        if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
          return;
        else {
          BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
          if(clearStack){
            anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
            activity.clearBackStack();
          }
          activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
        }
    }
        
  }

  /**
   * Opens the map screen for the node, using the same sameness check and back-stack rule as the
   * other actions.
   */
  public void performMapAction(BaseActivityImpl activity, MapNodeType mapNodeType, String contextName, boolean clearStack) {
    MapNodeScreenFragment fragment = MapNodeScreenFragment.newInst(mapNodeType.getLabel(), contextName);
    fragment.setMapNode(mapNodeType);

    if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment))
      return;
    else {
      BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
      if(clearStack){
        anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
        activity.clearBackStack();
      }
      activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
    }
  }

  /**
   * Opens a room fragment in CLICK mode for a presets-edit node, following the same replace rules.
   */
  public void performPresetsEditAction(BaseActivityImpl activity, PresetsEditNodeType presetsEditNode, String contextName,boolean clearStack) {
       RoomFragment fragment = RoomFragment.newInst(presetsEditNode.getLabel(), contextName);
       fragment.setPresetsEditNodeType(presetsEditNode);
       fragment.setCurrentMode(RoomFragment.LaunchMode.CLICK);
       if(fragment == null){
             return;
           } else if(activity.isSameFragment(activity.getCurrentFragment(R.id.home_fragment_container), fragment)){
             return;
           } else {
             BaseFragmentImpl.AnimationType anime = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
             if(clearStack)
             {
               anime = BaseFragmentImpl.AnimationType.NAV_ANIM;
               activity.clearBackStack();
             }
             activity.replaceFragment(R.id.home_fragment_container, fragment, anime);
     }
      
  }



}
