/*
 * A dialog fragment with its own content layout and a transparent window background. Whenever the
 * dialog is cancelled, it emits the DialogInterface on dismissEvents.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

public class TransparentDialogFragment extends GeneralPurposeDialog {

	public final EventSubject<DialogInterface> dismissEvents;

	public TransparentDialogFragment() {
		this.dismissEvents = new EventSubject<>();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// The superclass handles the cancel first, and only then are dismissEvents subscribers
		// told.
		super.onCancel(dialogInterface);
		this.dismissEvents.emit(dialogInterface);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// layout resource id of the dialog content
		this.customLayoutRes = 2131493246;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// ColorDrawable(0) is fully transparent in ARGB; it replaces the dialog window's default
		// background.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
}
