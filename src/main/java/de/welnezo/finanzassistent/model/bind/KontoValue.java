/*
 * Wraps the fields of a Konto entity in bindable sub-values so that views can bind to an account,
 * and converts between the two in both directions. fill(Konto) loads an entity into the values,
 * toKontoEntity writes them back, and fill(KontoValue) copies another instance. The constructor
 * registers each sub-value with the ViewModelValue base, attaches formatters, and wires kontoTyp
 * and name so that displayableName follows them. Both fill methods set values without validation
 * between beginUpdates and updatesFinished. The other methods classify the account from
 * productType, status and the number fields. Some use static AccountRepository helpers; others use
 * AccountRepository or KontoDao instances obtained from App.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

import unnamed.ObjectUtils2;
import unnamed.AccountRepository;

/**
 * KontoValue bietet eine bindbare Darstellung von
 * Objekten vom Typ {@link de.welnezo.finanzassistent.model.Konto}.
 * Views bzw. Viewmodels können somit auf einfache Art und Weise an solche Objekte gebunden werden.
 */
public final class KontoValue extends ViewModelValue {
	/**
	 * Database key. equals and hashCode ignore it, and toKontoEntity uses it to choose between
	 * loading an existing row and creating a new entity.
	 */
	public final LongValue id = new LongValue();
	public final StringValue objectId = new StringValue();
	public final StringValue bankname = new StringValue();
	public final StringValue blz = new StringValue();
	public final StringValue ibanNumber = new StringValue();
	public final StringValue iconName = new StringValue();
	public final StringValue productType = new StringValue();
	public final BooleanValue isAktiv = new BooleanValue();
	public final BooleanValue isLoginKonto = new BooleanValue();
	public final BooleanValue isUserName = new BooleanValue();
	public final StringValue kontoinhaber = new StringValue();
	public final StringValue kontoNr = new StringValue();
	public final StringValue kontoTyp = new StringValue();
	public final StringValue kreditkartenKontoNr = new StringValue();

	public final DateValue letzteAktualisierung = new DateValue();
	public final DateValue previousLetzteAktualisierung = new DateValue();
	public final ShortValue maxTageUmsaetze = new ShortValue();
	/**
	 * Derived, not loaded: neither fill method copies it and toKontoEntity never writes it. In
	 * this class it is set only by the listener built in the constructor, from getDisplayableName.
	 */
	public final StringValue displayableName = new StringValue();
	public final StringValue name = new StringValue();
	public final DoubleValue saldo = new DoubleValue();
	public final DoubleValue saldoKKK = new DoubleValue();
	/**
	 * A null status means OK. The status queries below also read the strings "new" and "loading",
	 * and whatever AccountRepository.isAnyError accepts.
	 */
	public final StringValue status = new StringValue();
	public final IntegerValue order = new IntegerValue();
	public final DoubleValue uebLimitDauerauftrag = new DoubleValue();
	public final DoubleValue uebLimitUeberweisung = new DoubleValue();
	public final StringValue uebSicherheitsverfahren = new StringValue();
	public final StringValue bic = new StringValue();
	public final StringValue paymentName = new StringValue();
	public final BooleanValue supportsSavingTargets = new BooleanValue();
	/**
	 * Shares its name with isWritable(), which reads this value but treats null as true.
	 */
	public final BooleanValue isWritable = new BooleanValue();
	/**
	 * Counts only together with supportsSavingTargets; see isActiveSavingAccount().
	 */
	public final BooleanValue isActiveSavingAccount = new BooleanValue();
	/**
	 * Filled from the entity's isCreditCardAccount(), but toKontoEntity never writes it back. The
	 * method isCreditCardAccount() does not read this field; it recomputes from productType and
	 * kreditkartenKontoNr.
	 */
	public final BooleanValue isCreditCardAccount = new BooleanValue();
	public final StringValue accountId = new StringValue();
	/**
	 * Any non-null value marks the account as third-party, which switches getDisplayableName over
	 * to AccountRepository.displayName.
	 */
	public final LongValue thirdPartyAccountId = new LongValue();
	public final BooleanValue isVirtualizable = new BooleanValue();
	public final StringValue color = new StringValue();
	public final StringValue category = new StringValue();

