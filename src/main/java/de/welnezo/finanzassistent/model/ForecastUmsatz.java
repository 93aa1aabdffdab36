/*
 * Builds transaction objects, with id -1, for upcoming bookings derived from a RecurringTxRule.
 * init copies the amount, due date, name, category and rule id from the rule. When the rule links
 * a Filter, it also pulls that filter's search tokens through FilterDao. The relation getters and
 * setters only hold in-memory fields. Parcelling writes the amount, rule id, due date and an
 * optional category, and readFromParcel reloads the rule and reruns init.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;

import java.util.Date;
import java.util.Objects;

import unnamed.DateUtils2;
import unnamed.ObjectUtils2;

/**
 * Umsatz der einen kommenden Umsatz aufgrund eines {@link RecurringTxRule} repraesentiert
 */
public class ForecastUmsatz extends Umsatz implements ParcelableModel
{

    public ForecastUmsatz()
    {
        super();
    }

    public ForecastUmsatz(Double betrag, RecurringTxRule rule, Date buchungstag)
    {
        super();
        init(betrag, rule, buchungstag);
    }

    private void init(Double betrag, RecurringTxRule rule, Date buchungstag)
    {
        this.id = -1L;
        this.betrag = betrag;
        // search tokens determined from search filter
        if (rule.getFilterId() != null)
        {
            // The details text comes only from a linked Filter that still loads. Otherwise
            // buchungsdetails is left untouched.
            Filter filter = App.getDao(FilterDao.class).load(rule.getFilterId());
            if (filter != null)
            {
                this.buchungsdetails = filter.getSearchTokens();
            }
        }

        this.buchungstag = buchungstag;

        this.importDatum = null;
        this.notiz = null;

        this.ordnungsnummer = -1d;
        this.saldo = -1d;
        this.searchString = null;
        this.teilbuchungRest = Boolean.FALSE;
        this.umsatzart = null;
        this.umsatzIOB = Boolean.FALSE;
        this.umsatzTitel = rule.getName();
        this.wertstellung = null;

        this.kategorieId = rule.getCategoryId();
        this.recurringTxRuleId = rule.getId();
    }

    @Override
    public boolean equals(Object o)
    {

        if (this == o)
            return true;
        if ((o instanceof ForecastUmsatz) == false)
            return false;

        ForecastUmsatz other = (ForecastUmsatz) o;
        // Equality ignores time of day: two forecasts match when both dates fall on the same
        // calendar day in DateUtils2.calendarZone and their details and amounts agree. Id, title
        // and category are not compared.
        if (DateUtils2.isSameDay(buchungstag, other.buchungstag, DateUtils2.calendarZone) == false)
        {
            return false;
        }
        if (DateUtils2.isSameDay(wertstellung, other.wertstellung, DateUtils2.calendarZone) == false)
        {
            return false;
        }
        if (TextUtils.equals(buchungsdetails, other.buchungsdetails) == false)
        {
            return false;
        }
        if (ObjectUtils2.areEqual(betrag, other.betrag) == false)
        {
            return false;
        }
        return true;
    }

    /**
     * These accessors return and store the fields as held by this object, with no database lookup.
     */
    @Override
    public Bankkontakt getBankkontakt()
    {
        return bankkontakt;
    }

    @Override
    public Kategorie getKategorie()
    {
        return kategorie;
    }

    @Override
    public Konto getKonto()
    {
        return konto;
    }

    @Override
    public Umsatz getOriginalbuchung()
    {
        return originalbuchung;
    }

    @Override
    public RecurringTxRule getRecurringTxRule()
    {
        return recurringTxRule;
    }

    @Override
    public int hashCode()
    {
        int code = buchungstag.hashCode();
        code = Objects.hashCode(wertstellung) * code;
        code = Objects.hashCode(buchungsdetails) * code;
        code = Objects.hashCode(betrag) * code * 31;
        return code;
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        // Values are read in exactly the order writeToParcel wrote them. The second one is what
        // was written as recurringTxRuleId, so it is looked up in RecurringTxRuleDao.
        Double betrag = (Double) in.readValue(Double.class.getClassLoader());

        Long kategorieId = (Long) in.readValue(Long.class.getClassLoader());

        RecurringTxRuleDao rtrDao = App.getDao(RecurringTxRuleDao.class);

        RecurringTxRule rule = rtrDao.load(kategorieId);

        Date dueDate = new Date(in.readLong());

        // init reads from the rule, so the rule with that id must still load. The category values
        // follow only when the flag byte is 1.
        init(betrag, rule, dueDate);

        if (in.readByte() == 1)
        {
            Kategorie kat = new Kategorie();
            kat.setName((String) in.readValue(String.class.getClassLoader()));
            kat.setIcon((Integer) in.readValue(Integer.class.getClassLoader()));
            kat.setId((Long) in.readValue(Long.class.getClassLoader()));
            this.setKategorie(kat);
        }
    }

    @Override
    public void setBankkontakt(Bankkontakt bankkontakt)
    {
        this.bankkontakt = bankkontakt;
    }

    @Override
    public void setKategorie(Kategorie kategorie)
    {
        this.kategorie = kategorie;
    }

    @Override
    public void setKonto(Konto konto)
    {
        this.konto = konto;
    }

    @Override
    public void setOriginalbuchung(Umsatz originalbuchung)
    {
        this.originalbuchung = originalbuchung;
    }

    @Override
    public void setRecurringTxRule(RecurringTxRule recurringTxRule)
    {
        this.recurringTxRule = recurringTxRule;
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        out.writeValue(betrag);
        out.writeValue(recurringTxRuleId);
        // buchungstag must be non-null. The next byte tells the reader whether three category
        // values follow, in the order name, icon, id.
        out.writeLong(buchungstag.getTime());

        if (kategorie == null)
        {
            out.writeByte((byte) 0);
        }
        else
        {
            out.writeByte((byte) 1);
            out.writeValue(kategorie.getName());
            out.writeValue(kategorie.getIcon());
            out.writeValue(kategorie.getId());
        }
    }
}
