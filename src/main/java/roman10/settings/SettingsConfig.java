package roman10.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import roman10.media.converter.R;
import roman10.refreshsettings.SettingsRefreshListener;

/**
 * Settings screen with one entry that shows the default output directory and opens
 * SetOutputDirDialog.
 */
public class SettingsConfig extends PreferenceActivity{
	private Context mContext;
	private SettingsRefreshListener mRefreshlistener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this.getApplicationContext();
		setPreferenceScreen(createPreferenceHierarchy());
		
		//refresh listener
		mRefreshlistener = new SettingsRefreshListener(mContext);
		// Rebuilds the whole hierarchy on each refresh, because the summary is only read when the
		// hierarchy is built.
		mRefreshlistener.setOnRefreshListener(new SettingsRefreshListener.OnRefreshListener(){
			@Override
			public void onRefresh() {
				setPreferenceScreen(createPreferenceHierarchy());
			}
		});
	}
		
	/**
	 * Builds a new screen on every call. The output directory shown is read from SettingsStatic at
	 * that moment and does not update by itself.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        
        // launch options
        PreferenceCategory launchPrefCat = new PreferenceCategory(this);
        launchPrefCat.setTitle(getString(R.string.settings_config_window_title));
        root.addPreference(launchPrefCat);
        
        // output directory setting, opens the dialog to change it
		PreferenceScreen updatePasswordPref = getPreferenceManager().createPreferenceScreen(this);
		Intent updatePasswordIntent = new Intent();       
		updatePasswordIntent.setClass(getApplicationContext(), SetOutputDirDialog.class);
        updatePasswordPref.setIntent(updatePasswordIntent);
        updatePasswordPref.setTitle(getString(R.string.settings_config_output_dir));
        // Shows the stored directory, or the external storage "/amc/" default if none is saved.
        updatePasswordPref.setSummary(SettingsStatic.getDefaultOutputDir(this.getApplicationContext()));
        launchPrefCat.addPreference(updatePasswordPref);
        
        return root;
	}	
}
