/*
 * Holds nine color ints for the UI, starting from defaults parsed in the constructor. Each color
 * has paired setters: the String form parses with ColorValue and keeps the old value when the
 * string is blank or fails to parse, while the int form assigns directly. The background is kept
 * twice, once forced to full alpha and once with its parsed alpha. Instances come from newIntance
 * and pass between components as a Parcelable, with the nine ints written and read in one fixed
 * order.
 */
package com.galtebex.venue.cabinremote.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.util.StringTool;

public class ColorSetting implements Parcelable {
	private int bgColor;
	private int bgColorWithAlpha;
	private int fgColor;
	private int menuActiveColor;
	private int menuBgColor;
	private int tfColor;
	private int tbColor;
	private int menuWarningColor;
	private int menuDisabledColor;
	
	private ColorSetting() {
        // All defaults share one try block, so if a string fails to parse, that field and every
        // field after it stay 0.
        try {
            bgColor = ColorValue.parseValue("0xFFFFFFFF");
            bgColorWithAlpha = ColorValue.parseValue("0xFFFFFFFF");

            fgColor = ColorValue.parseValue("0x007AFFFF");
            menuActiveColor = ColorValue.parseValue("0x007AFF7F");
            menuBgColor = ColorValue.parseValue("0xC7C7CC33");
            tfColor = ColorValue.parseValue("0x1F1F21FF");
            tbColor = ColorValue.parseValue("0xF7F7F7FF");
            menuWarningColor = ColorValue.parseValue("0xFF1300DF");
            menuDisabledColor = ColorValue.parseValue("0xC7C7CCCC");


        } catch (ConfigException e){
            e.printStackTrace();
        }

	}

	public static ColorSetting newIntance() {
		ColorSetting bo = new ColorSetting();
		return bo;
	}

	/**
	 * Both background fields come from one string. If the first parse fails neither changes; if
	 * only the second fails, bgColor is already updated.
	 */
	public void setBgColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				bgColor = ColorValue.parseColorWithFullAlpha(value);
				bgColorWithAlpha = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Sets only bgColor; bgColorWithAlpha keeps its value unless setBgColorWithAlpha is also
     * called.
     */
    public void setBgColor(int value) {
        bgColor = value;
    }

	public void setBgColorWithAlpha(int value) {
		bgColorWithAlpha = value;

	}

	public int getBgColor() {
		return bgColor;
	}

    public int getBgColorWithAlpha() {
        return bgColorWithAlpha;
    }

	public void setFgColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
                fgColor = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setFgColor(int value) {
		this.fgColor = value;
	}
	
	public int getFgColor() {
		return fgColor;
	}

	public void setMenuActiveColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
                menuActiveColor = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setMenuActiveColor(int value) {
		this.menuActiveColor = value;
	}
	
	public int getMenuActiveColor() {
		return menuActiveColor;
	}

	public void setMenuBgColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				menuBgColor = ColorValue.parseValue(value);;
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}

    public void setMenuBgColor(int value) {
        menuBgColor = value;
    }

	public int getMenuBgColor() {
		return menuBgColor;
	}

	public int getTfColor() {
		return tfColor;
	}

	public void setTfColor(int tfColor) {
		this.tfColor = tfColor;
	}
	
	public void setTfColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				tfColor = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}

	
	public int getTbColor() {
		return tbColor;
	}

	public void setTbColor(int tbColor) {
		this.tbColor = tbColor;
	}
	
	public void setTbColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				tbColor = ColorValue.parseValue(value);;
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}

	public int getMenuWarningColor() {
		return menuWarningColor;
	}

	public void setMenuWarningColor(int menuWarningColor) {
		this.menuWarningColor = menuWarningColor;
	}
	
	public void setMenuWarningColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				menuWarningColor = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getMenuDisabledColor() {
		return menuDisabledColor;
	}

	public void setMenuDisabledColor(int menuDisabledColor) {
		this.menuDisabledColor = menuDisabledColor;
	}
	
	public void setMenuDisabledColor(String value) {
		if(!StringTool.isBlank( value)) {
			try {
				menuDisabledColor = ColorValue.parseValue(value);
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int describeContents() {
		// Only ints are written, with no file descriptors, so there are no special contents to
		// flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// bgColorWithAlpha is written right after bgColor. After a parcel round-trip it holds
		// the sender's value.
		dest.writeInt(bgColor);
		dest.writeInt(bgColorWithAlpha);
		dest.writeInt(fgColor);
		dest.writeInt(menuActiveColor);
		dest.writeInt(menuBgColor);
		dest.writeInt(tfColor);
		dest.writeInt(tbColor);
		dest.writeInt(menuWarningColor);
		dest.writeInt(menuDisabledColor);
	}

	/**
	 * Reads must follow writeToParcel's order exactly; since every field is an int, a mismatch
	 * would silently swap colors rather than fail.
	 */
	public static final Parcelable.Creator<ColorSetting> CREATOR = new Parcelable.Creator<ColorSetting>() {

		@Override
		public ColorSetting createFromParcel(Parcel source) {

			// newIntance parses the defaults first, and the parcel then overwrites every field.
			ColorSetting result = ColorSetting.newIntance();
			result.bgColor = source.readInt();
			result.bgColorWithAlpha = source.readInt();
			result.fgColor = source.readInt();
			result.menuActiveColor = source.readInt();
			result.menuBgColor = source.readInt();
			result.tfColor = source.readInt();
			result.tbColor = source.readInt();
			result.menuWarningColor = source.readInt();
			result.menuDisabledColor = source.readInt();
			
			return result;
		}

		@Override
		public ColorSetting[] newArray(int size) {
			return new ColorSetting[size];
		}
	};

}
