package com.fenbevex.bestsignswtoken;

public class FingerprintDialogFragment3$3$1 implements Runnable{
	public final FingerprintDialogFragment3$3 callback;
    public FingerprintDialogFragment3$3$1(FingerprintDialogFragment3$3 callback){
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
