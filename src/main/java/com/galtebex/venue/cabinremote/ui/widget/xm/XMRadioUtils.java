/*
 * Static helpers that take the leading number from channel and preset row text.
 */
package com.galtebex.venue.cabinremote.ui.widget.xm;

public class XMRadioUtils
{
    public static String getChannelNumber(String channelString)
    {
        int index = channelString.indexOf(" - ");
        return channelString.substring(0, index -1);
    }

    public static String getPresetChannelNo(String presetChannel)
    {
        int index = presetChannel.indexOf(".");

        // Text without a dot gives an empty string.
        if(index == -1)
            return "";

        return presetChannel.substring(0, index);
    }

}
