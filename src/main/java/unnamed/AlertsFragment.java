package unnamed;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.App;

import java.util.List;

/**
 * Shows the user's top pending alert as a dialog while the fragment is resumed, whenever fetched
 * alerts are flagged as pending. A shown alert is stored with the time it was shown, after which
 * AlertStore tells when it is due again.
 */
public class AlertsFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    public final ViewUtils androidUtils = new ViewUtils();

    private Resettable subscription;

    @Override
    public void onResume() {
        super.onResume();
        final AlertRepository repository = App.get(AlertRepository.class);
        SharedPreferences prefs = App.get(SharedPreferences.class);
        final long now = App.get(DateHolder.class).getNow().getTime();
        final AlertPendingPredicate pending = new AlertPendingPredicate(now);
        BaseLiveData<Object> alerts = AlertStore.alertsPendingSubject
                .flatMap(new MultiActionHandler(repository, 3))
                .flatMap(SwitchCallback.ALERTS_SORTER);
        subscription = alerts
                .flatMap(sorted -> {
                    for (Object item : (List<?>) sorted) {
                        UserAlert2 alert = (UserAlert2) item;
                        if (pending.test(alert)) {
                            alert.lastShown = now;
                            return repository.getAlert(alert);
                        }
                    }
                    return SingleValueSource.<UserAlert2>ofNullable(null);
                })
                .flatMap(new MultiActionHandler(prefs, 5))
                // alerts fetched by the import arrive on its thread; the dialog shows on the main thread
                .observeOn(Schedulers.mainThread())
                .subscribe(new MultiActionHandler(this, 0), e -> App.reportError((Throwable) e));
    }

    @Override
    public void onPause() {
        if (subscription != null) {
            subscription.reset();
            subscription = null;
        }
        super.onPause();
    }
}
