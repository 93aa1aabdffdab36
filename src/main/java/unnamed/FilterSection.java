package unnamed;

/**
 * The parts of a recurring rule's filter that FilterEditFragment opens, checks and removes one by
 * one.
 */
public enum FilterSection {
    BANK_CONTACT,
    ACCOUNT,
    AMOUNT,
    SEARCH_TOKEN
}
