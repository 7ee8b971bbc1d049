/*
 * Drives a speaker output button: status updates for the output's main source decide whether the
 * button is enabled, which source icon and name it shows, and whether it follows a now-playing
 * label. onStatusUpdate finds the source through CabinDesk's per-output source lists and keeps
 * MediaFragment's shared now-playing map in step. It then calls registerNowPlayingWidget, which
 * for some source types subscribes this handler to the EventBus and the cabin proxy so that
 * onStatusMessageArrived can fill in the label. Clicks branch on the fragment's launch mode: they
 * open a sources list, toggle the button in a multi-output selection, or show a popover. The views
 * used here arrive through the setters and stay null until the view class sets them.
 */
package com.galtebex.venue.cabinremote.ui.button.speaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputLopaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Button_SPEAKER_Handler extends OutputButtonNodeHandler implements ButtonNodeHandler
{

	/**
	 * Source icon view. When it is null, onStatusUpdate takes the branch that clears now-playing
	 * tracking instead of redrawing the button.
	 */
	private ImageView			mSource;
	private TextView			nowPlayingText;
	private TextView			mSourceText;
	/**
	 * Source whose now-playing text is followed. It is set whenever this handler registers on the
	 * EventBus and with the cabin proxy, and it is set back to null when the handler unregisters.
	 */
	private SourceNode			nowPlayingSourceNode;
	/**
	 * Last source shown on the button. onClick passes it to MediaFragment as its current source,
	 * and it becomes null after a status update that has no usable source.
	 */
	private SourceNode			mMediaNowPlayingSource;
	private static String		DVD	= "DVDVideo";
	private static String		CD	= "CDDA";
	private static String		BLURAY	= "BluRay";
	private static String		NODISC	= "NoDisc";

	protected Button_SPEAKER_Handler(final EntertainmentNode node)
	{
		super(node);
	}

	/**
	 * Handles item status.
	 *
	 * @param statusMessage received status response.
	 * @return <code>true</code>
	 */
	@Override
	public boolean onStatusUpdate(final StatusResponse statusMessage)
	{
		// The method returns true in every case, even when mNode is null or the control id is
		// neither 15 nor 10.
		if (mNode != null) {
			boolean isMediaNodeContainedInSource = true;
			switch (statusMessage.getControlIdInt()) {
				// The button is enabled only when the main source exists, is neither disabled nor
				// hidden after its flags are recomputed, and passes inMediaSources. A missing
				// source disables the button.
				case 15: {

					SourceNode tmpSourceNode = CabinDesk.getInst().getSourcesByOutput()
						.get(getNode().getOutputView().getWidgetRef()).getSourceNodeById(getNode().getMainSourceInstId());
					isMediaNodeContainedInSource = inMediaSources(tmpSourceNode);
					if (tmpSourceNode != null) {
						// The flags on the shared source node are recomputed before they are read
						// below, so the enable check sees their current values.
						tmpSourceNode.setDisable(processDisable(tmpSourceNode));
						tmpSourceNode.setHidden(processHidden(tmpSourceNode));
					}
					if (tmpSourceNode != null && !tmpSourceNode.isDisable() && !tmpSourceNode.isHidden()
							&& isMediaNodeContainedInSource) {
						getNode().setDisable(false);
					} else {
						getNode().setDisable(true);
					}
					break;
				}
				// A StackedFragment sender only updates the shared now-playing map, which is keyed
				// by the output's widget ref. Other senders also redraw the icon, the text and the
				// active state.
				case 10: {

					final SourcesByCat srcList = CabinDesk.getInst().getSourcesByOutput()
						.get(getNode().getOutputView().getWidgetRef());
					final SourceNode sourceNode = srcList.getSourceNodeById(getNode().getMainSourceInstId());
					isMediaNodeContainedInSource = inMediaSources(sourceNode);
					if (sourceNode != null) {
						sourceNode.setDisable(processDisable(sourceNode));
						sourceNode.setHidden(processHidden(sourceNode));
					}
					if (getNode().getMessageSender() instanceof StackedFragment) {
						if (getSource() != null && sourceNode != null) {
							MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(),
									sourceNode.getId());
						} else {
							MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
						}
					} else {
						if (mSource != null && sourceNode != null) {
							final int widgetColor = getNode().getMessageSender().getColorSettings().getFgColor();
							this.mResourceManager.setImageBitmap(mSource, sourceNode.getImgId(), ImageKind.BUTTON,
								widgetColor);
							final OutputFragmentHelper helper = (OutputFragmentHelper) getNode().getMessageSender();
							// In SELECTION mode this branch only switches the button on, when the
							// fragment's chosen source has the same id; it never switches the
							// button off.
							if (helper.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
								if (helper.getCurrentSourceNode().getId().equals(sourceNode.getId())) {
									getNode().setActive(true);
								}
							} else if (helper.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
								// In CLICK mode the button is first made inactive. On a media node
								// outside the standard role, the MediaFragment panel is then
								// refreshed and the enable check from control 15 is repeated.
								getNode().setActive(false);
								if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
									if (getNode().getMessageSender() instanceof MediaFragment) {
										MediaFragment.mMediaNowPlayingMap
											.put(getNode().getOutputView().getWidgetRef(), sourceNode.getId());
										((MediaFragment) getNode().getMessageSender()).updateNowPlayingPanel();
										if (!sourceNode.isDisable() && !sourceNode.isHidden()
												&& isMediaNodeContainedInSource) {
											getNode().setDisable(false);
										} else {
											getNode().setDisable(true);
										}
									}
								}
							}
							// The background is redrawn after the active and disabled flags
							// change, so its colours match them.
							WidgetHelper.updateBackground(getNode(),
									getNode().getMessageSender().getColorSettings().getBgColor(),
									getNode().getMessageSender().getColorSettings().getMenuActiveColor(),
									getNode().getMessageSender().getColorSettings().getMenuDisabledColor());
							// Starts or stops now-playing tracking depending on the source's
							// widget type, then records the source for onClick.
							registerNowPlayingWidget(sourceNode);
							mMediaNowPlayingSource = sourceNode;
							getSourceText().setText(Localization.localize(sourceNode.getText()));
							// May hide the now-playing label, depending on the layouts of this
							// output's sources.
							hideNowPlayingText(srcList);

						} else {

							// With no icon view or no source, a media node in CLICK mode drops
							// this output from the now-playing map. Any tracked source is then
							// unregistered, its label is emptied and the tracked source is
							// cleared.
							if (((OutputFragmentHelper) getNode().getMessageSender())
								.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
								if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {

									if (getNode().getMessageSender() instanceof MediaFragment) {
										MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
										((MediaFragment) getNode().getMessageSender()).updateNowPlayingPanel();

									}
								}
							}

							mMediaNowPlayingSource = null;
							if (nowPlayingSourceNode != null) {
								mCabinProxy.unregister(nowPlayingSourceNode.getWidgetInfo());
								if (getNowPlayingText() != null) {
									getNowPlayingText().setText("");
								}
								EventBus.unregister(this);
								nowPlayingSourceNode = null;
							}
						}
					}
					break;
				}

			}
		}
		return true;
	}

	/**
	 * Walks every category and entry of the output's source list, using the entry's own layout ref
	 * or, for a stacked entry, the first stacked item's ref. Types 10 and 11 (and 117 when
	 * stacked) defer to handleBlurayPlayingText, and type 21 defers to handleAVODPlayingText. The
	 * first helper that hides the label ends the method. Any other type hides the label but lets
	 * the loop go on. Entries with neither a layout ref nor a stacked list are skipped, and
	 * nothing here makes the label visible.
	 */
	private void hideNowPlayingText(SourcesByCat srcList)
	{

		for (String inputKey: srcList.keys()) {
			final Sources allSeatsSources = srcList.get(inputKey);
			for (int i = 0; i < allSeatsSources.size(); i++) {
				if (allSeatsSources.get(i).getLayoutRef() != null) {
					switch (allSeatsSources.get(i).getWidgetInfo().getTypeIdInt()) {
						case 10:
						case 11: {

							// Integer.parseInt throws NumberFormatException on a non-numeric
							// layout ref. For example, type 10 with ref "3" hides the label and
							// returns.
							if (handleBlurayPlayingText(Integer.parseInt(allSeatsSources.get(i).getLayoutRef())))
								return;
							break;
						}
						case 21: {

							if (handleAVODPlayingText(Integer.parseInt(allSeatsSources.get(i).getLayoutRef())))
								return;
							break;
						}
						default: {
							getNowPlayingText().setVisibility(View.GONE);

						}
					}
				} else if (allSeatsSources.get(i).getStackedList() != null) {
					// Only the first stacked item decides, so the stacked list must not be empty
					// here.
					switch (allSeatsSources.get(i).getStackedList().get(0).getWidgetInfo().getTypeIdInt()) {
						case 10: {

							if (handleBlurayPlayingText(
									Integer.parseInt(allSeatsSources.get(i).getStackedList().get(0).getLayoutRef())))
								return;
							break;
						}
						case 11: {
							if (handleBlurayPlayingText(
									Integer.parseInt(allSeatsSources.get(i).getStackedList().get(0).getLayoutRef())))
								return;
							break;
						}
						case 21: {
							if (handleAVODPlayingText(
									Integer.parseInt(allSeatsSources.get(i).getStackedList().get(0).getLayoutRef())))
								return;
							break;
						}
						case 117: {

							if (handleBlurayPlayingText(
									Integer.parseInt(allSeatsSources.get(i).getStackedList().get(0).getLayoutRef())))
								return;
							break;
						}
						default: {

							getNowPlayingText().setVisibility(View.GONE);

						}
					}
				}
			}
		}
	}

	/**
	 * Only layout 3 hides the label. A ref of "3" returns true and stops the scan; "2" returns
	 * false and the scan continues.
	 */
	private boolean handleBlurayPlayingText(int blurayLayout)
	{
		switch (blurayLayout) {
			case 3: {
				getNowPlayingText().setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	/**
	 * Layouts 2, 3 and 4 hide the label and end the scan; any other value leaves the label as it
	 * is.
	 */
	private boolean handleAVODPlayingText(int blurayLayout)
	{
		switch (blurayLayout) {
			case 2:
			case 3:
			case 4: {
				getNowPlayingText().setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	/**
	 * Widget types 11, 21 and 101 start tracking: the handler joins the EventBus and registers the
	 * source's widget with the cabin proxy. Any other type stops tracking of a previously followed
	 * source and empties the label.
	 */
	private void registerNowPlayingWidget(final SourceNode sourceNode)
	{
		if (sourceNode.getWidgetInfo().getTypeIdInt() == 11 || sourceNode.getWidgetInfo().getTypeIdInt() == 21 ||
			sourceNode.getWidgetInfo().getTypeIdInt() == 101) {
			nowPlayingSourceNode = sourceNode;
			EventBus.register(this);
			mCabinProxy.register(nowPlayingSourceNode.getWidgetInfo());
		} else {
			if (nowPlayingSourceNode != null) {
				mCabinProxy.unregister(nowPlayingSourceNode.getWidgetInfo());
				if (getNowPlayingText() != null) {
					getNowPlayingText().setText("");
				}
				EventBus.unregister(this);
				nowPlayingSourceNode = null;
			}

		}
	}

	/**
	 * Otto calls this for each ReceivedStatusEvent while the handler is registered. Events that
	 * arrive after tracking has been cleared are ignored.
	 */
	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event)
	{
		if (nowPlayingSourceNode == null) {
			return;
		}
		StatusResponse statusResponse = event.response;
		switch (statusResponse.getControlIdInt()) {
			// Control 257 from widget type 101 carries a JSON array of AV mapping entries. An
			// entry whose device id and instance build the tracked source's key supplies the label
			// text, and text that already matches, ignoring case, is not set again.
			case 257: {
				if (statusResponse.getWidgetTypeIdInt() == 101) {
					final Gson gson = JsonTool.newGson();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds AVMappingInfo objects for the list.
					final Type type = new TypeToken<List<EventProcessor.AVMappingInfo>>()
					{

					}.getType();
					final List<EventProcessor.AVMappingInfo> avList = gson.fromJson(statusResponse.getValue(), type);
					for (int i = 0; i < avList.size(); i++) {
						if (nowPlayingSourceNode.getId()
							.equalsIgnoreCase(IdValue.toWidgetKey(avList.get(i).devId, avList.get(i).devInst))) {
							if (getNowPlayingText() != null &&
								!getNowPlayingText().getText().toString().equalsIgnoreCase(avList.get(i).nowPlayingStatus)) {
								getNowPlayingText().setText(Localization.localize(avList.get(i).nowPlayingStatus));
							}
						}
					}
				}
				break;
			}
			// Control 326 from widget type 11, addressed to the tracked source, sets the label
			// directly and makes it visible again, which undoes a hide from hideNowPlayingText.
			case 326: {
				if (statusResponse.getWidgetTypeIdInt() == 11) {
					if (nowPlayingSourceNode.getId().equalsIgnoreCase(event.response.getWidgetInstanceKey())) {
						if (getNowPlayingText() != null &&
							!getNowPlayingText().getText().toString().equalsIgnoreCase(statusResponse.getValue())) {

							getNowPlayingText().setText(Localization.localize(statusResponse.getValue()));
							getNowPlayingText().setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}

		}
	}

	/**
	 * Handles View.OnClickListener.onClick(android.view.View)
	 */
	@Override
	public boolean onClick(final View view)
	{
		// On a media node outside the standard role, the last shown source is handed to
		// MediaFragment before handleClickForSpeakers, which reads the helper's current source
		// node.
		if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {

			if (getNode().getMessageSender() instanceof MediaFragment) {
				((MediaFragment) ((OutputFragmentHelper) getNode().getMessageSender()))
						.setCurrentSourceNode(mMediaNowPlayingSource);
			}
		}
		handleClickForSpeakers(view);
		return true;
	}

	/**
	 * The message sender is cast to OutputFragmentHelper, so the node's sender must implement it.
	 */
	private void handleClickForSpeakers(final View view)
	{
		final OutputFragmentHelper helper = (OutputFragmentHelper) getNode().getMessageSender();
		if (helper.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
			// On a media node in click mode, the current source opens as a full view when its back
			// type is not SIMPLE; otherwise its handler selects outputs directly. With no current
			// source, nothing happens.
			if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {

				final SourceNode sourceNode = helper.getCurrentSourceNode();
				if (sourceNode == null) {
					return;
				}
				sourceNode.setMessageSender(getNode().getMessageSender());
				NodeBaseView nodeView = sourceNode.getNodeView();

				// The source view is built if it does not exist yet, because its back type decides
				// the branch below.
				if (nodeView == null) {
					nodeView = sourceNode.buildNodeView(view.getContext());
				}
				((MediaFragment) getNode().getMessageSender()).setClickedOutputView(getNode());
				if (nodeView.getBackType() != BackType.SIMPLE) {
					((SourceShowView) getNode().getMessageSender()).showView(view, sourceNode);

				} else {

					final SourceButtonNodeHandler handler = (SourceButtonNodeHandler) sourceNode.getButtonHandler();
					handler.selectOutputs();
				}
			} else {

				// In other roles, a SourcesFragment for the active seat context replaces the home
				// container and carries this output and its entertainment nodes.
				final String selectedSeat = mCabinProxy.getContextManager().getActiveContext();
				final SourcesFragment sourcesFragment = SourcesFragment
						.newInst(getNode().getText(), selectedSeat);
				sourcesFragment.setOutputView(getNode().getOutputView());
				sourcesFragment.setEntNode(helper.getEntNode());
				sourcesFragment.setEntertainMentNode(getNode());
				getNode().getMessageSender().getBaseActivity().replaceFragment(R.id.home_fragment_container,
						sourcesFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
			}
		} else if (helper.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
			// Outputs other than the one already playing the chosen source toggle in and out of
			// mMultipleOutputs. On an OutputLopaFragment, the Done button shows only while at
			// least one output is selected. For example, tapping two outputs and then one of them
			// again leaves one selected, so Done stays visible.
			if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
				if (!helper.getCurrentSourceNode().getId().equals(getNode().getMainSourceInstId())) {
					if (this.mMultipleOutputs == null) {
						this.mMultipleOutputs = new ArrayList<>();
					}
					if (this.mMultipleOutputs.contains(getNode())) {
						this.mMultipleOutputs.remove(getNode());
						getNode().setActive(false);
					} else {
						this.mMultipleOutputs.add(getNode());
						getNode().setActive(true);
					}
					if (getNode().getMessageSender() instanceof OutputLopaFragment) {
						final OutputLopaFragment fragment = ((OutputLopaFragment) getNode().getMessageSender());
						if (this.mMultipleOutputs.size() == 0) {
							fragment.showOrHideDoneButton(false);
						} else {
							fragment.showOrHideDoneButton(true);
						}
					}
					WidgetHelper.updateBackground(getNode(),
							getNode().getMessageSender().getColorSettings().getBgColor(),
							getNode().getMessageSender().getColorSettings().getMenuActiveColor(),
							getNode().getMessageSender().getColorSettings().getMenuDisabledColor());
				}
			} else {
				// Outside the media role, selection goes through the inherited selectOutput.
				selectOutput(this.getNode());
			}
		} else {
			((PopoverViewOnClickOfOutputNode) getNode().getMessageSender()).showView(view, getNode());
		}
	}

	/**
	 * @see ButtonNodeHandler#getNode()
	 */
	@Override
	protected EntertainmentNode getNode()
	{
		return (EntertainmentNode) mNode;
	}

	public ImageView getSource()
	{
		return mSource;
	}

	public void setSource(ImageView source)
	{
		this.mSource = source;
	}

	public TextView getNowPlayingText()
	{
		return nowPlayingText;
	}

	public void setNowPlayingText(TextView nowPlayingText)
	{
		this.nowPlayingText = nowPlayingText;
	}

	public TextView getSourceText()
	{
		return mSourceText;
	}

	public void setSourceText(TextView mSourceText)
	{
		this.mSourceText = mSourceText;
	}

}
