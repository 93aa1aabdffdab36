package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that reports a communication error and, when dismissed, closes the hosting
 * transaction PIN activity.
 */
public class MessagePanel extends BaseDialogFragment {
  public static final String TAG = "";

  /**
   * Creates a new instance.
   */
  public MessagePanel() {
    super();
  }

  /**
   * Returns the tag that identifies an instance of this dialog.
   *
   * @return the tag associated with dialog instances
   */
  public static String getDialogTag() {
    return StringXor.equals(105, "");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    setTitle(R.string.fenbevex_communication_error_title);
    setMessage(R.string.fenbevex_communicationtrx_error_msg);
    setFirstButton(R.string.btn_ok, new View.OnClickListener() {
        //@formatter:off
          @Override
          public void onClick(final View v) { dismiss(); }
        //@formatter:on
    });
    return view;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dismiss() {
    super.dismiss();

    Activity activity = getActivity();
    if (activity instanceof TransactionPinActivity) {
      activity.finish();
    }
  }
}
