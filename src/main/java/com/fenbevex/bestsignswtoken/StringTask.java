package com.fenbevex.bestsignswtoken;

/**
 * Returns the stored value unchanged, null included.
 */
public class StringTask extends TimedTask<String> {
	private final String value;
	public StringTask(String value) {
		this.value = value;
	}

	@Override
	public String call() {
		return value;
	}

	@Override
	public String getName() {
		return StringDecoder.equals(6, "`bWhz{Sdj");
	}

	@Override
	public String getCategory() {
		return ("").intern();
	}
}
