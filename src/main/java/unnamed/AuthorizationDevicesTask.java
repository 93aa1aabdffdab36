package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.AuthorizationDevices;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.MTanDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the user's authorization devices (BestSign and mTAN) and replaces the stored ones.
 */
public class AuthorizationDevicesTask extends BaseImportController {
    public final UserId userId;
    public final Callback callback;

    public AuthorizationDevicesTask(ImportTask task, Callback callback) {
        super(task);
        this.callback = callback;
        userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.AuthorizationDevicesRequest request =
                task.registerListener(sessionManager.new AuthorizationDevicesRequest(userId));
        AuthorizationDevicesInfo info;
        try {
            info = request.execute();
        } finally {
            task.unregisterListener(request);
        }
        if (task.cancelled) {
            return;
        }
        if (!info.isSuccess() || info.getAuthorizationDevices() == null) {
            if (callback == null || !callback.process(this, info.status)) {
                storage.setError(info.getMessage(), info.status.getCode(), null);
                storage.send();
            }
            return;
        }
        AuthorizationDevices devices = info.getAuthorizationDevices();
        BestSignDao bestSignDao = App.get(BestSignDao.class);
        MTanDao mTanDao = App.get(MTanDao.class);
        bestSignDao.deleteAll();
        if (devices.getBestSignDevices() != null) {
            // The bank lists the devices of the user's login: they sign for its login account.
            Konto login = App.get(AccountRepository.class).findByKontoNr(userId.userId);
            for (BestSign device : devices.getBestSignDevices()) {
                device.setKontoId(login == null ? null : login.getId());
            }
            bestSignDao.insertInTx(devices.getBestSignDevices());
        }
        mTanDao.deleteAll();
        mTanDao.insertInTx(devices.getMtans());
        if (callback != null) {
            callback.apply(this, info);
        }
    }

    public interface Callback extends ItemProcessor<AuthorizationDevicesTask, AuthorizationDevicesInfo> {}
}
