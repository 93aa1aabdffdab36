/*
 * Callable that walks a token operation through five TokenStep stages in fixed order:
 * KEY_DERIVATION, PREPARATION, VERIFICATION, SIGNING and COMPLETION. Each stage posts its state
 * with Constants.tFlag on entry and with Constants.nFlag after a pause, via the inherited
 * sendMessageWithWhat. Key derivation runs a KeyDerivationTask, and the signing stage passes its
 * cipher text to a TokenSigner. An interrupt during any pause, or one seen before the first stage
 * or after a stage's nFlag message, ends the call with FALSE; finishing all stages returns TRUE.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.Handler;

import com.fenbevex.bestsignswtoken.utils.Constants;

import java.util.concurrent.Callable;

/**
 * Runs the token steps in order, reporting each step to the handler and
 * pausing between them.
 */
public class StepTimerTask extends HandlerMessenger implements
		Callable<Boolean> {
	public static String label() {
		return StringXor.equals(116, "");
	}
	/**
	 * setDelays in the constructor overwrites these three values, while submitDelay and
	 * finishDelay keep their initial values.
	 */
	private long startDelay = 100;
	private long middleDelay = 100;
	private long firstDelay = 100;

	private long submitDelay = 300;
	private long finishDelay = 1400;
	private final FenbeVexManager signer;
	private final PayloadBuilder keyStore;
	private final String password;
	private final boolean flag;
	private final byte[] data;
	private final Context context;
	private TokenStep state;
	private final String userId;
	
	public StepTimerTask(Handler handler, FenbeVexManager signer, String userId,
						  PayloadBuilder keyStore, String password, boolean flag, byte[] data,
						  Context context, boolean delay) {
		super(handler);
		this.signer = signer;
		this.userId = userId;
		this.keyStore = keyStore;
		this.password = password;
		this.flag = flag;
		this.data = data;
		this.context = context;
		setDelays(delay);
	}
	/**
	 * Posts the current state with Constants.nFlag once a stage's pause has ended.
	 */
	private final void logState() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringXor.equals(141, ""));
		sb.append(state.toString());
		sendMessageWithWhat(state, Constants.nFlag);
	}
	/**
	 * Splits a total evenly across the first three stages using integer division. delay true gives
	 * 4000 / 3 = 1333 ms each, and false gives 1600 / 3 = 533 ms each.
	 */
	private final void setDelays(boolean delay) {
		long totalDelay = delay ? 4000 : 1600; 
		startDelay = totalDelay / 3;
		middleDelay = firstDelay  = totalDelay / 3;
	}
	/**
	 * Posts the current state with Constants.tFlag as a stage begins.
	 */
	private final void logStep() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringXor.equals(151, ""));
		sb.append(state.toString());
		sendMessageWithWhat(state, Constants.tFlag);
	}
	@Override
	public Boolean call() throws Exception {
		// Thread.interrupted also clears the interrupt flag, so a later check sees only new
		// interrupts.
		if (Thread.interrupted()) {
			return Boolean.FALSE;
		}
		state = TokenStep.KEY_DERIVATION;
		logStep();
		KeyDerivationTask deriver = new KeyDerivationTask(this.context);
		// Derivation runs synchronously on this thread, because its cipher text is required by the
		// signing stage.
		CipherPair sealedStuff = deriver.call();
		
		try {
			Thread.sleep(startDelay);
		} catch (InterruptedException e) {
			// An interrupt during the pause aborts the call before this stage's nFlag message is
			// posted.
			return Boolean.FALSE;
		}
		logState();
		if (Thread.interrupted()) {
			return Boolean.FALSE;
		}

		state = TokenStep.PREPARATION;
		logStep();
		try {
			Thread.sleep(middleDelay);
		} catch (InterruptedException e) {
			return Boolean.FALSE;
		}
		logState();
		if (Thread.interrupted()) {
			return Boolean.FALSE;
		}
		state = TokenStep.VERIFICATION;

		logStep();
		try {
			Thread.sleep(firstDelay);
		} catch (InterruptedException e) {
			return Boolean.FALSE;

		}
		logState();
		if (Thread.interrupted()) {
			return Boolean.FALSE;
		}
		state = TokenStep.SIGNING;
		logStep();

		// Runs synchronously with the derived cipher text and the caller's user id, password, flag
		// and data. Its return value is ignored, so only an exception thrown by it stops the
		// sequence, and that exception propagates out of call.
		TokenSigner transmitter = new TokenSigner(context, signer, this.userId,
				keyStore, password, flag, data, sealedStuff.getCipherText());
		transmitter.call();

		try {
			Thread.sleep(submitDelay);
		} catch (InterruptedException e) {
			return Boolean.FALSE;
		}
		logState();
		if (Thread.interrupted()) {
			return Boolean.FALSE;
		}
		state = TokenStep.COMPLETION;
		logStep();
		// The longest pause, 1400 ms, comes before the final state message and the TRUE result.
		try {
			Thread.sleep(finishDelay);
		} catch (InterruptedException e) {
			return Boolean.FALSE;
		}
		logState();
		return Boolean.TRUE;
	}
}
