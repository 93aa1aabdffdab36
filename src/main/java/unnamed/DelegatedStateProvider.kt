package unnamed

import android.content.Context

class DelegatedStateProvider : ContextProvider {

    private var instance: Any? by WeakDelegate()

    override fun get(appContext: Context): Any {
        if (instance == null) {
            // This is a direct constructor call, rebuilt whenever the delegate hands back null.
            instance = SharedPrefsAlertRepository()
        }
        return instance!!
    }
}
