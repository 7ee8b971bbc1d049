/*
 * String helpers for the app: emptiness and blank checks, integer parsing with a default,
 * concatenation with StringBuilder, extracting a token, converting screen units, and capitalizing
 * words. The class cannot be instantiated, and the public helpers are static. The two unit
 * conversions read the display metrics from the running application's resources.
 */
package com.galtebex.venue.cabinremote.util;

import android.util.DisplayMetrics;

import com.galtebex.venue.cabinremote.core.CabinRemote;

/**
 * Utility class which provides some more convenient operations upon Strings.
 *
 */
public class StringTool {

    private StringTool() {
        //prevent instantiation of this class
    }

    public static boolean isEmpty(String str) {
        // Unlike isBlank, a string of only spaces counts as not empty here.
        if (str == null || str.length() < 1)
            return true;
        else
            return false;
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        // Blank means null, of length zero, or made up only of characters that
        // Character.isWhitespace accepts.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int toInt(String valueStr, int defaultValue) {
        try {
            // A null, non-numeric or out-of-range string makes parseInt throw
            // NumberFormatException, so the default is returned instead. For example, toInt("abc",
            // 7) returns 7.
            return Integer.parseInt(valueStr);
        }
        catch (NumberFormatException ignore) {
            return defaultValue;
        }
    }

	public static String toString(Object... obj) {
		if (obj != null) {
			StringBuilder builder = new StringBuilder();
			for (Object o : obj) {
				// StringBuilder appends a null element as the text "null". Only a null array
				// itself makes the method return null.
				builder.append(o);
			}
			return builder.toString();
		} else {
			return null;
		}
	}

	public static String toString(int capacity, Object... obj) {
		if (obj != null) {
			StringBuilder builder = new StringBuilder(capacity);
			for (Object o : obj) {
				builder.append(o);
			}
			return builder.toString();
		} else {
			return null;
		}
	}

    private static final String WHITE_SPACE = " \n\t\r";
    public static String findWord(String str, String key) {
        if (str == null)
            return null;
        // The word runs from the start of key to the next space, newline, tab or carriage return.
        // For example, findWord("id=42 next", "id=") returns "id=42".
        int index = str.indexOf(key);
        if (index < 0)
            return null;
        int len  = str.length();
        int end = 1 + index;
        while (end < len && WHITE_SPACE.indexOf(str.charAt(end)) < 0)
            end++;
        return  str.substring(index, end);
    }

    /*
     * Convert pixels to dp
     */
    public static float pixelsToDP(float pixels) {
        DisplayMetrics displayMetrics = CabinRemote.getApp().getResources().getDisplayMetrics();
        // densityDpi is divided by 160, the baseline density. At 320 dpi the factor is 2, so 100
        // px gives 50 dp.
        return pixels / (displayMetrics.densityDpi / 160f);
    }

    protected float pixelsToSp(float px) {
        // scaledDensity also includes the user's font-size setting, so the result depends on that
        // setting as well as on screen density.
        float scaledDensity = CabinRemote.getApp().getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }



    /*
     * Convert input string to camel case where spaces are separators
     */
    public static String convertIntoCamelCase(String input_string) {
        if (input_string != null) {
            String[] tokens = input_string.split(" ");
            StringBuilder strBuilder = new StringBuilder(input_string.length());
            for (String token : tokens) {
                if (!token.isEmpty()) {
                    strBuilder.append(Character.toUpperCase(token.charAt(0)));
                    for (int i = 1; i < token.length(); i++) {
                        strBuilder.append(token.charAt(i));
                    }
                }
                // A space is appended after a token only while the output is shorter than the
                // input. This keeps runs of spaces and leading spaces, and avoids a space at the
                // end. For example, "a  b" becomes "A  B", with two spaces. Trailing spaces are
                // restored because split drops the trailing empty tokens.
                if (strBuilder.length() != input_string.length()) {
                    strBuilder.append(" ");
                }
            }
            return strBuilder.toString();
        }
        return null;
    }
}
