/*
 * Holds one bank transaction (Umsatz) as a set of individually bindable typed values, so that a
 * view can edit it field by field. An Umsatz comes in through fill, which copies each entity
 * getter into the matching holder inside a beginUpdates/updatesFinished bracket. It goes back out
 * through toUmsatz, which builds a new entity from the current holder values. Public getters read
 * the holders and public setters write them through setValue2. equals and hashCode compare the
 * held values rather than the holder objects, and getTeilbuchungen reaches out to UmsatzDao via
 * App.
 */
package de.welnezo.finanzassistent.model.bind;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.CategorySource;
import unnamed.ObjectUtils2;

public class UmsatzValue extends ViewModelValue
{
	/**
	 * Each field wraps one column of Umsatz. The holder stores the value, so the getters and
	 * setters here only delegate to it. A value of -1 in the id holders is what setKategorie and
	 * setOriginalbuchung write when the referenced object is missing.
	 */
	public LongValue id = new LongValue();
	public DoubleValue betrag = new DoubleValue();
	public StringValue buchungsdetails = new StringValue();
	public DateValue buchungstag = new DateValue();
	public BooleanValue geteilt = new BooleanValue();
	public DateValue importDatum = new DateValue();
	public StringValue notiz = new StringValue();
	public DoubleValue ordnungsnummer = new DoubleValue();
	public DoubleValue saldo = new DoubleValue();
	public StringValue searchString = new StringValue();
	public BooleanValue teilbuchungRest = new BooleanValue();
	public StringValue umsatzart = new StringValue();
	public BooleanValue umsatzIOB = new BooleanValue();
	public StringValue umsatzTitel = new StringValue();
	public DateValue wertstellung = new DateValue();
	/**
	 * The enum class is passed so the holder knows its constant type. toUmsatz stores the selected
	 * constant's code field, not the constant itself.
	 */
	public EnumValue<CategorySource> categorizationMode = new EnumValue<>(CategorySource.class);
	public BooleanValue isReturnableDirectDebit = new BooleanValue();
	public StringValue uniqueId = new StringValue();
	/**
	 * References to other records are kept as plain Long ids; callers resolve them themselves, as
	 * getTeilbuchungen does for id.
	 */
	public LongValue bankkontaktId = new LongValue();
	public LongValue originalbuchungId = new LongValue();
	public LongValue teilbuchungId = new LongValue();
	public LongValue kategorieId = new LongValue();
	public LongValue kontoId = new LongValue();
	public LongValue wkBuchungId = new LongValue();
	public LongValue recurringTxRuleId = new LongValue();
	public LongValue eventId = new LongValue();
	public LongValue savingTargetId = new LongValue();
	public IntegerValue importLoginCount = new IntegerValue();
	public BooleanValue isNew = new BooleanValue();
	public StringValue objectId = new StringValue();
	
	/**
	 * Registers the holders with ViewModelValue so the parent can treat them as its sub-values.
	 */
	public UmsatzValue()
	{
		registerSubValue(id);
		registerSubValue(betrag);
		registerSubValue(buchungsdetails);
		registerSubValue(buchungstag);
		registerSubValue(importDatum);
		registerSubValue(notiz);
		registerSubValue(ordnungsnummer);
		registerSubValue(saldo);
		registerSubValue(searchString);
		registerSubValue(teilbuchungRest);
		registerSubValue(umsatzart);
		registerSubValue(umsatzIOB);
		registerSubValue(umsatzTitel);
		registerSubValue(wertstellung);
		registerSubValue(categorizationMode);
		registerSubValue(isReturnableDirectDebit);
		registerSubValue(uniqueId);
		registerSubValue(bankkontaktId);
		registerSubValue(originalbuchungId);
		registerSubValue(teilbuchungId);
		registerSubValue(kategorieId);
		registerSubValue(kontoId);
		registerSubValue(wkBuchungId);
		registerSubValue(recurringTxRuleId);
		registerSubValue(eventId);
		registerSubValue(savingTargetId);
		registerSubValue(importLoginCount);
		registerSubValue(isNew);
		registerSubValue(objectId);
	}
	
