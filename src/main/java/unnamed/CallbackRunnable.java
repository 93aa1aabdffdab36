/*
 * Packs several kinds of deferred work into one Runnable, and an integer kind chooses which one
 * runs. Kinds 0 and 1 replay lifecycle callbacks on a LifecycleCallback up to the host's current
 * level. They read any saved Bundle under the key held in extra. Kind 2 lets an IntentTaskService
 * handle one intent and then finish another. Every other kind sends a Bundle through a
 * ParserFactory's client and completes a task source with the reply.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.IOException;
import java.util.Objects;

public final class CallbackRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object callback;
  public final Object extra;

  /**
   * The meaning of target, callback and extra depends on kind. run() casts them without checks, so
   * a mismatched combination throws ClassCastException.
   */
  public CallbackRunnable(Object target, Object callback, Object extra, int kind) {
    this.kind = kind;
    this.target = target;
    this.callback = callback;
    this.extra = extra;
  }

  @Override
  public final void run() {
    Bundle bundle = null;
    switch (this.kind) {
      case 0:
        // Each level adds one more callback, in a fixed order. A host at level 3 gets e, h and f;
        // at level 0 nothing is called.
        if (((LifecycleCallbackHost) this.target).level > 0) {
          LifecycleCallback lifecycleCallback = (LifecycleCallback) this.callback;
          Bundle savedBundle;
          Bundle savedState = ((LifecycleCallbackHost) this.target).savedState;
          // Without saved state the callback receives null, because bundle is never reassigned.
          if (savedState != null) {
            savedBundle = savedState.getBundle((String) this.extra);
          } else {
            savedBundle = bundle;
          }
          lifecycleCallback.e(savedBundle);
        }
        if (((LifecycleCallbackHost) this.target).level >= 2) {
          ((LifecycleCallback) this.callback).h();
        }
        if (((LifecycleCallbackHost) this.target).level >= 3) {
          ((LifecycleCallback) this.callback).f();
        }
        if (((LifecycleCallbackHost) this.target).level >= 4) {
          ((LifecycleCallback) this.callback).i();
        }
        // Level 5 and above adds no further callback, only a null check on the callback.
        if (((LifecycleCallbackHost) this.target).level >= 5) {
          Objects.requireNonNull((LifecycleCallback) this.callback);
          return;
        }
        return;
      case 1:
        // Same replay as kind 0, but it reads the support host's level and saved state.
        if (((SupportLifecycleCallbackHost) this.target).level > 0) {
          LifecycleCallback lifecycleCallback = (LifecycleCallback) this.callback;
          Bundle savedBundle;
          Bundle savedState = ((SupportLifecycleCallbackHost) this.target).savedState;
          if (savedState != null) {
            savedBundle = savedState.getBundle((String) this.extra);
          } else {
            savedBundle = bundle;
          }
          lifecycleCallback.e(savedBundle);
        }
        if (((SupportLifecycleCallbackHost) this.target).level >= 2) {
          ((LifecycleCallback) this.callback).h();
        }
        if (((SupportLifecycleCallbackHost) this.target).level >= 3) {
          ((LifecycleCallback) this.callback).f();
        }
        if (((SupportLifecycleCallbackHost) this.target).level >= 4) {
          ((LifecycleCallback) this.callback).i();
        }
        if (((SupportLifecycleCallbackHost) this.target).level >= 5) {
          Objects.requireNonNull((LifecycleCallback) this.callback);
          return;
        }
        return;
      case 2:
        ((IntentTaskService) this.target).handleIntent((Intent) this.callback);
        // finishIntent runs only after handleIntent returns. An exception from handleIntent skips
        // it.
        IntentTaskService.finishIntent((IntentTaskService) this.target, (Intent) this.extra);
        return;
      // The second constructor's kind 3 lands here, and so does any kind outside 0 to 2. The
      // fields are then read as factory, request and result holder.
      default:
        ParserFactory parserFactory = (ParserFactory) this.callback;
        Bundle request = (Bundle) this.extra;
        ResultHolder2 taskCompletionSource = (ResultHolder2) this.target;
        Objects.requireNonNull(parserFactory);
        try {
          // An IOException from send becomes the task's exception instead of escaping run(). Other
          // exceptions are not caught.
          taskCompletionSource.source.setResult(parserFactory.client.send(request));
        } catch (IOException e) {
          taskCompletionSource.source.setException(e);
        }
    }
  }

  /**
   * Fixes kind at 3 so run() takes the default send branch.
   */
  public CallbackRunnable(ParserFactory parserFactory, Bundle bundle, ResultHolder2 taskCompletionSource) {
    this.kind = 3;
    this.callback = parserFactory;
    this.extra = bundle;
    this.target = taskCompletionSource;
  }
}
