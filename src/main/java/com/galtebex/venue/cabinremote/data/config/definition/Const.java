/*
 * Holds numeric and string constants in static nested holder classes, with no methods and no
 * mutable state. Each WidgetType_ class pairs a widget type id, kept both as a decimal string in
 * _ID and as an int in _ID_INT, with a _NAME and a set of int control codes. Each DM_ class pairs
 * a string _ID with the exact string keys or values that belong to it. Every field is static final
 * with a literal initializer, and no constant refers to another, so each value can be read
 * straight from its own line. They are compile-time constants that Java inlines into callers and
 * allows as switch case labels, so a changed value reaches other classes only when those classes
 * are recompiled.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

/**
 * Acts only as a namespace: callers write paths such as Const.WidgetType_DVD.PLAY. The same simple
 * name, for example DISABLED or CURSOR_UP, recurs in many nested classes, and only the enclosing
 * class tells those fields apart in source.
 */
public class Const {

	/**
	 * The private constructor, repeated in nearly every nested class below, blocks instantiation
	 * from outside Const. Java lets the top-level class reach private members of its nested
	 * classes, so only code inside this file could still call these constructors.
	 */
	private Const() {
	}

	// Define the constants available for WidgetType_HDMICEC
	public static class WidgetType_HDMICEC {
		private WidgetType_HDMICEC() {
		}

		/**
		 * The _ID string and _ID_INT hold the same number in two forms, here "547" and 547. Every
		 * widget class in this file keeps the pair equal, and a change to one must be matched in
		 * the other, or a caller keyed on the string and one keyed on the int would disagree.
		 */
		public static final String _ID = "547";
		public static final int _ID_INT = 547;
		/**
		 * _NAME is the class-name suffix after WidgetType_, here HDMICEC, and that holds for every
		 * widget class in the file.
		 */
		public static final String _NAME = "HDMICEC";

		/**
		 * HDMICEC_DISABLED and DISABLED are separate fields with different values, 25 and 238, so
		 * code must pick the one it means. 25 is also the RETURN code in MCD and BLURAY and the
		 * _ID_INT of SLIDING_DOOR.
		 */
		public static final int HDMICEC_DISABLED = 25;

		/**
		 * The cursor block uses 20 up, 21 down, 22 left and 23 right, the same numbers as in
		 * STAGE, SATTV, MOVINGMAP, MONITOR, MCD, DVD, CD, BLURAY, AVOD and AMSU. The enter key
		 * here is named CURSOR_ENTER but carries 24, the value those classes call ENTER.
		 */
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_ENTER = 24;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		/**
		 * DISABLED 238 and HIDDEN 901 recur with the same values in most widget classes, so any
		 * class's copy yields the same int. For that reason the int alone does not say which
		 * widget it came from.
		 */
		public static final int DISABLED = 238;
		public static final int EXIT = 232;
		/**
		 * The playback codes follow the numbering also seen in MCD, DVD, CD and BLURAY: PLAY 1,
		 * STOP 2, PAUSE 3, FFWD 4 and REW 5.
		 */
		public static final int FFWD = 4;
		public static final int HIDDEN = 901;

		/**
		 * HOME is 99 here, as in STAGE and MCD, while CAMERA gives its own HOME the value 404, so
		 * a name does not fix its number across classes.
		 */
		public static final int HOME = 99;
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int REW = 5;
		public static final int STOP = 2;
		/**
		 * NAVIGATION 903 and CONTROLS 904 sit next to HIDDEN 901 in the 900 range. No class in
		 * this file uses 902.
		 */
		public static final int NAVIGATION	= 903;
		public static final int CONTROLS	= 904;
		
		

	}

	// Define the constants available for WidgetType_STAGE
	public static class WidgetType_STAGE {
		private WidgetType_STAGE() {
		}

		/**
		 * STAGE (501), HDMICEC (547) and ATTENDANTCALL (509) are the only widget ids above 500.
		 * Every other id falls between 0 and 118.
		 */
		public static final String _ID = "501";
		public static final int _ID_INT = 501;
		public static final String _NAME = "STAGE";

		/**
		 * BACK is 27 here, the value BLURAY gives BLURAY_TITLE_MENU, so a control number
		 * identifies a control only together with its widget class.
		 */
		public static final int BACK = 27;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		/**
		 * ENTER 24 and MENU 26 carry the same values in SATTV, MONITOR, DVD, AVOD and AMSU.
		 */
		public static final int ENTER = 24;
		public static final int HIDDEN = 901;
		public static final int HOME = 99;
		public static final int MENU = 26;
		/**
		 * PLAY_PAUSE is a single code, 19, rather than the separate PLAY 1 and PAUSE 3 that the
		 * disc player classes declare.
		 */
		public static final int PLAY_PAUSE = 19;

	}

	// Define the constants available for WidgetType_CONFIRMATION
	public static class WidgetType_CONFIRMATION {
		private WidgetType_CONFIRMATION() {
		}

		public static final String _ID = "118";
		public static final int _ID_INT = 118;
		public static final String _NAME = "CONFIRMATION";

		/**
		 * CONTROL_STATUS 1 and LABEL 2 reuse small numbers that other classes give to unrelated
		 * controls, such as PLAY 1 and STOP 2 in DVD. These codes carry their meaning only
		 * together with CONFIRMATION's id.
		 */
		public static final int CONTROL_STATUS = 1;
		/**
		 * DATA_MAP_Badge keeps its mixed-case suffix as it stands. Its value 6 is shared by the
		 * fields of this name in MASTER_SLAVE_TEMPERATURE, TEMPERATURE and AUX_EX.
		 */
		public static final int DATA_MAP_Badge = 6;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int LABEL = 2;

	}

	// Define the constants available for WidgetType_BLUETOOTH
	public static class WidgetType_BLUETOOTH {
		private WidgetType_BLUETOOTH() {
		}

		public static final String _ID = "117";
		public static final int _ID_INT = 117;
		public static final String _NAME = "BLUETOOTH";

		/**
		 * Shares CONTROL_STATUS 1 with CONFIRMATION, but here code 2 is NAME rather than LABEL.
		 */
		public static final int CONTROL_STATUS = 1;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int NAME = 2;

	}

	// Define the constants available for WidgetType_CIRCUITBREAKER
	public static class WidgetType_CIRCUITBREAKER {
		private WidgetType_CIRCUITBREAKER() {
		}

		public static final String _ID = "116";
		public static final int _ID_INT = 116;
		public static final String _NAME = "CIRCUITBREAKER";

		/**
		 * The five feature codes use 1 to 5 once each: TOGGLE_CPD 1, CPD_STATUS 2, STATUS 3,
		 * WARNING_BADGE 4 and ERROR_BADGE 5.
		 */
		public static final int CPD_STATUS = 2;
		public static final int DISABLED = 238;
		public static final int ERROR_BADGE = 5;
		public static final int HIDDEN = 901;
		public static final int STATUS = 3;
		public static final int TOGGLE_CPD = 1;
		public static final int WARNING_BADGE = 4;

	}

	// Define the constants available for WidgetType_LAVATORY
	public static class WidgetType_LAVATORY {
		private WidgetType_LAVATORY() {
		}

		public static final String _ID = "115";
		public static final int _ID_INT = 115;
		public static final String _NAME = "LAVATORY";

		/**
		 * The feature codes 1 to 4 are each used once in this class: ALERT_MSGS 1, LAV_STATUS 2,
		 * WASTE_TANK_LEVEL_LIST 3 and LEVEL_IMG 4.
		 */
		public static final int ALERT_MSGS = 1;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int LAV_STATUS = 2;
		public static final int LEVEL_IMG = 4;
		public static final int WASTE_TANK_LEVEL_LIST = 3;

	}

	// Define the constants available for WidgetType_MESSAGECENTRE
	public static class WidgetType_MESSAGECENTRE {
		private WidgetType_MESSAGECENTRE() {
		}

		public static final String _ID = "51";
		public static final int _ID_INT = 51;
		public static final String _NAME = "MESSAGECENTRE";

		/**
		 * ALERT_MESSAGES 1, ALERT_COUNT 2, STATUS 3 and DATA_MAP 4 are distinct. DATA_MAP 4
		 * matches the DATA_MAP code in AUX_EX.
		 */
		public static final int ALERT_COUNT = 2;
		public static final int ALERT_MESSAGES = 1;
		public static final int DATA_MAP = 4;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int STATUS = 3;

	}

	// Define the constants available for WidgetType_MASTER_SLAVE_TEMPERATURE
	public static class WidgetType_MASTER_SLAVE_TEMPERATURE {
		private WidgetType_MASTER_SLAVE_TEMPERATURE() {
		}

		public static final String _ID = "78";
		public static final int _ID_INT = 78;
		public static final String _NAME = "MASTER_SLAVE_TEMPERATURE";

		public static final int ACTUAL_TEMP = 2;
		public static final int ACTUAL_TEMP_HIDE = 9;
		/**
		 * The feature codes here fill 1 to 11 with one name each, except that DATA_MAP_Badge also
		 * holds 6, the same value as SLAVE_LOWER_LIMIT. A switch on these ints cannot list both
		 * names as separate cases, because Java rejects duplicate case constants.
		 */
		public static final int DATA_MAP_Badge = 6;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int HIDE_LIMIT_EXCEED_MESSAGE = 10;
		public static final int MASTER_STATUS = 8;
		/**
		 * MIN_TEMP_LIMIT 4 and MAX_TEMP_LIMIT 5 are declared alphabetically rather than by value,
		 * as fields are throughout the file. Declaration order never affects a constant's value.
		 */
		public static final int MAX_TEMP_LIMIT = 5;
		public static final int MESSAGE_LABEL = 11;
		public static final int MIN_TEMP_LIMIT = 4;
		public static final int OFFSET = 3;
		/**
		 * SET_TEMP_INT is 1 here but 62 in TEMPERATURE, so the same name stands for different
		 * numbers in the two temperature classes.
		 */
		public static final int SET_TEMP_INT = 1;
		public static final int SLAVE_LOWER_LIMIT = 6;
		public static final int SLAVE_UPPER_LIMIT = 7;

	}

	// Define the constants available for WidgetType_XM
	public static class WidgetType_XM {
		private WidgetType_XM() {
		}

		/**
		 * XM's id 3 is the same number that DVD, MCD, CD, BLURAY and HDMICEC use for PAUSE. An id
		 * and a control code with equal numbers are unrelated fields.
		 */
		public static final String _ID = "3";
		public static final int _ID_INT = 3;
		public static final String _NAME = "XM";

		/**
		 * CHANNEL_DOWN 59 and CHANNEL_UP 63 have the same values in SATTV. XM's own codes sit at
		 * 50 to 58, at 64 to 66, and at 12, 16 and 237.
		 */
		public static final int CHANNEL_DOWN = 59;
		public static final int CHANNEL_UP = 63;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int SELECT_PRESET = 65;
		public static final int SET_PRESET = 66;
		public static final int XM_CAT_DOWN = 58;
		public static final int XM_CAT_LOCK = 56;
		public static final int XM_CAT_UP = 57;
		public static final int XM_CHANNEL_GUIDE = 54;
		public static final int XM_CHANNEL_INFO = 237;
		public static final int XM_CHANNEL_NAME = 51;
		public static final int XM_CHANNEL_NUM = 50;
		public static final int XM_CURRENT_ARTIST = 52;
		/**
		 * XM_CURRENT_CATEGORY 12 equals BLURAY's SHUFFLE_TOGGLE, and XM_SERIAL_NUMBER 16 equals
		 * WATER_TANK's COMM_STATUS. Here too, only the widget class separates equal numbers.
		 */
		public static final int XM_CURRENT_CATEGORY = 12;
		public static final int XM_CURRENT_SONG = 53;
		public static final int XM_GET_PRESETS = 55;
		public static final int XM_SERIAL_NUMBER = 16;
		public static final int XM_SIGNAL_STRENGTH = 64;

	}

	// Define the constants available for WidgetType_WATER_TANK
	public static class WidgetType_WATER_TANK {
		private WidgetType_WATER_TANK() {
		}

		public static final String _ID = "33";
		public static final int _ID_INT = 33;
		public static final String _NAME = "WATER_TANK";

		/**
		 * The codes 1 to 16 are each held by exactly one field here, from UNITS 1 to COMM_STATUS
		 * 16, so any new code below 17 would repeat an existing value.
		 */
		public static final int COMM_STATUS = 16;
		public static final int DISABLED = 238;
		public static final int DISABLE_PURGE = 15;
		public static final int DRAINING_TIME_MIN = 4;
		public static final int DRAINING_TIME_SEC = 5;
		public static final int HIDDEN = 901;
		/**
		 * ICON_LIST 317 stands apart from the 1 to 16 block and has the same value as ICON_LIST in
		 * SEATPOSITION.
		 */
		public static final int ICON_LIST = 317;
		public static final int IMG_LIST = 3;
		public static final int LEVEL_IMG = 14;
		public static final int REMAINING = 2;
		public static final int STATUS = 13;
		public static final int STERILIZER_OVERRIDE = 6;
		public static final int UNITS = 1;
		public static final int WATER_ALERT = 12;
		public static final int WATER_DRAIN = 8;
		public static final int WATER_EQ_PURGE = 11;
		public static final int WATER_FULL_PURGE = 10;
		public static final int WATER_LEVEL = 9;
		public static final int WATER_POWER = 7;

	}

	// Define the constants available for WidgetType_TEMPERATURE
	public static class WidgetType_TEMPERATURE {
		private WidgetType_TEMPERATURE() {
		}

		public static final String _ID = "9";
		public static final int _ID_INT = 9;
		public static final String _NAME = "TEMPERATURE";

		/**
		 * ACTIVE 190 and UIMODE 191 match the fields of those names in MCD and BLURAY.
		 */
		public static final int ACTIVE = 190;
		public static final int AIR_HEATER_MODE			= 364;
		public static final int CABIN_FAN_STATUS		= 366;	
		public static final int CABIN_HEATER_DISABLE	= 379; 
		public static final int COLOR_TEMPERATURE = 258;
		public static final int DATA_MAP_Badge = 6;
		/**
		 * INCREMENT 43 and DECREMENT 44 are shared with SHADES and LIGHT. INCREMENT_COLOR 259,
		 * DECREMENT_COLOR 260 and COLOR_TEMPERATURE 258 are shared with LIGHT and CABINCOLOR.
		 */
		public static final int DECREMENT = 44;
		public static final int DECREMENT_COLOR = 260;
		public static final int DISABLED = 238;
		/**
		 * HEATER_AVAILABLE 261 has the same value as SLIDING_DOOR_ACTIVATED in SLIDING_DOOR.
		 */
		public static final int HEATER_AVAILABLE		= 261;
		public static final int HEATER_CYCLE_STATUS	= 365;
		public static final int HEATING_STATUS = 262;
		public static final int HIDDEN = 901;
		public static final int INCREMENT = 43;
		public static final int INCREMENT_COLOR = 259;
		/**
		 * MODE 100 is the same in SATTV and MOVINGMAP. ON 40 and OFF 41 follow the on/off pair
		 * used by SPEAKERS, SATTV, MONITOR, LIGHT, CD and AUX, whereas AUX_EX uses ON 1 and OFF 2.
		 */
		public static final int MODE = 100;
		public static final int OFF = 41;
		public static final int ON = 40;
		public static final int REQUEST_TEMP = 48;
		public static final int SET_TEMP_INT = 62;
		public static final int SET_TEMP_PERCENT			= 234;
		public static final int TEMP_MASTER_ZONE 			= 325;
		/**
		 * TEMP_PRESET_LIST 408 sits just past CAMERA's block of 400 to 407.
		 */
		public static final int TEMP_PRESET_LIST			= 408;
		public static final int TEMP_RANGE_SLIDER			= 241;
		public static final int TEMP_UNIT					= 250;
		/**
		 * TSP_OFFSET_VALUE 328 has the same value as CURRENT_MAPMODE_NAME in MONITOR.
		 */
		public static final int TSP_OFFSET_VALUE				= 328;
		public static final int UIMODE = 191;

	}

