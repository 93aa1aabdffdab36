package unnamed;

import de.welnezo.finanzassistent.model.Bankkontakt;

import java.util.Comparator;

/**
 * Orders bank contacts by IBAN (blanks and case ignored, contacts without an IBAN last), so that
 * the contacts of one IBAN stand together before they are grouped.
 */
public class ContactComparator implements Comparator<Bankkontakt> {

    @Override
    public int compare(Bankkontakt a, Bankkontakt b) {
        String ibanA = a.getIban() == null ? null : DateFormatter.toUpperNoSpaces(a.getIban());
        String ibanB = b.getIban() == null ? null : DateFormatter.toUpperNoSpaces(b.getIban());
        if (ibanA == null || ibanB == null) {
            return ibanA == null ? (ibanB == null ? 0 : 1) : -1;
        }
        return ibanA.compareTo(ibanB);
    }
}
