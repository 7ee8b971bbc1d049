/*
 * Provides the on-screen view for both camera node kinds and routes its clicks to the matching
 * handler. The source-node constructor also finds the badge image, hands it to the handler through
 * setBadge, and installs a long-press gesture detector; the output-node constructor does neither.
 * A source node with layout id 12 opens an external app, or its store page, instead of calling the
 * handler.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_CAMERA_View extends NodeBaseView implements View.OnClickListener {

    /**
     * Whichever constructor runs sets exactly one of mButton and mOutputNodeTypeButton to
     * non-null, and onClick uses this to pick a handler.
     */
    private final Button_CAMERA mButton;
    private final String MOBILE_APP_PM = "com.otonomy.otonomybombardier";
    private final String TAG = "Button_CAMERA_View";
    private final Button_CAMERA_OUTPUTNODE_TYPE mOutputNodeTypeButton;
    private ImageView mBadge;


    public Button_CAMERA_View(Context context, int layoutId, BackType backtype, Button_CAMERA button) {
        super(context, layoutId);
        mBacktype = backtype;
        mButton = button;
        mOutputNodeTypeButton = null;
        WidgetHelper.updateBackground(button);
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        button.getButtonHandler().setBadge(mBadge);
        setOnClickListener(this);
        // Long presses reach the handler's onLongClick only when the desk is not a media node. The
        // long-press flag that onLongClick sets then changes the next onClick.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (!CabinDesk.isMediaNode)
                    mButton.getButtonHandler().onLongClick();
            }

        });
    }

    public Button_CAMERA_View(Context context, int layoutId, BackType backtype,
                              Button_CAMERA_OUTPUTNODE_TYPE button) {
        super(context, layoutId);
        mBacktype = backtype;
        mButton = null;
        mOutputNodeTypeButton = button;
        WidgetHelper.updateBackground(button);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Checked in order: a source node with layout 12 opens the external app, any other source
        // node goes to its handler, and an output node goes to its own handler.
        if (v != null) {
            if (mButton != null && mButton.getLayoutIdInt() == 12) {
                openMobileApp();
            } else if (mButton != null) {
                mButton.getButtonHandler().onClick(v);
            } else if (mOutputNodeTypeButton != null) {
                mOutputNodeTypeButton.getButtonHandler().onClick(v);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When enabled the badge is VISIBLE; when disabled it is GONE and takes no layout space.
        // Only the source-node constructor looks up a badge, so output views skip this.
        super.setEnabled(enabled);

        if (mBadge != null) {
            if (enabled)
                mBadge.setVisibility(View.VISIBLE);
            else
                mBadge.setVisibility(View.GONE);

        }
    }

    private void openMobileApp() {
        PackageManager pm = getContext().getPackageManager();
        // If the package is missing, the market URI opens the store app. If no activity handles
        // that URI, ActivityNotFoundException leads to a second try with the store's https web
        // page. An installed package is started through its launch intent.
        if (!isPackageInstalled(
                MOBILE_APP_PM,
                pm)) {
            Log.debug(TAG, "Otonomy app NOT installed, will send to store.");
            try {
                getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + MOBILE_APP_PM)));
            } catch (ActivityNotFoundException ex) {
                Log.debug(TAG, ex.getLocalizedMessage() + " will try browser");
                getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                + MOBILE_APP_PM)));
            }

        } else {
            Log.debug(TAG, "Otonomy app IS installed, will open.");
            Intent i = pm.getLaunchIntentForPackage(MOBILE_APP_PM);
            getContext().startActivity(i);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * return true means the package was found.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
