/*
 * Jackson-bound holder for one credit card record. Each private field is filled from the JSON
 * property named in its annotation and read back through a getter. The class has no setters. Boxed
 * types let any property that is missing from the JSON stay null, since Jackson leaves such fields
 * unset.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class MbsCreditCard {

	@JsonProperty("category")
	private String category;

	@JsonProperty("color")
	private String color;

	/**
	 * Separate JSON property from balance. It has no getter, so it is read only by toString.
	 */
	@JsonProperty("creditCardAccountBalance")
	private BigDecimal creditCardAccountBalance;

	@JsonProperty("creditCardAccountNumber")
	private String creditCardAccountNumber;

	@JsonProperty("productType")
	private String productType;

	@JsonProperty("creditCardNumber")
	private String creditCardNumber;

	/**
	 * BigDecimal keeps the decimal amount exactly as parsed, with no binary rounding.
	 */
	@JsonProperty("balance")
	private BigDecimal balance;

	/**
	 * Integer rather than int, so an absent property reads as null instead of 0.
	 */
	@JsonProperty("transactionIntervalSize")
	private Integer transactionIntervalSize;

	@JsonProperty("productName")
	private String productName;

	@JsonProperty("iconName")
	private String iconName;

	@JsonProperty("ownerName")
	private String ownerName;

	@JsonProperty("virtualizable")
	private Boolean virtualizable;

	public BigDecimal getBalance() {
		return balance;
	}

	public String getCategory() {
		return category;
	}

	public String getColor() {
		return color;
	}

	public String getCreditCardAccountNumber() {
		return creditCardAccountNumber;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public String getIconName() {
		return iconName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}

	public Integer getTransactionIntervalSize() {
		return transactionIntervalSize;
	}

	public Boolean getVirtualizable() {
		return virtualizable;
	}

	@Override
	public String toString() {
		// Prints every field except ownerName. Null fields appear as the text null.
		return "MBSCreditCard{" +
				"creditCardNumber='" + creditCardNumber + '\'' +
				", productName='" + productName + '\'' +
				", productType='" + productType + '\'' +
				", transactionIntervalSize=" + transactionIntervalSize +
				", iconName='" + iconName + '\'' +
				", balance=" + balance +
				", creditCardAccountNumber='" + creditCardAccountNumber + '\'' +
				", creditCardAccountBalance=" + creditCardAccountBalance +
				'\'' +
				", virtualizable=" + virtualizable +
				'\'' +
				", color=" + color + '\'' +
				", category=" + category +
				'}';
	}
}
