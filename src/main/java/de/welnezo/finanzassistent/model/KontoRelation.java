/*
 * A plain holder for one parent-to-sub link between two account ids. KontoRelationDao maps it to
 * one KONTO_RELATION row. It has no key field, and either id may be null.
 */
package de.welnezo.finanzassistent.model;

public class KontoRelation {

    private Long parentKonto;
    private Long subKonto;

    public KontoRelation() {
    }

    public Long getParentKonto() {
        return parentKonto;
    }

    public Long getSubKonto() {
        return subKonto;
    }

    public void setParentKonto(Long parentKonto) {
        this.parentKonto = parentKonto;
    }

    public void setSubKonto(Long subKonto) {
        this.subKonto = subKonto;
    }

    public KontoRelation(Long parentKonto, Long subKonto) {
        this.parentKonto = parentKonto;
        this.subKonto = subKonto;
    }
}
