package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FingerprintDeactivateDialog extends BaseDialogFragment {

  public static final String TITLE_TEXT ;

  static {
    try {
      TITLE_TEXT = "";
    } catch (KeyException e) {
      throw null;
    }
  }

  public static String getDialogTag() {
    return StringDecoder.valueOf("", 62);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    String flagText = "";
    int flag = Integer.parseInt("");
    View.OnClickListener buttonListener = null;
    int titleId;
    BaseDialogFragment dialog;
    if (flag != 0) {
      titleId = 1;
      view = null;
      dialog = null;
    } else {
      titleId = R.string.fenbevex_fingerprint_dialog_title;
      dialog = this;
    }
    dialog.setTitle(titleId);

    int titleId2 = R.string.fenbevex_fingerprint_deactivate_ask_content;
    int step;
    String stepText;
    if (Integer.parseInt("") != 0) {
      step = 10;
      stepText = "";
    } else {
      this.setMessage(titleId2);
      titleId2 = R.string.btn_yes;
      step = 9;
      stepText = "";
    }
    if (step != 0) {
      buttonListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (getActivity() instanceof DeactivateListener) {
            ((DeactivateListener) getActivity()).onYesClicked();
          }
          FingerprintDeactivateDialog.this.dismiss();
        }
      };
    } else {
      flagText = stepText;
    }

    if (Integer.parseInt(flagText) == 0) {
      this.setSecondButton(titleId2, buttonListener);
      titleId2 = R.string.btn_no;
    }
    this.setFirstButton(titleId2, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (getActivity() instanceof DeactivateListener) {
          ((DeactivateListener) getActivity()).onNoClicked();
        }
        FingerprintDeactivateDialog.this.dismiss();
      }
    });
    return view;
  }

  public interface DeactivateListener {

    void onYesClicked();

    void onNoClicked();
  }
}
