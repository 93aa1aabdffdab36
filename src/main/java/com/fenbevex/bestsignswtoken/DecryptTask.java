package com.fenbevex.bestsignswtoken;

public class DecryptTask extends TimedTask<String> {

	private final String value;
	
	public DecryptTask(String value) {
		this.value = value;
	}
	

	@Override
	public String call() {
		// A TokenFormatException yields null instead of propagating, so callers must handle null.
		try {
            return PayloadDecoder.extractFirstPart(value);
        } catch (TokenFormatException e) {
            return null;
        }
	}

	@Override
	public String getName() {
		return StringDecoder.valueOf("8)?8*\"\u001f==70", 75);
	}

	@Override
	public String getCategory() {
		return ("").intern();
	}

}
