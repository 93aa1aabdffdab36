package unnamed;

import android.text.TextUtils;

/**
 * Takes the sync server's answer to api/repository/metadata into a FormValueHolder: the id of the
 * device that synced last goes to its text, a repository that no device synced yet confirms, and
 * any other code or no answer cancels.
 */
public class MetadataResultListener implements ResultListener5 {
    public final WrappedSourceInterface source;

    public MetadataResultListener(NetworkRequester requester, WrappedSourceInterface source) {
        this.source = source;
    }

    @Override
    public void onFailure(AmountParseException exception) {
        ((WrappedSource) source).delegate.enabledValue.setValue2(Boolean.TRUE);
    }

    @Override
    public void onResponse(int code, Object data) {
        FormValueHolder holder = ((WrappedSource) source).delegate;
        if (code != 200) {
            holder.enabledValue.setValue2(Boolean.TRUE);
            return;
        }
        String lastDevice = data != null ? ((RepositoryMetadata) data).lastSyncDeviceId : null;
        if (TextUtils.isEmpty(lastDevice)) {
            holder.flagValue.setValue2(Boolean.TRUE);
        } else {
            holder.textValue.setValue2(lastDevice);
        }
    }
}