	// Define the constants available for WidgetType_BRIEFING
	public static class WidgetType_BRIEFING {
		private WidgetType_BRIEFING() {
		}

		public static final String _ID = "50";
		public static final int _ID_INT = 50;
		public static final String _NAME = "BRIEFING";

		/**
		 * TITLE_LIST 1, ACTIVE_TITLE 2, IS_BRIEFING_ACTIVE 3 and STOP_BRIEFING 4 use each of 1 to
		 * 4 once.
		 */
		public static final int ACTIVE_TITLE = 2;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int IS_BRIEFING_ACTIVE = 3;
		public static final int STOP_BRIEFING = 4;
		public static final int TITLE_LIST = 1;

	}

	// Define the constants available for WidgetType_TABLE
	public static class WidgetType_TABLE {
		private WidgetType_TABLE() {
		}

		public static final String _ID = "30";
		public static final int _ID_INT = 30;
		public static final String _NAME = "TABLE";

		public static final int DISABLED = 238;
		/**
		 * UP 1 and DOWN 2 are the only motion codes, and they reuse the small numbers that the
		 * disc player classes give to PLAY and STOP.
		 */
		public static final int DOWN = 2;
		public static final int HIDDEN = 901;
		public static final int UP = 1;

	}

	// Define the constants available for WidgetType_SYSTEM_EX
	public static class WidgetType_SYSTEM_EX {
		private WidgetType_SYSTEM_EX() {
		}

		public static final String _ID = "110";
		public static final int _ID_INT = 110;
		public static final String _NAME = "SYSTEM_EX";

		/**
		 * Unlike most widget classes, SYSTEM_EX declares neither DISABLED nor HIDDEN. Its two
		 * codes are HIDDEN_DEV_LIST 1 and DISABLED_SCENE_LIST 2.
		 */
		public static final int DISABLED_SCENE_LIST = 2;
		public static final int HIDDEN_DEV_LIST = 1;

	}

	// Define the constants available for WidgetType_SYSTEM
	public static class WidgetType_SYSTEM {
		private WidgetType_SYSTEM() {
		}

		public static final String _ID = "100";
		public static final int _ID_INT = 100;
		public static final String _NAME = "SYSTEM";

		/**
		 * SYSTEM has no DISABLED or HIDDEN field either. It declares DISABLED_LIST 15 instead.
		 */
		public static final int BRIEFER_ACTIVE = 72;
		/**
		 * CAMERA_SELECTED_INSTANCE 343 is also the value of LIGHT's SET_WHITE_COLOR_TEMP.
		 */
		public static final int CAMERA_SELECTED_INSTANCE = 343;
		public static final int DISABLED_LIST = 15;
		public static final int MEDIA_LIST = 70;
		public static final int PA_ACTIVE = 71;
		public static final int PA_MINIMUM_VOLUME			= 333;
		/**
		 * SATTV_RCVRS_ACTIVE 91 and SATTV_RCVRS_AVAILABLE 245 hold the same numbers as
		 * SATTV_RCVR_ACTIVE and SATTV_RCVR_AVAILABLE in SATTV, although the names differ by the
		 * plural.
		 */
		public static final int SATTV_RCVRS_ACTIVE = 91;
		public static final int SATTV_RCVRS_AVAILABLE 		= 245;
		public static final int SYSTEM_LOAD_STATUS			= 298;

	}

	// Define the constants available for WidgetType_SPEAKERS
	public static class WidgetType_SPEAKERS {
		private WidgetType_SPEAKERS() {
		}

		public static final String _ID = "7";
		public static final int _ID_INT = 7;
		public static final String _NAME = "SPEAKERS";

		/**
		 * Each tone setting has a base code followed by two step codes: TREBLE 74 with TREBLE_UP
		 * 75 and TREBLE_DOWN 76, and BASS 77 with 78 and 79. BALANCE 80 has BALANCE_RIGHT 81 and
		 * BALANCE_LEFT 82, and FADER 83 has FADER_FRONT 84 and FADER_REAR 85.
		 */
		public static final int BALANCE = 80;
		public static final int BALANCE_LEFT = 82;
		public static final int BALANCE_RIGHT = 81;
		public static final int BASS = 77;
		public static final int BASS_DOWN = 79;
		public static final int BASS_UP = 78;
		/**
		 * The per-speaker codes run from 334 to 338: SURROUND_SPEAKER_VOLUME 334, SUBWOOFER_VOLUME
		 * 335, CENTER_SPEAKER_VOLUME 336, FRONT_SPEAKER_BALANCE 337 and SURROUND_SPEAKER_BALANCE
		 * 338.
		 */
		public static final int CENTER_SPEAKER_VOLUME		= 336;
		public static final int DISABLED = 238;
		public static final int EQ_PRESET = 86;
		public static final int FADER = 83;
		public static final int FADER_FRONT = 84;
		public static final int FADER_REAR = 85;
		public static final int FRONT_SPEAKER_BALANCE		= 337;
		public static final int GLOBAL_MUTE = 224;
		public static final int HIDDEN = 901;
		/**
		 * MAIN_SOURCE_SELECT 45, MUTE 46, VOLUME 90, TREBLE 74, BASS 77 and BALANCE 80 have the
		 * same numbers in AUDIO_OUTPUT, which declares a subset of this class's names.
		 */
		public static final int MAIN_SOURCE_SELECT = 45;
		public static final int MUTE = 46;
		public static final int NEXT_EQ = 87;
		public static final int NEXT_SURROUND_MODE = 89;
		public static final int OFF = 41;
		public static final int ON = 40;
		public static final int SUBWOOFER_VOLUME			= 335;
		public static final int SURROUND_MODE = 88;
		public static final int SURROUND_SPEAKER_BALANCE	= 338;
		public static final int SURROUND_SPEAKER_VOLUME		= 334;
		public static final int TREBLE = 74;
		public static final int TREBLE_DOWN = 76;
		public static final int TREBLE_UP = 75;
		public static final int UNMUTE = 47;
		/**
		 * VOLUME_UP 126 and VOLUME_DOWN 127 match SATTV. GLOBAL_MUTE 224 is a separate code from
		 * MUTE 46 and UNMUTE 47.
		 */
		public static final int VOLUME = 90;
		public static final int VOLUME_DOWN = 127;
		public static final int VOLUME_UP = 126;

	}

	// Define the constants available for WidgetType_SLIDING_DOOR
	public static class WidgetType_SLIDING_DOOR {
		private WidgetType_SLIDING_DOOR() {
		}

		public static final String _ID = "25";
		public static final int _ID_INT = 25;
		public static final String _NAME = "SLIDING_DOOR";

		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		/**
		 * SLIDING_DOOR_ACTIVATED 261 is the only feature code here and shares its number with
		 * TEMPERATURE's HEATER_AVAILABLE.
		 */
		public static final int SLIDING_DOOR_ACTIVATED 		= 261;

	}

	// Define the constants available for WidgetType_SHADES
	public static class WidgetType_SHADES {
		private WidgetType_SHADES() {
		}

		public static final String _ID = "8";
		public static final int _ID_INT = 8;
		public static final String _NAME = "SHADES";

		public static final int DECREMENT = 44;
		public static final int DISABLED = 238;
		public static final int DISPLAY_TEXT = 229;
		/**
		 * FULL_UP 92 and FULL_DOWN 93 come just before SHEER_UP 94 and SHEER_DOWN 95. SHEER_TOGGLE
		 * 239, OPACITY 240, TRANSLUCENCE 228 and DISPLAY_TEXT 229 come from a higher range.
		 */
		public static final int FULL_DOWN = 93;
		public static final int FULL_UP = 92;
		public static final int HIDDEN = 901;
		/**
		 * INCREMENT 43 and DECREMENT 44 carry the same numbers as in TEMPERATURE and LIGHT.
		 */
		public static final int INCREMENT = 43;
		public static final int OPACITY = 240;
		public static final int SHEER_DOWN = 95;
		public static final int SHEER_TOGGLE = 239;
		public static final int SHEER_UP = 94;
		public static final int TRANSLUCENCE = 228;

	}

	// Define the constants available for WidgetType_SEAT_INFO_GROUP
	public static class WidgetType_SEAT_INFO_GROUP {
		private WidgetType_SEAT_INFO_GROUP() {
		}

		public static final String _ID = "27";
		public static final int _ID_INT = 27;
		public static final String _NAME = "SEAT_INFO_GROUP";

		public static final int CALL_CHIME_MUTE = 2;
		public static final int CALL_RESET_ALL = 1;
		public static final int DEMOTE_ALL = 6;
		/**
		 * REMOTE_CONTEXT_LOCK is 4 here but 9 in CONTEXT_ACCESS, so the name must be read with its
		 * class. The codes 1 to 6 are each used once in this class.
		 */
		public static final int REMOTE_CONTEXT_LOCK = 4;
		public static final int ROLE_LOCK = 3;
		public static final int SEAT_INFO_GROUP_STATUS = 5;

	}

	// Define the constants available for WidgetType_SEAT_INFO
	public static class WidgetType_SEAT_INFO {
		private WidgetType_SEAT_INFO() {
		}

		public static final String _ID = "26";
		public static final int _ID_INT = 26;
		public static final String _NAME = "SEAT_INFO";

		public static final int CALL_ON = 2;
		/**
		 * DISABLED_CONTROLS 999 is the largest control code in the file. This class does not
		 * declare the usual DISABLED 238.
		 */
		public static final int DISABLED_CONTROLS = 999;
		public static final int ROLE = 1;
		public static final int SEAT_LOCK = 3;

	}

	// Define the constants available for WidgetType_SCENE
	public static class WidgetType_SCENE {
		private WidgetType_SCENE() {
		}

		/**
		 * SCENE shares _ID "103" and _ID_INT 103 with PRESETSOURCE, PRESETVIEW, PRESETTYPE,
		 * EDITABLEPRESETS and ROOM. Only _NAME differs among those six, so a lookup by id alone
		 * cannot tell them apart.
		 */
		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "SCENE";

		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		/**
		 * SET_SCENE 73 is the single scene code here. BESCENE declares its own codes in the 316 to
		 * 327 range.
		 */
		public static final int SET_SCENE = 73;

	}

	// Define the constants available for WidgetType_SATTV
	public static class WidgetType_SATTV {
		private WidgetType_SATTV() {
		}

		public static final String _ID = "14";
		public static final int _ID_INT = 14;
		public static final String _NAME = "SATTV";

		/**
		 * DIGIT 30, JUMP 68 and DISPLAY 156 match BLURAY's fields of the same names, while
		 * ACTIVE_RCVR_PAIR 28 is found only in this class.
		 */
		public static final int ACTIVE_RCVR_PAIR = 28;
		public static final int CHANNEL_DOWN = 59;
		public static final int CHANNEL_UP = 63;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int CUSTOM_GUIDE = 194;
		public static final int DIGIT = 30;
		public static final int DISABLED = 238;
		public static final int DISPLAY = 156;
		public static final int ENTER = 24;
		public static final int EXIT = 232;
		public static final int FAV_GUIDE = 196;
		/**
		 * GET_PRESETS_NAME 300, GET_PRESETS_NUMBER 301 and SET_SATTV_PRESET 302 are consecutive
		 * and sit just below the custom colour codes 303 to 305 in LIGHT and CABINCOLOR.
		 */
		public static final int GET_PRESETS_NAME			= 300;
		public static final int GET_PRESETS_NUMBER			= 301;
		public static final int HIDDEN = 901;
		public static final int JUMP = 68;
		public static final int MENU = 26;
		public static final int MODE = 100;
		public static final int OFF = 41;
		public static final int ON = 40;
		/**
		 * PAGE_UP 192 through SATTV_BACK 223 form one run in this class, with only 197 and 201
		 * unused.
		 */
		public static final int PAGE_DOWN = 193;
		public static final int PAGE_UP = 192;
		public static final int PREV_SCREEN = 205;
		public static final int PROGRAM_GUIDE = 206;
		public static final int PROGRAM_GUIDE_MOVIE = 207;
		public static final int PROGRAM_GUIDE_NEWS = 208;
		public static final int PROGRAM_GUIDE_SPORTS = 209;
		public static final int SATTV_ASPECTRATIO = 264;
		public static final int SATTV_AUDIO_MUTE = 198;
		public static final int SATTV_BACK = 223;
		public static final int SATTV_BLUE = 44;
		public static final int SATTV_BOUQUET = 215;
		public static final int SATTV_CATEGORY = 200;
		public static final int SATTV_CHECKMARK = 219;
		public static final int SATTV_DELETE = 220;
		public static final int SATTV_GREEN = 42;
		public static final int SATTV_INFO = 202;
		public static final int SATTV_MOSAIC = 263;
		public static final int SATTV_NEXT_LANG = 199;
		public static final int SATTV_POWER_TOGGLE = 204;
		public static final int SATTV_RADIOCHANNELS = 217;
		public static final int SATTV_RCVR_ACTIVE = 91;
		public static final int SATTV_RCVR_AVAILABLE = 245;
		/**
		 * OFF and SATTV_RED both hold 41 within this class, with SATTV_GREEN 42, SATTV_YELLOW 43
		 * and SATTV_BLUE 44 after them. A switch on these codes cannot use OFF and SATTV_RED as
		 * separate cases, since Java rejects duplicate case constants.
		 */
		public static final int SATTV_RED = 41;
		public static final int SATTV_SETUP = 218;
		public static final int SATTV_SET_LANG = 203;
		public static final int SATTV_SUBTITLE_NEXT = 213;
		public static final int SATTV_TUNING = 249;
		public static final int SATTV_TVCHANNELS = 216;
		public static final int SATTV_VIEW = 214;
		public static final int SATTV_YELLOW = 43;
		/**
		 * SATTV_ZONE 248, ZONES_AVAILABLE 242 and ZONE_SELECT 157 are three separate codes.
		 * ZONE_SELECT sits in the low range next to DISPLAY 156.
		 */
		public static final int SATTV_ZONE				 	= 248;
		public static final int SERVICES = 210;
		public static final int SERVICE_SELECT = 211;
		public static final int SET_SATTV_PRESET = 302;
		public static final int STATION_INDEX = 195;
		public static final int SUBTITLE_LIST = 212;
		public static final int TRANSPONDER_INFO = 221;
		public static final int TV_RADIO_TOGGLE = 222;
		/**
		 * VOLUME_UP 126 and VOLUME_DOWN 127 match SPEAKERS, and CHANNEL_UP 63 and CHANNEL_DOWN 59
		 * match XM.
		 */
		public static final int VOLUME_DOWN = 127;
		public static final int VOLUME_UP = 126;
		public static final int ZONES_AVAILABLE = 242;
		public static final int ZONE_SELECT = 157;

	}

	// Define the constants available for WidgetType_MOVINGMAP
	public static class WidgetType_MOVINGMAP {
		private WidgetType_MOVINGMAP() {
		}

		public static final String _ID = "12";
		public static final int _ID_INT = 12;
		public static final String _NAME = "MOVINGMAP";

		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		public static final int ENTER = 24;
		public static final int HIDDEN = 901;
		/**
		 * INFO 197, NEXT 101 and MM_MAINT 102 are this class's own codes. MODE 100 is shared with
		 * SATTV and TEMPERATURE.
		 */
		public static final int INFO = 197;
		public static final int MM_MAINT = 102;
		public static final int MODE = 100;
		public static final int NEXT = 101;

	}

	// Define the constants available for WidgetType_MONITORMAP
	public static class WidgetType_MONITORMAP {
		private WidgetType_MONITORMAP() {
		}

		public static final String _ID = "23";
		public static final int _ID_INT = 23;
		public static final String _NAME = "MONITORMAP";

		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		/**
		 * LANGUAGE 1, TIME 2, UNIT 3 and LANG_LIST 4 use small numbers, while SETTINGS 243 and
		 * IP_ADDRESS 244 are much higher. The DM_AirshowLanguageList, DM_AirshowTimeList and
		 * DM_AirshowUnitList classes below hold string keys under similar names.
		 */
		public static final int IP_ADDRESS = 244;
		public static final int LANGUAGE = 1;
		public static final int LANG_LIST = 4;
		public static final int SETTINGS = 243;
		public static final int TIME = 2;
		public static final int UNIT = 3;

	}

