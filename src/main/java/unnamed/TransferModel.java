/*
 * Holds the bindable state of a money-transfer form and keeps its derived flags in step with the
 * fields a user or caller sets. The constructor wires validators, a formatter and value-changed
 * listeners, so that setting the source account id, recipient IBAN, contact index or sign index
 * cascades into the contact list, headline, authorization options and visibility flags. Recipient
 * data arrives from a TransferTrigger through loadFromSource or from a contact through
 * fillFromContact, and reloadSignList rebuilds the authorization choices for the current account.
 * submitTransfer turns the values into a TransferRequest, starts a session on the shared
 * TransitionRunner and stores its id in transferId. writeToParcel and CREATOR move the state
 * through a Parcel in one fixed field order, including the fields declared transient.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.greenrobot.dao.custom.query.QueryBuilder;
import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.ReferenceAccount;
import de.welnezo.finanzassistent.model.bind.BankContactModel;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.ModelValidationException;
import de.welnezo.finanzassistent.model.bind.ParcelableListValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Every field is a final bindable holder, and the listeners registered in the constructor capture
 * TransferModel.this. A model therefore needs the constructor to have run for any derived value to
 * follow its inputs, which is why CREATOR also starts from new TransferModel().
 */
public class TransferModel implements Parcelable
{
    // Plain Value fields
    public final BooleanValue locked = new BooleanValue();
    /**
     * Written by the headline listener, which picks one of three string resources from isForeign,
     * isDomestic, hasReferenceAccount and isCreditCard.
     */
    public final StringValue headline = new StringValue();
    /**
     * Read by the listeners behind hasMultipleAccounts, canSelectContact, isOnlyOwn and
     * isDisabled. The hasTransferId listener can turn it off but never on.
     */
    public final BooleanValue enabled = new BooleanValue();

    // Set when the recipient IBAN requires a BIC
    public final BooleanValue ibanValid = new BooleanValue();

    /**
     * Index into kontoList. Its listener copies the chosen entry into konto, or an empty
     * KontoValue when the index is null or out of range.
     */
    public final IntegerValue kontoIndex = new IntegerValue();
    /**
     * A change of konto.id reloads the reference accounts, may rewrap the purpose and rebuilds the
     * sign list.
     */
    public final KontoValue konto = new KontoValue();
    public final ParcelableModelListValue<KontoValue> kontoList = new ParcelableModelListValue<>(KontoValue.class);
    /**
     * An order-template contact fills this only while it is still null. submitTransfer reads it
     * with getValue2.
     */
    public final DoubleValue amount = new DoubleValue();

    /**
     * When it no longer equals contact.name, onNameChangedListener drops the applied contact.
     */
    public final StringValue recipientName = new StringValue();
    /**
     * Starts as an empty string. Its validators are added in the constructor, and validateIban
     * reruns them.
     */
    public final StringValue iban = new StringValue("");
    /**
     * Checked by the inline validator against the current IBAN. It is emptied whenever the IBAN
     * stops being IBAN-like.
     */
    public final StringValue bic = new StringValue("");

    /**
     * True when AuthDeviceRepository reports reference accounts for the selected konto. Recomputed
     * on every change of konto.id.
     */
    public final BooleanValue hasReferenceAccount = new BooleanValue();
    /**
     * Set by fillFromContact from contact.isCreditCardBankContact(). It drives the headline,
     * contact permission, isOnlyOwn, isTemplateOnly and isNoneFlag.
     */
    public final BooleanValue isCreditCard = new BooleanValue();
    /**
     * Recomputed by the contactList listener after it has filtered the list.
     */
    public final BooleanValue hasContacts = new BooleanValue();
    /**
     * After each change, the contactList listener may replace its entries with eligible reference
     * accounts.
     */
    public final ParcelableModelListValue<BankContactModel> contactList = new ParcelableModelListValue<>(BankContactModel.class);
    /**
     * Each change applies the contact at this index through applyContactSelection.
     */
    public final IntegerValue contactIndex = new IntegerValue();

    /**
     * The contact currently applied to the form. fillFromContact fills it before writing iban and
     * recipientName, so the listeners comparing against it see a match.
     */
    public final BankContactModel contact = new BankContactModel();

    /**
     * Passed through the formatter added at the end of the constructor, which strips
     * AuthDeviceRepository.PURPOSE_CLEANUP_PATTERN matches.
     */
    public final StringValue purpose = new StringValue();
    /**
     * The purpose formatter sets this to true whenever it removed characters. Nothing in this
     * class sets it back to false except restoring from a Parcel.
     */
    public final BooleanValue purposeCleaned = new BooleanValue(false);

    /**
     * Combined with isCreditCard to give isTemplateOnly.
     */
    public final BooleanValue isTemplate = new BooleanValue();

    /**
     * Any of isForeign or isDomestic selects the international headline, and clears isNoSepaNorRef
     * when true.
     */
    public final BooleanValue isForeign = new BooleanValue();
    /**
     * When true, submitTransfer copies the standingOrder fields into the request.
     */
    public final BooleanValue isDomestic = new BooleanValue();
    public final BooleanValue isUrgent = new BooleanValue();
    /**
     * Its executionDate and subscriptionPeriod must be both set or both null, or submitTransfer
     * throws.
     */
    public final StandingOrderModel standingOrder = new StandingOrderModel();

    /**
     * Derived from hasDate and date: either the formatted date or the as-fast-as-possible text.
     */
    public final StringValue dateText = new StringValue();
    public final BooleanValue hasDate = new BooleanValue();
    public final DateValue date = new DateValue();

    /**
     * The trigger the recipient was last loaded from. The konto.id listener replays it through
     * loadFromSource when the new account has no reference accounts but the previous one had.
     */
    public final ParcelableValue<TransferTrigger> contactSource = new ParcelableValue<>();
    /**
     * The request built by submitTransfer. It is cleared when transferId becomes null.
     */
    public final ParcelableValue<TransferRequest> transferOrder = new ParcelableValue<>();

    /**
     * The selected authorization option. reloadSignList clears it when it is no longer in the
     * rebuilt signList.
     */
    public final ParcelableValue<OrderItem> authorizationSign = new ParcelableValue<>();
    /**
     * Position in signList. It is set to null at the start of every reloadSignList.
     */
    public final IntegerValue signIndex = new IntegerValue();
    /**
     * After reloadSignList this is never empty: a DUMMY placeholder is added when no BestSign
     * entries exist.
     */
    public final ParcelableListValue<OrderItem> signList = new ParcelableListValue<>();

    /**
     * Id of the TransitionRunner session that submitTransfer registered, or null when none.
     */
    public final IntegerValue transferId = new IntegerValue();
    /**
     * Reset to false when transferId becomes null.
     */
    public final BooleanValue isScheduled = new BooleanValue(false);
    public final BooleanValue hasBankContact = new BooleanValue(false);

    /**
     * Mirrors transferId != null. It is not written to the Parcel; only the transferId listener
     * sets it.
     */
    public final transient BooleanValue hasTransferId = new BooleanValue(false);
    /**
     * True only when enabled is true and kontoList has more than one entry.
     */
    public final transient BooleanValue hasMultipleAccounts = new BooleanValue();
    public final transient BooleanValue singleAccount = new BooleanValue();

