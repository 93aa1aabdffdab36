package unnamed;

/**
 * Callback-Interface für Key-Value-Paare.
 */
public interface KeyValueCallback{
	/**
	 * Called with one key and its value per invocation.
	 */
	void onKeyValue(String key, String decryptedValue);
}
