/*
 * Keeps local data and the server in step in both directions. syncEvents reads every queued
 * SyncEvent, turns each into a ChangeResource with SyncEventConverter and sends them all in one
 * change-set request with the last known revision; it deletes exactly the sent events once the
 * response counts as a success. download pulls remote changes page by page, can wipe the local
 * tables and queue, and applies the changes through SyncManager. Both paths store the server's
 * revision in SyncPreferences, the state they share, and download reports progress and a single
 * outcome through SyncListener.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.FAMessageDao;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.SyncEvent;
import de.welnezo.finanzassistent.model.SyncEventDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Sends the queued sync events to the server, and downloads and applies the remote changes.
 */
public class SyncEventSender {

    public final SyncPreferences eventStore;
    /**
     * Converts queued events into request entries and decodes downloaded change sets; it is built
     * on the same SyncPreferences as eventStore.
     */
    public final SyncEventConverter requestFactory;
    /**
     * Applies all downloaded changes in one call at the end of download.
     */
    public final SyncManager resultCollector;

    /**
     * Pairs session and accountId: label becomes the request's accountId, and item is passed as
     * the session to ChangeSetRequest.
     */
    public final ValueLabelPair syncCache;

    public final UserId session;
    public final String accountId;

    public SyncEventSender(UserId session, String accountId) {
        // Both are required because every request carries them.
        if (session == null || accountId == null) {
            throw new IllegalArgumentException();
        }
        eventStore = App.get(SyncPreferences.class);
        requestFactory = new SyncEventConverter(eventStore, App.get(ObjectMapper.class));
        resultCollector = new SyncManager();
        syncCache = new ValueLabelPair(session, accountId);
        this.session = session;
        this.accountId = accountId;
    }

    /**
     * Dispatches a sync request.
     */
    public SyncResponse sync(long sinceRevision) {
        // Passes 2 as the retryAction that syncEvents forwards to ChangeSetRequest.
        return syncEvents(sinceRevision, 2);
    }

    public SyncResponse syncEvents(long sinceRevision, int retryAction) {
        final SyncEventDao eventDao = App.get(SyncEventDao.class);
        // The whole queue is read at once and sent in one request, whatever its size.
        final List<SyncEvent> events = eventDao.queryBuilder().list();
        // An empty queue returns null rather than a SyncResponse, so callers must check for null.
        if (events.isEmpty()) {
            //Everything is super sync already!
            return null;
        }
        //Convert all events to sync entries
        final List<Long> eventIds = new ArrayList<>(events.size());
        final List<ChangeResource> syncEntries = new ArrayList<>(events.size());
        try {
            for (SyncEvent event : events) {
                // Ids and entries are filled side by side, so the delete below removes only the
                // events read here; events queued during the call stay for the next run.
                eventIds.add(event.getId());
                syncEntries.add(requestFactory.toSyncEntry(event));
            }
        } catch (EncryptionException e) {
            // If any event cannot be converted, nothing is sent and the queue is left as it is;
            // the error comes back inside a SyncResponse.
            return new SyncResponse(e);
        }
        //Try send it
        final ValueLabelPair c = syncCache;
        SyncRequest request = new SyncRequest();
        request.changes = syncEntries;
        request.sinceRevision = sinceRevision;
        // Asks the server for its changes since sinceRevision and for its current revision in the
        // same reply.
        request.includeChanges = true;
        request.includeRevision = true;
        request.accountId = c.label;
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.ChangeSetRequest call = sessionManager.new ChangeSetRequest(c.item, request, retryAction);
        AsyncResult callResult;
        try {
            // An AmountParseException is wrapped into an AsyncResult, so a failed call still
            // reaches the caller as a SyncResponse rather than as a thrown exception.
            callResult = call.execute();
        } catch (AmountParseException e) {
            callResult = new AsyncResult<>(e);
        }
        SyncResponse response = new SyncResponse(callResult);
        // The queue is cleared only on success, so a failed send leaves every event queued to be
        // sent again.
        if (response.isSuccess()) {
            //Remove successful records from queue
            eventDao.deleteByKeyInTx(eventIds);
        }
        // The revision is stored whenever the payload carries one, whether or not the response
        // counted as a success. The cast assumes the payload is a SyncStatus.
        final SyncStatus result = (SyncStatus) response.payload;
        if (result != null) {
            final Long newRevision = result.newRevision;
            if (newRevision != null) {
                eventStore.setCurrentRevision(newRevision);
            }
        }
        return response;
    }

    /** Number of changes asked for per page of a download. */
    public static final int PAGE_SIZE = 500;