    /**
     * Display name of the account chosen through kontoIndex, or an empty string.
     */
    public final transient StringValue kontoName = new StringValue();
    /**
     * Computed by updateContactPermission. It decides which of isNotEnabled, isDirectPayment and
     * showContactList is true.
     */
    public final transient BooleanValue canSelectContact = new BooleanValue();
    public final transient BooleanValue showContactList = new BooleanValue();
    public final transient BooleanValue isDirectPayment = new BooleanValue();
    public final transient BooleanValue isNotEnabled = new BooleanValue();
    /**
     * True only when the form is enabled and there are no reference accounts, no credit-card
     * contact and no contacts.
     */
    public final transient BooleanValue isOnlyOwn = new BooleanValue();
    /**
     * Starts true, matching the listener's result for unset isTemplate and isCreditCard.
     */
    public final transient BooleanValue isTemplateOnly = new BooleanValue(true);
    public final transient BooleanValue hasPurpose = new BooleanValue(false);
    /**
     * Starts true, matching the listener's result while neither isDomestic nor isForeign is set.
     */
    public final transient BooleanValue isNoSepaNorRef = new BooleanValue(true);
    /**
     * Starts true, matching the listener's result while hasReferenceAccount, isCreditCard and
     * hasTransferId are all unset.
     */
    public final transient BooleanValue isNoneFlag = new BooleanValue(true);
    /**
     * False for an empty signList or one holding only the DUMMY placeholder.
     */
    public final transient BooleanValue hasSignOptions = new BooleanValue(false);
    public final transient BooleanValue isDisabled = new BooleanValue(false);
    /**
     * True only when hasSignOptions holds and authorizationSign has status BEST_SIGN.
     */
    public final transient BooleanValue isBestSignSelected = new BooleanValue(false);