	// Define the constants available for WidgetType_MONITOR
	public static class WidgetType_MONITOR {
		private WidgetType_MONITOR() {
		}

		public static final String _ID = "4";
		public static final int _ID_INT = 4;
		public static final String _NAME = "MONITOR";

		/**
		 * The picture adjustments follow a base, up, down pattern: CONTRAST 103 with CONTRAST_UP
		 * 104 and CONTRAST_DOWN 105, and BRIGHTNESS 115 with 116 and 117. HUE 118 goes with 119
		 * and 120, and SATURATION 121 with 122 and 123.
		 */
		public static final int ASPECT = 113;
		public static final int BRIGHTNESS = 115;
		public static final int BRIGHTNESS_DOWN = 117;
		public static final int BRIGHTNESS_UP = 116;
		public static final int CONTRAST = 103;
		public static final int CONTRAST_DOWN = 105;
		public static final int CONTRAST_UP = 104;
		/**
		 * CURRENT_MAPMODE_NAME 328 and SELECTED_AIRSHOW_MODE 327 share their numbers with
		 * TEMPERATURE's TSP_OFFSET_VALUE and BESCENE's SET_EDITED_SCENE. MONITOR_ONOFF_TEXT 124
		 * matches CAMERA's CAMERA_SELECT.
		 */
		public static final int CURRENT_MAPMODE_NAME		= 328;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		public static final int ENTER = 24;
		public static final int EXIT = 232;
		public static final int HIDDEN = 901;
		public static final int HUE = 118;
		public static final int HUE_DOWN = 120;
		public static final int HUE_UP = 119;
		public static final int INPUT_PORT 					= 114;
		public static final int MAIN_SOURCE_SELECT = 45;
		public static final int MENU = 26;
		public static final int MONITOR_ONOFF_TEXT 			= 124;
		public static final int MONITOR_SETTINGS_SWITCH_DISABLE = 378;
		/**
		 * MON_STOW 323 and MON_DEPLOY 324 are consecutive. MONITOR_SETTINGS_SWITCH_DISABLE 378
		 * lies elsewhere, next to TEMPERATURE's CABIN_HEATER_DISABLE 379.
		 */
		public static final int MON_DEPLOY					= 324;
		public static final int MON_STOW						= 323;
		public static final int OFF = 41;
		public static final int ON = 40;
		public static final int PIP = 200;
		public static final int PIP_ASPECT = 203;
		public static final int PIP_NEXT = 201;
		public static final int PIP_ON_OFF = 189;
		public static final int PIP_POSITION = 112;
		public static final int PIP_PREV = 202;
		/**
		 * PIP_SOURCE 108, PIP_SOURCE_NEXT 109, PIP_SOURCE_PREV 110, PIP_SWAP 111 and PIP_POSITION
		 * 112 follow SOURCE_NEXT 106 and SOURCE_PREV 107. PIP 200 to PIP_ASPECT 203 and PIP_ON_OFF
		 * 189 lie in other ranges.
		 */
		public static final int PIP_SOURCE = 108;
		public static final int PIP_SOURCE_NEXT = 109;
		public static final int PIP_SOURCE_PREV = 110;
		public static final int PIP_SWAP = 111;
		public static final int SATURATION = 121;
		public static final int SATURATION_DOWN = 123;
		public static final int SATURATION_UP = 122;
		public static final int SELECTED_AIRSHOW_MODE 		= 327;
		public static final int SETUP = 204;
		public static final int SETUP_CURSOR_DOWN = 307;
		public static final int SETUP_CURSOR_LEFT = 308;
		public static final int SETUP_CURSOR_RIGHT = 309;
		/**
		 * The setup cursor codes are the plain cursor codes plus 286: CURSOR_UP 20 becomes 306,
		 * CURSOR_RIGHT 23 becomes 309 and ENTER 24 becomes SETUP_ENTER 310. The offset does not
		 * hold for the rest, since MENU 26 plus 286 is 312, which is SETUP_INPUT_PORT, while
		 * SETUP_MENU is 311.
		 */
		public static final int SETUP_CURSOR_UP = 306;
		public static final int SETUP_ENTER = 310;
		public static final int SETUP_EXIT = 313;
		public static final int SETUP_INPUT_PORT 			= 312;
		public static final int SETUP_MENU = 311;
		public static final int SOURCE_NEXT = 106;
		public static final int SOURCE_PREV = 107;
		/**
		 * STANDBY 42 matches BLURAY's STANDBY, and SATTV gives the same value to SATTV_GREEN.
		 */
		public static final int STANDBY = 42;

	}

	// Define the constants available for WidgetType_PRESETSOURCE
	public static class WidgetType_PRESETSOURCE {
		private WidgetType_PRESETSOURCE() {
		}

		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "PRESETSOURCE";

		/**
		 * The underscore-prefixed codes equal EDITABLEPRESETS codes: _VIEW 360 is
		 * CTLID_SET_EDITPRESET, _MODIFIED 361 is CTLID_UPDATE_PRESET, _SAVE 362 is
		 * CTLID_PRESET_SAVE, _RESTORE 363 is CTLID_PRESET_RESTORE, and _EFFECTS 369 is
		 * CTLID_CURRENT_STATE_INFO. A change to one number therefore needs its twin checked.
		 */
		public static final int _EFFECTS = 369;
		public static final int _MODIFIED = 361;
		public static final int _RESTORE = 363;
		public static final int _SAVE = 362;
		public static final int _VIEW = 360;
		/**
		 * The four confirmation codes 384 to 387 repeat with the same names and values in
		 * EDITABLEPRESETS: save preset 384, restore preset 385, save effect 386 and restore effect
		 * 387.
		 */
		public static final int CTLID_RESTORE_EFFECT_CONFIRMATION 		= 387;
		public static final int CTLID_RESTORE_PRESET_CONFIRMATION 		= 385;
		public static final int CTLID_SAVE_EFFECT_CONFIRMATION 		= 386; 
		public static final int CTLID_SAVE_PRESET_CONFIRMATION 		= 384;

	}

	// Define the constants available for WidgetType_PRESETVIEW
	public static class WidgetType_PRESETVIEW {
		private WidgetType_PRESETVIEW() {
		}

		/**
		 * This class mixes String and int constants: _BOARDING and _SLEEPING are text values,
		 * while _PRESET_TYPE 367 is a control code equal to EDITABLEPRESETS' CTLID_PRESET_TYPE.
		 * "Boarding" is also the text of DM_BESTATICSCENE's K_Boarding.
		 */
		public static final String _BOARDING = "Boarding";
		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "PRESETVIEW";
		public static final int _PRESET_TYPE = 367;
		public static final String _SLEEPING = "Sleeping";

	}

	// Define the constants available for WidgetType_PRESETTYPE
	public static class WidgetType_PRESETTYPE {
		private WidgetType_PRESETTYPE() {
		}

		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "PRESETTYPE";

		/**
		 * _CABINEFFECT and _CABINPRESET contain spaces, so a comparison must match the exact text,
		 * including case and the space. _ROOM 359 equals EDITABLEPRESETS' CTLID_SET_ROOM.
		 */
		public static final String _CABINEFFECT = "Cabin Effects";
		public static final String _CABINPRESET = "Cabin Presets";
		public static final int _ROOM = 359;

	}

	// Define the constants available for WidgetType_EDITABLEPRESETS
	public static class WidgetType_EDITABLEPRESETS {
		private WidgetType_EDITABLEPRESETS() {
		}

		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "EDITABLEPRESETS";

		/**
		 * The CTLID_ codes occupy 359 to 387 but skip 364 to 366 and 378 to 380. TEMPERATURE holds
		 * 364 to 366 and 379, MONITOR holds 378, and CAMERA_NIGHT holds 380.
		 */
		public static final int CTLID_ADD_REMOVE_STATE = 371;
		public static final int CTLID_BRIGHTNESS_INFO = 374;
		public static final int CTLID_COLOR_TEXT = 376;
		public static final int CTLID_CURRENT_STATE_INFO = 369;
		public static final int CTLID_MODIFIED_PRESETS_STATUS 		= 383;
		public static final int CTLID_PRESET_PREVIEW			= 381;
		public static final int CTLID_PRESET_RESTORE = 363;
		public static final int CTLID_PRESET_SAVE = 362;
		public static final int CTLID_PRESET_TYPE = 367;
		public static final int CTLID_RESTORE_EFFECT_CONFIRMATION 		= 387;
		public static final int CTLID_RESTORE_PRESET_CONFIRMATION 		= 385;
		/**
		 * CTLID_SAVE_STATE 370, CTLID_ADD_REMOVE_STATE 371 and CTLID_RUN 372 are consecutive. The
		 * info and text codes follow, from CTLID_SATURATION_INFO 373 to CTLID_WHITE_TEXT 377.
		 */
		public static final int CTLID_RUN = 372;
		public static final int CTLID_SATURATION_INFO = 373;
		public static final int CTLID_SAVE_EFFECT_CONFIRMATION 		= 386;
		public static final int CTLID_SAVE_PRESET_CONFIRMATION 		= 384;
		public static final int CTLID_SAVE_STATE = 370;
		public static final int CTLID_SET_EDITPRESET = 360;
		public static final int CTLID_SET_EFFECT = 368;
		public static final int CTLID_SET_ROOM = 359;
		public static final int CTLID_SLIDER_VALUE_VISIBLE		= 382;
		public static final int CTLID_UPDATE_PRESET = 361;
		public static final int CTLID_WHITE_INFO = 375;
		public static final int CTLID_WHITE_TEXT = 377;

	}

	// Define the constants available for WidgetType_ROOM
	public static class WidgetType_ROOM {
		private WidgetType_ROOM() {
		}

		public static final String _ID = "103";
		public static final int _ID_INT = 103;
		public static final String _NAME = "ROOM";

		/**
		 * Besides its id, ROOM holds only text values. "FwdLounge" is written as one word without
		 * a space, and an equals check must match each value exactly, case included.
		 */
		public static final String _ALL = "All";
		public static final String _ENTRANCE = "Entrance";
		public static final String _FWDLOUNGE = "FwdLounge";

	}

	// Define the constants available for WidgetType_MCD
	public static class WidgetType_MCD {
		private WidgetType_MCD() {
		}

		public static final String _ID = "2";
		public static final int _ID_INT = 2;
		public static final String _NAME = "MCD";

		/**
		 * MCD combines the shared playback codes 1 to 7 with DVD_DISC_MENU 9, RETURN 25 and HOME
		 * 99. It also has the ACTIVE 190 and UIMODE 191 pair found in TEMPERATURE and BLURAY.
		 */
		public static final int ACTIVE = 190;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		public static final int DVD_DISC_MENU = 9;
		public static final int ENTER = 24;
		public static final int FFWD = 4;
		public static final int HIDDEN = 901;
		public static final int HOME = 99;
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int RETURN = 25;
		public static final int REW = 5;
		/**
		 * SKIP_FWD is 6 and SKIP_BACK is 7 here and in DVD, CD and BLURAY.
		 */
		public static final int SKIP_BACK = 7;
		public static final int SKIP_FWD = 6;
		public static final int STOP = 2;
		public static final int UIMODE = 191;

	}

	// Define the constants available for WidgetType_LIGHT
	public static class WidgetType_LIGHT {
		private WidgetType_LIGHT() {
		}

		public static final String _ID = "6";
		public static final int _ID_INT = 6;
		public static final String _NAME = "LIGHT";

		/**
		 * BRIGHT 251 and DIM 252 come just before CABIN_ON 253 and CABIN_OFF 254, which CABINCOLOR
		 * repeats with the same values.
		 */
		public static final int BRIGHT = 251;
		/**
		 * The slider and selection codes run from 352 to 358 with one code each: SATURATION_SLIDER
		 * 352, BRIGHTNESS_SLIDER 353, WHITE_TEMP_SLIDER 354, WHITE_SELECTION 355, COLOR_SELECTION
		 * 356, SEND_COLOR 357 and SEND_WHITE 358.
		 */
		public static final int BRIGHTNESS_SLIDER			= 353;
		/**
		 * The disabled flags are spread over 411 to 419, with 413 unused: BRIGHT_DISABLED 411,
		 * DIM_DISABLED 412, SLIDER_DISABLED 414, ONOFF_DISABLED 415, LIGHT_COLOR_DISABLED 416 and
		 * LIGHT_WHITE_DISABLED 419, with WHITE_LIGHT_SELECT 417 and MASTER_BRIGHTNESS_SLIDER 418
		 * between. CTLID_BRIGHT_DISABLE 390 is a separate code outside that run.
		 */
		public static final int BRIGHT_DISABLED = 411;
		public static final int CABIN_OFF = 254;
		public static final int CABIN_ON = 253;
		public static final int COLOR = 98;
		public static final int COLOR_SELECTION			= 356;
		public static final int COLOR_TEMPERATURE = 258;
		public static final int CTLID_BRIGHT_DISABLE	= 390;
		public static final int CYCLE_BRIGHTNESS = 97;
		public static final int DECREMENT = 44;
		public static final int DECREMENT_COLOR = 260;
		public static final int DIM = 252;
		public static final int DIM_DISABLED = 412;
		public static final int DISABLED = 238;
		public static final int EFFECT = 11;
		/**
		 * GET_CUSTOM_COLOR_NAMES 303 and SET_CUSTOM_COLOR 305 match CABINCOLOR. CABINCOLOR also
		 * fills 304 with GET_CUSTOM_COLOR_VALUES, which LIGHT does not declare.
		 */
		public static final int GET_CUSTOM_COLOR_NAMES = 303;
		public static final int HIDDEN = 901;
		/**
		 * COLOR and HUE_SLIDER both hold 98 in this class, so a received 98 matches either name. A
		 * switch cannot list both as separate cases.
		 */
		public static final int HUE_SLIDER = 98;
		public static final int INCREMENT = 43;
		public static final int INCREMENT_COLOR = 259;
		public static final int INTENSITY = 96;
		public static final int LIGHT_COLOR_DISABLED 			= 416;
		/**
		 * LIGHT_PRESET 227 and EFFECT 11 have the same numbers in CABINCOLOR.
		 */
		public static final int LIGHT_PRESET = 227;
		public static final int LIGHT_WHITE_DISABLED 			= 419;
		public static final int MASTER_BRIGHTNESS_SLIDER		= 418;
		public static final int OFF = 41;
		public static final int ON = 40;
		public static final int ONOFF_DISABLED 				= 415;
		public static final int SATURATION_SLIDER 			= 352;
		public static final int SEND_COLOR					= 357;
		public static final int SEND_WHITE					= 358;
		public static final int SET_CUSTOM_COLOR = 305;
		/**
		 * SET_WHITE_COLOR_TEMP 343 equals SYSTEM's CAMERA_SELECTED_INSTANCE.
		 */
		public static final int SET_WHITE_COLOR_TEMP			= 343;
		public static final int SLIDER_DISABLED				= 414;
		public static final int WHITE_LIGHT_SELECT			= 417;
		public static final int WHITE_SELECTION				= 355;
		public static final int WHITE_TEMP_SLIDER 			= 354;

	}

	// Define the constants available for WidgetType_ATTENDANTCALL
	public static class WidgetType_ATTENDANTCALL {

		public static final String _ID = "509";
		public static final int _ID_INT = 509;
		public static final String _NAME = "ATTENDANTCALL";

		/**
		 * ATTENDANT_CALL 389 is the only feature code here, one below LIGHT's CTLID_BRIGHT_DISABLE
		 * 390.
		 */
		public static final int ATTENDANT_CALL				= 389;

	}

	// Define the constants available for WidgetType_AIRSHOWAPP
	public static class WidgetType_AIRSHOWAPP {
		private WidgetType_AIRSHOWAPP() {
		}

