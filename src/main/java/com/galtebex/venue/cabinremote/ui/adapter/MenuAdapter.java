/*
 * Backs the left navigation drawer list, taking its rows from the main nodes held by the CabinDesk
 * singleton and also handling row clicks. getView binds each row's localized text and icon and
 * shades the row by node type, and isEnabled keeps disabled entertainment rows from being
 * clickable. onItemClick runs the node's action through a MainNodeAction kept on the node, then
 * closes the drawer. Home and entertainment clicks first clear CabinDesk and set it up again, and
 * the home row restarts HomeActivity instead of running an action.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.action.MainNodeAction;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * {@link BaseAdapterImpl} implementation for Main menu list display
 *
 */
public class MenuAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

	private final BaseActivityImpl mActivity;
	/**
	 * Read once in the constructor; getCount, getView, isEnabled and onItemClick all index into it
	 * by the same list position.
	 */
	private MainNodes mMainNodes = null;
	int mColor = -1;
	private final DrawerLayout mDrawerLayout;

	public MenuAdapter(BaseActivityImpl activity, DrawerLayout drawer) {
		this.mActivity = activity;
		mMainNodes = CabinDesk.getInst().getMainNodes();
		this.mDrawerLayout = drawer;
		mColor = mAppSettings.getHiColor();
	}

	@Override
	public int getCount() {
		return mMainNodes.getMainNodesAsList().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Icon and text are bound for both new and recycled rows, as are the checks from the home
		// test down.
		final MainNodeBase mainNodes = mMainNodes.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.left_nav_menu, null);
			holder = new ViewHolder();
			holder.setIcon((ImageView) convertView.findViewById(R.id.iv_left_nav_menu_icon));
			holder.setTextView((TextView) convertView.findViewById(R.id.tv_left_nav_menu_text));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mainNodes.getImgId() != null && !mainNodes.getImgId().isEmpty()) {
			mResourceManager.setImageBitmap(holder.getIcon(), mainNodes.getImgId(), ImageKind.HOME_BUTTON, -1);
		}
		holder.getTextView().setText(Localization.localize(mMainNodes.get(position).getText()));

		// The home row is recognised by its type string equalling HomeFragment's class name. It
		// gets a darkened background, and its icon is reloaded as the ICON kind, replacing the
		// HOME_BUTTON image set just above.
		if (mainNodes.getType().equals(HomeFragment.class.getName())) {// set home
																		// image
																		// as
																		// other
																		// image
																		// used
																		// for
																		// list
																		// item
			convertView.setBackgroundColor(ColorValue.changeAlpha(Color.BLACK, 150));
			if (mainNodes.getImgId() != null && !mainNodes.getImgId().isEmpty()) {
				mResourceManager.setImageBitmap(holder.getIcon(), mainNodes.getImgId(), ImageKind.ICON, -1);
			}
		}

		// Only entertainment nodes can show as disabled, with grey text and a disabled view,
		// matching what isEnabled reports for the same position. Every other type is forced
		// enabled with white text, so a recycled row never keeps the grey state.
		if (mainNodes.getType().equals(EntertainmentNodeType.class.getName())) {
			if (mainNodes.isDisable()) {
				convertView.setEnabled(false);
				holder.getTextView().setTextColor(convertView.getResources().getColor(R.color.DisabledGray));
			} else {
				convertView.setEnabled(true);
				holder.getTextView().setTextColor(convertView.getResources().getColor(R.color.White));
			}

			if (mainNodes.getImgId() != null && !mainNodes.getImgId().isEmpty()) {
				mResourceManager.setImageBitmap(holder.getIcon(), mainNodes.getImgId(), ImageKind.HOME_BUTTON, -1);
			}
		} else {
			convertView.setEnabled(true);
			holder.getTextView().setTextColor(convertView.getResources().getColor(R.color.White));
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {

		final MainNodeBase mainNodes = mMainNodes.get(position);
		// Returns false only for a disabled entertainment node. Disabled nodes of other types
		// still pass here and are stopped in onItemClick instead.
		if (mainNodes.getType().equals(EntertainmentNodeType.class.getName()) && mainNodes.isDisable()) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		MainNodeAction action = null;

		final MainNodeBase mainNodes = mMainNodes.get(pos);
		// Any disabled node is ignored here, whatever its type, and the drawer stays open.
		if (mainNodes.isDisable()) {

			return;

		} else {

			// The action is created on the first click and stored on the node, so later clicks
			// reuse the same object.
			action = (MainNodeAction) mainNodes.getAction();
			if (action == null) {
				action = new MainNodeAction();
				mainNodes.setAction(action);
			}
			// Branches are tried in this order and only the first match runs. A node with none of
			// these node kinds and a non-home type does nothing except close the drawer.
			if (mainNodes.getEntNode() != null) {

				CabinDesk.getInst().clear();
				CabinDesk.getInst().setUp();
				action.performEntAction(mActivity, mainNodes.getEntNode(), "", true);

			} else if (mainNodes.getGenericNode() != null) {

				action.performGeneAction(mActivity, mainNodes.getGenericNode(), "", true);

			} else if (mainNodes.getSettingsNode() != null) {

				action.performSettingsAction(mActivity, mainNodes.getSettingsNode(), "", true);

			} else if (mainNodes.getMapNode() != null) {

				action.performMapAction(mActivity, mainNodes.getMapNode(), "", true);

			} else if (mainNodes.getType().equals(HomeFragment.class.getName())) {
				CabinDesk.getInst().clear();
				CabinDesk.getInst().setUp();
				// A new HomeActivity is started with the recreate and force_home extras, and the
				// current activity is then finished, so back navigation does not return to it.
				Intent intent = new Intent(mActivity, HomeActivity.class);
				intent.putExtra("recreate", true);
				intent.putExtra("force_home", true);
				mActivity.startActivity(intent);
				mActivity.finish();

			}

			if (mDrawerLayout != null) {
				mDrawerLayout.closeDrawers();
			}
		}
	}
}