    /**
     * Registers every validator, formatter and listener that ties the fields together. Later
     * writes to a source field propagate only through these registrations, so a new derived flag
     * needs a listener added here on each input it reads.
     */
    public TransferModel() {
        // Plain field logic
        this.locked.addValueValidator(new ValueValidator.SingleWriteGuard<>(this.locked));
        // Set before any validator is attached, so the empty starting value is never checked
        // against the IBAN rules.
        this.iban.setValueWithoutValidation("");
        // validateIban reruns these three validators and turns the first ModelValidationException
        // into a true result.
        this.iban.addValueValidator(new ValueValidator.SEPACountryIBANLengthValidator(App.context.getString(R.string.transfer_error_iban_country)));
        this.iban.addValueValidator(new ValueValidator.StringIBAN(App.context.getString(R.string.transfer_error_iban_country)));
        this.iban.addValueValidator(new ValueValidator.StringIsValidIban(App.context.getString(R.string.transfer_error_invalid_iban)));
        // Requires a non-empty, valid BIC only when the current IBAN is IBAN-like. For example,
        // with an iban of "CH93 0076 ..." an empty BIC throws, while with a "DE..." IBAN any BIC
        // passes.
        this.bic.addValueValidator(new ValueValidator.ValueValidatorWithMessage(App.context.getString(R.string.transfer_error_no_bic)) {
            @Override
            public void onValidate(Object value) throws ModelValidationException {
                String bic = (String) value;
                // Reads the IBAN at validation time rather than the BIC's own value, so the same
                // BIC can pass or fail depending on the IBAN entered.
                String iban = TransferModel.this.iban.getValue();
                boolean bicIsIbanLike = TransferModel.this.isIbanLike(iban);
                boolean validBic = StringUtils3.isValidBic(bic);

                if (bicIsIbanLike && (TextUtils.isEmpty(bic) || !validBic))
                    throw new ModelValidationException(message);
            }
        });
        // Keeps ibanValid in step with isIbanLike. For IBANs that are not IBAN-like it empties the
        // BIC, so a BIC left from an earlier recipient is not carried along.
        this.iban.addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
            @Override
            public void onValueChanged(BindableValue<String> v) {
                String value = v.getValue();

                // A BIC is only kept for IBANs that require one
                if (TransferModel.this.isIbanLike(value)) {
                    TransferModel.this.ibanValid.setValue2(true);
                } else {
                    TransferModel.this.ibanValid.setValue2(Boolean.FALSE);
                    // Written without validation, so emptying the BIC cannot itself raise the
                    // no-BIC error.
                    TransferModel.this.bic.setValueWithoutValidation("");
                }
            }
        });

        this.kontoIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> v) {
                // A null index maps to -1 and so takes the empty branch. For example, with two
                // accounts in kontoList, index 2 also clears konto and sets kontoName to "".
                int index = ObjectUtils2.intValue(v.getValue(), -1);
                if (index >= 0 && index < TransferModel.this.kontoList.size()) {
                    KontoValue account = TransferModel.this.kontoList.get(index);
                    // Filling konto changes konto.id, which fires the konto.id listener below.
                    TransferModel.this.konto.fill(account);
                    TransferModel.this.kontoName.setValue2(account.getDisplayableName());
                } else {
                    TransferModel.this.konto.fill(new KontoValue());
                    TransferModel.this.kontoName.setValue2("");
                }
            }
        });
        this.konto.id.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Long>() {
            @Override
            public void onValueChanged(BindableValue<Long> v) {
                // The loaded account may be null; the purpose check below guards for that before
                // using it.
                Konto konto = App.get(KontoDao.class).load(v.getValue());

                // Captured before hasReferenceAccount is overwritten, so the code can tell when
                // the account switch dropped all reference accounts.
                boolean hadReferenceAccounts = ObjectUtils2.booleanValue(TransferModel.this.hasReferenceAccount.getValue(), false);
                List<ReferenceAccount> reference = App.get(AuthDeviceRepository.class).getReferenceAccounts(konto);
                boolean hasReferenceAccounts = !reference.isEmpty();
                TransferModel.this.hasReferenceAccount.setValue2(hasReferenceAccounts);

                // With reference accounts, the contact list becomes those accounts and the first
                // one is applied. This happens either directly, when contactIndex is already 0, or
                // through the contactIndex listener when the index is set to 0.
                if(hasReferenceAccounts) {
                    List<BankContactModel> contacts = new ArrayList<>();
                    for (ReferenceAccount ref : reference) {
                        contacts.add(TransferModel.this.toContactModel(ref));
                    }
                    // This write also runs the contactList listener, which may filter the list
                    // further before hasContacts is updated.
                    TransferModel.this.contactList.setValue2(contacts);
                    if(ObjectUtils2.intValue(TransferModel.this.contactIndex.getValue(), -1) == 0) {
                        TransferModel.this.applyContactSelection();
                    } else {
                        TransferModel.this.contactIndex.setValue2(0);
                    }

                } else if(hadReferenceAccounts) {
                    // Switching from an account with reference accounts to one without restores
                    // the recipient from the trigger the form was opened with.
                    TransferModel.this.loadFromSource(TransferModel.this.contactSource.getValue2());
                }

                // Check zweckzeilen
                if(konto != null && konto.isTagesgeld()) {
                    String value = TransferModel.this.purpose.getValue();
                    if(value != null) {
                        // Splits on both \n and \r\n. The text is trimmed first, so leading and
                        // trailing blank lines do not count.
                        String[] lines = value.trim().split("\\r?\\n");
                        boolean tooLong = false;
                        for(String line: lines) {
                            if(line.length() > 27) {
                                tooLong = true;
                                break;
                            }
                        }

                        if(tooLong) {
                            // For example, "Rent\nApartment 12 third floor left" has a
                            // 32-character second line, so it becomes "Rent Apartment 12 third
                            // floor left" before wrapPurpose splits it again. Collapsing \s+ also
                            // merges runs of spaces.
                            value = TransferModel.this.purpose.getValue().trim().replaceAll("\\r?\\n", " ").replaceAll("\\s+", " ");
                            value = App.get(AuthDeviceRepository.class).wrapPurpose(value, 27);
                            TransferModel.this.purpose.setValue2(value);
                        }
                    }
                }

                // Runs last because the sign options depend on the new account and on
                // hasReferenceAccount set above.
                TransferModel.reloadSignList(TransferModel.this);
            }
        });
        this.signIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> v) {
                // Only acts while a BestSign option is selected. Otherwise a new index leaves
                // authorizationSign untouched, and selectSignFromList sets it instead.
                if (ObjectUtils2.booleanValue(TransferModel.this.isBestSignSelected.getValue(), false)) {
                    if (TransferModel.this.signIndex.getValue() != null)
                        TransferModel.this.authorizationSign.setValue2(TransferModel.this.signList.get(TransferModel.this.signIndex.getValue2()));
                    else
                        TransferModel.this.authorizationSign.setValue2(null);
                }
            }
        });
        this.signList.addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<OrderItem>>() {
            @Override
            public void onValueChanged(BindableValue<List<OrderItem>> v) {
                List<OrderItem> list = TransferModel.this.signList.getValue2();
                // For example, [] gives false, [DUMMY] gives false, [BEST_SIGN] gives true and
                // [DUMMY, BEST_SIGN] gives true.
                boolean hasSignOptions = !list.isEmpty() && (list.size() != 1 || list.get(0).status != AuthType.DUMMY);
                TransferModel.this.hasSignOptions.setValue2(Boolean.valueOf(hasSignOptions));
            }
        });

        this.transferId.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> v) {
                // Clearing the id drops the stored request and the scheduled flag together, so no
                // stale order survives a reset.
                if (v.getValue() == null) {
                    TransferModel.this.transferOrder.setValue2(null);
                    TransferModel.this.isScheduled.setValue2(false);
                }

                TransferModel.this.hasTransferId.setValue2(v.getValue() != null);
            }
        });
        // Registered on both hasSignOptions and authorizationSign, so the flag follows whichever
        // of the two changes.
        BindableValue.OnValueChangedListener onBestSignListener = new BindableValue.OnValueChangedListener() {
            @Override
            public void onValueChanged(BindableValue v) {
                boolean isBestSign = TransferModel.this.authorizationSign.getValue() != null && TransferModel.this.authorizationSign.getValue().status == AuthType.BEST_SIGN;
                TransferModel.this.isBestSignSelected.setValue2(ObjectUtils2.booleanValue(TransferModel.this.hasSignOptions.getValue(), false) && isBestSign);
            }
        };
        this.hasSignOptions.addOnValueChangedListener(onBestSignListener);
        this.authorizationSign.addOnValueChangedListener(onBestSignListener);

        // Can only switch enabled off. For example, enabled true with an id set becomes false, and
        // enabled false stays false.
        this.hasTransferId.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> v) {
                Boolean wasEnabled = TransferModel.this.enabled.getValue();
                TransferModel.this.enabled.setValue2(ObjectUtils2.booleanValue(wasEnabled, false) && !ObjectUtils2.booleanValue(TransferModel.this.hasTransferId.getValue(), false));
            }
        });

        // Header
        BindableValue.OnValueChangedListener<Boolean> onHeadlineListener = new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> v) {
                boolean foreign = ObjectUtils2.booleanValue(TransferModel.this.isForeign.getValue(), false);
                boolean template = ObjectUtils2.booleanValue(TransferModel.this.isDomestic.getValue(), false);
                boolean refAccount = ObjectUtils2.booleanValue(TransferModel.this.hasReferenceAccount.getValue(), false);
                boolean kontoIsCreditCardCheck = ObjectUtils2.booleanValue(TransferModel.this.isCreditCard.getValue(), false);

                int resource;
                // Foreign or domestic wins over the own-account case. For example,
                // hasReferenceAccount true together with isDomestic true still gives the
                // international headline.
                if (foreign || template)
                    resource = R.string.transfer_headline_international;
                else if (refAccount || kontoIsCreditCardCheck)
                    resource = R.string.transfer_headline_own;
                else
                    resource = R.string.transfer_headline_domestic;

                TransferModel.this.headline.setValue2(App.context.getString(resource));
            }
        };

        // Registered on each of the four flags the headline reads, so the text follows any of
        // them.
        this.isDomestic.addOnValueChangedListener(onHeadlineListener);
        this.hasReferenceAccount.addOnValueChangedListener(onHeadlineListener);
        this.isCreditCard.addOnValueChangedListener(onHeadlineListener);
        this.isForeign.addOnValueChangedListener(onHeadlineListener);

        // Have multiple accounts or enabled
        BindableValue.OnValueChangedListener onAccountsChangedListener = new BindableValue.OnValueChangedListener() {
            @Override
            public void onValueChanged(BindableValue v) {
                // singleAccount is simply the negation. A disabled form with three accounts
                // therefore shows singleAccount true, because hasMultipleAccounts also requires
                // enabled.
                TransferModel.this.hasMultipleAccounts.setValue2(ObjectUtils2.booleanValue(TransferModel.this.enabled.getValue(), false) && TransferModel.this.kontoList.size() > 1);
                TransferModel.this.singleAccount.setValue2(!ObjectUtils2.booleanValue(TransferModel.this.hasMultipleAccounts.getValue(), false));
            }
        };

        this.enabled.addOnValueChangedListener(onAccountsChangedListener);
        this.kontoList.addOnValueChangedListener(onAccountsChangedListener);

        // List logic
        this.contactList.addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<BankContactModel>>() {
            // Filters the contact list against the selected account's reference accounts, then
            // updates hasContacts and canSelectContact.
            public void onValueChanged(BindableValue<List<BankContactModel>> v) {
                // Detached before its own setValue2 below and re-attached afterwards, so writing
                // the filtered list does not re-enter this listener.
                TransferModel.this.contactList.removeOnValueChangeListener(this);
                List<BankContactModel> list = new ArrayList<>(TransferModel.this.contactList);
                // An empty incoming list means every eligible reference account is listed. A
                // non-empty list keeps only reference accounts whose normalized IBAN already
                // appears in it.
                boolean useModelContactsOnly = list.isEmpty();
                List<BankContactModel> newContactList = new ArrayList<>();

                KontoDao dao = App.get(KontoDao.class);
                // Guards each link of the chain, so a model without a selected account skips
                // filtering and keeps the list unchanged.
                Konto konto = (TransferModel.this.konto != null && TransferModel.this.konto.id != null && TransferModel.this.konto.id.getValue() != null)
                        ? dao.load(TransferModel.this.konto.id.getValue()) : null;

                if (konto != null) {
                    AuthDeviceRepository authRepository = App.get(AuthDeviceRepository.class);
                    List<ReferenceAccount> refs = authRepository.getReferenceAccounts(konto);
                    if (!refs.isEmpty()) {
                        Set<String> ibans = new HashSet<>();
                        for (BankContactModel contact : list) {
                            ibans.add(StringUtils3.normalizeIban(contact.iban.getValue()));
                        }

                        AccountRepository accountRepository = App.get(AccountRepository.class);
                        for (ReferenceAccount ref : refs) {
                            Konto referencedKonto = accountRepository.findByIban(ref.getIban());
                            boolean hasAuthDevice = referencedKonto != null && authRepository.hasAuthDevice(referencedKonto);
                            // Outside single login, only reference accounts whose own account is
                            // known and has an auth device qualify. For example, a reference IBAN
                            // with no matching account is skipped.
                            if (!accountRepository.isSingleLogin() && !hasAuthDevice)
                                continue;

                            String iban = StringUtils3.normalizeIban(ref.getIban());
                            boolean listAllAccounts = useModelContactsOnly || ibans.contains(iban);
                            if (listAllAccounts)
                                newContactList.add(TransferModel.this.toContactModel(ref));
                        }
                        // Replaces the list only when reference accounts exist. The result can
                        // then be empty if every reference account was skipped or unmatched.
                        list = newContactList;
                    }
                }

                TransferModel.this.contactList.setValue2(list);
                TransferModel.this.contactList.addOnValueChangedListener(this);

                // Computed from the final list, after filtering.
                TransferModel.this.hasContacts.setValue2(!TransferModel.this.contactList.isEmpty());

                // Called directly because a new list size can change canSelectContact even when
                // none of its other inputs changed.
                TransferModel.updateContactPermission(TransferModel.this);
            }
        });

        BindableValue.OnValueChangedListener onContactPermissionListener = new BindableValue.OnValueChangedListener() {
            @Override
            public void onValueChanged(BindableValue v) {
                // Recomputes canSelectContact on each change of enabled, hasReferenceAccount or
                // isCreditCard.
                TransferModel.updateContactPermission(TransferModel.this);
            }
        };
        this.enabled.addOnValueChangedListener(onContactPermissionListener);
        this.hasReferenceAccount.addOnValueChangedListener(onContactPermissionListener);
        this.isCreditCard.addOnValueChangedListener(onContactPermissionListener);

        BindableValue.OnValueChangedListener<Boolean> onEnabledChangedListener = new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> v) {
                boolean canSelectContact = ObjectUtils2.booleanValue(TransferModel.this.canSelectContact.getValue(), false);
                boolean hasContact = ObjectUtils2.booleanValue(TransferModel.this.hasContacts.getValue(), false);

                // Exactly one of the three flags ends up true. Without selection the form is not
                // enabled; with selection and no contacts it is direct payment; otherwise the
                // contact list is shown.
                TransferModel.this.isNotEnabled.setValue2(!canSelectContact);
                TransferModel.this.isDirectPayment.setValue2(canSelectContact && !hasContact);
                TransferModel.this.showContactList.setValue2(canSelectContact && hasContact);
            }
        };
        this.canSelectContact.addOnValueChangedListener(onEnabledChangedListener);
        this.hasContacts.addOnValueChangedListener(onEnabledChangedListener);

        BindableValue.OnValueChangedListener<Boolean> updateNoSignListener = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                boolean enabled = ObjectUtils2.booleanValue(TransferModel.this.enabled.getValue(), false);
                boolean hasReferenceAccount = ObjectUtils2.booleanValue(TransferModel.this.hasReferenceAccount.getValue(), false);
                boolean isCreditCard = ObjectUtils2.booleanValue(TransferModel.this.isCreditCard.getValue(), false);
                boolean hasContacts = ObjectUtils2.booleanValue(TransferModel.this.hasContacts.getValue(), false);

                // Recomputed from all four inputs on each change, so it holds only while enabled
                // is true and the other three are false.
                TransferModel.this.isOnlyOwn.setValue2((enabled && !hasReferenceAccount && !isCreditCard && !hasContacts));
            }
        };
        this.enabled.addOnValueChangedListener(updateNoSignListener);
        this.hasReferenceAccount.addOnValueChangedListener(updateNoSignListener);
        this.isCreditCard.addOnValueChangedListener(updateNoSignListener);
        this.hasContacts.addOnValueChangedListener(updateNoSignListener);

        BindableValue.OnValueChangedListener<Boolean> exeptionListener = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                // The local named isTemplate holds the negated combination: true only when neither
                // isTemplate nor isCreditCard is set.
                boolean isTemplate = !ObjectUtils2.booleanValue(TransferModel.this.isTemplate.getValue(), false) && !ObjectUtils2.booleanValue(TransferModel.this.isCreditCard.getValue(), false);

                TransferModel.this.isTemplateOnly.setValue2(isTemplate);
            }
        };
        this.isTemplate.addOnValueChangedListener(exeptionListener);
        this.isCreditCard.addOnValueChangedListener(exeptionListener);

        BindableValue.OnValueChangedListener onIsOnlyTemplateChanged = new BindableValue.OnValueChangedListener() {
            public void onValueChanged(BindableValue v) {
                // Requires both the flag and a non-empty purpose, and is registered on both
                // inputs.
                TransferModel.this.hasPurpose.setValue2(ObjectUtils2.booleanValue(TransferModel.this.isTemplateOnly.getValue(), false)
                        && !TextUtils.isEmpty(TransferModel.this.purpose.getValue()));
            }
        };
        this.isTemplateOnly.addOnValueChangedListener(onIsOnlyTemplateChanged);
        this.purpose.addOnValueChangedListener(onIsOnlyTemplateChanged);

        BindableValue.OnValueChangedListener onDateChangedListener = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                Resources resources = App.context.getResources();

                // Both hasDate and a non-null date are needed. Otherwise the fixed
                // as-fast-as-possible text is shown even if a date is stored.
                if (ObjectUtils2.booleanValue(TransferModel.this.hasDate.getValue(), false) && TransferModel.this.date.getValue() != null)
                    TransferModel.this.dateText.setValue2(resources.getString(R.string.transfer_time_date, DateUtils2.formatDate(TransferModel.this.date.getValue())));
                else
                    TransferModel.this.dateText.setValue2(resources.getString(R.string.transfer_time_as_fast_as_possible));
            }
        };
        this.hasDate.addOnValueChangedListener(onDateChangedListener);
        this.date.addOnValueChangedListener(onDateChangedListener);

        BindableValue.OnValueChangedListener<Boolean> isForeignListener = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                // True only while neither isDomestic nor isForeign is set.
                TransferModel.this.isNoSepaNorRef.setValue2(!ObjectUtils2.booleanValue(TransferModel.this.isDomestic.getValue(), false) && !ObjectUtils2.booleanValue(TransferModel.this.isForeign.getValue(), false));
            }
        };
        this.isDomestic.addOnValueChangedListener(isForeignListener);
        this.isForeign.addOnValueChangedListener(isForeignListener);

        BindableValue.OnValueChangedListener<Boolean> onRegisterRecipientListener = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                // True only when there is no reference account, no credit-card contact and no
                // transfer id.
                boolean isNone = !ObjectUtils2.booleanValue(TransferModel.this.hasReferenceAccount.getValue(), false) && !ObjectUtils2.booleanValue(TransferModel.this.isCreditCard.getValue(), false) && !ObjectUtils2.booleanValue(TransferModel.this.hasTransferId.getValue(), false);

                TransferModel.this.isNoneFlag.setValue2(isNone);
            }
        };
        this.hasReferenceAccount.addOnValueChangedListener(onRegisterRecipientListener);
        this.isCreditCard.addOnValueChangedListener(onRegisterRecipientListener);
        this.hasTransferId.addOnValueChangedListener(onRegisterRecipientListener);

        BindableValue.OnValueChangedListener<Boolean> onOptionsChanged = new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                // Despite the local's name, this is true when the form is neither locked nor
                // enabled. hasSignOptions only serves as a trigger and is not read.
                boolean enable = !TransferModel.this.locked.getValue2() && !ObjectUtils2.booleanValue(TransferModel.this.enabled.getValue(), false);
                TransferModel.this.isDisabled.setValue2(enable);
            }
        };
        this.locked.addOnValueChangedListener(onOptionsChanged);
        this.enabled.addOnValueChangedListener(onOptionsChanged);
        this.hasSignOptions.addOnValueChangedListener(onOptionsChanged);

        // Fill recipient from the selected contact
        this.contactIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> v) {
                // Runs on every index change. An out-of-range or null index resets the contact,
                // but only while hasContacts is true.
                TransferModel.this.applyContactSelection();
            }
        });

        BindableValue.OnValueChangedListener onNameChangedListener = new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> v) {
                // Typing a name that differs from the applied contact detaches it.
                // fillFromContact(null) then leaves the typed name alone, because an empty contact
                // has no IBAN.
                if (!TextUtils.equals(TransferModel.this.recipientName.getValue(), TransferModel.this.contact.name.getValue()))
                    TransferModel.this.fillFromContact(null);
            }
        };
        BindableValue.OnValueChangedListener onIbanChangedListener = new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> v) {
                // Compares normalized values, so "DE89 3704" and "DE893704" count as the same
                // contact IBAN.
                if (!ObjectUtils2.equalsNormalized(TransferModel.this.iban.getValue(), TransferModel.this.contact.iban.getValue()))
                    TransferModel.this.fillFromContact(null);

                // The signing account can follow the recipient IBAN when reference accounts exist,
                // so every IBAN change rebuilds the sign list.
                TransferModel.reloadSignList(TransferModel.this);
            }
        };
        this.recipientName.addOnValueChangedListener(onNameChangedListener);
        this.iban.addOnValueChangedListener(onIbanChangedListener);

        // Tracking
        this.enabled.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
            public void onValueChanged(BindableValue<Boolean> v) {
                // Fires the fixed tracking event each time enabled becomes true.
                if (ObjectUtils2.booleanValue(v.getValue(), false))
                    EventTracker.getInstance().trackSimpleEvent("\u00dcberweisung bearbeiten");
            }
        });

        this.purpose.addValueFormatter(new ValueFormatter() {
            public Object onFormatValue(Object value) {
                String text = (String)value;
                if (text != null) {
                    Pattern replaceNbsp;
                    replaceNbsp = AuthDeviceRepository.PURPOSE_CLEANUP_PATTERN;
                    // Removes every match of the shared cleanup pattern before the value is
                    // stored.
                    text = replaceNbsp.matcher(text).replaceAll("");
                }
                // The comparison is against the unformatted input. A purpose that needed no
                // cleanup leaves purposeCleaned untouched rather than setting it false.
                if (!TextUtils.equals(text, (CharSequence)value))
                    TransferModel.this.purposeCleaned.setValue2(Boolean.TRUE);

                return text;
            }
        });
    }

    /**
     * Rebuilds signList with one OrderItem per BestSign device of the signing account, guarantees
     * at least a placeholder entry, and preselects the most recently used option when nothing
     * valid is selected.
     */
    public static void reloadSignList(TransferModel _this) {
        KontoDao dao = App.get(KontoDao.class);
        Konto konto = dao.load((Long)_this.konto.id.getValue());
        // If a BestSign option is selected, the signIndex listener reacts to this null by clearing
        // authorizationSign as well.
        _this.signIndex.setValue2(null);
        if (konto != null) {
            AccountRepository accountRepository = App.get(AccountRepository.class);
            // In single login, or without reference accounts, the selected account's devices are
            // used. Otherwise the account found for the recipient IBAN supplies the devices.
            Konto sourceAccount = accountRepository.isSingleLogin() || !ObjectUtils2.booleanValue(_this.hasReferenceAccount.getValue(), false) ? konto : accountRepository.findByIban(_this.iban.getValue());

            AuthDeviceRepository authRepository = App.get(AuthDeviceRepository.class);
            Collection<BestSign> bestSignList = authRepository.getBestSigns(sourceAccount);
            List<OrderItem> list = new ArrayList<>();

            for (BestSign sign : bestSignList) {
                list.add(new OrderItem(sign.getIdentifier(), sign.getName(), AuthType.BEST_SIGN, sign.getLastUsedDate()));
            }

            _this.signList.setValue2(list);
        } else {
            // Without a loaded account the list is emptied, so the placeholder below becomes its
            // only entry.
            _this.signList.clear();
        }

        if (_this.signList.isEmpty()) {
            String dummyTitle = App.context.getString(R.string.auth_option_dummy);
            // The placeholder keeps the list non-empty. The signList listener then reports no sign
            // options for a list holding just this entry.
            _this.signList.add(new OrderItem(null, dummyTitle, AuthType.DUMMY, DateUtils2.now()));
        }

        // A selection that is not among the rebuilt options is dropped, so a device of a previous
        // account cannot be submitted.
        if (_this.authorizationSign.getValue() != null && !_this.signList.contains(_this.authorizationSign.getValue2()))
            _this.authorizationSign.setValue2(null);

        if (_this.authorizationSign.getValue() == null && _this.hasSignOptions.getValue2()) {
            // Picks the entry with the latest date. selectSignFromList then makes it the
            // authorizationSign.
            Integer recentSignIndex = AuthorizationUtils.indexOfLatestDate(_this.signList.getValue2());
            _this.signIndex.setValue2(recentSignIndex);
            _this.selectSignFromList();
        }
    }

    /**
     * canSelectContact requires enabled, plus either no reference accounts, more than one contact,
     * or a credit-card contact. For example, enabled with a single reference account and no credit
     * card gives false.
     */
    public static void updateContactPermission(TransferModel _this) {
        boolean enabled = ObjectUtils2.booleanValue(_this.enabled.getValue(), false);
        boolean hasReferenceAccount = ObjectUtils2.booleanValue(_this.hasReferenceAccount.getValue(), false);
        boolean hasMoreThanOneBookingAccount = _this.contactList.size() > 1;
        boolean isCreditCard = ObjectUtils2.booleanValue(_this.isCreditCard.getValue(), false);

        _this.canSelectContact.setValue2(enabled && (!hasReferenceAccount || hasMoreThanOneBookingAccount || isCreditCard));
    }

    /**
     * Copies the entry at signIndex into authorizationSign when sign options exist. A null index
     * falls back to 0, and an out-of-range index changes nothing.
     */
    public void selectSignFromList() {
        if (ObjectUtils2.booleanValue(this.hasSignOptions.getValue(), false)) {
            int index = ObjectUtils2.intValue(this.signIndex.getValue(), 0);
            if (index >= 0 && index < this.signList.size()) {
                this.authorizationSign.setValue2(this.signList.get(index));
                // Writes the index back, which turns a null index into the 0 actually used.
                this.signIndex.setValue2(index);
            }
        }
    }

    /**
     * Copies IBAN, BIC, account number, bank name and name; purpose and amount stay unset.
     */
    public final BankContactModel toContactModel(ReferenceAccount ref) {
        BankContactModel bankContactModel = new BankContactModel();
        bankContactModel.iban.setValue2(ref.getIban());
        bankContactModel.bic.setValue2(ref.getBic());
        bankContactModel.accountNr.setValue2(ref.getAccountNumber());
        bankContactModel.bankName.setValue2(ref.getBankName());
        bankContactModel.name.setValue2(ref.getName());
        return bankContactModel;
    }

    /**
     * Does nothing while hasContacts is false, so the current recipient survives when no list is
     * shown.
     */
    public final void applyContactSelection() {
        if (ObjectUtils2.booleanValue(this.hasContacts.getValue(), false)) {
            Integer selected = this.contactIndex.getValue();
            if (selected != null && selected >= 0 && selected < this.contactList.size())
                fillFromContact(this.contactList.get(selected));
            else
                fillFromContact(null);
        }
    }

    /**
     * Takes the recipient from a trigger by priority: a stored bank contact id, then a filter of
     * allowed own accounts, then the raw name, IBAN and BIC.
     */
    public void loadFromSource(TransferTrigger trigger) {
        if (trigger.recipientBankContactId != null) {
            // Emptied first. The contactList listener may then fill it with every eligible
            // reference account, because an empty list lists all of them.
            this.contactList.setValue2(new ArrayList<>());

            BankkontaktDao dao = App.get(BankkontaktDao.class);
            Bankkontakt bankContact = dao.load(trigger.recipientBankContactId);
            // An id with no stored contact resets the form to an empty contact.
            fillFromContact((bankContact != null) ? new BankContactModel(bankContact) : null);
        } else if (trigger.allowedRecipientAccountsFilter != null) {
            // Ids that load no account are skipped, so indices refer to this collection, not to
            // the filter. For example, a filter of [5, 7, 9] with 7 missing yields two contacts.
            List<BankContactModel> collection = new ArrayList<>(trigger.allowedRecipientAccountsFilter.size());
            for (Long kontoId : trigger.allowedRecipientAccountsFilter) {
                KontoDao kontoDao = App.get(KontoDao.class);
                Konto konto = kontoDao.load(kontoId);

                if (konto != null) {
                    BankContactModel model = new BankContactModel();
                    model.name.setValue2(konto.getDisplayName());
                    model.iban.setValue2(konto.getIbanNumber());
                    model.accountNr.setValue2(konto.getKontoNr());

                    collection.add(model);
                }
            }

            // The contactList listener may narrow this list to reference accounts whose IBANs
            // appear in it, before the index is chosen below.
            this.contactList.setValue2(collection);

            Integer selectedIndex = null;
            String accountNumber = trigger.recipientAccountNr;
            String iban = trigger.recipientIban;
            // The first contact matching either the account number or the IBAN is chosen. Without
            // a match, or without either value, index 0 is used.
            if (accountNumber != null || iban != null) {
                for (int i = 0; i < this.contactList.size(); i++) {
                    BankContactModel contact = this.contactList.get(i);
                    boolean accountNumberIsEqual = accountNumber != null && TextUtils.equals(contact.accountNr.getValue(), accountNumber);
                    boolean ibanIsEqual = iban != null && TextUtils.equals(contact.iban.getValue(), iban);
                    if (accountNumberIsEqual || ibanIsEqual) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            this.contactIndex.setValue2(ObjectUtils2.intValue(selectedIndex, 0));
        } else {
            this.recipientName.setValue2(trigger.recipientName);

            // Both set without validation, so a trigger IBAN or BIC that fails the rules is still
            // shown as given.
            this.iban.setValueWithoutValidation(trigger.recipientIban);
            this.bic.setValueWithoutValidation(trigger.recipientBic);

            this.contactList.setValue2(new ArrayList<>());
            // With the list emptied, this only applies a contact if the contactList listener
            // refilled the list from reference accounts.
            applyContactSelection();
        }
    }

    /**
     * Writes each field in a fixed order that createFromParcel reads back one to one. A field
     * added or moved here must be moved identically there. ibanValid and hasTransferId are not
     * part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.locked.writeToParcel(dest);
        this.headline.writeToParcel(dest);
        this.enabled.writeToParcel(dest);
        this.kontoIndex.writeToParcel(dest);
        this.konto.writeToParcel(dest);
        this.kontoList.writeToParcel(dest);
        this.amount.writeToParcel(dest);

        this.recipientName.writeToParcel(dest);
        this.iban.writeToParcel(dest);
        this.bic.writeToParcel(dest);

        this.hasReferenceAccount.writeToParcel(dest);
        this.isCreditCard.writeToParcel(dest);

        this.hasContacts.writeToParcel(dest);
        this.contactList.writeToParcel(dest);
        this.contactIndex.writeToParcel(dest);
        this.contact.writeToParcel(dest);

        this.purpose.writeToParcel(dest);
        this.purposeCleaned.writeToParcel(dest);

        this.isTemplate.writeToParcel(dest);

        this.isForeign.writeToParcel(dest);
        this.isDomestic.writeToParcel(dest);
        this.isUrgent.writeToParcel(dest);
        this.standingOrder.writeToParcel(dest);

        this.dateText.writeToParcel(dest);
        this.hasDate.writeToParcel(dest);
        this.date.writeToParcel(dest);

        this.contactSource.writeToParcel(dest);
        this.transferOrder.writeToParcel(dest);

        this.authorizationSign.writeToParcel(dest);
        this.signIndex.writeToParcel(dest);
        this.signList.writeToParcel(dest);

        this.transferId.writeToParcel(dest);
        this.isScheduled.writeToParcel(dest);
        this.hasBankContact.writeToParcel(dest);

        // Derived flags follow the persisted fields and must keep this relative order in CREATOR
        // too.
        this.hasMultipleAccounts.writeToParcel(dest);
        this.singleAccount.writeToParcel(dest);
        this.kontoName.writeToParcel(dest);
        this.canSelectContact.writeToParcel(dest);
        this.showContactList.writeToParcel(dest);
        this.isDirectPayment.writeToParcel(dest);
        this.isNotEnabled.writeToParcel(dest);
        this.isOnlyOwn.writeToParcel(dest);

        this.isTemplateOnly.writeToParcel(dest);
        this.hasPurpose.writeToParcel(dest);
        this.isNoSepaNorRef.writeToParcel(dest);
        this.isNoneFlag.writeToParcel(dest);

        this.hasSignOptions.writeToParcel(dest);
        this.isDisabled.writeToParcel(dest);
        this.isBestSignSelected.writeToParcel(dest);
    }

    // IBANs starting with one of these prefixes require a BIC
    public final boolean isIbanLike(String iban) {
        if (iban != null && iban.length() >= 2) {
            iban = iban.replaceAll(" ", "").toLowerCase();
            return iban.matches("^(mc|pm|sm|ch)[a-zA-z0-9]+");
        }

        return false;
    }

    // Returns true if the current IBAN fails validation
    public boolean validateIban() {
        String iban = this.iban.getValue();
        if (iban != null && iban.length() > 2) {
            try {
                this.iban.setValue(iban);
            } catch (ModelValidationException ignored) {
                return true;
            }
        }

        return false;
    }

    /** Input is pending while the form is editable. */
    public boolean isInputPending() {
        // Treats an unset enabled flag as no pending input.
        return ObjectUtils2.booleanValue(this.enabled.getValue(), false);
    }

    /**
     * Applies a contact, or an empty one for null, to the form. The contact is copied into
     * this.contact before iban and recipientName are written, so the name and IBAN listeners see
     * matching values and do not reset it again.
     */
    public void fillFromContact(BankContactModel contact) {
        if (contact == null)
            contact = new BankContactModel();

        // Both flags are taken before the fill overwrites this.contact, so the code can see a
        // switch away from a credit-card contact.
        boolean hadBankContact = this.contact.isGenericCreditCardChargingContact() || this.contact.isCreditCardBankContact();
        boolean hasBankContact = contact.isGenericCreditCardChargingContact() || contact.isCreditCardBankContact();
        this.contact.fill(contact);
        // Leaving a credit-card contact for a contact without an IBAN clears the IBAN it had filled
        // in; a contact with an IBAN overwrites it below.
        if (hadBankContact && !hasBankContact && TextUtils.isEmpty(contact.iban.getValue()))
            this.iban.setValueWithoutValidation("");

        // Set for every call, so applying a null or ordinary contact clears the credit-card state.
        this.isCreditCard.setValue2(contact.isCreditCardBankContact());

        String iban = contact.iban.getValue();
        // A contact without an IBAN changes only contact, isCreditCard and possibly the IBAN
        // above. Name, purpose, amount and BIC keep their current values.
        if (!TextUtils.isEmpty(iban)) {
            // A credit-card contact replaces the purpose with its own, even an empty one.
            if (this.isCreditCard.getValue2())
                this.purpose.setValue2(contact.purpose.getValue());

            if (contact.isOrderTemplateBankContact()) {
                // Order-template purposes are wrapped at 35 characters, and the template amount
                // applies only when no amount was entered.
                if (!TextUtils.isEmpty(contact.purpose.getValue()))
                    this.purpose.setValue2(App.get(AuthDeviceRepository.class).wrapPurpose(contact.purpose.getValue(), 35));

                if (this.amount.getValue() == null)
                    this.amount.setValue2(contact.amount.getValue());
            }

            // Written without validation. The iban listener then updates ibanValid and empties the
            // BIC for IBANs that are not IBAN-like.
            this.iban.setValueWithoutValidation(iban);
            // The contact's BIC is copied only where the IBAN needs one.
            if (isIbanLike(iban))
                this.bic.setValueWithoutValidation(contact.bic.getValue());

            // Set last and equal to contact.name, so onNameChangedListener finds a match and keeps
            // the contact.
            this.recipientName.setValue2(contact.name.getValue());
        }
    }

    /**
     * Builds a TransferRequest from the form, determines whose user id signs it, and starts a
     * money-transfer session on the shared TransitionRunner. Every check that throws runs before
     * the session exists.
     */
    public void submitTransfer() {
        // Runs first, so the chosen option's last-used date is updated even if a later check
        // throws.
        AuthorizationUtils.updateLastUsedDate(this.authorizationSign.getValue());

        UserId userId;
        long kontoId = this.konto.id.getValue2();
        String iban = this.iban.getValue();
        boolean singleLogin = App.get(AccountRepository.class).isSingleLogin();

        // Outside single login the request must name the account whose device signs. Any path that
        // cannot settle on one throws below.
        if (!singleLogin) {
            AuthDeviceRepository authRepository = App.get(AuthDeviceRepository.class);
            OrderItem sign = this.authorizationSign.getValue();
            Konto signingKonto = null;
            // Only BestSign options can establish a signing account. Any other status leaves it
            // null and leads to the exception below.
            if (AuthType.BEST_SIGN.equals(sign.status)) {
                QueryBuilder queryBuilder = App.get(BestSignDao.class).queryBuilder();
                // Looks up the BestSign rows whose identifier equals the option's title. The row
                // count selects the branch further down.
                queryBuilder.where(BestSignDao.Properties.Identifier.eq(sign.title));
                List bestSigns = queryBuilder.list();
                AccountRepository accountRepository = App.get(AccountRepository.class);
                signingKonto = accountRepository.findById(kontoId);
                String productType = signingKonto.getProductType();
                // A card or sub-account source may only pay into a login account listed among its
                // parents. Anything else throws before any device is resolved.
                if (AccountRepository.isCardProductType(productType) || AccountRepository.isSubAccountProductType(productType)) {
                    Konto targetKonto = App.get(AccountRepository.class).findByIban(iban);
                    if (targetKonto == null || !ObjectUtils2.booleanValue(targetKonto.getIsLoginKonto(), false)
                            || !signingKonto.getParentAccounts().contains(targetKonto))
                        throw new IllegalStateException("Invalid target account used!");
                }

                // Exactly one matching device means its owning account signs.
                if (bestSigns.size() == 1) {
                    signingKonto = accountRepository.findById(((BestSign) bestSigns.get(0)).getKontoId());
                } else if (bestSigns.size() > 1) {
                    String sourceProductType = signingKonto.getProductType();
                    // With several matches, a card or sub-account source signs through the target
                    // account, and a login current account signs itself. Each case verifies the
                    // device list for the chosen account; other sources end with no signer.
                    if (AccountRepository.isCardProductType(sourceProductType) || AccountRepository.isSubAccountProductType(sourceProductType)) {
                        signingKonto = accountRepository.findByIban(iban);
                        if (signingKonto == null)
                            throw new IllegalStateException("Invalid target iban used!");
                        authRepository.verifyBestSigns(signingKonto.getId(), bestSigns);
                    } else if (signingKonto.isGirokonto() && ObjectUtils2.booleanValue(signingKonto.getIsLoginKonto(), false)) {
                        authRepository.verifyBestSigns(kontoId, bestSigns);
                    } else {
                        signingKonto = null;
                    }
                } else {
                    signingKonto = null;
                }
            }

            if (signingKonto == null)
                throw new IllegalStateException("Invalid authorization device or source/target account used!");

            // The request identifies the signer by the signing account's account number.
            userId = new UserId(signingKonto.getKontoNr(), UserId.UserIdType.ACCOUNT_NR);
        } else {
            userId = App.get(AccountImportState.class).getLoginUserId();
        }

        TransferRequest.TransferRequestBuilder builder = new TransferRequest.TransferRequestBuilder();
        builder.sourceAccount = userId;

        String kontoIBAN = this.konto.ibanNumber.getValue();
        // Whitespace is removed from the source IBAN, and a missing IBAN is sent as "".
        if (kontoIBAN != null)
            kontoIBAN = kontoIBAN.replaceAll("\\s+", "");

        builder.iban = (kontoIBAN != null) ? kontoIBAN : "";
        builder.amount = this.amount.getValue2();

        String recipientIBAN = this.iban.getValue();
        // Whitespace is removed from the recipient IBAN, and a missing IBAN is sent as "".
        if (recipientIBAN != null)
            recipientIBAN = recipientIBAN.replaceAll("\\s+", "");

        builder.recipientIban = (recipientIBAN != null) ? recipientIBAN : "";

        String bic = this.bic.getValue();
        if (bic != null)
            bic.replaceAll("\\s+", "");

        builder.purpose = this.purpose.getValue();

        if (this.recipientName.getValue() != null) {
            // The name is trimmed and cut to 35 characters. For example, a 40-character name keeps
            // its first 35. A null name leaves recipientName unset.
            String name = this.recipientName.getValue().trim();
            builder.recipientName = TextUtils.substring(name, 0, Math.min(name.length(), 35));
        }

        // A stored date is sent only while hasDate is true.
        if (ObjectUtils2.booleanValue(this.hasDate.getValue(), false))
            builder.date = this.date.getValue2();

        // Standing-order fields, urgency and SEPA debit are taken only for domestic transfers.
        // Otherwise they stay unset in the builder.
        if (ObjectUtils2.booleanValue(this.isDomestic.getValue(), false)) {
            builder.executionDate = this.standingOrder.executionDate.getValue2();
            builder.subscriptionPeriod = this.standingOrder.subscriptionPeriod.getValue2();
            builder.urgent = this.standingOrder.urgent.getValue2();
            builder.sepaDebit = this.standingOrder.sepaDebit.getValue2();
        }

        // The sepa flag mirrors hasReferenceAccount.
        builder.sepa = ObjectUtils2.booleanValue(this.hasReferenceAccount.getValue(), false);
        OrderItem orderItem = this.authorizationSign.getValue();
        builder.orderSignature = orderItem;

        // Execution date and period must both be set or both be null. For example, an execution
        // date without a period throws here, before the request is built.
        if ((builder.executionDate == null) ^ (builder.subscriptionPeriod == null))
            throw new IllegalArgumentException("Standing order is not properly defined");

        TransferRequest request = new TransferRequest(
                builder.sourceAccount,
                builder.iban,
                builder.amount,
                builder.recipientName,
                builder.recipientIban,
                builder.purpose,
                builder.date,
                builder.executionDate,
                builder.subscriptionPeriod,
                builder.urgent,
                builder.sepaDebit,
                builder.sepa,
                builder.orderSignature);

        // Stored before the session starts. The transferId listener clears it again if the id is
        // later reset to null.
        this.transferOrder.setValue2(request);

        TransitionRunner transitionRunner = App.get(TransitionRunner.class);
        TransferContext session = new TransferContext(request);
        // The session is prepared and the runner's threads started before its handlers are
        // attached.
        session.prepare();
        transitionRunner.startThreads();
        session.workHandler = transitionRunner.transitionHandler;
        session.callbackHandler = transitionRunner.callbackHandler;
        // Ids come from the runner's shared counter, so each submitted session gets its own key in
        // the transitions map.
        int sessionId = TransitionRunner.idCounter.incrementAndGet();
        transitionRunner.transitions.put(sessionId, new TransferEntry<AuthorizationPurpose, AuthorizationController>(AuthorizationPurpose.MONEY_TRANSFER, session));
        // The completion listener is attached before start, so it is in place for the first event.
        session.addListener(transitionRunner.completionListener);
        session.start();
        session.handleEvent(TransferEvent.onStartUeb);

        // Set last. This turns hasTransferId on, which switches enabled off and updates isDisabled
        // and isNoneFlag through their listeners.
        this.transferId.setValue2(sessionId);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Recreates a model from a Parcel written by writeToParcel.
     */
    public static final Creator<TransferModel> CREATOR = new Creator() {
        @Override
        public TransferModel createFromParcel(Parcel in) {
            // Built through the constructor so validators and listeners exist before any field is
            // read back.
            TransferModel model = new TransferModel();
            // Reads follow exactly the order writeToParcel wrote, and locked comes first.
            model.locked.readFromParcel(in);
            model.headline.readFromParcel(in);
            model.enabled.readFromParcel(in);
            model.kontoIndex.readFromParcel(in);
            model.konto.readFromParcel(in);
            model.kontoList.readFromParcel(in);
            model.amount.readFromParcel(in);
            model.recipientName.readFromParcel(in);
            model.iban.readFromParcel(in);
            model.bic.readFromParcel(in);
            model.hasReferenceAccount.readFromParcel(in);
            model.isCreditCard.readFromParcel(in);
            model.hasContacts.readFromParcel(in);
            model.contactList.readFromParcel(in);
            model.contactIndex.readFromParcel(in);
            model.contact.readFromParcel(in);
            model.purpose.readFromParcel(in);
            model.purposeCleaned.readFromParcel(in);
            model.isTemplate.readFromParcel(in);
            model.isForeign.readFromParcel(in);
            model.isDomestic.readFromParcel(in);
            model.isUrgent.readFromParcel(in);
            model.standingOrder.readFromParcel(in);
            model.dateText.readFromParcel(in);
            model.hasDate.readFromParcel(in);
            model.date.readFromParcel(in);
            model.contactSource.readFromParcel(in);
            model.transferOrder.readFromParcel(in);
            model.authorizationSign.readFromParcel(in);
            model.signIndex.readFromParcel(in);
            model.signList.readFromParcel(in);
            model.transferId.readFromParcel(in);
            model.isScheduled.readFromParcel(in);
            model.hasBankContact.readFromParcel(in);

            // The derived flags are read after the fields they come from, so their stored values
            // are the last ones set during restore.
            model.hasMultipleAccounts.readFromParcel(in);
            model.singleAccount.readFromParcel(in);
            model.kontoName.readFromParcel(in);
            model.canSelectContact.readFromParcel(in);
            model.showContactList.readFromParcel(in);
            model.isDirectPayment.readFromParcel(in);
            model.isNotEnabled.readFromParcel(in);
            model.isOnlyOwn.readFromParcel(in);

            model.isTemplateOnly.readFromParcel(in);
            model.hasPurpose.readFromParcel(in);
            model.isNoSepaNorRef.readFromParcel(in);
            model.isNoneFlag.readFromParcel(in);
            model.hasSignOptions.readFromParcel(in);
            model.isDisabled.readFromParcel(in);
            model.isBestSignSelected.readFromParcel(in);
            return model;
        }

        @Override
        public TransferModel[] newArray(int size) {
            return new TransferModel[size];
        }
    };
}