	public UmsatzValue(Umsatz umsatz)
	{
		// Must run before fill, so that every holder is registered with the parent before it
		// receives a value.
		this();
		fill(umsatz);
	}
	
	/**
	 * Two instances are equal when every compared holder value is equal, with null matching only
	 * null. id is not among the compared fields, so two objects with the same data under different
	 * ids are equal. Any field added here must also be added to hashCode, which hashes the same
	 * set in the same order; otherwise equal objects could hash differently.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UmsatzValue that = (UmsatzValue) o;

		// Every check follows one pattern: a null value on this side requires null on the other
		// side, and otherwise equals of the wrapped value decides. The first mismatch returns
		// false.
		if (betrag.getValue() != null ? !betrag.getValue().equals(that.betrag.getValue()) : that.betrag.getValue() != null) return false;
		if (buchungsdetails.getValue() != null ? !buchungsdetails.getValue().equals(that.buchungsdetails.getValue()) : that.buchungsdetails.getValue() != null) return false;
		if (buchungstag.getValue() != null ? !buchungstag.getValue().equals(that.buchungstag.getValue()) : that.buchungstag.getValue() != null) return false;
		if (importDatum.getValue() != null ? !importDatum.getValue().equals(that.importDatum.getValue()) : that.importDatum.getValue() != null) return false;
		if (notiz.getValue() != null ? !notiz.getValue().equals(that.notiz.getValue()) : that.notiz.getValue() != null) return false;
		if (ordnungsnummer.getValue() != null ? !ordnungsnummer.getValue().equals(that.ordnungsnummer.getValue()) : that.ordnungsnummer.getValue() != null) return false;
		if (saldo.getValue() != null ? !saldo.getValue().equals(that.saldo.getValue()) : that.saldo.getValue() != null) return false;
		if (searchString.getValue() != null ? !searchString.getValue().equals(that.searchString.getValue()) : that.searchString.getValue() != null) return false;
		if (teilbuchungRest.getValue() != null ? !teilbuchungRest.getValue().equals(that.teilbuchungRest.getValue()) : that.teilbuchungRest.getValue() != null) return false;
		if (umsatzart.getValue() != null ? !umsatzart.getValue().equals(that.umsatzart.getValue()) : that.umsatzart.getValue() != null) return false;
		if (umsatzIOB.getValue() != null ? !umsatzIOB.getValue().equals(that.umsatzIOB.getValue()) : that.umsatzIOB.getValue() != null) return false;
		if (umsatzTitel.getValue() != null ? !umsatzTitel.getValue().equals(that.umsatzTitel.getValue()) : that.umsatzTitel.getValue() != null) return false;
		if (wertstellung.getValue() != null ? !wertstellung.getValue().equals(that.wertstellung.getValue()) : that.wertstellung.getValue() != null) return false;
		if (categorizationMode.getValue() != null ? !categorizationMode.getValue().equals(that.categorizationMode.getValue()) : that.categorizationMode.getValue() != null)
			return false;
		if (isReturnableDirectDebit.getValue() != null ? !isReturnableDirectDebit.getValue().equals(that.isReturnableDirectDebit.getValue()) : that.isReturnableDirectDebit.getValue() != null)
			return false;
		if (uniqueId.getValue() != null ? !uniqueId.getValue().equals(that.uniqueId.getValue()) : that.uniqueId.getValue() != null) return false;
		if (bankkontaktId.getValue() != null ? !bankkontaktId.getValue().equals(that.bankkontaktId.getValue()) : that.bankkontaktId.getValue() != null) return false;
		if (originalbuchungId.getValue() != null ? !originalbuchungId.getValue().equals(that.originalbuchungId.getValue()) : that.originalbuchungId.getValue() != null) return false;
		if (teilbuchungId.getValue() != null ? !teilbuchungId.getValue().equals(that.teilbuchungId.getValue()) : that.teilbuchungId.getValue() != null) return false;
		if (kategorieId.getValue() != null ? !kategorieId.getValue().equals(that.kategorieId.getValue()) : that.kategorieId.getValue() != null) return false;
		if (kontoId.getValue() != null ? !kontoId.getValue().equals(that.kontoId.getValue()) : that.kontoId.getValue() != null) return false;
		if (wkBuchungId.getValue() != null ? !wkBuchungId.getValue().equals(that.wkBuchungId.getValue()) : that.wkBuchungId.getValue() != null) return false;
		if (recurringTxRuleId.getValue() != null ? !recurringTxRuleId.getValue().equals(that.recurringTxRuleId.getValue()) : that.recurringTxRuleId.getValue() != null) return false;
		if (eventId.getValue() != null ? !eventId.getValue().equals(that.eventId.getValue()) : that.eventId.getValue() != null) return false;
		if (savingTargetId.getValue() != null ? !savingTargetId.getValue().equals(that.savingTargetId.getValue()) : that.savingTargetId.getValue() != null) return false;
		if (importLoginCount.getValue() != null ? !importLoginCount.getValue().equals(that.importLoginCount.getValue()) : that.importLoginCount.getValue() != null) return false;
		if (isNew.getValue() != null ? !isNew.getValue().equals(that.isNew.getValue()) : that.isNew.getValue() != null) return false;
		if (objectId.getValue() != null ? !objectId.getValue().equals(that.objectId.getValue()) : that.objectId.getValue() != null) return false;

		return true;
	}

	/**
	 * Copies each listed getter of umsatz into its holder. umsatz must be non-null, since its
	 * getters are called directly. Values go in through setValueWithoutValidation, unlike the
	 * public setters, which use setValue2.
	 */
	public void fill(Umsatz umsatz)
	{
		// Opens the bracket that updatesFinished closes at the end. The two calls must stay
		// paired, with all holder writes between them.
		beginUpdates();
		
		id.setValueWithoutValidation(umsatz.getId());
		betrag.setValueWithoutValidation(umsatz.getBetrag());
		buchungsdetails.setValueWithoutValidation(umsatz.getBuchungsdetails());
		buchungstag.setValueWithoutValidation(umsatz.getBuchungstag());
		importDatum.setValueWithoutValidation(umsatz.getImportDatum());
		notiz.setValueWithoutValidation(umsatz.getNotiz());
		ordnungsnummer.setValueWithoutValidation(umsatz.getOrdnungsnummer());
		saldo.setValueWithoutValidation(umsatz.getSaldo());
		searchString.setValueWithoutValidation(umsatz.getSearchString());
		teilbuchungRest.setValueWithoutValidation(umsatz.getTeilbuchungRest());
		umsatzart.setValueWithoutValidation(umsatz.getUmsatzart());
		umsatzIOB.setValueWithoutValidation(umsatz.getUmsatzIOB());
		umsatzTitel.setValueWithoutValidation(umsatz.getUmsatzTitel());
		wertstellung.setValueWithoutValidation(umsatz.getWertstellung());
		categorizationMode.setValueWithoutValidation(umsatz.getCategorizationMode());
		isReturnableDirectDebit.setValueWithoutValidation(umsatz.getIsReturnableDirectDebit());
		uniqueId.setValueWithoutValidation(umsatz.getUniqueId());
		bankkontaktId.setValueWithoutValidation(umsatz.getBankkontaktId());
		originalbuchungId.setValueWithoutValidation(umsatz.getOriginalbuchungId());
		teilbuchungId.setValueWithoutValidation(umsatz.getTeilbuchungId());
		kategorieId.setValueWithoutValidation(umsatz.getKategorieId());
		kontoId.setValueWithoutValidation(umsatz.getKontoId());
		wkBuchungId.setValueWithoutValidation(umsatz.getWkBuchungId());
		recurringTxRuleId.setValueWithoutValidation(umsatz.getRecurringTxRuleId());
		eventId.setValueWithoutValidation(umsatz.getEventId());
		savingTargetId.setValueWithoutValidation(umsatz.getSavingTargetId());
		importLoginCount.setValueWithoutValidation(umsatz.getImportLoginCount());
		isNew.setValueWithoutValidation(umsatz.getIsNew());
		objectId.setValueWithoutValidation(umsatz.getObjectId());
		
		updatesFinished();
	}

