/*
 * Builds the settings screen in code: one category holding an output-directory entry. That entry's
 * summary shows the saved default directory, and tapping it starts SetOutputDirDialog. A
 * SettingsRefreshListener rebuilds the whole screen on each refresh, so the summary picks up a
 * directory the dialog has just saved.
 */
package roman10.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import roman10.media.converter.R;
import roman10.refreshsettings.SettingsRefreshListener;

public class SettingsConfig extends PreferenceActivity{
	private Context mContext;
	private SettingsRefreshListener mRefreshListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this.getApplicationContext();
		setPreferenceScreen(createPreferenceHierarchy());
		
		//refresh listener
		mRefreshListener = new SettingsRefreshListener(mContext);
		mRefreshListener.setOnRefreshListener(new SettingsRefreshListener.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Rebuilding reads SettingsStatic again instead of patching the existing summary.
				setPreferenceScreen(createPreferenceHierarchy());
			}
		});
	}
		
	/**
	 * Makes a new hierarchy each time it is called: once during onCreate and again on every
	 * refresh.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        
        // settings
        PreferenceCategory settingsPrefCat = new PreferenceCategory(this);
        settingsPrefCat.setTitle(getString(R.string.settings_config_window_title));
        root.addPreference(settingsPrefCat);
        
        // output directory setting, opens the dialog to change it
		PreferenceScreen outputDirPref = getPreferenceManager().createPreferenceScreen(this);
		Intent outputDirIntent = new Intent();       
		// An explicit intent, so tapping the entry opens the dialog activity directly.
		outputDirIntent.setClass(getApplicationContext(), SetOutputDirDialog.class);
        outputDirPref.setIntent(outputDirIntent);
        outputDirPref.setTitle(getString(R.string.settings_config_output_dir));
        outputDirPref.setSummary(SettingsStatic.getDefaultOutputDir(this.getApplicationContext()));
        settingsPrefCat.addPreference(outputDirPref);
        
        return root;
	}	
}
