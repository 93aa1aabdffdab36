/*
 * Converts a Konto into an AccountData value field by field, turning dates into milliseconds,
 * amounts into BigDecimal and a missing active flag into false. The only lookup beyond the Konto
 * itself resolves a linked ThirdPartyAccount by id through the DAO reachable from the mapper
 * context, and only that account's object id is carried into the result. A null Konto maps to
 * null.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;

import java.math.BigDecimal;

public class KontoMapper {
    public interface MapperContext {

    }

    public final MapperContext context;

    public KontoMapper(MapperContext context) {
        this.context = context;
    }

    public AccountData toAccountData(Konto konto) {
        if(konto == null) {
            return null;
        }
        String bankName = konto.getBankname();
        String blz = konto.getBlz();
        String ibanNumber = konto.getIbanNumber();
        String iconName = konto.getIconName();
        // A missing active flag becomes false rather than null.
        Boolean isActive = ObjectUtils2.orDefault(konto.getIsAktiv(), false);
        String accountHolder = konto.getKontoinhaber();
        String accountNumber = konto.getKontoNr();
        String accountType = konto.getKontotyp();
        String creditCardAccountNumber = konto.getKreditkartenKontoNr();
        // Date becomes epoch milliseconds; a null date stays null.
        Long lastBalanceUpdate = konto.getLetzteAktualisierung() != null ? Long.valueOf(konto.getLetzteAktualisierung().getTime()) : null;
        // Read through shortValue and widened to Integer; null stays null.
        Integer maxDaysOfBalanceLine = konto.getMaxTageUmsaetze() != null ? Integer.valueOf(konto.getMaxTageUmsaetze().shortValue()) : null;
        String name = konto.getName();
        // Amounts go through AmountFormatter.toBigDecimal, as do creditLimit and
        // totalReservedExpenses below.
        BigDecimal balance = AmountFormatter.toBigDecimal(konto.getSaldo());
        Integer order = konto.getOrder();
        String bic = konto.getBic();
        boolean supportsSavingTargets = konto.getSupportsSavingTargets();
        Boolean isActiveSavingAccount = konto.getIsActiveSavingAccount();
        Boolean isWritable = konto.getIsWritable();
        BigDecimal creditLimit = AmountFormatter.toBigDecimal(konto.getCreditLimit());
        String productType = konto.getProductType();
        BigDecimal totalReservedExpenses = AmountFormatter.toBigDecimal(konto.getTotalReservedExpenses());
        String accountId = konto.getAccountId();
        Long thirdPartyAccountId = konto.getThirdPartyAccountId();
        // The context must be an AccountFieldMapper, or this cast throws ClassCastException.
        AccountFieldMapper mapperContext = (AccountFieldMapper) context;
        ThirdPartyAccount koppelKonto;
        // Only an id triggers a load through the context's thirdPartyAccountDao; without one the
        // link stays null.
        if (thirdPartyAccountId != null) {
            koppelKonto = mapperContext.lookup.thirdPartyAccountDao.load(thirdPartyAccountId);
        } else {
            koppelKonto = null;
        }
        // Only the linked account's object id reaches AccountData, null when there is no id or
        // load returns null.
        String thirdPartyAccount = koppelKonto != null ? koppelKonto.getObjectId() : null;
        // Arguments are positional, so their order must match the AccountData constructor exactly.
        return new AccountData(bankName, blz, ibanNumber, iconName, isActive, accountHolder, accountNumber, accountType,
                creditCardAccountNumber, lastBalanceUpdate, maxDaysOfBalanceLine, name, balance, order, bic,
                supportsSavingTargets, isActiveSavingAccount, isWritable, creditLimit, productType,
                totalReservedExpenses, accountId, thirdPartyAccount);
    }
}
