/*
 * Callback that receives a view's window insets and returns the insets to pass on.
 */
package unnamed;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public interface OnApplyWindowInsetsListener {
  WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
