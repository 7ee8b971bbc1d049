/*
 * Shared base for status processors. It holds one Gson instance and the generic Type needed to
 * parse a JSON array into a list of AVMappingInfo, and declares the status callback each subclass
 * implements.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;

import java.lang.reflect.Type;
import java.util.List;

public abstract class EventProcessor
{
	protected final Gson mGson;
	protected final Type mAVMappings;

	public EventProcessor()
	{
		// The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
		// fromJson builds AVMappingInfo objects.
		mAVMappings = new TypeToken<List<AVMappingInfo>>()
		{
		}.getType();

		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();

		mGson = builder.create();
	}

	public abstract void processStatusEvent(final ReceivedStatusEvent response);

	/**
	 * Each field receives the JSON key named in its annotation, always as a string. Keys absent
	 * from the input leave the field null.
	 */
	public class AVMappingInfo
	{
		@SerializedName("MainSource")
		public String	mainSource;

		@SerializedName("MapModeId")
		public String	mapModeId;

		@SerializedName("MapModeName")
		public String	mapModeName;

		@SerializedName("Dev.ID")
		public String	devId;

		@SerializedName("Dev.inst")
		public String	devInst;

		@SerializedName("Media_Type")
		public String	mediaType;

		@SerializedName("NowPlayingStatus")
		public String	nowPlayingStatus;

		@SerializedName("Power")
		public String	power;

		@SerializedName("Mute")
		public String	mute;

		@SerializedName("Volume")
		public String	volume;
	}
}