    /**
     * Downloads the remote changes since the given revision page by page (pages count from 0),
     * then applies all of them in one run of the SyncManager and stores the revision of the last
     * page as the current one. With dropLocalData the local rows of every synced type and the
     * queued local changes are removed first, so the remote data replaces them. A failed request,
     * an unreadable page or a change that cannot be applied ends the download through onFailed,
     * before anything is stored.
     */
    public void download(long sinceRevision, boolean dropLocalData, SyncListener listener) {
        final LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        final List<SyncChange> changes = new ArrayList<>();
        // Each page's currentRevision overwrites this, so the last page's value, possibly null, is
        // the one stored and reported.
        Long revision = null;
        int page = 0;
        int totalPages;
        try {
            do {
                AsyncResult<ChangesetPage> result;
                try {
                    // Each page request asks for every DataCategory.
                    result = sessionManager.new ChangeSetPageRequest(session, sinceRevision,
                            EnumSet.allOf(DataCategory.class), accountId, page, PAGE_SIZE).execute();
                } catch (AmountParseException e) {
                    result = new AsyncResult<>(e);
                }
                if (result.exception != null) {
                    listener.onFailed(new UnrecoverableError(result.exception));
                    return;
                }
                // Any status outside 200 to 299, or a reply without a body, ends the download with
                // that status code: a 404 fails with 404, and so does a 200 with no data.
                if (result.code < 200 || result.code > 299 || result.data == null) {
                    listener.onFailed(new UnrecoverableError(result.code));
                    return;
                }
                final ChangesetPage changeset = result.data;
                if (changeset.changeset != null) {
                    for (SyncChange change : requestFactory.decodeRecords(changeset.changeset)) {
                        // Null entries from decoding are skipped.
                        if (change != null) {
                            changes.add(change);
                        }
                    }
                }
                revision = changeset.currentRevision;
                // A missing totalPages counts as 1, so such a reply ends the loop after the first
                // page. With totalPages 3, pages 0, 1 and 2 are requested and onProgress sees
                // (1,3), (2,3) and (3,3).
                totalPages = ObjectUtils2.orDefault(changeset.totalPages, 1);
                page++;
                listener.onProgress(page, totalPages);
            } while (page < totalPages);

            // The wipe runs only after every page has arrived, so a failed request or unreadable
            // page leaves local data untouched.
            if (dropLocalData) {
                App.get(UmsatzDao.class).deleteAll();
                App.get(RecurringTxRuleDao.class).deleteAll();
                App.get(FilterDao.class).deleteAll();
                // Only messages with a non-null KontoId are removed.
                App.get(FAMessageDao.class).queryBuilder().where(FAMessageDao.Properties.KontoId.isNotNull())
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.get(KontoDao.class).deleteAll();
                App.get(ThirdPartyAccountDao.class).deleteAll();
                App.get(BankkontaktDao.class).deleteAll();
                App.get(BudgetLimitDao.class).deleteAll();
                App.get(KategorieDao.class).deleteAll();
                // The queue of local changes is emptied as well, so syncEvents finds nothing
                // queued afterwards.
                App.get(SyncEventDao.class).deleteAll();
            }
            resultCollector.sync(changes);
        } catch (IOException | RuntimeException e) {
            // An IOException from decoding or any RuntimeException, including one from applying
            // the changes, ends here in onFailed; the revision is then not stored.
            listener.onFailed(new UnrecoverableError(e));
            return;
        }
        if (revision != null) {
            eventStore.setCurrentRevision(revision);
        }
        // When the server gave no revision, the caller gets back the revision it started from.
        listener.onSynced(revision != null ? revision : sinceRevision);
    }

    /**
     * Each download call ends in exactly one of onSynced or onFailed; onProgress may come before
     * either, once per page read.
     */
    public interface SyncListener {

        /**
         * current counts the pages read so far, starting at 1; total is the latest page's
         * totalPages.
         */
        void onProgress(int current, int total);

        void onSynced(long sinceRevision);

        void onFailed(UnrecoverableError unrecoverable);
    }

    /**
     * Just a holder of exceptions that caused blocking errors.
     */
    public static final class UnrecoverableError implements Parcelable {
        /**
         * Holds the failing exception, the HTTP status, or neither; the non-Parcel constructors
         * never set both.
         */
        public final Exception cause;

        public final Integer httpStatusCode;

        public UnrecoverableError() {
            this.cause = null;
            this.httpStatusCode = null;
        }

        public UnrecoverableError(Exception cause) {
            this.cause = cause;
            this.httpStatusCode = null;
        }

        public UnrecoverableError(Integer httpStatusCode) {
            this.cause = null;
            this.httpStatusCode = httpStatusCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the exception, then a presence byte, then the status only when present. The
            // Parcel constructor must read them in this same order.
            dest.writeSerializable(this.cause);
            dest.writeByte((byte) (httpStatusCode == null ? 0 : 1));
            if (httpStatusCode != null) {
                dest.writeInt(httpStatusCode);
            }
        }

        public UnrecoverableError(Parcel in) {
            this.cause = (Exception) in.readSerializable();
            // A 0 byte means no status was written, so no int is read.
            httpStatusCode = in.readByte() == 0 ? null : in.readInt();
        }
        public static final Parcelable.Creator<UnrecoverableError> CREATOR = new Parcelable.Creator<UnrecoverableError>() {
            @Override
            public UnrecoverableError createFromParcel(Parcel parcel) {
                return new UnrecoverableError(parcel);
            }

            @Override
            public UnrecoverableError[] newArray(int size) {
                return new UnrecoverableError[size];
            }
        };

        @Override
        public String toString() {
            return "UnrecoverableError{" +
                    "cause=" + cause +
                    ", httpStatusCode=" + httpStatusCode +
                    '}';
        }
    }
}
