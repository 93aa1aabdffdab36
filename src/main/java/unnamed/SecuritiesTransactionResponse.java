/*
 * Jackson-mapped reply that holds a list of securities transactions next to the status inherited
 * from StatusResponse. Each JSON key maps to the public field annotated with that key, and the
 * nested class describes one transaction. Equality and hashing cover only the transaction data,
 * while toString also prints the status.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class SecuritiesTransactionResponse extends StatusResponse {

	/**
	 * Stays null when the JSON has no transactions key.
	 */
	@JsonProperty("transactions")
	public List<SecuritiesTransaction2> transactions;

	public SecuritiesTransactionResponse() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing exact classes means an instance of a subclass is never equal to this one,
		// which keeps equals symmetric.
		if (o == null || SecuritiesTransactionResponse.class != o.getClass()) return false;

		SecuritiesTransactionResponse that = (SecuritiesTransactionResponse) o;

		// Status is not compared, so two replies with different status but equal lists are equal.
		if (transactions != null
				? !transactions.equals(that.transactions)
				: that.transactions != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing only the list; a null list hashes to 0.
		return transactions != null ? transactions.hashCode() : 0;
	}

	@Override
	public String toString() {
		final StringBuilder sb = StringBuilders.newBuilder("JSONSecuritiesTransaction{");
		sb.append("status=").append(status);
		sb.append(", transactions=").append(transactions);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * One transaction as received; every field is a nullable wrapper or reference, so absent JSON
	 * keys stay null rather than zero.
	 */
	public static class SecuritiesTransaction2 {
		@JsonProperty("transactionId")
		public String transactionId;
		@JsonProperty("bookingDate")
		public Date bookingDate;
		@JsonProperty("depotSalesPositionType")
		public String depotSalesPositionType;
		@JsonProperty("execCurrency")
		public String execCurrency;
		@JsonProperty("execQuote")
		public Integer execQuote;
		@JsonProperty("isin")
		public String isin;
		@JsonProperty("price")
		public Double price;
		@JsonProperty("quantity")
		public Integer quantity;
		@JsonProperty("shortDescription")
		public String shortDescription;

		public SecuritiesTransaction2() {
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || SecuritiesTransaction2.class != o.getClass()) return false;

			SecuritiesTransaction2 that = (SecuritiesTransaction2) o;

			if (bookingDate != null
					? !bookingDate.equals(that.bookingDate)
					: that.bookingDate != null) return false;
			if (depotSalesPositionType != null
					? !depotSalesPositionType.equals(that.depotSalesPositionType)
					: that.depotSalesPositionType != null) return false;
			if (execCurrency != null
					? !execCurrency.equals(that.execCurrency)
					: that.execCurrency != null) return false;
			if (execQuote != null ? !execQuote.equals(that.execQuote) : that.execQuote != null)
				return false;
			if (isin != null ? !isin.equals(that.isin) : that.isin != null) return false;
			// Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
			if (price != null ? !price.equals(that.price) : that.price != null) return false;
			if (quantity != null
					? !quantity.equals(that.quantity)
					: that.quantity != null) return false;
			if (shortDescription != null
					? !shortDescription.equals(that.shortDescription)
					: that.shortDescription != null) return false;
			if (transactionId != null
					? !transactionId.equals(that.transactionId)
					: that.transactionId != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Folds all nine fields in a fixed order with factor 31, and a null adds 0; with only
			// isin set to "A" (hash 65), the result is 65 × 31^4 = 60028865.
			int result = bookingDate != null ? bookingDate.hashCode() : 0;
			result = 31 * result
					+ (depotSalesPositionType != null ? depotSalesPositionType.hashCode() : 0);
			result = 31 * result + (execCurrency != null ? execCurrency.hashCode() : 0);
			result = 31 * result + (execQuote != null ? execQuote.hashCode() : 0);
			result = 31 * result + (isin != null ? isin.hashCode() : 0);
			result = 31 * result + (price != null ? price.hashCode() : 0);
			result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
			result = 31 * result + (shortDescription != null ? shortDescription.hashCode() : 0);
			result = 31 * result + (transactionId != null ? transactionId.hashCode() : 0);
			return result;
		}

		/**
		 * Text fields are wrapped in single quotes; numbers and the date are not.
		 */
		@Override
		public String toString() {
			final StringBuilder sb = StringBuilders.newBuilder("SecuritiesTransaction{");
			sb.append("bookingDate=").append(bookingDate);
			sb.append(", depotSalesPositionType='")
					.append(depotSalesPositionType)
					.append('\'');
			sb.append(", execCurrency='").append(execCurrency).append('\'');
			sb.append(", execQuote=").append(execQuote);
			sb.append(", ISIN='").append(isin).append('\'');
			sb.append(", price=").append(price);
			sb.append(", quantity=").append(quantity);
			sb.append(", shortDescription='").append(shortDescription).append('\'');
			sb.append(", transactionId='").append(transactionId).append('\'');
			sb.append('}');
			return sb.toString();
		}
	}
}