		public static final String _ID = "77";
		public static final int _ID_INT = 77;
		public static final String _NAME = "AIRSHOWAPP";

		/**
		 * AVAILABLE_AIRSHOW_APP 297 is one below SYSTEM's SYSTEM_LOAD_STATUS 298.
		 */
		public static final int AVAILABLE_AIRSHOW_APP 		= 297;

	}

	// Define the constants available for WidgetType_MAPMODE
	public static class WidgetType_MAPMODE {
		private WidgetType_MAPMODE() {
		}

		public static final String _ID = "76";
		public static final int _ID_INT = 76;
		public static final String _NAME = "MAPMODE";

		public static final int DISABLED = 238;
		/**
		 * The three list-type codes 1, 2 and 3 are ints. The similarly named DM_Mode2DListType,
		 * DM_Mode3DListType and DM_ModeOthersType classes each hold a single string key.
		 */
		public static final int MODE_2D_LISTTYPE = 1;
		public static final int MODE_3D_LISTTYPE = 2;
		public static final int MODE_OTHERS_LISTTYPE = 3;

	}

	// Define the constants available for WidgetType_FLIGHTPROG
	public static class WidgetType_FLIGHTPROG {
		private WidgetType_FLIGHTPROG() {
		}

		public static final String _ID = "75";
		public static final int _ID_INT = 75;
		public static final String _NAME = "FLIGHTPROG";

		/**
		 * AVAILABLE_FLIGHT_PARAMS 291, DEPARTURE_CITYNAME 293 and DESTINATION_CITYNAME 294 leave
		 * 292 unused. The keys "DEP_INFO" and "DEST_INFO" sit in the DM_FlightProgressDepInfo and
		 * DM_FlightProgressDestInfo classes.
		 */
		public static final int AVAILABLE_FLIGHT_PARAMS 		= 291;
		public static final int DEPARTURE_CITYNAME = 293;
		public static final int DESTINATION_CITYNAME = 294;

	}

	// Define the constants available for WidgetType_IPOD
	public static class WidgetType_IPOD {
		private WidgetType_IPOD() {
		}

		public static final String _ID = "5";
		public static final int _ID_INT = 5;
		public static final String _NAME = "IPOD";

		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		/**
		 * REQUEST_RESPONSE 13, RESPONSE_CALLBACK 14 and NOTIFY 225 are the only feature codes. 13
		 * and 14 are also the _ID_INT values of CD and SATTV.
		 */
		public static final int NOTIFY = 225;
		public static final int REQUEST_RESPONSE = 13;
		public static final int RESPONSE_CALLBACK = 14;

	}

	// Define the constants available for WidgetType_DVD
	public static class WidgetType_DVD {
		private WidgetType_DVD() {
		}

		public static final String _ID = "1";
		public static final int _ID_INT = 1;
		public static final String _NAME = "DVD";

		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		/**
		 * The step codes pair up as INC_1 132 with DEC_1 133 and INC_10 134 with DEC_10 135, so in
		 * each pair the increment is the even number.
		 */
		public static final int DEC_1 = 133;
		public static final int DEC_10 = 135;
		public static final int DISABLED = 238;
		public static final int DVD_DISC_MENU = 9;
		public static final int ENTER = 24;
		public static final int FFWD = 4;
		public static final int HIDDEN = 901;
		public static final int INC_1 = 132;
		public static final int INC_10 = 134;
		public static final int MENU = 26;
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int REW = 5;
		public static final int SKIP_BACK = 7;
		public static final int SKIP_FWD = 6;
		public static final int STOP = 2;
		/**
		 * SUBTITLE_TOGGLE 610 is the highest DVD code and sits near CAMERA's 600 to 607 block.
		 * BLURAY uses BLURAY_SUBTITLE_TOGGLE 144.
		 */
		public static final int SUBTITLE_TOGGLE 					= 610;

	}

	// Define the constants available for WidgetType_CONTEXT_ACCESS
	public static class WidgetType_CONTEXT_ACCESS {
		private WidgetType_CONTEXT_ACCESS() {
		}

		public static final String _ID = "28";
		public static final int _ID_INT = 28;
		public static final String _NAME = "CONTEXT_ACCESS";

		/**
		 * The ten codes fill 1 to 10 once each, from ACCESS_CONTROL_LIST 1 to SEAT_ROLE_LOCK 10.
		 * This class declares no DISABLED or HIDDEN field.
		 */
		public static final int ACCESS_CONTROL_LIST = 1;
		public static final int CANCEL_ACCESS = 4;
		public static final int CANCEL_REQUEST = 3;
		public static final int CLEANUP_CLIENT = 6;
		public static final int CLEANUP_CLIENTS = 7;
		public static final int CLEANUP_CONTEXTS = 5;
		public static final int CLEANUP_EXCLUSIVE_AUTHZ_CONTEXTS 		= 8;
		public static final int REMOTE_CONTEXT_LOCK = 9;
		public static final int REQUEST_ACCESS = 2;
		public static final int SEAT_ROLE_LOCK = 10;

	}

	// Define the constants available for WidgetType_CD
	public static class WidgetType_CD {
		private WidgetType_CD() {
		}

		public static final String _ID = "13";
		public static final int _ID_INT = 13;
		public static final String _NAME = "CD";

		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		/**
		 * DISC_FWD 255 and DISC_BACK 256 appear in no other class. The rest repeat numbers used
		 * elsewhere: cursor 20 to 23, ENTER 24, playback 1 to 7, ON 40 and OFF 41.
		 */
		public static final int DISC_BACK = 256;
		public static final int DISC_FWD = 255;
		public static final int ENTER = 24;
		public static final int FFWD = 4;
		public static final int HIDDEN = 901;
		public static final int OFF = 41;
		public static final int ON = 40;
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int REW = 5;
		public static final int SKIP_BACK = 7;
		public static final int SKIP_FWD = 6;
		public static final int STOP = 2;

	}

	// Define the constants available for WidgetType_CAMERA
	public static class WidgetType_CAMERA {
		private WidgetType_CAMERA() {
		}

		public static final String _ID = "15";
		public static final int _ID_INT = 15;
		public static final String _NAME = "CAMERA";

		/**
		 * AUTOFOCUS_ON 129 and AUTOFOCUS_OFF 130 are adjacent, with INFINITY_FOCUS 131 next. The
		 * focus and zoom steps are not adjacent: FOCUS_INCREMENT is 236 and FOCUS_DECREMENT 128,
		 * ZOOM_INCREMENT is 125 and ZOOM_DECREMENT 235.
		 */
		public static final int AUTOFOCUS_OFF = 130;
		public static final int AUTOFOCUS_ON = 129;
		public static final int AUTOFOCUS_ONEWAY 			= 345;
		public static final int CAMERA_INHIBIT 				= 344;
		public static final int CAMERA_NIGHT 				= 380;
		/**
		 * The pan codes are CAMERA_PAN_UP 400, DOWN 401, LEFT 402 and RIGHT 403. HOME 404,
		 * CAMERA_TELE 405, CAMERA_WIDE 406 and OSD_MENU 407 follow them.
		 */
		public static final int CAMERA_PAN_DOWN 				= 401;
		public static final int CAMERA_PAN_LEFT 				= 402;
		public static final int CAMERA_PAN_RIGHT 			= 403;
		public static final int CAMERA_PAN_UP 				= 400;
		public static final int CAMERA_SELECT = 124;
		/**
		 * CAMERA_SOURCE 487 is the only code in the 480s anywhere in this file. DM_CameraSources
		 * further down holds six source names as strings.
		 */
		public static final int CAMERA_SOURCE = 487;
		public static final int CAMERA_TELE = 405;
		public static final int CAMERA_WIDE = 406;
		public static final int CAM_RECORD = 606;
		public static final int CAM_RECORD_TEXT = 607;
		public static final int DISABLED = 238;
		/**
		 * The camera playback codes live at 600 to 604, not at the shared 1 to 5: PLAY_CAM 600,
		 * STOP_CAM 601, PAUSE_CAM 602, FFWD_CAM 603 and REW_CAM 604. CAM_RECORD 606 and
		 * CAM_RECORD_TEXT 607 come after a gap at 605.
		 */
		public static final int FFWD_CAM = 603;
		public static final int FOCUS_DECREMENT = 128;
		public static final int FOCUS_INCREMENT = 236;
		public static final int HIDDEN = 901;
		public static final int HOME = 404;
		public static final int IMAGE_FREEZE = 246;
		public static final int INFINITY_FOCUS = 131;
		public static final int OSD_MENU = 407;
		public static final int PAUSE_CAM = 602;
		public static final int PLAY_CAM = 600;
		public static final int REW_CAM = 604;
		public static final int STOP_CAM = 601;
		public static final int ZOOM_DECREMENT = 235;
		public static final int ZOOM_INCREMENT = 125;
		public static final int ZOOM_SPEED= 247;

	}

	// Define the constants available for WidgetType_SEATPOSITION
	public static class WidgetType_SEATPOSITION {
		private WidgetType_SEATPOSITION() {
		}

		public static final String _ID = "38";
		public static final int _ID_INT = 38;
		public static final String _NAME = "SEATPOSITION";

		/**
		 * ICON_LIST 317, BADGE_LIST 318 and BACKGROUND_IMG 319 are consecutive, and ICON_LIST has
		 * the same number as in WATER_TANK. This class declares no DISABLED or HIDDEN field.
		 */
		public static final int BACKGROUND_IMG 				= 319;
		public static final int BADGE_LIST 					= 318;
		public static final int ICON_LIST 					= 317;

	}

	// Define the constants available for WidgetType_BESCENE
	public static class WidgetType_BESCENE {
		private WidgetType_BESCENE() {
		}

		public static final String _ID = "37";
		public static final int _ID_INT = 37;
		public static final String _NAME = "BESCENE";

		public static final int DISABLED = 238;
		/**
		 * GET_CUSTOM_SCENE and GET_SCENE_STATUS both hold 320, so they are one code under two
		 * names, and a switch on these ints can list only one of them.
		 */
		public static final int GET_CUSTOM_SCENE = 320;
		public static final int GET_SCENE_STATUS 			= 320;
		public static final int HIDDEN = 901;
		/**
		 * STATIC_SCENE 316 and SET_SELECTED_SCENE 321 bracket the shared 320. SET_EDITED_SCENE 327
		 * equals MONITOR's SELECTED_AIRSHOW_MODE.
		 */
		public static final int SET_EDITED_SCENE = 327;
		public static final int SET_SELECTED_SCENE = 321;
		public static final int STATIC_SCENE = 316;

	}

	// Define the constants available for WidgetType_CABINCOLOR
	public static class WidgetType_CABINCOLOR {
		private WidgetType_CABINCOLOR() {
		}

		public static final String _ID = "19";
		public static final int _ID_INT = 19;
		public static final String _NAME = "CABINCOLOR";

		/**
		 * ALLWHITE 315 and GET_CUSTOM_COLOR_VALUES 304 are the two codes LIGHT lacks. Every other
		 * feature code in CABINCOLOR has the same name and value in LIGHT.
		 */
		public static final int ALLWHITE = 315;
		public static final int CABIN_OFF = 254;
		public static final int CABIN_ON = 253;
		public static final int COLOR = 98;
		public static final int COLOR_TEMPERATURE = 258;
		public static final int DECREMENT_COLOR = 260;
		public static final int DISABLED = 238;
		public static final int EFFECT = 11;
		public static final int GET_CUSTOM_COLOR_NAMES = 303;
		public static final int GET_CUSTOM_COLOR_VALUES 		= 304;
		public static final int HIDDEN = 901;
		public static final int INCREMENT_COLOR = 259;
		public static final int LIGHT_PRESET = 227;
		public static final int SET_CUSTOM_COLOR = 305;

	}

	// Define the constants available for WidgetType_BLURAY
	public static class WidgetType_BLURAY {
		private WidgetType_BLURAY() {
		}

		public static final String _ID = "11";
		public static final int _ID_INT = 11;
		public static final String _NAME = "BLURAY";

		public static final int ACTIVE = 190;
		public static final int BDP_REFRESH_STATUS = 332;
		/**
		 * Most BLURAY_ codes sit in 136 to 155. BLURAY_PLAY_LOCATION 136 and BLLURAY_EJECT 137
		 * come first, then the colour keys 138 to 141 and the angle, audio, subtitle and secondary
		 * stream codes 142 to 149. Help, zoom, OSD menu, about, clear and search fill 150 to 155.
		 */
		public static final int BLLURAY_EJECT = 137;
		public static final int BLURAY_CLEAR = 154;
		/**
		 * BLURAY_COLOR_1 is 138 and BLURAY_COLOR_0 is 139, so the digit suffix does not follow
		 * numeric order. Each value has to be read from its own line rather than computed from the
		 * suffix.
		 */
		public static final int BLURAY_COLOR_0 = 139;
		public static final int BLURAY_COLOR_1 = 138;
		public static final int BLURAY_COLOR_2 = 140;
		public static final int BLURAY_COLOR_3 = 141;
		public static final int BLURAY_DISC_MENU = 233;
		public static final int BLURAY_DISPLAY_ABOUT = 153;
		/**
		 * BLURAY_FRAME_FORWARD 29, BLURAY_TITLE_MENU 27 and BLURAY_PAUSE_OFF 49 use low numbers
		 * outside the 136 to 155 block. REPEAT_TOGGLE 8, SHUFFLE_TOGGLE 12 and TRACK_RESTART 69 do
		 * the same.
		 */
		public static final int BLURAY_FRAME_FORWARD 			= 29;
		/**
		 * BLURAY_GETSTATUS 231 and BLURAY_DISC_MENU 233 are separate from the DVD_DISC_MENU 9 that
		 * DVD and MCD declare.
		 */
		public static final int BLURAY_GETSTATUS = 231;
		public static final int BLURAY_HELP = 150;
		public static final int BLURAY_OSD_MENU = 152;
		public static final int BLURAY_PAUSE_OFF				= 49;
		public static final int BLURAY_PLAY_LOCATION = 136;
		public static final int BLURAY_SEARCH = 155;
		public static final int BLURAY_SECONDARY_AUDIO = 147;
		public static final int BLURAY_SECONDARY_SUBTITLE = 149;
		public static final int BLURAY_SECONDARY_SUBTITLE_TOGGLE = 148;
		public static final int BLURAY_SECONDARY_VIDEO = 146;
		public static final int BLURAY_SETTINGS_ENABLE = 338;
		public static final int BLURAY_SET_ANGLE = 142;
		public static final int BLURAY_SET_AUDIO_TRACK = 143;
		public static final int BLURAY_SUBTITLE = 145;
		public static final int BLURAY_SUBTITLE_TOGGLE = 144;
		public static final int BLURAY_TITLE_MENU = 27;
		public static final int BLURAY_ZOOM = 151;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DIGIT = 30;
		public static final int DISABLED = 238;
		/**
		 * DISC_TYPE 329, DRC 330, REGION_SELECTION 331 and BDP_REFRESH_STATUS 332 are consecutive.
		 * NOW_PLAYING 326 has the same value in AVOD, and BLURAY_SETTINGS_ENABLE 338 equals
		 * SPEAKERS' SURROUND_SPEAKER_BALANCE.
		 */
		public static final int DISC_TYPE			 		= 329;
		public static final int DISPLAY = 156;
		public static final int DRC 							= 330;
		public static final int ENTER = 24;
		public static final int FFWD = 4;
		public static final int HIDDEN = 901;
		public static final int JUMP = 68;
		public static final int NOW_PLAYING 		 		= 326;
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int REGION_SELECTION 			= 331;
		public static final int REPEAT_TOGGLE = 8;
		public static final int RETURN = 25;
		public static final int REW = 5;
		public static final int SHUFFLE_TOGGLE = 12;
		public static final int SKIP_BACK = 7;
		public static final int SKIP_FWD = 6;
		public static final int STANDBY = 42;
		public static final int STOP = 2;
		public static final int TRACK_RESTART = 69;
		public static final int UIMODE = 191;

	}

