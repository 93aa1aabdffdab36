package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.model.bind.BankContactModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankContactViewHolder extends LayoutFragment<BankContactModel> {

    public final Context context;

    public TextView titleView;

    public TextView valueView;

    public BankContactViewHolder(Context context) {
        this.context = context;
    }

    /**
     * Fills the title and value from the bound contact. Null template name, IBAN, purpose, account
     * number and bank code are turned into empty strings first.
     */
    @Override
    public void release() {
        BankContactModel bankContact = this.item;
        String name = "";
        String templateName = bankContact.templateName.getValue();
        if (templateName == null) templateName = name;
        String iban = bankContact.iban.getValue();
        CharSequence formattedIban = StringUtils3.formatIban(iban == null ? name : iban);
        String purposeText = bankContact.purpose.getValue();
        if (purposeText == null) purposeText = name;
        String title = "Einzahlung auf Kartenkonto";
        String mainString;
        // Credit card contacts keep the fixed title. Only the first run of 16 consecutive digits
        // in the purpose is replaced by the sessionManager result. Without such a run, the purpose
        // is used as is.
        if (bankContact.isCreditCardBankContact()) {
            String purposeTextUpdated = purposeText;
            Matcher matcher = Pattern.compile("(\\d{16})").matcher(purposeText);
            if (matcher.find()) {
                purposeTextUpdated = AccountRepository.sessionManager(matcher.group());
            }
            mainString = context.getString(2131822064, purposeTextUpdated, templateName);
        } else if (bankContact.isGenericCreditCardChargingContact()) {
            mainString = context.getString(2131822065, formattedIban);
        } else {
            // Falls back to the contact's name when the template name is null or empty.
            templateName = TextUtils.isEmpty(templateName) ? bankContact.name.getValue() : templateName;
            // Account number and bank code are shown only when there is no IBAN and an account
            // number is present. Otherwise the formatted IBAN is shown.
            if (TextUtils.isEmpty(bankContact.iban.getValue()) && !TextUtils.isEmpty(bankContact.accountNr.getValue())) {
                String accountNr = bankContact.accountNr.getValue();
                if (accountNr == null) accountNr = name;
                String blz = bankContact.blz.getValue();
                if (blz == null) blz = name;
                mainString = context.getString(2131822067, accountNr, blz);
            } else {
                mainString = context.getString(2131822066, formattedIban);
            }
            // Appends the bank name after a comma, for example "<value>, <bankName>".
            if (!TextUtils.isEmpty(bankContact.bankName.getValue())) {
                Object[] formatArgs = new Object[2];
                formatArgs[0] = mainString;
                String bankName = bankContact.bankName.getValue();
                formatArgs[1] = bankName != null ? bankName : name;
                mainString = String.format("%s, %s", formatArgs);
            }
            // Only this branch replaces the fixed title.
            title = templateName;
        }
        titleView.setText(title);
        valueView.setText(mainString);
    }

    @Override
    public void onViewReady() {
        // The layout is inflated before the lookups, which search inside it.
        inflateLayout(2131493227);
        titleView = (TextView) findViewById2(R.id.title);
        valueView = (TextView) findViewById2(R.id.value);
    }
}
