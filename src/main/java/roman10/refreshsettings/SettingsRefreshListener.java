package roman10.refreshsettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

/**
 * Receives each SettingsRefreshEvent fired after it is made and hands it to its OnRefreshListener.
 * It registers a receiver on the given context. The receiver holds the listener weakly, so a
 * screen that is gone can be collected; its receiver then unregisters itself on the next event.
 */
public class SettingsRefreshListener {
	
	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	private OnRefreshListener mOnRefreshListener;
	
	public SettingsRefreshListener(final Context _context) {
		final WeakReference<SettingsRefreshListener> l_self = new WeakReference<SettingsRefreshListener>(this);
		_context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SettingsRefreshListener l_listener = l_self.get();
				if (l_listener == null) {
					_context.unregisterReceiver(this);
				} else if (l_listener.mOnRefreshListener != null) {
					l_listener.mOnRefreshListener.onRefresh();
				}
			}
		}, new IntentFilter(SettingsRefreshEvent.ACTION_SETTINGS_REFRESH));
	}
	
	public void setOnRefreshListener(OnRefreshListener _listener) {
		mOnRefreshListener = _listener;
	}
}
