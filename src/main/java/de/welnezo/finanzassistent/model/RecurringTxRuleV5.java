package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A recurring booking rule in the RECURRING_TX_RULE layout of schema versions 5 to 17, as
 * DatabaseHelper writes it.
 */
public class RecurringTxRuleV5 {

    public Long id;
    public Double amount;
    public Date dateOfFirstTransaction;
    public String name;
    public Integer period;
    public Integer prognosisType;
    public Boolean isProvidedBySystem;
    public Long categoryId;
    public Long filterId;
}
