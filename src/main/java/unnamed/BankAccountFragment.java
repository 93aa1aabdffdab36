/*
 * Collects a bank account's name, IBAN and BIC for a BankContactData from the fragment arguments
 * and returns the filled result to the host. onRestoreExtraState finds the views, onBindViewModel
 * ties each StringValue to its input and error label, and the accept item commits them. When
 * BankContactMatcher returns a contact for the IBAN, a dialog with request code 9 lets the user
 * pick a name and onActivityResult builds the result from that choice; otherwise the result is
 * built from the input at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValidationErrorHandler;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ValueValidator;

import java.util.ArrayList;

/**
 * Fragment for entering the bank account (name, IBAN, BIC) of a bank contact.
 */
public class BankAccountFragment extends BaseFragment implements Labeled {

    /**
     * Error labels shown under each input; the RedText handlers in onBindViewModel receive each
     * one together with its matching input.
     */
    public TextView nameError;
    public TextView ibanError;
    public TextView bicError;

    public EditText nameInput;
    public EditText ibanInput;
    public EditText bicInput;

    public BankAccountModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        layoutResId = R.layout.fragment_bankaccount;
        setTitleRes(R.string.bankcontact_bankaccount_title);

        // createViewModel returns a BankAccountModel, so this cast relies on viewModel having come
        // from it.
        model = (BankAccountModel) this.viewModel;