	// Define the constants available for WidgetType_AVOD
	public static class WidgetType_AVOD {
		private WidgetType_AVOD() {
		}

		public static final String _ID = "21";
		public static final int _ID_INT = 21;
		public static final String _NAME = "AVOD";

		/**
		 * AVOD_GROUP 341 and RETURN_HOME 339 appear only in this class. MEDIA_TYPE 257 has the
		 * same value in AVMAPPING.
		 */
		public static final int AVOD_GROUP = 341;
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		public static final int ENTER = 24;
		public static final int HIDDEN = 901;
		public static final int MEDIA_TYPE					= 257;
		public static final int MENU = 26;
		public static final int NOW_PLAYING			 		= 326; 
		public static final int PAUSE = 3;
		public static final int PLAY = 1;
		public static final int RETURN_HOME					= 339;

	}

	// Define the constants available for WidgetType_AVMAPPING
	public static class WidgetType_AVMAPPING {
		private WidgetType_AVMAPPING() {
		}

		public static final String _ID = "101";
		public static final int _ID_INT = 101;
		public static final String _NAME = "AVMAPPING";

		/**
		 * SPEAKER_MAPPING 10, MONITOR_MAPPING 230 and HEADSET_MAPPING 322 are spread across
		 * ranges. 10 is also AUX's _ID_INT.
		 */
		public static final int HEADSET_MAPPING				= 322;
		public static final int MEDIA_TYPE					= 257;
		public static final int MONITOR_MAPPING 				= 230;
		public static final int SPEAKER_MAPPING 				= 10;

	}

	// Define the constants available for WidgetType_AUX_EX
	public static class WidgetType_AUX_EX {
		private WidgetType_AUX_EX() {
		}

		public static final String _ID = "36";
		public static final int _ID_INT = 36;
		public static final String _NAME = "AUX_EX";

		/**
		 * AUX_EX uses ON 1 and OFF 2 instead of AUX's 40 and 41, then VALUE 3 and the data-map
		 * codes 4 to 7: DATA_MAP 4, DATA_MAP_IMAGE 5, DATA_MAP_Badge 6 and DATA_MAP_TEXT 7.
		 */
		public static final int DATA_MAP = 4;
		public static final int DATA_MAP_Badge = 6;
		public static final int DATA_MAP_IMAGE = 5;
		public static final int DATA_MAP_TEXT = 7;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int OFF = 2;
		public static final int ON = 1;
		public static final int VALUE = 3;

	}

	// Define the constants available for WidgetType_AUX
	public static class WidgetType_AUX {
		private WidgetType_AUX() {
		}

		public static final String _ID = "10";
		public static final int _ID_INT = 10;
		public static final String _NAME = "AUX";

		/**
		 * AUX_SUB_TYPE 314 is the only feature code besides ON 40 and OFF 41. A class named
		 * DM_AuxSubTypeList below holds thirteen string sub-type names.
		 */
		public static final int AUX_SUB_TYPE		 		= 314;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int OFF = 41;
		public static final int ON = 40;

	}

	// Define the constants available for WidgetType_AUDIO_OUTPUT
	public static class WidgetType_AUDIO_OUTPUT {
		private WidgetType_AUDIO_OUTPUT() {
		}

		public static final String _ID = "35";
		public static final int _ID_INT = 35;
		public static final String _NAME = "AUDIO_OUTPUT";

		/**
		 * Every name in this class also appears in SPEAKERS with the same value, so either class's
		 * constant yields the same int.
		 */
		public static final int BALANCE = 80;
		public static final int BASS = 77;
		public static final int DISABLED = 238;
		public static final int HIDDEN = 901;
		public static final int MAIN_SOURCE_SELECT = 45;
		public static final int MUTE = 46;
		public static final int TREBLE = 74;
		public static final int VOLUME = 90;

	}

	// Define the constants available for WidgetType_AMSU
	public static class WidgetType_AMSU {
		private WidgetType_AMSU() {
		}

		public static final String _ID = "24";
		public static final int _ID_INT = 24;
		public static final String _NAME = "AMSU";

		/**
		 * AMSU declares only shared codes: cursor 20 to 23, ENTER 24, MENU 26, PLAY 1, DISABLED
		 * and HIDDEN.
		 */
		public static final int CURSOR_DOWN = 21;
		public static final int CURSOR_LEFT = 22;
		public static final int CURSOR_RIGHT = 23;
		public static final int CURSOR_UP = 20;
		public static final int DISABLED = 238;
		public static final int ENTER = 24;
		public static final int HIDDEN = 901;
		public static final int MENU = 26;
		public static final int PLAY = 1;

	}

	// Define the constants available for WidgetType_HEARTBEAT
	public static class WidgetType_HEARTBEAT {
		private WidgetType_HEARTBEAT() {
		}

		/**
		 * HEARTBEAT has the lowest id in the file, 0 and "0", and declares no control codes.
		 */
		public static final String _ID = "0";
		public static final int _ID_INT = 0;
		public static final String _NAME = "HEARTBEAT";

	}

	// Define the constants available for DM_GenericImageList
	public static class DM_GenericImageList {
		private DM_GenericImageList() {
		}

		/**
		 * Each DM_ class pairs a string _ID, equal to the class name without the DM_ prefix, with
		 * fields holding exact strings. No numbers are involved, so matching against these values
		 * depends on case and spacing.
		 */
		public static final String _ID = "GenericImageList";

		/**
		 * The K_ names keep the case of their values, so K_bluray holds "bluray" and
		 * K_mediaDisable holds "mediaDisable".
		 */
		public static final String K_bluray = "bluray";
		public static final String K_cd = "cd";
		public static final String K_dvd = "dvd";
		public static final String K_mediaDisable = "mediaDisable";
		public static final String K_noDisc = "noDisc";
		public static final String K_sendTo = "sendTo";
		public static final String K_splash = "splash";

	}

	// Define the constants available for DM_AirshowUnitList
	public static class DM_AirshowUnitList {
		private DM_AirshowUnitList() {
		}

		public static final String _ID = "AirshowUnitList";

		/**
		 * K_eVari appears in both DM_AirshowUnitList and DM_AirshowTimeList with the same text.
		 * Being literals, the two are interned, so == between them is true, but strings read at
		 * run time must be compared with equals.
		 */
		public static final String K_eVari = "eVari";
		public static final String K_imperial = "imperial";
		public static final String K_metric = "metric";

	}

	// Define the constants available for DM_AirshowTimeList
	public static class DM_AirshowTimeList {
		private DM_AirshowTimeList() {
		}

		public static final String _ID = "AirshowTimeList";

		/**
		 * K_12Hour and K_24Hour start with a digit after the prefix. The K_ prefix lets such names
		 * compile, since a Java identifier cannot begin with a digit.
		 */
		public static final String K_12Hour = "12Hour";
		public static final String K_24Hour = "24Hour";
		public static final String K_eVari = "eVari";

	}

	// Define the constants available for DM_AirshowLanguageList
	public static class DM_AirshowLanguageList {
		private DM_AirshowLanguageList() {
		}

		public static final String _ID = "AirshowLanguageList";

		/**
		 * The four keys are two-letter lower-case codes and are matched exactly as written.
		 */
		public static final String K_de = "de";
		public static final String K_en = "en";
		public static final String K_es = "es";
		public static final String K_fr = "fr";

	}

	// Define the constants available for DM_ConfirmationStatusText
	public static class DM_ConfirmationStatusText {
		private DM_ConfirmationStatusText() {
		}

		public static final String _ID = "ConfirmationStatusText";

		/**
		 * The three keys are lower-case words. Like most lists here they are declared in
		 * alphabetical order, which has no effect on any value.
		 */
		public static final String K_button = "button";
		public static final String K_header = "header";
		public static final String K_msg = "msg";

	}

	// Define the constants available for DM_BASeatStatus
	public static class DM_BASeatStatus {
		private DM_BASeatStatus() {
		}

		public static final String _ID = "BASeatStatus";

		/**
		 * Each value is a role name and a true or false token joined by a semicolon, and the field
		 * name encodes it: spaces become one underscore and the semicolon becomes two. So "Galley
		 * Backup;false" is K_Galley_Backup__false.
		 */
		public static final String K_Galley_Backup__false = "Galley Backup;false";
		public static final String K_Galley_Backup__true = "Galley Backup;true";
		/**
		 * "STD;false" and "Std;false" are distinct strings because String equality is
		 * case-sensitive, so both spellings are listed as separate keys.
		 */
		public static final String K_STD__false = "STD;false";
		public static final String K_STD__true = "STD;true";
		public static final String K_Std__false = "Std;false";
		public static final String K_Std__true = "Std;true";
		public static final String K_VIP__false = "VIP;false";
		public static final String K_VIP__true = "VIP;true";

	}

	// Define the constants available for DM_BluetoothMessages
	public static class DM_BluetoothMessages {
		private DM_BluetoothMessages() {
		}

		public static final String _ID = "BluetoothMessages";

		/**
		 * Both keys are capitalised words. Matching another casing needs equalsIgnoreCase rather
		 * than equals.
		 */
		public static final String K_Connected = "Connected";
		public static final String K_Disconnected = "Disconnected";

	}

	// Define the constants available for DM_ServiceMessages
	public static class DM_ServiceMessages {
		private DM_ServiceMessages() {
		}

		public static final String _ID = "ServiceMessages";

		/**
		 * Each message key repeats its text unchanged after K_, as K_WasteTankFull holds
		 * "WasteTankFull", so a key's name also gives its value.
		 */
		public static final String K_WasteServiceDoorOpenAlert 		= "WasteServiceDoorOpenAlert";
		public static final String K_WasteSysTestMode = "WasteSysTestMode";
		public static final String K_WasteSystemAlert = "WasteSystemAlert";
		public static final String K_WasteTankFull = "WasteTankFull";
		public static final String K_WaterPressurerAlert = "WaterPressurerAlert";
		public static final String K_WaterSterilizerAlert = "WaterSterilizerAlert";
		public static final String K_WaterSystemAlert = "WaterSystemAlert";

	}

	// Define the constants available for DM_WaterTankLevelList
	public static class DM_WaterTankLevelList {
		private DM_WaterTankLevelList() {
		}

		public static final String _ID = "WaterTankLevelList";

		/**
		 * The levels are the strings "0" to "6", not ints. A numeric level must be converted
		 * before it can equal one of these keys; for example, String.valueOf(3) gives "3", which
		 * equals K_3.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";

	}

	// Define the constants available for DM_CPDStatusList
	public static class DM_CPDStatusList {
		private DM_CPDStatusList() {
		}

		public static final String _ID = "CPDStatusList";

		/**
		 * Holds "0" to "7", one value more than DM_WaterTankLevelList.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";

	}

	// Define the constants available for DM_WasteTankLevelList
	public static class DM_WasteTankLevelList {
		private DM_WasteTankLevelList() {
		}

		public static final String _ID = "WasteTankLevelList";

		/**
		 * The values run from "1" to "10" with no "0". They are declared in string order, so K_10
		 * comes right after K_1, because "10" sorts before "2" when characters are compared one at
		 * a time.
		 */
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";
		public static final String K_9 = "9";

	}

	// Define the constants available for DM_FlightProgressDestInfo
	public static class DM_FlightProgressDestInfo {
		private DM_FlightProgressDestInfo() {
		}

		public static final String _ID = "FlightProgressDestInfo";

		/**
		 * Holds a single key, "DEST_INFO". DM_FlightProgressDepInfo holds "DEP_INFO" in the same
		 * form.
		 */
		public static final String K_DEST_INFO = "DEST_INFO";

	}

	// Define the constants available for DM_FlightProgressDepInfo
	public static class DM_FlightProgressDepInfo {
		private DM_FlightProgressDepInfo() {
		}

		public static final String _ID = "FlightProgressDepInfo";

		public static final String K_DEP_INFO = "DEP_INFO";

	}

	// Define the constants available for DM_WaterStatusList
	public static class DM_WaterStatusList {
		private DM_WaterStatusList() {
		}

		public static final String _ID = "WaterStatusList";

		/**
		 * Several values contain spaces, hyphens or a slash, and the field names flatten them:
		 * "OFF - Line Drain" becomes K_OFF_Line_Drain, and "System Purge to 1/4" becomes
		 * K_System_Purge_to_1_4. The name cannot be turned back into the value mechanically, so
		 * the literal is what counts.
		 */
		public static final String K_External_Fill = "External Fill";
		/**
		 * "External Service", "No System Data" and "None" also appear with the same text in
		 * DM_WasteStatusList.
		 */
		public static final String K_External_Service = "External Service";
		public static final String K_No_System_Data = "No System Data";
		public static final String K_None = "None";
		public static final String K_OFF_Line_Drain = "OFF - Line Drain";
		public static final String K_OFF_No_Line_Drain 		= "OFF - No Line Drain";
		public static final String K_Sterilizer_Override = "Sterilizer Override";
		public static final String K_System_ON = "System ON";
		public static final String K_System_Purge = "System Purge";
		public static final String K_System_Purge_to_1_4 = "System Purge to 1/4";
		public static final String K_Water_Sterilizer = "Water Sterilizer";

	}

	// Define the constants available for DM_WasteStatusList
	public static class DM_WasteStatusList {
		private DM_WasteStatusList() {
		}

		public static final String _ID = "WasteStatusList";

		/**
		 * "Delta-P Sensor Fault" loses its hyphen in the field name K_Delta_P_Sensor_Fault,
		 * another case where the value must be taken from the literal.
		 */
		public static final String K_Delta_P_Sensor_Fault 		= "Delta-P Sensor Fault";
		public static final String K_External_Service = "External Service";
		public static final String K_Internal_Failure = "Internal Failure";
		public static final String K_No_System_Data = "No System Data";
		public static final String K_None = "None";
		public static final String K_System_Test_Mode = "System Test Mode";
		public static final String K_Tank_Full = "Tank Full";
		public static final String K_Test = "Test";
		public static final String K_WS_Service_Door_Open = "WS Service Door Open";
		public static final String K_Waste_System_Inoperative 		= "Waste System Inoperative";
		public static final String K_Waste_System_ON = "Waste System ON";
		public static final String K_Waste_System_Operational_Fault 		= "Waste System Operational Fault";

	}

	// Define the constants available for DM_CameraSources
	public static class DM_CameraSources {
		private DM_CameraSources() {
		}

		public static final String _ID = "CameraSources";

		/**
		 * Six source names, each ending in " Camera" with a space, such as "Aft Camera".
		 * DM_AuxSubTypeList's "TailCamera" has no space and is a different string from "Tail
		 * Camera".
		 */
		public static final String K_Aft_Camera 			= "Aft Camera";
		public static final String K_Down_Camera 			= "Down Camera";
		public static final String K_Fwd_Camera 			= "Fwd Camera";
		public static final String K_Left_Camera 			= "Left Camera";
		public static final String K_Right_Camera 			= "Right Camera";
		public static final String K_Tail_Camera 			= "Tail Camera";

	}

	// Define the constants available for DM_WasteTestStatusList
	public static class DM_WasteTestStatusList {
		private DM_WasteTestStatusList() {
		}

		public static final String _ID = "WasteTestStatusList";

		/**
		 * K_DEFAULT_VALUE is the two-character string "--", used under this name in
		 * DM_ILSDTestStatusList and DM_BAConnectivityStatusList as well. It is the only key in
		 * this class whose field name does not echo its value.
		 */
		public static final String K_DEFAULT_VALUE 			= "--";
		public static final String K_Fail = "Fail";
		public static final String K_No_Data = "No Data";
		public static final String K_Pass = "Pass";
		public static final String K_Running = "Running";

	}

	// Define the constants available for DM_ILSDTestStatusList
	public static class DM_ILSDTestStatusList {
		private DM_ILSDTestStatusList() {
		}

		public static final String _ID = "ILSDTestStatusList";

