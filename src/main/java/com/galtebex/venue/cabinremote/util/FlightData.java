/*
 * Turns the flight-data JSON reply into display strings for three-letter keys such as "ALT" or
 * "LAT". setRawJsonData parses the reply and keeps its "results" object, and dataForKey reads one
 * value and optionally passes it to formattedDataForKey, which picks a Convert formatter by the
 * key's string resource id. All of this shares static state: the parsed object, a validity flag
 * and the key-to-label map that init builds lazily. In demo mode, init loads built-in sample data
 * while no valid reply has been parsed. labelForKey uses the same map to return the translated
 * caption for a key.
 */
package com.galtebex.venue.cabinremote.util;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static utility class for providing flight data and formatted flight data.
 *
 */

public class FlightData {
    public static final String TAG = "FlightData";
    /**
     * The "results" object from the last successful parse. A failed parse leaves it as it was and
     * clears dataValid instead.
     */
    private static JSONObject flightDataJson;
    /**
     * True only after setRawJsonData parsed a reply down to response[0].results. dataForKey
     * returns "--" while it is false.
     */
    private static boolean dataValid;
    /**
     * Maps each three-letter data key to its R.string id. It is null until the first init() call,
     * and after that it is never rebuilt.
     */
    private static HashMap<String, Integer> mapLabels;


    /*
     * get translated label string for given key
     */
    public static String labelForKey(String key) {
        // "--" is returned when the key has no label or the lookup fails.
        String retString = "--";

        init();

        try {
            int label;
            // mapLabels.get returns null for an unknown key, and unboxing that null into the int
            // throws. The catch below handles it, so an unknown key logs a warning and returns
            // "--".
            if (mapLabels != null)
                label = mapLabels.get(key);
            else
                label = -1;
            if (label != -1)
                retString = CabinRemote.getApp().getApplicationContext().getResources().getString(label);
        }
        catch (Exception e) {
            Log.warn(TAG,"getLabelString: invalid key " + key + "...");
        }

        return retString;
    }


    /*
     * Store the raw Json data into a local variable, for later extraction
     */
    public static void setRawJsonData(String rawData) {

        try {
            // The reply must have the form {"response":[{"results":{...}}, ...]}, and only the
            // first array element is used. Any missing level throws, and the catch marks the data
            // invalid.
            flightDataJson = new JSONObject(rawData).getJSONArray("response").getJSONObject(0).getJSONObject("results");
            dataValid = true;
        }
        catch (Exception e) {
            Log.error(TAG, "Json extract exception: " + e.toString());
            dataValid = false;
        }
    }


    /*
     * Get result data string for given key
     */
    public static String dataForKey(String key, boolean useUnits) {
        // With units, a missing key ends up as "", because "--" has no "|" and the formatter
        // rejects it. Without units, a missing key gives "--". An empty value gives "--" in both
        // cases.
        String result = "--";
        if (init() && dataValid) {
            String rawData = "--";
            try {
                // getString throws when the key is absent, and the empty catch then leaves rawData
                // as "--".
                rawData = flightDataJson.getString(key);
            }
            catch (Exception e) {}
            if (!rawData.isEmpty()) {
                // With useUnits set to false, the raw pair is returned unchanged, e.g. "35000|FT".
                if (useUnits)
                    result = formattedDataForKey(key, rawData);
                else
                    result = rawData;
            }
        }
        return result;
    }