        Bundle args = getArguments();
        if (args != null) {
            // BankAccountModel does not write result to the parcel, so it is taken from the
            // arguments again on every onCreate; without arguments it keeps the model's value,
            // null for a fresh model.
            model.result = (BankContactData) args.getParcelable("RESULT_MODEL");
        }
    }

    @Override
    public Parcelable createViewModel() {
        return new BankAccountModel();
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        // Each StringValue is bound to its EditText through a TextViewStringView, and its
        // validation messages go to the paired error TextView.
        binder.builder(model.name, new TextViewStringView(nameInput))
                .setErrorHandler(new ValidationErrorHandler.RedText<>(nameError, nameInput))
                .build();
        // Only the model-to-view direction gets FormatIBAN, so the model keeps the NormalizeIBAN
        // form while the field shows the formatted text.
        binder.builder(model.iban, new TextViewStringView(ibanInput))
                .setErrorHandler(new ValidationErrorHandler.RedText<>(ibanError, ibanInput))
                .addModelToViewValueFormatter(new ValueFormatter.FormatIBAN())
                .build();
        binder.builder(model.bic, new TextViewStringView(bicInput))
                .setErrorHandler(new ValidationErrorHandler.RedText<>(bicError, bicInput))
                .build();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // All inputs and error labels are looked up here; onBindViewModel wraps these fields, so
        // they must be set before binding.
        this.model = (BankAccountModel) this.viewModel;

        ViewUtils.enableLayoutTransitions((ViewGroup) findViewInRoot(R.id.bankcontact_bankaccount_form));
        nameInput = (EditText) findTypedViewInRoot(R.id.bankcontact_bankaccount_name);
        nameError = (TextView) findTypedViewInRoot(R.id.bankcontact_bankaccount_name_error);
        ibanInput = (EditText) findTypedViewInRoot(R.id.bankcontact_bankaccount_iban);
        ibanError = (TextView) findTypedViewInRoot(R.id.bankcontact_bankaccount_iban_error);
        bicInput = (EditText) findTypedViewInRoot(R.id.bankcontact_bankaccount_bic);
        bicError = (TextView) findTypedViewInRoot(R.id.bankcontact_bankaccount_bic_error);

        ibanInput.addTextChangedListener(new IbanFormatWatcher(ibanInput));

        // BIC: upper case, at most 11 letters or digits
        bicInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11), new AllowedCharsFilter("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789")});
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        this.optionsMenu = optionsMenu;
        inflater.inflate(R.menu.menu_accept, optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The keyboard is hidden for every menu item, including items passed on to the superclass.
        App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());

        switch (item.getItemId()) {
            case R.id.action_accept:
                // When commitPendingUpdates returns false nothing else happens, yet true is still
                // returned, so the item counts as handled.
                if (uiBinder.commitPendingUpdates()) {
                    String iban = model.iban.getValue();
                    // The lookup uses the committed IBAN; a non-null Bankkontakt leads to the name
                    // dialog, null to finishing right away.
                    Bankkontakt bankkontakt = BankContactMatcher.findFirstByName(iban);
                    if (bankkontakt != null) {
                        // a bank contact is known for this IBAN: let the user choose between its name and the entered one
                        final Intent conflictingNamesIntent = new Intent();
                        // The dialog's requestData carries the IBAN and both candidate names, and
                        // onActivityResult reads them back under the same keys.
                        conflictingNamesIntent.putExtra("BK_IBAN", iban);
                        conflictingNamesIntent.putExtra("BK_NAME_1", bankkontakt.getName());
                        conflictingNamesIntent.putExtra("BK_NAME_2", model.name.getValue2());

                        final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                        builder.message = getString(R.string.bankcontact_bankaccount_namemismatch_dialog_message);

                        // TextUtils.isEmpty is true for null as well as for an empty name, so both
                        // fall back to the unknown-name text.
                        String bkName = !TextUtils.isEmpty(bankkontakt.getName()) ? bankkontakt.getName() :
                                getString(R.string.bankcontact_bankaccount_name_unknown);

                        // messageParams may still be null on a fresh builder, so the list is
                        // created before the name is added as the message parameter.
                        if (builder.messageParams == null) {
                            builder.messageParams = new ArrayList<>();
                        }
                        builder.messageParams.add(bkName);
                        // button ids are returned as result code in onActivityResult
                        builder.addButtonWithLabel(2131296259, getString(R.string.bankcontact_bankaccount_namemismatch_dialog_button_dbname));
                        builder.addButtonWithLabel(2131296260, getString(R.string.bankcontact_bankaccount_namemismatch_dialog_button_input));
                        builder.noCancel = true;
                        // Request code 9 is the case onActivityResult matches to finish this flow.
                        builder.requestCode = 9;
                        builder.requestData = conflictingNamesIntent;
                        builder.showDefault(getChildFragmentManager());
                    } else {
                        // fill the result with the input
                        model.result.iban.setValue2(model.iban.getValue());
                        // The result's iban, name and contact all come from the committed input,
                        // with bic carried only inside the Contact.
                        model.result.name.setValue2(model.name.getValue());
                        model.result.contact.setValue2(new BankContactData.Contact(model.name.getValue(), model.iban.getValue(), model.bic.getValue()));

                        // close the fragment
                        final Intent intent = new Intent();
                        // The dialog path in onActivityResult returns the result under the same
                        // key and in the same order, result first and then finishHost, so the host
                        // reads one key either way.
                        intent.putExtra("extraBankcontactKey", model.result);
                        finishWithResult(Activity.RESULT_OK, intent);
                        finishHost();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 9:
                // name of the known bank contact chosen
                if (resultCode == 2131296259) {
                    // Choosing the stored name keeps the IBAN but sets contact to null, so no
                    // Contact is passed back.
                    model.result.iban.setValue2(intent.getStringExtra("BK_IBAN"));
                    model.result.name.setValue2(intent.getStringExtra("BK_NAME_1"));
                    model.result.contact.setValue2(null);
                }
                // entered name chosen
                if (resultCode == 2131296260) {
                    model.result.iban.setValue2(intent.getStringExtra("BK_IBAN"));
                    model.result.name.setValue2(intent.getStringExtra("BK_NAME_2"));
                    // Choosing the entered name stores a Contact built from the current model
                    // values, as the direct path in onOptionsItemSelected does.
                    model.result.contact.setValue2(new BankContactData.Contact(
                            model.name.getValue(),
                            model.iban.getValue(),
                            model.bic.getValue()));
                }

                // Reached for any result code, so a code matching neither button still finishes
                // with the result left as it stood.
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("extraBankcontactKey", model.result);
                finishWithResult(Activity.RESULT_OK, resultIntent);
                finishHost();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Data model of {@link BankAccountFragment}.
     */
    public static class BankAccountModel implements Parcelable {

        /**
         * Each value carries its own formatters and validators, which the constructor adds.
         */
        public final StringValue name = new StringValue();
        public final StringValue iban = new StringValue();
        public final StringValue bic = new StringValue();

        public BankContactData result = null;

        public BankAccountModel() {

            // A name needs at least 5 characters; trimming and collapsing double spaces are added
            // as formatters on the same value.
            name.addValueValidator(new ValueValidator.StringMinLength(5, App.instance.getString(R.string.bankcontact_bankaccount_name_error_short)));
            name.addValueFormatter(new ValueFormatter.Trim());
            name.addValueFormatter(new ValueFormatter.RemoveDoubleSpaces());

            // The IBAN is normalised by a formatter and must be non-empty (minimum length 1) and a
            // valid IBAN.
            iban.addValueFormatter(new ValueFormatter.NormalizeIBAN());
            iban.addValueValidator(new ValueValidator.StringMinLength(1, App.instance.getString(R.string.bankcontact_bankaccount_iban_error_empty)));
            iban.addValueValidator(new ValueValidator.StringIBAN(App.instance.getString(R.string.bankcontact_bankaccount_iban_error_invalid)));

            // The BIC is optional: an empty value passes, and any other value must be a valid BIC.
            bic.addValueValidator(new ValueValidator.StringEmptyOr(new ValueValidator.StringBIC(App.instance.getString(R.string.bankcontact_bankaccount_bic_error_invalid))));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The three values are written in this order, and the Parcel constructor reads them
            // back in the same order.
            name.writeToParcel(parcel);
            iban.writeToParcel(parcel);
            bic.writeToParcel(parcel);
        }

        public BankAccountModel(Parcel parcel) {
            // this() runs first, so each value already carries its validators and formatters when
            // its contents are read in.
            this();
            name.readFromParcel(parcel);
            iban.readFromParcel(parcel);
            bic.readFromParcel(parcel);
        }

        public static final Parcelable.Creator<BankAccountModel> CREATOR = new Parcelable.Creator<BankAccountModel>() {
            @Override
            public BankAccountModel createFromParcel(Parcel parcel) {
                return new BankAccountModel(parcel);
            }

            @Override
            public BankAccountModel[] newArray(int i) {
                return new BankAccountModel[i];
            }
        };

    }
}