		public static final String K_DEFAULT_VALUE 			= "--";
		public static final String K_Fail = "Fail";
		public static final String K_No_Data = "No Data";
		public static final String K_Running = "Running";
		/**
		 * This list says "Success" where DM_WasteTestStatusList says "Pass". The other four values
		 * are the same strings in both lists.
		 */
		public static final String K_Success 					= "Success";

	}

	// Define the constants available for DM_BAConnectivityStatusList
	public static class DM_BAConnectivityStatusList {
		private DM_BAConnectivityStatusList() {
		}

		public static final String _ID = "BAConnectivityStatusList";

		/**
		 * Eight values, including "--". "In Use", "Not Allowed" and "Not Available" contain
		 * spaces, which become single underscores in the field names.
		 */
		public static final String K_Available = "Available";
		public static final String K_Connecting = "Connecting";
		public static final String K_DEFAULT_VALUE 			= "--";
		public static final String K_In_Use = "In Use";
		public static final String K_Inhibited = "Inhibited";
		public static final String K_Inop = "Inop";
		public static final String K_Not_Allowed = "Not Allowed";
		public static final String K_Not_Available = "Not Available";

	}

	// Define the constants available for DM_ModeOthersType
	public static class DM_ModeOthersType {
		private DM_ModeOthersType() {
		}

		public static final String _ID = "ModeOthersType";

		/**
		 * Each of the three mode list classes holds one key whose text equals its name after K_:
		 * "ModeOthers" here, then "Mode3D" and "Mode2D".
		 */
		public static final String K_ModeOthers = "ModeOthers";

	}

	// Define the constants available for DM_Mode3DListType
	public static class DM_Mode3DListType {
		private DM_Mode3DListType() {
		}

		public static final String _ID = "Mode3DListType";

		public static final String K_Mode3D = "Mode3D";

	}

	// Define the constants available for DM_Mode2DListType
	public static class DM_Mode2DListType {
		private DM_Mode2DListType() {
		}

		public static final String _ID = "Mode2DListType";

		public static final String K_Mode2D = "Mode2D";

	}

	// Define the constants available for DM_TEMPRANGELIST
	public static class DM_TEMPRANGELIST {
		private DM_TEMPRANGELIST() {
		}

		public static final String _ID = "TEMPRANGELIST";

		/**
		 * The nine values step from "0" to "100" by 12.5, and the decimal point becomes an
		 * underscore in the name: "12.5" is K_12_5 and "87.5" is K_87_5. 100 divided by 12.5 gives
		 * the 8 steps between the 9 values.
		 */
		public static final String K_0 = "0";
		public static final String K_100 = "100";
		public static final String K_12_5 = "12.5";
		public static final String K_25 = "25";
		public static final String K_37_5 = "37.5";
		public static final String K_50 = "50";
		public static final String K_62_5 = "62.5";
		public static final String K_75 = "75";
		public static final String K_87_5 = "87.5";

	}

	// Define the constants available for DM_LightColors
	public static class DM_LightColors {
		private DM_LightColors() {
		}

		public static final String _ID = "LightColors";

		/**
		 * Holds "1" to "99", each value once, declared in string order, so K_2 follows K_19 and
		 * K_9 comes just before K_90. The order only affects reading, since a lookup compares
		 * text.
		 */
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_11 = "11";
		public static final String K_12 = "12";
		public static final String K_13 = "13";
		public static final String K_14 = "14";
		public static final String K_15 = "15";
		public static final String K_16 = "16";
		public static final String K_17 = "17";
		public static final String K_18 = "18";
		public static final String K_19 = "19";
		public static final String K_2 = "2";
		public static final String K_20 = "20";
		public static final String K_21 = "21";
		public static final String K_22 = "22";
		public static final String K_23 = "23";
		public static final String K_24 = "24";
		public static final String K_25 = "25";
		public static final String K_26 = "26";
		public static final String K_27 = "27";
		public static final String K_28 = "28";
		public static final String K_29 = "29";
		public static final String K_3 = "3";
		public static final String K_30 = "30";
		public static final String K_31 = "31";
		public static final String K_32 = "32";
		public static final String K_33 = "33";
		public static final String K_34 = "34";
		public static final String K_35 = "35";
		public static final String K_36 = "36";
		public static final String K_37 = "37";
		public static final String K_38 = "38";
		public static final String K_39 = "39";
		public static final String K_4 = "4";
		public static final String K_40 = "40";
		public static final String K_41 = "41";
		public static final String K_42 = "42";
		public static final String K_43 = "43";
		public static final String K_44 = "44";
		public static final String K_45 = "45";
		public static final String K_46 = "46";
		public static final String K_47 = "47";
		public static final String K_48 = "48";
		public static final String K_49 = "49";
		public static final String K_5 = "5";
		public static final String K_50 = "50";
		public static final String K_51 = "51";
		public static final String K_52 = "52";
		public static final String K_53 = "53";
		public static final String K_54 = "54";
		public static final String K_55 = "55";
		public static final String K_56 = "56";
		public static final String K_57 = "57";
		public static final String K_58 = "58";
		public static final String K_59 = "59";
		public static final String K_6 = "6";
		public static final String K_60 = "60";
		public static final String K_61 = "61";
		public static final String K_62 = "62";
		public static final String K_63 = "63";
		public static final String K_64 = "64";
		public static final String K_65 = "65";
		public static final String K_66 = "66";
		public static final String K_67 = "67";
		public static final String K_68 = "68";
		public static final String K_69 = "69";
		public static final String K_7 = "7";
		public static final String K_70 = "70";
		public static final String K_71 = "71";
		public static final String K_72 = "72";
		public static final String K_73 = "73";
		public static final String K_74 = "74";
		public static final String K_75 = "75";
		public static final String K_76 = "76";
		public static final String K_77 = "77";
		public static final String K_78 = "78";
		public static final String K_79 = "79";
		public static final String K_8 = "8";
		public static final String K_80 = "80";
		public static final String K_81 = "81";
		public static final String K_82 = "82";
		public static final String K_83 = "83";
		public static final String K_84 = "84";
		public static final String K_85 = "85";
		public static final String K_86 = "86";
		public static final String K_87 = "87";
		public static final String K_88 = "88";
		public static final String K_89 = "89";
		public static final String K_9 = "9";
		public static final String K_90 = "90";
		public static final String K_91 = "91";
		public static final String K_92 = "92";
		public static final String K_93 = "93";
		public static final String K_94 = "94";
		public static final String K_95 = "95";
		public static final String K_96 = "96";
		public static final String K_97 = "97";
		public static final String K_98 = "98";
		public static final String K_99 = "99";

	}

	// Define the constants available for DM_AirshowAppItemList
	public static class DM_AirshowAppItemList {
		private DM_AirshowAppItemList() {
		}

		public static final String _ID = "AirshowAppItemList";

		/**
		 * Upper-case "TRUE" and "FALSE" differ from the lower-case "true" and "false" in most
		 * other lists. Boolean.parseBoolean ignores case and reads both spellings alike, but
		 * equals does not.
		 */
		public static final String K_FALSE = "FALSE";
		public static final String K_TRUE = "TRUE";

	}

	// Define the constants available for DM_FlightDataItemList
	public static class DM_FlightDataItemList {
		private DM_FlightDataItemList() {
		}

		public static final String _ID = "FlightDataItemList";

		/**
		 * Seventeen three-letter upper-case codes, each named K_ plus the same letters.
		 */
		public static final String K_ALT = "ALT";
		public static final String K_ASP = "ASP";
		public static final String K_DAT = "DAT";
		public static final String K_DFD = "DFD";
		public static final String K_DTD = "DTD";
		public static final String K_DTV = "DTV";
		public static final String K_EAT = "EAT";
		public static final String K_GMT = "GMT";
		public static final String K_GSP = "GSP";
		public static final String K_HED = "HED";
		public static final String K_LAT = "LAT";
		public static final String K_LON = "LON";
		public static final String K_LTD = "LTD";
		public static final String K_LTO = "LTO";
		public static final String K_LTP = "LTP";
		public static final String K_TSD = "TSD";
		public static final String K_TTD = "TTD";

	}

	// Define the constants available for DM_BAPresetsList
	public static class DM_BAPresetsList {
		private DM_BAPresetsList() {
		}

		public static final String _ID = "BAPresetsList";

		/**
		 * Holds "1" to "19" in string order, so K_10 to K_19 sit between K_1 and K_2.
		 */
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_11 = "11";
		public static final String K_12 = "12";
		public static final String K_13 = "13";
		public static final String K_14 = "14";
		public static final String K_15 = "15";
		public static final String K_16 = "16";
		public static final String K_17 = "17";
		public static final String K_18 = "18";
		public static final String K_19 = "19";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";
		public static final String K_9 = "9";

	}

	// Define the constants available for DM_Strings
	public static class DM_Strings {
		private DM_Strings() {
		}

		public static final String _ID = "Strings";

		/**
		 * Each value is the field name with K_ removed, such as "init_err_failed" for
		 * K_init_err_failed, so these keys keep lower-case snake case that matches the text
		 * exactly.
		 */
		public static final String K_init_err_app_not_supported 		= "init_err_app_not_supported";
		public static final String K_init_err_app_to_update 			= "init_err_app_to_update";
		public static final String K_init_err_download_failed			= "init_err_download_failed";
		public static final String K_init_err_failed			= "init_err_failed";
		public static final String K_init_err_no_network			= "init_err_no_network";
		public static final String K_init_label_run_demo 			= "init_label_run_demo";
		public static final String K_init_label_update_app 			= "init_label_update_app";
		public static final String K_init_msg_canceling			= "init_msg_canceling";
		public static final String K_init_msg_demo_loading 			= "init_msg_demo_loading";
		public static final String K_init_msg_done			= "init_msg_done";
		public static final String K_init_msg_in_demo_mode 			= "init_msg_in_demo_mode";
		/**
		 * The step messages run from K_init_msg_step_0 to K_init_msg_step_6, seven keys that
		 * differ only in the digit. A key built as "init_msg_step_" + n equals one of them for
		 * each n from 0 to 6; for n = 4 it gives "init_msg_step_4".
		 */
		public static final String K_init_msg_step_0			= "init_msg_step_0";
		public static final String K_init_msg_step_1			= "init_msg_step_1";
		public static final String K_init_msg_step_2			= "init_msg_step_2";
		public static final String K_init_msg_step_3			= "init_msg_step_3";
		public static final String K_init_msg_step_4			= "init_msg_step_4";
		public static final String K_init_msg_step_5			= "init_msg_step_5";
		public static final String K_init_msg_step_6			= "init_msg_step_6";
		public static final String K_label_cancel			= "label_cancel";
		public static final String K_label_done			= "label_done";
		public static final String K_label_ent_select_outputs 				= "label_ent_select_outputs";
		public static final String K_label_exit			  = "label_exit";
		public static final String K_label_main_menu					= "label_main_menu";
		public static final String K_label_menu			= "label_menu";
		public static final String K_label_ok			      = "label_ok";
		public static final String K_label_reset				= "label_reset";
		public static final String K_label_sattv_controls			= "label_sattv_controls";
		public static final String K_label_seat_mgt_options 	= "label_seat_mgt_options";
		public static final String K_msg_app_closing			= "msg_app_closing";
		public static final String K_msg_app_restarting				= "msg_app_restarting";
		public static final String K_msg_conn_lost     	= "msg_conn_lost";
		public static final String K_msg_sys_briefer_active 				= "msg_sys_briefer_active";
		public static final String K_msg_sys_load_in_progress 				= "msg_sys_load_in_progress";
		public static final String K_msg_sys_pa_active			  = "msg_sys_pa_active";

	}

	// Define the constants available for DM_SatTVReceiversList
	public static class DM_SatTVReceiversList {
		private DM_SatTVReceiversList() {
		}

		public static final String _ID = "SatTVReceiversList";

		/**
		 * Holds "AUTO" and four names joined in pairs by a slash. The slash and the spaces each
		 * become a single underscore in the field name.
		 */
		public static final String K_AUTO = "AUTO";
		public static final String K_Canal_TV1_Canal_TV2 			= "Canal TV1/Canal TV2";
		public static final String K_Canal_TV3_Canal_TV4 			= "Canal TV3/Canal TV4";
		public static final String K_DIRECTV_1_DIRECTV_2 			= "DIRECTV 1/DIRECTV 2";
		public static final String K_Dish_TV1_Dish_TV2 			= "Dish TV1/Dish TV2";

	}

	// Define the constants available for DM_OpacityRangeList
	public static class DM_OpacityRangeList {
		private DM_OpacityRangeList() {
		}

		public static final String _ID = "OpacityRangeList";

		/**
		 * Five levels, "0" to "4", held as strings like the other numbered lists here.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";

	}

	// Define the constants available for DM_TempUnitLabels
	public static class DM_TempUnitLabels {
		private DM_TempUnitLabels() {
		}

		public static final String _ID = "TempUnitLabels";

		public static final String K_CELSIUS = "CELSIUS";
		public static final String K_FARENHEIT = "FARENHEIT";

	}

	// Define the constants available for DM_ContextStatus
	public static class DM_ContextStatus {
		private DM_ContextStatus() {
		}

		public static final String _ID = "ContextStatus";

		/**
		 * Each value is a role followed by two true/false tokens, all separated by semicolons.
		 * Each of the twelve roles here is listed with all four flag combinations, giving 48 keys,
		 * and the last four keys carry only the two flags, for 52 in all.
		 */
		public static final String K_Aft_VIP__false__false 		= "Aft VIP;false;false";
		public static final String K_Aft_VIP__false__true 			= "Aft VIP;false;true";
		public static final String K_Aft_VIP__true__false 			= "Aft VIP;true;false";
		public static final String K_Aft_VIP__true__true 			= "Aft VIP;true;true";
		public static final String K_CrewRest__false__false 		= "CrewRest;false;false";
		public static final String K_CrewRest__false__true 			= "CrewRest;false;true";
		public static final String K_CrewRest__true__false 		= "CrewRest;true;false";
		public static final String K_CrewRest__true__true 			= "CrewRest;true;true";
		public static final String K_Crew__false__false 			= "Crew;false;false";
		public static final String K_Crew__false__true 			= "Crew;false;true";
		public static final String K_Crew__true__false 			= "Crew;true;false";
		public static final String K_Crew__true__true 				= "Crew;true;true";
		public static final String K_Fwd_VIP__false__false 		= "Fwd VIP;false;false";
		public static final String K_Fwd_VIP__false__true 			= "Fwd VIP;false;true";
		public static final String K_Fwd_VIP__true__false 			= "Fwd VIP;true;false";
		public static final String K_Fwd_VIP__true__true 			= "Fwd VIP;true;true";
		public static final String K_GalleyBackup__false__false 	= "GalleyBackup;false;false";
		public static final String K_GalleyBackup__false__true 	= "GalleyBackup;false;true";
		public static final String K_GalleyBackup__true__false 	= "GalleyBackup;true;false";
		public static final String K_GalleyBackup__true__true 		= "GalleyBackup;true;true";
		public static final String K_Galley__false__false 			= "Galley;false;false";
		public static final String K_Galley__false__true 			= "Galley;false;true";
		public static final String K_Galley__true__false 			= "Galley;true;false";
		public static final String K_Galley__true__true 			= "Galley;true;true";
		public static final String K_NoRole__false__false 			= "NoRole;false;false";
		public static final String K_NoRole__false__true 			= "NoRole;false;true";
		public static final String K_NoRole__true__false 			= "NoRole;true;false";
		public static final String K_NoRole__true__true 			= "NoRole;true;true";
		/**
		 * "STD", "Std" and "Standard" are three distinct role texts, each with its own four keys,
		 * because string matching is exact.
		 */
		public static final String K_STD__false__false 			= "STD;false;false";
		public static final String K_STD__false__true 				= "STD;false;true";
		public static final String K_STD__true__false 				= "STD;true;false";
		public static final String K_STD__true__true 				= "STD;true;true";
		public static final String K_Staff__false__false 			= "Staff;false;false";
		public static final String K_Staff__false__true 			= "Staff;false;true";
		public static final String K_Staff__true__false 			= "Staff;true;false";
		public static final String K_Staff__true__true 			= "Staff;true;true";
		public static final String K_Standard__false__false 		= "Standard;false;false";
		public static final String K_Standard__false__true 		= "Standard;false;true";
		public static final String K_Standard__true__false 		= "Standard;true;false";
		public static final String K_Standard__true__true 			= "Standard;true;true";
		public static final String K_Std__false__false 			= "Std;false;false";
		public static final String K_Std__false__true 				= "Std;false;true";
		public static final String K_Std__true__false 				= "Std;true;false";
		public static final String K_Std__true__true 				= "Std;true;true";
		public static final String K_VIP__false__false 			= "VIP;false;false";
		public static final String K_VIP__false__true 				= "VIP;false;true";
		public static final String K_VIP__true__false 				= "VIP;true;false";
		public static final String K_VIP__true__true 				= "VIP;true;true";
		/**
		 * These four keys have no role part, so splitting one on ";" gives two tokens instead of
		 * three; for example, "false;true".split(";") yields ["false", "true"].
		 */
		public static final String K_false__false 					= "false;false";
		public static final String K_false__true 					= "false;true";
		public static final String K_true__false 					= "true;false";
		public static final String K_true__true 					= "true;true";

	}

