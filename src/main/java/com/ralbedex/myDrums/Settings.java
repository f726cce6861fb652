package com.ralbedex.myDrums;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences that myDrums reads in onStart, saved to the default SharedPreferences.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
