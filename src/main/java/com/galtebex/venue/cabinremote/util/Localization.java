/*
 * Translates English UI strings into Russian, Simplified Chinese or Spanish, using lookup tables
 * loaded from a bundled CSV resource. init must run first: it fills three maps keyed by the
 * English text, one for each CSV column, and records the device language. localize then strips
 * escaped newlines and looks the string up in the map for the current language. If there is no
 * match, it returns the input unchanged. setLocale overrides the language that init detected.
 */
package com.galtebex.venue.cabinremote.util;

import android.content.res.Resources;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

/**
 * Localization class for Cabin Remote
 *
 */

public class Localization {

    private static HashMap<String, String> mRussian = new HashMap<String, String>();
    private static HashMap<String, String> mSimplifiedChinese = new HashMap<String, String>();
    private static HashMap<String, String> mSpanish = new HashMap<String, String>();
    /**
     * This value is replaced in init by Locale.getDefault().getLanguage(), which returns a bare
     * code such as "en". An English device therefore skips the "en-us" shortcut, finds no matching
     * map, and gets the input back unchanged.
     */
    private static String mLocale = "en-us";


	public static void init() {
        final Resources resources = CabinRemote.getApp().getResources();
        InputStream inputStream = resources.openRawResource(R.raw.localization);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String csvLine;

        try {
            while ((csvLine = reader.readLine()) != null) {
                // The split is on every comma, so a field that contains a comma moves the later
                // columns along. Double quotes are stripped from each field. A line with fewer
                // columns fills only the maps it reaches.
                String[] text = csvLine.split(",");
                if (text.length >= 2) {
                    // A key that appears twice, or a second init call, overwrites the earlier
                    // translation.
                    mRussian.put(text[0].replace("\"", ""), text[1].replace("\"", ""));
                    if (text.length >= 3) {
                        mSimplifiedChinese.put(text[0].replace("\"", ""), text[2].replace("\"", ""));
                        if (text.length >= 4)
                            mSpanish.put(text[0].replace("\"", ""), text[3].replace("\"", ""));
                    }
                }
            }
        }
        catch (IOException e) {
            // A read failure is rethrown unchecked, so init either fills the maps or stops the
            // caller.
            throw new RuntimeException("Error in reading CSV file: " + e);
        }
        finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }

        // Set the current Locale for future translations
        mLocale = Locale.getDefault().getLanguage();
	}

	/*
     * Allow app to set language other than primary
     */
    public static void setLocale(String locale) {
        // Only "ru", "zh" and "es" select a table, and "en-us" returns strings as they are. Any
        // other value also returns the input, after escaped newlines are replaced.
        mLocale = locale;
    }

    /*
     * Translate string to the locale language
     */
	public static String localize(String str) {
        if (str == null)
            return null;
        // The two-character sequence backslash-n becomes a space before the lookup, so CSV keys
        // must use the space form.
        if (str != null && str.contains("\\n")) {
            str = str.replace("\\n"," ");
        }
        if (mLocale.equals("en-us")) {
            return str;
        }
        else {
            String localizedStr = null;
            if (mLocale.equals("ru")) {
                localizedStr = mRussian.get(str);
            }
            else if (mLocale.equals("zh")) {
                localizedStr = mSimplifiedChinese.get(str);
            }
            else if (mLocale.equals("es")) {
                localizedStr = mSpanish.get(str);
            }
            // A missing or empty translation falls back to the English text.
            if (localizedStr == null || localizedStr.equals(""))
                return str;
            else return localizedStr;
        }
    }
    public static String localize(CharSequence str) {
		if (str == null)
			return null;
		else
			return localize(str.toString());
    }
}
