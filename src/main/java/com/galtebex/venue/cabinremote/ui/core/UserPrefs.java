/*
 * Keeps the app's user settings in the default SharedPreferences. These are a cached password list
 * keyed by account and loaded configuration version, a unit choice, a time-format choice, per-seat
 * temperature units and a flight data string. Unit and time choices are stored as enum ordinals
 * and mirrored in static fields that are filled on first read, so later reads skip storage. A
 * SYSTEM choice is resolved on each read from the device locale or the 24-hour setting. Per-seat
 * temperature units live in one JSON map whose DEFAULT entry the unit toggle rewrites, and every
 * write is committed synchronously.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

public class UserPrefs {
    /**
     * Keys in the default SharedPreferences; the unit and time keys hold ints, the others hold
     * strings.
     */
    public final static String sKEY_PASSWORD_CACHE   = "prefPasswordCache";
    public final static String sKEY_TIME             = "prefTime";
    public final static String sKEY_UNIT             = "prefUnit";
    public final static String sKEY_TEMP_MAP         = "prefTempMap";
    public final static String sKEY_FLTDATA          = "prefFltData";

    /**
     * Seat name used as the map key for the fallback temperature entry; saving this seat through
     * setTemperaturePref discards every other seat entry.
     */
    public static final String DEFAULT_TEMP_SETTING_STRING = "DEFAULT";

    public enum _prefType {
        PREF_TIME,
        PREF_UNIT,
        PREF_FLTDATA
    }

    /**
     * Unit and time choices are persisted by ordinal, so the order of these constants is part of
     * the stored format; PREF_NONE at ordinal 0 also serves as the "nothing stored" default.
     */
    public enum _prefValue {
        PREF_NONE,
        PREF_SYSTEM,
        PREF_TIME_12,
        PREF_TIME_24,
        PREF_UNIT_IMPERIAL,
        PREF_UNIT_METRIC;

        /**
         * Linear search by ordinal; returns null when no constant has that ordinal, for example a
         * stored 9.
         */
        private static _prefValue _prefValueFromInt(int value) {
            for (_prefValue prefValue : values()) {
                if (value == prefValue.ordinal()) {
                    return prefValue;
                }
            }
            return null;
        }
    }

    public enum TempUnit {
        F ("°F"),
        C ("°C");

        private String label;

        TempUnit(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * In-memory mirrors of the stored unit and time choices; PREF_NONE means not yet loaded, and
     * getUnitPref/getTimePref fill them on first read.
     */
    static _prefValue _currentUnitPref = _prefValue.PREF_NONE;
    static _prefValue _currentTimePref = _prefValue.PREF_NONE;

    /**
     * Held only in these static fields for the life of the process; nothing here writes them to
     * SharedPreferences.
     */
    static String _lastUnitSettingsKey = "";
    static String _lastTimeSettingsKey = "";

    /**
     * Returns the value of a preference of the specified type.
     *
     * @param prefType Specifies the preference type.
     *
     * @return The specified preference.
     */
    public static _prefValue getPref(_prefType prefType) {
        _prefValue prefValue = _prefValue.PREF_NONE;

        // PREF_FLTDATA has no case here, so asking for it returns PREF_NONE.
        switch (prefType) {
            case PREF_TIME: {
                prefValue = getTimePref();
                break;
            }
            case PREF_UNIT: {
                prefValue = getUnitPref();
                break;
            }
        }
        return prefValue;
    }

    /**
     * Clears the cabin password cache
     */
    public static void clearPasswordCache() {
        clearPref(sKEY_PASSWORD_CACHE);
    }

    /**
     * Returns the password for the supplied account name and the loaded configuration version.
     *
     * @param email Specifies the account name.
     *
     * @return The specified password, or an empty string, if not found.
     */
    public static String getPasswordCache(String email) {

        String cabinVersion = CabinRemote.getApp().getAppSettings().getConfVerLoaded();
        String cachedPasswords = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).getString(sKEY_PASSWORD_CACHE, "");

        // Entries have the form password;;email;;version and are joined by ;;;. For example,
        // p1;;u1;;7;;;p2;;u2;;7 splits into two entries, each with field 0 the password, field 1
        // the account and field 2 the version.
        if (cachedPasswords.contains(";;;")) {
            String[] credentials = cachedPasswords.split(";;;");

            for (String s : credentials) {
                String[] vals = s.split(";;");
                if (vals[1].equals(email) && (vals[2].equals(cabinVersion)))
                    return vals[0];
            }
        } else if (cachedPasswords.contains(";;")) {
            // A single entry has no ;;; separator but still contains ;;, so it is split directly
            // into its three fields.
            String vals[] = cachedPasswords.split(";;");

            if (vals[1].equals(email) && (vals[2].equals(cabinVersion)))
                return vals[0];
        }

        // Also reached when the cache is empty or when no entry matches both the account and the
        // current configuration version.
        return "";
    }

    /**
     * Stores the password for the supplied account name, replacing any earlier entry
     * for the same account and configuration version.
     *
     * @param password Specifies the password.
     * @param email Specifies the account name.
     */
    public static void putPasswordIntoCache(String password, String email) {
        String cabinVersion = CabinRemote.getApp().getAppSettings().getConfVerLoaded();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext());
        String cachedPasswords = preferences.getString(sKEY_PASSWORD_CACHE, "");

        String emailPassword = getPasswordCache(email);

        // Removes any entry with the same account and version before the new one is appended, so
        // each account and version pair appears at most once.
        if ((emailPassword != null) || (emailPassword.isEmpty() == false)) {
            if (cachedPasswords.contains(";;;")) {
                String[] credentials = cachedPasswords.split(";;;");
                // charStart is the offset where the current entry begins in the joined string;
                // each step adds the entry length plus 3 for the ;;; after it.
                int charStart = 0;
                for (String s : credentials) {
                    String vals[] = s.split(";;");
                    int strLen = s.length();

                    if (vals[1].equals(email) && (vals[2].equals(cabinVersion))) {
                        // Example: for p1;;u1;;7;;;p2;;u2;;7 with u2 matching, charStart is
                        // 9+3=12, so first is p1;;u1;;7;;; and the end index 12+3+9=24 is past the
                        // length of 21, which leaves second empty.
                        String first = cachedPasswords.substring(0, charStart);
                        String second = "";

                        // The +3 skips the separator that follows the matched entry; when the
                        // match is the last entry, the index runs past the end and second stays
                        // empty.
                        if ((charStart + 3 + strLen) <= cachedPasswords.length())
                            second = cachedPasswords.substring(charStart + 3 + strLen);

                        cachedPasswords = first + second;
                        // Trimming a leftover separator at either end keeps the string in
                        // entry;;;entry form; in the example above, p1;;u1;;7;;; becomes
                        // p1;;u1;;7.
                        if (cachedPasswords.endsWith(";;;"))
                            cachedPasswords = cachedPasswords.substring(0, cachedPasswords.length()-3);

                        if (cachedPasswords.startsWith(";;;"))
                            cachedPasswords = cachedPasswords.substring(3);

                        break;
                    }
                    charStart += strLen + 3;
                }
            } else if (cachedPasswords.contains(";;")) {
                String vals[] = cachedPasswords.split(";;");

                // A lone entry that matches empties the cache entirely.
                if (vals[1].equals(email) && (vals[2].equals(cabinVersion)))
                    cachedPasswords = "";
            }
        }

        // The new entry always goes last; for example, adding p3 for u3 at version 7 to p1;;u1;;7
        // gives p1;;u1;;7;;;p3;;u3;;7.
        String newPassword = password + ";;" + email + ";;" + cabinVersion;

        if (cachedPasswords.length() != 0)
            newPassword = cachedPasswords + ";;;" + newPassword;
        else
            newPassword = cachedPasswords + newPassword;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
        editor.putString(sKEY_PASSWORD_CACHE, newPassword);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Clears the flight data, time and unit preferences.
     *
     * @param full Not used.
     */
    public static void clearPrefs(boolean full) {
        // Only the stored values are removed. The static _currentUnitPref and _currentTimePref
        // keep their values, so getUnitPref and getTimePref do not see the removal.
        clearPref(sKEY_FLTDATA);
        clearPref(sKEY_TIME);
        clearPref(sKEY_UNIT);
    }

    /**
     * Clears a given preference
     *
     * @param key that uniquely identifies the preference
     */
    public static void clearPref(String key) {
        SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
        editor.remove(key);
        editor.commit();
    }

    /*
   Returns the appropriate cached unit preference value.
   Retrieves the appropriate value from the preferences, if it exists.
   Otherwise, stores the default value and returns it.
 */
    private static _prefValue getUnitPref() {
        // If the current preference is not yet set
        if (_currentUnitPref == _prefValue.PREF_NONE) {
            // Grab the value from the preferences
            int prefValOrdinal = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).getInt(sKEY_UNIT, _prefValue.PREF_NONE.ordinal());

            // If the value was set, we're good
            if (prefValOrdinal != _prefValue.PREF_NONE.ordinal()) {
                // Store the current value in _currentPref for faster grabbing
                _currentUnitPref = _prefValue._prefValueFromInt(prefValOrdinal);
            } else {
                // If the value was not set, store the default value, Metric
                setUnitPref(_prefValue.PREF_UNIT_METRIC);
                // The field is already set by setUnitPref; a stored default of Metric is what
                // later reads in a new process find.
                _currentUnitPref = _prefValue.PREF_UNIT_METRIC;
            }
        }
        // If the current value is System, derive the value from the device locale
        if (_currentUnitPref == _prefValue.PREF_SYSTEM) {
            // The field keeps PREF_SYSTEM, so the locale is consulted on every read and a locale
            // change takes effect without saving again.
            return getUnitPrefByLocale();
        }
        // Otherwise, return the found cached value.
        return _currentUnitPref;
    }

    /*
      Stores the selected unit domain value.
    */
    private static void setUnitPref(_prefValue pref) {
        // If the pref is valid for storage...
        switch (pref) {
            // PREF_NONE and the time values fall outside these cases, so neither storage nor the
            // cache changes for them.
            case PREF_SYSTEM:
            case PREF_UNIT_IMPERIAL:
            case PREF_UNIT_METRIC: {

                // Store the value in our cache
                _currentUnitPref = pref;

                // Update the appropriate preference
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
                // Stored as the ordinal, which getUnitPref later maps back with _prefValueFromInt.
                editor.putInt(sKEY_UNIT, pref.ordinal());
                editor.commit();
                break;
            }
        }
    }

    /*
        Determines whether the device locale is in a country using imperial units.
     */
    private static _prefValue getUnitPrefByLocale() {
        Locale locale = Locale.getDefault();
        // Compares the three-letter ISO country code of the default locale with three codes,
        // ignoring case; any other country, including a locale that has no country, yields metric.
        if (locale.getISO3Country().compareToIgnoreCase("LBR") == 0 ||
            locale.getISO3Country().compareToIgnoreCase("MMR") == 0 ||
            locale.getISO3Country().compareToIgnoreCase("USA") == 0)
            return _prefValue.PREF_UNIT_IMPERIAL;
        return _prefValue.PREF_UNIT_METRIC;
    }

    /*
        Returns the temperature unit matching the device locale.
     */
    private static TempUnit getTempUnitByLocale() {
        // Temperature follows the locale-derived unit only: imperial gives Fahrenheit, and
        // everything else gives Celsius.
        if (getUnitPrefByLocale().equals(_prefValue.PREF_UNIT_IMPERIAL))
            return TempUnit.F;
        else
            return TempUnit.C;
    }

    /**
     * Resolves a seat's temperature unit from the seat's own map entry first, then from the global
     * unit choice, with PREF_NONE or PREF_SYSTEM settled by the locale.
     */
    public static TempUnit getTemperaturePref(String seat) {
        _prefValue unit = _prefValue.PREF_NONE;

        HashMap<String, _prefValue> hashMap = getTempHashMap();
        // Example: with map {DEFAULT:METRIC, 3A:IMPERIAL}, seat 3A gives F; seat 4B has no entry
        // and falls back to getUnitPref, not to the DEFAULT entry.
        if (hashMap.containsKey(seat))
            unit = hashMap.get(seat);
        else
            unit = getUnitPref();

        if (unit.equals(_prefValue.PREF_NONE) || unit.equals(_prefValue.PREF_SYSTEM))
            unit = getUnitPrefByLocale();

        // Any value other than imperial, including a time value, maps to Celsius.
        switch (unit) {
            case PREF_UNIT_IMPERIAL:
                return TempUnit.F;

            case PREF_UNIT_METRIC:
            default:
                return TempUnit.C;
        }
    }

    /**
     * Records a Fahrenheit or Celsius choice for one seat by converting it to the matching unit
     * value and rewriting the whole JSON map.
     */
    public static void setTemperaturePref(String seat, TempUnit unit) {

        HashMap<String, _prefValue> hashMap;
        // Saving the DEFAULT seat starts from an empty map, so a map {DEFAULT:METRIC, 3A:IMPERIAL}
        // becomes {DEFAULT:IMPERIAL} after F is saved for DEFAULT.
        if (seat.equals(DEFAULT_TEMP_SETTING_STRING))
            hashMap = new HashMap<>();
        else
            hashMap = getTempHashMap();

        _prefValue prefValue = _prefValue.PREF_NONE;
        switch (unit) {
            case F:
                prefValue = _prefValue.PREF_UNIT_IMPERIAL;
                break;
            case C:
                prefValue = _prefValue.PREF_UNIT_METRIC;
                break;
        }

        hashMap.put(seat, prefValue);

        Gson gson = new Gson();
        // Gson writes the enum values by their names, so renaming a _prefValue constant changes
        // how stored maps are read back.
        String json = gson.toJson(hashMap);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
        editor.putString(sKEY_TEMP_MAP, json);
        editor.commit();
    }

    private static HashMap<String, _prefValue> getTempHashMap() {
        Type stringStringMap = new TypeToken<HashMap<String, _prefValue>>(){}.getType();
        String json = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).getString(sKEY_TEMP_MAP, "");
        Gson gson = new Gson();
        // When the key is absent, the stored default is the empty string, for which Gson returns
        // null; that null routes to the fallback map below.
        Object objJson = gson.fromJson(json, stringStringMap);
        HashMap<String, _prefValue> hashMap = objJson instanceof HashMap ? (HashMap<String, _prefValue>) objJson : null;

        if (hashMap == null) {
            hashMap = new HashMap<>();
            // The fallback map is returned but not saved. Its DEFAULT entry is the resolved global
            // unit, and getUnitPref may store Metric as a side effect.
            hashMap.put(DEFAULT_TEMP_SETTING_STRING, getUnitPref());
        }

        return hashMap;
    }



    /*
   Returns the appropriate cached time preference value.
   Retrieves the appropriate value from the preferences, if it exists.
   Otherwise, stores the default value and returns it.
 */
    private static _prefValue getTimePref() {
        // If the current preference is not yet set
        if (_currentTimePref == _prefValue.PREF_NONE) {
            // Grab the value from the preferences
            int prefValOrdinal = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).getInt(sKEY_TIME, _prefValue.PREF_NONE.ordinal());

            // If the value was set, we're good
            if (prefValOrdinal != _prefValue.PREF_NONE.ordinal()) {
                // Store the current value in _currentPref for faster grabbing
                _currentTimePref = _prefValue._prefValueFromInt(prefValOrdinal);
            } else {
                // If the value was not set, store the default value, 12 hour
                setTimePref(_prefValue.PREF_TIME_12);
                // The field is already set by setTimePref; a stored default of 12-hour is what
                // later reads in a new process find.
                _currentTimePref = _prefValue.PREF_TIME_12;
            }
        }
        // If the current value is System, query the device's time format setting
        if (_currentTimePref == _prefValue.PREF_SYSTEM) {
            // The field keeps PREF_SYSTEM, so the device's 24-hour setting is read on every call.
            return getTimePrefByLocale();
        }
        // Otherwise, return the found cached value.
        return _currentTimePref;
    }

    /*
      Stores the selected time domain value.
    */
    private static void setTimePref(_prefValue pref) {
        // If the pref is valid for storage...
        switch (pref) {
            // PREF_NONE and the unit values fall outside these cases and are neither stored nor
            // cached.
            case PREF_SYSTEM:
            case PREF_TIME_12:
            case PREF_TIME_24: {

                // Update the appropriate preference
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
                editor.putInt(sKEY_TIME, pref.ordinal());
                editor.commit();

                // Store the value in our cache
                _currentTimePref = pref;

                break;
            }
        }
    }

    /*
        Returns the time format matching the device's 24-hour setting.
     */
    private static _prefValue getTimePrefByLocale() {
        // The system 24-hour setting is read from the application context on each call.
        if (DateFormat.is24HourFormat(CabinRemote.getApp().getApplicationContext()) == true)
            return _prefValue.PREF_TIME_24;
        return _prefValue.PREF_TIME_12;
    }

    /**
     * Returns the resource id for current unit preference
     *
     * @return The resource id for current unit preference
     */
    public static int getUnitPrefResourceId() {
        // Loads the cache first if needed, then reports the stored choice itself, so PREF_SYSTEM
        // yields the System label rather than the locale-resolved unit.
        if (_currentUnitPref == _prefValue.PREF_NONE)
            getUnitPref();
        return getPrefResourceId(_currentUnitPref);
    }

    /**
     * Returns the resource id for current time preference
     *
     * @return The resource id for current time preference
     */
    public static int getTimePrefResourceId() {
        // Same pattern as the unit lookup, so PREF_SYSTEM maps to the System label.
        if (_currentTimePref == _prefValue.PREF_NONE)
            getTimePref();
        return getPrefResourceId(_currentTimePref);
    }

    /**
     * Returns the resource id for a given preference type
     *
     * @param   pref Specifies the given preference type.
     *
     * @return  The resource id for the given preference type
     */
    public static int getPrefResourceId(_prefValue pref) {
        // PREF_NONE has no case and yields 0.
        int resId = 0;

        switch (pref) {
            case PREF_SYSTEM: {
                resId = R.string.pref_System;
                break;
            }
            case PREF_TIME_12: {
                resId = R.string.pref_12Hr;
                break;
            }
            case PREF_TIME_24: {
                resId = R.string.pref_24Hr;
                break;
            }
            case PREF_UNIT_IMPERIAL: {
                resId = R.string.pref_Imperial;
                break;
            }
            case PREF_UNIT_METRIC: {
                resId = R.string.pref_Metric;
                break;
            }
        }
        return resId;
    }

    /**
     * Returns the preference value for a given label.
     *
     * @param   label Specifies the label of the given preference type.
     *
     * @return  The preference value for the given label
     */
    public static UserPrefs._prefValue getPreference(String label) {
        UserPrefs._prefValue retValue = UserPrefs._prefValue.PREF_NONE;

        // Labels are compared with the localized resource strings, so the caller must pass the
        // exact displayed text; any other text gives PREF_NONE.
        if (label.equals(getString(R.string.pref_System)))
            retValue = UserPrefs._prefValue.PREF_SYSTEM;
        else if (label.equals(getString(R.string.pref_12Hr)))
            retValue = UserPrefs._prefValue.PREF_TIME_12;
        else if (label.equals(getString(R.string.pref_24Hr)))
            retValue = UserPrefs._prefValue.PREF_TIME_24;
        else if (label.equals(getString(R.string.pref_Imperial)))
            retValue = UserPrefs._prefValue.PREF_UNIT_IMPERIAL;
        else if (label.equals(getString(R.string.pref_Metric)))
            retValue = UserPrefs._prefValue.PREF_UNIT_METRIC;

        return retValue;
    }

    /**
     * Returns the string value for a given resource id.
     *
     * @param   resId Specifies the given resource id.
     *
     * @return  The string value for a given resource id
     */
    private static String getString(int resId) {
        return CabinRemote.getApp().getApplicationContext().getResources().getString(resId);
    }

    /**
     * Toggles the next unit preference.
     *
     */
    public static void toggleNextUnitPref() {
        // Cycles Imperial to Metric to System to Imperial, choosing a matching default temperature
        // unit for each step.
        _prefValue prefValue = _prefValue.PREF_UNIT_IMPERIAL;
        TempUnit tempUnit = TempUnit.F;

        // Reads the field directly without loading it first, so a still-unloaded PREF_NONE or a
        // PREF_SYSTEM choice restarts the cycle at imperial.
        if (_currentUnitPref == _prefValue.PREF_UNIT_IMPERIAL) {
            prefValue = _prefValue.PREF_UNIT_METRIC;
            tempUnit = TempUnit.C;
        } else if (_currentUnitPref == _prefValue.PREF_UNIT_METRIC) {
            prefValue = _prefValue.PREF_SYSTEM;
            // In the System step, the temperature unit is taken from the locale at the moment of
            // toggling.
            tempUnit = getTempUnitByLocale();
        } else {
            prefValue = _prefValue.PREF_UNIT_IMPERIAL;
            tempUnit = TempUnit.F;
        }

        setUnitPref(prefValue);
        // Saving through the DEFAULT seat rebuilds the temperature map, so per-seat units are
        // reset on every toggle.
        setTemperaturePref(UserPrefs.DEFAULT_TEMP_SETTING_STRING, tempUnit);
    }

    /**
     * Toggles the next time preference.
     *
     */
    public static void toggleNextTimePref() {
        // Cycles 12-hour to 24-hour to System and back; System, or a field not yet loaded, moves
        // to 12-hour.
        _prefValue prefValue = _prefValue.PREF_TIME_12;
        if (_currentTimePref == _prefValue.PREF_TIME_12)
            prefValue = _prefValue.PREF_TIME_24;
        else
        if (_currentTimePref == _prefValue.PREF_TIME_24)
            prefValue = _prefValue.PREF_SYSTEM;

        setTimePref(prefValue);
    }

    /**
     * Retrieves last unit preferences settings key
     *
     * @return lastUnitSettingPrefKey
     */
    public static String getLastUnitSettingsKey() {
        return _lastUnitSettingsKey;
    }

    /**
     * Sets and stores last unit preferences settings key
     *
     * @param lastUnitSettingsKey to store
     */
    public static void setLastUnitSettingsKey(String lastUnitSettingsKey) {
        _lastUnitSettingsKey = lastUnitSettingsKey;
    }

    /**
     * Retrieves last time preferences settings key
     *
     * @return lastTimeSettingPrefKey
     */
    public static String getLastTimeSettingsKey() {
        return _lastTimeSettingsKey;
    }

    /**
     * Sets and stores last time preferences settings key
     *
     * @param lastTimeSettingsKey to store
     */
    public static void setLastTimeSettingsKey(String lastTimeSettingsKey) {
        _lastTimeSettingsKey = lastTimeSettingsKey;
    }

    /**
     * Resets unit and time preferences to default values and clears password cache
     *
     */
    public static void resetToDefault() {
        // Only the in-memory caches change and the stored time and unit ints stay. Because these
        // fields are no longer PREF_NONE, the stored values are not read again in this process.
        _currentTimePref  = _prefValue.PREF_TIME_12;
        _currentUnitPref  = _prefValue.PREF_UNIT_IMPERIAL;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
        // Putting null for a key in a SharedPreferences editor removes that key.
        editor.putString(sKEY_PASSWORD_CACHE, null);
        editor.commit();
    }

    /**
     * Returns the string value of a preference type
     *
     * @param prefType Specifies the preference type
     *
     * @return The string value that specifies the type
     */
    public static String getStringPref(_prefType prefType) {
        String key = "";

        // Only PREF_FLTDATA maps to a key; the other types leave the key empty.
        switch (prefType) {
            case PREF_FLTDATA: {
                key = sKEY_FLTDATA;
                break;
            }
            case PREF_TIME:
            case PREF_UNIT:
               break;
        }

        // An empty key returns an empty string without touching storage.
        return !key.isEmpty() ? getPrefString(key) : "";
    }

    /**
     * Stores the string value of a preference type
     *
     * @param prefType Specifies the preference type
     *
     * @param value Specifies the string value that describes the type
     */
    public static void putStringPref(_prefType prefType, String value) {
        String key = "";

        switch (prefType) {
            case PREF_FLTDATA: {
                key = sKEY_FLTDATA;
                break;
            }
            case PREF_TIME:
            case PREF_UNIT:
                break;
        }

        // Types without a key are ignored, so nothing is written for PREF_TIME or PREF_UNIT.
        if (!key.isEmpty()) putPrefString(key, value);
    }

    /**
     * Returns the stored flight data string.
     *
     * @param key Not used; the flight data key is always read
     *
     * @return The stored string value
     */
    private static String getPrefString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).getString(sKEY_FLTDATA, "");
    }

    /**
     * Stores the string value of a string preference type
     *
     * @param key Specifies the preference type
     *
     * @param value Specifies the string value that describes the type
     */
    private static void putPrefString(String key, String value) {
        // Writes the string under the given key and commits synchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext()).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
