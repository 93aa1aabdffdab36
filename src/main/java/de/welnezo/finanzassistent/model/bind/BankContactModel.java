/*
 * Holds one bank contact as bindable sub-values that views can bind to one by one. It converts
 * both ways with the Bankkontakt entity, which keeps the amount as a formatted string while this
 * model keeps a Double. It can also copy another model and travel through Android Parcels via the
 * inherited parcel methods. Both fill methods bracket their writes with the inherited beginUpdates
 * and updatesFinished, and three predicates hand selected fields to DefaultContactProvider to
 * classify the contact.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.Bankkontakt;

import unnamed.ObjectUtils2;
import unnamed.DefaultContactProvider;
import unnamed.AmountFormatter;

public class BankContactModel extends ViewModelValue implements Parcelable {
    public final LongValue id = new LongValue();
    public final StringValue bankName = new StringValue();
    public final DoubleValue amount = new DoubleValue();
    public final StringValue bic = new StringValue();
    public final StringValue blz = new StringValue();
    public final StringValue iban = new StringValue();
    public final StringValue accountNr = new StringValue();
    public final StringValue name = new StringValue();
    public final StringValue purpose = new StringValue();
    public final StringValue templateName = new StringValue();
    public final StringValue objectId = new StringValue();

    public BankContactModel() {
        // A field added to this class needs a registerSubValue call here like each of the eleven
        // existing ones.
        registerSubValue(id);
        registerSubValue(bankName);
        registerSubValue(amount);
        registerSubValue(bic);
        registerSubValue(blz);
        registerSubValue(iban);
        registerSubValue(accountNr);
        registerSubValue(name);
        registerSubValue(purpose);
        registerSubValue(templateName);
        registerSubValue(objectId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The base class's own equality must hold before any field is compared.
        if (!super.equals(o)) {
            return false;
        }

        BankContactModel that = (BankContactModel) o;

        // Ten fields are compared null-safely, and objectId is not among them. Amount uses
        // Double.equals, under which 0.0 and -0.0 differ.
        if (id.getValue() != null ? !id.getValue().equals(that.id.getValue()) : that.id.getValue() != null)
            return false;
        if (bankName.getValue() != null ? !bankName.getValue().equals(that.bankName.getValue()) : that.bankName.getValue() != null)
            return false;
        if (amount.getValue() != null ? !amount.getValue().equals(that.amount.getValue()) : that.amount.getValue() != null)
            return false;
        if (bic.getValue() != null ? !bic.getValue().equals(that.bic.getValue()) : that.bic.getValue() != null)
            return false;
        if (blz.getValue() != null ? !blz.getValue().equals(that.blz.getValue()) : that.blz.getValue() != null)
            return false;
        if (iban.getValue() != null ? !iban.getValue().equals(that.iban.getValue()) : that.iban.getValue() != null)
            return false;
        if (accountNr.getValue() != null ? !accountNr.getValue().equals(that.accountNr.getValue()) : that.accountNr.getValue() != null)
            return false;
        if (name.getValue() != null ? !name.getValue().equals(that.name.getValue()) : that.name.getValue() != null)
            return false;
        if (purpose.getValue() != null ? !purpose.getValue().equals(that.purpose.getValue()) : that.purpose.getValue() != null)
            return false;
        return !(templateName.getValue() != null ? !templateName.getValue().equals(that.templateName.getValue()) : that.templateName.getValue() != null);

    }

    @Override
    public int hashCode() {
        // Mixes in the same ten fields as equals, in the same order, so models equal by these
        // fields get equal hash codes; objectId is left out here too.
        int result = super.hashCode();
        result = 31 * result + (id.getValue() != null ? id.getValue().hashCode() : 0);
        result = 31 * result + (bankName.getValue() != null ? bankName.getValue().hashCode() : 0);
        result = 31 * result + (amount.getValue() != null ? amount.getValue().hashCode() : 0);
        result = 31 * result + (bic.getValue() != null ? bic.getValue().hashCode() : 0);
        result = 31 * result + (blz.getValue() != null ? blz.getValue().hashCode() : 0);
        result = 31 * result + (iban.getValue() != null ? iban.getValue().hashCode() : 0);
        result = 31 * result + (accountNr.getValue() != null ? accountNr.getValue().hashCode() : 0);
        result = 31 * result + (name.getValue() != null ? name.getValue().hashCode() : 0);
        result = 31 * result + (purpose.getValue() != null ? purpose.getValue().hashCode() : 0);
        result = 31 * result + (templateName.getValue() != null ? templateName.getValue().hashCode() : 0);
        return result;
    }

    public void fill(BankContactModel source) {
        // A null source leaves this model unchanged.
        if (source == null) {
            return;
        }
        beginUpdates();
        // setValue2 turns a validator's ModelValidationException into a RuntimeException. A
        // rejected value therefore stops the copy there, with earlier fields already copied and
        // updatesFinished not called.
        id.setValue2(source.id.getValue());
        bankName.setValue2(source.bankName.getValue());
        amount.setValue2(source.amount.getValue());
        bic.setValue2(source.bic.getValue());
        blz.setValue2(source.blz.getValue());
        iban.setValue2(source.iban.getValue());
        accountNr.setValue2(source.accountNr.getValue());
        name.setValue2(source.name.getValue());
        purpose.setValue2(source.purpose.getValue());
        templateName.setValue2(source.templateName.getValue());
        objectId.setValue2(source.objectId.getValue());
        updatesFinished();
    }

    public void fill(Bankkontakt source) {
        if (source == null) {
            return;
        }
        beginUpdates();
        id.setValue2(source.getId());
        bankName.setValue2(source.getBankname());
        // A missing Betrag keeps amount null; a present one is parsed with parseAmountOrZero into
        // a Double.
        if (source.getBetrag() != null) {
            amount.setValue2(AmountFormatter.parseAmountOrZero(source.getBetrag()).doubleValue());
        } else {
            amount.setValue2(null);
        }
        bic.setValue2(source.getBic());
        blz.setValue2(source.getBlz());
        iban.setValue2(source.getIban());
        accountNr.setValue2(source.getKontonummer());
        name.setValue2(source.getName());
        purpose.setValue2(source.getVerwendungszweck());
        templateName.setValue2(source.getVorlagenname());
        objectId.setValue2(source.getObjectId());
        updatesFinished();
    }

    public Bankkontakt getBankkontakt() {
        Bankkontakt contact = new Bankkontakt();
        contact.setId(id.getValue());
        contact.setBankname(bankName.getValue());
        // A null amount is written as a formatted 0, so after a round trip through getBankkontakt
        // and fill it comes back as a number rather than null.
        contact.setBetrag(AmountFormatter.formatAmount(ObjectUtils2.doubleOrDefault(amount.getValue(), 0D)));
        contact.setBic(bic.getValue());
        contact.setBlz(blz.getValue());
        contact.setIban(iban.getValue());
        contact.setKontonummer(accountNr.getValue());
        contact.setName(name.getValue());
        contact.setVerwendungszweck(purpose.getValue());
        contact.setVorlagenname(templateName.getValue());
        contact.setObjectId(objectId.getValue());
        return contact;
    }


    /**
     * The three predicates differ in the fields handed to DefaultContactProvider: this one passes
     * name, IBAN and purpose, the next adds the template name, and the last also adds the amount.
     */
    public boolean isCreditCardBankContact() {
        return DefaultContactProvider.matchesCreditCard(name.getValue(), iban.getValue(), purpose.getValue());
    }

    public boolean isGenericCreditCardChargingContact() {
        return DefaultContactProvider.matchesGenericCreditCardCharging(name.getValue(), iban.getValue(), purpose.getValue(), templateName.getValue());
    }

    public boolean isOrderTemplateBankContact() {
        return DefaultContactProvider.matchesOrderTemplate(name.getValue(), iban.getValue(), purpose.getValue(), templateName.getValue(), amount.getValue());
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are not passed on; the inherited writer decides the layout, which readFromParcel
        // in the Parcel constructor has to read back in the same order.
        writeToParcel(dest);
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; createFromParcel rebuilds the
     * model through the Parcel constructor.
     */
    public static final Parcelable.Creator<BankContactModel> CREATOR = new Parcelable.Creator<BankContactModel>() {
        public BankContactModel createFromParcel(Parcel source) {
            return new BankContactModel(source);
        }

        public BankContactModel[] newArray(int size) {
            return new BankContactModel[size];
        }
    };

    public BankContactModel(Bankkontakt contact) {
        // this() runs first so every sub-value is registered before fill writes into it; a null
        // contact gives an empty model.
        this();
        fill(contact);
    }

    public BankContactModel(BankContactModel model) {
        // Copies the other model's values into this model's own sub-values, so listeners on the
        // source's sub-values are not carried over; a null model gives an empty model.
        this();
        fill(model);
    }

    public BankContactModel(Parcel in) {
        // readFromParcel runs after this() so the registered sub-values are in place to receive
        // the parcel's data.
        this();
        readFromParcel(in);
    }
}
