package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.CharacterCodingException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BankUriParser {
    /**
     * Charsets are tried in this order when decoding a query. The first one whose decoding does
     * not fail is used, and later ones are not tried.
     */
    public static final List<String> encodingCandidates = Arrays.asList("UTF-8", "ISO-8859-1", "ISO-8859-2");
    /**
     * Shared German-locale formatter, so amounts use a comma as decimal separator. Grouping is
     * turned off below, so 1234.5 formats as "1234,5" rather than "1.234,5", and parse reads that
     * same form back.
     */
    public static final NumberFormat amountFormat = NumberFormat.getNumberInstance(Locale.GERMANY);

    static {
        amountFormat.setGroupingUsed(false);
    }

    /**
     * Only records the URI in App.instance.pendingDeepLink and returns true when the intent's data
     * has scheme bank, in any case; it does not parse or validate the URI. A null intent, null
     * data or another scheme leaves the pending link untouched and returns false.
     */
    public static boolean handleBankIntent(Intent startIntent) {
        boolean handled = false;
        if (startIntent != null
                && startIntent.getData() != null
                && "bank".equalsIgnoreCase(startIntent.getData().getScheme())) {
            App.instance.pendingDeepLink = startIntent.getData();
            handled = true;
        }
        return handled;
    }

    /**
     * Builds a contact_v2 URI that carries the given reason. toUri validates first, so a missing
     * IBAN/BIC pair, a rejected name or a malformed IBAN or BIC raises BankUriException instead of
     * producing a URI.
     */
    public static URI buildUri(String receiverName, String iban, String bic, String reason) throws BankUriException {
        return new ContactReasonUriModel(receiverName, iban, bic, reason).toUri();
    }

    /**
     * URL-encodes in form style as UTF-8, so a space becomes "+" and a comma "%2C". If encoding
     * throws, the value is returned unencoded.
     */
    public static String encodeParam(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Always returns a builder. The SEPA check comes first; ContactUriModel and its subclass
     * ContactReasonUriModel take the contact path, and any other model leaves the builder as it
     * was constructed.
     */
    public static TransferTrigger.TransferTriggerBuilder toMessageBuilder(TransferUriModel model) {
        TransferTrigger.TransferTriggerBuilder messageBuilder = new TransferTrigger.TransferTriggerBuilder();

        if (model instanceof SepaTransferUriModel) {
            transferUriModel2MessageBuilder((SepaTransferUriModel) model, messageBuilder);
        } else if (model instanceof ContactUriModel) {
            contactUriModel2MessageBuilder((ContactUriModel) model, messageBuilder);
        }
        return messageBuilder;
    }

    /**
     * Copies the contact fields but leaves amount and delayedDate alone. The purpose is made from
     * all five reason fields, with reason first.
     */
    private static void contactUriModel2MessageBuilder(ContactUriModel contactModel, TransferTrigger.TransferTriggerBuilder messageBuilder) {
        messageBuilder.recipientName = contactModel.name;
        messageBuilder.recipientIban = contactModel.iban;
        messageBuilder.recipientBlz = contactModel.bic;
        messageBuilder.recipientName = contactModel.name;
        // A non-null bnc replaces the BIC in recipientBlz.
        if (contactModel.bnc != null) {
            messageBuilder.recipientBlz = contactModel.bnc;
        }
        messageBuilder.recipientAccountNr = contactModel.account;
        messageBuilder.purpose = buildReference(contactModel.reason, contactModel.reason1, contactModel.reason2, contactModel.reason3, contactModel.reason4);
    }

    /**
     * Joins the non-null parts, one per line, into a purpose text.
     *
     * @param parts the parts of the purpose
     */
    private static String buildReference(CharSequence... parts) {
        AuthDeviceRepository repository = App.get(AuthDeviceRepository.class);
        StringBuilder builder = new StringBuilder(160);
        // Every appended part, the last one included, is followed by a newline; if all parts are
        // null the joined text is empty.
        for (CharSequence part : parts) {
            if (part != null) {
                builder.append(part);
                builder.append("\n");
            }
        }
        return repository.truncate(builder.toString(), 35);
    }

    /**
     * The purpose is an optional SEPA reference line followed by either reason or the four partial
     * reasons, cut to 140 characters before truncate. For example, a 150-character text keeps
     * characters 0 to 139.
     */
    private static void transferUriModel2MessageBuilder(SepaTransferUriModel model, TransferTrigger.TransferTriggerBuilder messageBuilder) {
        messageBuilder.recipientName = model.name;
        messageBuilder.recipientIban = model.iban;
        messageBuilder.recipientBlz = model.bic;
        messageBuilder.amount = model.amount;

        // Only a present date is copied, so a missing executiondate leaves the builder's
        // delayedDate as it was.
        if (model.executionDate != null) {
            messageBuilder.delayedDate = model.executionDate;
        }

        String sepaReference = model.sepaReference;
        AuthDeviceRepository repository = App.get(AuthDeviceRepository.class);
        StringBuilder builder = new StringBuilder();
        // The reference gets its own line ahead of the reasons; a null or empty reference adds
        // nothing.
        if (!TextUtils.isEmpty(sepaReference)) {
            builder.append(sepaReference);
            builder.append("\n");
        }
        // a single reason replaces the four partial reasons
        if (!TextUtils.isEmpty(model.reason)) {
            builder.append(model.reason);
        } else {
            repository.appendLine(builder, model.reason1);
            repository.appendLine(builder, model.reason2);
            repository.appendLine(builder, model.reason3);
            repository.appendLine(builder, model.reason4);
        }
        String purpose = builder.toString();

        messageBuilder.purpose = repository.truncate(purpose.length() > 140 ? purpose.substring(0, 140) : purpose, 35);
    }

    public static TransferUriModel parseModel(URI uri) throws BankUriException {
        final String scheme = uri.getScheme();
        if (!"bank".equalsIgnoreCase(scheme)) {
            throw new BankUriException();
        }
        if (uri.getAuthority() == null) {
            throw new BankUriException();
        }
        final String type = uri.getAuthority().toLowerCase();
        TransferUriModel ret;
        if ("singlepaymentsepa".equals(type)) {
            ret = new SepaTransferUriModel(uri);
        } else if ("contact_v2".equals(type)) {
            ret = new ContactUriModel(uri);
        } else {
            throw new BankUriException();
        }
        return ret;
    }

    /**
     * Single SEPA payment. It adds an amount, a currency, an execution date sent as epoch
     * milliseconds and a SEPA reference to the shared fields.
     */
    public static class SepaTransferUriModel extends TransferUriModel {

        /**
         * Zero until set or parsed. validate rejects zero and NaN, so a model built with the
         * String constructor needs an amount before toUri.
         */
        public double amount;
        public String currency;
        public Date executionDate;
        public String sepaReference;

        /**
         * Currency defaults to EUR here. amount stays 0, so validate fails until the amount is
         * set.
         */
        public SepaTransferUriModel(String name, String iban, String bic) throws BankUriException {
            super(name);
            setIban(iban);
            this.bic = bic;
            this.currency = "EUR";
        }

        public SepaTransferUriModel(URI uri) throws BankUriException {
            super(uri);
        }

        /**
         * Adds amount in German format (12.5 becomes "12,5"), currency, executiondate when
         * present, and separeference. A null reference is still put into the map, but toUri skips
         * null values.
         */
        @Override
        public void fillParams(Map<String, String> params) {
            Map<String, String> bank = new LinkedHashMap<>();
            bank.put("currency", this.currency);
            bank.put("amount", amountFormat.format(amount));

            params.put("amount", amountFormat.format(amount));
            params.put("currency", this.currency);

            if (this.executionDate != null) {
                params.put("executiondate", Long.valueOf(this.executionDate.getTime()).toString());
                bank.put("executiondate", Long.valueOf(this.executionDate.getTime()).toString());
            }
            params.put("separeference", this.sepaReference);
            bank.put("separeference", this.sepaReference);
        }

        @Override
        public String getTypeName() {
            return "singlepaymentsepa";
        }

        /**
         * Any failure while reading, such as a non-numeric executiondate or an amount the
         * formatter cannot parse, is wrapped in BankUriException. A missing amount keeps 0, which
         * validate then rejects; a missing currency becomes EUR.
         */
        @Override
        public void parseParams(Map<String, String> params) throws BankUriException {
            try {
                String amountString = params.get("amount");
                if (amountString != null) {
                    amount = amountFormat.parse(amountString).doubleValue();
                }
                currency = params.get("currency") != null ? params.get("currency") : "EUR";

                String executiondate = params.get("executiondate");
                if (executiondate != null) {
                    long executionTimestamp = Long.parseLong(executiondate);
                    executionDate = new Date(executionTimestamp);
                }

                // The reference is cut to 35 characters, so a 40-character value keeps its first
                // 35.
                sepaReference = truncateReason(params.get("separeference"));
            } catch (Exception e) {
                throw new BankUriException(e);
            }
        }

        /**
         * Requires the exact class SepaTransferUriModel, so a subclass instance never equals one.
         * Amounts are compared with Double.compare, so 0.0 and -0.0 differ while NaN equals NaN.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || SepaTransferUriModel.class != o.getClass()) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            SepaTransferUriModel that = (SepaTransferUriModel) o;

            if (Double.compare(that.amount, amount) != 0) {
                return false;
            }
            if (currency != null ? !currency.equals(that.currency) : that.currency != null) {
                return false;
            }
            if (executionDate != null ? !executionDate.equals(that.executionDate) : that.executionDate != null) {
                return false;
            }
            return sepaReference != null ? sepaReference.equals(that.sepaReference) : that.sepaReference == null;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            long temp;
            temp = Double.doubleToLongBits(amount);
            // Folds the 64-bit pattern of amount into an int by XORing its high and low halves,
            // which matches the Double.compare test in equals.
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (currency != null ? currency.hashCode() : 0);
            result = 31 * result + (executionDate != null ? executionDate.hashCode() : 0);
            result = 31 * result + (sepaReference != null ? sepaReference.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SEPATransferModel{");
            sb.append("name='").append(name).append('\'');
            sb.append(", iban='").append(iban).append('\'');
            sb.append(", bic='").append(bic).append('\'');
            sb.append(", reason='").append(reason).append('\'');
            sb.append(", reason1='").append(reason1).append('\'');
            sb.append(", reason2='").append(reason2).append('\'');
            sb.append(", reason3='").append(reason3).append('\'');
            sb.append(", reason4='").append(reason4).append('\'');
            sb.append(", amount=").append(amount);
            sb.append('\'');
            sb.append(", currency='").append(currency).append('\'');
            sb.append(", executionDate=").append(executionDate);
            sb.append(", sepaReference='").append(sepaReference).append('\'');
            sb.append('}');
            return sb.toString();
        }

        /**
         * Checks for nulls first, then the name via BENEFICIARY_NAME, then the IBAN and BIC, and
         * last that amount is neither NaN nor zero. One exception instance is created up front and
         * thrown for whichever check fails.
         */
        @Override
        public void validate() throws BankUriException {
            final BankUriException exception = new BankUriException();
            if (this.name == null) {
                throw exception;
            }
            if (this.iban == null) {
                throw exception;
            }
            if (this.bic == null) {
                throw exception;
            }

            if (!PaymentFieldType.BENEFICIARY_NAME.matches2(this.name)) {
                throw exception;
            }
            if (!StringUtils3.isValidIban(this.iban)) {
                // An invalid IBAN is the one failure that gets a messageResId different from the
                // default, so it can be told apart from the other failures.
                exception.messageResId = 2131821407;
                throw exception;
            }
            if (!StringUtils3.isValidBic(this.bic)) {
                throw exception;
            }
            if (Double.isNaN(amount) || amount == 0) {
                throw exception;
            }
        }
    }

    /**
     * Contact without an amount. It adds account and bnc, which validate accepts in place of the
     * IBAN/BIC pair.
     */
    public static class ContactUriModel extends TransferUriModel {
        public String account;
        public String bnc;

        public ContactUriModel(String name, String iban, String bic) throws BankUriException {
            super(name);
            setIban(iban);
            this.bic = bic;
        }

        public ContactUriModel(URI uri) throws BankUriException {
            super(uri);
        }

        @Override
        public void fillParams(Map<String, String> params) {
            //  no additional params for contact
        }

        @Override
        public String getTypeName() {
            return "contact_v2";
        }

        /**
         * A missing key leaves account or bnc null.
         */
        @Override
        public void parseParams(Map<String, String> params) throws BankUriException {
            try {
                account = params.get("account");
                bnc = params.get("bnc");
            } catch (Exception e) {
                throw new BankUriException();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            if (!super.equals(o)) {
                return false;
            }

            ContactUriModel that = (ContactUriModel) o;

            if (account != null ? !account.equals(that.account) : that.account != null) {
                return false;
            }
            return bnc != null ? bnc.equals(that.bnc) : that.bnc == null;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (account != null ? account.hashCode() : 0);
            result = 31 * result + (bnc != null ? bnc.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ContactModel{");
            sb.append("name='").append(name).append('\'');
            sb.append(", iban='").append(iban).append('\'');
            sb.append(", bic='").append(bic).append('\'');
            sb.append(", reason='").append(reason).append('\'');
            sb.append(", reason1='").append(reason1).append('\'');
            sb.append(", reason2='").append(reason2).append('\'');
            sb.append(", reason3='").append(reason3).append('\'');
            sb.append(", reason4='").append(reason4).append('\'');
            sb.append(", account='").append(account).append('\'');
            sb.append(", bnc='").append(bnc).append('\'');
            sb.append('}');
            return sb.toString();
        }

        @Override
        public void validate() throws BankUriException {
            // Needs either both iban and bic, or both bnc and account. For example, an iban with
            // no bic passes only if bnc and account are both set.
            if ((iban == null || bic == null) && (bnc == null || account == null)) {
                throw new BankUriException();
            }
            if (!PaymentFieldType.BENEFICIARY_NAME.matches2(name)) {
                throw new BankUriException();
            }
            if (iban != null && !StringUtils3.isValidIban(iban)) {
                BankUriException exception = new BankUriException();
                exception.messageResId = 2131821407;
                throw exception;
            }
            if (bic != null && !StringUtils3.isValidBic(bic)) {
                throw new BankUriException();
            }
            // account must be 4 to 10 digits: "1234" passes and "123" fails. bnc must be eight
            // digits with an optional single space after the third and sixth digit, such as "123
            // 456 78" or "12345678".
            if (account != null && !account.matches("^[0-9]{4,10}$")) {
                throw new BankUriException();
            }

            if (bnc != null && !bnc.matches("^([0-9]{3} ?[0-9]{3} ?[0-9]{2})$")) {
                throw new BankUriException();
            }
        }
    }

    /**
     * Contact built locally with a free-text reason. Its type name stays contact_v2, inherited
     * from the parent.
     */
    public static class ContactReasonUriModel extends ContactUriModel {
        public ContactReasonUriModel(String receiverName, String iban, String bic, String reason) throws BankUriException {
            super(receiverName, iban, bic);

            this.reason = reason;
        }

        @Override
        public void parseParams(Map<String, String> params) throws BankUriException {
            super.parseParams(params);
            try {
                reason = params.get("reason");
            } catch (Exception e) {
                throw new BankUriException();
            }
        }
    }

    /**
     * Holds the fields shared by every bank URI type, along with the parse and serialize logic
     * that subclasses adjust through the four abstract methods.
     */
    public static abstract class TransferUriModel {
        public String name;
        public String iban;
        public String bic;
        /**
         * A single free-text reason. When it is present in a URI, reason1 to reason4 are not read.
         */
        public String reason;
        public String reason1;
        public String reason2;
        public String reason3;
        public String reason4;

        /**
         * Sets only the name, cut to 35 characters; the subclass constructor sets iban and bic.
         */
        public TransferUriModel(String name) throws BankUriException {
            this.name = truncateReason(name);
        }

        /**
         * Tries the encodings in order. A CharacterCodingException or UnsupportedEncodingException
         * moves on to the next one, while any other runtime error aborts. The first successful
         * decode is used, and if all three fail the constructor throws. Parameter names are
         * lowercased, so IBAN= and iban= both fill iban, and the later one wins.
         */
        public TransferUriModel(URI uri) throws BankUriException {
            final LinkedHashMap<String, String> params = new LinkedHashMap<>();
            for (String encoding : encodingCandidates) {
                List<NameValuePair> parsed = null;
                try {
                    parsed = UriQueryParser.parseQuery(uri, encoding);
                    for (NameValuePair value : parsed) {
                        params.put(value.getName().toLowerCase(), value.getValue());
                    }
                } catch (CharacterCodingException | UnsupportedEncodingException ignored) {
                    continue;
                } catch (RuntimeException e) {
                    throw new BankUriException();
                }

                // name and reason are kept at full length here, unlike reason1 to reason4.
                name = params.get("name");
                setIban(params.get("iban"));
                bic = params.get("bic");
                reason = params.get("reason");
                if (reason == null) {
                    reason1 = truncateReason(params.get("reason1"));
                    reason2 = truncateReason(params.get("reason2"));
                    reason3 = truncateReason(params.get("reason3"));
                    reason4 = truncateReason(params.get("reason4"));
                }
                // parseParams and validate run inside this superclass constructor, before subclass
                // field initializers. A subclass field with an initializer gets that initial value
                // back once this constructor returns.
                parseParams(params);

                // A validation failure is not caught here; it propagates out of the constructor,
                // so no other encoding is tried.
                validate();
                return;
            }
            throw new BankUriException();
        }

        /**
         * Null stays null; any other value is normalized before it is stored.
         */
        public void setIban(String iban) {
            this.iban = iban != null ? StringUtils3.normalizeIban(iban) : null;
        }

        public URI toUri() throws BankUriException {
            validate();

            LinkedHashMap<String, String> params = new LinkedHashMap<>();

            params.put("name", name);
            params.put("iban", iban);
            params.put("bic", bic);
            params.put("reason", reason);
            params.put("reason1", reason1);
            params.put("reason2", reason2);
            params.put("reason3", reason3);
            params.put("reason4", reason4);

            fillParams(params);

            StringBuilder requestBuilder = new StringBuilder();

            // currency is written first and skipped in the loop below, so it appears only once.
            if (params.containsKey("currency")) {
                String key = "currency";
                String value = params.get("currency");
                requestBuilder.append(key).append("=").append(encodeParam(value)).append("&");
            }

            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                if (value == null || key.equals("currency")) {
                    continue;
                }
                requestBuilder.append(encodeParam(key)).append("=").append(encodeParam(value)).append("&");
            }

            // Drops the trailing & left after the last pair.
            requestBuilder.deleteCharAt(requestBuilder.length() - 1);
            String query = requestBuilder.toString();

            URI result;
            try {
                result = new URI(String.format("%s://%s?%s", "bank", getTypeName(), query));
            } catch (URISyntaxException e) {
                throw new BankUriException(e);
            }
            return result;
        }

        public abstract void validate() throws BankUriException;

        public abstract void fillParams(Map<String, String> params);

        public abstract String getTypeName();

        public abstract void parseParams(Map<String, String> params) throws BankUriException;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TransferUriModel that = (TransferUriModel) o;

            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            if (iban != null ? !iban.equals(that.iban) : that.iban != null) {
                return false;
            }
            if (bic != null ? !bic.equals(that.bic) : that.bic != null) {
                return false;
            }
            if (reason != null ? !reason.equals(that.reason) : that.reason != null) {
                return false;
            }
            if (reason1 != null ? !reason1.equals(that.reason1) : that.reason1 != null) {
                return false;
            }
            if (reason2 != null ? !reason2.equals(that.reason2) : that.reason2 != null) {
                return false;
            }
            if (reason3 != null ? !reason3.equals(that.reason3) : that.reason3 != null) {
                return false;
            }

            return reason4 != null ? reason4.equals(that.reason4) : that.reason4 == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (iban != null ? iban.hashCode() : 0);
            result = 31 * result + (bic != null ? bic.hashCode() : 0);
            result = 31 * result + (reason != null ? reason.hashCode() : 0);
            result = 31 * result + (reason1 != null ? reason1.hashCode() : 0);
            result = 31 * result + (reason2 != null ? reason2.hashCode() : 0);
            result = 31 * result + (reason3 != null ? reason3.hashCode() : 0);
            result = 31 * result + (reason4 != null ? reason4.hashCode() : 0);
            return result;
        }

        /**
         * Returns at most the first 35 characters. Null, empty and shorter text come back
         * unchanged.
         */
        public String truncateReason(String reason) {
            if (!TextUtils.isEmpty(reason) && reason.length() > 35) {
                return reason.substring(0, 35);
            }
            return reason;
        }
    }

    public static class BankUriException extends Exception {

        /**
         * Default value for every failure; the IBAN checks replace it with a different value.
         */
        public int messageResId = 2131821405;

        public BankUriException() {
        }

        public BankUriException(Throwable throwable) {
            super(throwable);
        }
    }
}