	/**
	 * Registration comes first, then formatters, then the displayableName listener. The copy
	 * constructor relies on all of this being in place before it copies anything.
	 */
	public KontoValue() {
		// Every public sub-value is registered here. A new field needs a line here and in both
		// fill methods and toKontoEntity, and, unless deliberately left out like id and
		// paymentName, in equals and hashCode too.
		registerSubValue(id);
		registerSubValue(objectId);
		registerSubValue(bankname);
		registerSubValue(blz);
		registerSubValue(ibanNumber);
		registerSubValue(iconName);
		registerSubValue(productType);
		registerSubValue(isAktiv);
		registerSubValue(isLoginKonto);
		registerSubValue(isUserName);
		registerSubValue(kontoinhaber);
		registerSubValue(kontoNr);
		registerSubValue(kontoTyp);
		registerSubValue(kreditkartenKontoNr);
		registerSubValue(letzteAktualisierung);
		registerSubValue(previousLetzteAktualisierung);
		registerSubValue(maxTageUmsaetze);
		registerSubValue(displayableName);
		registerSubValue(name);
		registerSubValue(saldo);
		registerSubValue(saldoKKK);
		registerSubValue(status);
		registerSubValue(order);
		registerSubValue(uebLimitDauerauftrag);
		registerSubValue(uebLimitUeberweisung);
		registerSubValue(uebSicherheitsverfahren);
		registerSubValue(bic);
		registerSubValue(paymentName);
		registerSubValue(supportsSavingTargets);
		registerSubValue(isWritable);
		registerSubValue(isActiveSavingAccount);
		registerSubValue(isCreditCardAccount);
		registerSubValue(accountId);
		registerSubValue(thirdPartyAccountId);
		registerSubValue(isVirtualizable);
		registerSubValue(color);
		registerSubValue(category);

		// Only these three fields get formatters in this class: NormalizeIBAN on the IBAN, and
		// NotNull constructed with TRUE for isAktiv and FALSE for isUserName.
		ibanNumber.addValueFormatter(new ValueFormatter.NormalizeIBAN());
		isAktiv.addValueFormatter(new ValueFormatter.NotNull<>(Boolean.TRUE));
		isUserName.addValueFormatter(new ValueFormatter.NotNull<>(Boolean.FALSE));

		// One listener instance serves both kontoTyp and name. bankname and thirdPartyAccountId,
		// which getDisplayableName also reads, have no listener, so changing only those does not
		// re-run it.
		final BindableValue.OnValueChangedListener<String> listener = new BindableValue.OnValueChangedListener<String>() {
			@Override
			public void onValueChanged(BindableValue<String> value) {
				// A ModelValidationException raised while recomputing is dropped, and
				// displayableName keeps its previous value.
				try {
					displayableName.setValue(getDisplayableName());
				} catch (ModelValidationException e) {
					//ignore
				}
			}
		};

		kontoTyp.addOnValueChangedListener(listener);
		name.addOnValueChangedListener(listener);

	}

	/**
	 * Calls this() first so that registration, formatters and the listener exist before the copy.
	 * source must be non-null, because fill reads from it at once.
	 */
	public KontoValue(KontoValue source) {
		this();
		fill(source);
	}

