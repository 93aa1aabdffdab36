package unnamed;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

/**
 * The sync-server repository a user works with: the config being edited, the one the server
 * confirmed, and the two ways asking for its id can fail.
 */
public class RepositoryState {

    public final ParcelableValue<RepositoryConfig> config = new ParcelableValue<>();

    public final ParcelableValue<RepositoryConfig> confirmedConfig = new ParcelableValue<>();

    public final BooleanValue authError = new BooleanValue();

    public final BooleanValue serverError = new BooleanValue();
}
