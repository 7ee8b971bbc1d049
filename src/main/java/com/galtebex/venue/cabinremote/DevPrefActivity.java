/*
 * A developer settings screen that lets the user choose where connection announcements come from
 * (broadcast, multicast or a custom source) and stores the choice in the default
 * SharedPreferences. The stored values are loaded into the widgets on each resume. Picking the
 * custom option reveals a panel with address, app version, config version and config path fields.
 * The OK button saves the selection, plus the custom fields when custom is chosen, then shuts the
 * app down and closes the screen.
 */
package com.galtebex.venue.cabinremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.init.InitOptions;

public class DevPrefActivity extends Activity {
	
	private RadioGroup	mOptionSelection;
	private EditText	mAddress;
	private EditText	mAppVersion;
	private EditText	mConfVersion;
	private EditText	mConfPath;
	private RadioButton	mOptionBroadcast;
	private RadioButton	mOptionMulticastcast;
	private RadioButton	mOptionCustom;
	/**
	 * Panel holding the custom fields; it is shown only while the custom option is selected.
	 */
	private LinearLayout	customSelectionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_pref);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Views are looked up and listeners attached on every resume rather than once in onCreate,
		// so each resume replaces the previous listeners.
		mAddress = (EditText) findViewById(R.id.address);
		mAppVersion = (EditText) findViewById(R.id.appversion);
		mConfVersion = (EditText) findViewById(R.id.confver);
		mConfPath = (EditText) findViewById(R.id.configpath);
		mOptionSelection = (RadioGroup) findViewById(R.id.optionSelection);
		mOptionBroadcast = (RadioButton) findViewById(R.id.radio_broadcast);
		mOptionMulticastcast = (RadioButton) findViewById(R.id.radio_multicast);
		mOptionCustom = (RadioButton) findViewById(R.id.radio_custom);
		Button okButton = (Button) findViewById(R.id.btn_ok);
		customSelectionView = (LinearLayout) findViewById(R.id.view_custom_selection);
		
		mOptionBroadcast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The broadcast and multicast buttons only hide the custom panel, and only when it
				// is currently visible.
				if (customSelectionView.getVisibility() == View.VISIBLE) {
					customSelectionView.setVisibility(View.GONE);
				}
			}
		});
		
		mOptionMulticastcast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (customSelectionView.getVisibility() == View.VISIBLE) {
					customSelectionView.setVisibility(View.GONE);
				}
			}
		});
		
		mOptionCustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Selecting custom reveals the panel if it is hidden, so the stored custom values
				// become editable.
				if (customSelectionView.getVisibility() == View.GONE) {
					customSelectionView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no button checked this returns -1, which falls through to the else branch
				// and is saved as CUSTOM.
				int selectedId = mOptionSelection.getCheckedRadioButtonId();
				if (selectedId == R.id.radio_broadcast) {
					// Only the option key is written here, so custom values saved earlier stay
					// stored and reappear on the next load.
					savePreferences("option", InitOptions.ConnAnnSource.BROADCAST.name());
				} else if (selectedId == R.id.radio_multicast) {
					savePreferences("option", InitOptions.ConnAnnSource.MULTICAST.name());
				} else {
					savePreferences("option", InitOptions.ConnAnnSource.CUSTOM.name());
					// The custom fields are persisted only when the custom source is chosen.
					savePreferences("address", mAddress.getText().toString());
					savePreferences("appVersion", mAppVersion.getText().toString());
					savePreferences("confVersion", mConfVersion.getText().toString());
					savePreferences("confPath", mConfPath.getText().toString());
				}

				// The shutdown runs after every savePreferences call has committed, so the new
				// settings are already on disk.
				CabinRemote.getApp().showToast(CabinRemote.getStringRes(R.string.shutting_down_app));
				CabinRemote.getApp().shutdown();
                finish();
			}
		});
		
		// Must run after the listeners are attached, because performClick in loadSavedPreferences
		// relies on them to set the custom panel's visibility.
		loadSavedPreferences();
	}
	
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When nothing is stored, these defaults are shown, with MULTICAST as the default option.
		String option = sharedPreferences.getString("option", InitOptions.ConnAnnSource.MULTICAST.name());
		String address = sharedPreferences.getString("address", "10.39.244.11");
		String appVersion = sharedPreferences.getString("appVersion", "2.0");
		String confVersion = sharedPreferences.getString("confVersion", "811-6287-090001_17");
		String confPath = sharedPreferences.getString("confPath", "/usr/local/HCMS/conf/custom/system/data/remote");
		
		// valueOf throws IllegalArgumentException if the stored string is not exactly one of the
		// enum constant names.
		switch (InitOptions.ConnAnnSource.valueOf(option)) {
			case BROADCAST:
				// performClick checks the button and runs its listener, which makes the panel
				// visibility match the loaded option.
				mOptionBroadcast.performClick();
				break;
			case MULTICAST:
				mOptionMulticastcast.performClick();
				break;
			case CUSTOM:
				mOptionCustom.performClick();
				break;
			default:
				break;
		}
		
		// The text fields are always filled, whatever option is loaded, so switching to custom
		// shows the stored values.
		mAddress.setText(address);
		mAppVersion.setText(appVersion);
		mConfVersion.setText(confVersion);
		mConfPath.setText(confPath);
	}
	
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously. Each key goes through its own editor and commit, so a save
		// from the OK button writes several times.
		editor.commit();
	}
}