    // The following methods provide syntactic sugar for getting result strings...
    public static String Altitude(boolean useUnits) {return dataForKey("ALT",useUnits);}
    public static String TrueAirspeed(boolean useUnits) {return dataForKey("ASP",useUnits);}
    public static String OutsideAirTemp(boolean useUnits) {return dataForKey("ATP",useUnits);}
    public static String Date(boolean useUnits) {return dataForKey("DAT",useUnits);}
    public static String DistFromDepart(boolean useUnits) {return dataForKey("DFD",useUnits);}
    public static String DistToDest(boolean useUnits) {return dataForKey("DTD",useUnits);}
    public static String DestLatitude(boolean useUnits) {return dataForKey("DLA",useUnits);}
    public static String DestLongitude(boolean useUnits) {return dataForKey("DLO",useUnits);}
    public static String DirToDest(boolean useUnits) {return dataForKey("DRD",useUnits);}
    public static String DistTraveled(boolean useUnits) {return dataForKey("DTV",useUnits);}
    public static String DistTraveledPercent(boolean useUnits) {return dataForKey("DTP",useUnits);}
    public static String EstArrivalTime(boolean useUnits) {return dataForKey("EAT",useUnits);}
    /**
     * FLP has no case in formattedDataForKey, so with units it returns only the text before the
     * "|".
     */
    public static String FlightPhase(boolean useUnits) {return dataForKey("FLP",useUnits);}
    public static String GroundSpeed(boolean useUnits) {return dataForKey("GSP",useUnits);}
    public static String TrueHeading(boolean useUnits) {return dataForKey("HED",useUnits);}
    public static String Headwind(boolean useUnits) {return dataForKey("HWD",useUnits);}
    public static String DepartLat(boolean useUnits) {return dataForKey("LAD",useUnits);}
    public static String DepartLon(boolean useUnits) {return dataForKey("LOD",useUnits);}
    public static String Latitude(boolean useUnits) {return dataForKey("LAT",useUnits);}
    public static String Longitude(boolean useUnits) {return dataForKey("LON",useUnits);}
    public static String LocalTimeAtDest(boolean useUnits) {return dataForKey("LTD",useUnits);}
    public static String LocalTimeAtOrigin(boolean useUnits) {return dataForKey("LTO",useUnits);}
    public static String LocalTimeAtPresentPos(boolean useUnits) {return dataForKey("LTP",useUnits);}
    public static String Mach(boolean useUnits) {return dataForKey("MAC",useUnits);}
    public static String TimeSinceDepart(boolean useUnits) {return dataForKey("TSD",useUnits);}
    public static String TimeToDest(boolean useUnits) {return dataForKey("TTD",useUnits);}
    public static String WindAngle(boolean useUnits) {return dataForKey("WDA",useUnits);}
    public static String WindSpeed(boolean useUnits) {return dataForKey("WSP",useUnits);}

    /*
     * Format value|units - e.g. "35000|FT" - into a display string.
     * If either part is missing or invalid, return an empty string.
     */
    private static String formattedDataForKey(String key, String rawStr) {
        if (mapLabels == null)
            return "";

        try {
            // The limit of 2 splits only at the first "|", so "a|b|c" becomes ["a", "b|c"]. Input
            // without any "|" gives one part and returns "".
            String dataStrings[] = rawStr.split(Pattern.quote("|"), 2);
            if (2 != dataStrings.length)
                return "";

            String resultString = "";
            // The first part is the number, not the unit. For "35000|FT", unitStr is "35000" and
            // valueStr is "FT", and both are passed to Convert in that order.
            String unitStr = dataStrings[0];
            String valueStr = dataStrings[1];

            // The switch compares resource ids, not key strings. A key that is not in mapLabels
            // unboxes null and throws, and the outer catch turns that into "".
            switch (mapLabels.get(key)) {
                case R.string.ALT:
                case R.string.DFD:
                case R.string.DTD:
                case R.string.DTV:
                    resultString = Convert.formattedDistance(unitStr, valueStr);
                    break;

                case R.string.EAT:
                    resultString = Convert.parseMinutes(unitStr, true);
                    break;

                case R.string.HED:
                    // Only the number is kept and a degree sign is appended, so "31|HED" becomes
                    // "31°".
                    resultString = unitStr + "\u00B0";
                    break;

                case R.string.TSD:
                case R.string.TTD:
                    resultString = Convert.parseMinutes(unitStr, false);
                    break;

                case R.string.ASP:
                case R.string.GSP:
                case R.string.HWD:
                case R.string.WSP:
                    // The third argument is true only for GSP, so ground speed is formatted
                    // differently from the other three speeds.
                    resultString = Convert.formattedSpeed(unitStr, valueStr, (mapLabels.get(key) == R.string.GSP));
                    break;

                case R.string.DLA:
                case R.string.DLO:
                case R.string.LAD:
                case R.string.LAT:
                case R.string.LOD:
                case R.string.LON:
                    resultString = Convert.parseLatLon(unitStr);
                    break;

                case R.string.ATP:
                    resultString = Convert.formattedTemp(unitStr, valueStr);
                    break;

                case R.string.DAT:
                    resultString = Convert.formattedDate(unitStr);
                    break;

                case R.string.LTD:
                case R.string.LTO:
                case R.string.LTP:
                    resultString = Convert.formattedTime(unitStr, false);
                    break;

                case R.string.GMT:
                    resultString = Convert.formattedTime(unitStr, true);
                    break;

                // Keys with no special format, such as FLP, DTP, MAC, WDA and DRD, show just the
                // text before the "|".
                default:
                    resultString =  unitStr;
                    break;
            }

            return resultString;
        }
        catch (Exception e) {
            // Any exception thrown by a Convert formatter ends up here, so the caller gets ""
            // rather than an error.
            return "";
        }
    }

