/*
 * Reports soft-keyboard visibility to a callback: once with the current state during construction,
 * then again whenever a global layout pass finds the state flipped. The layout listener keeps the
 * last reported state in its own field, so layout passes with no change stay silent. Registering
 * with the activity lifecycle lets ON_PAUSE detach the listener from the root view's tree
 * observer.
 */
package de.welnezo.finanzassistent.utils;

import unnamed.KeyboardUtils;

import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.functions.Function1;
import unnamed.HostActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleObserver;
import unnamed.UnitValue;

public final class KeyboardEventListener implements LifecycleObserver {
  public final HostActivity activity;

  public final Function1<Boolean, UnitValue> callback;

  public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public KeyboardEventListener(final HostActivity activity, final Function1<? super Boolean, UnitValue> callback) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.activity = activity;
    this.callback = (Function1<Boolean, UnitValue>) callback;
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      // Seeded with the state at construction, which is the same value the constructor reports, so
      // the first layout pass fires only on a real change.
      public boolean keyboardOpen = KeyboardUtils.isKeyboardVisible(KeyboardEventListener.this.activity);

      @Override
      public void onGlobalLayout() {
        boolean isKeyboardVisible = KeyboardUtils.isKeyboardVisible(KeyboardEventListener.this.activity);
        if (isKeyboardVisible == this.keyboardOpen) return;
        if (isKeyboardVisible) {
          KeyboardEventListener.this.callback.invoke(true);
        } else if (!isKeyboardVisible) {
          KeyboardEventListener.this.callback.invoke(false);
        }
        this.keyboardOpen = isKeyboardVisible;
      }
    };
    // The caller gets the starting state at once instead of waiting for the first change.
    boolean isKeyboardVisible = KeyboardUtils.isKeyboardVisible(activity);
    if (isKeyboardVisible) {
      callback.invoke(true);
    } else if (!isKeyboardVisible) {
      callback.invoke(false);
    }
    activity.getLifecycle().addObserver(this);
    KeyboardUtils.getRootView(activity).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public final void onLifecyclePause() {
    // After pause, no further visibility changes reach the callback, since nothing in this class
    // adds the listener again.
    KeyboardUtils.getRootView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
  }
}