	/**
	 * Getters return the holder's current value unchanged; none of them converts or defaults it.
	 */
	public Long getBankkontaktId()
	{
		return bankkontaktId.getValue();
	}

	public Double getBetrag()
	{
		return betrag.getValue();
	}

	public String getBuchungsdetails()
	{
		return buchungsdetails.getValue();
	}

	public Date getBuchungstag()
	{
		return buchungstag.getValue();
	}

	public CategorySource getCategorizationMode()
	{
		return categorizationMode.getValue();
	}

	public Long getEventId()
	{
		return eventId.getValue();
	}

	public Long getId()
	{
		return id.getValue();
	}

	public Date getImportDatum()
	{
		return importDatum.getValue();
	}

	public Integer getImportLoginCount()
	{
		return importLoginCount.getValue();
	}

	public Boolean getIsNew()
	{
		return isNew.getValue();
	}

	public Boolean getIsReturnableDirectDebit()
	{
		return isReturnableDirectDebit.getValue();
	}

	public Long getKategorieId()
	{
		return kategorieId.getValue();
	}

	public Long getKontoId()
	{
		return kontoId.getValue();
	}

	public String getNotiz()
	{
		return notiz.getValue();
	}

	public String getObjectId()
	{
		return objectId.getValue();
	}

	public Double getOrdnungsnummer()
	{
		return ordnungsnummer.getValue();
	}

