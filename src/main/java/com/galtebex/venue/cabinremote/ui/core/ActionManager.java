/*
 * Builds the views for home main nodes, the context view and source grid items from layouts
 * inflated through the application's inflater. It is a lazily created singleton that holds the
 * app, cabin proxy and resource manager. Each node gets a shared action object: one MainNodeAction
 * for all main nodes and one SourceAction for all source nodes, each created on first use. Main
 * node views also read the cabin status, so that entertainment nodes are disabled while PA is
 * active.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.action.ContextAction;
import com.galtebex.venue.cabinremote.ui.action.MainNodeAction;
import com.galtebex.venue.cabinremote.ui.action.SourceAction;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.util.Localization;

public class ActionManager {
    private static ActionManager mInst;

    private ResourceManager mResourceManager = null;
    private CabinRemote mApp = null;
    private CabinProxy mCabinProxy;
    private LayoutInflater mInflater = null;
    private MainNodeAction mMainNodeAction = null;
    private SourceAction mSourceAction = null;

    /**
     * Character limit of one text line on a home main node, used by the word wrapping in
     * createHomeMainNode.
     */
    private final int MAX_LENTH = 14;

    private ActionManager() {

        mApp = CabinRemote.getApp();
        // Without an app instance the proxy, resource manager and inflater stay null.
        if (mApp != null) {
            mCabinProxy = mApp.getCabinProxy();
            mResourceManager = CabinRemote.getResourceManager();
            mInflater = LayoutInflater.from(mApp);
        }

    }

    public static ActionManager getInst() {
        // Created on first call and reused afterwards.
        if (mInst == null) {
            mInst = new ActionManager();
        }

        return mInst;
    }

    public View createHomeMainNode(MainNodeBase node, ColorSetting color) {
        String imageId = null;
        ImageView iv = null;
        TextView tv = null;

        View v = mInflater.inflate(R.layout.home_main_node, null);

        boolean paActive = mCabinProxy.getCabinStatus().isPaActive();
        // Only entertainment nodes are disabled by an active PA; every other type is enabled
        // again, so the flag is reset on each call.
        if (paActive && node.getType().equals(EntertainmentNodeType.class.getName())) {
            node.setDisable(true);
        } else {
            node.setDisable(false);
        }

        if (node.isDisable()) {
            // Disabled nodes load a second image whose id is the normal id plus the "_disabled"
            // suffix, and the view is disabled too.
            imageId = node.getImgId() + "_disabled";
            v.setEnabled(false);
        } else {
            imageId = node.getImgId();
            v.setEnabled(true);
        }

        iv = (ImageView) v.findViewById(R.id.iv_main_node);
        mResourceManager.setImageBitmap(iv, imageId, ImageKind.HOME_BUTTON, -1);

        tv = (TextView) v.findViewById(R.id.tv_main_node);
        // Text longer than MAX_LENTH is split into lines at word boundaries.
        if (node.getText().length() > MAX_LENTH) {
            String[] splits = node.getText().split(" ");
            if (splits.length > 1) {
                String str = "";
                String result = "";
                for (String split : splits) {
                    // Worked example: "Cabin Lighting Controls" has 23 characters; "Cabin " takes
                    // 6, adding "Lighting" gives 14, which is not over the limit, so the line
                    // becomes "Cabin Lighting " with 15; "Controls" would reach 23, so a break is
                    // added, giving "Cabin Lighting <br>Controls ". A first word longer than 14
                    // characters puts a break before it.
                    if (str.length() + split.length() > MAX_LENTH) {
                        result += str + "<br>";
                        str = "";
                    }
                    str += split + " ";
                }

                if (!str.isEmpty()) {
                    result += str;
                }

                // The text is parsed as HTML so that the inserted br tags become line breaks.
                tv.setText(Html.fromHtml(result));
            } else {
                // A single long word has no space to break at, so it is shown unwrapped.
                tv.setText(node.getText());
            }
        } else {
            tv.setText(node.getText());
        }
        tv.setTextColor(color.getTfColor());

        if (mMainNodeAction == null) {
            mMainNodeAction = new MainNodeAction();
        }
        node.setAction(mMainNodeAction);

        // Settings nodes get an inflated and configured view that is hidden with GONE, so it takes
        // no space in the layout.
        if (node.getType().equals(SettingsNodeType.class.getName())) {
            v.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Create the context view by the specific acitivty or other container
     * context.
     * 
     * @param context
     * @return
     */
    public ContextView createContextView(Activity context) {
        ContextView view = (ContextView) mInflater.inflate(R.layout.context_view, null);
        // The action gets both the activity and the view it controls.
        view.setAction(new ContextAction(context, view));
        return view;
    }

    /**
     * Create the view for the source node.
     * 
     * @param node
     * @return
     */
    public View createSourceView(AbstractNode node, int textSize, int textColor) {
        View v = mInflater.inflate(R.layout.grid_item, null);
        // The holder is stored as the view's tag so later code can reach the text, icon and icon
        // background without looking them up again.
        ViewHolder holder = new ViewHolder();
        holder.setTextView((TextView) v.findViewById(R.id.tv_grid_item));
        holder.setIcon((ImageView) v.findViewById(R.id.iv_grid_item));
        holder.setIconBackground((ImageView) v.findViewById(R.id.iv_grid_item_back));

        // textSize goes to the resource manager as its last argument, next to the BUTTON image
        // kind.
        mResourceManager.setImageBitmap(holder.getIcon(), node.getImgId(), ImageKind.BUTTON,
                textSize);
        holder.getTextView().setText(Localization.localize(node.getText()));
        holder.getTextView().setTextColor(textColor);
        v.setTag(holder);

        if (mSourceAction == null) {
            mSourceAction = new SourceAction();
        }

        node.setAction(mSourceAction);

        return v;
    }
}
