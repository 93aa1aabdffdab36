/*
 * Adapts a SharedPreferences instance to AppPreferences. Each method forwards its arguments to the
 * wrapped delegate and returns the delegate's result unchanged. Reads and writes through this
 * wrapper therefore act on the same store as direct use of the delegate.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesWrapper implements AppPreferences {
	public final SharedPreferences delegate;

	public SharedPreferencesWrapper(SharedPreferences delegate) {
		this.delegate = delegate;
	}

	@Override public boolean contains(String key) {
		return delegate.contains(key);
	}

	@Override public SharedPreferences.Editor edit() {
		// Changes made through the returned editor take effect only after the caller calls
		// commit() or apply().
		return delegate.edit();
	}

	@Override public Map<String, ?> getAll() {
		return delegate.getAll();
	}

	@Override public boolean getBoolean(String key, boolean defValue) {
		return delegate.getBoolean(key, defValue);
	}

	@Override public float getFloat(String key, float defValue) {
		return delegate.getFloat(key, defValue);
	}

	@Override public int getInt(String key, int defValue) {
		return delegate.getInt(key, defValue);
	}

	@Override public long getLong(String key, long defValue) {
		return delegate.getLong(key, defValue);
	}

	@Override public String getString(String key, String defValue) {
		return delegate.getString(key, defValue);
	}

	@Override public Set<String> getStringSet(String key, Set<String> defValues) {
		return delegate.getStringSet(key, defValues);
	}

	@Override public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences does not hold a strong reference to listeners, so the caller must keep
		// one for as long as it wants callbacks.
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
