/*
 * Parcelable form state held in bindable value objects. writeToParcel and CREATOR must handle the
 * same seven values in the same order: selection, flag, text, enabled, confirmed, accepted and
 * worker.flag; cache is not parcelled. LoadCallback is the ActionHandler driving worker: start
 * needs a selection and submits its lockToken through a NetworkRequester for its userId, isActive
 * is true once cache holds that userId, and stop sets confirmed.
 */
package unnamed;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

public
class FormData implements android.os.Parcelable {

	public static final String TAG = FormData.class.getSimpleName();

	public final ParcelableValue<SessionData> selection = new ParcelableValue<>();
	public final BooleanValue flag = new BooleanValue(false);
	public final StringValue text = new StringValue();
	public final BooleanValue enabled = new BooleanValue();
	public final BooleanValue confirmed = new BooleanValue();
	public final BooleanValue accepted = new BooleanValue();
	public final ValueChecker cache = new ValueChecker();
	public final ObservableToggle worker = new ObservableToggle(TAG, new LoadCallback());

	public static void markAccepted(FormData state) {
		state.accepted.setValue2(true);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		selection.writeToParcel(dest);
		this.flag.writeToParcel(dest);
		this.text.writeToParcel(dest);
		this.enabled.writeToParcel(dest);
		this.confirmed.writeToParcel(dest);
		this.accepted.writeToParcel(dest);
		worker.flag.writeToParcel(dest);
}

	public static final Creator<FormData> CREATOR = new Creator<FormData>() {
		@Override
		public FormData createFromParcel(android.os.Parcel in) {
            // Starts from the field defaults, then each value is replaced by the parcelled one in
            // write order.
            FormData state =  new FormData();

			state.selection.readFromParcel(in);
			state.flag.readFromParcel(in);
			state.text.readFromParcel(in);
			state.enabled.readFromParcel(in);
			state.confirmed.readFromParcel(in);
			state.accepted.readFromParcel(in);
			state.worker.flag.readFromParcel(in);
			return state;
		}

		@Override
		public FormData[] newArray(int size) {
			return new FormData[size];
		}
	};

	public class LoadCallback implements ActionHandler {

		@Override
		public void start() {
            if (selection.getValue() == null) {
                throw new IllegalStateException("data cannot be null at this point");
			}
            NetworkRequester requester = NetworkRequester.create(selection.getValue2().userId);
            requester.submit(selection.getValue2().lockToken, false,  new FormHandler(FormData.this));
		}

		@Override
		public boolean isActive() {
			// False when no selection is set, so getValue2 is only read once a value exists.
			return selection.getValue() != null && cache.hasValue(selection.getValue2().userId);
		}

		@Override
		public void stop() {
			confirmed.setValue2(true);
		}

		@Override
		public void release() {
			// ignore
		}
	}
}
