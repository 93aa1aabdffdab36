/*
 * Supplies the loaded Android keystore when invoked. DbKeyProvider's lazy keyStore field calls it.
 */
package unnamed;

import java.security.KeyStore;

public final class KeyStoreFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public static final KeyStoreFactory INSTANCE = new KeyStoreFactory();
	
	@Override public Object invoke() {
		try {
			KeyStore keyStore = KeyStore.getInstance(DbKeyProvider.ANDROID_KEY_STORE);
			// load(null) initialises the Android keystore with no input stream.
			keyStore.load(null);
			return keyStore;
		} catch (Throwable t) {
			// Checked keystore exceptions escape unchanged through invoke(), which cannot declare
			// them.
			throw rethrow(t);
		}
	}
	
	public KeyStoreFactory() {
		super(0);
	}
	
	// throws checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