	/**
	 * Null-safe comparison of every sub-value except id and paymentName, so two accounts that
	 * differ only in database key or paymentName are equal. The field set matches hashCode
	 * exactly, which keeps equal instances hashing alike; change both together.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		KontoValue that = (KontoValue) o;

		if (bankname.getValue() != null ? !bankname.getValue().equals(that.bankname.getValue()) : that.bankname.getValue() != null)
			return false;
		if (objectId.getValue() != null ? !objectId.getValue().equals(that.objectId.getValue()) : that.objectId.getValue() != null)
			return false;
		if (blz.getValue() != null ? !blz.getValue().equals(that.blz.getValue()) : that.blz.getValue() != null)
			return false;
		if (ibanNumber.getValue() != null ? !ibanNumber.getValue().equals(that.ibanNumber.getValue()) : that.ibanNumber.getValue() != null)
			return false;
		if (iconName.getValue() != null ? !iconName.getValue().equals(that.iconName.getValue()) : that.iconName.getValue() != null)
			return false;
		if (productType.getValue() != null ? !productType.getValue().equals(that.productType.getValue()) : that.productType.getValue() != null)
			return false;
		if (isAktiv.getValue() != null ? !isAktiv.getValue().equals(that.isAktiv.getValue()) : that.isAktiv.getValue() != null)
			return false;
		if (isLoginKonto.getValue() != null ? !isLoginKonto.getValue().equals(that.isLoginKonto.getValue()) : that.isLoginKonto.getValue() != null)
			return false;
		if (isUserName.getValue() != null ? !isUserName.getValue().equals(that.isUserName.getValue()) : that.isUserName.getValue() != null)
			return false;
		if (kontoinhaber.getValue() != null ? !kontoinhaber.getValue().equals(that.kontoinhaber.getValue()) : that.kontoinhaber.getValue() != null)
			return false;
		if (kontoNr.getValue() != null ? !kontoNr.getValue().equals(that.kontoNr.getValue()) : that.kontoNr.getValue() != null)
			return false;
		if (kontoTyp.getValue() != null ? !kontoTyp.getValue().equals(that.kontoTyp.getValue()) : that.kontoTyp.getValue() != null)
			return false;
		if (kreditkartenKontoNr.getValue() != null ? !kreditkartenKontoNr.getValue().equals(that.kreditkartenKontoNr.getValue()) : that.kreditkartenKontoNr.getValue() != null)
			return false;
		if (letzteAktualisierung.getValue() != null ? !letzteAktualisierung.getValue().equals(that.letzteAktualisierung.getValue()) : that.letzteAktualisierung.getValue() != null)
			return false;
		if (previousLetzteAktualisierung.getValue() != null ? !previousLetzteAktualisierung.getValue().equals(that.previousLetzteAktualisierung.getValue()) : that.previousLetzteAktualisierung.getValue() != null)
			return false;
		if (maxTageUmsaetze.getValue() != null ? !maxTageUmsaetze.getValue().equals(that.maxTageUmsaetze.getValue()) : that.maxTageUmsaetze.getValue() != null)
			return false;
		if (displayableName.getValue() != null ? !displayableName.getValue().equals(that.displayableName.getValue()) : that.displayableName.getValue() != null)
			return false;
		if (name.getValue() != null ? !name.getValue().equals(that.name.getValue()) : that.name.getValue() != null)
			return false;
		if (saldo.getValue() != null ? !saldo.getValue().equals(that.saldo.getValue()) : that.saldo.getValue() != null)
			return false;
		if (saldoKKK.getValue() != null ? !saldoKKK.getValue().equals(that.saldoKKK.getValue()) : that.saldoKKK.getValue() != null)
			return false;
		if (status.getValue() != null ? !status.getValue().equals(that.status.getValue()) : that.status.getValue() != null)
			return false;
		if (order.getValue() != null ? !order.getValue().equals(that.order.getValue()) : that.order.getValue() != null)
			return false;
		if (uebLimitDauerauftrag.getValue() != null ? !uebLimitDauerauftrag.getValue().equals(that.uebLimitDauerauftrag.getValue()) : that.uebLimitDauerauftrag.getValue() != null)
			return false;
		if (uebLimitUeberweisung.getValue() != null ? !uebLimitUeberweisung.getValue().equals(that.uebLimitUeberweisung.getValue()) : that.uebLimitUeberweisung.getValue() != null)
			return false;
		if (uebSicherheitsverfahren.getValue() != null ? !uebSicherheitsverfahren.getValue().equals(that.uebSicherheitsverfahren.getValue()) : that.uebSicherheitsverfahren.getValue() != null)
			return false;
		if (bic.getValue() != null ? !bic.getValue().equals(that.bic.getValue()) : that.bic.getValue() != null)
			return false;
		if (supportsSavingTargets.getValue() != null ? !supportsSavingTargets.getValue().equals(that.supportsSavingTargets.getValue()) : that.supportsSavingTargets.getValue() != null)
			return false;
		if (isWritable.getValue() != null ? !isWritable.getValue().equals(that.isWritable.getValue()) : that.isWritable.getValue() != null)
			return false;
		if (isActiveSavingAccount.getValue() != null ? !isActiveSavingAccount.getValue().equals(that.isActiveSavingAccount.getValue()) : that.isActiveSavingAccount.getValue() != null)
			return false;
		if (accountId.getValue() != null ? !accountId.getValue().equals(that.accountId.getValue()) : that.accountId.getValue() != null)
			return false;
		if (thirdPartyAccountId.getValue() != null ? !thirdPartyAccountId.getValue().equals(that.thirdPartyAccountId.getValue()) : that.thirdPartyAccountId.getValue() != null)
			return false;
		if (isVirtualizable.getValue() != null ? !isVirtualizable.getValue().equals(that.isVirtualizable.getValue()) : that.isVirtualizable.getValue() != null)
			return false;
		if (color.getValue() != null ? !color.getValue().equals(that.color.getValue()) : that.color.getValue() != null)
			return false;
		if (category.getValue() != null ? !category.getValue().equals(that.category.getValue()) : that.category.getValue() != null)
			return false;
		return isCreditCardAccount.getValue() != null ? isCreditCardAccount.getValue().equals(that.isCreditCardAccount.getValue()) : that.isCreditCardAccount.getValue() == null;
	}

	/**
	 * Copies every sub-value except displayableName from source, inside one
	 * beginUpdates/updatesFinished bracket. Unlike fill(Konto), a null source is not checked and
	 * fails on the first read.
	 */
	public void fill(KontoValue source) {
		beginUpdates();
		id.setValueWithoutValidation(source.id.getValue());
		objectId.setValueWithoutValidation(source.objectId.getValue());
		bankname.setValueWithoutValidation(source.bankname.getValue());
		blz.setValueWithoutValidation(source.blz.getValue());
		ibanNumber.setValueWithoutValidation(source.ibanNumber.getValue());
		iconName.setValueWithoutValidation(source.iconName.getValue());
		productType.setValueWithoutValidation(source.productType.getValue());
		isAktiv.setValueWithoutValidation(source.isAktiv.getValue());
		isLoginKonto.setValueWithoutValidation(source.isLoginKonto.getValue());
		isUserName.setValueWithoutValidation(source.isUserName.getValue());
		kontoinhaber.setValueWithoutValidation(source.kontoinhaber.getValue());
		kontoNr.setValueWithoutValidation(source.kontoNr.getValue());
		kontoTyp.setValueWithoutValidation(source.kontoTyp.getValue());
		kreditkartenKontoNr.setValueWithoutValidation(source.kreditkartenKontoNr.getValue());
		letzteAktualisierung.setValueWithoutValidation(source.letzteAktualisierung.getValue());
		previousLetzteAktualisierung.setValueWithoutValidation(source.previousLetzteAktualisierung.getValue());
		maxTageUmsaetze.setValueWithoutValidation(source.maxTageUmsaetze.getValue());
		name.setValueWithoutValidation(source.name.getValue());
		saldo.setValueWithoutValidation(source.saldo.getValue());
		saldoKKK.setValueWithoutValidation(source.saldoKKK.getValue());
		status.setValueWithoutValidation(source.status.getValue());
		order.setValueWithoutValidation(source.order.getValue());
		uebLimitDauerauftrag.setValueWithoutValidation(source.uebLimitDauerauftrag.getValue());
		uebLimitUeberweisung.setValueWithoutValidation(source.uebLimitUeberweisung.getValue());
		uebSicherheitsverfahren.setValueWithoutValidation(source.uebSicherheitsverfahren.getValue());
		bic.setValueWithoutValidation(source.bic.getValue());
		paymentName.setValueWithoutValidation(source.paymentName.getValue());
		supportsSavingTargets.setValueWithoutValidation(source.supportsSavingTargets.getValue());
		isWritable.setValueWithoutValidation(source.isWritable.getValue());
		isActiveSavingAccount.setValueWithoutValidation(source.isActiveSavingAccount.getValue());
		isCreditCardAccount.setValueWithoutValidation(source.isCreditCardAccount.getValue());
		accountId.setValueWithoutValidation(source.accountId.getValue());
		thirdPartyAccountId.setValueWithoutValidation(source.thirdPartyAccountId.getValue());
		isVirtualizable.setValueWithoutValidation(source.isVirtualizable.getValue());
		color.setValueWithoutValidation(source.color.getValue());
		category.setValueWithoutValidation(source.category.getValue());
		updatesFinished();
	}

