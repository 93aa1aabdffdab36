package unnamed;

/**
 * Registration states; constant order fixes ordinal() and compareTo().
 */
public enum RegistrationState {

    INITIAL,

    WAITING_FOR_MTAN,

    WAITING_FOR_POST,

    REGISTERED,

    ;

}
