package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The header groups of the sync server's calls: those of HeaderProvider plus the signature group.
 */
public class SignedHeaderProvider extends HeaderProvider {

    public Map<String, String> signatureHeaders() {
        return Collections.emptyMap();
    }
}