	public Long getOriginalbuchungId()
	{
		return originalbuchungId.getValue();
	}

	public Long getRecurringTxRuleId()
	{
		return recurringTxRuleId.getValue();
	}

	public Double getSaldo()
	{
		return saldo.getValue();
	}

	public Long getSavingTargetId()
	{
		return savingTargetId.getValue();
	}

	public String getSearchString()
	{
		return searchString.getValue();
	}

	public Long getTeilbuchungId()
	{
		return teilbuchungId.getValue();
	}

	public Boolean getTeilbuchungRest()
	{
		return teilbuchungRest.getValue();
	}

	/**
	 * Loads the stored transaction for id through the UmsatzDao obtained from App and returns that
	 * entity's split bookings. The list comes from the entity the DAO returns, not from the values
	 * held in this object. If the check on id fails or the DAO returns null, the result is the
	 * immutable Collections.emptyList(), so callers must not add to it.
	 */
	public List<Umsatz> getTeilbuchungen()
	{
		// The int result of compare is widened to long for this test, so only a result of exactly
		// -1 skips the load.
		if (ObjectUtils2.compare(id.getValue(), -1L) != -1L)
		{
			Umsatz umsatz = App.get(UmsatzDao.class).load(id.getValue());
			if (umsatz != null)
				return umsatz.getTeilbuchungen();
		}
		return Collections.emptyList();
	}

	public Boolean getUmsatzIOB()
	{
		return umsatzIOB.getValue();
	}

	public String getUmsatzTitel()
	{
		return umsatzTitel.getValue();
	}

	public String getUmsatzart()
	{
		return umsatzart.getValue();
	}

	public String getUniqueId()
	{
		return uniqueId.getValue();
	}

	public Date getWertstellung()
	{
		return wertstellung.getValue();
	}

	public Long getWkBuchungId()
	{
		return wkBuchungId.getValue();
	}