	/**
	 * Uses the same 31-multiplier chain over the same fields as equals, and int overflow simply
	 * wraps. With every value null the result is 0. With only bankname set to a value of hash h,
	 * the result is h times 31 to the 34th power, wrapped to 32 bits, because 34 more fields
	 * follow it. The hash tracks current values, so an instance must not change while it is a
	 * HashMap key or HashSet member.
	 */
	@Override
	public int hashCode() {
		int result;
		result = (bankname.getValue() != null ? bankname.getValue().hashCode() : 0);
		result = 31 * result + (objectId.getValue() != null ? objectId.getValue().hashCode() : 0);
		result = 31 * result + (blz.getValue() != null ? blz.getValue().hashCode() : 0);
		result = 31 * result + (ibanNumber.getValue() != null ? ibanNumber.getValue().hashCode() : 0);
		result = 31 * result + (iconName.getValue() != null ? iconName.getValue().hashCode() : 0);
		result = 31 * result + (productType.getValue() != null ? productType.getValue().hashCode() : 0);
		result = 31 * result + (isAktiv.getValue() != null ? isAktiv.getValue().hashCode() : 0);
		result = 31 * result + (isLoginKonto.getValue() != null ? isLoginKonto.getValue().hashCode() : 0);
		result = 31 * result + (isUserName.getValue() != null ? isUserName.getValue().hashCode() : 0);
		result = 31 * result + (kontoinhaber.getValue() != null ? kontoinhaber.getValue().hashCode() : 0);
		result = 31 * result + (kontoNr.getValue() != null ? kontoNr.getValue().hashCode() : 0);
		result = 31 * result + (kontoTyp.getValue() != null ? kontoTyp.getValue().hashCode() : 0);
		result = 31 * result + (kreditkartenKontoNr.getValue() != null ? kreditkartenKontoNr.getValue().hashCode() : 0);
		result = 31 * result + (letzteAktualisierung.getValue() != null ? letzteAktualisierung.getValue().hashCode() : 0);
		result = 31 * result + (previousLetzteAktualisierung.getValue() != null ? previousLetzteAktualisierung.getValue().hashCode() : 0);
		result = 31 * result + (maxTageUmsaetze.getValue() != null ? maxTageUmsaetze.getValue().hashCode() : 0);
		result = 31 * result + (displayableName.getValue() != null ? displayableName.getValue().hashCode() : 0);
		result = 31 * result + (name.getValue() != null ? name.getValue().hashCode() : 0);
		result = 31 * result + (saldo.getValue() != null ? saldo.getValue().hashCode() : 0);
		result = 31 * result + (saldoKKK.getValue() != null ? saldoKKK.getValue().hashCode() : 0);
		result = 31 * result + (status.getValue() != null ? status.getValue().hashCode() : 0);
		result = 31 * result + (order.getValue() != null ? order.getValue().hashCode() : 0);
		result = 31 * result + (uebLimitDauerauftrag.getValue() != null ? uebLimitDauerauftrag.getValue().hashCode() : 0);
		result = 31 * result + (uebLimitUeberweisung.getValue() != null ? uebLimitUeberweisung.getValue().hashCode() : 0);
		result = 31 * result + (uebSicherheitsverfahren.getValue() != null ? uebSicherheitsverfahren.getValue().hashCode() : 0);
		result = 31 * result + (bic.getValue() != null ? bic.getValue().hashCode() : 0);
		result = 31 * result + (supportsSavingTargets.getValue() != null ? supportsSavingTargets.getValue().hashCode() : 0);
		result = 31 * result + (isWritable.getValue() != null ? isWritable.getValue().hashCode() : 0);
		result = 31 * result + (isActiveSavingAccount.getValue() != null ? isActiveSavingAccount.getValue().hashCode() : 0);
		result = 31 * result + (isCreditCardAccount.getValue() != null ? isCreditCardAccount.getValue().hashCode() : 0);
		result = 31 * result + (accountId.getValue() != null ? accountId.getValue().hashCode() : 0);
		result = 31 * result + (thirdPartyAccountId.getValue() != null ? thirdPartyAccountId.getValue().hashCode() : 0);
		result = 31 * result + (isVirtualizable.getValue() != null ? isVirtualizable.getValue().hashCode() : 0);
		result = 31 * result + (color.getValue() != null ? color.getValue().hashCode() : 0);
		result = 31 * result + (category.getValue() != null ? category.getValue().hashCode() : 0);
		return result;
	}

