package unnamed;

/**
 * Holds a TransferEntryState for the RequesterCallback that writes a request's outcome into it.
 */
public class ProviderWrapper implements HolderInterface
{
	public final TransferEntryState provider;
	
	public ProviderWrapper(TransferEntryState provider) {
		this.provider = provider;
	}

}
