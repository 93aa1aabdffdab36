package de.welnezo.finanzassistent.model;

import java.util.Comparator;

/**
 * Orders the split parts of a booking by their order number, highest first, so that the first
 * entry carries the order number a new split part follows. Parts without one come last.
 */
public class SplitTransactionOrderComparator implements Comparator<Umsatz> {

    @Override
    public int compare(Umsatz first, Umsatz second) {
        Double a = first.getOrdnungsnummer();
        Double b = second.getOrdnungsnummer();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return Double.compare(b, a);
    }
}
