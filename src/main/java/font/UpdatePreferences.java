/*
 * Persists the last update-check time and version under the keys "checkTime" and "checkVersion" in
 * the injected Preferences node. Long.MIN_VALUE and null mean nothing was saved. saveCheck flushes
 * and syncs at once, and only prints a backing-store failure.
 */
package font;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.inject.Inject;
import javax.inject.Named;

public class UpdatePreferences {

	private Preferences preferences;

	@Inject
	public UpdatePreferences(@Named("pref.root") Preferences preferences) {
		this.preferences = preferences;
	}

	public long getCheckTime() {
		return preferences.getLong("checkTime", Long.MIN_VALUE);

	}

	public Version getCheckVersion() {
		final String v = preferences.get("checkVersion", null);
		if (v != null) {
			return new Version(v);
		}
		return null;
	}

	public void saveCheck(final long checkTime, final Version version) {
		preferences.putLong("checkTime", checkTime);
		// version must be non-null, because toString is called on it.
		preferences.put("checkVersion", version.toString());
		try {
			preferences.flush();
			preferences.sync();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
