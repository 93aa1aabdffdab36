/*
 * Offers bank-contact suggestions for an AutoCompleteTextView and keeps track of which suggestion
 * the user picked. Typing runs the filter, which pulls a name and an IBAN-like token from the text
 * with PurposeParser and queries BankContactMatcher. publishResults then replaces the adapter's
 * items. Clicking a suggestion stores it in selectedContact, and convertResultToString rewrites
 * the field with the contact name in bold and colour. A text watcher clears the selection and that
 * styling once the typed text no longer contains the chosen name. While a selection is held,
 * filtering yields nothing and the suggestion list stays empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.bind.BankContactModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankContactAutoCompleteAdapter extends ItemAdapter<BankContactModel> implements Filterable {

    /**
     * Loaded once from resources and placed between the contact name and its stored purpose when a
     * completion is written back.
     */
    public final String purposeLabel;
    /**
     * Set by the item click listener and cleared by the text watcher. A non-null value suppresses
     * all filtering.
     */
    public BankContactModel selectedContact = null;
    public AutoCompleteTextView textView;

    /**
     * create a new BankContactAutoCompleteAdapter
     */
    public BankContactAutoCompleteAdapter(Context context, AutoCompleteTextView textView) {
        super(LayoutInflater.from(context), new DefaultItemSelector<BankContactModel>() {
            @Override
            public ViewHolderBase<BankContactModel> createHolder(boolean bidi, int layoutRessourceId) {
                return new BankContactViewHolder(context);
            }
        });

        this.textView = textView;
        // Registers this adapter on the view, so the view uses this adapter's filter and items for
        // its dropdown.
        this.textView.setAdapter(this);

        this.purposeLabel = context.getString(R.string.auftragform_label_purpose);

        // The position indexes the current items list, which is the list most recently published
        // by the filter.
        this.textView.setOnItemClickListener((parent, view, position, id) -> selectedContact = items.get(position));
        this.textView.addTextChangedListener(new ViewUtils.EmptyTextWatcher() {
            // Detaches this watcher while it strips the colour and bold spans, so its own edit
            // does not re-enter afterTextChanged. It then reattaches the watcher.
            public void resetSelection() {
                textView.removeTextChangedListener(this);
                ObjectUtils2.removeSpans(textView.getText(), ForegroundColorSpan.class);
                ObjectUtils2.removeSpans(textView.getText(), StyleSpan.class);
                selectedContact = null;
                textView.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (hasSelection()) {
                    String selectedText = selectedContact.name.getValue();
                    if (selectedText != null) {
                        // Runs of whitespace in the stored name become single spaces so that they
                        // compare equal to the normalized typed text.
                        selectedText = StringUtils3.normalize(selectedText.replaceAll("\\s+", " "));
                    } else {
                        selectedText = "";
                    }
                    String text = StringUtils3.normalize(s.toString().trim());
                    String purpose = PurposeParser.extractPurpose(text);
                    if (TextUtils.isEmpty(purpose)) {
                        resetSelection();
                    } else {
                        purpose = PurposeParser.trimLeading(purpose);
                        // Pattern.quote makes regex characters in the name literal. The trailing
                        // \b requires a word boundary after the name: "Max Müller" matches in "Max
                        // Müller 20" but not in "Max Müllerhof".
                        Matcher boundaryMatcher = Pattern.compile(Pattern.quote(selectedText) + "\\b").matcher(purpose);
                        // An empty name is checked explicitly, because an empty quoted pattern
                        // would still find a boundary in almost any text.
                        if (TextUtils.isEmpty(selectedText) || !boundaryMatcher.find()) {
                            resetSelection();
                        }
                    }
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public boolean hasSelection() {
        return selectedContact != null;
    }

    /**
     * One shared instance, returned by getFilter.
     */
    public final Filter filter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            BankContactModel contact = (BankContactModel) resultValue;
            String text = textView.getText().toString();
            // Only a completion picked from the dropdown rewrites the text. Any other call returns
            // the current text unchanged.
            if (textView.isPerformingCompletion()) {
                Matcher matcher = PurposeParser.selectPattern(text);
                // Keeps the text before group 2 when the pattern matches with that group present;
                // otherwise the whole text becomes the prefix.
                String prefix = matcher.matches() && PurposeParser.groupOrNull(matcher, 2) != null
                        ? text.substring(0, matcher.start(2))
                        : text;
                SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
                sb.append(" ");

                String contactName = contact.name.getValue2();
                int now = sb.length();
                sb.append(contactName);
                // SPAN_EXCLUSIVE_EXCLUSIVE stops text typed right next to the name from taking on
                // the colour and bold style.
                sb.setSpan(new ForegroundColorSpan(App.f.getResources().getColor(R.color.dark_gray_darker)), now, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new StyleSpan(Typeface.BOLD), now, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A fresh matcher is taken for each use instead of reusing the earlier one.
                matcher = PurposeParser.selectPattern(text);
                String rest = null;
                if (matcher.matches()) {
                    rest = PurposeParser.groupOrNull(matcher, 3);
                    if (rest != null) rest = rest.trim();
                }

                boolean isWarenkorbContact = contact.isOrderTemplateBankContact()
                        || contact.isCreditCardBankContact()
                        || contact.isGenericCreditCardChargingContact();

                // Order-template and credit-card contacts get their stored purpose appended, but
                // only when the user has typed nothing after the name group.
                if (isWarenkorbContact && !TextUtils.isEmpty(contact.purpose.getValue())
                        && TextUtils.isEmpty(rest)) {
                    sb.append(" ").append(purposeLabel).append(" ").append(contact.purpose.getValue());
                } else {
                    matcher = PurposeParser.selectPattern(text);
                    // Otherwise everything after group 2 is kept untrimmed, or nothing if the
                    // pattern fails.
                    rest = matcher.matches() && PurposeParser.groupOrNull(matcher, 2) != null
                            ? text.substring(matcher.end(2), text.length())
                            : "";
                    sb.append(" ").append(rest);
                }
                return sb;
            } else {
                return text;
            }
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null) {
                return results;
            }
            String criterium = constraint.toString();

            // if a known contact was selected, do nothing
            if (hasSelection())
                return results;

            Set<Bankkontakt> contacts = new LinkedHashSet<>();

            // The candidate name is the extracted purpose with leading parts trimmed and
            // whitespace collapsed, minus the first IBAN-like match.
            String name = PurposeParser.extractPurpose(criterium);
            if (name != null) {
                name = PurposeParser.collapseWhitespace(PurposeParser.trimLeading(name));
                Matcher matcher = PurposeParser.findIban(name);
                if (matcher != null) name = matcher.replaceFirst("").trim();
                name = PurposeParser.collapseWhitespace(name).trim();
            }
            boolean hasName = false;
            if (!TextUtils.isEmpty(name)) {
                // Name search needs at least four characters, or exactly three without an umlaut.
                // "Max" qualifies, "Müs" does not.
                if ((name.length() == 3 && !BankContactMatcher.containsUmlaut(name)) || name.length() > 3) {
                    hasName = true;
                }
            }
            if (hasName) {
                List<Bankkontakt> found = BankContactMatcher.queryGroupedContacts(name, true, true, true);
                contacts.addAll(found);
            }

            Matcher matcher = PurposeParser.findIban(PurposeParser.trimLeading(PurposeParser.extractPurpose(criterium)));
            // Group 1 of the IBAN match, upper-cased, is searched once it has at least three
            // characters.
            String iban = matcher != null ? matcher.group(1).toUpperCase() : null;
            if (!TextUtils.isEmpty(iban) && iban.length() >= 3) {
                List<Bankkontakt> found = BankContactMatcher.queryGroupedContacts(iban, true, false, false);
                if (hasName) {
                    // When both are present a contact must match the name and the IBAN, so the
                    // sets are intersected. An IBAN alone adds its matches instead.
                    contacts.retainAll(found);
                } else {
                    contacts.addAll(found);
                }
            }

            if (!contacts.isEmpty()) {
                List<BankContactModel> data = new ArrayList<>();
                for (Bankkontakt bankkontakt : contacts) {
                    data.add(new BankContactModel(bankkontakt));
                }
                results.values = data;
                // The LinkedHashSet keeps query order and drops repeats, so count equals the
                // number of models built.
                results.count = contacts.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // show the suggestions, or clear the list when nothing matched
            if (results != null && results.count > 0) {
                setItems((List<BankContactModel>) results.values);
            } else {
                clearItems();
            }
        }
    };

}
