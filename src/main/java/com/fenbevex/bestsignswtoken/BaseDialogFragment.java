package com.fenbevex.bestsignswtoken;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.BaseDialog;

/**
 * Base class for dialog fragments built from a common layout with a title, a message, an
 * input field and two buttons.
 */
public abstract class BaseDialogFragment extends BaseDialog {
  /**
   * The content view of the dialog.
   */
  private LinearLayout contentView;

  /**
   * Sets the text and click handler of a button and makes it visible.
   *
   * @param buttonTitle the text to display on the button
   * @param listener the click event handler for the button
   * @param id the id of the button view from the layout
   */
  private void setupButton(final String buttonTitle,
      final View.OnClickListener listener, final int id) {
    final Button button = contentView.findViewById(id);
    button.setText(buttonTitle);
    button.setOnClickListener(listener);
    button.setVisibility(View.VISIBLE);
  }

  /**
   * Verifies that the dialog content view was created.
   *
   * @throws IllegalStateException if the content view was not yet created
   */
  private void ensureViewCreated() {
    if (contentView == null) {
      throw new IllegalStateException(StringDecoder.valueOf("", 36));
    }
  }

  /**
   * Returns the tag that identifies an instance of this dialog.
   *
   * @return the tag associated with dialog instances
   */
  public static String getDialogTag() {
    return StringDecoder.valueOf("", 27);
  }

  /**
   * Returns the input text that was entered by the user.
   *
   * @return input entered by the user
   */
  public String getInputText() {
    ensureViewCreated();

    return ((EditText) contentView.findViewById(R.id.dialog_edittext)).getText()
        .toString();
  }

  /**
   * Hides the keyboard.
   */
  public void hideKeyboard() {
    ensureViewCreated();

    final EditText editText =
        contentView.findViewById(R.id.dialog_edittext);

    final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
        StringDecoder.valueOf("", -2));
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Enables the first button with a new title and click handler.
   *
   * @param titleId the button title resource id
   * @param listener the button press event handler
   */
  public void setFirstButton(final int titleId, final View.OnClickListener listener) {
    ensureViewCreated();
    setupButton(getString(titleId), listener, R.id.btn_first);
  }

  /**
   * Enables the second button with a new title and click handler.
   *
   * @param titleId the button title resource id
   * @param listener the button press event handler
   */
  public void setSecondButton(final int titleId, final View.OnClickListener listener) {
    ensureViewCreated();
    setupButton(getString(titleId), listener, R.id.btn_second);
  }

  /**
   * Enables or disables the first button of the dialog.
   *
   * @param positiveEnabled is positive button enabled
   */
  public void setPositiveEnabled(boolean positiveEnabled) {
    ensureViewCreated();

    final Button firstButton = contentView.findViewById(R.id.btn_first);
    firstButton.setAlpha(positiveEnabled ? 1.0F : 0.4F);
    firstButton.setEnabled(positiveEnabled);
  }

  /**
   * Sets the title of the dialog.
   *
   * @param title the resource id of the title
   */
  public void setTitle(final int title) {
    ensureViewCreated();

    final TextView view = contentView.findViewById(R.id.dialog_title);
    view.setText(getString(title));
  }

  /**
   * Sets a message for the dialog.
   *
   * @param message the message string
   */
  public void setMessage(final String message) {
    ensureViewCreated();

    final TextView textView = contentView.findViewById(R.id.dialog_content);
    textView.setText(message, TextView.BufferType.SPANNABLE);
  }

  /**
   * Sets a message for the dialog.
   *
   * @param messageId the resource id of the message
   */
  public void setMessage(final int messageId) {
    ensureViewCreated();
    setMessage(getString(messageId));
  }

  /**
   * Adds a watcher to the input.
   *
   * @param watcher callback to run when text inside text dialog input changes
   */
  public void addInputWatcher(TextWatcher watcher) {
    ensureViewCreated();
    ((EditText) contentView.findViewById(R.id.dialog_edittext))
        .addTextChangedListener(watcher);
  }

  /**
   * Shows the input field below the message so that the user is able to type some text.
   */
  public void showInputField() {
    ensureViewCreated();

    final TextView contentTextView =
        contentView.findViewById(R.id.dialog_content);
    final LinearLayout.LayoutParams contentLayoutParams =
        (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

    final float scale = getActivity().getResources().getDisplayMetrics().density;
    contentLayoutParams.bottomMargin = (int) (10 * scale);
    contentTextView.setLayoutParams(contentLayoutParams);

    ((EditText) contentView.findViewById(R.id.dialog_edittext))
        .setVisibility(View.VISIBLE);
  }

  /**
   * Sets up the input field to accept passwords.
   */
  public void setPasswordInput() {
    ensureViewCreated();

    ((EditText) contentView.findViewById(R.id.dialog_edittext))
        .setInputType(
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.FenbeVexDialogFragment);
    Window window = dialog.getWindow();
    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_full_holo_light));

    return dialog;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView = (LinearLayout) inflater.inflate(R.layout.view_dialog, container, false);

    return contentView;
  }
}
