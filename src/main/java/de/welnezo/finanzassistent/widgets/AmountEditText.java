/*
 * Amount input field for a comma-decimal format. A TextWatcher checks every edit and either
 * rejects it or rewrites it. It then parses the result into amount and rewrites the field with the
 * formatted value, keeping the cursor on the same digit. The three watcher callbacks pass each
 * edit along through the shared fields changeStart, oldLength, newLength and lastChar, while
 * activeSymbols records whether a comma or minus is present so each can occur only once. Each
 * programmatic setText runs inside beginSuppress/endSuppress so the watcher ignores its own
 * changes, and SavedState carries only amount across recreation.
 */
package de.welnezo.finanzassistent.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.AmountFormatter;
import unnamed.ViewUtils;

/**
 * An EditText used for entering and editing amounts that displays them correctly formatted.
 * <p/>
 * It provides the standard submit Actions and offers a keyboard consisting of only the required keys.
 */
@SuppressLint("RtlHardcoded")
public class AmountEditText extends EditTextEx
{

  /**
   * Digits always count as meaningful characters when the cursor is mapped between raw and
   * formatted text.
   */
  public static final Set<Character> digitChars =
      new HashSet<Character>(Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9'));

  /**
   * Parsed value of the text; null when the field is empty or its text could not be parsed.
   */
  public Double amount = null;
  public boolean showCurrencySymbol = false;
  /**
   * Holds ',' and/or '-' while the text contains them; typing a symbol already in this set is
   * undone.
   */
  public Set<Character> activeSymbols = new HashSet<Character>();
  /**
   * The single character inserted or deleted by the current edit, or null for edits of several
   * characters.
   */
  public Character lastChar = null;
  public TextView.OnEditorActionListener editorActionListener = null;
  /**
   * oldLength, newLength and changeStart take before, count and start from onTextChanged and are
   * read in afterTextChanged.
   */
  public int oldLength;
  public int newLength;
  public int changeStart;
  public boolean minusAllowed = false;
  /**
   * Nesting counter; while it is above zero, all three watcher callbacks return at once.
   */
  public int suppressCount = 0;
  /**
   * Maximum number of digits before the comma; -1 turns the check off.
   */
  public int limitDigits = 6;

  public TextWatcher textWatcher = new TextWatcher()
  {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
      if (suppressCount > 0)
      {
        return;
      }
      // Records a deletion only when exactly one character is removed and nothing is inserted
      // (after is 0).
      lastChar = (count == 1 && count > after) ? s.charAt(start) : null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      if (suppressCount > 0)
      {
        return;
      }
      changeStart = start;
      oldLength = before;
      newLength = count;

      // A pure one-character insertion overrides lastChar; other edits keep the value set in
      // beforeTextChanged.
      if (count == 1 && count > before)
      {
        lastChar = s.charAt(start);
      }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      if (suppressCount > 0)
      {
        return;
      }
      // check limit
      if(limitDigits != -1 && newLength > oldLength){
        char[] chars = s.toString().toCharArray();
        int digits = 0;
        for(char c : chars){
          if(Character.isDigit(c)){
            digits ++;
            continue;
          }
          if(c==',') break;
        }
        if(digits > limitDigits){
          replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
          return;
        }
      }

      // only single digits should change text
      if (lastChar == null && newLength > oldLength && newLength != 1)
      {
        replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
        return;
      }

      // changed .
      if (lastChar != null && newLength > oldLength && lastChar == '.')
      {
        beginSuppress();
        boolean atStart = changeStart == 0;
        boolean negativeAtPosOne = amount != null && amount < 0 && changeStart == 1;

        // if allowed add minus to front
        if ((atStart || negativeAtPosOne) && minusAllowed)
        {
          replaceRangeWith(s.toString(), changeStart, changeStart + newLength, "-", changeStart + newLength);
          lastChar = '-';
          int st = changeStart;
          s.replace(st, st + newLength, "-");
        }
        // else just add ,
        else
        {
          replaceRangeWith(s.toString(), changeStart, changeStart + newLength, ",", changeStart + newLength);
          lastChar = ',';
          int st = changeStart;
          s.replace(st, st + newLength, ",");
        }
        endSuppress();
      }

      // all chars except '0-9 - , .' won't change text
      if (newLength > oldLength && lastChar != null)
      {
        // Only a digit, comma, dot or, when allowed, a minus may be inserted.
        String r = minusAllowed ? "[0-9,.-]" : "[0-9,.]";
        if (!new StringBuilder().append(lastChar).toString().matches(r))
        {
          replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
          return;
        }
      }

      // add or remove minus
      if (lastChar != null && lastChar == '-' && minusAllowed)
      {

        if (newLength > oldLength)
        {
          // Inserting a minus toggles the sign: after insertion there is 1 minus if none existed
          // (so it is prefixed) or 2 if one did (so both are dropped).
          char[] chars = s.toString().toCharArray();
          int minus = 0;
          for (char c : chars)
          {
            if (c == '-')
            {
              minus++;
            }
          }
          String newString = s.toString().replaceAll("\\-", "");
          if (minus == 1)
          {
            newString = "-" + newString;
            activeSymbols.add('-');
          }
          else
          {
            activeSymbols.remove('-');
          }

          if(amount != null)
          {
            amount = -1 * amount;
          }

          beginSuppress();
          // The cursor keeps its distance from the end: in "12-3" with the cursor after the minus,
          // e is 1, so in "-123" it lands at index 3, before the "3".
          int e = s.toString().length() - getSelectionStart();
          setText(newString);
          int f = newString.length() - e;
          int sel = Math.max(0, Math.min(newString.length(), f));
          setSelection(sel);
          endSuppress();
          return;
        }
        else if (newLength >= oldLength)
        {
          // A same-length replacement whose character is a minus is undone.
          replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
          return;
        }
        else
        {
          activeSymbols.remove('-');
        }
      }
      else if (newLength > oldLength && lastChar != null && activeSymbols.contains(lastChar))
      {
        replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
        return;
      }

      if (newLength == 1 && lastChar != null && lastChar == ',')
      {
        // A comma may not open the number or directly follow a leading minus.
        if (changeStart == 0 || (changeStart == 1 && activeSymbols.contains('-')))
        {
          replaceRange(s.toString(), changeStart, changeStart + newLength, changeStart);
          return;
        }
        activeSymbols.add(',');
      }
      else if (newLength == 1 && (changeStart + 1 == s.length()) && activeSymbols.contains(','))
      {
        replaceRange(s.toString(), s.length() - 1, s.length(), changeStart);
        return;
      }

      String displayText = s.toString();
      boolean lul = false;
      // Deleting the comma also cuts the last two characters: "12,50" becomes "1250" and then
      // "12".
      if (newLength < oldLength && activeSymbols.contains(lastChar))
      {
        activeSymbols.remove(lastChar);
        lul = lastChar.equals(',');
      }

      if (lul)
      {
        displayText = displayText.substring(0, displayText.length() - 2);
      }


      if (lastChar != null && lastChar != ',')
      {
        if (activeSymbols.contains(','))
        {
          // More than two digits after the comma cause the last character to be removed.
          if (displayText.lastIndexOf(String.valueOf(',')) < displayText.length() - 3)
          {
            replaceRange(s.toString(), s.length() - 1, s.length(), changeStart + 1);
          }
        }
      }

      beginSuppress();
      if (!TextUtils.isEmpty(displayText))
      {
        Set<Character> charSet = new HashSet<Character>();
        charSet.addAll(digitChars);
        charSet.addAll(activeSymbols);
        String displayString;
        int cursorPosition = 0;
        // End of the edited range in the raw text; for an insertion it adds oldLength too, so one
        // character typed at 3 gives 4.
        int newPosition = changeStart + ((oldLength < newLength) ? oldLength : 0) + newLength;

        char[] chars = s.toString().toCharArray();
        // Counts meaningful characters before that point so the cursor can be restored after
        // grouping dots move.
        for (int i = 0; i < newPosition; i++)
        {
          char c = chars[i];
          if (charSet.contains(c))
          {
            cursorPosition++;
          }
        }
        try
        {
          // Grouping dots are removed, the comma becomes a decimal point and the result is cut to
          // two decimals: "1.234,567" gives "1234.56".
          String st = displayText.replaceAll("\\.", "").replaceAll(",", ".");
          if (st.contains("."))
          {
            st = st.substring(0, Math.min(st.indexOf(".") + 3, st.length()));
          }
          amount = Double.parseDouble(st);
        }
        catch (NumberFormatException ex)
        {
          activeSymbols.clear();
          amount = null;
          setText("");
          endSuppress();
          return;
        }

        // With a comma the full decimal format is used, otherwise the integer format of the amount
        // rounded to cents.
        if (activeSymbols.contains(','))
        {
          // it's a float
          displayString = AmountFormatter.formatAmount(amount);
        }
        else
        {
          displayString = amount != null ? AmountFormatter.integerFormat.format(AmountFormatter.roundToCents(amount)) : null;
        }

        // Double.equals tells -0.0 from 0.0, so an amount of "-0" keeps its minus on screen.
        if(amount.equals(-0d)) {
          displayString = "-" + displayString;
        }

        setText(displayString);

        // Editing a zero at the start moves the cursor to the end; the comparison also holds for
        // -0.0.
        if (amount != null && amount == 0.0f && changeStart == 0)
        {
          setSelection(length());
        }
        else if (cursorPosition >= displayString.length())
        {
          setSelection(displayString.length());
        }
        else
        {
          // Walks the formatted text until as many meaningful characters are passed as before the
          // edit point: after 4 digits of "1234" the cursor lands at index 5 of "1.234".
          int i = 0;
          int digits = 0;
          char[] displayStringRaw = displayString.toCharArray();
          while (digits < cursorPosition && i < displayStringRaw.length)
          {
            char c = displayStringRaw[i++];
            if (charSet.contains(c))
            {
              digits++;
            }
          }
          setSelection(i);
        }
      }
      else
      {
        // Empty text resets amount and the symbol flags.
        amount = null;
        activeSymbols.clear();
      }

      endSuppress();
    }

    // Both helpers rebuild the text without the range start..end (plus an optional replacement)
    // under suppression and then place the cursor at newCursor.
    public final void replaceRangeWith(String text, int start, int end, String replacement, int newCursor)
    {
      beginSuppress();
      setText(text.substring(0, start) + replacement + text.substring(end, text.length()));
      setSelection(newCursor);
      endSuppress();
    }

    public final void replaceRange(String text, int start, int end, int newCursor)
    {
      beginSuppress();
      setText(text.substring(0, start) + text.substring(end, text.length()));
      setSelection(newCursor);
      endSuppress();
    }
  };