	// Define the constants available for DM_SeatStatus
	public static class DM_SeatStatus {
		private DM_SeatStatus() {
		}

		public static final String _ID = "SeatStatus";

		/**
		 * Like DM_ContextStatus, but with a single true/false token after the role. Nine roles
		 * with two keys each give 18, plus the bare "false" and "true", for 20 keys. Galley,
		 * NoRole and Std appear in DM_ContextStatus but not here.
		 */
		public static final String K_Aft_VIP__false 				= "Aft VIP;false";
		public static final String K_Aft_VIP__true 					= "Aft VIP;true";
		public static final String K_CrewRest__false 				= "CrewRest;false";
		public static final String K_CrewRest__true 				= "CrewRest;true";
		public static final String K_Crew__false 					= "Crew;false";
		public static final String K_Crew__true 					= "Crew;true";
		public static final String K_Fwd_VIP__false 				= "Fwd VIP;false";
		public static final String K_Fwd_VIP__true 					= "Fwd VIP;true";
		/**
		 * "GalleyBackup" has no space here, while DM_BASeatStatus and DM_RoleImage write "Galley
		 * Backup" with one, so the two spellings never match each other under equals.
		 */
		public static final String K_GalleyBackup__false 			= "GalleyBackup;false";
		public static final String K_GalleyBackup__true 			= "GalleyBackup;true";
		public static final String K_STD__false 				= "STD;false";
		public static final String K_STD__true 					= "STD;true";
		public static final String K_Staff__false 					= "Staff;false";
		public static final String K_Staff__true 					= "Staff;true";
		public static final String K_Standard__false 				= "Standard;false";
		public static final String K_Standard__true 				= "Standard;true";
		public static final String K_VIP__false 					= "VIP;false";
		public static final String K_VIP__true 					= "VIP;true";
		public static final String K_false 					= "false";
		public static final String K_true 					= "true";

	}

	// Define the constants available for DM_RoleImage
	public static class DM_RoleImage {
		private DM_RoleImage() {
		}

		public static final String _ID = "RoleImage";

		/**
		 * Thirteen role names, several containing a space. Each field name replaces the space with
		 * an underscore, as K_Fwd_VIP holds "Fwd VIP".
		 */
		public static final String K_Aft_VIP 				= "Aft VIP";
		public static final String K_Cockpit = "Cockpit";
		public static final String K_Crew 					= "Crew";
		public static final String K_CrewRest = "CrewRest";
		public static final String K_Entertainment			= "Entertainment";
		public static final String K_Fwd_VIP 					= "Fwd VIP";
		public static final String K_Galley 					= "Galley";
		public static final String K_Galley_Backup 			= "Galley Backup";
		public static final String K_MSL = "MSL";
		public static final String K_PAX = "PAX";
		public static final String K_Staff 					= "Staff";
		public static final String K_Standard 				= "Standard";
		public static final String K_VIP 					= "VIP";

	}

	// Define the constants available for DM_GenericStatusList
	public static class DM_GenericStatusList {
		private DM_GenericStatusList() {
		}

		public static final String _ID = "GenericStatusList";

		/**
		 * Three values: "false", "true" and "unknown". DM_SystemStatusList holds the same three
		 * strings, so String.equals treats a value from one list as equal to the other's.
		 */
		public static final String K_false = "false";
		public static final String K_true = "true";
		public static final String K_unknown = "unknown";

	}

	// Define the constants available for DM_HeaterStatus
	public static class DM_HeaterStatus {
		private DM_HeaterStatus() {
		}

		public static final String _ID = "HeaterStatus";

		/**
		 * "0", "1" and "2" make up the whole list. DM_CabinInverterStatusList and
		 * DM_SatcomPowerValues hold the same three strings.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";

	}

	// Define the constants available for DM_CabinInverterStatusList
	public static class DM_CabinInverterStatusList {
		private DM_CabinInverterStatusList() {
		}

		public static final String _ID = "CabinInverterStatusList";

		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";

	}

	// Define the constants available for DM_SystemStatusList
	public static class DM_SystemStatusList {
		private DM_SystemStatusList() {
		}

		public static final String _ID = "SystemStatusList";

		public static final String K_false = "false";
		public static final String K_true = "true";
		public static final String K_unknown = "unknown";

	}

	// Define the constants available for DM_ScenesList
	public static class DM_ScenesList {
		private DM_ScenesList() {
		}

		public static final String _ID = "ScenesList";

		/**
		 * The 35 scene keys are sparse: "1" to "8", "10", "12" to "25", "40" to "45", then "56",
		 * "58", "60", "62", "68" and "69". A number outside those, such as 9 or 11, has no key
		 * here.
		 */
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_12 = "12";
		public static final String K_13 = "13";
		public static final String K_14 = "14";
		public static final String K_15 = "15";
		public static final String K_16 = "16";
		public static final String K_17 = "17";
		public static final String K_18 = "18";
		public static final String K_19 = "19";
		public static final String K_2 = "2";
		public static final String K_20 = "20";
		public static final String K_21 = "21";
		public static final String K_22 = "22";
		public static final String K_23 = "23";
		public static final String K_24 = "24";
		public static final String K_25 = "25";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_40 = "40";
		public static final String K_41 = "41";
		public static final String K_42 = "42";
		public static final String K_43 = "43";
		public static final String K_44 = "44";
		public static final String K_45 = "45";
		public static final String K_5 = "5";
		public static final String K_56 = "56";
		public static final String K_58 = "58";
		public static final String K_6 = "6";
		public static final String K_60 = "60";
		public static final String K_62 = "62";
		public static final String K_68 = "68";
		public static final String K_69 = "69";
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_CrewAuthLabelList
	public static class DM_CrewAuthLabelList {
		private DM_CrewAuthLabelList() {
		}

		public static final String _ID = "CrewAuthLabelList";

		/**
		 * Four camel-case label keys. "Rejected" is also the single key of DM_SeatLockLabelList.
		 */
		public static final String K_EnterPwd = "EnterPwd";
		public static final String K_Rejected = "Rejected";
		public static final String K_ReqExpired = "ReqExpired";
		public static final String K_Wait = "Wait";

	}

	// Define the constants available for DM_SeatLockLabelList
	public static class DM_SeatLockLabelList {
		private DM_SeatLockLabelList() {
		}

		public static final String _ID = "SeatLockLabelList";

		public static final String K_Rejected = "Rejected";

	}

	// Define the constants available for DM_WaterSystemStatusList
	public static class DM_WaterSystemStatusList {
		private DM_WaterSystemStatusList() {
		}

		public static final String _ID = "WaterSystemStatusList";

		/**
		 * Holds "0" to "5", one value fewer than DM_WaterTankLevelList's "0" to "6".
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";

	}

	// Define the constants available for DM_F5XWaterLevelIconList
	public static class DM_F5XWaterLevelIconList {
		private DM_F5XWaterLevelIconList() {
		}

		public static final String _ID = "F5XWaterLevelIconList";

		/**
		 * Fractions are written with a slash, which becomes an underscore in the name, so "1/2" is
		 * K_1_2. DM_F5XWaterLevelList below holds exactly the same seven strings under the same
		 * field names.
		 */
		public static final String K_1_2 = "1/2";
		public static final String K_1_4 = "1/4";
		public static final String K_3_4 = "3/4";
		public static final String K_Empty = "Empty";
		public static final String K_Full = "Full";
		public static final String K_Low = "Low";
		public static final String K_Unknown = "Unknown";

	}

	// Define the constants available for DM_F5XWaterLevelList
	public static class DM_F5XWaterLevelList {
		private DM_F5XWaterLevelList() {
		}

		public static final String _ID = "F5XWaterLevelList";

		public static final String K_1_2 = "1/2";
		public static final String K_1_4 = "1/4";
		public static final String K_3_4 = "3/4";
		public static final String K_Empty = "Empty";
		public static final String K_Full = "Full";
		public static final String K_Low = "Low";
		public static final String K_Unknown = "Unknown";

	}

	// Define the constants available for DM_TABLESEATPOSITIONBKIMG
	public static class DM_TABLESEATPOSITIONBKIMG {
		private DM_TABLESEATPOSITIONBKIMG() {
		}

		public static final String _ID = "TABLESEATPOSITIONBKIMG";

		/**
		 * Three keys, "0" to "2". The RIGHT and LEFT seat-position image lists below each hold "0"
		 * to "8".
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";

	}

	// Define the constants available for DM_RIGHTSEATPOSITIONBKIMG
	public static class DM_RIGHTSEATPOSITIONBKIMG {
		private DM_RIGHTSEATPOSITIONBKIMG() {
		}

		public static final String _ID = "RIGHTSEATPOSITIONBKIMG";

		/**
		 * Nine keys, "0" to "8", the same set as DM_LEFTSEATPOSITIONBKIMG, DM_RIGHTSEATICON and
		 * DM_LEFTSEATICON.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_LEFTSEATPOSITIONBKIMG
	public static class DM_LEFTSEATPOSITIONBKIMG {
		private DM_LEFTSEATPOSITIONBKIMG() {
		}

		public static final String _ID = "LEFTSEATPOSITIONBKIMG";

		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_AvailabilityStatusList
	public static class DM_AvailabilityStatusList {
		private DM_AvailabilityStatusList() {
		}

		public static final String _ID = "AvailabilityStatusList";

		public static final String K_available = "available";
		public static final String K_busy = "busy";
		public static final String K_unavailable = "unavailable";

	}

	// Define the constants available for DM_OVERALLSEATPOSITIONBADGE
	public static class DM_OVERALLSEATPOSITIONBADGE {
		private DM_OVERALLSEATPOSITIONBADGE() {
		}

		public static final String _ID = "OVERALLSEATPOSITIONBADGE";

		/**
		 * "InActive" has a capital A, so a comparison with "Inactive" fails under equals.
		 */
		public static final String K_Active = "Active";
		public static final String K_InActive = "InActive";
		public static final String K_Unknown = "Unknown";

	}

	// Define the constants available for DM_TABLEBADGE
	public static class DM_TABLEBADGE {
		private DM_TABLEBADGE() {
		}

		public static final String _ID = "TABLEBADGE";

		public static final String K_0 = "0";
		public static final String K_1 = "1";

	}

	// Define the constants available for DM_SEATPOSITIONBADGE
	public static class DM_SEATPOSITIONBADGE {
		private DM_SEATPOSITIONBADGE() {
		}

		public static final String _ID = "SEATPOSITIONBADGE";

		/**
		 * Holds only "7" and "8", with no keys below 7, unlike the seat icon lists that start at
		 * "0".
		 */
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_TABLEICON
	public static class DM_TABLEICON {
		private DM_TABLEICON() {
		}

		public static final String _ID = "TABLEICON";

		/**
		 * "0" to "2", the same set as DM_TABLESEATPOSITIONBKIMG.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";

	}

	// Define the constants available for DM_RIGHTSEATICON
	public static class DM_RIGHTSEATICON {
		private DM_RIGHTSEATICON() {
		}

		public static final String _ID = "RIGHTSEATICON";

		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_LEFTSEATICON
	public static class DM_LEFTSEATICON {
		private DM_LEFTSEATICON() {
		}

		public static final String _ID = "LEFTSEATICON";

		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";

	}

	// Define the constants available for DM_BEALLWHITE
	public static class DM_BEALLWHITE {
		private DM_BEALLWHITE() {
		}

		public static final String _ID = "BEALLWHITE";

		/**
		 * Eight names, each two words except "Daylight", with the space turned into an underscore
		 * in the field name, as K_Bright_White holds "Bright White".
		 */
		public static final String K_Bright_White 			= "Bright White";
		public static final String K_Candle_Light 			= "Candle Light";
		public static final String K_Cool_White 				= "Cool White";
		public static final String K_Daylight 							= "Daylight";
		public static final String K_Neutral_White 			= "Neutral White";
		public static final String K_Soft_White 				= "Soft White";
		public static final String K_Standard_White 			= "Standard White";
		public static final String K_Warm_White 				= "Warm White";

	}

	// Define the constants available for DM_BESTATICSCENE
	public static class DM_BESTATICSCENE {
		private DM_BESTATICSCENE() {
		}

		public static final String _ID = "BESTATICSCENE";

		/**
		 * "Boarding" is the same string as PRESETVIEW's _BOARDING. "Land/Take Off" becomes
		 * K_Land_Take_Off, with the slash and the space both turned into underscores.
		 */
		public static final String K_Boarding								= "Boarding";
		public static final String K_Dinner									= "Dinner";
		public static final String K_Land_Take_Off 							= "Land/Take Off";
		public static final String K_Scene_1				 				= "Scene 1";
		public static final String K_Scene_2				 				= "Scene 2";
		public static final String K_Scene_3			 					= "Scene 3";
		public static final String K_Scene_4				 				= "Scene 4";
		public static final String K_Scene_5								= "Scene 5";
		public static final String K_Scene_6					 			= "Scene 6";
		public static final String K_Work   								= "Work";

	}

	// Define the constants available for DM_BELIGHTEFFECT
	public static class DM_BELIGHTEFFECT {
		private DM_BELIGHTEFFECT() {
		}

		public static final String _ID = "BELIGHTEFFECT";

		public static final String K_Bar_Step								= "Bar Step";
		public static final String K_Fill_Fast 								= "Fill Fast";
		public static final String K_Fill_Slow 								= "Fill Slow";
		public static final String K_Fill_Standard	 						= "Fill Standard";
		public static final String K_Gold_Bar	 		  					= "Gold Bar";
		public static final String K_Rainbow_Moving  						= "Rainbow Moving";
		public static final String K_Stop									= "Stop";
		/**
		 * Timed entries carry the duration in their text, as K_Sunrise_12_Min holds "Sunrise 12
		 * Min". The declarations here follow field-name order, so K_Sunrise_12_Min precedes
		 * K_Sunrise_1_Min because '2' sorts before '_'. The order changes no value.
		 */
		public static final String K_Sunrise_12_Min  						= "Sunrise 12 Min";
		public static final String K_Sunrise_1_Min  						= "Sunrise 1 Min";
		public static final String K_Sunrise_24_Min  						= "Sunrise 24 Min";
		public static final String K_Sunrise_Fill  							= "Sunrise Fill";
		public static final String K_Sunset_12_Min	  						= "Sunset 12 Min";
		public static final String K_Sunset_1_Min								= "Sunset 1 Min";
		public static final String K_Sunset_24_Min  			        	= "Sunset 24 Min";
		public static final String K_Twilight_Fill      					= "Twilight Fill";

	}

	// Define the constants available for DM_EMTEQPRESET
	public static class DM_EMTEQPRESET {
		private DM_EMTEQPRESET() {
		}

		public static final String _ID = "EMTEQPRESET";

