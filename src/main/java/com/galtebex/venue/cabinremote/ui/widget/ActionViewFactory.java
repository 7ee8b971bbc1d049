/*
 * Builds a fixed lookup table from layout keys to widget classes and creates a widget instance on
 * request by reflection. Each key is the string IdValue.toLayoutMappingKey returns for a layout
 * id, a ViewLocation and a category name, and its value is an ActionAwareWidget subclass. The
 * static block fills the private map once, when the class is initialized, and nothing shown
 * changes it afterwards. newInstance looks the key up and passes the class to createInstance,
 * which calls the constructor that takes a single Context. Both an unknown key and a failed
 * construction give null, and many keys share one class.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.ui.AirshowPopOver;
import com.galtebex.venue.cabinremote.ui.widget.amsu.AmsuLayout3;
import com.galtebex.venue.cabinremote.ui.widget.attendantcall.AttendantCallLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.auxex.AuxExLayout10Quick;
import com.galtebex.venue.cabinremote.ui.widget.auxex.AuxExLayout12Quick;
import com.galtebex.venue.cabinremote.ui.widget.avod.AvodLayout3;
import com.galtebex.venue.cabinremote.ui.widget.avod.AvodLayout5;
import com.galtebex.venue.cabinremote.ui.widget.bescene.BesceneLayout2;
import com.galtebex.venue.cabinremote.ui.widget.bluetooth.BluetoothLayout1;
import com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout2;
import com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout3;
import com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout4;
import com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout5;
import com.galtebex.venue.cabinremote.ui.widget.bluray.BlurayLayout6;
import com.galtebex.venue.cabinremote.ui.widget.briefing.BriefingLayout1;
import com.galtebex.venue.cabinremote.ui.widget.cabincolor.CabinColorLayout1;
import com.galtebex.venue.cabinremote.ui.widget.cabincolor.CabinColorLayout2;
import com.galtebex.venue.cabinremote.ui.widget.cabincolor.CabinColorLayout3;
import com.galtebex.venue.cabinremote.ui.widget.cabincolor.CabinColorLayout4;
import com.galtebex.venue.cabinremote.ui.widget.cabincolor.CabinColorLayout5;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout10;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout11;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout13;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout14;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout15;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout3;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout4;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout5;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout6;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout7;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout8;
import com.galtebex.venue.cabinremote.ui.widget.camera.CameraLayout9;
import com.galtebex.venue.cabinremote.ui.widget.cd.CDLayout5;
import com.galtebex.venue.cabinremote.ui.widget.cd.CDLayout6;
import com.galtebex.venue.cabinremote.ui.widget.cd.CDLayout7;
import com.galtebex.venue.cabinremote.ui.widget.circuitbreaker.CircuitBreakerLayout1;
import com.galtebex.venue.cabinremote.ui.widget.component.XMRadioDPad;
import com.galtebex.venue.cabinremote.ui.widget.dinningtable.DinningTableLayout1;
import com.galtebex.venue.cabinremote.ui.widget.dvd.DVDLayout1;
import com.galtebex.venue.cabinremote.ui.widget.flightdata.FlightDataLayout1;
import com.galtebex.venue.cabinremote.ui.widget.flightdata.FlightDataLayout2;
import com.galtebex.venue.cabinremote.ui.widget.flightdata.FlightDataLayout3;
import com.galtebex.venue.cabinremote.ui.widget.hdmicec.HDMICECLayout1;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout1;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout1PA;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout3QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.headset.HeadsetLayout4;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout1;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout10;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout11;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout12;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout13;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout14;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout15;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout15QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout16;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout17;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout18;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout19;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout2;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout20;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout21;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout22;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout23;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout24;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout25;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout26;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout27;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout29;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout30;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout31;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout32;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout33;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout34;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout35;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout36;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout36Pop;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout37;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout37Pop;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout38;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout39;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout4;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout40;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout41;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout41Popup;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout42;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout43;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout44;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout45;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout45Pop;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout46;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout46Pop;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout47;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout48;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout49;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout5;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout50;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout53;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout54;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout55;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout56;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout57;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout58Popup;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout59;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout6;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout60;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout6QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout7;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout74;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout75;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout76Pop;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout7QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.lights.LightLayout9;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLaunchButtonLayout;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModesLayout1;
import com.galtebex.venue.cabinremote.ui.widget.mcd.MCDLayout3;
import com.galtebex.venue.cabinremote.ui.widget.messagecentre.MessageCentreLayout1;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout10QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout12QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout15QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout5;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout5QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorLayout8;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings11;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings12;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings13;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings14;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings15;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings16;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings17;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings18;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings2;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings4;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings7;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings9;
import com.galtebex.venue.cabinremote.ui.widget.monmap.MonitorMapLayout2;
import com.galtebex.venue.cabinremote.ui.widget.monmap.MonitorMapLayout3;
import com.galtebex.venue.cabinremote.ui.widget.monmap.MonitorMapLayout4;
import com.galtebex.venue.cabinremote.ui.widget.movingmap.MovingMapLayout1;
import com.galtebex.venue.cabinremote.ui.widget.movingmap.MovingMapLayout4;
import com.galtebex.venue.cabinremote.ui.widget.movingmap.MovingMapLayout5;
import com.galtebex.venue.cabinremote.ui.widget.movingmap.MovingMapLayout6;
import com.galtebex.venue.cabinremote.ui.widget.presetsedit.PresetsEditLayout2;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout10;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout10Tablet;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout14;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout14Tablet;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout3;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout3Tablet;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout8;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout8Tablet;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout9;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayout9Tablet;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutDialPad;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutPopUpPresets;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutPopUpRDUControls;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutPopUpRDUIControls;
import com.galtebex.venue.cabinremote.ui.widget.sattv.SattvLayoutPopUpTuning;
import com.galtebex.venue.cabinremote.ui.widget.seatinfo.SeatInfoLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.seatinfo.SeatInfoLayout3;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout1;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout2;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout3;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout5;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout6;
import com.galtebex.venue.cabinremote.ui.widget.seatinfogroup.SeatInfoGroupLayout7;
import com.galtebex.venue.cabinremote.ui.widget.seatposition.SeatPositionLayout0;
import com.galtebex.venue.cabinremote.ui.widget.seatposition.SeatPositionLayout1;
import com.galtebex.venue.cabinremote.ui.widget.seatposition.SeatPositionLayout2;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout1;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout2;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout3;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout4;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout5;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout6;
import com.galtebex.venue.cabinremote.ui.widget.shade.ShadeLayout7;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout1;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout2;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout3;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout4QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout6;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout6QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout8QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout9;
import com.galtebex.venue.cabinremote.ui.widget.speaker.SpeakerLayout9QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.stage.StageLayout0;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout1;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout10;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout13;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout13QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout14;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout14QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout15;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout17;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout2;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout2QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout3;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout4;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout4QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout5;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout6;
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayout7;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout1;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout1QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout2;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout2QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout3;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout3QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout4;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout4QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout5;
import com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave.MSTemperatureLayout5QuickAccess;
import com.galtebex.venue.cabinremote.ui.widget.wap.WapLayout1;
import com.galtebex.venue.cabinremote.ui.widget.water.WaterSystemLayout5;
import com.galtebex.venue.cabinremote.ui.widget.water.WaterSystemLayout6;
import com.galtebex.venue.cabinremote.ui.widget.water.WaterSystemLayout8;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayout3;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayout3Tablet;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayoutCategorySub;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayoutChannelSub;
import com.galtebex.venue.cabinremote.ui.widget.xm.XMLayoutPresetSub;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder with only static members: the registry lives in one static map, and every call
 * to newInstance builds a fresh widget, so two requests for the same key never share an instance.
 */