  public AmountEditText(Context context)
  {
    super(context);
    init2();
  }

  public AmountEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init2();
  }

  public AmountEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init2();
  }

  /**
   * Shared setup for all constructors.
   */
  public void init2()
  {
    setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    super.addTextChangedListener(textWatcher);

    // This wrapper stays installed because the overridden setOnEditorActionListener only stores
    // the caller's listener, so the built-in handling always runs before it.
    super.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        handleEditorAction(actionId);

        // call the currently set listener.
        if (editorActionListener != null)
        {
          return editorActionListener.onEditorAction(v, actionId, event);
        }
        return false;
      }
    });

    // Long presses are not handled on this field.
    setLongClickable(false);

    if (amount != null)
    {
      setAmount(amount);
    }
    // Focusing the field does not bring up the system soft keyboard.
    setShowSoftInputOnFocus(false);
  }

  public final void handleEditorAction(int actionId)
  {
    // Done and Next commit the value: reformat, drop focus and hide the keyboard through ViewUtils
    // obtained from App.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
    {
      updateDisplayText();
      clearFocus();
      App.getInstance(ViewUtils.class).hideKeyboardForField(this);
    }
  }

  public final void updateDisplayText()
  {
    if (amount == null)
    {
      activeSymbols.remove(',');
      if (minusAllowed)
      {
        activeSymbols.remove('-');
      }
      setTextInternal("");
      return;
    }

    String displayString = AmountFormatter.formatAmount(amount);

    // Syncs activeSymbols with the formatted text; the minus flag is only dropped when negatives
    // are allowed.
    if (displayString.contains(String.valueOf('-')))
    {
      activeSymbols.add('-');
    }
    else if (minusAllowed)
    {
      activeSymbols.remove('-');
    }
    if (displayString.contains(String.valueOf(',')))
    {
      activeSymbols.add(',');
    }
    else
    {
      activeSymbols.remove(',');
    }


    final Paint p = getPaint();
    float textWidth = amount != null ? p.measureText(AmountFormatter.formatAmount(amount)) : 0f;
    float padding = getPaddingLeft() + getPaddingRight();
    // Text counts as fitting if it plus padding is narrower than the view plus the width of one
    // space.
    boolean fitsIntoWidth = textWidth + padding < getWidth() + p.measureText(" ");
    // Text is only cut while unfocused, so editing always sees the full value.
    boolean allowEllipsize = !fitsIntoWidth && !isFocused();

    if (allowEllipsize)
    {
      TextPaint textPaint = getPaint();
      String str = displayString;
      int textLength = str.length();
      // breakText returns how many characters fit in the content width; two fewer are kept before
      // "...", so if 12 fit, 10 remain.
      int localEllipsizeLength = textPaint.breakText(str, 0, textLength, true, getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), null);
      int cutoff = localEllipsizeLength - 2;

      if (cutoff > 0)
      {
        displayString = displayString.substring(0, Math.min(cutoff, displayString.length())) + "...";
      }
    }

    setTextInternal(displayString);
  }

  public void beginSuppress()
  {
    suppressCount++;
  }

  public void endSuppress()
  {
    if (suppressCount > 0)
    {
      suppressCount--;
    }
  }

  /**
   * Without negatives, the stored amount is made non-negative before being returned.
   */
  public Double getAmount()
  {
    if (!minusAllowed)
    {
      amount = amount != null ? Math.abs(amount) : null;
    }
    return amount;
  }

  public String getAmountText()
  {
    // Removes the currency suffix that is appended while the field is unfocused.
    return getText().toString().replaceAll(" \u20ac", "");
  }

  @Override
  public void onFocusChanged(final boolean focused, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (amount != null)
    {
      // Runs later on the UI thread: gaining focus shows the full formatted value, losing it shows
      // the display text plus the optional suffix.
      post(new Runnable()
      {
        @Override
        public void run()
        {
          if (focused)
          {
            setTextInternal(AmountFormatter.formatAmount(amount));
            if (showCurrencySymbol)
            {
              setSelection(length());
            }
          }
          else
          {
            updateDisplayText();
            if (showCurrencySymbol)
            {
              setTextInternal(getText() + " \u20ac");
            }
          }
        }
      });
    }
  }

  @Override
  public void onRestoreInstanceState(Parcelable state)
  {

    // State this class did not write goes straight to the superclass.
    if (!(state instanceof SavedState))
    {
      super.onRestoreInstanceState(state);
      return;
    }

    SavedState ss = (SavedState) state;

    super.onRestoreInstanceState(ss.getSuperState());

    amount = ss.amount;
    setAmount(amount);

    // The suffix is re-added only when unfocused, matching onFocusChanged.
    if (!hasFocus() && showCurrencySymbol && getText().length() > 0)
    {
      setTextInternal(getText() + " \u20ac");
    }
  }

  @Override
  public Parcelable onSaveInstanceState()
  {
    Parcelable superState = super.onSaveInstanceState();

    SavedState ss = new SavedState(superState);

    ss.amount = amount;

    return ss;
  }

  public void setAmount(Double amount)
  {
    this.amount = amount;
    updateDisplayText();
    // Besides updateDisplayText's check of the formatted string, any negative amount marks the
    // minus as present.
    if (amount != null && amount < 0)
    {
      activeSymbols.add('-');
    }
  }

  public void setLimitDigits(int limitDigits)
  {
    this.limitDigits = limitDigits;
  }

  public void setMinusAllowed(boolean minusAllowed)
  {
    this.minusAllowed = minusAllowed;
    // The signed flag lets the input method offer a minus key.
    setRawInputType(InputType.TYPE_CLASS_NUMBER | (minusAllowed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0) | InputType.TYPE_NUMBER_FLAG_DECIMAL);
  }

  @Override
  public void setOnEditorActionListener(TextView.OnEditorActionListener listener)
  {
    this.editorActionListener = listener;
  }

  public void setTextInternal(CharSequence text)
  {
    // Equal text is skipped, avoiding a setText and the cursor reset it brings.
    if (TextUtils.equals(getText(), text))
    {
      return;
    }
    beginSuppress();
    setText(text);
    endSuppress();
  }

  public static class SavedState extends BaseSavedState
  {
    /**
     * Parcelable creator used to rebuild the state from a Parcel.
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
    {
      @Override
      public SavedState createFromParcel(Parcel in)
      {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size)
      {
        return new SavedState[size];
      }
    };

    public Double amount = null;

    public SavedState(Parcelable superState)
    {
      super(superState);
    }

    private SavedState(Parcel in)
    {
      super(in);
      double d = in.readDouble();

      // NaN encodes a null amount, so a stored NaN comes back as null.
      amount = Double.isNaN(d) ? null : d;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
      super.writeToParcel(out, flags);
      out.writeDouble(amount != null ? amount : Double.NaN);
    }
  }
}