	/**
	 * Combines the same fields as equals, in the same order, using the usual 31-multiplier scheme.
	 * A null value contributes 0, and int overflow simply wraps. With all values null the result
	 * is 0. If only betrag is set, its hash ends up multiplied by 31 once per following field, 27
	 * times in all. id is left out to match equals.
	 */
	@Override
	public int hashCode()
	{
		int result = betrag.getValue() != null ? betrag.getValue().hashCode() : 0;
		result = 31 * result + (buchungsdetails.getValue() != null ? buchungsdetails.getValue().hashCode() : 0);
		result = 31 * result + (buchungstag.getValue() != null ? buchungstag.getValue().hashCode() : 0);
		result = 31 * result + (importDatum.getValue() != null ? importDatum.getValue().hashCode() : 0);
		result = 31 * result + (notiz.getValue() != null ? notiz.getValue().hashCode() : 0);
		result = 31 * result + (ordnungsnummer.getValue() != null ? ordnungsnummer.getValue().hashCode() : 0);
		result = 31 * result + (saldo.getValue() != null ? saldo.getValue().hashCode() : 0);
		result = 31 * result + (searchString.getValue() != null ? searchString.getValue().hashCode() : 0);
		result = 31 * result + (teilbuchungRest.getValue() != null ? teilbuchungRest.getValue().hashCode() : 0);
		result = 31 * result + (umsatzart.getValue() != null ? umsatzart.getValue().hashCode() : 0);
		result = 31 * result + (umsatzIOB.getValue() != null ? umsatzIOB.getValue().hashCode() : 0);
		result = 31 * result + (umsatzTitel.getValue() != null ? umsatzTitel.getValue().hashCode() : 0);
		result = 31 * result + (wertstellung.getValue() != null ? wertstellung.getValue().hashCode() : 0);
		result = 31 * result + (categorizationMode.getValue() != null ? categorizationMode.getValue().hashCode() : 0);
		result = 31 * result + (isReturnableDirectDebit.getValue() != null ? isReturnableDirectDebit.getValue().hashCode() : 0);
		result = 31 * result + (uniqueId.getValue() != null ? uniqueId.getValue().hashCode() : 0);
		result = 31 * result + (bankkontaktId.getValue() != null ? bankkontaktId.getValue().hashCode() : 0);
		result = 31 * result + (originalbuchungId.getValue() != null ? originalbuchungId.getValue().hashCode() : 0);
		result = 31 * result + (teilbuchungId.getValue() != null ? teilbuchungId.getValue().hashCode() : 0);
		result = 31 * result + (kategorieId.getValue() != null ? kategorieId.getValue().hashCode() : 0);
		result = 31 * result + (kontoId.getValue() != null ? kontoId.getValue().hashCode() : 0);
		result = 31 * result + (wkBuchungId.getValue() != null ? wkBuchungId.getValue().hashCode() : 0);
		result = 31 * result + (recurringTxRuleId.getValue() != null ? recurringTxRuleId.getValue().hashCode() : 0);
		result = 31 * result + (eventId.getValue() != null ? eventId.getValue().hashCode() : 0);
		result = 31 * result + (savingTargetId.getValue() != null ? savingTargetId.getValue().hashCode() : 0);
		result = 31 * result + (importLoginCount.getValue() != null ? importLoginCount.getValue().hashCode() : 0);
		result = 31 * result + (isNew.getValue() != null ? isNew.getValue().hashCode() : 0);
		result = 31 * result + (objectId.getValue() != null ? objectId.getValue().hashCode() : 0);
		return result;
	}

	/**
	 * Each plain setter hands its argument to the holder's setValue2 unchanged. Only setKategorie
	 * and setOriginalbuchung translate their argument first.
	 */
	public void setBankkontaktId(Long value)
	{
		bankkontaktId.setValue2(value);
	}

	public void setBetrag(Double value)
	{
		betrag.setValue2(value);
	}

	public void setBuchungsdetails(String value)
	{
		buchungsdetails.setValue2(value);
	}

	public void setBuchungstag(Date value)
	{
		buchungstag.setValue2(value);
	}

	public void setCategorizationMode(CategorySource value)
	{
		categorizationMode.setValue2(value);
	}

	public void setEventId(Long value)
	{
		eventId.setValue2(value);
	}

	public void setId(Long value)
	{
		id.setValue2(value);
	}

	public void setImportDatum(Date value)
	{
		importDatum.setValue2(value);
	}

	public void setImportLoginCount(Integer value)
	{
		importLoginCount.setValue2(value);
	}

