/*
 * Observer of login view states for a ScaLoginFragment. Each new state first slides the fragment's
 * containers horizontally around the container mapped to the state's class. It then posts
 * follow-up events to one of three live values, chosen by state type. Every collaborator is fixed
 * at construction and read again on each change.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.Observer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ViewStateObserver2 implements Observer<Object> {
  public final ScaLoginFragment $receiver;
  public final float $translationDistance;
  public final ViewUtils $viewUtils;
  public final MutableLiveValue $scaLoginViewEvents;
  public final MutableLiveValue $bestSignEvents;
  public final MutableLiveValue $changeLoginEvents;

  @Override
  public final void onChanged(Object viewState) {
    ScaLoginFragment $receiver = this.$receiver;
    float translationDistance = $translationDistance;
    ViewUtils viewUtils = $viewUtils;
    MutableLiveValue scaLoginViewEvents = $scaLoginViewEvents;
    MutableLiveValue bestSignEvents = $bestSignEvents;
    MutableLiveValue changeLoginEvents = $changeLoginEvents;
    LoginViewState state = (LoginViewState) viewState;
    // A null fragment or a null event target throws before anything else runs. A null state skips
    // the slide and matches no branch below.
    Intrinsics.checkNotNullParameter($receiver, "this$0");
    Intrinsics.checkNotNullParameter(scaLoginViewEvents, "$scaLoginViewEvents");
    Intrinsics.checkNotNullParameter(bestSignEvents, "$scaBestSignEvents");
    Intrinsics.checkNotNullParameter(changeLoginEvents, "$scaChangeLoginEvents");
    if (state != null) {
      // Containers are keyed by the state's Kotlin class. A state with no matching entry leaves
      // every position unchanged.
      KClass activeClass = Reflection.getOrCreateKotlinClass(state.getClass());



      Pair activeContainer = $receiver.getContainersByState().get(activeClass);


      if (activeContainer != null) {

        // Slide every container left or right of the active one, by its order
        for (Pair entry : $receiver.getContainersByState().values()) {

          // Example: with the active order at 2 and a distance of 300, order 1 moves to -300,
          // order 2 to 0 and order 3 to +300.
          float translation = 0.0F;
          if (((Number) activeContainer.getFirst()).intValue() == ((Number) entry.getFirst()).intValue()) {
            translation = 0.0F;
          } else if (((Number) activeContainer.getFirst()).intValue() < ((Number) entry.getFirst()).intValue()) {
            translation = +translationDistance;
          } else {
            translation = -translationDistance;
          }
          Lazy vs = (Lazy) entry.getSecond();

          // isInitialized is read before getValue, which creates the container on first access. A
          // newly created container is placed directly, while an existing one animates to its
          // place.
          boolean isInitializedStartupTransition = vs.isInitialized();
          ViewGroup container = (ViewGroup) vs.getValue();
          // Every container is made visible. The non-active ones are only offset, not hidden.
          container.setVisibility(View.VISIBLE);
          if (isInitializedStartupTransition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationX", new float[] { translation });

            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.start();

          } else {
            container.setTranslationX(translation);
          }
        }
      }
    }
    // Idle hides the keyboard and posts DismissEvent.
    if (Intrinsics.areEqual(state, LoginViewState.Idle.INSTANCE)) {

      viewUtils.hideKeyboardForActivity($receiver.requireActivity());
      scaLoginViewEvents.postValue(LoginEvent.DismissEvent.instance);

    } else if (state instanceof LoginViewState.PostbankLoginView) {
      // postbankId stays null unless fillPostbankId is set and a current user id exists. A
      // SetPostBankId event is posted in either case, so with the flag off it carries null.
      String postbankId = null;
      if (((LoginViewState.PostbankLoginView) state).fillPostbankId) {

        UserId userId = $receiver.getViewModel().getSession().getCurrentUserId();

        if (userId != null) {
          postbankId = userId.userId;
        }
        scaLoginViewEvents.postValue(new LoginEvent.SetPostBankId(postbankId));

      } else {
        scaLoginViewEvents.postValue(new LoginEvent.SetPostBankId(postbankId));
      }
    } else if (state instanceof LoginViewState.BestSignLoginView) {

      LoginViewState.BestSignLoginView bestSignLoginView = (LoginViewState.BestSignLoginView) state;

      String postbankId = bestSignLoginView.args.getPostbankId();
      // Posts the owner name with the import-complete flag, then a LoginError with an empty
      // message. It then posts a device event: DeviceArgs posts its deviceName, NoDeviceArgs posts
      // AuthResult.Empty, and other args post nothing more.
      boolean isInitialImportCompleted = $receiver.getViewModel().getSession().isImportComplete();

      bestSignEvents.postValue(new AuthResult.OwnerName(postbankId, isInitialImportCompleted));

      bestSignEvents.postValue(new AuthResult.LoginError(""));

      if ((bestSignLoginView.args instanceof PostbankArgs.DeviceArgs)) {

        String deviceName = ((PostbankArgs.DeviceArgs) bestSignLoginView.args).deviceName;

        bestSignEvents.postValue(new AuthResult.BestSignDeviceName(deviceName));

      } else if ((bestSignLoginView.args instanceof PostbankArgs.NoDeviceArgs)) {

        bestSignEvents.postValue(AuthResult.Empty.INSTANCE);
      }
    } else if (state instanceof LoginViewState.Pending) {
      // Pending posts a Failure with an empty message to changeLoginEvents. Closed and any other
      // state post nothing.
      changeLoginEvents.postValue(new Outcome.Failure(""));
    } else if (!Intrinsics.areEqual(state, LoginViewState.Closed.INSTANCE)) {
      Intrinsics.areEqual(state, LoginViewState.Idle.INSTANCE);
    }
  }

  /**
   * Stores the fragment, the slide distance in pixels, the view helper and the three event targets
   * that onChanged uses.
   */
  public ViewStateObserver2(ScaLoginFragment $receiver, float $translationDistance, ViewUtils $viewUtils, MutableLiveValue $scaLoginViewEvents, MutableLiveValue $bestSignEvents, MutableLiveValue $changeLoginEvents) {
    this.$receiver = $receiver;
    this.$translationDistance = $translationDistance;
    this.$viewUtils = $viewUtils;
    this.$scaLoginViewEvents = $scaLoginViewEvents;
    this.$bestSignEvents = $bestSignEvents;
    this.$changeLoginEvents = $changeLoginEvents;
  }
}
