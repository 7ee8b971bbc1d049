/*
 * Applies incoming audio/video mapping status to entertainment nodes. The overload that takes a
 * zone set, launch mode and sender first picks which zone set to search, based on the launch mode.
 * It then parses the response value as a JSON list of AVMappingInfo, using the Gson and Type
 * inherited from EventProcessor. For each entry it finds the node keyed by device id and instance,
 * copies the mapped fields into it, and notifies it. The single-argument override does nothing.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;

import java.util.List;

public class EntertainmentProcessor extends EventProcessor
{
	private static final String TAG = "EntertainmentProcessor";

	public EntertainmentProcessor()
	{
	}

	/**
	 * Does nothing; all work is in the overload that also receives the zone set, launch mode and
	 * sender.
	 */
	@Override
	public void processStatusEvent(final ReceivedStatusEvent statusEvent)
	{
	}

	public void processStatusEvent(final ReceivedStatusEvent statusEvent, OutputByZone entByZone,
								   OutputFragment.LaunchMode launchMode, Fragment messageSender)
	{
		final StatusResponse response = statusEvent.response;
		int ctrlIdInt = response.getControlIdInt();
		// Stays null unless the mode is SELECTION, which uses the caller's zone set, or CLICK,
		// which uses the desk's shared entertainment zones. With any other or a null mode, the
		// lookup inside each case throws and that case's catch logs it.
		OutputByZone entZoneByScreen = null;

		if (launchMode != OutputFragment.LaunchMode.SELECTION)
		{
			if (launchMode == OutputFragment.LaunchMode.CLICK)
			{
				entZoneByScreen = CabinDesk.getInst().getEntNodesByZone();
			}
		}
		else
		{
			entZoneByScreen = entByZone;
		}

		// Control ids 10 and 322 copy main source, power, mute and volume, while 230 copies only
		// main source and power. Any other id is ignored.
		switch(ctrlIdInt)
		{
			case 10:

				try
				{
					String maps = response.getValue();

					// A null or empty value makes fromJson return null, so size() throws and the
					// catch below logs it.
					final List<AVMappingInfo> mappings0 = mGson.fromJson(maps, mAVMappings);

					for (int i = 0; i < mappings0.size(); i++)
					{
						AVMappingInfo mappingInfo = mappings0.get(i);

						// Entries whose device key has no node in the chosen zone set are skipped.
						EntertainmentNode node = entZoneByScreen.getEntNodeById(IdValue.toWidgetKey(mappingInfo.devId,
								mappingInfo.devInst));

						if (node != null)
						{
							node.setMainSourceInstId(mappingInfo.mainSource);
							node.setPower(mappingInfo.power);
							node.setMute(mappingInfo.mute);
							node.setVolume(mappingInfo.volume);
							// Set before onStatusUpdate, so the node already holds the sender when
							// it is notified.
							node.setMessageSender(messageSender);
							node.onStatusUpdate(response);
						}
					}
				}
				catch (Exception e)
				{
					// Catches every exception, including parse errors, and logs one fixed message.
					// Nodes updated before the failure keep their new values.
					Log.error(TAG, "IllegalStateException Exception");
				}

				break;

			case 230:

				try
				{
					String maps = response.getValue();
					final List<AVMappingInfo> mappings2 = mGson.fromJson(maps, mAVMappings);

					for (int i = 0; i < mappings2.size(); i++)
					{
						AVMappingInfo mappingInfo = mappings2.get(i);

						EntertainmentNode node = entZoneByScreen.getEntNodeById(IdValue.toWidgetKey(mappingInfo.devId,
								mappingInfo.devInst));

						if (node != null)
						{
							node.setMainSourceInstId(mappingInfo.mainSource);
							node.setPower(mappingInfo.power);
							node.setMessageSender(messageSender);
							node.onStatusUpdate(response);
						}
					}
				}
				catch (Exception e)
				{
					Log.error(TAG, "IllegalStateException Exception");
				}

				break;

			case 322:

				try
				{
					String maps = response.getValue();
					final List<AVMappingInfo> mappings3 = mGson.fromJson(maps, mAVMappings);

					for (int i = 0; i < mappings3.size(); i++)
					{
						AVMappingInfo mappingInfo = mappings3.get(i);

						EntertainmentNode node = entZoneByScreen.getEntNodeById(IdValue.toWidgetKey(mappingInfo.devId,
								mappingInfo.devInst));

						if (node != null)
						{
							node.setMainSourceInstId(mappingInfo.mainSource);
							node.setPower(mappingInfo.power);
							node.setMute(mappingInfo.mute);
							node.setVolume(mappingInfo.volume);
							node.setMessageSender(messageSender);
							node.onStatusUpdate(response);
						}
					}
				}
				catch (Exception e)
				{
					Log.error(TAG, "IllegalStateException Exception");
				}

				break;

			default:
				break;
		}

	}
}