public class ActionViewFactory {

	/**
	 * Maps each layout key string to a widget class; the bounded wildcard makes the compiler
	 * reject any class that does not extend ActionAwareWidget, but the constructor shape is only
	 * checked at run time in createInstance. Because class initialization finishes the static
	 * block before any static method runs, every lookup sees the fully filled map. When two puts
	 * produce the same key string, the later put replaces the earlier value, so the order of puts
	 * in the static block decides the result for colliding keys.
	 */
	private static Map<String, Class<? extends ActionAwareWidget>> widgetMap = new HashMap<String, Class<? extends ActionAwareWidget>>();
	
	static {	
		
		// ------------------------------------
		// Start: AMSU Layouts	
		
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "AMSU"),						AmsuLayout3.class);
		// AMSU "3" is registered for both NEXT and POPUP with one class, so the same widget is
		// built whichever location the caller asks for; a key for any other location, such as
		// QUICK_ACCESS, finds nothing and newInstance returns null.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "AMSU"),						AmsuLayout3.class);

		// End:: AMSU Layouts
		// ------------------------------------
		
		// ------------------------------------
		// Start: AVOD Layouts	
		
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "AVOD"),						AvodLayout3.class);
		// Several AVOD ids reuse the same two classes: ids "2", "3" and "9" map to AvodLayout3,
		// while "5" and "6" map to AvodLayout5, in both locations. A lookup for AVOD "4", "7" or
		// "8" finds no entry and yields null.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "AVOD"),						AvodLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "AVOD"),						AvodLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "AVOD"),						AvodLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "AVOD"),						AvodLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "AVOD"),						AvodLayout5.class);
		// Id "6" has no AvodLayout6 class of its own; a request built from ("6", NEXT, "AVOD")
		// goes through createInstance and returns a new AvodLayout5 for the given context.
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.NEXT, "AVOD"),						AvodLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "AVOD"),						AvodLayout5.class);
		// Example trace: newInstance(context, IdValue.toLayoutMappingKey("9", ViewLocation.POPUP,
		// "AVOD")) finds AvodLayout3 here and returns the result of its Context constructor, the
		// same class used for ids "2" and "3".
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.NEXT, "AVOD"),						AvodLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.POPUP, "AVOD"),						AvodLayout3.class);

		// End:: AVOD Layouts
		// ------------------------------------

		// ------------------------------------
		// Start: DVD Layouts	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "DVD"),						DVDLayout1.class);
		// DVD has a single layout id, "1", usable in both NEXT and POPUP; other DVD ids are not
		// registered.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "DVD"),						DVDLayout1.class);

		// End:: DVD Layouts
		// ------------------------------------

		// ------------------------------------
		// Start: BluRay Layouts	

		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "BLURAY"),						BlurayLayout3.class);
		// Each BLURAY id from "2" to "6" maps to the class with the matching number, and each is
		// registered for both NEXT and POPUP, so the location does not change which class is built
		// here. Id "1" is not registered for BLURAY.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "BLURAY"),					BlurayLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "BLURAY"),						BlurayLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "BLURAY"),					BlurayLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.NEXT, "BLURAY"),						BlurayLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "BLURAY"),					BlurayLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "BLURAY"),						BlurayLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "BLURAY"),					BlurayLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.NEXT, "BLURAY"),						BlurayLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "BLURAY"),					BlurayLayout6.class);

		// End:: Blu Ray Layouts
		// ------------------------------------
		
		// ------------------------------------
		// Start: Light Layouts
		
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "LIGHT"),	LightLayout1.class);

		// Most LIGHT ids are registered for POPUP only, so asking for them with NEXT or
		// QUICK_ACCESS returns null from newInstance. Id "3" has no entry at all.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "LIGHT"),	LightLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "LIGHT"),	LightLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "LIGHT"),	LightLayout5.class);

		// Light "6" is built by two different classes depending on location: POPUP yields
		// LightLayout6 and QUICK_ACCESS, registered next, yields LightLayout6QuickAccess.
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "LIGHT"),	LightLayout6.class);
		// The QUICK_ACCESS key for light "6" is separate from its POPUP key, so replacing one
		// class does not affect the other location.
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.QUICK_ACCESS, "LIGHT"),	LightLayout6QuickAccess.class);

		// Light "7" follows the same split as "6": QUICK_ACCESS gets its own class and POPUP gets
		// LightLayout7, and the order of these two puts does not matter because their location
		// arguments differ.
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.QUICK_ACCESS, "LIGHT"),	LightLayout7QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "LIGHT"),	LightLayout7.class);

		// Light id "8" is skipped; only "9" onward continues the POPUP registrations.
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.POPUP, "LIGHT"),	LightLayout9.class);
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.POPUP, "LIGHT"),	LightLayout10.class);
		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.POPUP, "LIGHT"),	LightLayout11.class);
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.POPUP, "LIGHT"),	LightLayout12.class);
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.POPUP, "LIGHT"),	LightLayout14.class);
		// Id "13" is put after "14"; since their ids differ, the order of the two puts has no
		// effect on lookups.
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.POPUP, "LIGHT"),	LightLayout13.class);

		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.POPUP, "LIGHT"),	LightLayout15.class);
		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.QUICK_ACCESS, "LIGHT"),	LightLayout15QuickAccess.class);

		widgetMap.put(IdValue.toLayoutMappingKey("16", ViewLocation.POPUP, "LIGHT"),	LightLayout16.class);
		widgetMap.put(IdValue.toLayoutMappingKey("17", ViewLocation.POPUP, "LIGHT"),	LightLayout17.class);
		widgetMap.put(IdValue.toLayoutMappingKey("18", ViewLocation.POPUP, "LIGHT"),	LightLayout18.class);

		// Light "19" and "21" add a NEXT registration alongside POPUP, and both point at the same
		// class, while "20" between them is POPUP only.
		widgetMap.put(IdValue.toLayoutMappingKey("19", ViewLocation.NEXT, "LIGHT"),	LightLayout19.class);
		widgetMap.put(IdValue.toLayoutMappingKey("19", ViewLocation.POPUP, "LIGHT"),	LightLayout19.class);
		widgetMap.put(IdValue.toLayoutMappingKey("20", ViewLocation.POPUP, "LIGHT"),	LightLayout20.class);
		widgetMap.put(IdValue.toLayoutMappingKey("21", ViewLocation.NEXT, "LIGHT"),	LightLayout21.class);
		widgetMap.put(IdValue.toLayoutMappingKey("21", ViewLocation.POPUP, "LIGHT"),	LightLayout21.class);

		widgetMap.put(IdValue.toLayoutMappingKey("22", ViewLocation.POPUP, "LIGHT"),	LightLayout22.class);
		widgetMap.put(IdValue.toLayoutMappingKey("23", ViewLocation.POPUP, "LIGHT"),	LightLayout23.class);
		widgetMap.put(IdValue.toLayoutMappingKey("24", ViewLocation.POPUP, "LIGHT"),	LightLayout24.class);
		widgetMap.put(IdValue.toLayoutMappingKey("25", ViewLocation.POPUP, "LIGHT"),	LightLayout25.class);
		widgetMap.put(IdValue.toLayoutMappingKey("26", ViewLocation.POPUP, "LIGHT"),	LightLayout26.class);
		widgetMap.put(IdValue.toLayoutMappingKey("27", ViewLocation.POPUP, "LIGHT"),	LightLayout27.class);
		// Light id "28" is skipped, so a key for ("28", POPUP, "LIGHT") finds nothing.
		widgetMap.put(IdValue.toLayoutMappingKey("29", ViewLocation.POPUP, "LIGHT"),	LightLayout29.class);
		widgetMap.put(IdValue.toLayoutMappingKey("30", ViewLocation.POPUP, "LIGHT"),	LightLayout30.class);
		widgetMap.put(IdValue.toLayoutMappingKey("31", ViewLocation.POPUP, "LIGHT"),	LightLayout31.class);
		widgetMap.put(IdValue.toLayoutMappingKey("32", ViewLocation.POPUP, "LIGHT"),	LightLayout32.class);

		widgetMap.put(IdValue.toLayoutMappingKey("33", ViewLocation.NEXT, "LIGHT"),	LightLayout33.class);
		widgetMap.put(IdValue.toLayoutMappingKey("33", ViewLocation.POPUP, "LIGHT"),	LightLayout33.class);

		widgetMap.put(IdValue.toLayoutMappingKey("34", ViewLocation.POPUP, "LIGHT"),			LightLayout34.class);
		widgetMap.put(IdValue.toLayoutMappingKey("35", ViewLocation.POPUP, "LIGHT"),					LightLayout35.class);

		widgetMap.put(IdValue.toLayoutMappingKey("36", ViewLocation.NEXT, "LIGHT"),			LightLayout36.class);
		// For light "36" the location picks the class: NEXT yields LightLayout36 and POPUP yields
		// LightLayout36Pop. The same split holds for "37", "45" and "46" further down.
		widgetMap.put(IdValue.toLayoutMappingKey("36", ViewLocation.POPUP, "LIGHT"),			LightLayout36Pop.class);

		widgetMap.put(IdValue.toLayoutMappingKey("37", ViewLocation.NEXT, "LIGHT"),			LightLayout37.class);
		widgetMap.put(IdValue.toLayoutMappingKey("37", ViewLocation.POPUP, "LIGHT"),				LightLayout37Pop.class);

		widgetMap.put(IdValue.toLayoutMappingKey("38", ViewLocation.POPUP, "LIGHT"),			LightLayout38.class);
		widgetMap.put(IdValue.toLayoutMappingKey("38", ViewLocation.NEXT, "LIGHT"),					LightLayout38.class);
		widgetMap.put(IdValue.toLayoutMappingKey("39", ViewLocation.POPUP, "LIGHT"),			LightLayout39.class);
		widgetMap.put(IdValue.toLayoutMappingKey("39", ViewLocation.NEXT, "LIGHT"),					LightLayout39.class);
		widgetMap.put(IdValue.toLayoutMappingKey("40", ViewLocation.POPUP, "LIGHT"),					LightLayout40.class);

		// Light "41" is split between POPUP, which yields LightLayout41Popup, and QUICK_ACCESS,
		// which yields LightLayout41; there is no NEXT entry for this id.
		widgetMap.put(IdValue.toLayoutMappingKey("41", ViewLocation.POPUP, "LIGHT"),			LightLayout41Popup.class);
		// Unlike lights "6", "7" and "15", the QUICK_ACCESS entry for "41" uses the class without
		// a QuickAccess suffix, taken straight from the name as it stands.
		widgetMap.put(IdValue.toLayoutMappingKey("41", ViewLocation.QUICK_ACCESS, "LIGHT"),	LightLayout41.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("42", ViewLocation.POPUP, "LIGHT"),			LightLayout42.class);
		widgetMap.put(IdValue.toLayoutMappingKey("42", ViewLocation.NEXT, "LIGHT"),					LightLayout42.class);
		widgetMap.put(IdValue.toLayoutMappingKey("43", ViewLocation.POPUP, "LIGHT"),			LightLayout43.class);
		widgetMap.put(IdValue.toLayoutMappingKey("43", ViewLocation.NEXT, "LIGHT"),					LightLayout43.class);

		widgetMap.put(IdValue.toLayoutMappingKey("44", ViewLocation.POPUP, "LIGHT"),			LightLayout44.class);

		widgetMap.put(IdValue.toLayoutMappingKey("45", ViewLocation.NEXT, "LIGHT"),			LightLayout45.class);
		widgetMap.put(IdValue.toLayoutMappingKey("45", ViewLocation.POPUP, "LIGHT"),			LightLayout45Pop.class);

		widgetMap.put(IdValue.toLayoutMappingKey("46", ViewLocation.NEXT, "LIGHT"),			LightLayout46.class);
		widgetMap.put(IdValue.toLayoutMappingKey("46", ViewLocation.POPUP, "LIGHT"),			LightLayout46Pop.class);
		widgetMap.put(IdValue.toLayoutMappingKey("47", ViewLocation.POPUP, "LIGHT"),			LightLayout47.class);

		widgetMap.put(IdValue.toLayoutMappingKey("48", ViewLocation.NEXT, "LIGHT"),			LightLayout48.class);
		widgetMap.put(IdValue.toLayoutMappingKey("48", ViewLocation.POPUP, "LIGHT"),			LightLayout48.class);

		widgetMap.put(IdValue.toLayoutMappingKey("49", ViewLocation.POPUP, "LIGHT"),			LightLayout49.class);
		widgetMap.put(IdValue.toLayoutMappingKey("50", ViewLocation.POPUP, "LIGHT"),					LightLayout50.class);


		// Light ids "51" and "52" are not registered, so the POPUP list jumps from "50" to "53".
		widgetMap.put(IdValue.toLayoutMappingKey("53", ViewLocation.POPUP, "LIGHT"),			LightLayout53.class);
		// Id "55" is put before "54"; since the ids differ, the order of these puts does not
		// change any lookup.
		widgetMap.put(IdValue.toLayoutMappingKey("55", ViewLocation.POPUP, "LIGHT"),			LightLayout55.class);
		widgetMap.put(IdValue.toLayoutMappingKey("54", ViewLocation.POPUP, "LIGHT"),			LightLayout54.class);

		widgetMap.put(IdValue.toLayoutMappingKey("56", ViewLocation.POPUP, "LIGHT"),			LightLayout56.class);
		widgetMap.put(IdValue.toLayoutMappingKey("56", ViewLocation.NEXT, "LIGHT"),						LightLayout56.class);

		widgetMap.put(IdValue.toLayoutMappingKey("57", ViewLocation.POPUP, "LIGHT"),			LightLayout57.class);

		// Light "58" is POPUP only and maps to LightLayout58Popup; no NEXT or QUICK_ACCESS key
		// exists for it.
		widgetMap.put(IdValue.toLayoutMappingKey("58", ViewLocation.POPUP, "LIGHT"),			LightLayout58Popup.class);
		widgetMap.put(IdValue.toLayoutMappingKey("59", ViewLocation.POPUP, "LIGHT"),			LightLayout59.class);
		widgetMap.put(IdValue.toLayoutMappingKey("60", ViewLocation.NEXT, "LIGHT"),			LightLayout60.class);
		widgetMap.put(IdValue.toLayoutMappingKey("60", ViewLocation.POPUP, "LIGHT"),			LightLayout60.class);


		// After "60" the LIGHT ids jump to "74"; "61" through "73" have no entry and give null.
		widgetMap.put(IdValue.toLayoutMappingKey("74", ViewLocation.POPUP, "LIGHT"),			LightLayout74.class);
		widgetMap.put(IdValue.toLayoutMappingKey("74", ViewLocation.NEXT, "LIGHT"),					LightLayout74.class);
		widgetMap.put(IdValue.toLayoutMappingKey("75", ViewLocation.POPUP, "LIGHT"),						LightLayout75.class);
		widgetMap.put(IdValue.toLayoutMappingKey("75", ViewLocation.NEXT, "LIGHT"),						LightLayout75.class);

		// Light "76" maps to LightLayout76Pop for both POPUP and NEXT, so a NEXT request also gets
		// that class.
		widgetMap.put(IdValue.toLayoutMappingKey("76", ViewLocation.POPUP, "LIGHT"),			LightLayout76Pop.class);
		widgetMap.put(IdValue.toLayoutMappingKey("76", ViewLocation.NEXT, "LIGHT"),				LightLayout76Pop.class);

		// Presets
		widgetMap.put(IdValue.toLayoutMappingKey("2", 	ViewLocation.POPUP, "PRESETSOURCE"),		PresetsEditLayout2.class);
		// PRESETSOURCE "2" uses the category string "PRESETSOURCE", so these keys are separate
		// from any LIGHT key even though they sit inside the light block; both locations build
		// PresetsEditLayout2.
		widgetMap.put(IdValue.toLayoutMappingKey("2", 	ViewLocation.NEXT, "PRESETSOURCE"),		PresetsEditLayout2.class);
		
		// End:: Light Layouts
		// ------------------------------------
		
		
		// ------------------------------------
		// Start: Speakers Layout
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout4QuickAccess.class);
		// SPEAKERS ids "0" and "1" both lead to SpeakerLayout1QuickAccess under QUICK_ACCESS, so
		// id "0" gets the same widget class as id "1".
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout1QuickAccess.class);

		// The "0" entry lets a QUICK_ACCESS request for speaker id "0" build a widget instead of
		// getting null; there is no POPUP entry for "0".
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout1QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout6QuickAccess.class);

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "SPEAKERS"),			SpeakerLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "SPEAKERS"),			SpeakerLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "SPEAKERS"),			SpeakerLayout3.class);
		// Speaker "6" and "9" are registered in both POPUP and QUICK_ACCESS with different
		// classes; POPUP ids "1", "2" and "3" have no QUICK_ACCESS partner except "1".
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "SPEAKERS"),			SpeakerLayout6.class);

		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.POPUP, "SPEAKERS"),			SpeakerLayout9.class);
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout9QuickAccess.class);

		// Speaker "8" exists only in QUICK_ACCESS, so a POPUP request for it returns null.
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.QUICK_ACCESS, "SPEAKERS"),			SpeakerLayout8QuickAccess.class);
		// End:: Speakers Layout
		// ------------------------------------
		

		// ------------------------------------
		// Start: Monitor Layouts
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout1QuickAccess.class);
		// MONITOR quick-access ids "0", "1", "8", and "13" all share MonitorLayout1QuickAccess;
		// "12" is also put with that class here, but a later put for the same arguments changes
		// it.
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout1QuickAccess.class);
		// MONITOR "0" in POPUP builds MonitorSettings, the same class used for POPUP ids "1" and
		// "3".
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "MONITOR"),							MonitorSettings.class);

		// Id "8" differs by location: QUICK_ACCESS builds MonitorLayout1QuickAccess here, while
		// the later POPUP entry builds MonitorLayout8.
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout1QuickAccess.class);

		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout10QuickAccess.class);
		
		// This put uses the same arguments as the later QUICK_ACCESS put for "12" naming
		// MonitorLayout12QuickAccess; when both arguments yield the same key string, that later
		// put replaces this entry.
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout1QuickAccess.class);
		
		// MonitorSettings serves POPUP ids "0", "1" and "3", so those three ids show the same
		// widget class.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "MONITOR"),							MonitorSettings.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "MONITOR"),							MonitorSettings2.class);
		// MONITOR "2" is one of the few monitor ids registered for NEXT; the other monitor ids are
		// registered only for POPUP or QUICK_ACCESS.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "MONITOR"),							MonitorSettings2.class);

		// Id "3" reuses MonitorSettings rather than a numbered settings class; POPUP ids "6" and
		// "10" have no entry at all.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "MONITOR"),							MonitorSettings.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "MONITOR"),							MonitorSettings4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "MONITOR"),								MonitorLayout5.class);

		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.QUICK_ACCESS, "MONITOR"),			MonitorLayout5QuickAccess.class);

		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "MONITOR"),							MonitorSettings7.class);
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.POPUP, "MONITOR"),								MonitorLayout8.class);
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.POPUP, "MONITOR"),							MonitorSettings9.class);

		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.POPUP, "MONITOR"),							MonitorSettings11.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.POPUP, "MONITOR"),							MonitorSettings12.class);
		// Its arguments match the earlier "12" QUICK_ACCESS put; with equal key strings
		// HashMap.put replaces that entry, so newInstance returns MonitorLayout12QuickAccess, and
		// moving this put above the earlier one would flip the result to
		// MonitorLayout1QuickAccess.
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.QUICK_ACCESS, "MONITOR"),					MonitorLayout12QuickAccess.class);
		
		// MONITOR "13" shares MonitorLayout1QuickAccess in QUICK_ACCESS but has its own
		// MonitorSettings13 in POPUP.
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.QUICK_ACCESS, "MONITOR"),					MonitorLayout1QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.POPUP, "MONITOR"),					MonitorSettings13.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.POPUP, "MONITOR"),							MonitorSettings14.class);

		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.POPUP, "MONITOR"),							MonitorSettings15.class);
		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.QUICK_ACCESS, "MONITOR"),						MonitorLayout15QuickAccess.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("16", ViewLocation.POPUP, "MONITOR"),							MonitorSettings16.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("17", ViewLocation.POPUP, "MONITOR"),							MonitorSettings17.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("18", ViewLocation.POPUP, "MONITOR"),							MonitorSettings18.class);

		// End:: Monitor Layouts
		// ------------------------------------
		

		// ------------------------------------
		// Start: Shade Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "SHADES"),	ShadeLayout1.class);
		// SHADES ids "1" to "7" are POPUP only, each with the class of the same number; a NEXT
		// request for a shade returns null.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "SHADES"),	ShadeLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "SHADES"),	ShadeLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "SHADES"),	ShadeLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "SHADES"),	ShadeLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "SHADES"),	ShadeLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "SHADES"),	ShadeLayout7.class);

		// End:: Shade Layout
		// ------------------------------------

		// ------------------------------------
		// Start: Camera Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "CAMERA"),	CameraLayout3.class);
		// CAMERA ids register the same class for POPUP and NEXT, so the location only matters for
		// which key string is built, not which widget results.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "CAMERA"),	CameraLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "CAMERA"),	CameraLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.NEXT, "CAMERA"),	CameraLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "CAMERA"),	CameraLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "CAMERA"),	CameraLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "CAMERA"),	CameraLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.NEXT, "CAMERA"),	CameraLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "CAMERA"),	CameraLayout7.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.NEXT, "CAMERA"),	CameraLayout7.class);
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.POPUP, "CAMERA"),	CameraLayout8.class);
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.NEXT, "CAMERA"),	CameraLayout8.class);
		// Camera "9" is the exception in this block, with a POPUP entry but no NEXT entry; id "12"
		// is missing entirely.
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.POPUP, "CAMERA"),	CameraLayout9.class);
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.POPUP, "CAMERA"),	CameraLayout10.class);
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.NEXT, "CAMERA"),	CameraLayout10.class);
		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.POPUP, "CAMERA"),	CameraLayout11.class);
		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.NEXT, "CAMERA"),	CameraLayout11.class);
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.POPUP, "CAMERA"),	CameraLayout13.class);
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.NEXT, "CAMERA"),	CameraLayout13.class);
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.POPUP, "CAMERA"),	CameraLayout14.class);
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.NEXT, "CAMERA"),	CameraLayout14.class);
		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.POPUP, "CAMERA"),	CameraLayout15.class);
		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.NEXT, "CAMERA"),	CameraLayout15.class);

		// End:: Camera Layout
		// ------------------------------------		
		
		
		// ------------------------------------
		// Start: Flight Data Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "FLIGHTPROG"),	FlightDataLayout1.class);
		// FLIGHTPROG ids "1" to "3" are POPUP only and map by number to the flight data classes.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "FLIGHTPROG"),	FlightDataLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "FLIGHTPROG"),	FlightDataLayout3.class);

		// End:: Flight Data Layout
		// ------------------------------------	
		
		// ------------------------------------
		// Start: Map Mode Layout
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "MAPMODE"),	MapModesLayout1.class);
		// MAPMODE "2" reuses MapModesLayout1, so ids "1" and "2" build the same widget class.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "MAPMODE"),	MapModesLayout1.class);

		// Start: Airshow App Map Launch Layout
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "AIRSHOWAPP"),	MapLaunchButtonLayout.class);

		// ------------------------------------
		// Start: Master Slave Temperature Layouts
		
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout1.class);
		// MASTER_SLAVE_TEMPERATURE ids "1" to "5" each map by number in POPUP; the category string
		// keeps them apart from the plain TEMPERATURE entries below.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout5.class);
		
		// Each master/slave id from "1" to "5" also has a separate QUICK_ACCESS class, so the
		// location picks between the two variants.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout1QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.QUICK_ACCESS, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout2QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.QUICK_ACCESS, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout3QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.QUICK_ACCESS, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout4QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.QUICK_ACCESS, "MASTER_SLAVE_TEMPERATURE"),	MSTemperatureLayout5QuickAccess.class);

		
		// ------------------------------------
		// Start: Temperature Layouts
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout1.class);
		// TEMPERATURE ids use POPUP for the full layout classes; several ids also have
		// QUICK_ACCESS entries further down.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout4QuickAccess.class);
		// Id "16" has no class of its own: POPUP reuses TemperatureLayout4 and QUICK_ACCESS reuses
		// TemperatureLayout4QuickAccess, matching id "4" in both locations.
		widgetMap.put(IdValue.toLayoutMappingKey("16", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("16", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout4QuickAccess.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout7.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout10.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout13.class);
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout13QuickAccess.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout14.class);
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout14QuickAccess.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("15", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout15.class);
		
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout1QuickAccess.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout2QuickAccess.class);
		// For ids "3", "5" and "6", QUICK_ACCESS builds the same class as POPUP, while ids "1",
		// "2", "4", "13", "14" and "16" use a QuickAccess class there.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout5.class);
		
		// Example: a key from ("6", QUICK_ACCESS, "TEMPERATURE") finds TemperatureLayout6, the
		// same class the POPUP key for "6" returns.
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.QUICK_ACCESS, "TEMPERATURE"),	TemperatureLayout6.class);
	
		widgetMap.put(IdValue.toLayoutMappingKey("17", ViewLocation.POPUP, "TEMPERATURE"),	TemperatureLayout17.class);
	
		// ------------------------------------
		// Start: Sattv Layout
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout3Tablet.class);

		// Sattv PopUps Tuning, Control and Presets
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_TABLET_TUNING", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpTuning.class);
		// The tablet SATTV sub-views use ids formed as the layout number plus a suffix such as
		// "_SUB_SATTV_TABLET_CONTROLS", always with POPUP, while the main tablet layouts use
		// NEXT_TAB.
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUControls.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_TABLET_PRESETS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpPresets.class);

		// SattvLayout 8 Tablet mapping
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout8Tablet.class);

		// Sattv PopUps Tuning and Control
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_SATTV_TABLET_TUNING", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpTuning.class);
		// Tablet layout "8" registers tuning and controls sub-views but no presets sub-view, so a
		// presets key for "8" returns null.
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUControls.class);

		// SattvLayout 9 Tablet mapping
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout9Tablet.class);

		// Tablet "10" has only a controls sub-view, registered just below.
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout10Tablet.class);

		// Sattv PopUps Control
		widgetMap.put(IdValue.toLayoutMappingKey("10_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUControls.class);

		// SattvLayout 11 Tablet mapping
		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout3Tablet.class);

		// Sattv PopUps Tuning and Control
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_TABLET_TUNING", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpTuning.class);
		// Tablet "11" reuses SattvLayout3Tablet as its main view but its controls sub-view is
		// SattvLayoutPopUpRDUIControls, while tablet "3" uses SattvLayoutPopUpRDUControls; the
		// one-letter difference in class name selects a different widget.
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUIControls.class);

		// Sattv PopUps Presets
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_TABLET_PRESETS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpPresets.class);

		// Tablet "12" reuses SattvLayout8Tablet and, like "11", switches its controls sub-view to
		// SattvLayoutPopUpRDUIControls.
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout8Tablet.class);

		// Sattv PopUps Tuning and Control
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_SATTV_TABLET_TUNING", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpTuning.class);
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUIControls.class);

		// Tablet "13" reuses SattvLayout10Tablet with the RDUI controls class, pairing with "10"
		// the way "11" pairs with "3" and "12" with "8".
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout10Tablet.class);

		// Sattv PopUps Control
		widgetMap.put(IdValue.toLayoutMappingKey("13_SUB_SATTV_TABLET_CONTROLS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpRDUIControls.class);

		// Tablet "14" has its own main class and only a presets sub-view.
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.NEXT_TAB, "SATTV"),	SattvLayout14Tablet.class);

		// Sattv PopUps Presets
		widgetMap.put(IdValue.toLayoutMappingKey("14_SUB_SATTV_TABLET_PRESETS", ViewLocation.POPUP, "SATTV"),	SattvLayoutPopUpPresets.class);

		// SattvLayout 3
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "SATTV"),	SattvLayout3.class);

		// Sattv PopUps Tuning, Control and Preset
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_TUNING", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpTuning.class);
		// The non-tablet SATTV sub-views use shorter suffixes such as "_SUB_SATTV_CONTROL" and
		// "_SUB_SATTV_PRESET" and are registered for NEXT, not POPUP, so the tablet and non-tablet
		// sub-view ids never share a key.
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUControls.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_SATTV_PRESET", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpPresets.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		// Dial pad sub-views for SATTV are registered for both NEXT and POPUP, unlike the tuning,
		// control and preset sub-views, which have only one location each.
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);
		
		// SattvLayout 8
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.NEXT, "SATTV"),	SattvLayout8.class);

		// Sattv PopUps
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_SATTV_TUNING", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpTuning.class);
		// Layout "8" has tuning and control sub-views but no preset sub-view, mirroring its tablet
		// mapping.
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUControls.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		widgetMap.put(IdValue.toLayoutMappingKey("8_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);
		
		//SattvLayout 9
		widgetMap.put(IdValue.toLayoutMappingKey("9", ViewLocation.NEXT, "SATTV"),	SattvLayout9.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("9_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		// Layout "9" has only a dial pad sub-view; no tuning, control or preset keys exist for it.
		widgetMap.put(IdValue.toLayoutMappingKey("9_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);

		//SattvLayout10
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.NEXT, "SATTV"),	SattvLayout10.class);
		// Sattv PopUp Control
		widgetMap.put(IdValue.toLayoutMappingKey("10_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUControls.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("10_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		widgetMap.put(IdValue.toLayoutMappingKey("10_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);

		//SattvLayout11
		widgetMap.put(IdValue.toLayoutMappingKey("11", ViewLocation.NEXT, "SATTV"),	SattvLayout3.class);

		// Sattv PopUps Tuning and Control
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_TUNING", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpTuning.class);
		// Non-tablet "11" reuses SattvLayout3 but, as on the tablet, uses the RDUI controls class
		// for its control sub-view.
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUIControls.class);
		// Sattv PopUp Preset
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_SATTV_PRESET", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpPresets.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		widgetMap.put(IdValue.toLayoutMappingKey("11_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);

		//SattvLayout12
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.NEXT, "SATTV"),	SattvLayout8.class);

		// Sattv PopUps
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_SATTV_TUNING", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpTuning.class);
		// Non-tablet "12" reuses SattvLayout8 with the RDUI controls class, matching tablet "12".
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUIControls.class);
		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		widgetMap.put(IdValue.toLayoutMappingKey("12_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);

		//SattvLayout13
		widgetMap.put(IdValue.toLayoutMappingKey("13", ViewLocation.NEXT, "SATTV"),	SattvLayout10.class);

		// Sattv PopUp Control
				widgetMap.put(IdValue.toLayoutMappingKey("13_SUB_SATTV_CONTROL", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpRDUIControls.class);

		// Sattv DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("13_SUB_DIALPAD", ViewLocation.NEXT, "SATTV"),	SattvLayoutDialPad.class);
		// Each non-tablet SATTV layout from "3" to "13" registers a dial pad in both NEXT and
		// POPUP; "14" has none.
		widgetMap.put(IdValue.toLayoutMappingKey("13_SUB_DIALPAD", ViewLocation.POPUP, "SATTV"),	SattvLayoutDialPad.class);

		//SattvLayout14
		widgetMap.put(IdValue.toLayoutMappingKey("14", ViewLocation.NEXT, "SATTV"),	SattvLayout14.class);

		// Sattv PopUp Preset
		widgetMap.put(IdValue.toLayoutMappingKey("14_SUB_SATTV_PRESET", ViewLocation.NEXT, "SATTV"),	SattvLayoutPopUpPresets.class);

		// End:: Sattv Layout
		// ------------------------------------

		// ------------------------------------
		// Start: AuxEx Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "AUX_EX"),	AuxExLayout10Quick.class);
		// AUX_EX ids "1" and "10" share AuxExLayout10Quick, so id "1" gets the same class as "10";
		// all AUX_EX entries are QUICK_ACCESS only.
		widgetMap.put(IdValue.toLayoutMappingKey("10", ViewLocation.QUICK_ACCESS, "AUX_EX"),	AuxExLayout10Quick.class);
		// Id "12" is the only AUX_EX id with a different class.
		widgetMap.put(IdValue.toLayoutMappingKey("12", ViewLocation.QUICK_ACCESS, "AUX_EX"),	AuxExLayout12Quick.class);

		// End:: AuxEx Layout
		// ------------------------------------

		// ------------------------------------
		// Start: Seat Position Layouts 	
		
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.QUICK_ACCESS, "SEATPOSITION"),	SeatPositionLayout0.class);
		// SEATPOSITION "0" is QUICK_ACCESS only, while "1" and "2" are registered for both POPUP
		// and NEXT with one class each.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "SEATPOSITION"),	SeatPositionLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "SEATPOSITION"),	SeatPositionLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "SEATPOSITION"),	SeatPositionLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "SEATPOSITION"),	SeatPositionLayout2.class);

		// End:: Seat Position Layouts
		// ------------------------------------		
				
		// ------------------------------------
		// Start: Seat Info Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout1.class);
		// SEAT_INFO_GROUP ids are POPUP only; id "4" is not registered.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "SEAT_INFO_GROUP"),	SeatInfoGroupLayout7.class);
		// SEAT_INFO is a separate category string from SEAT_INFO_GROUP, so its id "3" does not
		// collide with group id "3".
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "SEAT_INFO"),	SeatInfoLayout3.class);
	

		// End:: Seat Info Layout
		// ------------------------------------		

		// --------------------------------------------------------------
		// Start: XM Layouts
		
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "XM"),	XMLayout3.class);
		// XM layout "3" registers category, preset and channel sub-views by suffixed ids, all
		// under NEXT.
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_XM_CATEGORY", ViewLocation.NEXT, "XM"),	XMLayoutCategorySub.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_XM_PRESET", ViewLocation.NEXT, "XM"),	XMLayoutPresetSub.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_XM_CHANNEL", ViewLocation.NEXT, "XM"),	XMLayoutChannelSub.class);

		// The tablet XM layout uses NEXT_TAB, which keeps it apart from the NEXT entry for the
		// same id "3".
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT_TAB, "XM"),	XMLayout3Tablet.class);
		// XM DialPad
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_DIALPAD", ViewLocation.NEXT, "XM"),	XMRadioDPad.class);
		// The XM dial pad uses XMRadioDPad from the component package; the map's type still
		// requires it to extend ActionAwareWidget.
		widgetMap.put(IdValue.toLayoutMappingKey("3_SUB_DIALPAD", ViewLocation.POPUP, "XM"),	XMRadioDPad.class);
		// End:: XM Layouts
		// ------------------------------------		
		
		// ------------------------------------------------------------
		// Start: MCD Layouts
		
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "MCD"),	MCDLayout3.class);
		// MCD "3" builds one class for both NEXT and POPUP.
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "MCD"),	MCDLayout3.class);
		
		// End:: MCD Layouts
		// ------------------------------------
		
		
		// ______________________________________________________________
		// ------------------------------------
		// Start: Monitor Map Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "MONITORMAP"),	MonitorMapLayout2.class);
		// MONITORMAP ids "2" to "4" each map to a same-numbered class in both NEXT and POPUP; id
		// "1" is absent.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "MONITORMAP"),	MonitorMapLayout2.class);
		
		
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "MONITORMAP"),	MonitorMapLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "MONITORMAP"),	MonitorMapLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.NEXT, "MONITORMAP"),	MonitorMapLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "MONITORMAP"),	MonitorMapLayout4.class);

		// End:: Monitor Map Layout 	
		// ------------------------------------
		
		// ------------------------------------
		// Start: Moving Map Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "MOVINGMAP"),	MovingMapLayout1.class);
		// MOVINGMAP ids "1", "4", "5" and "6" are registered in both locations; "2" and "3" are
		// not.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "MOVINGMAP"),    MovingMapLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.NEXT, "MOVINGMAP"),	    MovingMapLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "MOVINGMAP"),    MovingMapLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "MOVINGMAP"),	    MovingMapLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "MOVINGMAP"),    MovingMapLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.NEXT, "MOVINGMAP"),	    MovingMapLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "MOVINGMAP"),    MovingMapLayout6.class);
		// End: Moving Map Layout
		// ------------------------------------


		// ------------------------------------
		// Start: Cabin Color Layout	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "CABINCOLOR"),	CabinColorLayout1.class);
		// CABINCOLOR ids "1" to "5" each map to one class for both NEXT and POPUP.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "CABINCOLOR"),	CabinColorLayout1.class);

		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "CABINCOLOR"),	CabinColorLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "CABINCOLOR"),	CabinColorLayout2.class);

		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "CABINCOLOR"),	CabinColorLayout3.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "CABINCOLOR"),	CabinColorLayout3.class);

		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.NEXT, "CABINCOLOR"),	CabinColorLayout4.class);
		widgetMap.put(IdValue.toLayoutMappingKey("4", ViewLocation.POPUP, "CABINCOLOR"),	CabinColorLayout4.class);

		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "CABINCOLOR"),	CabinColorLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "CABINCOLOR"),	CabinColorLayout5.class);

		// End: Cabin Color Layout
		// ------------------------------------			

		// ------------------------------------
		// Start: AUDIO OUTPUT Layout	
		widgetMap.put(IdValue.toLayoutMappingKey("0",ViewLocation.QUICK_ACCESS,  "AUDIO_OUTPUT"),	HeadsetLayout1QuickAccess.class);
		// AUDIO_OUTPUT ids "0" and "1" both build HeadsetLayout1QuickAccess under QUICK_ACCESS,
		// and both build HeadsetLayout1 under POPUP.
		widgetMap.put(IdValue.toLayoutMappingKey("1",ViewLocation.QUICK_ACCESS,  "AUDIO_OUTPUT"),	HeadsetLayout1QuickAccess.class);

		widgetMap.put(IdValue.toLayoutMappingKey("3",ViewLocation.QUICK_ACCESS,  "AUDIO_OUTPUT"),	HeadsetLayout3QuickAccess.class);

		// The POPUP entries for "1" and "0" point at the same class, so id "0" behaves like id "1"
		// in this location too.
		widgetMap.put(IdValue.toLayoutMappingKey("1",ViewLocation.POPUP,  "AUDIO_OUTPUT"),	HeadsetLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("0",ViewLocation.POPUP,  "AUDIO_OUTPUT"),	HeadsetLayout1.class);
        // Uses the SEAT_INFO category, not AUDIO_OUTPUT, so it adds a QUICK_ACCESS key for seat
        // info id "0" despite sitting in the audio block.
        widgetMap.put(IdValue.toLayoutMappingKey("0",ViewLocation.QUICK_ACCESS, "SEAT_INFO"),	SeatInfoLayout1QuickAccess.class);
		// The PA location has its own keys: ids "0" and "2" both build HeadsetLayout1PA, and id
		// "1" has no PA entry.
		widgetMap.put(IdValue.toLayoutMappingKey("0",ViewLocation.PA,  "AUDIO_OUTPUT"),	HeadsetLayout1PA.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2",ViewLocation.PA,  "AUDIO_OUTPUT"),	HeadsetLayout1PA.class);
		// AUDIO_OUTPUT "4" is POPUP only and has no QUICK_ACCESS or PA entry.
		widgetMap.put(IdValue.toLayoutMappingKey("4",ViewLocation.POPUP,  "AUDIO_OUTPUT"),	HeadsetLayout4.class);

		// End: AUDIO OUTPUT Layout
		// ------------------------------------	

		// ------------------------------------
		// Start: Dinning Table Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "TABLE"),	DinningTableLayout1.class);
		// TABLE "1" builds DinningTableLayout1 in both POPUP and NEXT.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "TABLE"),		DinningTableLayout1.class);

		// End:: Dinning Table Layout
		// ------------------------------------		
		
		// ------------------------------------
		// Start: Bescene Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "BESCENE"),	BesceneLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "BESCENE"),	BesceneLayout2.class);
		
		// BESCENE "3" has no class of its own and reuses BesceneLayout2, same as "2".
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "BESCENE"),	BesceneLayout2.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "BESCENE"),	BesceneLayout2.class);

		// End:: Bescene Layout
		// ------------------------------------		

		// ------------------------------------
		// Start: CD Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.NEXT, "CD"),	CDLayout5.class);
		// CD ids "5" to "7" each map to the same-numbered class in both locations.
		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "CD"),	CDLayout5.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.NEXT, "CD"),	CDLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "CD"),	CDLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.NEXT, "CD"),	CDLayout7.class);
		widgetMap.put(IdValue.toLayoutMappingKey("7", ViewLocation.POPUP, "CD"),	CDLayout7.class);

		// End:: CD Layout
		// ------------------------------------		
		
		// ------------------------------------
		// Start: Briefing Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.NEXT, "BRIEFING"),	BriefingLayout1.class);
		// BRIEFING id "0" builds BriefingLayout1 in both locations, so the id and class number
		// differ.
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "BRIEFING"),	BriefingLayout1.class);
		
		// End:: Briefing Layout 
		// ------------------------------------			

		// ------------------------------------
		// Start: MessageCentre Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "MESSAGECENTRE"),	MessageCentreLayout1.class);
		
		// End:: MessageCentre Layout 
		// ------------------------------------		

		// ------------------------------------
		// Start: CircuitBreaker Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "CIRCUITBREAKER"),	CircuitBreakerLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "CIRCUITBREAKER"),		CircuitBreakerLayout1.class);
		// All three CIRCUITBREAKER ids build CircuitBreakerLayout1 in both locations, so the id
		// does not change the widget class.
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.POPUP, "CIRCUITBREAKER"),	CircuitBreakerLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("2", ViewLocation.NEXT, "CIRCUITBREAKER"),		CircuitBreakerLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "CIRCUITBREAKER"),	CircuitBreakerLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("3", ViewLocation.NEXT, "CIRCUITBREAKER"),		CircuitBreakerLayout1.class);

		// End:: CircuitBreaker Layout 
		// ------------------------------------		

		// ------------------------------------
		// Start: Bluetooth Layout 	

		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "BLUETOOTH"),	BluetoothLayout1.class);
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "BLUETOOTH"),	BluetoothLayout1.class);
		
		// End:: Bluetooth Layout 
		// ------------------------------------		
		
        // ------------------------------------
        // Start: Confirmation Layout   

        widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "CONFIRMATION"),  WapLayout1.class);
        widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "CONFIRMATION"),  WapLayout1.class);
        
        // End:: Confirmation Layout 
        // ------------------------------------		

		//------------------------------------
		// Start: Water System Layout

		widgetMap.put(IdValue.toLayoutMappingKey("5", ViewLocation.POPUP, "WATER_TANK"),	WaterSystemLayout5.class);
		// WATER_TANK ids "5", "6" and "8" are POPUP only; "7" is not registered.
		widgetMap.put(IdValue.toLayoutMappingKey("6", ViewLocation.POPUP, "WATER_TANK"),	WaterSystemLayout6.class);
		widgetMap.put(IdValue.toLayoutMappingKey("8", ViewLocation.POPUP, "WATER_TANK"),	WaterSystemLayout8.class);


		// End:: Water System Layout
		// ------------------------------------		
		
		
		// ------------------------------------
		// Start: Stage Layout 
		
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.NEXT, "STAGE"),	StageLayout0.class);
		// STAGE "0" builds StageLayout0 in both locations.
		widgetMap.put(IdValue.toLayoutMappingKey("0", ViewLocation.POPUP, "STAGE"),	StageLayout0.class);
		
		// End:: Stage Layout
		// ------------------------------------

		// ------------------------------------
		// Start: HDMI CEC Layout 
		
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.NEXT, "HDMICEC"),   HDMICECLayout1.class);
		// HDMICEC "1" builds HDMICECLayout1 in both locations.
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.POPUP, "HDMICEC"),  HDMICECLayout1.class);
		
		// End:: HDMI CEC Layout
		// ------------------------------------

		// ------------------------------------
		// Start: Attendant Call Layout
		widgetMap.put(IdValue.toLayoutMappingKey("1", ViewLocation.QUICK_ACCESS, "ATTENDANTCALL"), AttendantCallLayout1QuickAccess.class);
		// End:: Attendant Call Layout
		// ------------------------------------

		// ------------------------------------
		// Start: AirshowVersion Popup
		widgetMap.put(IdValue.toLayoutMappingKey("AIRSHOWVERSION", ViewLocation.POPUP, "AIRSHOWAPP"),	AirshowPopOver.class);
	}	
	
	
	/**
	 * Returns a new widget for the given key, or null when no entry exists or construction fails;
	 * the caller cannot tell the two null cases apart from the return value. The key must equal
	 * the stored string exactly, so it has to be built the same way the static block builds keys.
	 */
	public static ActionAwareWidget newInstance(Context context, String key) {
		// A null key gives null here because HashMap allows a null key and none is stored.
		Class<? extends ActionAwareWidget> widgetClass = widgetMap.get(key);

		// Skips reflection for unknown keys so an unregistered layout yields null instead of an
		// exception.
		if (widgetClass != null) {
			// Each call constructs a separate instance; the class object is shared but no widget
			// is cached.
			return createInstance(widgetClass, context);
		} 
		
		// Reached only when the key has no entry.
		return null;
	}
	
	/**
	 * Builds a widget by reflection from its Context constructor; every checked reflective failure
	 * is caught here, so it returns null instead of throwing.
	 */
	private static ActionAwareWidget createInstance(Class<? extends ActionAwareWidget> widgetClass, Context context) {
		// Unchecked errors such as a SecurityException or an error from class initialization are
		// not caught here and reach the caller.
		try {
			// Requires a constructor whose only parameter type is exactly Context; a class that
			// declares only other constructors fails with NoSuchMethodException.
			// getDeclaredConstructor also finds non-public constructors, but newInstance then
			// fails with IllegalAccessException when the constructor cannot be reached from here.
			return widgetClass.getDeclaredConstructor(Context.class).newInstance(context);
		} catch (InvocationTargetException e) {
			// InvocationTargetException wraps whatever the widget's own constructor threw; passing
			// getCause() logs that underlying exception rather than the reflective wrapper.
			Log.error("TAG", "InvocationTargetE", e.getCause());
			// Prints the wrapper's trace as well, then falls through to the null return.
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			// The class has no constructor taking a single Context, so nothing was constructed.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Raised when the argument does not fit the constructor's parameter; with the Context
			// constructor found above this path is not expected.
			e.printStackTrace();
		} catch (InstantiationException e) {
			// Thrown when the registered class is abstract or otherwise cannot be instantiated.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			// Thrown when the Context constructor exists but is not accessible from this class.
			e.printStackTrace();
		}
		
		// Every caught failure lands here and yields null, which newInstance passes straight back
		// to its caller.
		return null;
	}
}
