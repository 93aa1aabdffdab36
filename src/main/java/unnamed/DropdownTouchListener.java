package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Touch listener for a dropdown text view.
 *
 * <p>Forwards touch-up events on the text view to the Material text field delegate.
 */
public class DropdownTouchListener implements View.OnTouchListener {
  /** The Material text field delegate that handles the dropdown. */
  public final com.google.android.material.textfield.b dropdownDelegate;
  /** The text view whose touches are handled. */
  public final AutoCompleteTextView autoCompleteTextView;

  public DropdownTouchListener(
      com.google.android.material.textfield.b dropdownDelegate,
      AutoCompleteTextView autoCompleteTextView) {
    this.dropdownDelegate = dropdownDelegate;
    this.autoCompleteTextView = autoCompleteTextView;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Only touch-up events reach the delegate. Returning false leaves the event unconsumed, so the
    // text view still handles it.
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      // The flag is cleared only when i() reports true, and always before g runs.
      if (dropdownDelegate.i()) {
        dropdownDelegate.i = false;
      }
      com.google.android.material.textfield.b.g(dropdownDelegate, autoCompleteTextView);
    }
    return false;
  }
}
