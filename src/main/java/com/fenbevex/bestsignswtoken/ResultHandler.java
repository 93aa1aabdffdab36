package com.fenbevex.bestsignswtoken;

import android.os.Handler;
import android.os.Message;

import com.fenbevex.bestsignswtoken.utils.Constants;

import java.lang.ref.WeakReference;

public class ResultHandler extends Handler {

	/**
	 * Held weakly so a queued message cannot keep a released presenter alive.
	 */
	private final WeakReference<ResultListener> presenterRef;

	public ResultHandler(ResultListener presenter) {
		presenterRef = new WeakReference<ResultListener>(presenter);
	}

	@Override
	public void handleMessage(Message msg) {
		final ResultListener presenter;
		if ((presenter = presenterRef.get()) != null) {
			if (msg.obj instanceof TokenStep) {
				// Other object types are dropped; the flag is true only when msg.what equals
				// Constants.tFlag.
				presenter.onResult((TokenStep)msg.obj, msg.what == Constants.tFlag);
			}
		}
	}

	public static String getTagName() {
		return StringDecoder.valueOf("dxgvi", 117);
	}
}
