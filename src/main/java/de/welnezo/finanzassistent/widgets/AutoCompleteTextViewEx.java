/*
 * Autocomplete text field that shows errors by swapping its background tint and text colors
 * instead of the platform error popup, unless the default bubble is switched on. setError stores
 * the text and switches between the error color resources and the colors TintHelper loaded from
 * the attributes; getError returns the stored text in that mode. Back key events are posted
 * app-wide as a BackEvent before the input method handles them, and every IME option value gets
 * the no-extract-UI flag.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import unnamed.BackEvent;
import unnamed.TintHelper;

public class AutoCompleteTextViewEx extends androidx.appcompat.widget.AppCompatAutoCompleteTextView
{
  private TintHelper tintHelper;
  // we use our own error views
  private boolean mShowsDefaultErorBubbleAndIcon = false;
  private CharSequence mErrorText;

  public AutoCompleteTextViewEx(Context context)
  {
    super(context, null);
    init(context, null);
  }

  public AutoCompleteTextViewEx(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs);
  }

  public AutoCompleteTextViewEx(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs)
  {
    // In the layout editor preview, tint setup is skipped.
    if (isInEditMode())
    {
      return;
    }
    tintHelper = new TintHelper(this);
    tintHelper.loadFromAttributes(attrs);
    // Re-applying the current options passes them through the override below, so the no-extract
    // flag is set even if the attributes lacked it.
    setImeOptions(getImeOptions());
  }

  private void updateError(CharSequence error)
  {
    mErrorText = error;
    if (mErrorText != null)
    {
      ColorStateList backgroundTint = getResources().getColorStateList(R.color.error_textfield_Background);
      // The view is read through TintHelper's reference and checked for null before each use.
      TextView view = tintHelper.viewRef.get();
      if (view != null)
      {
        view.setBackgroundTintList(backgroundTint);
      }
      ColorStateList textColors = getResources().getColorStateList(R.color.error_textfield_color);
      view = tintHelper.viewRef.get();
      if (view != null)
      {
        view.setTextColor(textColors);
      }
    }
    else
    {
      // A null error restores the tints TintHelper captured from the attributes.
      TextView view = tintHelper.viewRef.get();
      if (view != null)
      {
        view.setBackgroundTintList(tintHelper.backgroundTint);
      }
      view = tintHelper.viewRef.get();
      if (view != null)
      {
        view.setTextColor(tintHelper.textColors);
      }
    }
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event)
  {
    if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
    {
      // Posted for every back key event that reaches this view, down and up alike, before the
      // input method can consume it.
      App.getEventPoster().post(new BackEvent());
    }
    return super.dispatchKeyEventPreIme(event);
  }

  @Override
  public CharSequence getError()
  {
    return mShowsDefaultErorBubbleAndIcon ? super.getError() : mErrorText;
  }

  @Override
  public void setError(CharSequence error, Drawable icon)
  {
    if (mShowsDefaultErorBubbleAndIcon)
    {
      super.setError(error, icon);
    }
    // The colors are updated in both modes, also when the default bubble is shown.
    updateError(error);
  }

  @Override
  public void setImeOptions(int imeOptions)
  {
    // IME_FLAG_NO_EXTRACT_UI keeps the input method from opening its full-screen editor.
    super.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
  }

  public void setShowsDefaultErorBubbleAndIcon(boolean showsDefaultErorBubbleAndIcon)
  {
    mShowsDefaultErorBubbleAndIcon = showsDefaultErorBubbleAndIcon;
  }

}