	public String getCategory() {
		return category.getValue();
	}

	public String getColor() {
		return color.getValue();
	}

	/**
	 * Third-party accounts delegate to AccountRepository.displayName with kontoTyp, bankname and
	 * name. Otherwise name wins unless TextUtils.isEmpty finds it null or empty, in which case
	 * kontoTyp is returned as is, possibly null. Example: name "" with kontoTyp "Girokonto" gives
	 * "Girokonto"; a name of " " counts as non-empty and is returned unchanged.
	 */
	public String getDisplayableName() {
		if(isThirdPartyAccount()) {
			return AccountRepository.displayName(kontoTyp.getValue(), bankname.getValue(), name.getValue());
		}

		String kontotyp = kontoTyp.getValue();
		// The local variable shadows the field, so the field is reached through this.
		String name = this.name.getValue();
		if(!TextUtils.isEmpty(name)) {
			return name;
		}
		return kontotyp;
	}

	/**
	 * A null value is read as false.
	 */
	public boolean getIsVirtualizable() {
		return ObjectUtils2.valueOrDefault(isVirtualizable.getValue(), false);
	}

	/**
	 * Looks up the AccountRepository instance from App on every call and lets it turn the raw
	 * status string into a message.
	 */
	public String getStatusError() {
		final AccountRepository service = App.getService(AccountRepository.class);
		String errMsg = service.extractErrorMessage(status.getValue());
		return errMsg;
	}