		/**
		 * Holds "1" to "10". DM_EMTEQCOLOR holds the same ten strings, and DM_EMTEQEFFECT only "1"
		 * to "7".
		 */
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";
		public static final String K_9 = "9";

	}

	// Define the constants available for DM_EMTEQEFFECT
	public static class DM_EMTEQEFFECT {
		private DM_EMTEQEFFECT() {
		}

		public static final String _ID = "EMTEQEFFECT";

		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";

	}

	// Define the constants available for DM_EMTEQCOLOR
	public static class DM_EMTEQCOLOR {
		private DM_EMTEQCOLOR() {
		}

		public static final String _ID = "EMTEQCOLOR";

		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";
		public static final String K_9 = "9";
	}

	// Define the constants available for DM_MOVINGMAPMODES

	public static class DM_MOVINGMAPMODES {
		private DM_MOVINGMAPMODES() {
		}

		public static final String _ID = "MOVINGMAPMODES";

		/**
		 * Fifteen mode keys, "0" to "14", each number in that range present once.
		 */
		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_10 = "10";
		public static final String K_11 = "11";
		public static final String K_12 = "12";
		public static final String K_13 = "13";
		public static final String K_14 = "14";
		public static final String K_2 = "2";
		public static final String K_3 = "3";
		public static final String K_4 = "4";
		public static final String K_5 = "5";
		public static final String K_6 = "6";
		public static final String K_7 = "7";
		public static final String K_8 = "8";
		public static final String K_9 = "9";

	}

	// Define the constants available for DM_ASPECTRATIOLIST

	public static class DM_ASPECTRATIOLIST {
		private DM_ASPECTRATIOLIST() {
		}

		public static final String _ID = "ASPECTRATIOLIST";

		/**
		 * "NORMAL" and "NORMAL1" are separate keys. A startsWith("NORMAL") test would match both,
		 * while equals matches only one.
		 */
		public static final String K_CINEMA = "CINEMA";
		public static final String K_FULL = "FULL";
		public static final String K_NORMAL		= "NORMAL";
		public static final String K_NORMAL1 = "NORMAL1";

	}

	// Define the constants available for DM_AppSettings

	public static class DM_AppSettings {
		private DM_AppSettings() {
		}

		public static final String _ID = "AppSettings";

		/**
		 * Each K_ field holds the setting name with K_ removed, such as "appHeartBeatFreq". These
		 * are setting names only; the setting values are not held in this class.
		 */
		public static final String K_appHeartBeatFreq 			= "appHeartBeatFreq";
		public static final String K_appHeartBeatTimeout 		= "appHeartBeatTimeout";
		public static final String K_appTitle 					= "appTitle";
		public static final String K_bgColor 					= "bgColor";
		public static final String K_coachMarkImage 			= "coachMarkImage";
		public static final String	K_contextAccessReqTimeout 			= "contextAccessReqTimeout";
		public static final String K_disableSwipeGestures 		= "disableSwipeGestures";
		public static final String K_fgColor 					= "fgColor";
		public static final String K_graphicsPackagePrefix 			= "graphicsPackagePrefix";
		public static final String K_highlightColor 			= "highlightColor";
		public static final String K_macroThreshold 			= "macroThreshold";
		public static final String K_movingMapDataPushFreq 		= "movingMapDataPushFreq";
		public static final String K_movingMapEnabled 			= "movingMapEnabled";
		public static final String K_movingMapHeartBeatFreq 	= "movingMapHeartBeatFreq";
		public static final String K_movingMapHeartBeatTimeout 			= "movingMapHeartBeatTimeout";
		public static final String K_movingMapMaxClients 		= "movingMapMaxClients";
		/**
		 * Eight keys share the "movingMap" prefix, from K_movingMapDataPushFreq to
		 * K_movingMapWorldGuidePath, including K_movingMapEnabled.
		 */
		public static final String K_movingMapServerIP 			= "movingMapServerIP";
		public static final String K_movingMapServerPort 		= "movingMapServerPort";
		public static final String K_movingMapWorldGuidePath 			= "movingMapWorldGuidePath";
		public static final String K_pressAndHoldInitDelay 		= "pressAndHoldInitDelay";
		public static final String K_pressAndHoldPeriod 		= "pressAndHoldPeriod";
		public static final String K_splashFgColor 			= "splashFgColor";
		public static final String K_stackingThreshold			= "stackingThreshold";
		public static final String K_systemID					= "systemID";
		public static final String K_systemTree1 			= "systemTree1";
		public static final String K_systemTree2			= "systemTree2";
		public static final String K_systemZoneFixed 			= "systemZoneFixed";
		/**
		 * k_centerLabel has a lower-case k, and its name differs from its text "zonesLabelCenter",
		 * so searching the code for that string finds this field only through its literal.
		 * k_lopaSkip keeps the usual match of name and text.
		 */
		public static final String k_centerLabel 				= "zonesLabelCenter";
		public static final String k_lopaSkip 					= "lopaSkip";

	}

	// Define the constants available for DM_CABINBRIGHTNESSValues
	public static class DM_CABINBRIGHTNESSValues {
		private DM_CABINBRIGHTNESSValues() {
		}

		public static final String _ID = "CABINBRIGHTNESSValues";

		public static final String K_0 = "0";
		public static final String K_1 = "1";
		public static final String K_2 = "2";
		public static final String K_3 = "3";

	}

	// Define the constants available for DM_OnAir_Voice_Service_List
	public static class DM_OnAir_Voice_Service_List {
		private DM_OnAir_Voice_Service_List() {
		}

		public static final String _ID = "OnAir_Voice_Service_List";

		/**
		 * Three lower-case keys: "off", "on" and "unknown". The next DM_OnAir_ list pairs "false"
		 * and "true" with the same "unknown".
		 */
		public static final String K_off			 		= "off";
		public static final String K_on 				= "on";
		public static final String K_unknown 			= "unknown";

	}

	// Define the constants available for DM_OnAir_GSM_Authorization_List
	public static class DM_OnAir_GSM_Authorization_List {
		private DM_OnAir_GSM_Authorization_List() {
		}

		public static final String _ID = "OnAir_GSM_Authorization_List";

		public static final String K_false			 	= "false";
		public static final String K_true 			= "true";
		public static final String K_unknown 	= "unknown";

	}

	// Define the constants available for DM_OnAir_INMARSAT_QOS_List
	public static class DM_OnAir_INMARSAT_QOS_List {
		private DM_OnAir_INMARSAT_QOS_List() {
		}

		public static final String _ID = "OnAir_INMARSAT_QOS_List";

		/**
		 * Holds "0", "1", "5" and "unknown", with no keys for 2 to 4. DM_OnAir_INMARSAT_SS_List
		 * holds the same four strings.
		 */
		public static final String K_0			 	= "0";
		public static final String K_1 			= "1";
		public static final String K_5 			= "5";
		public static final String K_unknown 	= "unknown";

	}

	// Define the constants available for DM_OnAir_INMARSAT_SS_List
	public static class DM_OnAir_INMARSAT_SS_List {
		private DM_OnAir_INMARSAT_SS_List() {
		}

		public static final String _ID = "OnAir_INMARSAT_SS_List";

		public static final String K_0		 	= "0";
		public static final String K_1 			= "1";
		public static final String K_5 			= "5";
		public static final String K_unknown 	= "unknown";

	}

	// Define the constants available for DM_ConnectivityStatusList
	public static class DM_ConnectivityStatusList {
		private DM_ConnectivityStatusList() {
		}

		public static final String _ID = "ConnectivityStatusList";

		public static final String K_false 			= "false";
		public static final String K_true 	= "true";

	}

	// Define the constants available for DM_WaterHeaterStatusList
	public static class DM_WaterHeaterStatusList {
		private DM_WaterHeaterStatusList() {
		}

		public static final String _ID = "WaterHeaterStatusList";

		public static final String K_false = "false";
		public static final String K_true = "true";

	}

	// Define the constants available for DM_VTStatus
	public static class DM_VTStatus {
		private DM_VTStatus() {
		}

		public static final String _ID = "VTStatus";

		public static final String K_Cruise_Altitude_Only 			= "Cruise Altitude Only";
		public static final String K_Degraded				 			= "Degraded";
		public static final String K_Functional					= "Functional";
		public static final String K_Inoperative 		    = "Inoperative";
		/**
		 * "Level Unknown" and "Unknown" are separate keys, and "Tank level" uses a lower-case l,
		 * so each must be matched exactly.
		 */
		public static final String K_Level_Unknown 			= "Level Unknown";
		/**
		 * A percent sign cannot appear in a Java identifier, so "%" becomes _p_ in the field name:
		 * "Level at 100%" is K_Level_at_100_p_, and "Tank level at 70%" is K_Tank_level_at_70_p_.
		 */
		public static final String K_Level_at_100_p_ 				= "Level at 100%";
		public static final String K_Level_at_70_p_					= "Level at 70%";
		public static final String K_Tank_level_at_100_p_ 	= "Tank level at 100%";
		public static final String K_Tank_level_at_70_p_ 			= "Tank level at 70%";
		public static final String K_Unknown 				= "Unknown";

	}

	// Define the constants available for DM_AuxSubTypeList
	public static class DM_AuxSubTypeList {
		private DM_AuxSubTypeList() {
		}

		public static final String _ID = "AuxSubTypeList";

		/**
		 * Thirteen sub-type keys, all single tokens without spaces, so each field name is K_ plus
		 * the exact text, as K_CompAudio holds "CompAudio".
		 */
		public static final String K_AOD				 		= "AOD";
		public static final String K_AftMon						= "AftMon";
		public static final String K_Bluetooth		    = "Bluetooth";
		public static final String K_CompAV 				= "CompAV";
		public static final String K_CompAudio 	= "CompAudio";
		public static final String K_FwdMon 				= "FwdMon";
		public static final String K_HD					= "HD";
		public static final String K_MidMon 				= "MidMon";
		public static final String K_PC 				= "PC";
		public static final String K_PopMon 				= "PopMon";
		public static final String K_QuadCamera 				= "QuadCamera";
		public static final String K_TailCamera		= "TailCamera";
		public static final String K_VHF2			= "VHF2";

	}

	// Define the constants available for DM_TempMasterValues
	public static class DM_TempMasterValues {
		private DM_TempMasterValues() {
		}

		public static final String _ID = "TempMasterValues";

		public static final String K_false			 	= "false";
		public static final String K_true 			= "true";

	}

	// Define the constants available for DM_CabinMasterValues
	public static class DM_CabinMasterValues {
		private DM_CabinMasterValues() {
		}

		public static final String _ID = "CabinMasterValues";

		/**
		 * Adds "Unknown" with a capital U to the lower-case "false" and "true" of
		 * DM_TempMasterValues.
		 */
		public static final String K_Unknown		= "Unknown";
		public static final String K_false			= "false";
		public static final String K_true 			= "true";

	}

	// Define the constants available for DM_SatcomPowerValues
	public static class DM_SatcomPowerValues {
		private DM_SatcomPowerValues() {
		}

		public static final String _ID = "SatcomPowerValues";

		public static final String K_0			 	= "0";
		public static final String K_1 		= "1";
		public static final String K_2			= "2";

	}

	// Define the constants available for DM_GalleyMasterValues
	public static class DM_GalleyMasterValues {
		private DM_GalleyMasterValues() {
		}

		public static final String _ID = "GalleyMasterValues";

		public static final String K_Unknown				= "Unknown";
		/**
		 * Here the underscore is part of the stored text, not an encoded space, so K_Unknown_Off
		 * holds exactly "Unknown_Off".
		 */
		public static final String K_Unknown_Off		= "Unknown_Off";
		public static final String K_Unknown_On			= "Unknown_On";
		public static final String K_false			 	= "false";
		public static final String K_true 			= "true";

	}

	// Define the constants available for DM_FanLevel
	public static class DM_FanLevel {
		private DM_FanLevel() {
		}

		public static final String _ID = "FanLevel";

		/**
		 * Four keys with spaces turned into underscores in the field names, as K_High_Heat holds
		 * "High Heat". "Off" is capitalised, unlike the "off" in DM_OnAir_Voice_Service_List.
		 */
		public static final String K_Fan_Only 		= "Fan Only";
		public static final String K_High_Heat 	= "High Heat";
		public static final String K_Low_Heat		= "Low Heat";
		public static final String K_Off				= "Off";

	}

	// Define the constants available for DM_TEMP_PRESETS
	public static class DM_TEMP_PRESETS {
		private DM_TEMP_PRESETS() {
		}

		public static final String _ID = "TEMP_PRESETS";

		/**
		 * Uses the _ prefix rather than K_ for its values "Normal" and "Sleep", the same form as
		 * the string constants in PRESETVIEW and ROOM.
		 */
		public static final String _NORMAL				= "Normal";
		public static final String _SLEEP				= "Sleep";

	}
	
	// Define the constants available for DM_LUMINANCEMAP
	public static class DM_LUMINANCEMAP {
		private DM_LUMINANCEMAP() {
		}

		/**
		 * This class and the next three hold only an _ID, with no key constants.
		 */
		public static final String _ID = "LUMINANCEMAP";

	}
	
	// Define the constants available for DM_SATURATIONMAP
	public static class DM_SATURATIONMAP {
		private DM_SATURATIONMAP() {
		}

		public static final String _ID = "SATURATIONMAP";

	}
	
	// Define the constants available for DM_WHITETEMPMAP
	public static class DM_WHITETEMPMAP {
		private DM_WHITETEMPMAP() {
		}

		public static final String _ID = "WHITETEMPMAP";

	}
	
	// Define the constants available for DM_ZONEIMAGES
	public static class DM_ZONEIMAGES {
		private DM_ZONEIMAGES() {
		}

		public static final String _ID = "ZONEIMAGES";

	}

	// Define the constants available for DM_ZoneOrder
	public static class DM_ZoneOrder {
		private DM_ZoneOrder() {
		}

		public static final String _ID = "ZoneOrder";

		/**
		 * Thirteen keys, "1" to "13", with no "0". They are declared in string order, so K_10 to
		 * K_13 appear between K_1 and K_2.
		 */
		public static final String K_1			 	= "1";
		public static final String K_10 		= "10";
		public static final String K_11			= "11";
		public static final String K_12			 	= "12";
		public static final String K_13 		= "13";
		public static final String K_2			= "2";
		public static final String K_3			 		= "3";
		public static final String K_4 			= "4";
		public static final String K_5				= "5";
		public static final String K_6			 	= "6";
		public static final String K_7 		= "7";
		public static final String K_8			= "8";
		public static final String K_9			 		= "9";

	}

	// Define the constants available for DM_CallMapStatusList
	public static class DM_CallMapStatusList {
		private DM_CallMapStatusList() {
		}

		public static final String _ID = "CallMapStatusList";

		public static final String K_false					= "false";
		public static final String K_true					= "true";

	}

	// Define the constants available for DM_BDUIPAddress
	public static class DM_BDUIPAddress {
		private DM_BDUIPAddress() {
		}

		public static final String _ID = "BDUIPAddress";

		/**
		 * Each value contains a dot, which becomes an underscore in the field name, so
		 * K_BULKHEAD_BDU_InstanceName holds "BULKHEAD.BDU_InstanceName". The text itself also
		 * contains an underscore, so the name alone cannot show where the dot was.
		 */
		public static final String K_BULKHEAD_BDU_InstanceName				= "BULKHEAD.BDU_InstanceName";
		public static final String K_BULKHEAD_SRMEB_InstanceName		= "BULKHEAD.SRMEB_InstanceName";

	}

	// Define the constants available for DM_ShowBadgeStatusList
	public static class DM_ShowBadgeStatusList {
		private DM_ShowBadgeStatusList() {
		}

		public static final String _ID = "ShowBadgeStatusList";

		/**
		 * Another lower-case true/false pair, the same strings held by DM_CallMapStatusList,
		 * DM_ConnectivityStatusList and DM_WaterHeaterStatusList.
		 */
		public static final String K_false					= "false";
		public static final String K_true					= "true";

	}

}