    /*
     * Initialize and populate the labels map
     * Always returns TRUE once the labels map is available
     */
    private static boolean init() {
        // If there is no data and we are in demo mode, set fake data
        if (CabinRemote.getApp().getAppStatus().isInDemo() && !dataValid) {
            // This runs on every call while demo mode is on and no valid data exists. It happens
            // before the map check, so it runs even after the map is built. Once the sample
            // parses, dataValid stops further reloads.
            initDemoData();
        }

        // Initialize the labels map if necessary
        if (mapLabels != null)
            return true;

        // The map is built only once. Its keys must match the JSON result keys, and its values
        // must match the case labels in formattedDataForKey.
        mapLabels = new HashMap<String, Integer>();
        mapLabels.put("FLP", R.string.FLP);
        mapLabels.put("LAD", R.string.LAD);
        mapLabels.put("LOD", R.string.LOD);
        mapLabels.put("DLA", R.string.DLA);
        mapLabels.put("DLO", R.string.DLO);
        mapLabels.put("DAT", R.string.DAT);
        mapLabels.put("LTD", R.string.LTD);
        mapLabels.put("LTO", R.string.LTO);
        mapLabels.put("LTP", R.string.LTP);
        mapLabels.put("DTV", R.string.DTV);
        mapLabels.put("DTP", R.string.DTP);
        mapLabels.put("MAC", R.string.MAC);
        mapLabels.put("EAT", R.string.EAT);
        mapLabels.put("WDA", R.string.WDA);
        mapLabels.put("DRD", R.string.DRD);
        mapLabels.put("HED", R.string.HED);
        mapLabels.put("TSD", R.string.TSD);
        mapLabels.put("TTD", R.string.TTD);
        mapLabels.put("ATP", R.string.ATP);
        mapLabels.put("ALT", R.string.ALT);
        mapLabels.put("DFD", R.string.DFD);
        mapLabels.put("DTD", R.string.DTD);
        mapLabels.put("HWD", R.string.HWD);
        mapLabels.put("WSP", R.string.WSP);
        mapLabels.put("ASP", R.string.ASP);
        mapLabels.put("GSP", R.string.GSP);
        mapLabels.put("LON", R.string.LON);
        mapLabels.put("LAT", R.string.LAT);
        mapLabels.put("GMT", R.string.GMT);

        return true;
    }

    private static void initDemoData() {
        // The sample has the same response/results layout as a live reply. Keys it lacks, such as
        // FLP and WSP, behave as missing ones do in dataForKey.
        String demoJson = "{\"id\":\"1vc0u8q45rg67\",\"type\":\"response\",\"response\":[{\"param\":[\"list\"],\"result-type\":\"multi\",\"results\":"
                + "{\"LAT\":\"N33:55:48|LAT\",\"ASP\":\"0|MI\",\"ATP\":\"30|C\",\"LTD\":\"160400|12Hour\""
                + ",\"EAT\":\"1285|12Hour\",\"DAT\":\"20150828|DAT\",\"DTD\":\"2144|MI\",\"GMT\":\"200400|12Hour\""
                + ",\"LON\":\"W118:24:00|LON\",\"ALT\":\"35000|FT\",\"LTP\":\"130400|12Hour\",\"HED\":\"31|HED\""
                + ",\"LTO\":\"130400|12Hour\",\"DTV\":\"0|MI\",\"TSD\":\"0|12Hour\",\"GSP\":\"0|MI\",\"TTD\":\"308|12Hour\",\"DFD\":\"0|MI\"\t},\"operator\":\"info\"}]}";
        // The sample goes through the same parser as live data, so it sets flightDataJson and
        // dataValid in the same way.
        setRawJsonData(demoJson);
    }
}
