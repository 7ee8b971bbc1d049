package com.galtebex.venue.cabinremote.ui.button.preset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.OutputBaseNode;
import com.galtebex.venue.cabinremote.ui.OutputBaseNodeFactory;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.EntertainmentBaseLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonPresetHandler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	/**
	 * When non-null, used in place of getSourceNode() as the preselected source in the plain
	 * output list built by selectOutputs.
	 */
	private SourceNode mCurrentSourceNode = null;

	protected ButtonPresetHandler(ExtraNodeBase node) {
		super(node);
	}

	/**
	 * Returns true when the click is handled or there is nothing to do, and false only when the
	 * try block below throws. Without widget info nothing happens, not even the extra-based
	 * actions.
	 */
	@Override
	public boolean onClick(final View v) {

		if (getNode().getWidgetInfo() != null) {
			// The control message goes out before the extra is examined, so it is sent even when
			// the extra is null or empty.
			mCabinProxy.control(getNode().getWidgetInfo(), 73, getNode().getId(), null);
		} else {
			return true;
		}
		if (getNode().getExtra() != null) {
			if (getNode().getExtra().isEmpty()) {
				return true;
			}
			// This branch sits outside the try, so an exception thrown here reaches the caller
			// instead of returning false.
			if (getNode().getExtra().startsWith("cabinremote2://")) {
				if (getNode().getMessageSender() instanceof HomeFragment) {
					((HomeFragment) getNode().getMessageSender()).showView(v, (ExtraNodeBase) mNode);
				}
				String airmontcontrol = "";
				if (getNode().getExtra().contains("playLink="))
					airmontcontrol = getNode().getExtra().split("playLink=")[1];
				else if (getNode().getExtra().contains("pauseLink="))
					airmontcontrol = getNode().getExtra().split("pauseLink=")[1];
				// No request is sent when neither marker is present.
				if (!airmontcontrol.isEmpty())
					airmontControls(airmontcontrol);
			} else {
				try {
					if (getNode().getExtra().startsWith("airshowgen2://")) { //Airshow gen 2
						if (getNode().getExtra().contains("pauseLink=") || getNode().getExtra().contains("playLink=")) {
							String deeplinktopresent = "";
							if (getNode().getExtra().contains("playLink=")) {
								String[] splitlinks = getNode().getExtra().split("playLink=");
								deeplinktopresent = splitlinks[0];
								String airmontcontrols = splitlinks[1];
								airmontControls(airmontcontrols);
							} else {
								String[] splitlinks = getNode().getExtra().split("pauseLink=");
								deeplinktopresent = splitlinks[0];
								String airmontcontrol = splitlinks[1];
								airmontControls(airmontcontrol);
							}
							// The deep link is opened before the app launch below, and only when a
							// marker was found. Without a marker, only the app is launched.
							deepLinkToPreset(deeplinktopresent, v);
						}
						// The application context is not an activity, so the intents below need
						// FLAG_ACTIVITY_NEW_TASK to be started from it.
						final Context context = CabinRemote.getApp().getApplicationContext();
						Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.galtebex.airshowgen2");
						if (intent != null) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							// When the package is not installed, its store details page is opened
							// instead.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse("market://details?id=" + "com.galtebex.airshowgen2"));
							context.startActivity(i);
						}

					} else if (getNode().getExtra().startsWith("airmontremote://")) {
						String deeplinktopresent = "";
						String[] splitlinks = getNode().getExtra().split(","); //Get the preset map link and the Airmont control link
						deeplinktopresent = splitlinks[0]; //the preset map app link
						String airmontcontrol = "";
						if (splitlinks[1].contains("pauseLink"))  //the Airmont control link
							airmontcontrol = splitlinks[1].split("pauseLink=")[1]; //remove the pauseLink= part in the link
						else
							airmontcontrol = splitlinks[1].split("playLink=")[1]; //remove the playLink= part in the link
						// The request is started before the deep link is opened.
						airmontControls(airmontcontrol);
						deepLinkToPreset(deeplinktopresent, v);
					} else if (getNode().getExtra().contains("pauseLink=") || getNode().getExtra().contains("playLink=")) {
						if (getNode().getExtra().contains("playLink="))
							airmontControls(getNode().getExtra().split("playLink=")[1]);
						else
							airmontControls(getNode().getExtra().split("pauseLink=")[1]);
					} else {
						// With no known scheme and no marker, the whole extra is treated as a deep
						// link.
						deepLinkToPreset(getNode().getExtra(), v);

					}
				} catch (Exception ex) {
					// Failed splits and activity-start errors, including those from
					// deepLinkToPreset's fallback, end up here.
					Log.error("Button_MapLaunch_Handler", "Failed to launch App: " + ex.getMessage());
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Opens the link with ACTION_VIEW from the view's context. If parsing or starting the activity
	 * throws, it opens a store search for the node's label instead, and an exception from that
	 * fallback goes back to the caller.
	 */
	private void deepLinkToPreset(String deeplink, View v) {
		try {
			Uri uri = Uri.parse(deeplink);
			//Parse the deeplink link to be passed into the intent
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			v.getContext().startActivity(intent);
		} catch (Exception ex) {
			// fall back to a store search for the button's label
			Uri uri = Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(getNode().getText()) + "&c=apps");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			v.getContext().startActivity(intent);
		}
	}

	private void airmontControls(String presetAirmontControls) {
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once. The request runs off the UI thread, and its result is only logged.
		AirmontAsyncTask task = new AirmontAsyncTask(presetAirmontControls);
		task.execute();
	}

	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		// Status updates are ignored and always reported as handled.
		return true;
	}

	public boolean selectOutputs() {
		return this.selectOutputs(null);
	}

	public boolean selectOutputs(List<MapWidgetViewType.Source> mapSource) {
		final BaseFragmentImpl fragment;
		final EntertainmentNodeType entNode;
		// The active context name and the localized title are handed to whichever output fragment
		// is built below.
		final String actionName = mCabinProxy.getContextManager().getActiveContext();
		final String title = mResourceManager.getString("label_ent_select_outputs");
		OutputBaseNode outputNode = null;
		BaseActivityImpl activity = null;

		if (getNode().getMessageSender() instanceof SourcesFragment) {
			entNode = ((SourcesFragment) getSourceNode().getMessageSender()).getEntNode();
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
			activity = ((SourcesFragment) getSourceNode().getMessageSender()).getBaseActivity();

		} else if (getNode().getMessageSender() instanceof StackedFragment) {
			entNode = ((StackedFragment) getSourceNode().getMessageSender()).getEntNode();
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
			activity = ((StackedFragment) getSourceNode().getMessageSender()).getBaseActivity();

		} else if (getNode().getMessageSender() instanceof EntertainmentBaseLopaFragment) {
			entNode = ((EntertainmentBaseLopaFragment) getSourceNode().getMessageSender()).getEntNode();
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
			activity = ((EntertainmentBaseLopaFragment) getSourceNode().getMessageSender()).getBaseActivity();

		} else if (getNode().getMessageSender() instanceof MapNodePanelFragment) {
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(((MapNodePanelFragment) getSourceNode().getMessageSender()).getMapNode());
			activity = ((MapNodePanelFragment) getSourceNode().getMessageSender()).getBaseActivity();

		} else if (getNode().getMessageSender() instanceof MediaFragment) {

			// The shared static multi-output selection is cleared so that a media selection starts
			// empty.
			if (OutputButtonNodeHandler.mMultipleOutputs != null) {
				OutputButtonNodeHandler.mMultipleOutputs.clear();
			}
			entNode = ((MediaFragment) getSourceNode().getMessageSender()).getEntNode();
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNode);
			activity = ((MediaFragment) getSourceNode().getMessageSender()).getBaseActivity();
		} else if (getNode().getMessageSender() instanceof HomeFragment) {
			EntertainmentNodeType entNodeList = null;
			// The last entertainment node in the main node list wins. In [map, ent A, generic, ent
			// B], B is used.
			for (Object node : CabinDesk.getInst().getMainNode().getMapNodeOrEntertainmentNodeOrGenericNode()) {
				if (node instanceof EntertainmentNodeType) {
					entNodeList = (EntertainmentNodeType) node;
				}
			}
			outputNode = OutputBaseNodeFactory.createOutputBaseNode(entNodeList);
			activity = getNode().getMessageSender().getBaseActivity();
		}

		// A non-empty lopa panel selects the seat-map fragment. Otherwise a plain output list is
		// used, and only that list honours mCurrentSourceNode.
		if (outputNode.getLopaPanel() != null && outputNode.getLopaPanel().size() > 0) {
			fragment = OutputLopaFragment.newInst(title, actionName);
			((OutputLopaFragment) fragment).setOutputNode(outputNode);
			((OutputLopaFragment) fragment).setMapNode(false);
			((OutputLopaFragment) fragment).setCurrentMode(OutputFragment.LaunchMode.SELECTION);
			((OutputLopaFragment) fragment).setCurrentSourceNode(getSourceNode());

		} else {
			fragment = OutputFragment.newInst(title, actionName);
			((OutputFragment) fragment).setOutputNode(outputNode);
			((OutputFragment) fragment).setMapNode(false);
			((OutputFragment) fragment).setCurrentMode(OutputFragment.LaunchMode.SELECTION);

			if (mCurrentSourceNode == null) {
				((OutputFragment) fragment).setCurrentSourceNode(getSourceNode());
			} else {
				((OutputFragment) fragment).setCurrentSourceNode(mCurrentSourceNode);
			}
		}
		// Whichever fragment was chosen is wrapped in a dialog and shown with the tag "Output".
		final OutputDialogFragment dialog = new OutputDialogFragment(fragment);

		dialog.show(activity.getSupportFragmentManager(), "Output");
		return true;
	}

	protected ExtraNodeBase getNode() {
		return (ExtraNodeBase) mNode;
	}

	protected SourceNode getSourceNode() {
		Map<String, Integer> sourceNodeInfoVars = new HashMap<String, Integer>();
		for (String field : getNode().getExtra().split("cabinremote2://")[1].split(",")) {
			if (!field.contains("pauseLink") && !field.contains("playLink")) {
				sourceNodeInfoVars.put(field.split("=")[0], Integer.valueOf(field.split("=")[1]));
			}
		}
		String deviceId = sourceNodeInfoVars.get("devid").toString();
		String instance = sourceNodeInfoVars.get("instance").toString();

		SourceNode node = new SourceNode(null);
		SourcesByOutput sourcesByOutput = CabinDesk.getInst().getSourcesByOutput();
		CabinDesk.getInst().getEntNodesByZone();
		// The first key that yields a node ends the search; if none does, the result is null.
		// With no keys, the placeholder SourceNode(null) is returned.
		for (String key : sourcesByOutput.keys()) {
			node = sourcesByOutput.get(key).getSourceNodeById(deviceId + "." + instance);
			if (node != null) {
				break;
			}
		}
		return node;
	}

	/**
	 * Runs one GET request on a background thread and returns no result to the UI thread.
	 */
	class AirmontAsyncTask extends AsyncTask {
		private String presetAirmontControls;

		public AirmontAsyncTask(String presetAirmontControls) {
			super();
			this.presetAirmontControls = presetAirmontControls;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {

				// A malformed URL or an I/O failure is caught below and only logged.
				URL url = new URL(presetAirmontControls);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// getResponseCode sends the request and blocks until the status line arrives.
				int responseCode = connection.getResponseCode();
				Log.debug("AirmontResponseCode", "" + responseCode);
				// Only 200 counts as success; any other code, including other 2xx codes, is logged
				// as an error.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					Log.debug("AirmontResponseCode", "OK Status");
				} else {
					Log.debug("AirmontResponseCode", "Error Connecting to Airmont Control");
				}
			}   catch (Exception e) {
				Log.debug("Exception", "Error in Async Task");
			}

			return null;
		}
	}
}
