/*
 * Side navigation menu shown inside a DrawerLayout. onCreateView inflates the layout and
 * prepareView fills a ListView with a MenuAdapter that also handles item clicks, colours the
 * panel, and wires a touch handle that closes the left drawer. The DrawerLayout is handed in
 * through setDrawerLayout and shared with the adapter and the drawer toggle. On resume, an active
 * PA or briefer status dismisses any preset popover and passes the fragment to PAHandler before
 * the UI is refreshed.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.MenuAdapter;
import com.squareup.otto.Subscribe;

public class MenuFragement extends BaseFragmentImpl
{

   
    private ListView mLeftNavMenu = null;
    private ActionBarDrawerToggle mDrawerToggle;
    private ColorSetting mColorSetting;
    private DrawerLayout mDrawerLayout;
    /**
     * Handle icon that the touch listener swaps between the caret and flat images.
     */
    private ImageView toggleImageView;
    
    public void setDrawerLayout(DrawerLayout layout)
    {
        mDrawerLayout = layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mColorSetting = ColorSetting.newIntance();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout result = (RelativeLayout) inflater.inflate(R.layout.fragement_menu, container, false);
        prepareView(result);
        return result;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Either a PA or a briefer being active counts, and both flags are read from the current
        // cabin status each time the fragment resumes.
        boolean isPresetActive = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() ||
                        CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
        if (isPresetActive)
        {
            // Any open preset popover is dismissed before PAHandler handles the PA for this
            // fragment.
            if (mPresetPopOver != null)
                mPresetPopOver.dismiss();
            PAHandler.getInst().handlePA(this);
            updateUIOnEvent();
            
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void prepareView(View view)
    {
        mLeftNavMenu = (ListView) view.findViewById(R.id.left_nav_menu);
        view.setBackgroundColor(mConfigManager.getAppSettings().getSlidePanelBg());
        
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.menu_toggle);
       
        // Touches on the handle area go to onTouchListener below, which swaps the icon and closes
        // the drawer on release.
        layout.setOnTouchListener(onTouchListener);
        
        toggleImageView = (ImageView)view.findViewById(R.id.iv_toggle);
        mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
        
        // The adapter receives the drawer layout as it is at this moment, so setDrawerLayout has
        // to be called before onCreateView. The same adapter object serves as both data source and
        // item-click listener.
        mMenuAdapter = new MenuAdapter((BaseActivityImpl)getActivity(), mDrawerLayout); 
        mLeftNavMenu.setAdapter(mMenuAdapter);
        mLeftNavMenu.setOnItemClickListener(mMenuAdapter);
        
        view.findViewById(R.id.vertical_line).setBackgroundColor(mColorSetting.getMenuDisabledColor());
        
        // The toolbar stays null, so the toggle is built without a toolbar and serves here as a
        // drawer listener.
        Toolbar toolbar = null;
        if (isSet(mDrawerLayout))
        {
            // The open and close callbacks both refresh the menu list, so its items are redrawn
            // each time the drawer settles.
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.app_name, R.string.app_name)
            {
                @Override
                public void onDrawerClosed(View view)
                {
                    mMenuAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDrawerOpened(View drawerView)
                {
                    mMenuAdapter.notifyDataSetChanged();
                }
            };

            // The toggle is registered only when isSet(mDrawerLayout) holds; otherwise the drawer
            // gets no listener from this fragment.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
    }
    
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // ACTION_DOWN returns true so the view keeps receiving the MOVE and UP events of the
            // same gesture.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mResourceManager.setImageBitmap(toggleImageView, "handle_flat", ImageKind.ICON);
                    return true;
                // A cancelled gesture restores the caret and then falls through to the MOVE case,
                // returning true without closing the drawer.
                case MotionEvent.ACTION_CANCEL:
                    mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
                case MotionEvent.ACTION_MOVE:
                    return true;
                // Release restores the caret and closes the drawer on the left edge when a drawer
                // layout is set.
                case MotionEvent.ACTION_UP:
                    mResourceManager.setImageBitmap(toggleImageView, "handle_caret", ImageKind.ICON);
                    if ((isSet(mDrawerLayout)) )
                    {
                    	mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    return true;       
            }

            // Other actions are reported as not handled.
            return false;
        }
    };
    
    /**
     * Forwards each cabin status event received through Otto to the inherited handler unchanged.
     */
    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event)
    {
      super.onCabinStatusEvent(event);  
    }
    
 
}
