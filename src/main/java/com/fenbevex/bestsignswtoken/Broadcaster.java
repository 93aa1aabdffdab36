package com.fenbevex.bestsignswtoken;

import android.content.Context;

public abstract class Broadcaster extends AbstractTaskGroup {

	public Broadcaster(MessageQueue handler, Context context,
			PayloadBuilder payloadBuilder, KeyStorage headers) {
		super(handler, context, payloadBuilder, headers);
	}

	/**
	 * Tasks get the message in list order; an exception from one skips the tasks after it.
	 */
	public void dispatchMessage(String message) throws InterruptedException {
		for (HttpsRequestTask r : getTasks()) {
			r.logMessage(message);
		}
	}

	public static String getLabel() {
		return StringDecoder.equals(41, "8$;\"=");
	}
}
