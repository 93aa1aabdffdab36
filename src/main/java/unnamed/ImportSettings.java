/*
 * Parcelable holder of bindable values for a sign-and-import screen: the chosen account, the
 * account list, the BestSign entries offered for choice, an amount and a selected card. Listeners
 * registered in the constructor keep the transient values in step with their sources. These
 * derived values are the selected account and its name, the child account, the first account,
 * whether several accounts exist, and whether an item is selected. importAccount asks
 * DataImportService to refresh transactions for an active account. Parceling writes only the
 * non-transient values in a fixed order, and the creator reads them back in that order, firing
 * each value's listeners so the derived values are rebuilt.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableListValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ValueValidator;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.List;

public class ImportSettings implements Parcelable {
    public final ParcelableValue<UserId> userId;
    public final BooleanValue enabled;
    public final LongValue kontoId;
    public final DoubleValue amount;
    public final IntegerValue selectedIndex;
    public final ParcelableModelListValue<KontoValue> kontos;
    public final ParcelableListValue<OrderItem> signs;
    public final ParcelableValue<OrderItem> selectedSign;
    /**
     * The transient fields are never written in writeToParcel; after unparceling they are
     * recomputed by the listeners when CREATOR re-fires notifications.
     */
    public final transient KontoValue firstKonto;
    public final transient KontoValue selectedKonto;
    public final transient StringValue selectedKontoName;
    public final transient BooleanValue multipleKontos;
    public final transient KontoValue childKonto;

    public final IntegerValue selectedItem;
    public final ParcelableValue<MapMarkerInfo> selectedCard;
    public final BooleanValue hasCard;
    public final transient BooleanValue hasSelection;

    public ImportSettings() {
        enabled = new BooleanValue(false);
        userId = new ParcelableValue<>();
        kontoId = new LongValue();
        amount = new DoubleValue();
        selectedIndex = new IntegerValue();
        kontos = new ParcelableModelListValue<>(KontoValue.class);
        signs = new ParcelableListValue<>();
        selectedSign = new ParcelableValue<>();
        firstKonto = new KontoValue();
        selectedKonto = new KontoValue();
        selectedKontoName = new StringValue();
        multipleKontos = new BooleanValue(false);
        childKonto = new KontoValue();
        selectedItem = new IntegerValue();
        selectedCard = new ParcelableValue<>();
        hasCard = new BooleanValue(false);
        hasSelection = new BooleanValue(false);

        // Fetched once and captured by both the kontoId and the selectedIndex listeners.
        AccountRepository repository = App.get(AccountRepository.class);
        kontoId.addOnValueChangedListener(new BindableValue.OnValueChangedListener() {
            @Override
            public void onValueChanged(BindableValue value) {
                Long id = kontoId.getValue();
                // A null id, or an id with no stored account, takes the else branch. That branch
                // clears selectedKonto and shows the accounts title, while childKonto keeps its
                // previous value.
                Konto konto = (id != null) ? repository.findById(id) : null;

                if (konto != null) {
                    selectedKonto.fill(konto);
                    selectedKontoName.setValue2(selectedKonto.getDisplayableName());
                    // A commercial credit card account serves as its own child. Any other account
                    // uses the first of its child accounts, so that list must not be empty.
                    if (selectedKonto.isCommercialCreditCardAccount()) {
                        childKonto.fill(konto);
                    } else {
                        childKonto.fill((Konto) konto.getChildAccounts().get(0));
                    }
                } else {
                    selectedKonto.fill(new KontoValue());
                    selectedKontoName.setValue2(App.context.getString(R.string.main_title_accounts));
                }
            }
        });
        selectedIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {
                // Signs are cleared first, so an out-of-range index leaves the list empty. For
                // example, a null value becomes -1, fails index >= 0, and nothing is set.
                signs.clear();
                int index = ObjectUtils2.intOrDefault(value.getValue(), -1);

                final AccountImportState importState = App.get(AccountImportState.class);
                if ((index >= 0) && (index < kontos.size())) {
                    final List<OrderItem> items;

                    // When enabled is true, every saved BestSign is offered regardless of account.
                    // Otherwise only those stored for the login account of the chosen list entry
                    // are offered.
                    if (ObjectUtils2.booleanOrDefault(enabled.getValue(), false)) {
                        userId.setValue2(importState.getUserId());
                        items = getSavedBestSigns();
                    } else {
                        Konto konto = repository.findById(kontos.get(index).id.getValue());
                        konto = repository.getLoginAccount(konto);
                        if (konto != null) {
                            userId.setValue2(importState.getUserId());
                            items = getBestSignsForAccount(konto);
                        } else {
                            // Without a login account the user id is cleared and no signs are
                            // offered.
                            userId.setValue2(null);
                            items = new ArrayList<>();
                        }
                    }

                    signs.setValue2(items);
                }
            }
        });
        kontos.addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<KontoValue>>() {
            @Override
            public void onValueChanged(BindableValue<List<KontoValue>> value) {
                // An empty list resets firstKonto to a blank KontoValue. multipleKontos is true
                // only from two entries upward.
                if (kontos.isEmpty()) {
                    firstKonto.fill(new KontoValue());
                } else {
                    firstKonto.fill(kontos.get(0));
                }
                multipleKontos.setValue2(kontos.size() > 1);
            }
        });
        amount.addValueValidator(new ValueValidator.DoubleNotEmpty(App.context.getString(R.string.bestsign_sepp_amount)));
        selectedItem.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {
                // Clearing the item also clears the card and hasCard. A new non-null item leaves
                // the current card in place.
                if (value.getValue() == null) {
                    selectedCard.setValue2(null);
                    hasCard.setValue2(false);
                }
                hasSelection.setValue2(value.getValue() != null);
            }
        });
    }

    @NonNull
    private List<OrderItem> getBestSignsForAccount(Konto konto) {
        final BestSignDao bestSignDao = App.get(BestSignDao.class);
        List<BestSign> bestSigns = bestSignDao.queryBuilder().where(BestSignDao.Properties.KontoId.eq(konto.getId())).list();
        final List<OrderItem> result = new ArrayList<>();
        for (BestSign sign : bestSigns) {
            result.add(new OrderItem(sign.getIdentifier(), sign.getName(), AuthType.BEST_SIGN, sign.getLastUsedDate()));
        }
        return result;
    }

    /**
     * Same mapping as getBestSignsForAccount, but over every stored BestSign without filtering.
     */
    private List<OrderItem> getSavedBestSigns() {
        final BestSignDao bestSignDao = App.get(BestSignDao.class);
        final List<OrderItem> result = new ArrayList<>();
        for (BestSign sign : bestSignDao.loadAll()) {
            result.add(new OrderItem(sign.getIdentifier(), sign.getName(), AuthType.BEST_SIGN, sign.getLastUsedDate()));
        }
        return result;
    }

    public void importAccount(Konto konto) {
        // A null active flag counts as inactive, so such an account is skipped as well.
        if ((konto == null) || !ObjectUtils2.booleanOrDefault(konto.getIsAktiv(), false)) {
            return;
        }

        final AccountRepository repository = App.get(AccountRepository.class);
        String accountNumber = konto.getKontoNr();

        final AccountImportState importState = App.get(AccountImportState.class);
        UserId userId = importState.getUserId();

        // A third-party user id refreshes with the given account's own number. Any other case,
        // including a null user id, uses the number of the account's login account, and no refresh
        // starts if there is none.
        if ((userId != null) && userId.type.isThirdParty) {
            DataImportService.startTransactionsRefresh(userId, accountNumber);
        } else {
            konto = repository.getLoginAccount(konto);
            if (konto != null) {
                DataImportService.startTransactionsRefresh(userId, konto.getKontoNr());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR value by value; a new field has to
        // go at the same position in both.
        userId.writeToParcel(dest);
        enabled.writeToParcel(dest);
        kontoId.writeToParcel(dest);
        amount.writeToParcel(dest);
        selectedIndex.writeToParcel(dest);
        kontos.writeToParcel(dest);
        signs.writeToParcel(dest);
        selectedSign.writeToParcel(dest);
        selectedItem.writeToParcel(dest);
        selectedCard.writeToParcel(dest);
        hasCard.writeToParcel(dest);
    }

    public static final Parcelable.Creator<ImportSettings> CREATOR =
            new Parcelable.Creator<ImportSettings>() {
                @Override
                public ImportSettings createFromParcel(Parcel in) {
                    ImportSettings importSettings = new ImportSettings();

                    // Each read is followed by notifyValueChanged so the constructor listeners
                    // run. selectedIndex fires before kontos is restored, so its listener sees the
                    // not-yet-read list; signs, read afterwards, then restores the saved entries.
                    importSettings.userId.readFromParcel(in);
                    importSettings.userId.notifyValueChanged();
                    importSettings.enabled.readFromParcel(in);
                    importSettings.enabled.notifyValueChanged();
                    importSettings.kontoId.readFromParcel(in);
                    importSettings.kontoId.notifyValueChanged();
                    importSettings.amount.readFromParcel(in);
                    importSettings.amount.notifyValueChanged();
                    importSettings.selectedIndex.readFromParcel(in);
                    importSettings.selectedIndex.notifyValueChanged();
                    importSettings.kontos.readFromParcel(in);
                    importSettings.kontos.notifyValueChanged();
                    importSettings.signs.readFromParcel(in);
                    importSettings.signs.notifyValueChanged();
                    importSettings.selectedSign.readFromParcel(in);
                    importSettings.selectedSign.notifyValueChanged();
                    importSettings.selectedItem.readFromParcel(in);
                    importSettings.selectedItem.notifyValueChanged();
                    importSettings.selectedCard.readFromParcel(in);
                    importSettings.selectedCard.notifyValueChanged();
                    importSettings.hasCard.readFromParcel(in);
                    importSettings.hasCard.notifyValueChanged();

                    return importSettings;
                }

                @Override
                public ImportSettings[] newArray(int size) {
                    return new ImportSettings[size];
                }
            };
}
