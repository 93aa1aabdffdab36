package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.util.concurrent.Callable;

/**
 * Uploads local changes to the sync server (POST api/changeset with the request as JSON body,
 * x-auth session token). The HTTP status is kept next to the SyncStatus; 497 means the lock is
 * lost.
 */
public class ChangeSetTask implements Callable<AsyncResult<SyncStatus>> {
    public final LoginSessionManager2 manager;
    public final UserId user;
    public final SyncRequest params;

    public ChangeSetTask(LoginSessionManager2 manager, UserId user, SyncRequest params) {
        this.manager = manager;
        this.user = user;
        this.params = params;
    }

    @Override
    public AsyncResult<SyncStatus> call() {
        try {
            SignedHeaderProvider headers = new SignedHeaderProvider();
            HttpRequest.Builder builder = HttpRequest.newPostBuilder();
            builder.url = manager.buildSyncBoxUrl("api/changeset");
            builder.headers.put("x-auth", manager.ensureSessionToken(user));
            builder.headers.putAll(headers.commonHeaders());
            builder.headers.putAll(headers.authHeaders());
            builder.headers.putAll(headers.sessionHeaders());
            builder.headers.putAll(headers.signatureHeaders());
            builder.body = new JsonRequestBody(params, "UTF-8");
            builder.responseType = new ResponseType<>(SyncStatus.class);
            HttpResponse response = App.get(PinnedHttpTransport.class).execute(builder.build());
            return new AsyncResult<>(response.statusCode, (SyncStatus) response.body);
        } catch (AmountParseException e) {
            return new AsyncResult<>(e);
        }
    }
}
