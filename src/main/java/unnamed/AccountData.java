package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * An account as the sync server keeps it (resource type ACCOUNT).
 */
public class AccountData implements SyncData {
    @JsonProperty("bankName") public String bankName;
    @JsonProperty("blz") public String blz;
    @JsonProperty("ibanNumber") public String ibanNumber;
    @JsonProperty("iconName") public String iconName;
    @JsonProperty("isActive") public Boolean isActive;
    @JsonProperty("accountHolder") public String accountHolder;
    @JsonProperty("accountNumber") public String accountNumber;
    @JsonProperty("accountType") public String accountType;
    @JsonProperty("creditCardAccountNumber") public String creditCardAccountNumber;
    @JsonProperty("lastBalanceUpdate") public Long lastBalanceUpdate;
    @JsonProperty("maxDaysOfBalanceLine") public Integer maxDaysOfBalanceLine;
    @JsonProperty("name") public String name;
    @JsonProperty("balance") public BigDecimal balance;
    @JsonProperty("order") public Integer order;
    @JsonProperty("bic") public String bic;
    @JsonProperty("supportsSavingTargets") public boolean supportsSavingTargets;
    @JsonProperty("isActiveSavingAccount") public Boolean isActiveSavingAccount;
    @JsonProperty("isWritable") public Boolean isWritable;
    @JsonProperty("creditLimit") public BigDecimal creditLimit;
    @JsonProperty("productType") public String productType;
    @JsonProperty("totalReservedExpenses") public BigDecimal totalReservedExpenses;
    @JsonProperty("accountId") public String accountId;
    /** The object id of the linked third-party account, if any. */
    @JsonProperty("thirdPartyAccount") public String thirdPartyAccount;

    public AccountData() {
    }

    public AccountData(String bankName, String blz, String ibanNumber, String iconName, Boolean isActive,
                       String accountHolder, String accountNumber, String accountType, String creditCardAccountNumber,
                       Long lastBalanceUpdate, Integer maxDaysOfBalanceLine, String name, BigDecimal balance,
                       Integer order, String bic, boolean supportsSavingTargets, Boolean isActiveSavingAccount,
                       Boolean isWritable, BigDecimal creditLimit, String productType,
                       BigDecimal totalReservedExpenses, String accountId, String thirdPartyAccount) {
        this.bankName = bankName;
        this.blz = blz;
        this.ibanNumber = ibanNumber;
        this.iconName = iconName;
        this.isActive = isActive;
        this.accountHolder = accountHolder;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.creditCardAccountNumber = creditCardAccountNumber;
        this.lastBalanceUpdate = lastBalanceUpdate;
        this.maxDaysOfBalanceLine = maxDaysOfBalanceLine;
        this.name = name;
        this.balance = balance;
        this.order = order;
        this.bic = bic;
        this.supportsSavingTargets = supportsSavingTargets;
        this.isActiveSavingAccount = isActiveSavingAccount;
        this.isWritable = isWritable;
        this.creditLimit = creditLimit;
        this.productType = productType;
        this.totalReservedExpenses = totalReservedExpenses;
        this.accountId = accountId;
        this.thirdPartyAccount = thirdPartyAccount;
    }

    private Object[] values() {
        return new Object[] {bankName, blz, ibanNumber, iconName, isActive, accountHolder, accountNumber,
                accountType, creditCardAccountNumber, lastBalanceUpdate, maxDaysOfBalanceLine, name, balance,
                order, bic, supportsSavingTargets, isActiveSavingAccount, isWritable, creditLimit, productType,
                totalReservedExpenses, accountId, thirdPartyAccount};
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && AccountData.class == o.getClass()
                && java.util.Arrays.equals(values(), ((AccountData) o).values()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(values());
    }
}
