package unnamed;

/**
 * How a FilterSection is shown: closed (not part of the filter), open, or open with the removal
 * confirmation on top.
 */
public enum SectionState {
    COMPRESSED,
    EXPANDED,
    REMOVAL_CONFIRMATION_REQUESTING
}