	/**
	 * A null value counts as inactive.
	 */
	public boolean isActive() {
		return ObjectUtils2.valueOrDefault(isAktiv.getValue(), false);
	}

	/**
	 * True only when saving targets are supported and the flag itself is true; null in either
	 * counts as false. Example: supportsSavingTargets false with the flag true gives false. The
	 * null check guards the Boolean unboxing.
	 */
	public boolean isActiveSavingAccount() {
		return isSupportingSavingTargets() && isActiveSavingAccount.getValue() != null && isActiveSavingAccount.getValue();
	}

	/**
	 * @return true if the account is a "Baufinanzierungskonto" given the currently set product type
	 */
	public boolean isBaufinanzierungkonto() {
		return AccountRepository.isBaufinanzierung(productType.getValue());
	}

	/**
	 * @return true if describing a commercial credit card account
	 */
	public boolean isCommercialCreditCardAccount() {
		return AccountRepository.isCreditCardCommercialWithoutNr(productType.getValue(), kreditkartenKontoNr.getValue());
	}

	/**
	 * Eine CreditCard hat sowohl eine echte Kontonummer als auch eine Kreditkartennummer.
	 *
	 * @return true, wenn es sich um eine CreditCard handelt
	 */
	public boolean isCreditCard() {
		// Both numbers must be non-null and non-empty. A card number without an account number, or
		// the reverse, gives false.
		String kontoNrStr = kontoNr.getValue();
		String cardNr = kreditkartenKontoNr.getValue();

		return !TextUtils.isEmpty(kontoNrStr) && !TextUtils.isEmpty(cardNr);

	}

	/**
	 * Recomputed on every call through the AccountRepository instance from App; the
	 * isCreditCardAccount field that fill(Konto) sets is not consulted.
	 */
	public boolean isCreditCardAccount() {
		AccountRepository service = App.getService(AccountRepository.class);
		return service.isCreditCardLike(productType.getValue(), kreditkartenKontoNr.getValue());
	}

	/**
	 * @return true if the account is a "Depotkonto" given the currently set product type
	 */
	public boolean isDepotkonto() {
		return AccountRepository.isDepot(productType.getValue());
	}

	/**
	 * @return true if the account is a "Girokonto" given the currently set product type
	 */
	public boolean isGirokonto() {
		// Case-insensitive match against "GIRO". A null productType gives false, since
		// equalsIgnoreCase(null) returns false.
		return "GIRO".equalsIgnoreCase(productType.getValue());
	}

	public boolean isNotDisplayable() {
		return AccountRepository.isRestrictedProductType(productType.getValue());
	}

	public boolean isPrivatkreditkonto() {
		return AccountRepository.isKredit(productType.getValue());
	}

