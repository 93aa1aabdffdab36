package unnamed;

import java.util.EnumSet;

/**
 * Status fuer die Phase der Authorisierung bzw. des Abbruchs
 */
public enum AuthorizationStatus implements NamedItem {
    /**
     * Authorisierungsphase
     */
    AUTHORIZATION,
    /**
     * Abbruch der Authorisierung
     */
    END_CANCELLED,
    /**
     * Abbruch der Authorisierung zu spaet
     */
    END_CANCELLED_TOO_LATE,
    /**
     * Abbruch der Authorisierung fehlgeschlagen
     */
    END_CANCELLING_FAILED,
    /**
     * unbekannter Ende Status.
     */
    END_UNKNOWN,
    /**
     * Allgemeiner Fehler bei der Authorisierung
     */
    END_AUTHORIZATION_GENERIC_ERROR,
    /**
     * Authorisierung erfolgreich verlaufen
     */
    END_OK,
    /**
     * Authorisierung fehlgeschlagen
     */
    END_NOK,
    /**
     * Keine Netzwerkverbindung
     */
    END_NO_NETWORK;

    /**
     * Authorisierung ist nach diesem Status beendet
     */
    public static final EnumSet<AuthorizationStatus> END_STATES = EnumSet.of(
        AuthorizationStatus.END_CANCELLED,
        AuthorizationStatus.END_CANCELLED_TOO_LATE,
        AuthorizationStatus.END_CANCELLING_FAILED,
        AuthorizationStatus.END_UNKNOWN,
        AuthorizationStatus.END_AUTHORIZATION_GENERIC_ERROR,
        AuthorizationStatus.END_OK,
        AuthorizationStatus.END_NOK,
        AuthorizationStatus.END_NO_NETWORK);

}
