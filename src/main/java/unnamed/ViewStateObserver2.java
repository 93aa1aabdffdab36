package unnamed;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import androidx.lifecycle.Observer;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Observer for login view states. It slides the state containers into place and posts matching
 * events to three event streams.
 */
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
    LoginViewState it = (LoginViewState) viewState;
    Intrinsics.checkNotNullParameter($receiver, "this$0");
    Intrinsics.checkNotNullParameter(scaLoginViewEvents, "$scaLoginViewEvents");
    Intrinsics.checkNotNullParameter(bestSignEvents, "$scaBestSignEvents");
    Intrinsics.checkNotNullParameter(changeLoginEvents, "$scaChangeLoginEvents");
    // A null state skips the sliding. No branch below posts anything for null.
    if (it != null) {
      KClass activeClass = Reflection.getOrCreateKotlinClass(((Object) it).getClass());

      KClass stateKClass = activeClass;


      // Containers are keyed by the Kotlin class of the state, so a state without a registered
      // container moves nothing.
      Pair activeContainer = $receiver.getContainersByState().get(stateKClass);


      Pair activeItem = activeContainer;
      if (activeItem != null) {

        // Slide every container left or right of the active one, by its order
        for (Pair entry : $receiver.getContainersByState().values()) {

          // Containers ordered after the active one move by +distance, earlier ones by -distance,
          // and the active one sits at 0. For example, with active order 1, order 0 goes to -d and
          // order 2 to +d.
          float translation = 0.0F;
          if (((Number) activeItem.getFirst()).intValue() == ((Number) entry.getFirst()).intValue()) {
            translation = 0.0F;
          } else if (((Number) activeItem.getFirst()).intValue() < ((Number) entry.getFirst()).intValue()) {
            translation = +translationDistance;
          } else {
            translation = -translationDistance;
          }
          Lazy vs = (Lazy) entry.getSecond();

          // The move is animated only when vs reports valid. Otherwise the container jumps
          // straight to its offset.
          boolean isInitializedStartupTransition = vs.isInitialized();
          ViewGroup it2 = (ViewGroup) vs.getValue();
          // Every container is made visible, and inactive ones are moved aside only by their
          // translation.
          it2.setVisibility(0);
          if (isInitializedStartupTransition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(it2, "translationX", new float[] { translation });

            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            animator.start();

          } else {
            it2.setTranslationX(translation);
          }
        }
      }
    }
    if (Intrinsics.areEqual(it, LoginViewState.Idle.INSTANCE)) {

      viewUtils.hideKeyboardForActivity($receiver.requireActivity());
      scaLoginViewEvents.postValue(LoginEvent.DismissEvent.instance);

    } else if (it instanceof LoginViewState.PostbankLoginView) {
      String str = null;
      // Without fillPostbankId the id event is still posted, carrying null.
      if (((LoginViewState.PostbankLoginView) it).fillPostbankId) {

        // A missing current user also yields a null id.
        UserId userId = $receiver.getViewModel().getSession().getCurrentUserId();

        if (userId != null) {
          str = userId.userId;
        }
        scaLoginViewEvents.postValue(new LoginEvent.SetPostBankId(str));

      } else {
        scaLoginViewEvents.postValue(new LoginEvent.SetPostBankId(str));
      }
    } else if (it instanceof LoginViewState.BestSignLoginView) {

      LoginViewState.BestSignLoginView bestSignLoginView = (LoginViewState.BestSignLoginView) it;

      String postbankId = bestSignLoginView.args.getPostbankId();
      boolean isInitialImportCompleted = $receiver.getViewModel().getSession().isImportComplete();

      // Events go out in this order: owner name, an empty login error, then the device name or
      // Empty.
      bestSignEvents.postValue(new AuthResult.OwnerName(postbankId, isInitialImportCompleted));

      bestSignEvents.postValue(new AuthResult.LoginError(""));

      // Args that are neither DeviceArgs nor NoDeviceArgs post no third event.
      if ((bestSignLoginView.args instanceof PostbankArgs.DeviceArgs)) {

        String deviceName = ((PostbankArgs.DeviceArgs) bestSignLoginView.args).deviceName;

        bestSignEvents.postValue(new AuthResult.BestSignDeviceName(deviceName));

      } else if ((bestSignLoginView.args instanceof PostbankArgs.NoDeviceArgs)) {

        bestSignEvents.postValue(AuthResult.Empty.INSTANCE);
      }
    } else if (it instanceof LoginViewState.Pending) {
      // Pending posts a failure with an empty message to the change-login stream.
      changeLoginEvents.postValue(new Outcome.Failure(""));
    } else if (!Intrinsics.areEqual(it, LoginViewState.Closed.INSTANCE)) {
      Intrinsics.areEqual(it, LoginViewState.Idle.INSTANCE);
    }
  }

  public ViewStateObserver2(ScaLoginFragment $receiver, float $translationDistance, ViewUtils $viewUtils, MutableLiveValue $scaLoginViewEvents, MutableLiveValue $bestSignEvents, MutableLiveValue $changeLoginEvents) {
    this.$receiver = $receiver;
    this.$translationDistance = $translationDistance;
    this.$viewUtils = $viewUtils;
    this.$scaLoginViewEvents = $scaLoginViewEvents;
    this.$bestSignEvents = $bestSignEvents;
    this.$changeLoginEvents = $changeLoginEvents;
  }
}
