/*
 * Shows one flight data item as a label and value pair, using two TextViews inflated from a
 * layout, and can cycle through several flight data keys. It keeps an ordered list of keys and an
 * index to the current key. addKey appends a key and makes it current, modifyCurrentKey replaces
 * the current entry, update refreshes only the value from FlightData, and animateNextKey steps the
 * label through the keys. Text shown by the setters, addKey, modifyCurrentKey, update and
 * animateNextKey passes through Localization.localize first. The key list is created by the first
 * addKey, so update, getCurrentKey and modifyCurrentKey need at least one addKey before them.
 */
package com.galtebex.venue.cabinremote.ui.flightdata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.FlightData;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;

public class FlightDataParamView extends LinearLayout
{
	private TextView tvLabel;
	private TextView tvValue;
	private ArrayList<String> fdKeys;
	private int nCurrentKeyIdx = 0;

	public FlightDataParamView(Context context)
	{
		super(context);
		init();
	}

	public FlightDataParamView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public FlightDataParamView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public FlightDataParamView(Context context, ViewGroup widget, int padding)
	{
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, so tvLabel and tvValue are set before any setter can use them.
	 */
	private void init()
	{
		inflate( getContext(), R.layout.view_flightdata_param, this );
		this.tvLabel = (TextView)findViewById( R.id.tvLabel );
		this.tvValue = (TextView)findViewById( R.id.tvValue );
	}

	public void initColorSetting( final ColorSetting colorSetting )
	{
		this.tvLabel.setTextColor( colorSetting.getFgColor() );
		this.tvValue.setTextColor( colorSetting.getFgColor() );
	}

	public void setLabelFontSize( final int size )
	{
		this.tvLabel.setTextSize( size );
	}

	public void setValueFontSize( final int size )
	{
		this.tvValue.setTextSize( size );
	}

	public void setLabelText(final String labeltext )
	{
	    this.tvLabel.setText( Localization.localize(labeltext) );
	}

    public String getLabelText()
    {
        return (String)this.tvLabel.getText();
    }

	public void setValueText(final String valuetext )
	{
		this.tvValue.setText(  Localization.localize(valuetext) );
	}

	public String getValueText()
	{
		return (String)this.tvValue.getText();
	}

	public void setData( final String labeltext, final String valuetext )
	{
	    setLabelText(labeltext);
	    setValueText(valuetext);
	}

	/**
	 * Copies the other view's TextView references rather than its text, so afterwards both objects
	 * drive the same two TextViews.
	 */
	public void set(FlightDataParamView fp)
	{
		if (fp != this)
		{
			this.tvLabel = fp.tvLabel;
			this.tvValue = fp.tvValue;
		}
	}

	public boolean isEqual(FlightDataParamView fp)
	{
		// View does not override equals, so this compares TextView identity and is true only when
		// both objects share their TextViews, for example after set.
		return (fp.tvLabel.equals(this.tvLabel) && fp.tvValue.equals(this.tvValue));
	}

	public void addKey( final String fdKey )
	{
		if ( null == fdKeys )
		{
			fdKeys = new ArrayList<String>();
		}
		this.fdKeys.add( fdKey );
		if ( 1 == fdKey.length() )
		{
			this.tvLabel.setText( FlightData.labelForKey(fdKey) );
		}
		this.tvLabel.setText( Localization.localize( FlightData.labelForKey(fdKey) ) );
		this.tvValue.setText( Localization.localize( FlightData.dataForKey(fdKey, true) ) );

		// indexOf finds the first match, so a duplicate key points the index at the earlier entry:
		// keys [A, B] plus addKey("A") gives [A, B, A] with index 0.
		this.nCurrentKeyIdx = this.fdKeys.indexOf( fdKey );

	}

	public void modifyCurrentKey( final String fdKey )
	{
        // Returns early when the key is already current, so no label or value is rewritten.
        final String currentKey = this.fdKeys.get( this.nCurrentKeyIdx );
		if ( fdKey.equals( currentKey ) )
		{
			return;
		}
		if (null != this.fdKeys.get( nCurrentKeyIdx ))
		{
			// Overwrites the key in place, so the list size and current index stay the same.
			this.fdKeys.set( nCurrentKeyIdx, fdKey );
			if ( null != this.tvLabel )
			{
				this.tvLabel.setText( Localization.localize(FlightData.labelForKey(fdKey)) );

				String data = FlightData.dataForKey( fdKey, true );
				if ( null != this.tvValue )
				{
					this.tvValue.setText( Localization.localize(data) );
				}
			}

		}
	}

	public String getCurrentKey()
	{
		return this.fdKeys.get( nCurrentKeyIdx );
	}

	public void update()
	{
        // Only the value text is refreshed; the label keeps whatever the last key change set.
        final String key = this.fdKeys.get( this.nCurrentKeyIdx );

		String data = FlightData.dataForKey( key, true );

		this.tvValue.setText( Localization.localize(data) );
	}

	/**
	 * If nItem is below the key count, the view is hidden and the index resets to 0. Otherwise the
	 * label shows the current key, and the post-increment then moves the index one ahead, back to 0
	 * after the last key.
	 */
	public void animateNextKey( final int nItem )
	{
		if ( nItem < this.fdKeys.size() )
		{
			this.nCurrentKeyIdx = 0;
			this.setVisibility( View.GONE );
			return;
		}
		this.setVisibility(View.VISIBLE);

		// Only the label changes here; the value keeps its last text until update runs.
		this.tvLabel.setText( Localization.localize( FlightData.labelForKey(this.fdKeys.get( this.nCurrentKeyIdx++ )) ) );
		// Worked case with 3 keys and index 2: the label shows key 2, the post-increment makes the
		// index 3, and 3 % 3 gives 0.
		this.nCurrentKeyIdx %= this.fdKeys.size();
	}
}