	public void setIsNew(Boolean value)
	{
		isNew.setValue2(value);
	}

	public void setIsReturnableDirectDebit(Boolean value)
	{
		isReturnableDirectDebit.setValue2(value);
	}

	/**
	 * Stores only the category's id, and maps null to -1 rather than to null. So
	 * setKategorie(null) leaves kategorieId at -1, while setKategorieId(null) stores null.
	 */
	public void setKategorie(Kategorie value)
	{
		Long valueId = value != null ? value.getId() : Long.valueOf(-1L);
		kategorieId.setValue2(valueId);
	}

	public void setKategorieId(Long value)
	{
		kategorieId.setValue2(value);
	}

	public void setKontoId(Long value)
	{
		kontoId.setValue2(value);
	}

	public void setNotiz(String value)
	{
		notiz.setValue2(value);
	}

	public void setObjectId(String value)
	{
		objectId.setValue2(value);
	}

	public void setOrdnungsnummer(Double value)
	{
		ordnungsnummer.setValue2(value);
	}

	/**
	 * Same translation as setKategorie: setOriginalbuchung(null) sets originalbuchungId to -1;
	 * otherwise it sets the given transaction's id.
	 */
	public void setOriginalbuchung(Umsatz value)
	{
		Long valueId = value != null ? value.getId() : Long.valueOf(-1L);
		originalbuchungId.setValue2(valueId);
	}

	public void setOriginalbuchungId(Long value)
	{
		originalbuchungId.setValue2(value);
	}

	public void setRecurringTxRuleId(Long value)
	{
		recurringTxRuleId.setValue2(value);
	}

	public void setSaldo(Double value)
	{
		saldo.setValue2(value);
	}

	public void setSavingTargetId(Long value)
	{
		savingTargetId.setValue2(value);
	}

	public void setSearchString(String value)
	{
		searchString.setValue2(value);
	}

	public void setTeilbuchungId(Long value)
	{
		teilbuchungId.setValue2(value);
	}

	public void setTeilbuchungRest(Boolean value)
	{
		teilbuchungRest.setValue2(value);
	}

	public void setUmsatzIOB(Boolean value)
	{
		umsatzIOB.setValue2(value);
	}

	public void setUmsatzTitel(String value)
	{
		umsatzTitel.setValue2(value);
	}

	public void setUmsatzart(String value)
	{
		umsatzart.setValue2(value);
	}

	public void setUniqueId(String value)
	{
		uniqueId.setValue2(value);
	}

	public void setWertstellung(Date value)
	{
		wertstellung.setValue2(value);
	}

	public void setWkBuchungId(Long value)
	{
		wkBuchungId.setValue2(value);
	}

	/**
	 * Builds a new Umsatz from the current holder values. The arguments are positional, so their
	 * order must match the Umsatz constructor exactly. Swapping two of the many Long ids would
	 * still compile without any error.
	 */
	public Umsatz toUmsatz()
	{
		// categorizationMode is passed as its code field, and a null mode stays null.
		return new Umsatz(
			id.getValue(),
			betrag.getValue(),
			buchungsdetails.getValue(),
			buchungstag.getValue(),
			importDatum.getValue(),
			notiz.getValue(),
			ordnungsnummer.getValue(),
			saldo.getValue(),
			searchString.getValue(),
			teilbuchungRest.getValue(),
			umsatzart.getValue(),
			umsatzIOB.getValue(),
			umsatzTitel.getValue(),
			wertstellung.getValue(),
			categorizationMode.getValue() == null ? null : categorizationMode.getValue().code,
			isReturnableDirectDebit.getValue(),
			uniqueId.getValue(),
			bankkontaktId.getValue(),
			originalbuchungId.getValue(),
			teilbuchungId.getValue(),
			kategorieId.getValue(),
			kontoId.getValue(),
			wkBuchungId.getValue(),
			recurringTxRuleId.getValue(),
			eventId.getValue(),
			savingTargetId.getValue(),
			importLoginCount.getValue(),
			isNew.getValue(),
			objectId.getValue()
		);
	}	
}
