package roman10.refreshsettings;

import android.content.Context;
import android.content.Intent;

import java.util.EventObject;

/**
 * Tells open settings screens that a setting has changed. fire() sends a broadcast within this
 * app, which every SettingsRefreshListener receives on the main thread.
 */
public class SettingsRefreshEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_SETTINGS_REFRESH = "roman10.refreshsettings.SETTINGS_REFRESH";
	
	private transient Context mContext;
	
	public SettingsRefreshEvent(Object source, Context _context) {
		super(source);
		mContext = _context;
	}
	
	public void fire() {
		Intent l_intent = new Intent(ACTION_SETTINGS_REFRESH);
		l_intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(l_intent);
	}
}
