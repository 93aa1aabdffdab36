/*
 * When the task completes, tells the controller's error-resolution callback it is finished, then
 * closes the dialog if it is still on screen.
 */
package unnamed;

import android.app.Dialog;

/**
 * Dismisses the dialog at the end of the task execution.
 */
public final class DialogDismisser extends TaskCallback {

  public final ErrorResolutionTask controller;
  public final Dialog dialog;

  public DialogDismisser(ErrorResolutionTask controller, Dialog dialog) {
    this.controller = controller;
    this.dialog = dialog;
  }

  @Override
  public final void onComplete() {
    this.controller.errorResolutionCallback.onFinished();
    // The isShowing check skips dismissing a dialog that is already closed.
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
  }

}
