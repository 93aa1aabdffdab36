/*
 * Builds the name-value parameter lists sent to the bank backend and appends encoded query strings
 * to URL strings. Every list builder except buildLoginParams starts from buildBaseParams (user id,
 * session token and login type) and then appends the fields of its operation in a fixed order.
 * Authorization method and device usually come from the status code and title of the item passed
 * in. Amounts are formatted with a dot and two decimals, and dates as dd.MM.yyyy in
 * DateUtils2.calendarZone through one shared formatter created on first use.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import de.welnezo.finanzassistent.model.Konto;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RequestParams {

	/**
	 * Created on first use inside the synchronized formatDate, which is its only writer here.
	 */
	public static SimpleDateFormat dateFormat;
	/**
	 * The English locale makes the decimal separator a dot; the static block fixes two decimals
	 * and turns off grouping, so 1234.5 becomes "1234.50".
	 */
	public static final DecimalFormat decimalFormat =
		(DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

	static {
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setGroupingUsed(false);
	}

	/**
	 * Hängt Query-Parameter an eine URL-String dran.
	 */
	public static String appendQueryParams(String uri, List<Pair<String, String>> params) {
		// A null or empty URI throws before anything else is checked.
		if (TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException();
        }
		// With null or empty params the URI is returned unchanged.
		if (params != null && !params.isEmpty()) {
			String query = UriQueryParser.encode(params, "UTF-8");
			int length = uri.length();
			int indexQuestion = uri.lastIndexOf("?");
			int indexAmpersand = uri.lastIndexOf("&");
			// Examples: "/path" becomes "/path?q", "/path?a=1" becomes "/path?a=1&q", and "/path?"
			// or "/path?a=1&" get the query appended directly. A trailing "&" is only checked when
			// the URI also contains "?".
			if (indexQuestion >= 0) {
				// there already is a query in the url
				if (indexQuestion == length -1) {
					// already ends with a ? -> no & needed
					return uri + query;
				} else if (indexAmpersand == length -1) {
					// already ends with a & -> no & needed
					return uri + query;
				}
				uri = VoucherStateKt.concat3(uri, "&", query);
			} else {
				uri = VoucherStateKt.concat3(uri, "?", query);
			}
		}
		return uri;
	}

	public static List<NameValuePair> buildTransferHandleParams(UserId userId,
			String sessionToken, String handle, String orderType, AuthType authType) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(userId, sessionToken, true));
		// Same fields as buildHandleParams, but authorizationMethod comes before type.
		params.add(new NameValueParam("handle", handle));
		params.add(new NameValueParam("authorizationMethod",
				authType.code));
		params.add(new NameValueParam("type", orderType));
		return params;
	}

	public static List<NameValuePair> buildHandleParams(UserId userId,
			String sessionToken, String handle, String type, AuthType authType) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(userId, sessionToken, true));
		params.add(new NameValueParam("handle", handle));
		params.add(new NameValueParam("type", type));
		params.add(new NameValueParam("authorizationMethod",
				authType.code));
		return params;
	}

	public static List<NameValuePair> buildAccountTransferParams(UserId fromBankId, String sessionToken,
			MapMarkerInfo accountTransferDetails) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(fromBankId, sessionToken, true));
		// The marker fields are mapped as follows: title is the account number, snippet the card
		// number, identifier the IBAN and value the top-up amount.
		params.add(new NameValueParam("accountNumber", accountTransferDetails.title));
		params.add(new NameValueParam("creditCardNumber", accountTransferDetails.snippet));
		params.add(new NameValueParam("iban", accountTransferDetails.identifier));
		params.add(new NameValueParam("topupAmount", accountTransferDetails.value));
		params.add(new NameValueParam("authorizationMethod",
				accountTransferDetails.icon.status.code));
		params.add(new NameValueParam("authorizationDeviceId",
				accountTransferDetails.icon.title));
		return params;
	}

	public static List<NameValuePair> buildCreditCardParams(UserId fromBankId, String sessionToken,
			ParcelableItem item) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(fromBankId, sessionToken, true));
		params.add(new NameValueParam("accountNumber", item.title));
		params.add(new NameValueParam("creditCardNumber", item.subtitle));
		// The selection flag is sent as the string "true" or "false".
		params.add(new NameValueParam("requestNewCard", String.valueOf(item.selected)));
		params.add(new NameValueParam("authorizationMethod",
				item.detail.status.code));
		params.add(new NameValueParam("authorizationDeviceId",
				item.detail.title));
		return params;
	}

	public static List<NameValuePair> buildFintsLoginParams(UserId fromBankId, String sessionToken,
			String bankCode, String fintsUserId, String pin, String customerId) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(fromBankId, sessionToken, true));
		params.add(new NameValueParam("bankcode", bankCode));
		params.add(new NameValueParam("fints_userid", fintsUserId));
		params.add(new NameValueParam("pin", pin));
		// customerid is left out when it is null or empty.
		if (!TextUtils.isEmpty(customerId)) {
			params.add(new NameValueParam("customerid", customerId));
		}
		return params;
	}

	public static List<NameValuePair> buildFintsAccountParams(UserId fromBankId, String sessionToken,
			String bankCode, String fintsUserId, String pin, String fintsAccountNumber, String customerId,
			Date fromDate) {
		// The start date is formatted only when one is given.
		String beginning = fromDate == null ? null : RequestParams.formatDate(fromDate);
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(fromBankId, sessionToken, true));
		params.add(new NameValueParam("bankcode", bankCode));
		params.add(new NameValueParam("fints_userid", fintsUserId));
		params.add(new NameValueParam("pin", pin));
		params.add(new NameValueParam("accountId", fintsAccountNumber));
		params.add(new NameValueParam("fromDate", beginning));
		if (!TextUtils.isEmpty(customerId)) {
			params.add(new NameValueParam("customerid", customerId));
		}
		return params;
	}

	public static List<NameValuePair> buildLoginParams(UserId userId, String secret, String sessionToken) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		// Login does not use buildBaseParams: third-party ids send postbankid and password, while
		// other ids send loginkontonr, keepSessionOpen=true and pin. There is no loginType
		// parameter, and the session token is added only when it is not null.
		if (userId.type.isThirdParty) {
			params.add(new NameValueParam("postbankid", userId.userId));
			params.add(new NameValueParam("password", secret));
		} else {
			params.add(new NameValueParam("loginkontonr", userId.userId));
			params.add(new NameValueParam("keepSessionOpen", Boolean.TRUE.toString()));
			params.add(new NameValueParam("pin", secret));
		}
		if (sessionToken != null) {
			params.add(new NameValueParam("sessionToken", sessionToken));
		}
		return params;
	}

	public static List<NameValuePair> buildTransactionParams(UserId fromBankId, String sessionToken, TransactionData data) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(fromBankId, sessionToken, true));
		params.add(new NameValueParam("accountNumber", data.accountNumber));
		params.add(new NameValueParam("transactionId", data.transactionId));
		params.add(new NameValueParam("transactionDate", RequestParams.formatDate(data.transactionDate)));
		params.add(new NameValueParam("authorizationMethod",
				data.authorization.status.code));
		params.add(new NameValueParam("authorizationDeviceId",
				data.authorization.title));
		return params;
	}

	public static List<NameValuePair> buildBaseParams(UserId userId, String sessionToken, boolean isUserId) {
		// Computed before anything is added, so an unmapped login type throws before any parameter
		// list is built.
		String loginType = loginTypeName(userId.type);
		ArrayList<NameValuePair> params = new ArrayList<>();
		// With isUserId true the id goes out as generic userid; with false the key follows the
		// login type, as in buildLoginParams. Every caller in this class passes true.
		if (isUserId) {
			params.add(new NameValueParam("userid", userId.userId));
		} else {
			if (userId.type.isThirdParty) {
				params.add(new NameValueParam("postbankid", userId.userId));
			} else {
				params.add(new NameValueParam("loginkontonr", userId.userId));
			}
		}
		params.add(new NameValueParam("sessionToken", sessionToken));
		params.add(new NameValueParam("loginType", loginType));
		return params;
	}

	public static List<NameValuePair> buildAccountParams(UserId userId, String sessionToken, Konto konto, String untilDate, boolean authRequest) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(userId, sessionToken, true));
		params.add(new NameValueParam("authRequest", String.valueOf(authRequest)));
		// For credit cards accountNumber carries the card's account number and creditCardNumber
		// the konto number itself.
		if (!konto.isCreditCard()) {
			params.add(new NameValueParam("accountNumber", konto.getKontoNr()));
		} else {
			params.add(new NameValueParam("accountNumber", konto.getKreditkartenKontoNr()));
			params.add(new NameValueParam("creditCardNumber", konto.getKontoNr()));
		}
		// untilDate is sent under the name fromDate, and only when it is not empty.
		if (!TextUtils.isEmpty(untilDate)) {
			params.add(new NameValueParam("fromDate", untilDate));
		}
		return params;
	}

	public static List<NameValuePair> buildStandingOrderParams(UserId userId, String sessionToken,
			String senderIban, TransferRequest order, OrderItem orderItem) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.addAll(buildBaseParams(userId, sessionToken, true));

		params.add(new NameValueParam("recipientName", order.iban));
		params.add(new NameValueParam("amount", decimalFormat.format(order.amount)));
		// add details
		if (!TextUtils.isEmpty(order.purpose)) {
			// The purpose is split on line breaks into four details fields: missing lines become
			// empty strings and lines after the fourth are dropped. Example: "a\nb" gives details1
			// "a", details2 "b", and empty details3 and details4.
			String[] s = order.purpose.split("\r?\n");
			params.add(new NameValueParam("details1", s.length > 0 ? s[0] : ""));
			params.add(new NameValueParam("details2", s.length > 1 ? s[1] : ""));
			params.add(new NameValueParam("details3", s.length > 2 ? s[2] : ""));
			params.add(new NameValueParam("details4", s.length > 3 ? s[3] : ""));
		}
		// A value date produces the recurring-order fields, otherwise a booking date produces a
		// single date field; with neither, no date is sent.
		if (order.valueDate != null) {
			// Order types not listed below keep the interval at -1.
			Integer interval = -1;
			switch (order.type) {
			case MONTHLY:
				interval = 1;
				break;
			case TWO_MONTHS:
				interval = 2;
				break;
			case THREE_MONTHS:
				interval = 3;
				break;
			case FOUR_MONTHS:
				interval = 4;
				break;
			case SIX_MONTHS:
				interval = 6;
				break;
			case ANNUALLY:
				interval = 12;
				break;
			}
			params.add(new NameValueParam(
					"nextExecutionDate", formatDate(order.valueDate)));
			params.add(new NameValueParam("executionDay",
					String.valueOf(DateUtils2.toCalendar(order.valueDate).get(Calendar.DAY_OF_MONTH))));
			params.add(new NameValueParam("periodicityType", CategoryUiHelpers.periodName(1)));
			params.add(new NameValueParam("interval", interval.toString()));
			params.add(new NameValueParam("executionBeforeBankHoliday",
					order.isUrgent ? "true" : "false"));
			params.add(new NameValueParam("keepExecutionMonth",
					order.isRecurring ? "true" : "false"));
		} else if (order.bookingDate != null) {
			params.add(new NameValueParam("date",
					formatDate(order.bookingDate)));
		}

		params.add(new NameValueParam("authorizationMethod",
				orderItem.status.code));
		params.add(new NameValueParam("authorizationDeviceId",
				orderItem.title));
		params.add(new NameValueParam("senderIban", senderIban));
		params.add(new NameValueParam("recipientIban", order.bic));
		return params;
	}

	/** Formats a date as dd.MM.yyyy. Synchronized because SimpleDateFormat objects are not thread-safe. */
	public static synchronized String formatDate(Date date) {
		// Lazy creation inside the synchronized method means only one formatter is built, and
		// callers never share it at the same moment.
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			dateFormat.setTimeZone(DateUtils2.calendarZone);
		}
		return dateFormat.format(date);
	}

	/**
	 * Maps each known login type to the name the backend expects, such as ACCOUNT_NR to
	 * "KONTO_SERVICES"; any other type throws a RuntimeException naming it.
	 */
	public static String loginTypeName(UserId.UserIdType type) {
		switch (type) {
			case SCA1FA_SERVICES:
				return "SCA1FA_SERVICES";
			case SCA2FA_SERVICES:
				return "SCA2FA_SERVICES";
			case SCA2FAPRE_SERVICES:
				return "SCA2FAPRE_SERVICES";
			case ACCOUNT_NR:
				return "KONTO_SERVICES";
			case POSTBANK_ID:
				return "POSTBANKID_SERVICES";
			case DEMO:
				return "DEMO_SERVICES";
			default:
				throw new RuntimeException("no loginType value specified for " + type);
		}
	}
}
