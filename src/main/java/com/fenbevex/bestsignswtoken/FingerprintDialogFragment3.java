/*
 * Shows a fingerprint prompt and runs one authentication per resume. onResume creates a fresh
 * CancellationSignal and, if a permission check passes, startListening resets the attempt count
 * and starts FingerprintManager with a FingerprintAuthCallback bound to this fragment. That
 * callback reads and changes the private state through the static accessors and reports back
 * through the FingerprintCallback listener. onPause reports a cancel unless authentication
 * succeeded, cancels the signal and dismisses the dialog.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.BaseDialog;
import unnamed.ColorResources;

public class FingerprintDialogFragment3 extends BaseDialog
{
	private static final String tag = "";
	
	private CancellationSignal cancellationSignal;
	/**
	 * Set by the success callback; onPause reads it to decide whether leaving counts as a cancel.
	 */
	private boolean authenticated = false;
	/**
	 * Raised in onPause just before cancellation so the callback ignores the error that the cancel
	 * triggers.
	 */
	private boolean cancelling;
	
	private FingerprintManager fingerprintManager;
	private FingerprintCallback listener;
	
	private ImageView iconView;
	private TextView statusView;
	private Button cancelButton;
	
	private int failedAttempts = 0;
	
	/**
	 * Restores the idle hint look; public so the callback can post it and remove it from the
	 * views.
	 */
	public Runnable resetRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			statusView.setTextColor(statusView.getResources().getColor(R.color.fenbevex_text_hint_color, null));
			statusView.setText(statusView.getResources().getString(R.string.fingerprint_hint));
			iconView.setImageResource(R.drawable.ic_fp_40px);
		}
	};
	
	/**
	 * Post-increment: returns the count before adding one, so with 2 stored it returns 2 and the
	 * field becomes 3.
	 */
	public static int incrementFailedAttempts(FingerprintDialogFragment3 fragment) {
		return fragment.failedAttempts++;
	}
	
	public static TextView getStatusView(FingerprintDialogFragment3 fragment) {
		return fragment.statusView;
	}
	
	public static String getDecodedText() {
		return StringDecoder.decode(583, "");
	}
	
	public static boolean isCancelling(FingerprintDialogFragment3 fragment) {
		return fragment.cancelling;
	}
	
	public static void showErrorMessage(FingerprintDialogFragment3 fragment, CharSequence errString) {
		fragment.showErrorSafely(errString);
	}
	
	public static ImageView getIconView(FingerprintDialogFragment3 fragment) {
		return fragment.iconView;
	}
	
	public static boolean setAuthenticated(FingerprintDialogFragment3 fragment, boolean authenticated) {
		fragment.authenticated = authenticated;
		return authenticated;
	}
	
	public static String getLogTag() {
		return tag;
	}
	
	public static int getFailedAttempts(FingerprintDialogFragment3 fragment) {
		return fragment.failedAttempts;
	}
	
	public static FingerprintCallback getListener(FingerprintDialogFragment3 fragment) {
		return fragment.listener;
	}
	
	public void setListener(FingerprintCallback callback){
		listener = callback;
	}
	
	/**
	 * Creates a new instance.
	 */
	public FingerprintDialogFragment3(){
		
	}
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Fetched here so it exists before onResume starts listening; the views are not created
		// yet at this point.
		fingerprintManager = activity.getSystemService(FingerprintManager.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_fingerprint_dialog_container, container, false);
		
		cancelButton = v.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener( new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				// With no listener set, the button does nothing and the dialog stays open.
				if(listener != null) {
					listener.onCancelled();
					dismiss();
				}
			}
		});
		iconView = v.findViewById(R.id.fingerprint_icon);
		statusView = v.findViewById(R.id.fingerprint_status);
		
		return v;
	}
	
	private void startListening() {
		iconView.setImageResource(R.drawable.ic_fp_40px);
		
		// Despite the variable name, this holds a permission check result, repeating the check
		// made in onResume.
		boolean hardwareDetected = ColorResources.checkPermission(getActivity(), StringDecoder.decode("", 1927)) == PackageManager.PERMISSION_GRANTED;
        if (hardwareDetected) {
            StringDecoder.decode("", 44);
            failedAttempts = 0;
            fingerprintManager.authenticate(null, cancellationSignal, 0 /* flags */,
                    new FingerprintAuthCallback(this), null);        // optional field: a handler can be passed
        }
		
		
	}
	
	private void showErrorSafely(CharSequence errString) {
		iconView.setImageResource(R.drawable.ic_fingerprint_error);
		statusView.setText(errString);
		statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color, null));
		// Removing the pending reset first restarts the 1600 ms window, so a second error shown
		// 1000 ms after the first still stays up a full 1600 ms.
		statusView.removeCallbacks(resetRunnable);
		statusView.postDelayed(resetRunnable, 1600);
	}
	
	@Override
	public void onResume()
	{
		
		super.onResume();
		// A canceled signal stays canceled, so each resume needs a new one before startListening
		// passes it on.
		cancellationSignal = new CancellationSignal();
		
		boolean canUseFingerprint = ColorResources.checkPermission(getActivity(), StringDecoder.decode(24, "")) == PackageManager.PERMISSION_GRANTED;
		if (canUseFingerprint) {
			startListening();
		}
		
	}
	
	@Override
	public void onPause()
	{
		// Leaving before success counts as a cancel for the listener.
		if(!authenticated){
			if (listener != null) {
				listener.onCancelled();
			}
		}
		
		if(cancellationSignal != null){
			cancelling = true;
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
		
		// The dialog is dismissed on every pause, whether or not it succeeded.
		this.dismiss();
		super.onPause();
	}
	
	
	
	
}
