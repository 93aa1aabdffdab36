/*
 * Runs on the fragment's icon view 1300 ms after a successful scan: it tells the listener about
 * the success and dismisses the dialog, but with no listener set the dialog stays open.
 */
package com.fenbevex.bestsignswtoken;

public class FingerprintSuccessRunnable implements Runnable{
	public final FingerprintAuthCallback callback;
    public FingerprintSuccessRunnable(FingerprintAuthCallback callback){
        this.callback = callback;
    }
	
	@Override
	public void run(){
		FingerprintDialogFragment3.getLogTag();
		StringDecoder.decode(68, "");
		if(FingerprintDialogFragment3.getListener(callback.fragment) != null){
			FingerprintDialogFragment3.getListener(callback.fragment).onAuthenticated();
			callback.fragment.dismiss();
		}else{
			FingerprintDialogFragment3.getLogTag();
			StringDecoder.decode(357, "");
		}
	}
	
}
