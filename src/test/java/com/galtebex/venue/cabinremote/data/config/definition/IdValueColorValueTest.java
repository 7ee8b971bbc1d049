/*
 * Checks IdValue's key builders and lenient number parsing, and ColorValue's conversion of
 * eight-digit 0x strings, with alpha last, into ARGB ints with alpha first.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import org.junit.Test;

public class IdValueColorValueTest {

    @Test
    public void idValueKeysAndNumbers() {
        assertEquals("3.POPUP.AMSU", IdValue.toLayoutMappingKey("3", ViewLocation.POPUP, "AMSU"));
        // Without a location, the key still uses POPUP, matching the three-argument form above.
        assertEquals("6.POPUP.LIGHT", IdValue.toLayoutMappingKey("6", "LIGHT"));
        assertEquals("6.2", IdValue.toWidgetKey("6", "2"));
        // Leading whitespace is tolerated, but any other non-digit character or a null yields -1
        // rather than an exception.
        assertEquals(12, IdValue.toIntValue(" 12"));
        assertEquals(-1, IdValue.toIntValue("12a"));
        assertEquals(-1, IdValue.toIntValue(null));
        assertEquals(2.5f, IdValue.toFloatValue("2.5"), 0f);
        assertEquals(45, IdValue.getControlId_MAIN_SOURCE_SELECT(Const.WidgetType_MONITOR._ID_INT));
        assertEquals(-1, IdValue.getControlId_MAIN_SOURCE_SELECT(Const.WidgetType_LIGHT._ID_INT));
    }

    @Test
    public void colorValueReadsRgbaAndRejectsOtherForms() throws Exception {
        // The last two hex digits are the alpha and move to the top byte: "0x007AFFFF" gives
        // 0xFF007AFF.
        assertEquals(0xFF007AFF, ColorValue.parseValue("0x007AFFFF"));
        assertEquals(0x33C7C7CC, ColorValue.parseValue("0xC7C7CC33"));
        assertEquals(0xFFC7C7CC, ColorValue.parseColorWithFullAlpha("0xC7C7CC33"));
        // parseValue2 takes six digits with no prefix and supplies full alpha.
        assertEquals(0xFF007AFF, ColorValue.parseValue2("007AFF"));
        // 150 is 0x96, which replaces the top byte.
        assertEquals(0x96000000, ColorValue.changeAlpha(0xFF000000, 150));
        // A null, a "#" prefix, only six digits and a non-hex digit must each raise
        // ConfigException.
        for (String bad : new String[]{null, "#007AFF", "0x007AFF", "0x007AFFGG"}) {
            try {
                ColorValue.parseValue(bad);
                fail(bad);
            } catch (ConfigException expected) {
            }
        }
    }
}