	public boolean isRegularCreditCardAccountType() {
		return AccountRepository.isCreditCardWithoutNr(productType.getValue(), kreditkartenKontoNr.getValue());
	}

	public boolean isStatusError() {
		return AccountRepository.isAnyError(status.getValue());
	}

	/**
	 * Exact, case-sensitive comparison; a null status gives false.
	 */
	public boolean isStatusIsNew() {
		return "new".equals(status.getValue());
	}

	/**
	 * Exact, case-sensitive comparison; a null status gives false.
	 */
	public boolean isStatusLoading() {
		return "loading".equals(status.getValue());
	}

	/**
	 * Only a null status is OK; "new", "loading" and any error status make this false.
	 */
	public boolean isStatusOK() {
		return status.getValue() == null;
	}

	/**
	 * The null check guards the Boolean unboxing; null counts as false.
	 */
	public boolean isSupportingSavingTargets() {
		return supportsSavingTargets.getValue() != null && supportsSavingTargets.getValue();
	}

	/**
	 * @return true, wenn es sich um ein Tagesgeldkonto handelt, false wenn nicht.
	 */
	public boolean isTagesgeld() {
		return AccountRepository.isTagesgeld(productType.getValue());
	}

	/**
	 * Presence alone decides: any non-null id, including 0, makes this true.
	 */
	public boolean isThirdPartyAccount() {
		return thirdPartyAccountId.getValue() != null;
	}

	public boolean isThirdPartyBausparKonto() {
		return AccountRepository.isBacBausparen(productType.getValue());
	}

	public boolean isThirdPartyCreditCardAccount() {
		return AccountRepository.isBacKreditkarte(productType.getValue());
	}

	/**
	 * A case-insensitive literal match; the neighbouring third-party checks go through
	 * AccountRepository instead.
	 */
	public boolean isThirdPartyDepotKonto() {
		return "BAC_DEPOT".equalsIgnoreCase(productType.getValue());
	}

	public boolean isThirdPartyKreditKonto() {
		return AccountRepository.isBacKredit(productType.getValue());
	}

	/**
	 * Unlike isActive and getIsVirtualizable, a missing value defaults to true here.
	 */
	public boolean isWritable() {
		return isWritable.getValue() != null ? isWritable.getValue() : true;
	}

	/**
	 * When forInsert is false and id is positive, the existing row is loaded through KontoDao and
	 * the values are written onto it. Otherwise, or when the load returns null, a fresh Konto is
	 * created that carries the current id. Example: forInsert false with id 42 loads row 42;
	 * forInsert true with id 42 still creates a new Konto with id 42; id 0 or null skips the
	 * lookup.
	 */
	public Konto toKontoEntity(boolean forInsert) {
		Konto konto;
        // The null check has to come first, because comparing the Long with 0 unboxes it.
        if (!forInsert && id.getValue() != null && id.getValue() > 0) {
			KontoDao dao = App.getService(KontoDao.class);

			konto = dao.load(id.getValue());
		} else {
			konto = null;
		}

		if (konto == null) {
			konto = new Konto();
			// Only a newly created entity gets the id here; a loaded entity's id is left
			// untouched.
			konto.setId(id.getValue());
		}

		// Every bound field except id, displayableName and isCreditCardAccount is copied. Null
		// sub-values are passed to the setters unchanged.
		konto.setObjectId(objectId.getValue());
		konto.setBankname(bankname.getValue());
		konto.setBlz(blz.getValue());
		konto.setIbanNumber(ibanNumber.getValue());
		konto.setIconName(iconName.getValue());
		konto.setProductType(productType.getValue());
		konto.setIsAktiv(isAktiv.getValue());
		konto.setIsLoginKonto(isLoginKonto.getValue());
		konto.setIsUsername(isUserName.getValue());
		konto.setKontoinhaber(kontoinhaber.getValue());
		konto.setKontoNr(kontoNr.getValue());
		konto.setKontotyp(kontoTyp.getValue());
		konto.setKreditkartenKontoNr(kreditkartenKontoNr.getValue());
		konto.setLetzteAktualisierung(letzteAktualisierung.getValue());
		konto.setPreviousLetzteAktualisierung(previousLetzteAktualisierung.getValue());
		konto.setMaxTageUmsaetze(maxTageUmsaetze.getValue());
		konto.setName(name.getValue());
		konto.setSaldo(saldo.getValue());
		konto.setSaldoKKK(saldoKKK.getValue());
		konto.setStatus(status.getValue());
		konto.setOrder(order.getValue());
		konto.setUebLimitDauerauftrag(uebLimitDauerauftrag.getValue());
		konto.setUebLimitUeberweisung(uebLimitUeberweisung.getValue());
		konto.setUebSicherheitsverfahren(uebSicherheitsverfahren.getValue());
		konto.setBic(bic.getValue());
		konto.setPaymentName(paymentName.getValue());
		konto.setSupportsSavingTargets(supportsSavingTargets.getValue());
		konto.setIsWritable(isWritable.getValue());
		konto.setIsActiveSavingAccount(isActiveSavingAccount.getValue());
		konto.setAccountId(accountId.getValue());
		konto.setThirdPartyAccountId(thirdPartyAccountId.getValue());
		konto.setIsVirtualizable(isVirtualizable.getValue());
		konto.setColor(color.getValue());
		konto.setCategory(category.getValue());
		return konto;
	}

