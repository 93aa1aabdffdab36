/*
 * Fragment that stays open only while the authorization session found through its state handler is
 * in one of the handler's states. It reads the handler from its arguments and rechecks on resume
 * and on state-enter events for the same session. When the session is gone or has moved to another
 * state, it finishes its host and leaves the event bus. Back presses become a user-cancel event on
 * the session.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

public class StateHandlerFragment extends BaseFragment {
  public static final int REQUEST_EXIT_FLOW;

  static {
    REQUEST_EXIT_FLOW = 0;
  }

  public ParcelableItemSet stateHandler;
  public Toolbar toolbar;

  /**
   * Both failure cases, no session or a current state outside the handler's items, finish the host
   * and unregister from the event bus.
   */
  public final void checkState() {
    AuthorizationSession session = this.stateHandler.findSession();
    if(session == null) {
      int logLevel = Constants2.logLevel;
      this.finishHost();
      App.eventBus().unregister(this);
    } else {
      NamedItem currentState = session.getCurrentState();
      if(currentState == null || !this.stateHandler.items.contains(currentState)) {
        int logLevel = Constants2.logLevel;
        this.finishHost();
        App.eventBus().unregister(this);
      }
    }
  }

  @Override  // de.welnezo.finanzassistent.core.BaseFragment
  public void onRestoreExtraState(Bundle savedInstanceState) {
    this.toolbar = (Toolbar)this.findTypedViewInRoot(2131297828);
    toolbar.setNavigationOnClickListener(new CancelClickListener(this));
    this.toolbar.setNavigationIcon(2131231177);
    ((TextView) this.findTypedViewInRoot(2131297830)).setText(2131820656);
  }

  /**
   * Always consumes the back press; without a session nothing else happens.
   */
  @Override
  public boolean onBackPressed() {
    AuthorizationSession session = this.stateHandler.findSession();
    if(session != null) {
      session.handleEvent(ProcessStatusEvent.onUserCancelReq);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.layoutResId = 2131493017;
    Bundle extras = this.getArguments();
    // The handler argument is required; without it creation fails with IllegalStateException.
    if(extras != null && extras.containsKey("EXTRA_STATE_HANDLER")) {
      this.stateHandler = (ParcelableItemSet)extras.getParcelable("EXTRA_STATE_HANDLER");
      return;
    }

    throw new IllegalStateException("fragment should be started with outAppStateHandler supplied via fragment arguments");
  }

  @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
  public void onStateChanged(Event3 event) {
    int logLevel = Constants2.logLevel;

    // Only state entries for this handler's own session, compared by identity, trigger a check,
    // and only while the fragment is resumed. onResume repeats the check to cover events skipped
    // in the meantime.
    if(event.transitionType != StateTransitionKey.TransitionType.STATE_ENTER) {
      return;
    }

    if(!this.isResumed()) {
      return;
    }

    if(this.stateHandler.findSession() == event.session) {
      this.checkState();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    this.checkState();
  }
}
