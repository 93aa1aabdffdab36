package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

import java.util.Objects;

/**
 * Form state parcelled field by field. Write and read order must match exactly: main, text, flag,
 * enabled, binder flag. The validator and resources are not parcelled and start fresh on restore.
 */
public class FormValueHolder implements Parcelable {

    public static final String TAG = FormValueHolder.class.getSimpleName();

    public class FormCallbacks implements ActionHandler {

        /**
         * The argument is not kept.
         */
        public FormCallbacks(WrappedSource wrappedSource) {
        }

        @Override
        public void start() {
            // Asks for the repository's metadata for the main value's user on the request's
            // executor. The outcome goes to a WrappedSource for this holder via a listener on the
            // request's handler.
            FormValueHolder holder = FormValueHolder.this;
            Objects.requireNonNull(holder);
            int mode = Constants2.mode;
            NetworkRequester request = NetworkRequester.create(holder.mainValue.getValue2().userId);
            WrappedSource callback = new WrappedSource(holder);
            LoginSessionManager2 service = App.getService(LoginSessionManager2.class);
            UserId repository = request.service;
            LoginSessionManager2.RepositoryMetadataRequest sessionRequest = service.new RepositoryMetadataRequest(repository);
            Handler handler = request.handler;
            MetadataResultListener dispatcher = new MetadataResultListener(request, callback);
            request.executor.execute(new RequestTask(request, sessionRequest, dispatcher, handler));
        }

        @Override
        public void stop() {
            // Stopping sets flagValue to true.
            flagValue.setValue2(Boolean.TRUE);
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isActive() {
            FormValueHolder holder = FormValueHolder.this;
            // Active only while the validator holds a value for the current user. mainValue must
            // already be set, or getValue2().userId fails.
            return holder.validator.hasValue(holder.mainValue.getValue2().userId);
        }
    }

    public final ParcelableValue<SessionData> mainValue = new ParcelableValue<>();

    public final StringValue textValue = new StringValue();

    public final BooleanValue flagValue = new BooleanValue();

    public final BooleanValue enabledValue = new BooleanValue();

    public final ObservableToggle binder = new ObservableToggle(TAG, new FormCallbacks(null));

    public final ValueChecker validator = new ValueChecker();

    /**
     * App.instance must exist before any holder is built, including one built from a parcel.
     */
    public final Resources resources = App.instance.getResources();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.mainValue.writeToParcel(dest);
        this.textValue.writeToParcel(dest);
        this.flagValue.writeToParcel(dest);
        this.enabledValue.writeToParcel(dest);
        this.binder.flag.writeToParcel(dest);
    }

    public static final Creator<FormValueHolder> CREATOR = new Creator<FormValueHolder>() {
        @Override
        public FormValueHolder createFromParcel(Parcel parcel) {
            FormValueHolder result = new FormValueHolder();
            result.mainValue.readFromParcel(parcel);
            result.textValue.readFromParcel(parcel);
            result.flagValue.readFromParcel(parcel);
            result.enabledValue.readFromParcel(parcel);
            result.binder.flag.readFromParcel(parcel);
            return result;
        }

        @Override
        public FormValueHolder[] newArray(int i) {
            return new FormValueHolder[i];
        }
    };
}
