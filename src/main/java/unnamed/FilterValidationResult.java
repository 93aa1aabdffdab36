package unnamed;

import java.util.Set;

/**
 * The open filter sections that hold no usable value, posted after a save
 * (FilterEditFragment.onValidationResult).
 */
public class FilterValidationResult {
    public final Set<FilterSection> invalidSections;

    public FilterValidationResult(Set<FilterSection> invalidSections) {
        this.invalidSections = invalidSections;
    }
}
