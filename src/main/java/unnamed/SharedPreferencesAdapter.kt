package unnamed

import android.content.SharedPreferences

/** The login count that AppHelper keeps in the app's preferences. */
class SharedPreferencesAdapter(private val prefs: SharedPreferences) : LoginCounterRepository {
    override fun loadLoginCount(): Int? =
        if (prefs.contains("PREFS_GLOBAL_LOGIN_COUNTER")) prefs.getInt("PREFS_GLOBAL_LOGIN_COUNTER", 0) else null
}