	/**
	 * Rejects null explicitly, then loads every entity field except displayableName inside one
	 * update bracket. It returns this, so it can be chained, as in new KontoValue().fill(konto).
	 */
	public KontoValue fill(Konto source) {
		if (source == null) {
			throw new IllegalArgumentException("Konto cannot be null");
		}

		beginUpdates();
		id.setValueWithoutValidation(source.getId());
		objectId.setValueWithoutValidation(source.getObjectId());
		bankname.setValueWithoutValidation(source.getBankname());
		blz.setValueWithoutValidation(source.getBlz());
		ibanNumber.setValueWithoutValidation(source.getIbanNumber());
		iconName.setValueWithoutValidation(source.getIconName());
		productType.setValueWithoutValidation(source.getProductType());
		isAktiv.setValueWithoutValidation(source.getIsAktiv());
		isLoginKonto.setValueWithoutValidation(source.getIsLoginKonto());
		isUserName.setValueWithoutValidation(source.getIsUsername());
		kontoinhaber.setValueWithoutValidation(source.getKontoinhaber());
		kontoNr.setValueWithoutValidation(source.getKontoNr());
		kontoTyp.setValueWithoutValidation(source.getKontotyp());
		kreditkartenKontoNr.setValueWithoutValidation(source.getKreditkartenKontoNr());
		letzteAktualisierung.setValueWithoutValidation(source.getLetzteAktualisierung());
		previousLetzteAktualisierung.setValueWithoutValidation(source.getPreviousLetzteAktualisierung());
		maxTageUmsaetze.setValueWithoutValidation(source.getMaxTageUmsaetze());
		name.setValueWithoutValidation(source.getName());
		saldo.setValueWithoutValidation(source.getSaldo());
		saldoKKK.setValueWithoutValidation(source.getSaldoKKK());
		status.setValueWithoutValidation(source.getStatus());
		order.setValueWithoutValidation(source.getOrder());
		uebLimitDauerauftrag.setValueWithoutValidation(source.getUebLimitDauerauftrag());
		uebLimitUeberweisung.setValueWithoutValidation(source.getUebLimitUeberweisung());
		uebSicherheitsverfahren.setValueWithoutValidation(source.getUebSicherheitsverfahren());
		bic.setValueWithoutValidation(source.getBic());
		paymentName.setValueWithoutValidation(source.getPaymentName());
		supportsSavingTargets.setValueWithoutValidation(source.getSupportsSavingTargets());
		isWritable.setValueWithoutValidation(source.getIsWritable());
		isActiveSavingAccount.setValueWithoutValidation(source.getIsActiveSavingAccount());
		// This value comes from the entity's isCreditCardAccount() method rather than a plain
		// getter, and toKontoEntity has no matching setter call.
		isCreditCardAccount.setValueWithoutValidation(source.isCreditCardAccount());
		accountId.setValueWithoutValidation(source.getAccountId());
		thirdPartyAccountId.setValueWithoutValidation(source.getThirdPartyAccountId());
		isVirtualizable.setValueWithoutValidation(source.getIsVirtualizable());
		color.setValueWithoutValidation(source.getColor());
		category.setValueWithoutValidation(source.getCategory());

		updatesFinished();
		return this;
	}

}
