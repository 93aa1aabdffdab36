package unnamed;

import com.fenbevex.bestsignswtoken.ValueProvider;

/**
 * Holds a TransferEntryState as a ValueProvider and declares no methods of its own.
 */
public class ProviderWrapper implements ValueProvider
{
	public final TransferEntryState provider;
	
	public ProviderWrapper(TransferEntryState provider2) {
		provider = provider2;
	}

}
