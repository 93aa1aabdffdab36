/*
 * Parcelable bundle of onboarding flags, each kept in an observable value wrapper, plus the sync
 * data that decides which flow applies. OnboardingCallbacks drives the tour. Starting it either
 * shows the enrollment suggestion or records the tour and marks it shown; stopping it marks the
 * tour skipped. Ten values are parcelled in a fixed order, and CREATOR reads them back into a
 * newly constructed instance.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

import java.util.Objects;

public class OnboardingState implements Parcelable {
  public static final String TAG = OnboardingState.class.getSimpleName();

  /**
   * Both are resolved from the application's registry at construction, including during
   * unparcelling. The tracker is the store's revisionListener.
   */
  public final SyncPreferences preferenceStore;
  public final EntryQueue tracker;
  /**
   * Not parcelled; it is only read by OnboardingCallbacks.isActive.
   */
  public final ValueChecker eligibility = new ValueChecker();

  public final ParcelableValue<PendingState> pendingState = new ParcelableValue();
  public final BooleanValue enabled = new BooleanValue();
  public final BooleanValue suggestionDismissed = new BooleanValue(false);
  public final BooleanValue skipped = new BooleanValue(false);
  public final BooleanValue enrollmentShown = new BooleanValue(false);
  public final BooleanValue enrollmentSuggestionSeen = new BooleanValue(false);
  public final BooleanValue onboardingTourShown = new BooleanValue(false);
  public final BooleanValue onboardingCompleted = new BooleanValue(false);
  public final ParcelableValue<SessionData> syncBox = new ParcelableValue<>();
  /**
   * Created during field initialization with callbacks bound to this instance. Only its flag is
   * parcelled.
   */
  public final ObservableToggle tourFlow = new ObservableToggle(TAG, new OnboardingCallbacks());

  public OnboardingState() {
    preferenceStore = App.get(SyncPreferences.class);
    tracker = preferenceStore.revisionListener;
  }

  public SessionData getSyncBox() {
    return syncBox.getValue();
  }

  public void dismissSuggestion() {
    int logLevel = Constants2.logLevel;
    suggestionDismissed.setValue2(true);
  }

  public final void showEnrollmentSuggestion() {
    int logLevel = Constants2.logLevel;
    enrollmentSuggestionSeen.setValue2(true);
  }

  public final void markOnboardingShown() {
    // Requires syncBox to hold a value. When flowMode has the bit with value 8 set, only the
    // enrollment flag is set. Otherwise the import settings service is told the tour was shown and
    // the tour flag is set.
    if ((getSyncBox().flowMode & 8) != 0) {
      enrollmentShown.setValue2(true);
    } else {
      App.get(ImportSettingsService.class).onboardingShown = true;
      onboardingTourShown.setValue2(true);
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    syncBox.writeToParcel(parcel);
    onboardingTourShown.writeToParcel(parcel);
    enrollmentShown.writeToParcel(parcel);
    suggestionDismissed.writeToParcel(parcel);
    onboardingCompleted.writeToParcel(parcel);
    enrollmentSuggestionSeen.writeToParcel(parcel);
    pendingState.writeToParcel(parcel);
    skipped.writeToParcel(parcel);
    enabled.writeToParcel(parcel);
    tourFlow.flag.writeToParcel(parcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<OnboardingState> CREATOR = new Creator() {
    @Override  // android.os.Parcelable$Creator
    public Object createFromParcel(Parcel parcel) {
      // Constructing the instance first re-resolves the preference store and the tracker from the
      // registry. Each wrapper then reads its own value in the write order.
      OnboardingState state = new OnboardingState();
      state.syncBox.readFromParcel(parcel);
      state.onboardingTourShown.readFromParcel(parcel);
      state.enrollmentShown.readFromParcel(parcel);
      state.suggestionDismissed.readFromParcel(parcel);
      state.onboardingCompleted.readFromParcel(parcel);
      state.enrollmentSuggestionSeen.readFromParcel(parcel);
      state.pendingState.readFromParcel(parcel);
      state.skipped.readFromParcel(parcel);
      state.enabled.readFromParcel(parcel);
      state.tourFlow.flag.readFromParcel(parcel);
      return state;
    }

    @Override  // android.os.Parcelable$Creator
    public Object[] newArray(int size) {
      return new OnboardingState[size];
    }
  };
  public class OnboardingCallbacks implements ActionHandler {
    @Override
    public boolean isActive() {
      // Active only when sync data exists and the eligibility checker holds the user's id.
      return OnboardingState.this.syncBox.getValue() != null && OnboardingState.this.eligibility.hasValue(OnboardingState.this.syncBox.getValue2().userId);
    }

    @Override
    public void release() {
    }

    @Override
    public void start() {
      // In these two flows, when the preference flag already reads true, the suggestion is shown
      // and the method returns without marking the tour shown. Otherwise the tour event is
      // tracked, the flag is set through the preference store, and execution falls through to
      // markOnboardingShown. All other flows go straight there.
      if(OnboardingState.this.getSyncBox().isFlowTwo() || OnboardingState.this.getSyncBox().isFlowOne()) {
        // Throws NullPointerException if the preference store was not resolved.
        Objects.requireNonNull(OnboardingState.this.preferenceStore);
        if(App.get(AppPreferences.class).getBoolean("prefEnrollmentSuggestionFlag", false)) {
          OnboardingState.this.showEnrollmentSuggestion();
          return;
        }

        OnboardingState.this.tracker.enqueueFrom(OnboardingState.this.getSyncBox(), "SyncBox - " + "Onboarding tour shown", Logger2.trackingParams(OnboardingState.this.getSyncBox()));
        OnboardingState.this.preferenceStore.setEnrollmentSuggestionFlag(true);
      }


      OnboardingState.this.markOnboardingShown();
    }

    /**
     * Stopping the tour records it as skipped; release does nothing.
     */
    @Override
    public void stop() {
      int logLevel = Constants2.logLevel;
      OnboardingState.this.skipped.setValue2(true);
    }

  }

}
